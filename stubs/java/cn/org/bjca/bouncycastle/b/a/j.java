// Stand-in for the obfuscated BouncyCastle math.ec.ECPoint; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.b.a;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECPoint;

public class j {
    private final ECPoint point;

    public j(ECPoint point) {
        this.point = point.normalize();
    }

    /** The BouncyCastle point, for the other stand-ins. */
    public ECPoint point() {
        return point;
    }

    /** multiply */
    public j a(BigInteger k) {
        return new j(point.multiply(k));
    }

    /** add */
    public j a(j other) {
        return new j(point.add(other.point));
    }

    /** getX */
    public h b() {
        return new h(point.getCurve().getField().getCharacteristic(), point.getAffineXCoord().toBigInteger());
    }

    /** getY */
    public h c() {
        return new h(point.getCurve().getField().getCharacteristic(), point.getAffineYCoord().toBigInteger());
    }
}
