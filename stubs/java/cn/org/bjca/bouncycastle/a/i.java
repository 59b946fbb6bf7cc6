// Stand-in for the obfuscated BouncyCastle ASN1OctetString; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import org.bouncycastle.asn1.ASN1OctetString;

public interface i extends af {
    /** getOctets */
    byte[] g();

    /** getInstance */
    static i a(Object obj) {
        return obj instanceof i ? (i) obj : new ah(ASN1OctetString.getInstance(obj).getOctets());
    }
}
