/*
 * Builds an elliptic curve and base point from fixed hex constants, generates a key pair over them
 * and runs one sign-then-verify pass with SM2Signer and SM3Digest. It also builds a CertRequest
 * and prints that request's signature. The keys live in static fields that each key-generating
 * method overwrites, so the last call wins.
 */
package cn.org.bjca.wsecx.core;

import android.util.Log;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Base64;

public final class Sm2SignDemo
{
    /**
     * Shared by both key-generating methods and read when signing, verifying and building the
     * request.
     */
    private static ECPrivateKeyParameters privateKey;
    private static ECPublicKeyParameters publicKey;
    /**
     * The prime, coefficients and order are fixed 256-bit values. The curve and point built from
     * them are created once, at class load.
     */
    private static BigInteger curveFieldPrime = new BigInteger(
            "8542D69E4C044F18E8B92435BF6FF7DE457283915C45517D722EDB8B08F1DFC3", 16);
    private static BigInteger curveCoefficientA = new BigInteger(
            "787968B4FA32C3FD2417842E73BBFEFF2F3C848B6831D7E0EC65228B3937E498", 16);
    private static BigInteger curveCoefficientB = new BigInteger(
            "63E4C6D3B23B0C849CF84241484BFE48F61D59A5B16BA06E6E12D1DA27C5249A", 16);

    private static BigInteger curveOrder = new BigInteger("8542D69E4C044F18E8B92435BF6FF7DD297720630485628D5AE74EE7C32E79B7", 16);

    private static ECCurve.Fp domainParams = new ECCurve.Fp(curveFieldPrime, curveCoefficientA, curveCoefficientB);

    /**
     * This point is handed to ECDomainParameters as the generator, paired with curveOrder.
     */
    private static ECPoint keyParams = domainParams.createPoint(
            new BigInteger("421DEBD61B62EAB6746434EBC3CC315E32220B3BADD50BDC4C4E6C147FEDD43D", 16),
            new BigInteger("0680512BCBB42C07D47349D2153B70C4E5D7FDFCBFA36EA1A85841B9E46E09A2", 16));

    /**
     * Joins the non-null parts as CN=, then ,C= and ,O=; reserved1 and reserved2 are ignored. The
     * call below produces CN=china,C=C,O=ExampleOrg. A parse failure becomes
     * IllegalArgumentException without the original cause.
     */
    private static X500Name buildX500Name(String commonName, String country, String organization, String reserved1, String reserved2) {
        String str = (commonName == null ? "" : "CN=" + commonName) + (country == null ? "" : new StringBuilder(",C=").append(country).toString()) + (organization == null ? "" : new StringBuilder(",O=").append(organization).toString());

        System.out.println(str);
        try {
            return new X500Name(str);
        } catch (Exception e) {
            throw new IllegalArgumentException("can't convert name");
        }
    }

    /**
     * Each call draws from a new SecureRandom, so every call yields a different pair and replaces
     * both static fields.
     */
    private static void generateKeyPair()
    {
        SecureRandom random = new SecureRandom();

        ECDomainParameters ecParams = new ECDomainParameters(domainParams, keyParams, curveOrder);
        ECKeyGenerationParameters keyGenParams = new ECKeyGenerationParameters(ecParams, random);

        ECKeyPairGenerator keyPairGenerator = new ECKeyPairGenerator();
        keyPairGenerator.init(keyGenParams);

        AsymmetricCipherKeyPair keyPair = keyPairGenerator.generateKeyPair();
        privateKey = ((ECPrivateKeyParameters)keyPair.getPrivate());
        publicKey = ((ECPublicKeyParameters)keyPair.getPublic());
    }

    private static void runSignVerifyDemo()
            throws CryptoException
    {
        // The timer covers only key generation, and the logged value is elapsed milliseconds.
        long startTime = System.currentTimeMillis();
        SecureRandom random = new SecureRandom();

        ECDomainParameters ecParams = new ECDomainParameters(domainParams, keyParams, curveOrder);
        ECKeyGenerationParameters keyGenParams = new ECKeyGenerationParameters(ecParams, random);

        ECKeyPairGenerator keyPairGenerator = new ECKeyPairGenerator();
        keyPairGenerator.init(keyGenParams);

        AsymmetricCipherKeyPair keyPair = keyPairGenerator.generateKeyPair();
        privateKey = ((ECPrivateKeyParameters)keyPair.getPrivate());
        publicKey = ((ECPublicKeyParameters)keyPair.getPublic());

        long endTime = System.currentTimeMillis();
        Log.e("gen time", String.valueOf(endTime - startTime));

        // getBytes uses the platform default charset, so the bytes of the non-ASCII part, and thus
        // the signed input, depend on it.
        byte[] message = "message digest \u5f20\u4e09".getBytes();
        SM3Digest digest = new SM3Digest();

        SM2Signer signer = new SM2Signer(digest);
        signer.initWithKeys(true, true, privateKey, publicKey);
        signer.update(message, 0, message.length);
        byte[] signature = signer.generateSignature();

        // The same signer is re-initialised with both flags false. The message goes in through
        // updateDigest, and the signature bytes also pass through update before verifySignature
        // checks them.
        signer.initWithKeys(false, false, privateKey, publicKey);
        signer.updateDigest(message);
        signer.update(signature, 0, signature.length);
        X500Name name = buildX500Name("china", "C", "ExampleOrg", null, null);
        // The request is built from the current static key pair under the name SM3WITHSM2, and its
        // signature bytes are printed as Base64.
        CertRequest certRequest = new CertRequest("SM3WITHSM2", name, publicKey, null, privateKey);
        System.out.println(new String(Base64.encode(certRequest.getSignature().getBytes())));
        System.out.println(signer.verifySignature(signature));
    }
}
