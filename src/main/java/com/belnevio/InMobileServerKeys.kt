package com.belnevio

import kotlinx.serialization.Serializable

/**
 * The server's public keys (Base64) and the signature over them, as read from the server-keys asset.
 */
@Serializable
data class InMobileServerKeys(
    val encryptionPubKey: String,
    val encAlg: String = "RSA",
    val signature: String,
    val sigAlg: String = "RSA-PSS-SHA256",
    val signingPubKey: String,
    val signingAlg: String = "RSA"
)
