/*
 * Wraps the Android Keystore for two key families. The first is AES-256 keys under aliases the
 * caller chooses; their AES-GCM output carries its 12-byte IV at the front. The second is one
 * RSA-2048 key pair under the fixed alias SDK_RSA_KEYS, used for OAEP decryption and PSS signing.
 * Other methods work with key material the caller supplies instead: a fresh software AES key per
 * message, or an X.509-encoded RSA public key for OAEP encryption and for PKCS#1 or PSS
 * verification. createKeyIfAbsent or createRsaKeyPair must run before the alias-based calls, which
 * otherwise fail on the missing entry.
 */
package app.di

import android.annotation.TargetApi
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PSSParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.security.auth.x500.X500Principal

@TargetApi(Build.VERSION_CODES.M)
class KeyStoreCrypto(): CryptoStore {
    /**
     * The AndroidKeyStore must be loaded before any lookup, and it takes no stream or password,
     * hence load(null).
     */
    private val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    @Synchronized
    final override fun encryptWithAlias(keyAlias: String, data: ByteArray): ByteArray {
        synchronized(this) {
            // The cast throws if the alias is absent, because getEntry returns null, or if the
            // alias holds a different entry type.
            val keyEntry = keyStore.getEntry(keyAlias, null) as KeyStore.SecretKeyEntry
            return encryptWithKey(keyEntry.secretKey, data)
        }
    }

    @Synchronized
    final override fun encryptWithNewKey(data: ByteArray): AesEncryptionResult {
        synchronized(this) {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val iv = newIv()
            val random = SecureRandom()
            val generator = KeyGenerator.getInstance("AES")
            // The key comes from the default provider rather than AndroidKeyStore, and nothing
            // here stores it. The returned result is the only holder of the key.
            generator.init(256, random)
            val secretKey = generator.generateKey()
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
            // Output is the data length plus a 16-byte tag from the 128-bit tag length, so 20
            // bytes in gives 36 out.
            val result = ByteArray(cipher.getOutputSize(data.size))
            cipher.doFinal(data, 0, data.size, result)
            return AesEncryptionResult(iv, secretKey, result)
        }
    }

    @Synchronized
    final override fun decryptAesGcm(secretKey: SecretKey, iv: ByteArray, data: ByteArray): ByteArray {
        synchronized(this) {
            var plaintext = ByteArray(0)
            try {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
                plaintext = cipher.doFinal(data)
            } catch (e: Exception) {
                Logger.error(e)
                throw e
            }
            return plaintext
        }
    }

    @Synchronized
    override fun encryptWithPublicKey(publicKeyBytes: ByteArray, data: ByteArray): ByteArray {
        synchronized(this) {
            val spec = X509EncodedKeySpec(publicKeyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey = keyFactory.generatePublic(spec)
            // OAEP uses SHA-1 for both the digest and MGF1, matching decryptWithPrivateKey. The
            // key bytes must be X.509 SubjectPublicKeyInfo.
            val cipher = Cipher.getInstance("RSA/NONE/OAEPPadding")
            cipher.init(
                Cipher.ENCRYPT_MODE,
                publicKey,
                OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)
            )
            return cipher.doFinal(data)
        }
    }

    override fun decryptWithPrivateKey(data: ByteArray): ByteArray {
        // Throws IllegalArgumentException if the RSA pair has not been created or has been
        // deleted.
        val privateKey = getPrivateKey()
        val cipher = Cipher.getInstance("RSA/NONE/OAEPPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            privateKey,
            OAEPParameterSpec(
                "SHA-1",
                "MGF1",
                MGF1ParameterSpec.SHA1,
                PSource.PSpecified.DEFAULT
            )
        )
        return cipher.doFinal(data)
    }

    @Synchronized
    override fun verifyPkcs1Signature(publicKeyBytes: ByteArray, data: ByteArray, signatureBytes: ByteArray): Boolean {
        synchronized(this) {
            val spec = X509EncodedKeySpec(publicKeyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val pkcs1VerifyKey = keyFactory.generatePublic(spec)
            // Checks PKCS#1 v1.5 with SHA-256 against the supplied key. A wrong signature returns
            // false, but key bytes that do not parse throw.
            val verifier = Signature.getInstance("SHA256WithRSAEncryption")
            verifier.initVerify(pkcs1VerifyKey)
            verifier.update(data)
            return verifier.verify(signatureBytes)
        }
    }

    @Synchronized
    override fun signData(data: ByteArray): ByteArray {
        synchronized(this) {
            val signature = Signature.getInstance("SHA256WithRSA/PSS")
            // Uses SHA-256 for both the digest and MGF1, with a 32-byte salt. verifyPssSignature
            // uses the same parameters, so it can check signatures made here.
            val spec = PSSParameterSpec(
                "SHA-256",
                "MGF1",
                MGF1ParameterSpec.SHA256,
                32,
                PSSParameterSpec.TRAILER_FIELD_BC
            )
            signature.run {
                setParameter(spec)
                // Signs with the keystore private key, which must already exist.
                initSign(getPrivateKey())
                update(data)
            }
            return signature.sign()
        }
    }

    @Synchronized
    override fun createRsaKeyPair() {
        synchronized(this) {
            val builder =
                KeyGenParameterSpec.Builder("SDK_RSA_KEYS", 7).apply {
                    setKeySize(2048)
                    setEncryptionPaddings("OAEPPadding")
                    setSignaturePaddings("PKCS1", "PSS")
                    setDigests("SHA-1", "SHA-256")
                    setRandomizedEncryptionRequired(false)
                }
            val spec = builder.build()
            val keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
            keyPairGenerator.initialize(spec)
            keyPairGenerator.generateKeyPair()
            // Fails if the generated key pair cannot be read back
            loadKeyPair()
        }
    }

    @Synchronized
    final override fun decryptWithAlias(keyAlias: String, data: ByteArray): ByteArray {
        synchronized(this) {
            // Expects the 12-byte IV prefix that encryptWithAlias writes. The same missing-alias
            // failure applies.
            val keyEntry = keyStore.getEntry(keyAlias, null) as KeyStore.SecretKeyEntry
            return decryptWithKey(keyEntry.secretKey, data)
        }
    }

    @Synchronized
    override fun verifyPssSignature(publicKeyBytes: ByteArray, data: ByteArray, signatureBytes: ByteArray): Boolean {
        synchronized(this) {
            val spec = X509EncodedKeySpec(publicKeyBytes)
            // The caller supplies the public key as X.509 bytes, so signatures from any matching
            // private key can be checked, not only this keystore's key.
            val publicKey = KeyFactory.getInstance("RSA").generatePublic(spec)

            return Signature.getInstance("SHA256WithRSA/PSS").apply {
                setParameter(
                    PSSParameterSpec(
                        "SHA-256",
                        "MGF1",
                        MGF1ParameterSpec.SHA256,
                        32,
                        PSSParameterSpec.TRAILER_FIELD_BC
                    )
                )
                initVerify(publicKey)
                update(data)
            }.verify(signatureBytes)
        }
    }

    /**
     * Each read queries the keystore again and throws if the pair does not exist.
     */
    override val publicKey: PublicKey
        get() = loadKeyPair().publicKey

    override fun deleteRsaKeyPair() {
        // Checking first makes deletion a no-op when no pair exists.
        if (keyStore.containsAlias("SDK_RSA_KEYS")) {
            keyStore.deleteEntry("SDK_RSA_KEYS")
        }
    }

    @Synchronized
    final override fun createKeyIfAbsent(keyAlias: String) {
        synchronized(this) {
            // An existing key is left untouched, so repeated calls keep earlier ciphertexts under
            // that alias decryptable.
            if (!keyStore.containsAlias(keyAlias)) {
                KeyGenerator.getInstance("AES", "AndroidKeyStore").run {
                    init(
                        KeyGenParameterSpec.Builder(
                            keyAlias,
                            /* purposes= */ KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                        ).apply {
                            setCertificateSubject(X500Principal("CN = Secured Preference Store, O = Example Company"))
                            setCertificateSerialNumber(BigInteger.ONE)
                            setKeySize(256)
                            setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            // Turned off so that encryptWithKey can pass its own IV to
                            // Cipher.init. With randomized encryption required, the keystore
                            // rejects IVs supplied by the caller.
                            setRandomizedEncryptionRequired(false)
                        }.build()
                    )
                    generateKey()
                }
            }
        }
    }

    @Synchronized
    final override fun deleteKey(keyAlias: String) {
        synchronized(this) { keyStore.deleteEntry(keyAlias) }
    }

    @Synchronized
    fun encryptWithKey(secretKey: SecretKey, data: ByteArray): ByteArray {
        synchronized(this) {
            // Each call gets a fresh random IV, because reusing an IV with the same GCM key breaks
            // both confidentiality and integrity.
            val iv = newIv()
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
            // The IV is stored in the first 12 bytes of the output
            val plaintext = ByteArray(12 + cipher.getOutputSize(data.size))
            System.arraycopy(iv, 0, plaintext, 0, 12)
            // Example: 20 bytes of data make getOutputSize return 36, so the result is 48 bytes.
            // The IV fills bytes 0 to 11, and the ciphertext plus tag start at byte 12.
            cipher.doFinal(data, 0, data.size, plaintext, 12)
            return plaintext
        }
    }

    @Synchronized
    fun decryptWithKey(secretKey: SecretKey, data: ByteArray): ByteArray {
        synchronized(this) {
            // The first 12 bytes of data are the value of the IV
            val iv = ByteArray(12)
            // Input shorter than 12 bytes makes this copy throw. Valid input is at least 28 bytes,
            // the IV plus the tag.
            System.arraycopy(data, 0, iv, 0, 12)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
            // Decrypts everything after the IV: 48 bytes in passes 36 to the cipher and yields 20
            // bytes. A failed tag check throws instead.
            return cipher.doFinal(data, 12, data.size - 12)
        }
    }

    private val existingKeyPair: KeyPairHolder?
        /**
         * Returns `null` if no key pair exists; otherwise, returns the existing key pair.
         */
        get() {
            val entry = keyStore.getEntry("SDK_RSA_KEYS", null) ?: return null
            // Any other entry type under the alias throws IllegalArgumentException rather than
            // returning null.
            require(entry is KeyStore.PrivateKeyEntry) { "Alias SDK_RSA_KEYS represents an unexpected type" }
            // The public key is taken from the entry's certificate.
            val publicKey = entry.certificate.publicKey
            return KeyPairHolder(publicKey, entry.privateKey)
        }

    private fun loadKeyPair(): KeyPairHolder {
        return requireNotNull(existingKeyPair) { "RSA key not found" }
    }

    private fun getPrivateKey(): PrivateKey {
        return loadKeyPair().privateKey
    }

    private fun newIv(): ByteArray {
        val iv = ByteArray(12)
        // 12 bytes is the IV length that encryptWithKey and decryptWithKey assume.
        SecureRandom().nextBytes(iv)
        return iv
    }

}
