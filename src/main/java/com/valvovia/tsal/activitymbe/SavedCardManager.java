/*
 * Stores one payment card per key in the local card store and reads it back as PaymentDetails. The
 * card is encrypted with AES-GCM under a key that PBKDF2 derives from the current user's PIN.
 * saveCard joins the card fields with slashes plus a VISTARA marker and encrypts them with a fresh
 * random salt and IV, which are saved beside the ciphertext. loadPaymentDetails re-derives the key
 * from the stored salt, decrypts, splits the fields and checks the Luhn digit and the marker. The
 * hasSavedCard flag set in the constructor gates loading.
 */
package com.valvovia.tsal.activitymbe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.mbe.PaymentDetails;
import com.valvovia.tsal.models.CardDetails;
import com.valvovia.tsal.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.database.schema.VistaraDbHelper;
import app.dialog2.CircularProgressDialog;

public class SavedCardManager {
	private static int keyLength = 256;
	/**
	 * The PBKDF2 iteration count and key length must match between save and load, or a stored card
	 * no longer decrypts.
	 */
	private static int iterationCount = 65536;
	private Context context;

	private VistaraDbHelper cardStore;
	private CircularProgressDialog loadingDialog;

	/**
	 * Cached result of the store lookup, set by every checkSavedCard call and read by
	 * loadPaymentDetails without a fresh lookup.
	 */
	private boolean hasSavedCard = false;
	private String savedCardKey = "";
	private String cardIdentifier = "";

	public SavedCardManager(Context mycontext, String savedCardKey1, String cardIdentifier1) {
		context = mycontext;
		loadingDialog = CircularProgressDialog.newInstance("Checking saved cards...");
		cardStore = VistaraDbHelper.getInstance(context);
		savedCardKey = savedCardKey1;
		cardIdentifier = cardIdentifier1;
		// Runs last because the lookup needs cardStore and savedCardKey to be set first.
		hasSavedCard = checkSavedCard();
	}

	/**
	 * Walks the mask one character at a time. A '#' copies the next character of s, an 'X' writes
	 * X and skips one character of s, and any other mask character is written without consuming
	 * input. For example, s "4111222233334444" with mask "XXXX-XXXX-XXXX-####" gives
	 * "XXXX-XXXX-XXXX-4444". charAt throws StringIndexOutOfBoundsException if a '#' is reached
	 * after s is used up.
	 */
	public static String formatMask(String s, String mask) {

		StringBuilder sb = new StringBuilder();

		int ibuf = 0;
		char maskChar;

		for (int im = 0; im < mask.length(); im++) {
			maskChar = mask.charAt(im);

			if (maskChar == '#') {
				sb.append(s.charAt(ibuf));
				ibuf++;
			} else {

				sb.append(maskChar);

				// A masked position still consumes a character of the input
				if (maskChar == 'X') {
					ibuf++;
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Fills the buffer from a SHA1PRNG SecureRandom. Any failure is rethrown unchecked, so a
	 * caller never gets a partly filled array.
	 */
	private byte[] generateRandomBytes(final int length) {
		try {
			final SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			final byte[] bytes = new byte[length];
			random.nextBytes(bytes);
			return bytes;
		} catch (final Exception e) {
			throw new RuntimeException("Unable to generate secret key", e);
		}
	}

	/**
	 * Reverses the slash join in saveCard. String.split drops trailing empty fields, and a field
	 * containing '/' splits into extra parts that shift the marker out of index 4.
	 */
	private String[] splitFields(String text) {
		return text.split("/");
	}

	public boolean checkSavedCard() {
		hasSavedCard = cardStore.hasCardDetails(savedCardKey);
		return hasSavedCard;
	}

	/**
	 * Decrypts with AES-GCM, which checks the authentication tag in doFinal. A key from a
	 * different PIN or altered data therefore throws GeneralSecurityException. That exception is
	 * logged and null is returned, which loadPaymentDetails treats as an unusable card.
	 */
	public String decrypt(final SecretKeySpec key, final String base64RandomIv, final String base64EncodedCipherText) {
		final byte[] iv = Base64.decode(base64RandomIv, Base64.NO_WRAP);
		String text = null;
		try {
			final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

			final byte[] cipherText = Base64.decode(base64EncodedCipherText, Base64.NO_WRAP);
			final byte[] decryptedText = cipher.doFinal(cipherText);

			try {
				text = new String(decryptedText, "UTF-8");
			} catch (final UnsupportedEncodingException e) {
				ToastUtils.logDebug("stack trace", e.getMessage());
			}
		} catch (GeneralSecurityException e) {
			ToastUtils.logDebug("stack trace", e.getMessage());
		}
		return text;
	}

	public void deleteSavedCard() {
		cardStore.deleteCardDetails(savedCardKey);
	}

	/**
	 * doFinal appends the GCM tag to the ciphertext. Base64.DEFAULT output includes line breaks.
	 */
	public String encrypt(final SecretKeySpec key, final String base64RandomIv, final byte[] plainText) {
		final byte[] iv = Base64.decode(base64RandomIv, Base64.NO_WRAP);
		byte[] cipherText = null;
		try {
			final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

			cipherText = cipher.doFinal(plainText);
		} catch (final GeneralSecurityException e) {
			ToastUtils.logDebug("stack trace", e.getMessage());
		}

		return Base64.encodeToString(cipherText, Base64.DEFAULT);
	}

	/**
	 * The same password and salt always yield the same bytes, which is how loadPaymentDetails
	 * recovers the key that saveCard used.
	 */
	public SecretKeySpec deriveKey(String password, String salt) {
		// Derive the key, given password and salt.
		final byte[] saltArray = Base64.decode(salt, Base64.NO_WRAP);
		SecretKey key = null;
		SecretKeyFactory factory;
		try {
			factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			final PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), saltArray, iterationCount, keyLength);
			try {
				key = factory.generateSecret(spec);

				final SecretKeySpec secret = new SecretKeySpec(key.getEncoded(), "AES");
			} catch (InvalidKeySpecException e) {
				ToastUtils.logDebug("stack trace", e.getMessage());
			}
		} catch (NoSuchAlgorithmException e) {
			ToastUtils.logDebug("stack trace", e.getMessage());
		}

		return new SecretKeySpec(key.getEncoded(), "AES");
	}

	/**
	 * A 16-byte IV, drawn fresh on every save so no two encryptions share one.
	 */
	public byte[] generateIv() {
		return generateRandomBytes(16);
	}

	public byte[] generateSalt() {
		return generateRandomBytes(256);
	}

	/**
	 * Returns null when there is no current user, when hasSavedCard is false, or when the record
	 * or its ciphertext is missing. It also returns null when decryption fails or the card data is
	 * invalid. Every return path dismisses the loading dialog if it is visible.
	 */
	public PaymentDetails loadPaymentDetails(boolean promoclicked) {
		PaymentDetails fetchedPaymentDetails = new PaymentDetails();
		// Get both user provided password and stored salt value from storage
		if (VistaraApplication.getCurrentUser() == null) {
			if (loadingDialog != null && loadingDialog.isVisible()) {
				loadingDialog.dismissAllowingStateLoss();
			}
			return null;
		}

		if (!hasSavedCard) {
			if (loadingDialog != null && loadingDialog.isVisible()) {
				loadingDialog.dismissAllowingStateLoss();
			}
			return null;
		}

		CardDetails cardDetails = cardStore.getCardDetails(savedCardKey);
		if (cardDetails == null || cardDetails.getEncryptedData() == null) {
			if (loadingDialog != null && loadingDialog.isVisible()) {
				loadingDialog.dismissAllowingStateLoss();
			}
			return null;
		}
		// A changed PIN yields a different key, so decryption below fails and the card is
		// discarded.
		SecretKeySpec key = deriveKey(VistaraApplication.getCurrentUser().getPinNo(), cardDetails.getSalt()); // Generate a key
		String Decryptedstr = decrypt(key, cardDetails.getRandomIV(), cardDetails.getEncryptedData());

		// The record is deleted under the user's FFP number. The toast goes through runOnUiThread,
		// which requires the context to be an MBEMainActivity.
		if (Decryptedstr == null) {

			if (VistaraApplication.getCurrentUser() != null && VistaraApplication.getCurrentUser().getFfpNumber() != null)
				cardStore.deleteCardDetails(VistaraApplication.getCurrentUser().getFfpNumber());
			((MBEMainActivity) (context)).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context.getApplicationContext(), "Deleted saved cards", Toast.LENGTH_LONG).show();
				}
			});

			if (loadingDialog != null && loadingDialog.isVisible()) {
				loadingDialog.dismissAllowingStateLoss();
			}
			return null;
		}

		String[] details = splitFields(Decryptedstr);

		if (details.length > 0) {
			// The card is accepted only if its number passes the Luhn check and index 4 holds the
			// marker, ignoring case. The expiry is rebuilt as month and year joined by a hyphen.
			if (isValidCardNumber(details[0]) && details[4].equalsIgnoreCase("VISTARA")) {
				fetchedPaymentDetails.setCardNumber(details[0]);
				fetchedPaymentDetails.setExpiryDate(details[1] + "-" + details[2]);
				fetchedPaymentDetails.setNameOnCard(details[3]);
			} else {

				((MBEMainActivity) (context)).runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Toast.makeText(context.getApplicationContext(), "Invalid Card Details Saved", Toast.LENGTH_LONG).show();
					}
				});
				if (loadingDialog != null && loadingDialog.isVisible()) {
					loadingDialog.dismissAllowingStateLoss();
				}
				return null;
			}
		} else {
			if (loadingDialog != null && loadingDialog.isVisible()) {
				loadingDialog.dismissAllowingStateLoss();
			}
			return null;
		}

		if (loadingDialog != null && loadingDialog.isVisible()) {
			loadingDialog.dismissAllowingStateLoss();
		}
		return fetchedPaymentDetails;
	}

	/**
	 * Replaces any stored card, so at most one record exists per key. Nothing is saved without a
	 * current user, FFP number and PIN. hasSavedCard stays false afterwards until checkSavedCard
	 * runs again.
	 */
	public void saveCard(String ccnum, String month, String year, String nameoncard) {
		String encrypteddata;
		if (checkSavedCard()) {
			deleteSavedCard();
		}
		encrypteddata = ccnum + "/" + month + "/" + year + "/" + nameoncard + "/VISTARA";
		// After the delete this check normally passes, and it also resets hasSavedCard to false.
		if (!checkSavedCard()) {
			CardDetails mycard = new CardDetails();
			// Generate and store a 256-byte salt
			mycard.setSalt(Base64.encodeToString(generateSalt(), Base64.DEFAULT));
			mycard.setRandomIV(Base64.encodeToString(generateIv(), Base64.DEFAULT));
			if (VistaraApplication.getCurrentUser() != null && VistaraApplication.getCurrentUser().getFfpNumber() != null && VistaraApplication.getCurrentUser().getPinNo() != null) {

				mycard.setFFPNumber(VistaraApplication.getCurrentUser().getFfpNumber());
				SecretKeySpec key = deriveKey(VistaraApplication.getCurrentUser().getPinNo(), mycard.getSalt()); // Generate a key
				mycard.setEncryptedData(encrypt(key, mycard.getRandomIV(), encrypteddata.getBytes()));
				// A store failure is logged and reported by a toast posted to the main looper
				// rather than thrown.
				try {
					cardStore.saveCardDetails(mycard);
				} catch (Exception ex) {
					ToastUtils.logDebug("stack trace", ex.getMessage());
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context.getApplicationContext(), "Unable to save card", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}
	}

	/**
	 * Luhn check after hyphens are removed. For 4111-1111-1111-1111 the doubled positions give 8
	 * plus seven 2s and the rest eight 1s, a total of 30, so the result is true. An empty string
	 * sums to 0 and passes. A character other than a digit or hyphen throws NumberFormatException.
	 */
	public boolean isValidCardNumber(final String cardNumber) {
		int timesTwoTotal = 0;

		final StringBuilder dummyCardNumber = new StringBuilder(cardNumber.replace("-", ""));

		final int[] stringToInt = new int[dummyCardNumber.length()];

		int i = 0;
		for (; i < stringToInt.length; i++) {
			stringToInt[i] = Integer.parseInt(dummyCardNumber.substring(i, i + 1));
		}

		// Luhn check: double every second digit from the right
		for (i = stringToInt.length - 2; i >= 0; i = i - 2) {
			stringToInt[i] = stringToInt[i] * 2;
			// A doubled value above 9 becomes its digit sum, so 7 doubles to 14 and 14 % 10 + 1
			// gives 5.
			if (stringToInt[i] > 9) {
				stringToInt[i] = (stringToInt[i] % 10) + 1;
			}
		}

		for (i = 0; i < stringToInt.length; i++) {
			timesTwoTotal += stringToInt[i];
		}

		return (timesTwoTotal % 10 == 0);
	}
}
