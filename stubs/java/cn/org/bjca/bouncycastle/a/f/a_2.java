// Stand-in for the obfuscated BouncyCastle x509.AlgorithmIdentifier; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.f;

import cn.org.bjca.bouncycastle.a.T;
import cn.org.bjca.bouncycastle.a.ag;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class a_2 extends AlgorithmIdentifier implements T {
    public a_2(ag algorithm) {
        super(algorithm);
    }

    public a_2(ag algorithm, T parameters) {
        super(algorithm, parameters);
    }
}
