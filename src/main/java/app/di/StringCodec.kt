package app.di

import android.content.pm.PackageManager
import android.util.Base64
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.security.MessageDigest

/** Conversion, hashing and encoding helpers for strings. */
object StringCodec {

    // -- Base64 decoding --

    /** Decodes a Base64 string into its bytes. */
    fun decodeBase64(value: String): ByteArray {
        // Input that is not valid Base64 throws IllegalArgumentException.
        return Base64.decode(value, Base64.NO_WRAP)
    }

    // -- OR with a pattern --

    /**
     * ORs each character with a cycling pattern of integers; the resulting characters are joined
     * with the default separator ", ".
     */
    fun orWithPattern(input: String?, pattern: IntArray): String? {
        // Bits are only ever set, never cleared. With pattern [1], "ab" becomes "a, c" because 98
        // or 1 gives 99. A null input yields null, and an empty pattern throws ArithmeticException
        // on the modulo.
        return input
            ?.mapIndexed { pos, ch -> ch.code or pattern[pos % pattern.size] }
            ?.joinToString { it.toChar().toString() }
    }

    // -- ISO-8859-1 bytes --

    /** Converts a text into its ISO-8859-1 bytes. */
    fun toLatin1Bytes(text: String): ByteArray {
        // Each character becomes exactly one byte, and characters above U+00FF are replaced.
        return text.toByteArray(Charsets.ISO_8859_1)
    }

    // -- MD5 digest --

    /** Returns the MD5 digest's bytes, formatted by Base64Codec.format. */
    fun md5String(text: String): String {
        val hasher = MessageDigest.getInstance("MD5")
        // Kotlin's toByteArray() without a charset encodes as UTF-8.
        return text.toByteArray().let { bytes ->
            Base64Codec.format(hasher.digest(bytes))
        }
    }

    // -- Base64 of UTF-8 --

    fun encodeBase64Utf8(text: String): String =
        Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    // -- SHA-256 digest --

    /** A missing text is hashed as "null". */
    fun sha256Text(text: String?): String {
        val hasher = MessageDigest.getInstance("SHA-256")
        return (text ?: "null").toByteArray(Charsets.UTF_8).let { bytes ->
            Base64Codec.format(hasher.digest(bytes))
        }
    }

    // -- Reading a file --

    /** Reads a whole file and returns its content as text, or null on an error. */
    fun readFileText(filePath: String): String? = try {
        // use closes both streams even when reading throws. The whole file is held in memory.
        FileInputStream(filePath).use { fis ->
            BufferedInputStream(fis).use { bis ->
                val raw = bis.readBytes()
                val converted = Base64Codec.convert(raw)
                Base64Codec.format(converted)
            }
        }
    } catch (notFound: PackageManager.NameNotFoundException) {
        null
    } catch (unexpected: Exception) {
        // Any other failure is logged and then also returns null, so callers cannot tell the
        // failures apart.
        Logger.error(unexpected)
        null
    }

    // -- SHA-256 of the UTF-8 text --

    /** Returns the SHA-256 bytes of the text in UTF-8. */
    fun sha256Bytes(text: String): ByteArray {
        val hasher = MessageDigest.getInstance("SHA-256")
        return hasher.digest(text.toByteArray(Charsets.UTF_8))
    }

    /**
     * This is the same digest as sha256Bytes, passed through Base64Codec.encode.
     */
    fun sha256Encoded(text: String): String =
        Base64Codec.encode(sha256Bytes(text))

    // -- Dropping control characters --

    fun filterControlChars(text: String): String =
        text.filterNot { Character.isISOControl(it) }
}
