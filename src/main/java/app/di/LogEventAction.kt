/*
 * Holds one log event's logs, parameters, text, disclosure flags, boolean flag and event type, and
 * forwards them unchanged to the wrapper's suspendLogs, returning the resulting bytes.
 */
package app.di

import com.belnevio.MMEConstants
import kotlinx.coroutines.CoroutineScope

internal class LogEventAction(private val payloadSender: MobileEngine.CoordinatorWrapper,
                              private val logs: List<MMEConstants.Logs>,
                              private val params: Map<String, String>,
                              private val text: String,
                              private val disclosures: Map<MMEConstants.DISCLOSURES, Boolean>,
                              private val flag: Boolean,
                              private val type: MMEConstants.MLEventType) {
    /**
     * The fields are read-only, so every call sends the same stored values again.
     */
    suspend fun runWith(scope: CoroutineScope) : ByteArray {
        return payloadSender.suspendLogs(logs, params, text, disclosures, flag, type)
    }
}
