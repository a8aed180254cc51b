/*
 * Checks the custom log and the log selection, then sends the mapped server log types, a digest
 * flag and a transaction id to the API layer.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that validates the log selection, maps it onto server log
 * types and sends the logs through the API layer.
 */
internal class SendLogLambda(
    private val validateCustom: Boolean,
    private val customLog: Map<String, String>?,
    private val logs: Collection<com.belnevio.MMEConstants.Logs>?,
    private val transactionId: String?,
    private val sender: MobileEngine.CoordinatorWrapper,
    private val disclosures: Map<com.belnevio.MMEConstants.DISCLOSURES, Boolean>?,
    private val eventType: com.belnevio.MMEConstants.MLEventType?,
) {
    suspend fun runSuspend(scope: CoroutineScope): ByteArray {
        if (validateCustom && (customLog == null || customLog.isEmpty())) {
            throw com.belnevio.InvalidParameterException("CustomLog parameter is null or empty")
        }

        // Entries that the mapper returns null for are dropped, and a null selection becomes an
        // empty list.
        val logTypes = logs?.mapNotNull { LogTypeMapper.map(it) } ?: emptyList()
        val needsDigest = logs?.contains(com.belnevio.MMEConstants.Logs.ANDROID_MESSAGE_DIGEST) == true
        // Throws only when a non-empty selection maps to nothing and lacks the digest entry, so an
        // empty or null selection passes.
        if (!needsDigest && logTypes.isEmpty() && !logs.isNullOrEmpty()) {
            throw com.belnevio.InvalidParameterException("Selected logs are not in the server log config: $logs")
        }
        // A null or empty id is replaced by a random UUID string.
        val txId = if (transactionId.isNullOrEmpty()) java.util.UUID.randomUUID().toString() else transactionId

        return sender.apiCore.sendLogs(
            logTypes,
            needsDigest,
            customLog,
            txId,
            disclosures,
            eventType
        )
    }
}
