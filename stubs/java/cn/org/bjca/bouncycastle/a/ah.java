// Stand-in for the obfuscated BouncyCastle DEROctetString; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.a;

import org.bouncycastle.asn1.DEROctetString;

public class ah extends DEROctetString implements i {
    public ah(byte[] octets) {
        super(octets);
    }

    @Override
    public byte[] g() {
        return getOctets();
    }
}
