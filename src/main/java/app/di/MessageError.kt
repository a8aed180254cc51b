/*
 * A status whose text form is exactly the given message.
 */
package app.di

class MessageError(val message: String) : Status {
    override fun toString(): String {
        return message
    }
}
