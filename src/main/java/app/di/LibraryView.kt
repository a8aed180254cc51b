package app.di

/** The library variant this SDK build is; it carries the biometric part, so it is the full one. */
internal enum class LibraryView {
    Full;

    companion object {
        fun current(): LibraryView = Full

        fun supports(view: LibraryView): Boolean = current() == view
    }
}
