/*
 * Holds an elliptic-curve point with two extra byte arrays, paramC and paramD, and converts them
 * to and from a four-element DER sequence in the order x, y, paramC, paramD. It also gives a flat
 * form made of a 0x04 byte, x and y padded to 32 bytes each, then paramD and paramC.
 */
package cn.org.bjca.wsecx.core;

import java.math.BigInteger;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.Arrays;

public final class EcPoint extends ASN1Object
{
	private BigInteger x;
    private BigInteger y;
	private byte paramC[];
	private byte paramD[];

    public EcPoint()
    {
    }

    /**
     * The sequence must have exactly four elements, read in a fixed order. Two integers come
     * first, then two octet strings. Any other size is rejected with its count in the message.
     */
    public EcPoint(ASN1Sequence sequence)
    {
        if(sequence.size() != 4)
        {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        } else
        {
            Enumeration enumeration = sequence.getObjects();
            x = ASN1Integer.getInstance(enumeration.nextElement()).getValue();
            y = ASN1Integer.getInstance(enumeration.nextElement()).getValue();
            paramC = ASN1OctetString.getInstance(enumeration.nextElement()).getOctets();
            paramD = ASN1OctetString.getInstance(enumeration.nextElement()).getOctets();
            return;
        }
    }

    private BigInteger getX()
    {
        return x;
    }

    private BigInteger getY()
    {
        return y;
    }

    @Override
    public final ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new ASN1Integer(x));
        vector.add(new ASN1Integer(y));
        vector.add(new DEROctetString(paramC));
        vector.add(new DEROctetString(paramD));
        return new DERSequence(vector);
    }

    // 0x04 prefix, then x, y, paramD and paramC concatenated
    public final byte[] getEncodedPoint()
    {
        byte prefix[] = {
            4
        };
        // paramD comes before paramC here, the reverse of the sequence order.
        // BigInteger.toByteArray may add a leading zero byte or return fewer bytes, so each
        // coordinate is brought to exactly 32 bytes first.
        return Arrays.concatenate(new byte[][]{prefix, toFixedBytes(x), toFixedBytes(y), paramD, paramC});
    }

    /**
     * Left-pads or trims the value to 32 bytes. For example, a 33-byte array with a leading sign
     * byte of zero loses that byte, and a 31-byte array gets one zero byte in front. A longer
     * array keeps only its last 32 bytes.
     */
    private static byte[] toFixedBytes(BigInteger value)
    {
        byte bytes[] = value.toByteArray();
        byte out[] = new byte[32];
        int len = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - len, out, 32 - len, len);
        return out;
    }
}
