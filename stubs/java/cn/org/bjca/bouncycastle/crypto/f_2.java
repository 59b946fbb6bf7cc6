// Stand-in for the obfuscated BouncyCastle crypto.CipherParameters; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto;

public interface f_2 extends org.bouncycastle.crypto.CipherParameters {
}
