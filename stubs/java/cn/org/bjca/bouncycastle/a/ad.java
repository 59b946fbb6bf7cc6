// Stand-in for the obfuscated BouncyCastle DERNull; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERNull;

public class ad extends ASN1Object implements af {
    /** INSTANCE */
    public static final ad a = new ad();

    @Override
    public ASN1Primitive toASN1Primitive() {
        return DERNull.INSTANCE;
    }
}
