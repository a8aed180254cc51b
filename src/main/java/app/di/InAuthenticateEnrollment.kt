package app.di

/**
 * Enrollment result holding the device token.
 *
 * @property deviceToken Device token of the enrollment
 */
public data class InAuthenticateEnrollment(
    val deviceToken: String?
)
