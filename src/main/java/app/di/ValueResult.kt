package app.di

/** A datum that was collected, holding its value. */
class ValueResult<T>(val value: T) : Status {
    override fun toString(): String = "Value: $value"
}
