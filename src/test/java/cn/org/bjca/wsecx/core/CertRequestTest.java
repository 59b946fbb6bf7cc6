/*
 * Builds SM2 PKCS#10 certificate requests with CertRequest and parses them back with Bouncy
 * Castle's ASN.1 classes. The first test checks the subject, the algorithm identifiers, the public
 * key bits and the signature, using SM2SignerTest's verifier. The second uses a key whose y
 * coordinate is short to check that the point is padded to full length and that Bouncy Castle's
 * own SM2Signer accepts the signature. In both tests the signature covers the DER encoding of the
 * request info.
 */
package cn.org.bjca.wsecx.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.junit.Test;

import java.math.BigInteger;

public class CertRequestTest {

    @Test
    public void sm2RequestEncodesAndParsesBackWithAValidSignature() throws Exception {
        // A fresh random key pair from SM2SignerTest on every run.
        AsymmetricCipherKeyPair keys = SM2SignerTest.newKeyPair();
        ECPublicKeyParameters pub = (ECPublicKeyParameters) keys.getPublic();
        CertRequest request = new CertRequest("sm3withsm2",
                new X500Name("CN=Zhang San,O=Example,C=CN"), pub, null, (ECPrivateKeyParameters) keys.getPrivate());

        // getEncoded gives the DER request, which must parse as a CertificationRequest.
        CertificationRequest parsed = CertificationRequest.getInstance(request.getEncoded());
        CertificationRequestInfo info = parsed.getCertificationRequestInfo();
        assertEquals(new X500Name("CN=Zhang San,O=Example,C=CN"), info.getSubject());
        // The three identifiers checked are the signature algorithm, the key algorithm and the
        // curve carried as the key algorithm's parameters.
        assertEquals("1.2.156.10197.1.501", parsed.getSignatureAlgorithm().getAlgorithm().getId());
        assertEquals("1.2.840.10045.2.1", info.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId());
        assertEquals("1.2.156.10197.1.301", info.getSubjectPublicKeyInfo().getAlgorithm().getParameters().toString());
        // CurvePoint encodes the affine coordinates, and the key bits in the request must be
        // exactly those bytes.
        CurvePoint point = new CurvePoint(pub.getQ().getAffineXCoord().toBigInteger(), pub.getQ().getAffineYCoord().toBigInteger());
        assertArrayEquals(point.getEncoded(), info.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
        // The signature over the DER request info is checked with the package's SM2Signer.
        assertTrue(SM2SignerTest.verify(keys, info.getEncoded(ASN1Encoding.DER), parsed.getSignature().getBytes()));
    }

    @Test
    public void keyWithAShortCoordinateIsEncodedWholeAndSignsAsTheStandardSays() throws Exception {
        // d = 107 is the smallest private key whose public y is below 2^248 (31 bytes)
        ECDomainParameters domain = SM2Engine.getDomainParameters();
        BigInteger d = BigInteger.valueOf(107);
        // The public point is d times the generator.
        ECPublicKeyParameters pub = new ECPublicKeyParameters(domain.getG().multiply(d), domain);
        CertRequest request = new CertRequest("sm3withsm2",
                new X500Name("CN=Zhang San,O=Example,C=CN"), pub, null, new ECPrivateKeyParameters(d, domain));

        CertificationRequest parsed = CertificationRequest.getInstance(request.getEncoded());
        CertificationRequestInfo info = parsed.getCertificationRequestInfo();
        // The uncompressed encoding is 0x04 followed by x and y, each padded to the field length,
        // 65 bytes in all. With a 31-byte y, a request that dropped the leading zero would be one
        // byte short and fail here.
        assertArrayEquals(pub.getQ().getEncoded(false), info.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
        // The verifier is Bouncy Castle's SM2Signer with its default settings, not the package's,
        // so the signature must agree with an independent implementation.
        org.bouncycastle.crypto.signers.SM2Signer verifier = new org.bouncycastle.crypto.signers.SM2Signer();
        verifier.init(false, pub);
        byte[] tbs = info.getEncoded(ASN1Encoding.DER);
        verifier.update(tbs, 0, tbs.length);
        assertTrue(verifier.verifySignature(parsed.getSignature().getBytes()));
    }
}
