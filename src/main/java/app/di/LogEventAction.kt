package app.di

import com.belnevio.MMEConstants
import coroutines.TaskScope

internal class LogEventAction(private val payloadSender: PayloadSender,
                              private val logs: List<MMEConstants.Logs>,
                              private val params: Map<String, String>,
                              private val text: String,
                              private val disclosures: Map<MMEConstants.DISCLOSURES, Boolean>,
                              private val flag: Boolean,
                              private val type: MMEConstants.MLEventType) {
    /**
     * Forwards every stored argument to suspendLogs in constructor order; no checks are made here,
     * so empty logs or params go through as given.
     */
    suspend fun runWith(scope: TaskScope) : ByteArray {
        return payloadSender.suspendLogs(logs, params, text, disclosures, flag, type)
    }
}
