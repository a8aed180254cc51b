/*
 * Declares the key operations the SDK relies on: encryption under a named alias, one-off AES-GCM
 * under a fresh key, encryption to a given public key, decryption, signing and PKCS#1 or PSS
 * verification with the device key pair, and creating and deleting keys.
 */
package app.di

import java.security.PublicKey
import javax.crypto.SecretKey

/** The SDK's key store: per-alias AES keys and the device RSA key pair (KeyStoreCrypto). */
interface CryptoStore {
    fun encryptWithAlias(keyAlias: String, data: ByteArray): ByteArray
    fun decryptWithAlias(keyAlias: String, data: ByteArray): ByteArray
    fun encryptWithNewKey(data: ByteArray): AesEncryptionResult
    fun decryptAesGcm(secretKey: SecretKey, iv: ByteArray, data: ByteArray): ByteArray
    /**
     * Foreign public keys arrive as raw bytes, while the methods for decrypting and signing take
     * no key and work with the device's own pair.
     */
    fun encryptWithPublicKey(publicKeyBytes: ByteArray, data: ByteArray): ByteArray
    fun decryptWithPrivateKey(data: ByteArray): ByteArray
    fun verifyPkcs1Signature(publicKeyBytes: ByteArray, data: ByteArray, signatureBytes: ByteArray): Boolean
    fun verifyPssSignature(publicKeyBytes: ByteArray, data: ByteArray, signatureBytes: ByteArray): Boolean
    fun signData(data: ByteArray): ByteArray
    fun createRsaKeyPair()
    fun deleteRsaKeyPair()
    val publicKey: PublicKey
    fun createKeyIfAbsent(keyAlias: String)
    fun deleteKey(keyAlias: String)
}
