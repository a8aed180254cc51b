/*
 * Lets an InMobileException stand as a Status, printing as the exception.
 */
package app.di

import com.belnevio.InMobileException

class ExceptionWrapper(
    val exception: InMobileException
) : Status {
    override fun toString(): String = exception.toString()
}
