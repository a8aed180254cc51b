package app.di

/** No registered DataProvider supplies the datum. */
object NoProvider : Status {
    override fun toString(): String = "No provider"
}
