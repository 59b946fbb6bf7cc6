// Stand-in for the obfuscated BouncyCastle util.encoders.Base64; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.c.a;

import org.bouncycastle.util.encoders.Base64;

public final class a_2 {
    /** decode */
    public static byte[] a(String data) {
        return Base64.decode(data);
    }

    /** encode */
    public static byte[] a(byte[] data) {
        return Base64.encode(data);
    }
}
