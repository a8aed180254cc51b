/*
 * Holds the IV, AES key and encrypted bytes from one encryption.
 */
package app.di

import javax.crypto.SecretKey

data class AesEncryptionResult(val iv: ByteArray, val aesKey: SecretKey, val encryptedData: ByteArray)
