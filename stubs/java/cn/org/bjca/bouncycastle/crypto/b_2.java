// Stand-in for the obfuscated BouncyCastle crypto.AsymmetricCipherKeyPair; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto;

import cn.org.bjca.bouncycastle.crypto.f.g;
import cn.org.bjca.bouncycastle.crypto.f.h;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;

public class b_2 extends AsymmetricCipherKeyPair {
    public b_2(h publicKey, g privateKey) {
        super(publicKey, privateKey);
    }

    /** getPublic */
    public f_2 a() {
        return (f_2) getPublic();
    }

    /** getPrivate */
    public f_2 b() {
        return (f_2) getPrivate();
    }
}
