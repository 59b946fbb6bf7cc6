// Stand-in for the obfuscated BouncyCastle pkcs.CertificationRequest (fields a = info, b = signature algorithm, c_3 = signature); hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.d;

import java.io.IOException;

import cn.org.bjca.bouncycastle.a.af;
import cn.org.bjca.bouncycastle.a.al;
import cn.org.bjca.bouncycastle.a.b_2;
import cn.org.bjca.bouncycastle.a.c_2;
import cn.org.bjca.bouncycastle.a.l;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class a_2 extends b_2 {
    protected CertificationRequestInfo a;
    protected AlgorithmIdentifier b;
    protected ASN1BitString c_3;

    protected a_2() {
    }

    protected a_2(l seq) {
        CertificationRequest request = CertificationRequest.getInstance(seq);
        a = request.getCertificationRequestInfo();
        b = request.getSignatureAlgorithm();
        c_3 = request.getSignature();
    }

    /** DER encoding */
    public byte[] a() {
        try {
            return getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public af d() {
        c_2 v = new c_2();
        v.add(a);
        v.add(b);
        v.add(c_3);
        return new al(v);
    }

    public byte[] getSignature() {
        return c_3.getBytes();
    }
}
