// Stand-in for the obfuscated BouncyCastle crypto.CryptoException; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto;

import org.bouncycastle.crypto.CryptoException;

public class k extends CryptoException {
    public k(String message) {
        super(message);
    }
}
