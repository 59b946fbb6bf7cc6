// Stand-in for the obfuscated BouncyCastle math.ec.ECPoint.Fp; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.b.a;

public class l extends j {
    public l(e curve, h x, h y) {
        super(curve.createPoint(x.a(), y.a()));
    }
}
