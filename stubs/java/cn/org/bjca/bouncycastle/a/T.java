// Stand-in for the obfuscated BouncyCastle ASN1Encodable; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

public interface T extends org.bouncycastle.asn1.ASN1Encodable {
}
