// Stand-in for the obfuscated BouncyCastle DEROutputStream; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;

public class aj {
    private final OutputStream out;

    public aj(OutputStream out) {
        this.out = out;
    }

    /** writeObject */
    public void a(ASN1Encodable obj) throws IOException {
        out.write(obj.toASN1Primitive().getEncoded(ASN1Encoding.DER));
    }
}
