package app.di

import com.belnevio.InvalidParameterException
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * The implementation for register.  If registration is to be skipped it
 * returns the stored root, malware and log config sigfiles, else it will
 * construct the register payload, upload it and return the handled results.
 */
internal class RegisterAction(private val mobileEngine: MobileEngine, private val headers: Map<String, String>?, private val flag: Boolean, private val token: String?) {
    suspend fun runWith(scope: CoroutineScope) : Map<String, Any> {
        // When registration is skipped nothing is uploaded and the stored sigfiles are returned
        // instead.
        if (mobileEngine.stateManager.isRegistered) {
            val root = mobileEngine.apiCore.getSigfile("ROOT_SIG")
            val malware = mobileEngine.apiCore.getSigfile("MW_SIG")
            val log_config = mobileEngine.apiCore.getSigfile("LOG_CONFIG")

            // Each missing sigfile becomes the string "Error", so all three keys are always
            // present; the third key is "log_config".
            return mapOf("root" to (root ?: "Error"), "malware" to (malware ?: "Error"), "LOG_CONFIG".lowercase(Locale.ROOT) to (log_config ?: "Error"))
        } else {
            // A missing register URL fails before the payload is built or anything is uploaded.
            val url = mobileEngine.stateManager.getConfig().registerURL ?: throw InvalidParameterException("No register URL provided during setup.")
            val regInfo = mobileEngine.payloads.suspendRegistration(headers, flag, token)
            val raw = mobileEngine.network.upload(url, regInfo)
            return mobileEngine.payloads.suspendHandlePayload(raw)
        }
    }
}
