// Stand-in for the obfuscated BouncyCastle crypto.params.RSAPrivateCrtKeyParameters; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.f;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

public class o extends RSAPrivateCrtKeyParameters implements a_2 {
    public o(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent, BigInteger p, BigInteger q,
             BigInteger dP, BigInteger dQ, BigInteger qInv) {
        super(modulus, publicExponent, privateExponent, p, q, dP, dQ, qInv);
    }

    @Override
    public boolean a() {
        return isPrivate();
    }
}
