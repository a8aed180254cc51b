package app.di

import android.content.pm.PackageManager
import android.util.Base64
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.security.MessageDigest

/** Helpers de conversion, chiffrement et encodage appliqués aux chaînes de caractères. */
object StringCodec {

    // -- Décodage Base64 --

    /** Décode une chaîne Base64 et produit le tableau d'octets correspondant. */
    fun decodeBase64(value: String): ByteArray {
        // Input that is not valid Base64 throws IllegalArgumentException.
        return Base64.decode(value, Base64.NO_WRAP)
    }

    // -- Combinaison par motif OU --

    /**
     * Combine chaque caractère avec un motif d'entiers en cycle (opération OU binaire) ;
     * les caractères obtenus sont joints par le séparateur par défaut ", ".
     */
    fun orWithPattern(input: String?, pattern: IntArray): String? {
        // Bits are only ever set, never cleared. With pattern [1], "ab" becomes "a, c" because 98
        // or 1 gives 99. A null input yields null, and an empty pattern throws ArithmeticException
        // on the modulo.
        return input
            ?.mapIndexed { pos, ch -> ch.code or pattern[pos % pattern.size] }
            ?.joinToString { it.toChar().toString() }
    }

    // -- Octets ISO-8859-1 --

    /** Convertit un texte en tableau d'octets selon l'encodage ISO-8859-1. */
    fun toLatin1Bytes(text: String): ByteArray {
        // Each character becomes exactly one byte, and characters above U+00FF are replaced.
        return text.toByteArray(Charsets.ISO_8859_1)
    }

    // -- Empreinte MD5 --

    /** Renvoie le contenu du tableau produit par MD5, mis en forme par Base64Codec.format. */
    fun md5String(text: String): String {
        val hasher = MessageDigest.getInstance("MD5")
        // Kotlin's toByteArray() without a charset encodes as UTF-8.
        return text.toByteArray().let { bytes ->
            Base64Codec.format(hasher.digest(bytes))
        }
    }

    // -- Encodage Base64 UTF-8 --

    fun encodeBase64Utf8(text: String): String =
        Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    // -- Empreinte SHA-256 --

    /** Un texte absent est haché sous la forme "null". */
    fun sha256Text(text: String?): String {
        val hasher = MessageDigest.getInstance("SHA-256")
        return (text ?: "null").toByteArray(Charsets.UTF_8).let { bytes ->
            Base64Codec.format(hasher.digest(bytes))
        }
    }

    // -- Lecture de fichier --

    /** Lit l'intégralité d'un fichier et renvoie son contenu converti en texte, ou null en cas d'erreur. */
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

    // -- Haché SHA-256 du texte UTF-8 --

    /** Produit le tableau d'octets SHA-256 correspondant au texte fourni en UTF-8. */
    fun sha256Bytes(text: String): ByteArray {
        val hasher = MessageDigest.getInstance("SHA-256")
        return hasher.digest(text.toByteArray(Charsets.UTF_8))
    }

    /**
     * This is the same digest as sha256Bytes, passed through Base64Codec.encode.
     */
    fun sha256Encoded(text: String): String =
        Base64Codec.encode(sha256Bytes(text))

    // -- Filtrage des caractères de contrôle --

    fun filterControlChars(text: String): String =
        text.filterNot { Character.isISOControl(it) }
}
