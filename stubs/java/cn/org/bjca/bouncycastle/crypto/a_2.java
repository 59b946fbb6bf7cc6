// Stand-in for the obfuscated BouncyCastle crypto.AsymmetricBlockCipher (with the SM2 engine's key-and-digest init); hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto;

import cn.org.bjca.bouncycastle.crypto.f.g;
import cn.org.bjca.bouncycastle.crypto.f.h;

public interface a_2 {
    /** init */
    void a(boolean forEncryption, f_2 param);

    /** init with both keys and the digest */
    void a(boolean forEncryption, boolean usePublicKey, g privateKey, h publicKey, i digest);

    /** processBlock */
    byte[] a(byte[] in, int inOff, int inLen) throws k;

    /** getInputBlockSize */
    int a();

    /** getOutputBlockSize */
    int b();

    default void init(boolean forEncryption, f_2 param) {
        a(forEncryption, param);
    }

    default void init(boolean forEncryption, boolean usePublicKey, g privateKey, h publicKey, i digest) {
        a(forEncryption, usePublicKey, privateKey, publicKey, digest);
    }

    default byte[] processBlock(byte[] in, int inOff, int inLen) throws k {
        return a(in, inOff, inLen);
    }
}
