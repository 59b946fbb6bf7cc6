// Stand-in for the obfuscated BouncyCastle util.Arrays; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import org.bouncycastle.util.Arrays;

public final class r {
    /** concatenate; like BouncyCastle's, a null part counts as empty. */
    public static byte[] a(byte[]... parts) {
        byte[] result = new byte[0];
        for (byte[] part : parts) {
            if (part != null) {
                result = Arrays.concatenate(result, part);
            }
        }
        return result;
    }
}
