// Stand-in for the obfuscated BouncyCastle ASN1Set (used as a parameter type only); hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

public interface o extends af {
}
