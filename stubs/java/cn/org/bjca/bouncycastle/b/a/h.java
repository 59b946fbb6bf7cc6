// Stand-in for the obfuscated BouncyCastle math.ec.ECFieldElement.Fp (BouncyCastle's constructor is not public: this keeps the value); hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.b.a;

import java.math.BigInteger;

public class h {
    private final BigInteger x;

    /** q is the field prime; the value x is kept as given. */
    public h(BigInteger q, BigInteger x) {
        this.x = x;
    }

    /** toBigInteger */
    public BigInteger a() {
        return x;
    }
}
