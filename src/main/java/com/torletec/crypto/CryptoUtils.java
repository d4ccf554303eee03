/*
 * Static helpers with no shared state. generateAesKey returns a random 128-bit AES key as raw
 * bytes, encryptAes and decryptAes run AES with a caller-given key and optional IV, and
 * encryptWithCertificate RSA-encrypts a short byte array under the public key in an X.509
 * certificate. The two AES methods apply the same parameter check and the same mode choice, so
 * decryptAes undoes encryptAes only when it gets the same key and the same IV, or null for both.
 */
package com.torletec.crypto;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cryptographic helpers for AES and certificate based RSA encryption.
 */
public class CryptoUtils {


	/**
	 * generates the AES key of 128bits
	 */
	public static byte[] generateAesKey() throws NoSuchAlgorithmException, NoSuchProviderException{
		KeyGenerator keyGen= KeyGenerator.getInstance("AES");
		// 128 bits gives a 16-byte key, which passes the key-length check in encryptAes and
		// decryptAes.
		keyGen.init(128);
		SecretKey aesKey= keyGen.generateKey();
		byte[] key=aesKey.getEncoded();
		return key;
	}

	/**
	 * it takes the certificate data and data as byte arrays and returns the encrypted data in the form of byte array.
	 * Additional padding done by PKCS1Padding mode is 11 bytes.
	 *
	 * @param certData the certificate data in byte format
	 * @param data the data to be encrypted in byte format
	 * @return the encrypted data in byte format
	 */
	public static byte[] encryptWithCertificate(byte[] certData, byte[] data) throws Exception{
		InputStream inStream = new ByteArrayInputStream(certData);
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate cert = (X509Certificate)cf.generateCertificate(inStream);
		PublicKey publicKey = cert.getPublicKey();

		// PKCS#1 padding caps the input at the modulus size minus 11 bytes. With a 2048-bit key
		// that is 256 - 11 = 245 bytes at most, and the output is always 256 bytes, so a 16-byte
		// AES key fits easily.
		Cipher  cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] encryptedData = cipher.doFinal(data);
		return encryptedData;
	}

	/**
	 * AES Encryption Util
	 */
	public static byte[] encryptAes(byte[] data, byte[] key, byte[] iv) throws Exception{
		byte[] encrypted = null;
		// Key lengths of 16, 24 or 32 bytes select AES-128, -192 or -256. A non-null IV selects
		// CBC and a null IV selects ECB. A null key, any other key length, or an IV not 16 bytes
		// long returns null without throwing.
		if(key!=null&&(key.length==16||key.length==24||key.length==32)&&(iv==null||iv.length==16)){
			Cipher cipher = null;
			if(iv!=null){
				SecretKey secretKey = new SecretKeySpec(key, "AES/CBC/PKCS7Padding");
				cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
				IvParameterSpec ivSpec = new IvParameterSpec(iv);
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
			}else{
				SecretKey secretKey = new SecretKeySpec(key, "AES/ECB/PKCS7Padding");
				cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
				cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			}
			// Block padding rounds the output up to the next multiple of 16 above the input
			// length: 10 bytes give 16, and 16 bytes give 32.
			encrypted = cipher.doFinal(data);
		}
		return encrypted;
	}

	/**
	 * AES Decryption
	 */
	public static byte[] decryptAes(byte[] data, byte[] key, byte[] iv){
		byte[] decrypted = null;
		if(key!=null&&(key.length==16||key.length==24||key.length==32)&&(iv==null||iv.length==16)){		    
			try{
				Cipher cipher = null;
				if(iv!=null){
					SecretKey secretKey = new SecretKeySpec(key, "AES/CBC/PKCS7Padding");
					cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
					IvParameterSpec ivSpec = new IvParameterSpec(iv);
					cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
				}else{
					SecretKey secretKey = new SecretKeySpec(key, "AES/ECB/PKCS7Padding");
					cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
					cipher.init(Cipher.DECRYPT_MODE, secretKey);
				}
				decrypted = cipher.doFinal(data);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decrypted;
	}

}
