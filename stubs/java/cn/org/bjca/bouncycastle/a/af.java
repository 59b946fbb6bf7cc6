// Stand-in for the obfuscated BouncyCastle ASN1Primitive; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

public interface af extends T {
}
