// Stand-in for the obfuscated BouncyCastle crypto.digests.GeneralDigest (its block hooks); hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.digests;

import cn.org.bjca.bouncycastle.crypto.i;

public abstract class a_2 implements i {
    /** processBlock */
    protected abstract void a();

    /** processLength */
    protected abstract void a(long bitLength);

    /** processWord */
    protected abstract void a(byte[] in, int inOff);
}
