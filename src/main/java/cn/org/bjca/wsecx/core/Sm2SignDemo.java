package cn.org.bjca.wsecx.core;

import android.util.Log;

import cn.org.bjca.bouncycastle.crypto.b_2;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class Sm2SignDemo
{
    private static cn.org.bjca.bouncycastle.crypto.f.g privateKey;
    private static cn.org.bjca.bouncycastle.crypto.f.h publicKey;
    private static BigInteger curveFieldPrime = new BigInteger(
            "8542D69E4C044F18E8B92435BF6FF7DE457283915C45517D722EDB8B08F1DFC3", 16);
    private static BigInteger curveCoefficientA = new BigInteger(
            "787968B4FA32C3FD2417842E73BBFEFF2F3C848B6831D7E0EC65228B3937E498", 16);
    private static BigInteger curveCoefficientB = new BigInteger(
            "63E4C6D3B23B0C849CF84241484BFE48F61D59A5B16BA06E6E12D1DA27C5249A", 16);

    private static BigInteger curveOrder = new BigInteger("8542D69E4C044F18E8B92435BF6FF7DD297720630485628D5AE74EE7C32E79B7", 16);

    private static cn.org.bjca.bouncycastle.b.a.e domainParams = new cn.org.bjca.bouncycastle.b.a.e(curveFieldPrime, curveCoefficientA, curveCoefficientB);

    private static cn.org.bjca.bouncycastle.b.a.j keyParams = new cn.org.bjca.bouncycastle.b.a.l(domainParams, new cn.org.bjca.bouncycastle.b.a.h(curveFieldPrime,
            new BigInteger("421DEBD61B62EAB6746434EBC3CC315E32220B3BADD50BDC4C4E6C147FEDD43D", 16)), new cn.org.bjca.bouncycastle.b.a.h(curveFieldPrime,
            new BigInteger("0680512BCBB42C07D47349D2153B70C4E5D7FDFCBFA36EA1A85841B9E46E09A2", 16)));

    private static cn.org.bjca.bouncycastle.a.f.k buildX500Name(String commonName, String country, String organization, String reserved1, String reserved2) {
        String str = (commonName == null ? "" : "CN=" + commonName) + (country == null ? "" : new StringBuilder(",C=").append(country).toString()) + (organization == null ? "" : new StringBuilder(",O=").append(organization).toString());

        System.out.println(str);
        try {
            return new cn.org.bjca.bouncycastle.a.f.k(str);
        } catch (Exception e) {
            throw new IllegalArgumentException("can't convert name");
        }
    }

    private static void generateKeyPair()
    {
        SecureRandom random = new SecureRandom();

        cn.org.bjca.bouncycastle.crypto.f.d ecParams = new cn.org.bjca.bouncycastle.crypto.f.d(domainParams, keyParams, curveOrder);
        cn.org.bjca.bouncycastle.crypto.f.e keyGenParams = new cn.org.bjca.bouncycastle.crypto.f.e(ecParams, random);

        cn.org.bjca.bouncycastle.crypto.c.a_2 keyPairGenerator = new cn.org.bjca.bouncycastle.crypto.c.a_2();
        keyPairGenerator.a(keyGenParams);

        b_2 keyPair = keyPairGenerator.a();
        privateKey = ((cn.org.bjca.bouncycastle.crypto.f.g)keyPair.b());
        publicKey = ((cn.org.bjca.bouncycastle.crypto.f.h)keyPair.a());
    }

    private static void runSignVerifyDemo()
            throws cn.org.bjca.bouncycastle.crypto.k
    {
        long startTime = System.currentTimeMillis();
        SecureRandom random = new SecureRandom();

        cn.org.bjca.bouncycastle.crypto.f.d ecParams = new cn.org.bjca.bouncycastle.crypto.f.d(domainParams, keyParams, curveOrder);
        cn.org.bjca.bouncycastle.crypto.f.e keyGenParams = new cn.org.bjca.bouncycastle.crypto.f.e(ecParams, random);

        cn.org.bjca.bouncycastle.crypto.c.a_2 keyPairGenerator = new cn.org.bjca.bouncycastle.crypto.c.a_2();
        keyPairGenerator.a(keyGenParams);

        b_2 keyPair = keyPairGenerator.a();
        privateKey = ((cn.org.bjca.bouncycastle.crypto.f.g)keyPair.b());
        publicKey = ((cn.org.bjca.bouncycastle.crypto.f.h)keyPair.a());

        long endTime = System.currentTimeMillis();
        Log.e("gen time", String.valueOf(endTime - startTime));

        byte[] message = "message digest \u5f20\u4e09".getBytes();
        SM3Digest digest = new SM3Digest();

        SM2Signer signer = new SM2Signer(digest);
        signer.initWithKeys(true, true, privateKey, publicKey);
        signer.a(message, 0, message.length);
        byte[] signature = signer.b();

        signer.initWithKeys(false, false, privateKey, publicKey);
        signer.updateDigest(message);
        signer.a(signature, 0, signature.length);
        cn.org.bjca.bouncycastle.a.f.k name = buildX500Name("china", "C", "ExampleOrg", null, null);
        CertRequest sm2Signer = new CertRequest("SM3WITHSM2", name, publicKey, null, privateKey);
        System.out.println(new String(cn.org.bjca.bouncycastle.c.a.a_2.a(sm2Signer.getSignature())));
        System.out.println(signer.a(signature));
    }
}
