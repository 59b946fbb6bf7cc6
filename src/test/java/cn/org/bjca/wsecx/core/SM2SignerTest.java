/*
 * Round-trips the SM2 signer and engine over fresh key pairs from SM2Engine's domain parameters:
 * SM3 signatures are checked against the signed and an altered message, and encryption is
 * decrypted through both init overloads.
 */
package cn.org.bjca.wsecx.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.junit.Test;

import java.security.SecureRandom;

public class SM2SignerTest {

    /**
     * Each call makes a new random key pair on the SM2 curve, so the tests share no keys.
     */
    static AsymmetricCipherKeyPair newKeyPair() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(SM2Engine.getDomainParameters(), new SecureRandom()));
        return generator.generateKeyPair();
    }

    /**
     * Builds a separate verifier for each check, so no state from signing or from an earlier check
     * carries over.
     */
    static boolean verify(AsymmetricCipherKeyPair keys, byte[] message, byte[] signature) {
        SM2Signer verifier = new SM2Signer(new SM3Digest());
        verifier.initWithKeys(false, false, keys.getPrivate(), keys.getPublic());
        verifier.updateDigest(message);
        verifier.update(signature, 0, signature.length);
        return verifier.verifySignature(signature);
    }

    @Test
    public void signatureVerifiesOnlyForTheSignedMessage() throws Exception {
        AsymmetricCipherKeyPair keys = newKeyPair();
        byte[] message = "message digest".getBytes();

        SM2Signer signer = new SM2Signer(new SM3Digest());
        signer.initWithKeys(true, true, (ECPrivateKeyParameters) keys.getPrivate(), (ECPublicKeyParameters) keys.getPublic());
        signer.update(message, 0, message.length);
        byte[] signature = signer.generateSignature();

        assertTrue(verify(keys, message, signature));
        // The message differs only in the case of its last letter, and that alone must make
        // verification fail.
        assertFalse(verify(keys, "message digesT".getBytes(), signature));
    }

    @Test
    public void encryptedMessageDecryptsWithThePrivateKey() throws Exception {
        AsymmetricCipherKeyPair keys = newKeyPair();
        // The message is 48 bytes long, so encryption needs more than one 32-byte key stream
        // block.
        byte[] message = "longer than the 32 bytes of one key stream block".getBytes();
        SM2Engine engine = new SM2Engine();
        // The five-argument init names the mode and passes only the key that mode uses: the public
        // key to encrypt, the private key to decrypt.
        engine.init(true, false, null, (ECPublicKeyParameters) keys.getPublic(), null);
        byte[] encrypted = engine.processBlock(message, 0, message.length);
        engine.init(false, true, (ECPrivateKeyParameters) keys.getPrivate(), null, null);
        assertArrayEquals(message, engine.processBlock(encrypted, 0, encrypted.length));

        // the same through the cipher's own init, which takes the one key that the mode needs
        engine.init(true, keys.getPublic());
        encrypted = engine.processBlock(message, 0, message.length);
        engine.init(false, keys.getPrivate());
        assertArrayEquals(message, engine.processBlock(encrypted, 0, encrypted.length));
    }
}
