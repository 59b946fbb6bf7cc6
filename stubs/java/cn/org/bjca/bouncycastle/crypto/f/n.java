// Stand-in for the obfuscated BouncyCastle crypto.params.RSAKeyParameters; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.f;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.RSAKeyParameters;

public class n extends RSAKeyParameters implements a_2 {
    public n(boolean isPrivate, BigInteger modulus, BigInteger exponent) {
        super(isPrivate, modulus, exponent);
    }

    /** getModulus */
    public BigInteger b() {
        return getModulus();
    }

    /** getExponent */
    public BigInteger c() {
        return getExponent();
    }

    @Override
    public boolean a() {
        return isPrivate();
    }
}
