/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding and passes
 * ciphertext around as Base64 text. The key and IV come in as strings and are turned into bytes
 * with the platform default charset; DESedeKeySpec needs at least 24 key bytes, and this cipher
 * needs an 8-byte IV. analyseParams builds on decryptDES to turn an encrypted parameter string
 * into key/value pairs.
 */
package com.lorsabex.silvereasyloan.ui.utils;

import android.util.Base64;

import java.security.Key;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtil {
	
	private static final String encryptAlgorithm = "desede/CBC/PKCS5Padding";

	/**
	 * Returns null on any failure instead of throwing; stripping the Base64 line breaks keeps the
	 * result on one line, so it can be sent as a single parameter value.
	 */
	public static String encryptDES(String encryptString, String encryptKey, String IV) {
		String encryptedData = null;
		try {
			DESedeKeySpec spec = new DESedeKeySpec(encryptKey.getBytes());
			SecretKeyFactory keyfactory;
			keyfactory = SecretKeyFactory.getInstance("desede");
			SecretKey deskey = keyfactory.generateSecret(spec);
			IvParameterSpec ips = new IvParameterSpec(IV.getBytes());
			Cipher cipher = Cipher.getInstance(encryptAlgorithm);
			cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
			byte[] encryptData = cipher.doFinal(encryptString.getBytes());
			encryptedData = new String(Base64.encode(encryptData, Base64.DEFAULT)).replaceAll("\r", "").replaceAll("\n", "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedData;
	}

	/**
	 * Unlike encryptDES, failures here reach the caller; the plaintext bytes are read as UTF-8.
	 */
	public static String decryptDES(String decryptString, String decryptKey, String IV) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(decryptKey.getBytes());
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		Key deskey = keyfactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance(encryptAlgorithm);
		IvParameterSpec ips = new IvParameterSpec(IV.getBytes());
		cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
		byte[] encrypted = Base64.decode(decryptString, Base64.DEFAULT);
		byte[] decryptData = cipher.doFinal(encrypted);
		return new String(decryptData, "UTF-8");
	}
	
	/**
	 * 解析url请求中的参数
	 * @param params  密文
	 * @param pvKey	密钥
	 * @param iv		向量
	 * @return	解密后的参数键值对
	 * @throws Exception
	 */
	public static Map<String,String> analyseParams(String params,String pvKey,String iv) throws Exception{
		if(params == null) return null;
		// A '+' in Base64 text turns into a space when a query string is form-decoded, so spaces
		// are changed back before decoding.
		String s = params.replace(" ", "+");
		Map<String,String> map = new HashMap<String,String>();
		String paramsStr = decryptDES(s, pvKey, iv);
		if(paramsStr.length()>0){
			// Example: "a=1,b=2" gives {a=1, b=2}; a piece without "=" throws an index error,
			// which is caught so only that piece is skipped; "a=b=c" stores only "b"; for
			// duplicate keys the last value wins.
			String[] param = paramsStr.split(",");
			for(int i = 0; i < param.length;i++){
				try{
					String[] keyValue = param[i].split("=");
					map.put(keyValue[0], keyValue[1]);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		return map;
		
	}
	/**
	 * Encrypts a sample string, prints the ciphertext, then decrypts it with the same key and IV
	 * as a round-trip check.
	 */
	public static void main(String args[]){
		try {
			String ciphertext = DESUtil.encryptDES("mobile=13800000000,email=user@mail.example", "DES_KEY_PLACEHOLDER_24ch", "IVHOLDER");
			System.out.println("密文："+ciphertext);
			System.out.println("解密后："+DESUtil.decryptDES(ciphertext, "DES_KEY_PLACEHOLDER_24ch", "IVHOLDER"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
