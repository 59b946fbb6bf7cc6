// Stand-in for the obfuscated BouncyCastle util.Strings; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import org.bouncycastle.util.Strings;

public final class aE {
    /** toUpperCase */
    public static String b(String s) {
        return Strings.toUpperCase(s);
    }
}
