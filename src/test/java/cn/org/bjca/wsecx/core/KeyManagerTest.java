/*
 * Exercises KeyManager's static key store: PIN login and change, RSA key generation with a signed
 * PKCS#10 request for each template length, certificate import that must match the key, PKCS#12
 * import with private-key decryption, and resetting the user PIN with a dated admin password. Each
 * test calls getInstance first and then works through the static calls. Tests that change the user
 * PIN set it back to BJCAAPI.DEFAULT_PIN, so the tests that log in with it still pass in any
 * order. Return code 0 means success; the tests also check the other codes the calls give.
 */
package cn.org.bjca.wsecx.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.org.bjca.wireless.BJCAAPI;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Date;

import javax.crypto.Cipher;

public class KeyManagerTest {

    @Test
    public void generatedKeySignsTheRequestBuiltFromItsTemplate() throws Exception {
        KeyManager.getInstance();
        // A wrong PIN gives 13 and the default one gives 0; the key calls below follow the
        // successful login.
        assertEquals(13, KeyManager.loginWithPin("000000".getBytes(), 0));
        assertEquals(0, KeyManager.loginWithPin(BJCAAPI.DEFAULT_PIN.getBytes(), 0));
        // each key length that has a template gives a PKCS#10 request signed by the key it carries
        for (int keyLength : new int[] {512, 1024, 2048}) {
            // Every length reuses alias "signer" with use 1.
            assertEquals(0, KeyManager.generateRsaKey("signer", 1, keyLength));
            // The request comes back in Base64 and must verify with the public key it carries,
            // which shows the generated private key signed it.
            PKCS10CertificationRequest request = new PKCS10CertificationRequest(
                    Base64.decode(KeyManager.buildSignedRsaPublicKey("signer", 1)));
            assertTrue(request.isSignatureValid(
                    new JcaContentVerifierProviderBuilder().build(request.getSubjectPublicKeyInfo())));
        }
        // The alias maps to the use number it was generated with.
        assertEquals(Integer.valueOf(1), KeyManager.getKeyUseByAlias().get("signer"));
    }

    @Test
    public void changedUserPinReplacesTheOldOne() {
        KeyManager.getInstance();
        byte[] oldPin = BJCAAPI.DEFAULT_PIN.getBytes();
        byte[] newPin = "246810".getBytes();
        // A null new PIN is refused with 10 and leaves the old PIN in force, as the next change
        // from it succeeds.
        assertEquals(10, KeyManager.changePin(oldPin, null, 0));
        assertEquals(0, KeyManager.changePin(oldPin, newPin, 0));
        assertEquals(13, KeyManager.loginWithPin(oldPin, 0));
        assertEquals(0, KeyManager.loginWithPin(newPin, 0));
        // Restores the default PIN for the other tests.
        assertEquals(0, KeyManager.changePin(newPin, oldPin, 0));
    }

    @Test
    public void importedCertificateMustMatchTheKeyAndIsExported() throws Exception {
        KeyManager.getInstance();
        assertEquals(0, KeyManager.loginWithPin(BJCAAPI.DEFAULT_PIN.getBytes(), 0));
        assertEquals(0, KeyManager.generateRsaKey("certified", 2, 1024));
        // A freshly generated key has no certificate yet.
        assertNull(KeyManager.exportCertificate("certified", 2));

        // The key's public half is taken from its own signed request.
        PublicKey publicKey = new JcaPKCS10CertificationRequest(
                Base64.decode(KeyManager.buildSignedRsaPublicKey("certified", 2))).getPublicKey();
        KeyPair ca = newRsaKeyPair();
        // A certificate for a different key is rejected with 22.
        assertEquals(22, KeyManager.importCertificate("certified", 2, certificate(ca.getPublic(), ca.getPrivate()).getEncoded()));
        // This certificate carries the generated public key and is issued by the test CA.
        byte[] cert = certificate(publicKey, ca.getPrivate()).getEncoded();
        assertEquals(0, KeyManager.importCertificate("certified", 2, cert));
        assertArrayEquals(cert, KeyManager.exportCertificate("certified", 2));
    }

    @Test
    public void importedP12KeyDecryptsWhatItsCertificateEncrypts() throws Exception {
        KeyManager.getInstance();
        assertEquals(0, KeyManager.loginWithPin(BJCAAPI.DEFAULT_PIN.getBytes(), 0));
        KeyPair keys = newRsaKeyPair();
        Certificate cert = certificate(keys.getPublic(), keys.getPrivate());
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        p12.load(null, null);
        // An in-memory PKCS#12 holding the private key and its self-signed certificate under one
        // password.
        p12.setKeyEntry("key", keys.getPrivate(), "p12pass".toCharArray(), new Certificate[] {cert});
        ByteArrayOutputStream pfx = new ByteArrayOutputStream();
        p12.store(pfx, "p12pass".toCharArray());

        assertEquals(22, KeyManager.importP12("imported", 2, pfx.toByteArray(), "wrong".getBytes()));
        assertEquals(0, KeyManager.importP12("imported", 2, pfx.toByteArray(), "p12pass".getBytes()));
        assertArrayEquals(cert.getEncoded(), KeyManager.exportCertificate("imported", 2));

        // Encrypts with the certificate's public key outside KeyManager; only the imported private
        // key gives the plaintext back, and an unknown alias yields null.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
        byte[] envelope = cipher.doFinal("session key".getBytes());
        assertEquals("session key", new String(KeyManager.decryptWithPrivateKey(envelope, "imported", 2)));
        assertNull(KeyManager.decryptWithPrivateKey(envelope, "missing", 2));
    }

    @Test
    public void datedAdminPasswordResetsTheUserPinUntilItExpires() {
        KeyManager manager = KeyManager.getInstance();
        byte[] newPin = "135790".getBytes();
        // An expired date is refused and the PIN stays unchanged, so logging in with the new PIN
        // gives 13.
        assertFalse(manager.verifyDatedPassword(datedPassword("20000101"), newPin));
        assertEquals(13, KeyManager.loginWithPin(newPin, 0));

        // A future date is accepted and sets the user PIN to newPin.
        assertTrue(manager.verifyDatedPassword(datedPassword("20991231"), newPin));
        assertEquals(0, KeyManager.loginWithPin(newPin, 0));
        // Puts the default PIN back for the other tests.
        assertEquals(0, KeyManager.changePin(newPin, BJCAAPI.DEFAULT_PIN.getBytes(), 0));
    }

    // Expiry date, one separator byte and the admin PIN, XORed with the key KeyManager uses
    private static byte[] datedPassword(String expiry) {
        // The key has nine bytes and the loop masks only that many. For an eight-digit date that
        // covers the date and the separator, and the admin PIN follows unchanged.
        byte[] plain = (expiry + "-" + BJCAAPI.DEFAULT_PIN).getBytes();
        byte[] key = "ACMEAdmin".getBytes();
        for (int i = 0; i < key.length; i++)
            plain[i] ^= key[i];
        return plain;
    }

    private static KeyPair newRsaKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024-bit RSA pairs used as the test CA and as the PKCS#12 key.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static Certificate certificate(PublicKey subjectKey, PrivateKey issuerKey) throws Exception {
        // Issuer and subject share one name. The certificate has serial 1, is valid from now for
        // one day (86 400 000 ms) and is signed with SHA256withRSA by issuerKey; when issuerKey
        // pairs with subjectKey, the result is self-signed.
        X500Name name = new X500Name("CN=Test,C=CN");
        byte[] der = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 86400000L), name, subjectKey)
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)).getEncoded();
        // Parsed again through CertificateFactory so the method returns a
        // java.security.cert.Certificate.
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }
}
