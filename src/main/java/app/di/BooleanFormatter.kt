package app.di

/** Booleans in the device logs are sent as the strings "true" and "false". */
object BooleanFormatter {
    fun format(value: Boolean): String = value.toString()
}
