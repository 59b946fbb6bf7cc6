// Stand-in for the obfuscated BouncyCastle cryptopro.CryptoProObjectIdentifiers; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.a;

import cn.org.bjca.bouncycastle.a.ag;

import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;

public final class a_2 {
    /** gostR3411_94_with_gostR3410_94 */
    public static final ag f = new ag(CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94.getId());
    /** gostR3411_94_with_gostR3410_2001 */
    public static final ag g = new ag(CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001.getId());
}
