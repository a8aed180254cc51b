/*
 * Defines the log sink that Logger forwards to and a default sink that writes to logcat under the
 * tag InMobile. In the default, debug, verbose, info and warn go through logWithPriority to
 * logWithTag, the only place where arguments get formatted; throwables are handed straight to Log.
 */
package app.di

import android.util.Log

/** A log sink that Logger forwards every call to. */
interface Journal {
    fun wtf(e: Throwable)
    fun error(e: Throwable)
    fun dumpThrowable(e: Throwable)
    fun debug(message: String, vararg args: Any?)
    fun verbose(message: String, vararg args: Any?)
    fun info(message: String, vararg args: Any?)
    fun warn(message: String, vararg args: Any?)
    fun logWithTag(priority: Int, tag: String, message: String, vararg args: Any?)
    fun logWithPriority(priority: Int, message: String, vararg args: Any?)
    fun logThrowable(priority: Int, e: Throwable)
    fun flush()
}

object JournalRegistry {
    private const val TAG = "InMobile"

    /** The default journal writes to logcat. */
    fun defaultJournals(): List<Journal> = listOf(object : Journal {
        override fun wtf(e: Throwable) { Log.wtf(TAG, e) }
        override fun error(e: Throwable) { Log.e(TAG, e.toString(), e) }
        // Writes the whole stack trace as one error-level message, whereas error passes the
        // throwable to Log.e.
        override fun dumpThrowable(e: Throwable) { Log.e(TAG, Log.getStackTraceString(e)) }
        override fun debug(message: String, vararg args: Any?) { logWithPriority(Log.DEBUG, message, *args) }
        override fun verbose(message: String, vararg args: Any?) { logWithPriority(Log.VERBOSE, message, *args) }
        override fun info(message: String, vararg args: Any?) { logWithPriority(Log.INFO, message, *args) }
        override fun warn(message: String, vararg args: Any?) { logWithPriority(Log.WARN, message, *args) }
        override fun logWithTag(priority: Int, tag: String, message: String, vararg args: Any?) {
            // Format arguments are applied only when some are given, so a message holding a
            // literal % and no arguments is printed unchanged instead of throwing a format
            // exception.
            Log.println(priority, tag, if (args.isEmpty()) message else message.format(*args))
        }
        override fun logWithPriority(priority: Int, message: String, vararg args: Any?) { logWithTag(priority, TAG, message, *args) }
        override fun logThrowable(priority: Int, e: Throwable) { Log.println(priority, TAG, Log.getStackTraceString(e)) }
        // This sink keeps no buffer, so there is nothing to flush.
        override fun flush() {}
    })
}
