/*
 * Fans every logging call out to each registered Journal, in the order they were added, starting
 * with the defaults from JournalRegistry. As a process-wide object it shares one list, so a
 * journal added through addJournal receives every later call from anywhere in the app.
 */
package app.di

object Logger {

    /**
     * Starts from the default journals; added journals are appended and are never removed.
     */
    private val journals: MutableList<Journal> = JournalRegistry.defaultJournals().toMutableList()

    fun wtf(e: Throwable) {
        journals.forEach { it.wtf(e) }
    }

    fun error(e: Throwable) {
        journals.forEach { it.error(e) }
    }

    fun dumpThrowable(e: Throwable) {
        journals.forEach { it.dumpThrowable(e) }
    }

    fun debug(message: String, vararg args: Any?) {
        journals.forEach { it.debug(message, *args) }
    }

    fun verbose(message: String, vararg args: Any?) {
        journals.forEach { it.verbose(message, *args) }
    }

    fun info(message: String, vararg args: Any?) {
        journals.forEach { it.info(message, *args) }
    }

    fun warn(message: String, vararg args: Any?) {
        journals.forEach { it.warn(message, *args) }
    }

    /**
     * The priority is passed through unchanged; LogCollector uses android.util.Log constants such
     * as Log.DEBUG.
     */
    fun logWithTag(priority: Int, tag: String, message: String, vararg args: Any?) {
        journals.forEach { it.logWithTag(priority, tag, message, *args) }
    }

    fun logWithPriority(priority: Int, message: String, vararg args: Any?) {
        journals.forEach { it.logWithPriority(priority, message, *args) }
    }

    fun logThrowable(priority: Int, e: Throwable) {
        journals.forEach { it.logThrowable(priority, e) }
    }

    fun flush() {
        journals.forEach { it.flush() }
    }

    /**
     * The new journal runs after the defaults on each call, and adding the same journal twice
     * makes it receive every message twice.
     */
    fun addJournal(journal: Journal) {
        journals.add(journal)
    }
}
