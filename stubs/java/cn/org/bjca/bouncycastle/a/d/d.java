// Stand-in for the obfuscated BouncyCastle pkcs.RSASSAPSSparams; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.d;

import cn.org.bjca.bouncycastle.a.T;
import cn.org.bjca.bouncycastle.a.ac;
import cn.org.bjca.bouncycastle.a.f.a_2;

import org.bouncycastle.asn1.pkcs.RSASSAPSSparams;

public class d extends RSASSAPSSparams implements T {
    public d(a_2 hashAlgorithm, a_2 maskGenAlgorithm, ac saltLength, ac trailerField) {
        super(hashAlgorithm, maskGenAlgorithm, saltLength, trailerField);
    }
}
