// Stand-in for the obfuscated BouncyCastle ASN1TaggedObject (used as a parameter type only); hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

public interface s extends af {
}
