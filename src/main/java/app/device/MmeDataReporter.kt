/*
 * Starts the device SDK wrapped by MMEWrapper and sends its device data, storing each callback's
 * outcome in AppPrefs. Each method launches a fire-and-forget coroutine in GlobalScope and
 * suspends it until the wrapper's callback resumes it, so callers return at once and never receive
 * a result. startMme records the start status flag, and sendDeviceData records a transaction id
 * taken from the response map.
 */
package app.device

import android.content.Context
import com.belnevio.InMobileException
import com.belnevio.MMEWrapper
import com.belnevio.MMEWrapperCallback
import com.valvovia.tsal.utils.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MmeDataReporter {

    fun sendDeviceData(context: Context) {
        // With no dispatcher given, this coroutine runs on Dispatchers.Default, while startMme
        // uses Dispatchers.IO.
        GlobalScope.launch {
            // The callback resumes this continuation once the result is stored.
            suspendCoroutine<Unit> {
                MMEWrapper.sendDeviceData(context, object : MMEWrapperCallback {
                    override fun onComplete(
                        status: Boolean,
                        stringStringMap: Map<String, Any>?,
                        inMobileException: InMobileException?
                    ) {
                        // Takes the text of the map after the first '=' up to the last character,
                        // so "{tranId=abc123}" yields "abc123". When status is false, a single
                        // space is stored instead.
                        val tranId = if (status) {
                            stringStringMap.toString()
                                .substring(
                                    stringStringMap.toString().indexOf("=") + 1,
                                    stringStringMap.toString().length - 1
                                )
                        } else " "
                        AppPrefs.setAccertifyTransid(context, tranId)
                        it.resume(Unit)
                    }
                })
            }
        }
    }

    fun startMme(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            // The callback resumes this continuation once the result is stored.
            suspendCoroutine<Unit> {
                MMEWrapper.start(context, object : MMEWrapperCallback {
                    override fun onComplete(
                        status: Boolean,
                        stringStringMap: Map<String, Any>?,
                        inMobileException: InMobileException?
                    ) {
                        // The status flag is stored whether or not an exception was passed in.
                        AppPrefs.setAccertifyValue(context, status)
                        it.resume(Unit)
                    }
                })
            }
        }
    }
}
