// Stand-in for the obfuscated BouncyCastle crypto.Signer; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto;

public interface o {
    /** reset */
    void a();

    /** update */
    void a(byte input);

    /** init */
    void a(boolean forSigning, f_2 param);

    /** update */
    void a(byte[] input, int inOff, int length);

    /** verifySignature */
    boolean a(byte[] signature);

    /** generateSignature */
    byte[] b() throws k;
}
