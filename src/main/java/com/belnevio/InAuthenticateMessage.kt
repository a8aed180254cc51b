package com.belnevio

/** A pending InAuthenticate message from the server. */
data class InAuthenticateMessage(
    val confirmationID: String? = null,
    val priority: String? = null,
    val eventId: String? = null,
    val message: String? = null
)
