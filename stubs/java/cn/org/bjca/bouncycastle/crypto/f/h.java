// Stand-in for the obfuscated BouncyCastle crypto.params.ECPublicKeyParameters; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.f;

import cn.org.bjca.bouncycastle.b.a.j;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

public class h extends ECPublicKeyParameters implements a_2 {
    public h(ECPoint q, ECDomainParameters params) {
        super(q, params);
    }

    /** getQ */
    public j b() {
        return new j(getQ());
    }

    @Override
    public boolean a() {
        return isPrivate();
    }
}
