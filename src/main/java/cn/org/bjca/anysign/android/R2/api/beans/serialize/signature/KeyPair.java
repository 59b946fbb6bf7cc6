/*
 * Holds Gson-exposed algorithm, padding and provider settings and builds RSA key generators for a
 * requested size. getInstance yields an object whose algorithm is "RSA" for the three RSA types
 * and null for SM2. generate then asks MassInputDialog.newCipherFor for a generator, initializes
 * it and hands it to an RsaCipher, whose encode result decides success. Because the RSA cases fall
 * through, every RSA type ends with a generator initialized to 2048 bits. The smaller sizes each
 * first initialize a separate generator that is not kept.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

import cn.org.bjca.anysign.android.R2.api.MassInputDialog;
import cn.org.bjca.anysign.android.R2.api.draw.crypto.KeyPairGenerator;
import cn.org.bjca.anysign.android.R2.api.draw.crypto.KeyPairHolder;
import cn.org.bjca.anysign.android.R2.api.draw.crypto.RsaCipher;

public class KeyPair {
	
	@Expose
	private String algorithm;
	
	@Expose
	private String padding;
	
	@Expose
	private String provider;
	
	public static enum Type {
		RSA_512,
		RSA_1024,
		RSA_2048,
		SM2
	}
	
	/**
	 * Returns the generator built in the RSA_2048 case for any of the three RSA types, because 512
	 * and 1024 fall through to it. Returns null for SM2, which sets nothing.
	 */
	private static KeyPairHolder newKeyPairHolder(Type type) {
		
		KeyPairHolder instance = null;
		
		// the smaller RSA sizes fall through to the 2048-bit generator
		switch (type) {
		case RSA_512: {
			KeyPair rsa = new KeyPair();
			rsa.algorithm = "RSA";
			
			((KeyPairGenerator) MassInputDialog.newCipherFor(rsa.algorithm)).initialize(512);
		}
		case RSA_1024: {
			KeyPair rsa = new KeyPair();
			rsa.algorithm = "RSA";
			
			((KeyPairGenerator) MassInputDialog.newCipherFor(rsa.algorithm)).initialize(1024);
		}
		case RSA_2048: {
			KeyPair rsa = new KeyPair();
			rsa.algorithm = "RSA";
			
			instance = MassInputDialog.newCipherFor(rsa.algorithm);
			((KeyPairGenerator)instance).initialize(2048);
			break;
		}
		case SM2: 
			break;
		default:
			break;
		}
		
		return instance;
		
	}
	
	/**
	 * Private, so objects are made only inside this class, where algorithm is set right after
	 * construction.
	 */
	private KeyPair() {
		
	}
	
	/**
	 * All three RSA sizes give the same object, with only algorithm set, so the size is not
	 * recorded. SM2 gives null.
	 */
	public static KeyPair getInstance(Type e) {
		KeyPair instance = null;
		
		switch (e) {
		case RSA_512:
			instance = new KeyPair();
			instance.algorithm = "RSA";
			break;
		case RSA_1024:
			instance = new KeyPair();
			instance.algorithm = "RSA";
			break;
		case RSA_2048:
			instance = new KeyPair();
			instance.algorithm = "RSA";
			break;
		case SM2:
			break;
		default:
			break;
		}
		
		return instance;
	}

	/**
	 * Returns true when encode gives a non-null result for the generator built here. Whatever size
	 * is passed, the generator handed to encode is the one initialized to 2048.
	 */
	public boolean generate(Type e) {
		KeyPairHolder instance = null;
		
		RsaCipher cipher = null;
		if (algorithm.equalsIgnoreCase("RSA"))
			cipher = new RsaCipher();
		
		// the smaller RSA sizes fall through to the 2048-bit generator
		switch (e) {
		case RSA_512: {
			KeyPair rsa = new KeyPair();
			rsa.algorithm = "RSA";
			
			((KeyPairGenerator) MassInputDialog.newCipherFor(rsa.algorithm)).initialize(512);
		}
		case RSA_1024: {
			KeyPair rsa = new KeyPair();
			rsa.algorithm = "RSA";
			
			((KeyPairGenerator) MassInputDialog.newCipherFor(rsa.algorithm)).initialize(1024);
		}
		case RSA_2048: {
			KeyPair rsa = new KeyPair();
			rsa.algorithm = "RSA";
			
			instance = MassInputDialog.newCipherFor(rsa.algorithm);
			((KeyPairGenerator)instance).initialize(2048);
			break;
		}
		case SM2: 
			break;
		default:
			break;
		}
		
		boolean workFine = null != cipher.encode(instance);
		
		return workFine;
	}

}
