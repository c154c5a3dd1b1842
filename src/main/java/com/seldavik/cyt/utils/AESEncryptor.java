/*
 * Encrypts and decrypts strings with AES-GCM under a 128-bit key derived from a seed string.
 * encrypt puts a fresh random 12-byte IV in front of the ciphertext and tag and hex-encodes the
 * whole. decrypt splits that same layout back apart. Both methods get their Cipher from cipher.
 */
package com.seldavik.cyt.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：密钥由种子的SHA-256前16字节得出，AES/GCM，输出为十六进制的 随机IV+密文。
 * 种子不对或密文不是本类的输出时，decrypt抛出异常。
 */
public class AESEncryptor {
	/**
	 * GCM nonce length; both methods split the buffer at this offset.
	 */
	private static final int IV_LENGTH = 12;

	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		// The result is the ciphertext followed by a 16-byte tag, from the 128-bit tag length.
		byte[] result = cipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(cleartext.getBytes("UTF-8"));
		byte[] out = new byte[IV_LENGTH + result.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(result, 0, out, IV_LENGTH, result.length);
		return toHex(out);
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		byte[] enc = toByte(encrypted);
		// Input no longer than the IV cannot hold any ciphertext, so it is rejected before
		// decryption.
		if (enc.length <= IV_LENGTH) {
			throw new IllegalArgumentException("not an encrypted text");
		}
		byte[] iv = new byte[IV_LENGTH];
		System.arraycopy(enc, 0, iv, 0, IV_LENGTH);
		// doFinal checks the tag and throws if the seed or the data does not match.
		byte[] result = cipher(Cipher.DECRYPT_MODE, seed, iv).doFinal(enc, IV_LENGTH, enc.length - IV_LENGTH);
		return new String(result, "UTF-8");
	}

	private static Cipher cipher(int mode, String seed, byte[] iv) throws Exception {
		byte[] key = new byte[16];
		// Only the first 16 of the 32 SHA-256 bytes are used, which gives an AES-128 key.
		System.arraycopy(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 0, key, 0, 16);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}

	private static byte[] toByte(String hexString) {
		// A trailing odd hex digit is dropped, and non-hex characters make parseInt throw.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
		return result;
	}

	private static String toHex(byte[] buf) {
		StringBuilder result = new StringBuilder(2 * buf.length);
		for (byte b : buf) {
			result.append(String.format("%02x", b));
		}
		return result.toString();
	}
}
