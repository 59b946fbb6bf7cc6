// Stand-in for the obfuscated BouncyCastle crypto.params.ECDomainParameters; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.f;

import java.math.BigInteger;

import cn.org.bjca.bouncycastle.b.a.e;
import cn.org.bjca.bouncycastle.b.a.j;

import org.bouncycastle.crypto.params.ECDomainParameters;

public class d extends ECDomainParameters {
    public d(e curve, j g, BigInteger n) {
        super(curve, g.point(), n);
    }
}
