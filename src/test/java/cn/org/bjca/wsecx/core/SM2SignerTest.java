package cn.org.bjca.wsecx.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.org.bjca.bouncycastle.crypto.b_2;
import cn.org.bjca.bouncycastle.crypto.f.g;
import cn.org.bjca.bouncycastle.crypto.f.h;

import org.junit.Test;

import java.security.SecureRandom;

public class SM2SignerTest {

    static b_2 newKeyPair() {
        cn.org.bjca.bouncycastle.crypto.c.a_2 generator = new cn.org.bjca.bouncycastle.crypto.c.a_2();
        generator.a(new cn.org.bjca.bouncycastle.crypto.f.e(SM2Engine.getDomainParameters(), new SecureRandom()));
        return generator.a();
    }

    static boolean verify(b_2 keys, byte[] message, byte[] signature) {
        SM2Signer verifier = new SM2Signer(new SM3Digest());
        verifier.initWithKeys(false, false, keys.b(), keys.a());
        verifier.updateDigest(message);
        verifier.a(signature, 0, signature.length);
        return verifier.a(signature);
    }

    @Test
    public void signatureVerifiesOnlyForTheSignedMessage() throws Exception {
        b_2 keys = newKeyPair();
        byte[] message = "message digest".getBytes();

        SM2Signer signer = new SM2Signer(new SM3Digest());
        signer.initWithKeys(true, true, (g) keys.b(), (h) keys.a());
        signer.a(message, 0, message.length);
        byte[] signature = signer.b();

        assertTrue(verify(keys, message, signature));
        assertFalse(verify(keys, "message digesT".getBytes(), signature));
    }

    @Test
    public void encryptedMessageDecryptsWithThePrivateKey() throws Exception {
        b_2 keys = newKeyPair();
        byte[] message = "longer than the 32 bytes of one key stream block".getBytes();
        SM2Engine engine = new SM2Engine();
        engine.init(true, false, null, (h) keys.a(), null);
        byte[] encrypted = engine.processBlock(message, 0, message.length);
        engine.init(false, true, (g) keys.b(), null, null);
        assertArrayEquals(message, engine.processBlock(encrypted, 0, encrypted.length));
    }
}
