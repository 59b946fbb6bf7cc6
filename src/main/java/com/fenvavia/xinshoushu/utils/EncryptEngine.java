/*
 * Byte-array encryption helpers backed by the native library "AnySign", which the static block
 * loads. bjcaEncrypt and bjcaDecrypt use Triple DES in ECB mode with PKCS5 padding through JCE,
 * with a 24-byte key from the native makeKey; the key comes from the native getKey when the caller
 * gives none. The other wrappers return null for null input and pass a key sized by makeKey to
 * native routines. The JCE methods print any exception and return null, so callers must check the
 * result for null.
 */
package com.fenvavia.xinshoushu.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class EncryptEngine 	{
	static {
        try {
            System.loadLibrary("AnySign");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public static byte[] bjcaEncrypt(byte[] mToEncode) {
		// The default key is fetched from native code again on every call.
		return bjcaEncrypt(mToEncode,getKey());
	}

	public static byte[] bjcaDecrypt(byte[] mToDecrypt) {
		return bjcaDecrypt(mToDecrypt,getKey());
	}

	public static byte[] bjcaEncrypt(byte[] mToEncrypt,byte[] key) {
		
		byte[] data = (byte[])null;
		
		try	{
						
			// DESedeKeySpec needs at least 24 key bytes and throws InvalidKeyException if it gets
			// fewer, which is why the key is sized to 24.
			byte[]	mKey = makeKey(key,24);
			
			SecretKeyFactory	keyfactory = null;
			SecretKey			deskey = null;
			DESedeKeySpec		keyspec = null;
	
			keyfactory = SecretKeyFactory.getInstance("DESede");
			keyspec = new DESedeKeySpec(mKey);
			deskey = keyfactory.generateSecret(keyspec);
			
			// PKCS5 padding fills out to a multiple of 8 bytes, so 10 bytes of input give 16 bytes
			// of output, and 16 bytes give 24.
			Cipher cpher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cpher.init(Cipher.ENCRYPT_MODE, deskey);
			// A bad key or a cipher failure lands in the catch block, and data stays null.
			data = (byte[])cpher.doFinal(mToEncrypt);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}

	public static byte[] bjcaDecrypt(byte[] mToDecrypt,byte[] key) {
		
		byte[] data = (byte[])null;
		
		try	{
			byte[]	mKey = makeKey(key,24);
			
			SecretKeyFactory	keyfactory = null;
			SecretKey			deskey = null;
			DESedeKeySpec		keyspec = null;
			
				
			keyfactory = SecretKeyFactory.getInstance("DESede");
			keyspec = new DESedeKeySpec(mKey);
			deskey = keyfactory.generateSecret(keyspec);
			
			Cipher cpher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cpher.init(Cipher.DECRYPT_MODE, deskey);
			// The input must be a multiple of 8 bytes with valid padding; otherwise the cipher
			// throws and null is returned.
			data = (byte[])cpher.doFinal(mToDecrypt);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}	


	public static byte[] _crmEncrypt(byte[] rand,byte[] message)	{
		// There is no null check here; the arguments go straight to the native call.
		return crmEncrypt(rand,message);
	}
	public static byte[] encryptData(byte[] message, byte[] key){
		// Null input is turned away before the native call and makeKey are reached.
		if(message == null || key == null){
			return null;
		}
		return encryptDataGram(message,makeKey(key,24));
	}
	
	public static byte[] decryptData(byte[] enced, byte[] key){
		if(enced == null || key == null){
			return null;
		}
		return decryptDataGram(enced,makeKey(key,24));
	}
	
	public static byte[] encryptExternal(byte[] message, byte[] key){
		if(message == null || key == null){
			return null;
		}
		// The external routines get a 32-byte key, not the 24-byte key used for Triple DES.
		return nEncryptExternal(message,makeKey(key,32));
	}
	
	public static byte[] decryptExternal(byte[] message, byte[] key){
		if(message == null || key == null){
			return null;
		}	
		return nDecryptExternal(message,makeKey(key,32));
	}
	
	private native static byte[] crmEncrypt(byte[] rand,byte[] message);
	private native static byte[] encryptDataGram(byte[] message, byte[] key);
	private native static byte[] decryptDataGram(byte[] enced, byte[] key);
	private native static byte[] nEncryptExternal(byte[] message, byte[] key);
	private native static byte[] nDecryptExternal(byte[] message, byte[] key);
	private native static byte[] makeKey(byte[] key,int length);
	public native static byte[][] genRSAKeyPair(int kl);
	private native static byte[] getKey();
	public native static byte[] zipCompress(byte[] in1);
}
