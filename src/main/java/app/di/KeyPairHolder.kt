/*
 * Holds a public key and its private key together as one value with data-class equality.
 */
package app.di

import java.security.PrivateKey
import java.security.PublicKey

data class KeyPairHolder(val publicKey: PublicKey, val privateKey: PrivateKey)
