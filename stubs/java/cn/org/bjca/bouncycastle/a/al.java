// Stand-in for the obfuscated BouncyCastle DERSequence; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class al extends DERSequence implements l {
    public al(c_2 vector) {
        super(vector);
    }

    private al(ASN1Encodable[] elements) {
        super(elements);
    }

    /** A parsed sequence with its elements in the stand-in types (see e_2). */
    static al of(ASN1Sequence seq) {
        ASN1Encodable[] elements = seq.toArray();
        for (int n = 0; n < elements.length; n++) {
            elements[n] = e_2.wrap(elements[n].toASN1Primitive());
        }
        return new al(elements);
    }

    /** getObjectAt */
    public ASN1Encodable a(int index) {
        return getObjectAt(index);
    }

    /** DER encoding */
    public byte[] b() {
        try {
            return getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int g() {
        return size();
    }

    @Override
    public Enumeration e() {
        return getObjects();
    }
}
