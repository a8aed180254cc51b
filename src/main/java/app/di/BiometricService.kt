package app.di

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** Biometric prompts for InAuthenticate, through androidx.biometric. */
class BiometricService(private val context: Context) {

    private var enrolled: Boolean? = null

    /** True when a biometric is enrolled and usable. */
    fun isAvailable(): Boolean =
        (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS).also { enrolled = it }

    fun authenticate(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        BiometricPrompt(activity, ContextCompat.getMainExecutor(context), callback).authenticate(promptInfo)
    }

    /** Reads the enrolment state once at setup, so the first prompt does not wait for it. */
    fun initializeFingerprintList() {
        if (enrolled == null) isAvailable()
    }
}
