/*
 * Static AES helpers that turn a UTF-8 string into Base64 ciphertext and back, using Base64Util
 * for the text encoding. The two-argument forms always use AES/CBC/PKCS5Padding with an IV of
 * block-size zero bytes. The four-argument forms take the transformation and an optional IV. Every
 * failure returns null instead of throwing, so callers must check for null.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

	public static String encrypt(String source, String key) {
		try {
			// The key's UTF-8 bytes are used directly, so they must have a length AES accepts (16,
			// 24 or 32 bytes). Otherwise init throws and the method returns null.
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// getBlockSize is 16 for AES, so the IV is 16 zero bytes. decrypt builds the same IV,
			// so output from one opens with the other.
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));

			return Base64Util.encode(cipher.doFinal(source.getBytes("UTF-8")));
		} catch (Exception ex) {
			return null;
		}
	}

	public static String decrypt(String content, String key) {
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
			byte[] cc = cipher.doFinal(Base64Util.decode(content));

			return new String(cc, "UTF-8");
		} catch (Exception ex) {
			return null;
		}
	}

	public static String encrypt(String source, String key,String transformation,String iv) {
		try {
			// An empty transformation returns null before any key work. decrypt has no such check,
			// but there a null transformation throws inside the try and still yields null.
			if(TextUtils.isEmpty(transformation)){
				return null;
			}

			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance(transformation);

			// Any transformation containing "CBC" is given an IV. Others, such as the ECB
			// constants below, are initialised without one.
			if(transformation.contains("CBC")){
				// The IV length is checked in characters, not bytes. A 16-character ASCII IV gives
				// 16 bytes; any other length, such as "abc", falls back to the zero IV.
				if(TextUtils.isEmpty(iv)||(iv.length()!=16)){
					cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
				}else{
					cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes("UTF-8")));
				}

			}else{
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			}

			return Base64Util.encode(cipher.doFinal(source.getBytes("UTF-8")));
		} catch (Exception ex) {
			return null;
		}
	}

	public static String decrypt(String content, String key,String transformation,String iv) {
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance(transformation);

			if(transformation.contains("CBC")){
				if(TextUtils.isEmpty(iv)||(iv.length()!=16)){
					cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));

				}else{
					cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes("UTF-8")));
				}

			}else{
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			}

			byte[] cc = cipher.doFinal(Base64Util.decode(content));
			return new String(cc, "UTF-8");
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Transformation strings meant for the four-argument encrypt and decrypt methods.
	 */
	public class Transformation {
		public static final String ECB_5 = "AES/ECB/PKCS5Padding";
		public static final String ECB_7 = "AES/ECB/PKCS7Padding";
		public static final String CBC = "AES/CBC/PKCS5Padding";

	}
}
