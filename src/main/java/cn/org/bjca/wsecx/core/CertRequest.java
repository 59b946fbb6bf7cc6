/*
 * Builds a PKCS#10 certification request from a subject name, a public key and its private key,
 * signs the DER bytes of the request body and re-encodes the result. Static tables map upper-cased
 * signature names to OIDs and parameters, and each constructor uses them to fill the inherited
 * reqInfo, sigAlgId and sigBits fields in that order. The EC constructor hands the encoded body to
 * SM2Signer, and the RSA constructor hands it to RSADigestSigner. A byte-array constructor parses
 * an existing request instead.
 */
package cn.org.bjca.wsecx.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSASSAPSSparams;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.signers.RSADigestSigner;
import org.bouncycastle.internal.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.util.Strings;

/**
 * Builds a signed certification request and re-encodes it. The SM2 constructor signs with
 * SM2Signer and SM3Digest; the other public constructor uses RSADigestSigner.
 */
public final class CertRequest extends CertificationRequest {

	/**
	 * Keys are upper-case names, and several aliases share one OID. Lookups use the result of
	 * Strings.toUpperCase on the caller's name, so only names that map onto these keys are accepted.
	 */
	private static Hashtable sigAlgIds;
	/**
	 * Keyed by the same upper-case names as sigAlgIds. It holds RSASSA-PSS parameter structures
	 * for the ANDMGF1 names and an OID for SM3WITHSM2.
	 */
	private static Hashtable sigParams;
	/**
	 * Maps key-algorithm OIDs to the short names RSA and DSA.
	 */
	private static Hashtable keyAlgNames;
	/**
	 * Maps signature OIDs back to one canonical name each. Several OIDs share a name; for example,
	 * both the OIW and the PKCS SHA-1-with-RSA OIDs give SHA1WITHRSA.
	 */
	private static Hashtable oidToSigName;
	// signature algorithms whose identifier carries no parameters
	private static Vector signatureOids;
	/**
	 * Has a single entry, for SM3WITHSM2. The EC constructor puts that OID into sigAlgId.
	 */
	private static Hashtable sm2Oids;

    /**
     * Runs once when the class loads. After that, the tables are only read.
     */
    static
    {
        sigAlgIds = new Hashtable();
        sigParams = new Hashtable();
        keyAlgNames = new Hashtable();
        oidToSigName = new Hashtable();
        signatureOids = new Vector();
        sm2Oids = new Hashtable();
        sigAlgIds.put("MD2WITHRSAENCRYPTION", new ASN1ObjectIdentifier("1.2.840.113549.1.1.2"));
        sigAlgIds.put("MD2WITHRSA", new ASN1ObjectIdentifier("1.2.840.113549.1.1.2"));
        sigAlgIds.put("MD5WITHRSAENCRYPTION", new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"));
        sigAlgIds.put("MD5WITHRSA", new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"));
        sigAlgIds.put("RSAWITHMD5", new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"));
        sigAlgIds.put("SHA1WITHRSAENCRYPTION", new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"));
        sigAlgIds.put("SHA1WITHRSA", new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"));
        sigAlgIds.put("SHA224WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha224WithRSAEncryption);
        sigAlgIds.put("SHA224WITHRSA", PKCSObjectIdentifiers.sha224WithRSAEncryption);
        sigAlgIds.put("SHA256WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha256WithRSAEncryption);
        sigAlgIds.put("SHA256WITHRSA", PKCSObjectIdentifiers.sha256WithRSAEncryption);
        sigAlgIds.put("SHA384WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha384WithRSAEncryption);
        sigAlgIds.put("SHA384WITHRSA", PKCSObjectIdentifiers.sha384WithRSAEncryption);
        sigAlgIds.put("SHA512WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha512WithRSAEncryption);
        sigAlgIds.put("SHA512WITHRSA", PKCSObjectIdentifiers.sha512WithRSAEncryption);
        // All five PSS names share one OID. Only the parameters stored under each name in
        // sigParams, at the end of this block, tell the hashes apart.
        sigAlgIds.put("SHA1WITHRSAANDMGF1", PKCSObjectIdentifiers.id_RSASSA_PSS);
        sigAlgIds.put("SHA224WITHRSAANDMGF1", PKCSObjectIdentifiers.id_RSASSA_PSS);
        sigAlgIds.put("SHA256WITHRSAANDMGF1", PKCSObjectIdentifiers.id_RSASSA_PSS);
        sigAlgIds.put("SHA384WITHRSAANDMGF1", PKCSObjectIdentifiers.id_RSASSA_PSS);
        sigAlgIds.put("SHA512WITHRSAANDMGF1", PKCSObjectIdentifiers.id_RSASSA_PSS);
        sigAlgIds.put("RSAWITHSHA1", new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"));
        sigAlgIds.put("RIPEMD160WITHRSAENCRYPTION", new ASN1ObjectIdentifier("1.3.36.3.3.1.2"));
        sigAlgIds.put("RIPEMD160WITHRSA", new ASN1ObjectIdentifier("1.3.36.3.3.1.2"));
        sigAlgIds.put("SHA1WITHDSA", new ASN1ObjectIdentifier("1.2.840.10040.4.3"));
        sigAlgIds.put("DSAWITHSHA1", new ASN1ObjectIdentifier("1.2.840.10040.4.3"));
        sigAlgIds.put("SHA224WITHDSA", NISTObjectIdentifiers.dsa_with_sha224);
        sigAlgIds.put("SHA256WITHDSA", NISTObjectIdentifiers.dsa_with_sha256);
        sigAlgIds.put("SHA1WITHECDSA", X9ObjectIdentifiers.ecdsa_with_SHA1);
        sigAlgIds.put("SHA224WITHECDSA", X9ObjectIdentifiers.ecdsa_with_SHA224);
        sigAlgIds.put("SHA256WITHECDSA", X9ObjectIdentifiers.ecdsa_with_SHA256);
        sigAlgIds.put("SHA384WITHECDSA", X9ObjectIdentifiers.ecdsa_with_SHA384);
        sigAlgIds.put("SHA512WITHECDSA", X9ObjectIdentifiers.ecdsa_with_SHA512);
        sigAlgIds.put("ECDSAWITHSHA1", X9ObjectIdentifiers.ecdsa_with_SHA1);
        sigAlgIds.put("GOST3411WITHGOST3410", CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94);
        sigAlgIds.put("GOST3410WITHGOST3411", CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94);
        sigAlgIds.put("GOST3411WITHECGOST3410", CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001);
        sigAlgIds.put("GOST3411WITHECGOST3410-2001", CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001);
        sigAlgIds.put("GOST3411WITHGOST3410-2001", CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001);
        // In the EC constructor, this value becomes the key algorithm of SubjectPublicKeyInfo, not
        // the signature algorithm.
        sigAlgIds.put("SM3WITHSM2", new ASN1ObjectIdentifier("1.2.840.10045.2.1"));
        oidToSigName.put(new ASN1ObjectIdentifier("1.2.156.10197.1.501"), "SM3WITHSM2");
        oidToSigName.put(new ASN1ObjectIdentifier("1.2.156.10197.1.502"), "SHA1WITHSM2");
        oidToSigName.put(new ASN1ObjectIdentifier("1.2.840.113549.1.1.5"), "SHA1WITHRSA");
        oidToSigName.put(PKCSObjectIdentifiers.sha224WithRSAEncryption, "SHA224WITHRSA");
        oidToSigName.put(PKCSObjectIdentifiers.sha256WithRSAEncryption, "SHA256WITHRSA");
        oidToSigName.put(PKCSObjectIdentifiers.sha384WithRSAEncryption, "SHA384WITHRSA");
        oidToSigName.put(PKCSObjectIdentifiers.sha512WithRSAEncryption, "SHA512WITHRSA");
        oidToSigName.put(CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94, "GOST3411WITHGOST3410");
        oidToSigName.put(CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001, "GOST3411WITHECGOST3410");
        oidToSigName.put(new ASN1ObjectIdentifier("1.2.840.113549.1.1.4"), "MD5WITHRSA");
        oidToSigName.put(new ASN1ObjectIdentifier("1.2.840.113549.1.1.2"), "MD2WITHRSA");
        oidToSigName.put(new ASN1ObjectIdentifier("1.2.840.10040.4.3"), "SHA1WITHDSA");
        oidToSigName.put(X9ObjectIdentifiers.ecdsa_with_SHA1, "SHA1WITHECDSA");
        oidToSigName.put(X9ObjectIdentifiers.ecdsa_with_SHA224, "SHA224WITHECDSA");
        oidToSigName.put(X9ObjectIdentifiers.ecdsa_with_SHA256, "SHA256WITHECDSA");
        oidToSigName.put(X9ObjectIdentifiers.ecdsa_with_SHA384, "SHA384WITHECDSA");
        oidToSigName.put(X9ObjectIdentifiers.ecdsa_with_SHA512, "SHA512WITHECDSA");
        oidToSigName.put(OIWObjectIdentifiers.sha1WithRSA, "SHA1WITHRSA");
        oidToSigName.put(OIWObjectIdentifiers.dsaWithSHA1, "SHA1WITHDSA");
        oidToSigName.put(NISTObjectIdentifiers.dsa_with_sha224, "SHA224WITHDSA");
        oidToSigName.put(NISTObjectIdentifiers.dsa_with_sha256, "SHA256WITHDSA");
        // Lookup for the EC constructor. The value is the same OID that oidToSigName maps back to
        // SM3WITHSM2.
        sm2Oids.put("SM3WITHSM2", new ASN1ObjectIdentifier("1.2.156.10197.1.501"));
        keyAlgNames.put(PKCSObjectIdentifiers.rsaEncryption, "RSA");
        keyAlgNames.put(X9ObjectIdentifiers.id_dsa, "DSA");
        // ECDSA, DSA and GOST identifiers are written without a parameters field by the RSA-key
        // constructor.
        signatureOids.addElement(X9ObjectIdentifiers.ecdsa_with_SHA1);
        signatureOids.addElement(X9ObjectIdentifiers.ecdsa_with_SHA224);
        signatureOids.addElement(X9ObjectIdentifiers.ecdsa_with_SHA256);
        signatureOids.addElement(X9ObjectIdentifiers.ecdsa_with_SHA384);
        signatureOids.addElement(X9ObjectIdentifiers.ecdsa_with_SHA512);
        signatureOids.addElement(X9ObjectIdentifiers.id_dsa_with_sha1);
        signatureOids.addElement(NISTObjectIdentifiers.dsa_with_sha224);
        signatureOids.addElement(NISTObjectIdentifiers.dsa_with_sha256);
        signatureOids.addElement(CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_94);
        signatureOids.addElement(CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001);
        // Each salt length equals the digest's output size in bytes, for example 32 for SHA-256
        // and 64 for SHA-512.
        sigParams.put("SHA1WITHRSAANDMGF1", createPssParams(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1, DERNull.INSTANCE), 20));
        sigParams.put("SHA224WITHRSAANDMGF1", createPssParams(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha224, DERNull.INSTANCE), 28));
        sigParams.put("SHA256WITHRSAANDMGF1", createPssParams(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE), 32));
        sigParams.put("SHA384WITHRSAANDMGF1", createPssParams(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha384, DERNull.INSTANCE), 48));
        sigParams.put("SHA512WITHRSAANDMGF1", createPssParams(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha512, DERNull.INSTANCE), 64));
        // Stored as a bare OID. The EC constructor uses it as the parameters of the public key's
        // AlgorithmIdentifier.
        sigParams.put("SM3WITHSM2", new ASN1ObjectIdentifier("1.2.156.10197.1.301"));
    }
	
	/**
	 * Hands an already parsed sequence to CertificationRequest, which splits it into its request
	 * body, algorithm and signature.
	 */
	private CertRequest(ASN1Sequence sequence)
    {
        super(sequence);
    }

    public CertRequest(String signatureAlgorithm, X500Name subject,
            ECPublicKeyParameters publicKey, ASN1Set attributes,
            ECPrivateKeyParameters privateKey) throws CryptoException
    {
        // Upper-casing makes names such as "sm3withsm2" and "SM3WithSM2" find the same key.
        String algorithmName = Strings.toUpperCase(signatureAlgorithm);
        ASN1ObjectIdentifier sigOid = (ASN1ObjectIdentifier)sigAlgIds.get(algorithmName);
        if(sigOid == null)
            throw new IllegalArgumentException("Unknown signature type requested");
        if(subject == null)
            throw new IllegalArgumentException("subject must not be null");
        if(publicKey == null)
            throw new IllegalArgumentException("public key must not be null");
        // The signature algorithm comes from sm2Oids and has no parameters, while the key
        // algorithm below comes from sigAlgIds and sigParams.
        sigAlgId = new AlgorithmIdentifier((ASN1ObjectIdentifier)sm2Oids.get(algorithmName));
        // The point's affine x and y are passed as integers, and the encoding from CurvePoint
        // becomes the bit-string content of SubjectPublicKeyInfo.
        CurvePoint pub = new CurvePoint(publicKey.getQ().getAffineXCoord().toBigInteger(),
                publicKey.getQ().getAffineYCoord().toBigInteger());
        AlgorithmIdentifier keyAlgId = new AlgorithmIdentifier(sigOid, (ASN1Encodable)sigParams.get(algorithmName));
        SubjectPublicKeyInfo keyInfo = new SubjectPublicKeyInfo(keyAlgId, pub.getEncoded());
        try
        {
            reqInfo = new CertificationRequestInfo(subject, keyInfo, null);
        }
        catch(Exception exception)
        {
            // The original exception is dropped, and only this message reaches the caller.
            throw new IllegalArgumentException("can't encode public key");
        }
        // The request body must be DER-encoded after reqInfo is assigned, because those exact bytes
        // are what gets signed. Any failure while encoding or signing becomes an
        // IllegalArgumentException.
        cn.org.bjca.wsecx.core.SM3Digest sm3Digest = new cn.org.bjca.wsecx.core.SM3Digest();
        // Declared outside the try so that generateSignature can run after the encoding block.
        SM2Signer sm2Signer;
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ASN1OutputStream derOutputStream = ASN1OutputStream.create(byteArrayOutputStream, ASN1Encoding.DER);
            derOutputStream.writeObject(reqInfo);
            byte tbsBytes[] = byteArrayOutputStream.toByteArray();
            sm2Signer = new SM2Signer(sm3Digest);
            // Signing mode with the private key. The public key is also handed to the engine
            // together with the SM3 digest.
            sm2Signer.initWithKeys(true, true, privateKey, publicKey);
            // SM2Signer keeps only the buffer from its latest update call, so the whole encoded
            // body must be passed in this one call.
            sm2Signer.update(tbsBytes, 0, tbsBytes.length);
        }
        catch(Exception exception1)
        {
            throw new IllegalArgumentException("exception encoding TBS cert request - " + exception1);
        }
        // Kept outside the try, so a CryptoException from signing reaches the caller as declared
        // instead of being wrapped.
        sigBits = new DERBitString(sm2Signer.generateSignature());
    }

    /**
     * Delegates to the public RSA constructor with a variant of zero.
     */
    private CertRequest(String signatureAlgorithm, X500Name subject,
            RSAKeyParameters publicKey, ASN1Set attributes,
            RSAPrivateCrtKeyParameters privateKey)
        throws CryptoException
    {
        this(signatureAlgorithm, subject, publicKey, attributes, privateKey, (byte)0);
    }

    /**
     * Signs with an RSA CRT private key. The name picks the OID and any parameters for sigAlgId,
     * and the key is always encoded as rsaEncryption.
     */
    public CertRequest(String signatureAlgorithm, X500Name subject,
            RSAKeyParameters publicKey, ASN1Set attributes,
            RSAPrivateCrtKeyParameters privateKey, byte variant)
        throws CryptoException
    {
        String algorithmName = Strings.toUpperCase(signatureAlgorithm);
        ASN1ObjectIdentifier sigOid = (ASN1ObjectIdentifier)sigAlgIds.get(algorithmName);
        if(sigOid == null)
            throw new IllegalArgumentException("Unknown signature type requested");
        if(subject == null)
            throw new IllegalArgumentException("subject must not be null");
        if(publicKey == null)
            throw new IllegalArgumentException("public key must not be null");
        // Picks the form of sigAlgId. For example, SHA256WITHECDSA is in signatureOids and gets no
        // parameters field. SHA256WITHRSAANDMGF1 gets the PSS parameters with a salt of 32.
        // SHA256WITHRSA matches neither, so it gets a null parameter argument.
        if(signatureOids.contains(sigOid))
            sigAlgId = new AlgorithmIdentifier(sigOid);
        else
        if(sigParams.containsKey(algorithmName))
            sigAlgId = new AlgorithmIdentifier(sigOid, (ASN1Encodable)sigParams.get(algorithmName));
        else
            sigAlgId = new AlgorithmIdentifier(sigOid, null);
        // The modulus and public exponent are DER-encoded as an RSA public key structure. That
        // structure becomes the key bits, under rsaEncryption with NULL parameters.
        RSAPublicKeyStructure keyStructure = new RSAPublicKeyStructure(publicKey.getModulus(), publicKey.getExponent());
        SubjectPublicKeyInfo keyInfo;
        // An encoding failure here is rethrown unchecked, unlike the IllegalArgumentException used
        // elsewhere in this constructor.
        try { keyInfo = new SubjectPublicKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE), keyStructure.getEncoded(ASN1Encoding.DER)); }
        catch(IOException ioexception) { throw new IllegalStateException(ioexception); }
        try
        {
            reqInfo = new CertificationRequestInfo(subject, keyInfo, attributes);
        }
        catch(Exception exception)
        {
            throw new IllegalArgumentException("can't encode public key");
        }
        // The digest here is SHA1Digest for every accepted name. The requested name only affects
        // sigAlgId.
        SHA1Digest digest = new SHA1Digest();
        RSADigestSigner signer = new RSADigestSigner(digest);
        // Initialised before the body is encoded, so a key the signer rejects fails before any
        // encoding work.
        signer.init(true, privateKey);
        try
        {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ASN1OutputStream derOutputStream = ASN1OutputStream.create(byteArrayOutputStream, ASN1Encoding.DER);
        derOutputStream.writeObject(reqInfo);
        byte tbsBytes[] = byteArrayOutputStream.toByteArray();
            // RSADigestSigner feeds these bytes into its running digest.
            signer.update(tbsBytes, 0, tbsBytes.length);
        }
        catch(Exception exception1)
        {
            throw new IllegalArgumentException("exception encoding TBS cert request - " + exception1);
        }
        // Outside the try, so a CryptoException propagates unwrapped.
        sigBits = new DERBitString(signer.generateSignature());
    }

    /**
     * Parses DER or BER bytes of an existing request through decodeRequest before the superclass
     * splits the sequence.
     */
    private CertRequest(byte encoded[])
    {
    	super(decodeRequest(encoded));
    }

    /**
     * Builds RSASSA-PSS parameters in which MGF1 uses the same hash as the message digest, with
     * the given salt length and a trailer field of 1.
     */
    private static RSASSAPSSparams createPssParams(AlgorithmIdentifier hashAlgorithm, int saltLength)
    {
        return new RSASSAPSSparams(hashAlgorithm, new AlgorithmIdentifier(PKCSObjectIdentifiers.id_mgf1, hashAlgorithm), new ASN1Integer(saltLength), new ASN1Integer(1));
    }

    /**
     * Reads only the first ASN.1 object from the bytes.
     */
    private static ASN1Sequence decodeRequest(byte encoded[])
    {
        try
        {
            // A read error and a cast failure, when the first object is not a sequence, both end
            // as the IllegalArgumentException below.
            return (ASN1Sequence)new ASN1InputStream(encoded).readObject();
        }
        catch(Exception exception)
        {
            throw new IllegalArgumentException("badly encoded request");
        }
    }

    /**
     * DER-encodes the whole request: the request body, the signature algorithm and the signature
     * bits.
     */
    @Override
    public final byte[] getEncoded()
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ASN1OutputStream derOutputStream = ASN1OutputStream.create(byteArrayOutputStream, ASN1Encoding.DER);
        try
        {
            derOutputStream.writeObject(this);
        }
        catch(IOException ioexception)
        {
            // Only the message text of the IOException is kept. The cause is not attached.
            throw new RuntimeException(ioexception.toString());
        }
        return byteArrayOutputStream.toByteArray();
    }
}
