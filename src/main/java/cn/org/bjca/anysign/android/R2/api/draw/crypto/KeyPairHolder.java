/*
 * Abstract supplier of a key pair, implemented by KeyPairGenerator.
 */
package cn.org.bjca.anysign.android.R2.api.draw.crypto;

/**
 * Source of a signer's local key pair.
 */
public abstract class KeyPairHolder {

	public abstract java.security.KeyPair getKeyPair();
}
