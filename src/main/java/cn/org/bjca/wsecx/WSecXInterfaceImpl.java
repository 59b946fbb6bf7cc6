/*
 * Wraps JDK crypto for the SDK: SecureRandom bytes, standard Base64, and RSA encryption and serial
 * lookup through an X.509 certificate given as Base64.
 */
package cn.org.bjca.wsecx;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Crypto service of the SDK: random keys, Base64, RSA key wrapping with a certificate's public key
 * and certificate fields.
 */
public class WSecXInterfaceImpl {
	private final Context context;

	public WSecXInterfaceImpl(Context context) {
		this.context = context;
	}

	/** Base64 of len random bytes. */
	public String genRandom(int len) {
		// len must be non-negative; e.g. 16 random bytes give a 24-character Base64 string with
		// padding.
		byte[] bytes = new byte[len];
		new SecureRandom().nextBytes(bytes);
		return Base64Encode(bytes);
	}

	public byte[] Base64Decode(String data) {
		// Uses the strict basic decoder, which rejects line breaks; certificates go through the
		// MIME decoder in parseCert instead.
		return Base64.getDecoder().decode(data);
	}

	public String Base64Encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** RSA/ECB/PKCS1Padding with the public key of the Base64 certificate, answered in Base64. */
	public String RSAPubKeyEncrypt(byte[] data, String b64Cert) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, parseCert(b64Cert).getPublicKey());
		return Base64Encode(cipher.doFinal(data));
	}

	/** type 2: the certificate's serial number in hex; other types are not kept (null). */
	public String getCertInfo(String b64Cert, byte type) throws Exception {
		// toString(16) gives lower-case hex without leading zeros.
		return type == 2 ? parseCert(b64Cert).getSerialNumber().toString(16) : null;
	}

	private X509Certificate parseCert(String b64Cert) throws Exception {
		// The MIME decoder ignores line breaks and other non-alphabet characters, so wrapped
		// Base64 bodies decode.
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
				new ByteArrayInputStream(Base64.getMimeDecoder().decode(b64Cert)));
	}
}
