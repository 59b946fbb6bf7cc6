package cn.org.bjca.wsecx.core;

import cn.org.bjca.bouncycastle.a.ac;
import cn.org.bjca.bouncycastle.a.af;
import cn.org.bjca.bouncycastle.a.ah;
import cn.org.bjca.bouncycastle.a.al;
import cn.org.bjca.bouncycastle.a.b_2;
import cn.org.bjca.bouncycastle.a.c_2;
import cn.org.bjca.bouncycastle.a.r;

import java.math.BigInteger;
import java.util.Enumeration;

public final class EcPoint extends b_2
{
	private BigInteger x;
    private BigInteger y;
	private byte paramC[];
	private byte paramD[];

    public EcPoint()
    {
    }

    /**
     * Requires exactly four elements, read in this order: x, y, paramC and paramD. Any other count
     * throws with the size in the message.
     */
    public EcPoint(cn.org.bjca.bouncycastle.a.l sequence)
    {
        if(sequence.g() != 4)
        {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.g());
        } else
        {
            Enumeration enumeration = sequence.e();
            x = ac.a(enumeration.nextElement()).f();
            y = ac.a(enumeration.nextElement()).f();
            paramC = cn.org.bjca.bouncycastle.a.i.a(enumeration.nextElement()).g();
            paramD = cn.org.bjca.bouncycastle.a.i.a(enumeration.nextElement()).g();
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
    public final af d()
    {
        // Writes the fields back in the same order the sequence constructor reads them, so a
        // decode followed by an encode round-trips.
        c_2 vector = new c_2();
        vector.a(new ac(x));
        vector.a(new ac(y));
        vector.a(new ah(paramC));
        vector.a(new ah(paramD));
        return new al(vector);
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
        return r.a(prefix, toFixedBytes(x), toFixedBytes(y), paramD, paramC);
    }

    private static byte[] toFixedBytes(BigInteger value)
    {
        byte bytes[] = value.toByteArray();
        byte out[] = new byte[32];
        int len = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - len, out, 32 - len, len);
        return out;
    }
}
