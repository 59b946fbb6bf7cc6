/*
 * Supplies the fixed-width byte strings used in the SM2 ZA hash input: the sm2p256v1 coefficients
 * a and b and the base point coordinates from BouncyCastle's GM curve table, plus helpers that
 * turn numbers into bytes.
 */
package cn.org.bjca.wsecx.core;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;

/**
 * Byte forms of the SM2 recommended curve (sm2p256v1) and of numbers, for the ZA value in SM3Digest.
 */
final class SM2Util {
    /**
     * Looked up once when the class loads, and the four curve getters all read from it.
     */
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");

    /** 32 bytes, big-endian, unsigned. */
    static byte[] bigIntegerToBytes(BigInteger n) {
        // Pads with leading zeros to 32 bytes; BigIntegers throws if n needs more than 32 bytes.
        return BigIntegers.asUnsignedByteArray(32, n);
    }

    /** 4 bytes, lowest byte first. */
    static byte[] intToBytes(int n) {
        // For example, 0x0102 gives {0x02, 0x01, 0x00, 0x00}.
        return new byte[]{(byte) n, (byte) (n >>> 8), (byte) (n >>> 16), (byte) (n >>> 24)};
    }

    static byte[] getA() {
        // Field elements encode at the field's fixed width, so a, b, Gx and Gy each come out as 32
        // bytes.
        return SM2.getCurve().getA().getEncoded();
    }

    static byte[] getB() {
        return SM2.getCurve().getB().getEncoded();
    }

    static byte[] getGx() {
        return SM2.getG().getAffineXCoord().getEncoded();
    }

    static byte[] getGy() {
        return SM2.getG().getAffineYCoord().getEncoded();
    }
}
