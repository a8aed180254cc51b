package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

/**
 * Represent the information on how data is being encrypted
 *
 * @property peerEncPubkey The peer's public keys used for encryption
 * @property signingPubkey The public key used for verifying the data
 * @property wrappedSymEnckey The wrapped session key with which the data is encrypted
 * @property iv The initialization vector
 * @property bodyMd The message digest of the body
 */
data class HeaderDataCrypto(
        @SerializedName("peerEncPubkey")
        val peerEncPubkey: Array<String>,
        @SerializedName("signingPubkey")
        val signingPubkey: String,
        @SerializedName("wrappedSymEnckey")
        val wrappedSymEnckey: String? = null,
        @SerializedName("iv")
        val iv: String,
        @SerializedName("body-md")
        val bodyMd: String,
        @SerializedName("antiTamper-md")
        val antiTamperMd: String = "N/A",
        @SerializedName("antiTamperMode")
        val antiTamperMode: String = "N/A",
        @SerializedName("asym")
        val asym: String = "RSAES-OAEP",
        @SerializedName("sym")
        val sym: String = "AES-256-GCM",
        @SerializedName("encode")
        val encode: String = "BASE64",
        @SerializedName("wrappedSymIntegKey")
        val wrappedSymIntegKey: String = "N/A",
)
