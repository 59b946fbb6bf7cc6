// Stand-in for the obfuscated BouncyCastle math.ec.ECCurve.Fp; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.b.a;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECCurve;

public class e extends ECCurve.Fp {
    public e(BigInteger q, BigInteger a, BigInteger b) {
        super(q, a, b);
    }
}
