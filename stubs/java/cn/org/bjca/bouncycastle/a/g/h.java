// Stand-in for the obfuscated BouncyCastle x9.X9ObjectIdentifiers; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.g;

import cn.org.bjca.bouncycastle.a.ag;

import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

public final class h {
    /** ecdsa_with_SHA1 */
    public static final ag i = new ag(X9ObjectIdentifiers.ecdsa_with_SHA1.getId());
    /** ecdsa_with_SHA224 */
    public static final ag m = new ag(X9ObjectIdentifiers.ecdsa_with_SHA224.getId());
    /** ecdsa_with_SHA256 */
    public static final ag n = new ag(X9ObjectIdentifiers.ecdsa_with_SHA256.getId());
    /** ecdsa_with_SHA384 */
    public static final ag o = new ag(X9ObjectIdentifiers.ecdsa_with_SHA384.getId());
    /** ecdsa_with_SHA512 */
    public static final ag p = new ag(X9ObjectIdentifiers.ecdsa_with_SHA512.getId());
    /** id_dsa */
    public static final ag V = new ag(X9ObjectIdentifiers.id_dsa.getId());
    /** id_dsa_with_sha1 */
    public static final ag W = new ag(X9ObjectIdentifiers.id_dsa_with_sha1.getId());
}
