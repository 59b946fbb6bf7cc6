/*
 * Exports the public half of a holder's key pair as encoded bytes.
 */
package cn.org.bjca.anysign.android.R2.api.draw.crypto;

/**
 * Encodes the public key of a key pair holder (X.509 DER); null when there is no holder.
 */
public class RsaCipher {

	public byte[] encode(KeyPairHolder holder) {
		return holder == null ? null : holder.getKeyPair().getPublic().getEncoded();
	}
}
