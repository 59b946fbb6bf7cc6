// Stand-in for the obfuscated BouncyCastle ASN1ObjectIdentifier; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class ag extends ASN1ObjectIdentifier implements af {
    public ag(String identifier) {
        super(identifier);
    }
}
