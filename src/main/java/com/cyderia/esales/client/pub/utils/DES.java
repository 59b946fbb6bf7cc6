/*
 * Turns text into Base64 cipher text and back again with one fixed DES key. Each call builds its
 * own Cipher, so no cipher state is shared between calls.
 */
package com.cyderia.esales.client.pub.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the agent code and password sent to the server: DES/ECB/PKCS5Padding with the key
 * agreed with the server stand-in, Base64 (standard, no line breaks) of the cipher bytes.
 */
public class DES {

	private static final byte[] KEY = "eSales01".getBytes(StandardCharsets.UTF_8);

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	public static String encryptDES(String text) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
		// ECB has no IV, so the same text always gives the same output. Padding rounds up to 8
		// bytes: 5 text bytes become 8 cipher bytes and 12 Base64 characters.
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decryptDES(String text) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}
