/*
 * Holds a curve point as two non-negative BigInteger coordinates, built from x and y directly,
 * from an ASN.1 sequence of two INTEGERs, or from a buffer whose first byte is skipped and whose
 * next two 32-byte runs are x and y. toASN1Primitive and getEncoded both write it back as a 0x04
 * byte followed by x and y, each fitted to exactly 32 bytes. toASN1Primitive wraps that 65-byte
 * string in a DER BIT STRING; getEncoded returns the raw bytes.
 */
package cn.org.bjca.wsecx.core;

import java.math.BigInteger;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.util.Arrays;

/**
 * 自定义公钥
 * ASN.1 描述：
 * PublicKey ::= SEQUENCE {
 * x      INTEGER,
 * y      INTEGER
 * }
 */
public final class CurvePoint
        extends ASN1Object {
    private BigInteger xCoord;
    private BigInteger yCoord;

    private byte encodingType;

    /**
     * The sequence must hold exactly two elements, each accepted by ASN1Integer.getInstance, and
     * they are read in order as x, then y.
     */
    private CurvePoint(ASN1Sequence seq) {
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        Enumeration elements = seq.getObjects();
        this.xCoord = ASN1Integer.getInstance(elements.nextElement()).getValue();
        this.yCoord = ASN1Integer.getInstance(elements.nextElement()).getValue();
    }

    public CurvePoint(BigInteger xCoord, BigInteger yCoord) {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }

    /**
     * pKey must hold at least 65 bytes: bytes 1..32 become x, 33..64 become y, and byte 0 is never
     * read. The zero at index 0 of each 33-byte array stops BigInteger from reading a set top bit
     * as a sign, so the coordinates always come out non-negative.
     */
    public CurvePoint(byte[] pKey) {
        byte[] x = new byte[33];
        byte[] y = new byte[33];
        x[0] = 0;
        y[0] = 0;
        System.arraycopy(pKey, 1, x, 1, 32);
        System.arraycopy(pKey, 33, y, 1, 32);
        this.xCoord = new BigInteger(x);
        this.yCoord = new BigInteger(y);
    }

    private static CurvePoint getInstance(ASN1TaggedObject obj, boolean explicit) {
        return getInstance((Object) ASN1Sequence.getInstance(obj, explicit));
    }

    /**
     * Returns a CurvePoint unchanged, parses an ASN1Sequence, maps null to null and rejects any
     * other type.
     */
    private static CurvePoint getInstance(Object obj) {
        if ((obj instanceof CurvePoint)) {
            return (CurvePoint) obj;
        }
        if (obj instanceof ASN1Sequence) {
            return new CurvePoint((ASN1Sequence) obj);
        }
        if (obj != null) {
            throw new IllegalArgumentException("Invalid RSAPublicKeyStructure: " + obj.getClass().getName());
        }
        return null;
    }

    /**
     * Fits a BigInteger.toByteArray result to 32 bytes. A 33-byte array carries a leading sign
     * byte, which is dropped. Shorter arrays are left-padded with zeros, so a 31-byte value lands
     * at offsets 1..31. A 32-byte array is returned as is, and values needing more than 33 bytes
     * make arraycopy throw.
     */
    private static byte[] trimTo32Bytes(byte[] b) {
        byte[] temp = null;
        if (b.length != 32) {

            switch (b.length) {
                case 33:
                    temp = new byte[32];
                    System.arraycopy(b, 1, temp, 0, 32);
                    break;
                default:
                    temp = new byte[32];
                    System.arraycopy(b, 0, temp, 32 - b.length, b.length);
                    break;
            }

        } else {
            temp = b;
        }
        return temp;
    }

    /**
     * The output is always 65 bytes, because both coordinates pass through trimTo32Bytes.
     */
    @Override
    public final ASN1Primitive toASN1Primitive() {
        byte[] publicKey = Arrays.concatenate(new byte[]{(byte) 4}, trimTo32Bytes(this.xCoord.toByteArray()),
                trimTo32Bytes(this.yCoord.toByteArray()));
        return new DERBitString(publicKey);
    }

    public final BigInteger getX() {
        return this.xCoord;
    }

    public final BigInteger getY() {
        return this.yCoord;
    }

    public final byte[] getEncoded() {
        return Arrays.concatenate(new byte[]{(byte) 4}, trimTo32Bytes(xCoord.toByteArray()), trimTo32Bytes(yCoord.toByteArray()));
    }
}
