/*
 * Decrypts a Base64 string with DES in ECB mode with PKCS5 padding and returns the plaintext as
 * UTF-8. DESKeySpec takes the first 8 UTF-8 bytes of key and throws if there are fewer.
 */
package com.seldavik.cyt.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES解密：密文为Base64，密钥取key的UTF-8字节（至少8字节）
 */
public class DesUtil {
	public static String decrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return new String(cipher.doFinal(Base64.decode(data)), "UTF-8");
	}
}
