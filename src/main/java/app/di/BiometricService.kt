package app.di

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** Biometric prompts for InAuthenticate, through androidx.biometric. */
class BiometricService(private val context: Context) {

    /** True when a biometric is enrolled and usable. */
    fun isAvailable(): Boolean =
        (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS)

    fun authenticate(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        BiometricPrompt(activity, ContextCompat.getMainExecutor(context), callback).authenticate(promptInfo)
    }

    /** Logs at setup whether a biometric is enrolled. */
    fun initializeFingerprintList() {
        Logger.info("Biometrics available: ${isAvailable()}")
    }
}
