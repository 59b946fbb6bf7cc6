// Stand-in for the obfuscated BouncyCastle ASN1InputStream; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

public class e_2 extends ASN1InputStream {
    public e_2(byte[] input) {
        super(input);
    }

    /** readObject; sequences come back as al and integers as ac, as the callers cast them. */
    public ASN1Primitive a() throws IOException {
        return wrap(readObject());
    }

    static ASN1Primitive wrap(ASN1Primitive obj) {
        if (obj instanceof ASN1Sequence) {
            return al.of((ASN1Sequence) obj);
        }
        if (obj instanceof ASN1Integer && !(obj instanceof ac)) {
            return new ac(((ASN1Integer) obj).getValue());
        }
        return obj;
    }
}
