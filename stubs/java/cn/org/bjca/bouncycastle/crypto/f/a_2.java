// Stand-in for the obfuscated BouncyCastle crypto.params.AsymmetricKeyParameter; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.f;

import cn.org.bjca.bouncycastle.crypto.f_2;

public interface a_2 extends f_2 {
    /** isPrivate */
    boolean a();
}
