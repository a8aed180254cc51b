package app.crash

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.internal.Utility as ConfigFlags
import com.facebook.internal.instrument.ExceptionAnalyzer as CrashLog
import com.facebook.internal.instrument.InstrumentData as AnrReport
import com.facebook.internal.instrument.InstrumentUtility as ReportStore
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Wrapper around an [Thread.UncaughtExceptionHandler] that stores a crash report before delegating.
 */
class CrashReportHandler private constructor(private val callback: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    /** @see Thread.UncaughtExceptionHandler.uncaughtException
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // Only reportable throwables are logged and saved. Every throwable still reaches the
        // delegate below.
        if (ReportStore.isSDKRelatedException(ex)) {
            CrashLog.execute(ex)
            AnrReport.Builder.build(ex, AnrReport.Type.CrashReport)
                .save()
        }

        // Delegate the handling to the given handler.
        callback?.uncaughtException(thread, ex)
    }

    companion object {
        private val tag = CrashReportHandler::class.java.canonicalName
        private var instance: CrashReportHandler? = null

        /**
         * A [Comparator] of [AnrReport]s.
         */
        private object ReportComparator : Comparator<AnrReport> {
            override fun compare(fileA: AnrReport, fileB: AnrReport): Int {
                return fileA.compareTo(fileB)
            }
        }

        /**
         * Submits up to five pending crash reports.
         */
        private fun uploadPendingReports() {
            val disableCrashReporting = ConfigFlags.isDataProcessingRestricted
            if (disableCrashReporting) {
                return
            }

            // Report files that fail isValid() are dropped before sorting, so they are never sent
            // or deleted here.
            val crashReportFiles =
                ReportStore
                    .listExceptionReportFiles()
                    .map { file -> AnrReport.Builder.load(file) }
                    .filter { report -> report.isValid }
            val crashReports = crashReportFiles.sortedWith(ReportComparator)

            val reportsArray = JSONArray()
            // At most the first five reports in ReportComparator order are sent. Zero reports send
            // an empty array.
            for (i in 0 until Math.min(crashReports.size, 5)) {
                reportsArray.put(crashReports[i])
            }
            ReportStore.sendReports(
                "crash_reports",
                reportsArray,
                GraphRequest.Callback { response ->
                    try {
                        // Reports stay on disk on an error, a null body, or a false "success". A
                        // missing "success" key throws JSONException, which is caught below.
                        val error = response.error
                        if (error == null) {
                            val x: JSONObject? = response.jsonObject
                            if (x != null && x.getBoolean("success")) {
                                // A successful response deletes every report in crashReports.
                                for (report in crashReports) {
                                    report.clear()
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // a malformed response leaves the reports in place
                    }
                })
        }

        /**
         * Installs this [CrashReportHandler] as the default uncaught exception handler.
         */
        @JvmStatic
        @Synchronized
        fun install() {
            // The upload runs on every install call when automatic app event logging is enabled, even if the handler is
            // already installed.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) uploadPendingReports()
            if (instance != null) {
                return
            }

            // The previous default handler, possibly null, is kept so crashes are still passed on
            // after the report is saved.
            val callback = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashReportHandler(callback)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }
    }

}
