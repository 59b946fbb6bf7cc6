/*
 * Static helpers: hash, digest and encodeEvidence all return the same SHA-1 hex; crc32 and
 * encryptData delegate to CRC32 and EncryptEngine, and newWSecXInterface builds a crypto service
 * for a context.
 */
package cn.org.bjca.anysign.android.R2.api.security.crypto;

import android.content.Context;

import cn.org.bjca.wsecx.WSecXInterfaceImpl;

import com.fenvavia.xinshoushu.utils.EncryptEngine;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/**
 * Hashes for work orders, templates and evidence (lower-case hex SHA-1), the CRC32 digest of the
 * upload packet (8 lower-case hex digits) and the packet encryption.
 */
public final class CryptoUtil {

	private CryptoUtil() {
	}

	public static String sha1(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
				// Masking and %02x keep leading zeros, so every byte gives two digits and the
				// string is always 40 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String hash(byte[] data) {
		return sha1(data);
	}

	public static String digest(byte[] data) {
		return sha1(data);
	}

	public static String encodeEvidence(byte[] content) {
		return sha1(content);
	}

	public static String crc32(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		// The CRC is padded to eight digits, e.g. 0x1a2b becomes 00001a2b.
		return String.format("%08x", crc.getValue());
	}

	public static byte[] encryptData(byte[] data, byte[] key) {
		return EncryptEngine.encryptData(data, key);
	}

	public static WSecXInterfaceImpl newWSecXInterface(Context context) {
		return new WSecXInterfaceImpl(context);
	}
}
