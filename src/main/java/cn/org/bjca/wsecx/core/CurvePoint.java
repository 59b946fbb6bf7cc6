package cn.org.bjca.wsecx.core;

import cn.org.bjca.bouncycastle.a.P;
import cn.org.bjca.bouncycastle.a.ac;
import cn.org.bjca.bouncycastle.a.af;
import cn.org.bjca.bouncycastle.a.b_2;
import cn.org.bjca.bouncycastle.a.l;
import cn.org.bjca.bouncycastle.a.r;
import cn.org.bjca.bouncycastle.a.s;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * 自定义公钥
 * ASN.1 描述：
 * PublicKey ::= SEQUENCE {
 * x      INTEGER,
 * y      INTEGER
 * }
 */
public final class CurvePoint
        extends b_2 {
    private BigInteger xCoord;
    private BigInteger yCoord;

    private byte encodingType;

    private CurvePoint(l seq) {
        if (seq.g() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.g());
        }
        Enumeration elements = seq.e();
        this.xCoord = ac.a(elements.nextElement()).f();
        this.yCoord = ac.a(elements.nextElement()).f();
    }

    public CurvePoint(BigInteger xCoord, BigInteger yCoord) {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }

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

    private static CurvePoint getInstance(s obj, boolean explicit) {
        return getInstance((Object) l.a(obj, explicit));
    }

    private static CurvePoint getInstance(Object obj) {
        if ((obj instanceof CurvePoint)) {
            return (CurvePoint) obj;
        }
        if (obj instanceof l) {
            return new CurvePoint((l) obj);
        }
        if (obj != null) {
            throw new IllegalArgumentException("Invalid RSAPublicKeyStructure: " + obj.getClass().getName());
        }
        return null;
    }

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

    @Override
    public final af d() {
        byte[] publicKey = r.a(new byte[]{(byte) 4}, trimTo32Bytes(this.xCoord.toByteArray()),
                trimTo32Bytes(this.yCoord.toByteArray()));
        return new P(publicKey);
    }

    public final BigInteger getX() {
        return this.xCoord;
    }

    public final BigInteger getY() {
        return this.yCoord;
    }

    public final byte[] getEncoded() {
        return r.a(new byte[]{(byte) 4}, trimTo32Bytes(xCoord.toByteArray()), trimTo32Bytes(yCoord.toByteArray()));
    }
}
