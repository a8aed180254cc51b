/*
 * Turns a UTF-8 string into Base64 AES ciphertext, using a key stored as hex text in
 * AnalyticsConstants.
 */
package crypto;

import android.util.Base64;

import com.valvovia.tsal.utils.AnalyticsConstants;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the redemption hand-off payload with the app's AES key, as Base64 text.
 */
public class Crypto {

    public static String encrypt(String plainText) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        String hex = AnalyticsConstants.ENCRYPTION_KEY_HEX;
        // Each pair of hex digits becomes one byte, so 32 hex characters give a 16-byte key. A
        // trailing odd character is dropped by the integer division, and a non-hex pair throws
        // NumberFormatException.
        byte[] key = new byte[hex.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // NO_WRAP keeps the Base64 output on one line with no newlines.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
