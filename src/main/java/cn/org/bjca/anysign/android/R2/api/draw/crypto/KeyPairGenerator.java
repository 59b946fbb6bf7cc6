/*
 * Lazily builds and caches an RSA key pair of the configured size, 1024 bits unless initialize is
 * called; initialize drops the cached pair so the next getKeyPair makes a new one.
 */
package cn.org.bjca.anysign.android.R2.api.draw.crypto;

import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;

/**
 * RSA key pair of the size given to initialize, made on first use.
 */
public class KeyPairGenerator extends KeyPairHolder {
	private int bits = 1024;
	private KeyPair keyPair;

	public void initialize(int bits) {
		this.bits = bits;
		keyPair = null;
	}

	@Override
	public synchronized KeyPair getKeyPair() {
		if (keyPair == null) {
			try {
				java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
				generator.initialize(bits);
				keyPair = generator.generateKeyPair();
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return keyPair;
	}
}
