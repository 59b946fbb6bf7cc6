// Stand-in for the obfuscated BouncyCastle oiw.OIWObjectIdentifiers; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.c;

import cn.org.bjca.bouncycastle.a.ag;

import org.bouncycastle.internal.asn1.oiw.OIWObjectIdentifiers;

public final class a_2 {
    /** idSHA1 */
    public static final ag e = new ag(OIWObjectIdentifiers.idSHA1.getId());
    /** dsaWithSHA1 */
    public static final ag f = new ag(OIWObjectIdentifiers.dsaWithSHA1.getId());
    /** sha1WithRSA */
    public static final ag g = new ag(OIWObjectIdentifiers.sha1WithRSA.getId());
}
