// Stand-in for the obfuscated BouncyCastle crypto.generators.ECKeyPairGenerator; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.c;

import cn.org.bjca.bouncycastle.crypto.b_2;
import cn.org.bjca.bouncycastle.crypto.f.e;
import cn.org.bjca.bouncycastle.crypto.f.g;
import cn.org.bjca.bouncycastle.crypto.f.h;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

public class a_2 extends ECKeyPairGenerator {
    /** init */
    public void a(e params) {
        init(params);
    }

    /** generateKeyPair */
    public b_2 a() {
        AsymmetricCipherKeyPair pair = generateKeyPair();
        ECPublicKeyParameters pub = (ECPublicKeyParameters) pair.getPublic();
        ECPrivateKeyParameters priv = (ECPrivateKeyParameters) pair.getPrivate();
        return new b_2(new h(pub.getQ(), pub.getParameters()), new g(priv.getD(), priv.getParameters()));
    }
}
