// Stand-in for the obfuscated BouncyCastle x509.DigestInfo; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.f;

import java.io.IOException;

import cn.org.bjca.bouncycastle.a.T;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.x509.DigestInfo;

public class b extends DigestInfo implements T {
    public b(a_2 algorithm, byte[] digest) {
        super(algorithm, digest);
    }

    /** DER encoding */
    public byte[] b() {
        try {
            return getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
