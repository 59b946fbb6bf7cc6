// Stand-in for the obfuscated BouncyCastle pkcs.CertificationRequestInfo; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.d;

import cn.org.bjca.bouncycastle.a.T;
import cn.org.bjca.bouncycastle.a.f.d;
import cn.org.bjca.bouncycastle.a.f.k;
import cn.org.bjca.bouncycastle.a.o;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;

public class b extends CertificationRequestInfo implements T {
    public b(k subject, d publicKeyInfo, o attributes) {
        super(subject, publicKeyInfo, attributes == null ? null : ASN1Set.getInstance(attributes));
    }
}
