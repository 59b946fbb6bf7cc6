// Stand-in for the obfuscated BouncyCastle ASN1Sequence; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

public interface l extends af {
    /** size */
    int g();

    /** getObjects */
    Enumeration e();

    /** getInstance(tagged, explicit) */
    static l a(s obj, boolean explicit) {
        return al.of(ASN1Sequence.getInstance(ASN1TaggedObject.getInstance(obj), explicit));
    }
}
