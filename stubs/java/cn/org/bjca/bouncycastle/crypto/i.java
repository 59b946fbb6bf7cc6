// Stand-in for the obfuscated BouncyCastle crypto.Digest; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto;

public interface i extends org.bouncycastle.crypto.Digest {
}
