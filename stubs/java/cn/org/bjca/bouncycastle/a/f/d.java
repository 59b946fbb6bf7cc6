// Stand-in for the obfuscated BouncyCastle x509.SubjectPublicKeyInfo; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.f;

import cn.org.bjca.bouncycastle.a.T;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class d extends SubjectPublicKeyInfo implements T {
    public d(AlgorithmIdentifier algorithm, byte[] publicKey) {
        super(algorithm, publicKey);
    }
}
