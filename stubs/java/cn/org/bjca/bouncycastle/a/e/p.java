// Stand-in for the obfuscated BouncyCastle teletrust.TeleTrusTObjectIdentifiers; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.e;

import cn.org.bjca.bouncycastle.a.ag;

import org.bouncycastle.asn1.teletrust.TeleTrusTObjectIdentifiers;

public final class p {
    /** ripemd160 */
    public static final ag b = new ag(TeleTrusTObjectIdentifiers.ripemd160.getId());
    /** ripemd128 */
    public static final ag c = new ag(TeleTrusTObjectIdentifiers.ripemd128.getId());
    /** ripemd256 */
    public static final ag d = new ag(TeleTrusTObjectIdentifiers.ripemd256.getId());
}
