/*
 * Builds Status values from raw results, disclosures, messages, permissions and throwables through
 * the companion factory. fromThrowable wraps an InMobileException in ExceptionWrapper and turns
 * any other throwable into text, for example an IllegalStateException with message "x" becomes
 * "IllegalStateException: x".
 */
package app.di

import com.belnevio.InMobileException
import com.belnevio.MMEConstants

interface Status {
    companion object StatusFactory {
        fun fromValue(value: Any?): Status = ValueResult(value)
        fun none(): Status = UnsupportedMarker.INSTANCE
        fun fromDisclosure(disclosure: MMEConstants.DISCLOSURES): Status = DisclosureRequired(disclosure)
        fun fromMessage(message: String): Status = MessageError(message)
        fun fromPermission(permission: String): Status = PermissionError(permission)
        fun fromThrowable(throwable: Throwable): Status = when (throwable) {
            is InMobileException -> ExceptionWrapper(throwable)
            else -> MessageError("${throwable::class.simpleName}: ${throwable.message}")
        }
    }
}
