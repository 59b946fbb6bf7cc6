// Stand-in for the key-store SDK's BJCAAPI (cn.org.bjca.wireless), a hardware key store that can't be had: a software token in memory (JDK crypto).
package cn.org.bjca.wireless;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.crypto.Cipher;

/**
 * Key slots are named by alias and key use. login(0, pin) opens the user session that key operations need;
 * login(1, pin) checks the admin PIN, which may then reset the user PIN. Both PINs start as DEFAULT_PIN.
 * Only hash algorithm 3 (SHA-1 with RSA) is known to the callers.
 */
public class BJCAAPI {
    public static final String DEFAULT_PIN = "111111";
    private static BJCAAPI instance;

    private final Map<String, Slot> slots = new LinkedHashMap<String, Slot>();
    private String userPin = DEFAULT_PIN;
    private String adminPin = DEFAULT_PIN;
    private boolean userLoggedIn;
    private boolean adminLoggedIn;

    private static class Slot {
        final CertInfo info;
        KeyPair keys;
        Certificate cert;

        Slot(String alias, int keyUse) {
            info = new CertInfo(alias, keyUse);
        }
    }

    public static synchronized BJCAAPI getInstance() {
        if (instance == null)
            instance = new BJCAAPI();
        return instance;
    }

    /** 1 = logged in, 0 = wrong PIN. */
    public int login(int userType, String pin) {
        boolean ok = pin.equals(userType == 1 ? adminPin : userPin);
        if (userType == 1)
            adminLoggedIn = ok;
        else
            userLoggedIn = ok;
        return ok ? 1 : 0;
    }

    /** Sets a new user PIN; needs the admin login. */
    public boolean unLockUserPass(String newUserPin) {
        if (!adminLoggedIn)
            return false;
        userPin = newUserPin;
        return true;
    }

    public boolean changeUserPin(String oldPin, String newPin) {
        if (!userPin.equals(oldPin))
            return false;
        userPin = newPin;
        return true;
    }

    public boolean changeAdminPin(String oldPin, String newPin) {
        if (!adminPin.equals(oldPin))
            return false;
        adminPin = newPin;
        return true;
    }

    public boolean genRSAKey(String alias, int keyUse, int keyLength) throws Exception {
        checkLogin();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(keyLength);
        Slot slot = new Slot(alias, keyUse);
        slot.keys = generator.generateKeyPair();
        slots.put(alias + "/" + keyUse, slot);
        return true;
    }

    /** The certificate must belong to the slot's key. */
    public boolean importCertificate(String alias, int keyUse, byte[] cert) throws Exception {
        checkLogin();
        Slot slot = slot(alias, keyUse);
        Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
        if (!certificate.getPublicKey().equals(slot.keys.getPublic()))
            return false;
        slot.cert = certificate;
        return true;
    }

    /** Takes the first key entry of the PKCS#12 file. */
    public boolean importP12(String alias, int keyUse, byte[] pfx, byte[] pwd) throws Exception {
        checkLogin();
        char[] password = new String(pwd).toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new ByteArrayInputStream(pfx), password);
        for (Enumeration<String> names = store.aliases(); names.hasMoreElements(); ) {
            String name = names.nextElement();
            if (store.isKeyEntry(name)) {
                Slot slot = new Slot(alias, keyUse);
                slot.cert = store.getCertificate(name);
                slot.keys = new KeyPair(slot.cert.getPublicKey(), (PrivateKey) store.getKey(name, password));
                slots.put(alias + "/" + keyUse, slot);
                return true;
            }
        }
        return false;
    }

    /** The raw PKCS#1 v1.5 signature. */
    public byte[] SignedData_Sign(String alias, int keyUse, int hashAlg, byte[] data) throws Exception {
        checkLogin();
        if (hashAlg != 3)
            throw new Exception("unsupported hash algorithm " + hashAlg);
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(slot(alias, keyUse).keys.getPrivate());
        signature.update(data);
        return signature.sign();
    }

    public byte[] priKeyDec(String alias, int keyUse, byte[] data) throws Exception {
        checkLogin();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, slot(alias, keyUse).keys.getPrivate());
        return cipher.doFinal(data);
    }

    public byte[] exportCertificate(String alias, int keyUse) throws Exception {
        Certificate cert = slot(alias, keyUse).cert;
        if (cert == null)
            throw new Exception("no certificate for " + alias);
        return cert.getEncoded();
    }

    /** The public key as a DER PKCS#1 RSAPublicKey. */
    public byte[] exportPubRSA(String alias, int keyUse) throws Exception {
        return SubjectPublicKeyInfo.getInstance(slot(alias, keyUse).keys.getPublic().getEncoded())
                .parsePublicKey().getEncoded("DER");
    }

    public byte[] getRandom(int length) {
        byte[] random = new byte[length];
        new SecureRandom().nextBytes(random);
        return random;
    }

    public Vector getKeysList() {
        Vector<CertInfo> list = new Vector<CertInfo>();
        for (Slot slot : slots.values())
            list.add(slot.info);
        return list;
    }

    /** Ends the sessions; the keys stay in the store. */
    public void finalizeBjapi() {
        userLoggedIn = false;
        adminLoggedIn = false;
    }

    private void checkLogin() throws Exception {
        if (!userLoggedIn)
            throw new Exception("user not logged in");
    }

    private Slot slot(String alias, int keyUse) throws Exception {
        Slot slot = slots.get(alias + "/" + keyUse);
        if (slot == null)
            throw new Exception("no key " + alias + "/" + keyUse);
        return slot;
    }
}
