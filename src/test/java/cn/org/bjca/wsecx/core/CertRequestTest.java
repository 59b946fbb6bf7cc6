package cn.org.bjca.wsecx.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.org.bjca.bouncycastle.crypto.b_2;
import cn.org.bjca.bouncycastle.crypto.f.g;
import cn.org.bjca.bouncycastle.crypto.f.h;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.junit.Test;

import java.math.BigInteger;

public class CertRequestTest {

    @Test
    public void sm2RequestEncodesAndParsesBackWithAValidSignature() throws Exception {
        b_2 keys = SM2SignerTest.newKeyPair();
        h pub = (h) keys.a();
        CertRequest request = new CertRequest("sm3withsm2",
                new cn.org.bjca.bouncycastle.a.f.k("CN=Zhang San,O=Example,C=CN"), pub, null, (g) keys.b());

        CertificationRequest parsed = CertificationRequest.getInstance(request.a());
        CertificationRequestInfo info = parsed.getCertificationRequestInfo();
        assertEquals(new X500Name("CN=Zhang San,O=Example,C=CN"), info.getSubject());
        assertEquals("1.2.156.10197.1.501", parsed.getSignatureAlgorithm().getAlgorithm().getId());
        assertEquals("1.2.840.10045.2.1", info.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId());
        assertEquals("1.2.156.10197.1.301", info.getSubjectPublicKeyInfo().getAlgorithm().getParameters().toString());
        CurvePoint point = new CurvePoint(pub.b().b().a(), pub.b().c().a());
        assertArrayEquals(point.getEncoded(), info.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
        assertTrue(SM2SignerTest.verify(keys, info.getEncoded(ASN1Encoding.DER), parsed.getSignature().getBytes()));
    }

    @Test
    public void keyWithAShortCoordinateIsEncodedWholeAndSignsAsTheStandardSays() throws Exception {
        // d = 107 is the smallest private key whose public y is below 2^248 (31 bytes)
        ECDomainParameters domain = SM2Engine.getDomainParameters();
        BigInteger d = BigInteger.valueOf(107);
        h pub = new h(domain.getG().multiply(d), domain);
        CertRequest request = new CertRequest("sm3withsm2",
                new cn.org.bjca.bouncycastle.a.f.k("CN=Zhang San,O=Example,C=CN"), pub, null, new g(d, domain));

        CertificationRequest parsed = CertificationRequest.getInstance(request.a());
        CertificationRequestInfo info = parsed.getCertificationRequestInfo();
        assertArrayEquals(pub.getQ().getEncoded(false), info.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
        org.bouncycastle.crypto.signers.SM2Signer verifier = new org.bouncycastle.crypto.signers.SM2Signer();
        verifier.init(false, pub);
        byte[] tbs = info.getEncoded(ASN1Encoding.DER);
        verifier.update(tbs, 0, tbs.length);
        assertTrue(verifier.verifySignature(parsed.getSignature().getBytes()));
    }
}
