// Stand-in for the obfuscated BouncyCastle ASN1Integer; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;

public class ac extends ASN1Integer implements af {
    public ac(BigInteger value) {
        super(value);
    }

    public ac(long value) {
        super(value);
    }

    /** getInstance */
    public static ac a(Object obj) {
        return obj instanceof ac ? (ac) obj : new ac(ASN1Integer.getInstance(obj).getValue());
    }

    /** getPositiveValue */
    public BigInteger e() {
        return getPositiveValue();
    }

    /** getValue */
    public BigInteger f() {
        return getValue();
    }
}
