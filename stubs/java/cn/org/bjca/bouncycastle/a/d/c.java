// Stand-in for the obfuscated BouncyCastle pkcs.PKCSObjectIdentifiers; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.d;

import cn.org.bjca.bouncycastle.a.ag;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

public final class c {
    /** md2 */
    public static final ag E = new ag(PKCSObjectIdentifiers.md2.getId());
    /** md4 */
    public static final ag F = new ag(PKCSObjectIdentifiers.md4.getId());
    /** md5 */
    public static final ag G = new ag(PKCSObjectIdentifiers.md5.getId());
    /** rsaEncryption */
    public static final ag h_ = new ag(PKCSObjectIdentifiers.rsaEncryption.getId());
    /** id_mgf1 */
    public static final ag i = new ag(PKCSObjectIdentifiers.id_mgf1.getId());
    /** id_RSASSA_PSS */
    public static final ag k_2 = new ag(PKCSObjectIdentifiers.id_RSASSA_PSS.getId());
    /** sha256WithRSAEncryption */
    public static final ag m_ = new ag(PKCSObjectIdentifiers.sha256WithRSAEncryption.getId());
    /** sha384WithRSAEncryption */
    public static final ag n_ = new ag(PKCSObjectIdentifiers.sha384WithRSAEncryption.getId());
    /** sha512WithRSAEncryption */
    public static final ag o_ = new ag(PKCSObjectIdentifiers.sha512WithRSAEncryption.getId());
    /** sha224WithRSAEncryption */
    public static final ag p_ = new ag(PKCSObjectIdentifiers.sha224WithRSAEncryption.getId());
}
