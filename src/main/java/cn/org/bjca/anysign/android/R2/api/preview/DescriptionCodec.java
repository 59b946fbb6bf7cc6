/*
 * Converts between an int and four big-endian bytes; toInt reads only the first four bytes,
 * masking each to 0..255 so sign extension does not leak into higher bits.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

/**
 * Codes the description int written before each buffered record as 4 big-endian bytes.
 */
public final class DescriptionCodec {

	private DescriptionCodec() {
	}

	public static byte[] toBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static byte[] intToBytes(int value) {
		return toBytes(value);
	}

	public static int toInt(byte[] bytes) {
		return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
	}
}
