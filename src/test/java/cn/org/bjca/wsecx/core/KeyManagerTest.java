package cn.org.bjca.wsecx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.org.bjca.wireless.BJCAAPI;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class KeyManagerTest {

    @Test
    public void generatedKeySignsTheRequestBuiltFromItsTemplate() throws Exception {
        KeyManager.getInstance();
        assertEquals(13, KeyManager.loginWithPin("000000".getBytes(), 0));
        assertEquals(0, KeyManager.loginWithPin(BJCAAPI.DEFAULT_PIN.getBytes(), 0));
        assertEquals(0, KeyManager.generateRsaKey("signer", 1, 1024));

        CertificationRequest request = CertificationRequest.getInstance(
                Base64.decode(KeyManager.buildSignedRsaPublicKey("signer", 1)));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                request.getCertificationRequestInfo().getSubjectPublicKeyInfo().getEncoded(ASN1Encoding.DER)));
        // the token signs the request info together with the signature algorithm that follows it
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(key);
        verifier.update(Arrays.concatenate(request.getCertificationRequestInfo().getEncoded(ASN1Encoding.DER),
                request.getSignatureAlgorithm().getEncoded(ASN1Encoding.DER)));
        assertTrue(verifier.verify(request.getSignature().getBytes()));
        assertEquals(Integer.valueOf(1), KeyManager.getKeyUseByAlias().get("signer"));
    }
}
