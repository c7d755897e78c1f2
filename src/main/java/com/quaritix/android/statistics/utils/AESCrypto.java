/*
 * Hashes the key text with SHA-256 into 32 bytes, so the cipher runs with a 256-bit AES key.
 * encrypt pads the UTF-8 bytes of the text with PKCS5 before encrypting.
 */
package com.quaritix.android.statistics.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the upload text. The AES key is the SHA-256 digest of the key text, so a key
 * text of any length serves; the result is Base64 text on one line.
 */
public class AESCrypto {
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private SecretKeySpec keySpec;

	public AESCrypto(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		keySpec = new SecretKeySpec(digest, "AES");
	}

	public String encrypt(String text) throws Exception {
		// A new Cipher on each call, so calls on one AESCrypto share only the key spec and never
		// cipher state.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
