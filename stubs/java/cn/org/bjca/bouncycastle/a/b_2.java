// Stand-in for the obfuscated BouncyCastle ASN1Object: d() gives the primitive form; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;

public abstract class b_2 extends ASN1Object implements T {
    public abstract af d();

    @Override
    public ASN1Primitive toASN1Primitive() {
        return d().toASN1Primitive();
    }
}
