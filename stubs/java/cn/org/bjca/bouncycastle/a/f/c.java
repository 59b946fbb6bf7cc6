// Stand-in for the obfuscated BouncyCastle RSAPublicKeyStructure; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.f;

import java.io.IOException;
import java.math.BigInteger;

import cn.org.bjca.bouncycastle.a.T;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;

public class c extends RSAPublicKey implements T {
    public c(BigInteger modulus, BigInteger publicExponent) {
        super(modulus, publicExponent);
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
