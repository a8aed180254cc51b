/*
 * Small byte helpers: Base64 without line breaks, SHA-256 digests and lower-case hex, which
 * DeviceIdSource.drmId chains as format(digest(...)).
 */
package app.di

import android.util.Base64
import java.security.MessageDigest

object Base64Codec {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun digest(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)

    /** Lower-case hex of the bytes. */
    fun format(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    /**
     * Returns the very array it is given.
     */
    fun convert(bytes: ByteArray): ByteArray = bytes
}
