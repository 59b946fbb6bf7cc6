// Stand-in for the obfuscated BouncyCastle crypto.digests.SHA1Digest; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.digests;

import cn.org.bjca.bouncycastle.crypto.i;

import org.bouncycastle.crypto.digests.SHA1Digest;

public class c extends SHA1Digest implements i {
}
