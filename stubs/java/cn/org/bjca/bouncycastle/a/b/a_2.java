// Stand-in for the obfuscated BouncyCastle nist.NISTObjectIdentifiers; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.b;

import cn.org.bjca.bouncycastle.a.ag;

import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;

public final class a_2 {
    /** id_sha256 */
    public static final ag b = new ag(NISTObjectIdentifiers.id_sha256.getId());
    /** id_sha384 */
    public static final ag c = new ag(NISTObjectIdentifiers.id_sha384.getId());
    /** id_sha512 */
    public static final ag d = new ag(NISTObjectIdentifiers.id_sha512.getId());
    /** id_sha224 */
    public static final ag e = new ag(NISTObjectIdentifiers.id_sha224.getId());
    /** dsa_with_sha224 */
    public static final ag w = new ag(NISTObjectIdentifiers.dsa_with_sha224.getId());
    /** dsa_with_sha256 */
    public static final ag x = new ag(NISTObjectIdentifiers.dsa_with_sha256.getId());
}
