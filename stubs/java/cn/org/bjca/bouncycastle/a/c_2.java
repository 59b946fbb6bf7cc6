// Stand-in for the obfuscated BouncyCastle ASN1EncodableVector; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import org.bouncycastle.asn1.ASN1EncodableVector;

public class c_2 extends ASN1EncodableVector {
    /** add */
    public void a(T element) {
        add(element);
    }
}
