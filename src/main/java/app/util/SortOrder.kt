package app.util

enum class SortOrder {
    /**
     * Lower values are better.
     */
    LowerIsBetter,

    /**
     * Higher values are better.
     */
    HigherIsBetter
}
