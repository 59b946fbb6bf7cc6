// Stand-in for the obfuscated BouncyCastle crypto.params.ECPrivateKeyParameters; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.f;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;

public class g extends ECPrivateKeyParameters implements a_2 {
    public g(BigInteger d, ECDomainParameters params) {
        super(d, params);
    }

    /** getD */
    public BigInteger b() {
        return getD();
    }

    @Override
    public boolean a() {
        return isPrivate();
    }
}
