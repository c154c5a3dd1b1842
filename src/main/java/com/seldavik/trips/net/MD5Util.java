/*
 * Hashes a string with MD5 after encoding it in the given charset and returns the 32-character
 * lowercase hex digest. An unknown charset name throws.
 */
package com.seldavik.trips.net;

import java.security.MessageDigest;

public class MD5Util {
	/**
	 * data按charset编码后的MD5，小写十六进制
	 */
	public static String signMD5(String data, String charset) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(charset));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
