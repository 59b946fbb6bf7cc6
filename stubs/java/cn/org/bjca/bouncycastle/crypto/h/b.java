// Stand-in for the obfuscated BouncyCastle crypto.signers.RSADigestSigner; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.h;

import cn.org.bjca.bouncycastle.crypto.f_2;
import cn.org.bjca.bouncycastle.crypto.i;
import cn.org.bjca.bouncycastle.crypto.k;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.signers.RSADigestSigner;

public class b extends RSADigestSigner {
    public b(i digest) {
        super(digest);
    }

    /** init */
    public void a(boolean forSigning, f_2 param) {
        init(forSigning, param);
    }

    /** update */
    public void a(byte[] input, int inOff, int length) {
        update(input, inOff, length);
    }

    /** generateSignature */
    public byte[] b() throws k {
        try {
            return generateSignature();
        } catch (CryptoException e) {
            throw new k(e.getMessage());
        }
    }
}
