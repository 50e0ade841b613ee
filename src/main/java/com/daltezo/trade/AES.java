package com.daltezo.trade;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	private static String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static String ALGORITHM = "AES";
	private Cipher _cipher;
	private IvParameterSpec _IVParamSpec;
	private SecretKeySpec _password;
	private byte[] keyBytes;
	private static byte[] b;
	
		private static int len;
		private static byte[] vectorBytes = {0x06, 0x06, 0x04, 0x05, 0x05, 0x06, 0x07, 0x07, 0x05, 0x07, 0x06, 0x03, 0x05, 0x04, 0x06, 0x05 };
		
		public AES(String key)
				throws NoSuchAlgorithmException, NoSuchPaddingException,
				UnsupportedEncodingException {
		
			
			_cipher = Cipher.getInstance(TRANSFORMATION);
			keyBytes = key.getBytes("UTF-8");
			_password = new SecretKeySpec(keyBytes, ALGORITHM);
			_IVParamSpec = new IvParameterSpec(vectorBytes);
		}

		/**
		 * 
		 * @param text
		 *            - unmodified String
		 * @return encrypted string based on the key from the constructor
		 * @throws Exception
		 */
		public String encrypt(String text) throws Exception {
			_cipher.init(Cipher.ENCRYPT_MODE, _password,
					_IVParamSpec);
			return Base64.encodeToString(
					_cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
		}
		
		/**
		 * 
		 * @param text
		 *            - String to be decrypted
		 * @return - decrypted string based on the key provided in the constructor
		 * @throws Exception
		 */
		public String decrypt(String text) throws Exception {
			byte[] pt = Base64.decode(text, Base64.DEFAULT);
			_cipher.init(Cipher.DECRYPT_MODE, _password,
					_IVParamSpec);
			return new String(_cipher.doFinal(pt));
		}
}
