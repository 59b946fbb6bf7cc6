// Stand-in for the obfuscated BouncyCastle x509.X509ObjectIdentifiers; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.f;

import cn.org.bjca.bouncycastle.a.ag;

import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;

public final class n {
    /** id_SHA1 */
    public static final ag b_ = new ag(X509ObjectIdentifiers.id_SHA1.getId());
}
