package app.di

import com.belnevio.MMEConstants

object LogTypeMapper {
    /**
     * Null for ANDROID_MESSAGE_DIGEST, which is sent as its own payload object rather than as a
     * collected log.
     */
    fun map(log: MMEConstants.Logs): LogType? = LogType.values().firstOrNull { it.name == log.name }
}
