/*
 * Declares native encode and decode string methods, loading their library at class initialisation
 * and only printing load failures.
 */
package com.utils.aes;

public class AesCryptor {
	/**
	 * 加密
	 */
	public native static String encode(String content, String PASSWORD);

	/**
	 * 解密
	 */
	public native static String decode(String encryptStr, String PASSWORD);

	static {
		try {
			System.loadLibrary("aes");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
