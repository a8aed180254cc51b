/*
 * Keeps an RSA key pair in the Android keystore and does RSA/ECB/PKCS1 encryption with results as
 * Base64 text. getOrCreateKeyEntry generates the pair under one fixed alias on first use and
 * returns the stored entry after that. decrypt and encryptWithKeyStore use that entry, while
 * encrypt takes a public key from the caller. encryptWithStoredKey chains them: it decrypts a
 * Base64 public key held in AppPrefs with the keystore private key, parses it as an X.509 key and
 * encrypts the value with it.
 */
package crypto

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Base64
import com.facebook.FacebookSdk
import com.valvovia.tsal.utils.AppPrefs
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

public class RsaKeyHelper {
    public companion object {
        /**
         * Every method reads and writes the keystore under this single alias, so they all share
         * one key pair.
         */
        private const val ALIAS: String = "com.valvovia.tsal"

        private fun getOrCreateKeyEntry(context: Context): KeyStore.Entry {
            var keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
            // An AndroidKeyStore instance must be loaded before it can be queried; it takes no
            // stream and no password.
            keyStore.load(null)

            // A key is generated only when the alias is absent, so later calls reuse the stored
            // pair.
            if (!keyStore.containsAlias(ALIAS)) {
                val keyPairGenerator = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA,
                    "AndroidKeyStore")
                val kpgBuilder: AlgorithmParameterSpec
                // API 23 and up use KeyGenParameterSpec. Older versions need the legacy
                // KeyPairGeneratorSpec, which also describes the self-signed certificate that
                // holds the public key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // The key is limited to decryption with PKCS1 padding, which matches the
                    // transformation in decryptRsa. Encryption uses the public key taken from the
                    // certificate instead.
                    kpgBuilder = KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_DECRYPT)
                        .setDigests("SHA-256", "SHA-512")
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build()

                } else {
                    var start: Calendar = Calendar.getInstance(Locale.ENGLISH)
                    var end: Calendar = Calendar.getInstance(Locale.ENGLISH)
                    // The certificate is valid from now until 25 years from now.
                    end.add(Calendar.YEAR, 25)
                    kpgBuilder =
                        KeyPairGeneratorSpec.Builder(context).setAlias(ALIAS)
                            .setSubject(X500Principal("CN=$ALIAS"))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(start.getTime()).setEndDate(end.getTime())
                            .build()
                }

                keyPairGenerator.initialize(kpgBuilder)
                // Generating the pair stores it in the keystore under ALIAS as a side effect, so
                // the returned pair is not kept.
                keyPairGenerator.generateKeyPair()
            }
                // Null protection parameters suffice for AndroidKeyStore entries. Callers check
                // that the result is a PrivateKeyEntry.
                return keyStore.getEntry(ALIAS, null)
        }


        private fun decryptRsa(key: PrivateKey, encryptedText: ByteArray): ByteArray {
            // The transformation must match the padding the key was generated with.
            val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, key)
            val decodedText = cipher.doFinal(encryptedText)
            return decodedText
        }

        /**
         * With PKCS1 padding the plaintext can be at most the key size in bytes minus 11; doFinal
         * throws for longer input.
         */
        private fun encryptRsa(key: PublicKey?, text: ByteArray): ByteArray {
            var cipher: Cipher =
                Cipher.getInstance(
                    "RSA/ECB/PKCS1Padding"
                )
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val encodedText = cipher.doFinal(text)
            return encodedText
        }

        public fun decrypt(context:Context,cipherText: String): String {
            // Empty input returns "" without touching the keystore. An entry that is not a
            // PrivateKeyEntry also ends at the final return "".
            if (!TextUtils.isEmpty(cipherText)) {
                val privateKeyEntry:KeyStore.Entry=getOrCreateKeyEntry(context)
                if (privateKeyEntry is KeyStore.PrivateKeyEntry) {
                        val privateKey = privateKeyEntry.privateKey
                        // Base64.DEFAULT decoding accepts the line breaks that DEFAULT encoding in
                        // the encrypt methods inserts.
                        val textDecoded = Base64.decode(cipherText.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                        val text = decryptRsa(privateKey, textDecoded)
                    return String(text)
                }
            }
            return ""
        }
        public fun encrypt(plainText: String,publicKey: PublicKey?): String {
            val textEncrypted = encryptRsa(publicKey,plainText.toByteArray(Charsets.UTF_8))
            // Base64.DEFAULT output wraps lines and ends with a newline, so callers get multi-line
            // text for longer ciphertexts.
            val text = Base64.encodeToString(textEncrypted, Base64.DEFAULT)
            return text.toString()
        }
        public fun encryptWithKeyStore(context:Context, plainText: String ): String {
            // The lookup comes before the empty check, so the key pair is created even when
            // plainText is empty.
            val privateKeyEntry:KeyStore.Entry=getOrCreateKeyEntry(context)
            if (!TextUtils.isEmpty(plainText)) {
                if (privateKeyEntry is KeyStore.PrivateKeyEntry) {
                    val publicKey =
                        privateKeyEntry.certificate.publicKey
                    val textEncrypted =encryptRsa(publicKey,plainText.toByteArray(Charsets.UTF_8))
                    val text = Base64.encodeToString(textEncrypted, Base64.DEFAULT)
                    return text.toString()
                }
            }
            return ""
        }
        // The stored public key is itself encrypted with the keystore key; decrypt it, then encrypt the value with it.
        public fun encryptWithStoredKey(strValue : String):String {

            // If no stored key exists or it cannot be decrypted, decrypt returns "". That yields
            // an empty X.509 spec, and generatePublic then throws InvalidKeySpecException, which
            // is caught below, so the method returns "".
            val decodedText=RsaKeyHelper.decrypt(FacebookSdk.getApplicationContext(),
                AppPrefs.getPublicKey(FacebookSdk.getApplicationContext()))

            val publicTextDecoded = Base64.decode(decodedText.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)

            val keySpec = X509EncodedKeySpec(publicTextDecoded)
            var publicKey:String=""
            // Only the two key-parsing exceptions are caught and turn into ""; any exception
            // thrown by the cipher in encrypt propagates to the caller.
            try {
                val keyFactory = KeyFactory.getInstance("RSA")
                publicKey = RsaKeyHelper.encrypt(strValue,keyFactory?.generatePublic(keySpec))

            } catch (e: NoSuchAlgorithmException) {
            } catch (e: InvalidKeySpecException) {
            }
            return publicKey
        }


    }

}
