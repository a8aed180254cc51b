/*
 * Starts ANR handling once per process and uploads ANR reports saved earlier. enable uses the
 * started flag so that only the first call does work. That call uploads stored reports when
 * automatic app event logging is on and then starts AnrDetector polling. uploadReports loads each
 * stored file, keeps valid reports, sorts them with ReportComparator and sends at most MAX_REPORTS
 * in one request under "anr_reports". It clears the reports only when the response has no error
 * and its "success" field is true.
 */
package app.anr

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.Utility as ConfigFlags
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashGuard
import org.json.JSONArray
import org.json.JSONException
import com.facebook.internal.instrument.InstrumentData as AnrReport
import com.facebook.internal.instrument.InstrumentUtility as ReportStore
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

object AnrReporter {
    /**
     * Upload cap per call: with 8 valid reports, indexes 0 to 4 of the sorted list are sent.
     */
    private const val MAX_REPORTS = 5
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
     fun enable() {
        if (CrashGuard.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            // getAndSet returns the old value and stores true in one step, so a second call
            // returns here even when the first call failed later on.
            if (started.getAndSet(true)) {
                return
            }

            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                uploadReports()
            }

            AnrDetector.startPolling()
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun uploadReports() {
        if (CrashGuard.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            // When data processing is restricted, nothing is loaded, sent or cleared, so the files
            // stay for a later call.
            if (ConfigFlags.isDataProcessingRestricted) {
                return
            }

            val files = ReportStore.listAnrReportFiles()
            // Reports that fail isValid are dropped from this upload and never cleared here.
            val validReports = files.map { AnrReport.Builder.load(it) }.filter { it.isValid }
            val sorted = validReports.sortedWith(ReportComparator)

            val reports = JSONArray()
            // minOf keeps the loop in range: with 3 reports it runs for 0, 1 and 2.
            for (i in 0 until minOf(sorted.size, MAX_REPORTS)) {
                reports.put(sorted[i])
            }

            ReportStore.sendReports("anr_reports", reports, object :GraphRequest.Callback {
                override fun onCompleted(response: GraphResponse) {
                    try {
                        if (response.error == null) {
                            // A null jsonObject gives a null success, so nothing is cleared; a
                            // missing "success" key throws JSONException, which the catch below
                            // ignores.
                            val success = response.jsonObject?.getBoolean("success")
                            // On success every valid report is cleared, also those beyond the upload limit
                            if (success == true) {
                                for (i in sorted) {
                                    i.clear()
                                }
                            }
                        }
                    } catch (e: JSONException) {

                    }
                }
            })
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrReporter::class.java)
        }
    }

    /**
     * Delegates to AnrReport.compareTo, so that ordering decides which reports fall inside the
     * upload cap.
     */
    private object ReportComparator : Comparator<AnrReport> {
        override fun compare(o1: AnrReport, o2: AnrReport) = o1.compareTo(o2)
    }
}
