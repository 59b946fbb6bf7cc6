// Stand-in for the obfuscated BouncyCastle DERBitString; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import org.bouncycastle.asn1.DERBitString;

public class P extends DERBitString implements af {
    public P(byte[] data) {
        super(data);
    }
}
