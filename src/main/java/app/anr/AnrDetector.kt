/*
 * Polls the activity manager every 500 ms on one background thread and saves a report when this
 * app's own process is listed as not responding. startPolling schedules AnrPoller, which gets the
 * ActivityManager from the SDK's application context and passes it to reportErrorStates.
 * reportErrorStates reads the main thread's stack and saves it only when
 * ReportStore.isSDKRelatedThread accepts that thread. lastMessage persists between polls so that a
 * stack already saved is not saved again. Each entry point first asks CrashGuard whether to skip,
 * and sends any throwable to it.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData as AnrReport
import com.facebook.internal.instrument.InstrumentUtility as ReportStore
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashGuard
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

object AnrDetector {
    /**
     * Uid of the current process; error entries from other apps are skipped by comparing against
     * it.
     */
    private val uid = android.os.Process.myUid()
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    /**
     * Stack trace of the last saved report; during one long hang every poll sees the same stack,
     * so only the first poll saves it.
     */
    private var lastMessage: String? = ""
    private val pollTask = AnrPoller

    @JvmStatic
    fun reportErrorStates(am: ActivityManager?) {
        if (CrashGuard.isObjectCrashing(AnrDetector::class.java)) {
            return
        }

        if (am != null) {
            try {
                val proc = am.processesInErrorState
                if (proc != null) {
                    for (i in proc) {
                        // Only not-responding entries count; crashed processes, also listed by
                        // processesInErrorState, are ignored.
                        if (i.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                            i.uid == uid) {
                            val mainThread = Looper.getMainLooper().thread
                            val stackTrace = ReportStore.getStackTrace(mainThread)
                            // Report each distinct main-thread stack only once
                            if (stackTrace != lastMessage && ReportStore.isSDKRelatedThread(mainThread)) {
                                lastMessage = stackTrace
                                AnrReport.Builder.build(i.shortMsg, stackTrace).save()
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                CrashGuard.handleThrowable(t, AnrDetector::class.java)
            }
        }
    }

    @JvmStatic
    fun startPolling() {
        if (CrashGuard.isObjectCrashing(AnrDetector::class.java)) {
            return
        }

        try {
            // Zero initial delay, so the first check runs at once and then every 500 ms on the
            // single scheduler thread; AnrReporter.enable reaches this at most once per process
            // through its started flag.
            scheduler.scheduleAtFixedRate(pollTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrDetector::class.java)
        }
    }

    private object  AnrPoller : Runnable {
        override fun run() {
            if (CrashGuard.isObjectCrashing(this)) {
                return
            }

            // An ordinary Exception here, such as a failed cast, is dropped for this tick and
            // polling goes on; other throwables go to CrashGuard.
            try {
                val globalActivityManager = FacebookSdk.getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE)as ActivityManager
                reportErrorStates(globalActivityManager)

            } catch (ignored: Exception) {

            } catch (t: Throwable) {
                CrashGuard.handleThrowable(t, this)
            }
        }
    }
}
