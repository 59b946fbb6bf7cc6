// Stand-in for the obfuscated BouncyCastle x509.X509Name (as X500Name); hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a.f;

import cn.org.bjca.bouncycastle.a.T;

import org.bouncycastle.asn1.x500.X500Name;

public class k extends X500Name implements T {
    public k(String dirName) {
        super(dirName);
    }
}
