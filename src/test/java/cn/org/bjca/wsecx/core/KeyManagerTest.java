package cn.org.bjca.wsecx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.org.bjca.wireless.BJCAAPI;

import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;

public class KeyManagerTest {

    @Test
    public void generatedKeySignsTheRequestBuiltFromItsTemplate() throws Exception {
        KeyManager.getInstance();
        assertEquals(13, KeyManager.loginWithPin("000000".getBytes(), 0));
        assertEquals(0, KeyManager.loginWithPin(BJCAAPI.DEFAULT_PIN.getBytes(), 0));
        assertEquals(0, KeyManager.generateRsaKey("signer", 1, 1024));

        // 1024-bit layout of the template: key at 33, signed bytes 4..190, signature at 194
        byte[] request = Base64.decode(KeyManager.buildSignedRsaPublicKey("signer", 1));
        RSAPublicKey key = RSAPublicKey.getInstance(Arrays.copyOfRange(request, 33, 173));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        verifier.update(request, 4, 186);
        assertTrue(verifier.verify(Arrays.copyOfRange(request, 194, request.length)));
        assertEquals(Integer.valueOf(1), KeyManager.getKeyUseByAlias().get("signer"));
    }

    @Test
    public void changedUserPinReplacesTheOldOne() {
        KeyManager.getInstance();
        byte[] oldPin = BJCAAPI.DEFAULT_PIN.getBytes();
        byte[] newPin = "246810".getBytes();
        assertEquals(10, KeyManager.changePin(oldPin, null, 0));
        assertEquals(0, KeyManager.changePin(oldPin, newPin, 0));
        assertEquals(13, KeyManager.loginWithPin(oldPin, 0));
        assertEquals(0, KeyManager.loginWithPin(newPin, 0));
        assertEquals(0, KeyManager.changePin(newPin, oldPin, 0));
    }
}
