package cn.org.bjca.wsecx.core;

import cn.org.bjca.bouncycastle.a.P;
import cn.org.bjca.bouncycastle.a.T;
import cn.org.bjca.bouncycastle.a.aE;
import cn.org.bjca.bouncycastle.a.ac;
import cn.org.bjca.bouncycastle.a.ad;
import cn.org.bjca.bouncycastle.a.ag;
import cn.org.bjca.bouncycastle.a.aj;
import cn.org.bjca.bouncycastle.a.e_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds a signed certification request and re-encodes it. The SM2 constructor signs with
 * SM2Signer and SM3Digest; the other public constructor uses the signer from the crypto.h package.
 */
public final class CertRequest extends cn.org.bjca.bouncycastle.a.d.a_2 {

	/**
	 * Keys are upper-case names, and several aliases share one OID. Lookups use the result of aE.b
	 * on the caller's name, so only names that map onto these keys are accepted.
	 */
	private static Hashtable sigAlgIds;
	private static Hashtable sigParams;
	private static Hashtable keyAlgNames;
	/**
	 * Reverse map from OID to a display name. Two different OIDs map to SHA1WITHRSA and two to
	 * SHA1WITHDSA, so the mapping cannot be inverted one-to-one.
	 */
	private static Hashtable oidToSigName;
	// signature algorithms whose identifier carries no parameters
	private static Vector signatureOids;
	/**
	 * Holds the SM2 signature OID used for the request's signature identifier. sigAlgIds holds a
	 * separate entry for the same name.
	 */
	private static Hashtable sm2Oids;

    static
    {
        sigAlgIds = new Hashtable();
        sigParams = new Hashtable();
        keyAlgNames = new Hashtable();
        oidToSigName = new Hashtable();
        signatureOids = new Vector();
        sm2Oids = new Hashtable();
        sigAlgIds.put("MD2WITHRSAENCRYPTION", new ag("1.2.840.113549.1.1.2"));
        sigAlgIds.put("MD2WITHRSA", new ag("1.2.840.113549.1.1.2"));
        sigAlgIds.put("MD5WITHRSAENCRYPTION", new ag("1.2.840.113549.1.1.4"));
        sigAlgIds.put("MD5WITHRSA", new ag("1.2.840.113549.1.1.4"));
        sigAlgIds.put("RSAWITHMD5", new ag("1.2.840.113549.1.1.4"));
        sigAlgIds.put("SHA1WITHRSAENCRYPTION", new ag("1.2.840.113549.1.1.5"));
        sigAlgIds.put("SHA1WITHRSA", new ag("1.2.840.113549.1.1.5"));
        sigAlgIds.put("SHA224WITHRSAENCRYPTION", cn.org.bjca.bouncycastle.a.d.c.p_);
        sigAlgIds.put("SHA224WITHRSA", cn.org.bjca.bouncycastle.a.d.c.p_);
        sigAlgIds.put("SHA256WITHRSAENCRYPTION", cn.org.bjca.bouncycastle.a.d.c.m_);
        sigAlgIds.put("SHA256WITHRSA", cn.org.bjca.bouncycastle.a.d.c.m_);
        sigAlgIds.put("SHA384WITHRSAENCRYPTION", cn.org.bjca.bouncycastle.a.d.c.n_);
        sigAlgIds.put("SHA384WITHRSA", cn.org.bjca.bouncycastle.a.d.c.n_);
        sigAlgIds.put("SHA512WITHRSAENCRYPTION", cn.org.bjca.bouncycastle.a.d.c.o_);
        sigAlgIds.put("SHA512WITHRSA", cn.org.bjca.bouncycastle.a.d.c.o_);
        // All five MGF1 names share one OID and differ only in the parameters stored in sigParams.
        // Adding a name here without a matching sigParams entry gives it no parameters.
        sigAlgIds.put("SHA1WITHRSAANDMGF1", cn.org.bjca.bouncycastle.a.d.c.k_2);
        sigAlgIds.put("SHA224WITHRSAANDMGF1", cn.org.bjca.bouncycastle.a.d.c.k_2);
        sigAlgIds.put("SHA256WITHRSAANDMGF1", cn.org.bjca.bouncycastle.a.d.c.k_2);
        sigAlgIds.put("SHA384WITHRSAANDMGF1", cn.org.bjca.bouncycastle.a.d.c.k_2);
        sigAlgIds.put("SHA512WITHRSAANDMGF1", cn.org.bjca.bouncycastle.a.d.c.k_2);
        sigAlgIds.put("RSAWITHSHA1", new ag("1.2.840.113549.1.1.5"));
        sigAlgIds.put("RIPEMD160WITHRSAENCRYPTION", new ag("1.3.36.3.3.1.2"));
        sigAlgIds.put("RIPEMD160WITHRSA", new ag("1.3.36.3.3.1.2"));
        sigAlgIds.put("SHA1WITHDSA", new ag("1.2.840.10040.4.3"));
        sigAlgIds.put("DSAWITHSHA1", new ag("1.2.840.10040.4.3"));
        sigAlgIds.put("SHA224WITHDSA", cn.org.bjca.bouncycastle.a.b.a_2.w);
        sigAlgIds.put("SHA256WITHDSA", cn.org.bjca.bouncycastle.a.b.a_2.x);
        sigAlgIds.put("SHA1WITHECDSA", cn.org.bjca.bouncycastle.a.g.h.i);
        sigAlgIds.put("SHA224WITHECDSA", cn.org.bjca.bouncycastle.a.g.h.m);
        sigAlgIds.put("SHA256WITHECDSA", cn.org.bjca.bouncycastle.a.g.h.n);
        sigAlgIds.put("SHA384WITHECDSA", cn.org.bjca.bouncycastle.a.g.h.o);
        sigAlgIds.put("SHA512WITHECDSA", cn.org.bjca.bouncycastle.a.g.h.p);
        sigAlgIds.put("ECDSAWITHSHA1", cn.org.bjca.bouncycastle.a.g.h.i);
        sigAlgIds.put("GOST3411WITHGOST3410", cn.org.bjca.bouncycastle.a.a.a_2.f);
        sigAlgIds.put("GOST3410WITHGOST3411", cn.org.bjca.bouncycastle.a.a.a_2.f);
        sigAlgIds.put("GOST3411WITHECGOST3410", cn.org.bjca.bouncycastle.a.a.a_2.g);
        sigAlgIds.put("GOST3411WITHECGOST3410-2001", cn.org.bjca.bouncycastle.a.a.a_2.g);
        sigAlgIds.put("GOST3411WITHGOST3410-2001", cn.org.bjca.bouncycastle.a.a.a_2.g);
        // For SM3WITHSM2 this OID is used only as the public key algorithm, paired with the
        // sigParams entry for the same name. The signature identifier comes from sm2Oids.
        sigAlgIds.put("SM3WITHSM2", new ag("1.2.840.10045.2.1"));
        oidToSigName.put(new ag("1.2.156.10197.1.501"), "SM3WITHSM2");
        oidToSigName.put(new ag("1.2.156.10197.1.502"), "SHA1WITHSM2");
        oidToSigName.put(new ag("1.2.840.113549.1.1.5"), "SHA1WITHRSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.d.c.p_, "SHA224WITHRSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.d.c.m_, "SHA256WITHRSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.d.c.n_, "SHA384WITHRSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.d.c.o_, "SHA512WITHRSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.a.a_2.f, "GOST3411WITHGOST3410");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.a.a_2.g, "GOST3411WITHECGOST3410");
        oidToSigName.put(new ag("1.2.840.113549.1.1.4"), "MD5WITHRSA");
        oidToSigName.put(new ag("1.2.840.113549.1.1.2"), "MD2WITHRSA");
        oidToSigName.put(new ag("1.2.840.10040.4.3"), "SHA1WITHDSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.g.h.i, "SHA1WITHECDSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.g.h.m, "SHA224WITHECDSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.g.h.n, "SHA256WITHECDSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.g.h.o, "SHA384WITHECDSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.g.h.p, "SHA512WITHECDSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.c.a_2.g, "SHA1WITHRSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.c.a_2.f, "SHA1WITHDSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.b.a_2.w, "SHA224WITHDSA");
        oidToSigName.put(cn.org.bjca.bouncycastle.a.b.a_2.x, "SHA256WITHDSA");
        sm2Oids.put("SM3WITHSM2", new ag("1.2.156.10197.1.501"));
        keyAlgNames.put(cn.org.bjca.bouncycastle.a.d.c.h_, "RSA");
        keyAlgNames.put(cn.org.bjca.bouncycastle.a.g.h.V, "DSA");
        signatureOids.addElement(cn.org.bjca.bouncycastle.a.g.h.i);
        signatureOids.addElement(cn.org.bjca.bouncycastle.a.g.h.m);
        signatureOids.addElement(cn.org.bjca.bouncycastle.a.g.h.n);
        signatureOids.addElement(cn.org.bjca.bouncycastle.a.g.h.o);
        signatureOids.addElement(cn.org.bjca.bouncycastle.a.g.h.p);
        signatureOids.addElement(cn.org.bjca.bouncycastle.a.g.h.W);
        signatureOids.addElement(cn.org.bjca.bouncycastle.a.b.a_2.w);
        signatureOids.addElement(cn.org.bjca.bouncycastle.a.b.a_2.x);
        signatureOids.addElement(cn.org.bjca.bouncycastle.a.a.a_2.f);
        signatureOids.addElement(cn.org.bjca.bouncycastle.a.a.a_2.g);
        // Each salt length equals the hash output size in bytes. SHA-1 uses 20, SHA-224 uses 28,
        // SHA-256 uses 32, SHA-384 uses 48 and SHA-512 uses 64.
        sigParams.put("SHA1WITHRSAANDMGF1", createPssParams(new cn.org.bjca.bouncycastle.a.f.a_2(cn.org.bjca.bouncycastle.a.c.a_2.e, new ad()), 20));
        sigParams.put("SHA224WITHRSAANDMGF1", createPssParams(new cn.org.bjca.bouncycastle.a.f.a_2(cn.org.bjca.bouncycastle.a.b.a_2.e, new ad()), 28));
        sigParams.put("SHA256WITHRSAANDMGF1", createPssParams(new cn.org.bjca.bouncycastle.a.f.a_2(cn.org.bjca.bouncycastle.a.b.a_2.b, new ad()), 32));
        sigParams.put("SHA384WITHRSAANDMGF1", createPssParams(new cn.org.bjca.bouncycastle.a.f.a_2(cn.org.bjca.bouncycastle.a.b.a_2.c, new ad()), 48));
        sigParams.put("SHA512WITHRSAANDMGF1", createPssParams(new cn.org.bjca.bouncycastle.a.f.a_2(cn.org.bjca.bouncycastle.a.b.a_2.d, new ad()), 64));
        // Not a PSS structure. It is the parameter placed beside the SM3WITHSM2 key algorithm OID.
        sigParams.put("SM3WITHSM2", new ag("1.2.156.10197.1.301"));
    }
	
	private CertRequest(cn.org.bjca.bouncycastle.a.l sequence)
    {
        super(sequence);
    }

    /**
     * Fails fast on an unknown algorithm, a null subject or a null public key, before any encoding
     * starts. The attributes argument is not placed into the request.
     */
    public CertRequest(String signatureAlgorithm, cn.org.bjca.bouncycastle.a.f.k subject,
            cn.org.bjca.bouncycastle.crypto.f.h publicKey, cn.org.bjca.bouncycastle.a.o attributes,
            cn.org.bjca.bouncycastle.crypto.f.g privateKey) throws cn.org.bjca.bouncycastle.crypto.k
    {
        String algorithmName = aE.b(signatureAlgorithm);
        ag sigOid = (ag)sigAlgIds.get(algorithmName);
        if(sigOid == null)
            throw new IllegalArgumentException("Unknown signature type requested");
        if(subject == null)
            throw new IllegalArgumentException("subject must not be null");
        if(publicKey == null)
            throw new IllegalArgumentException("public key must not be null");
        // The signature identifier comes from sm2Oids, which holds only SM3WITHSM2.
        b = new cn.org.bjca.bouncycastle.a.f.a_2((ag)sm2Oids.get(algorithmName));
        // The key point is re-encoded through CurvePoint, and that encoding becomes the key bytes
        // inside keyInfo.
        CurvePoint pub = new CurvePoint(publicKey.b().b().a(),
                publicKey.b().c().a());
        cn.org.bjca.bouncycastle.a.f.a_2 keyAlgId = new cn.org.bjca.bouncycastle.a.f.a_2(sigOid, (T)sigParams.get(algorithmName));
        cn.org.bjca.bouncycastle.a.f.d keyInfo = new cn.org.bjca.bouncycastle.a.f.d(keyAlgId, pub.getEncoded());
        try
        {
            a = new cn.org.bjca.bouncycastle.a.d.b(subject, keyInfo, null);
        }
        catch(Exception exception)
        {
            throw new IllegalArgumentException("can't encode public key");
        }
        // The request body must be DER-encoded after a is assigned, because those exact bytes are
        // what gets signed. Any failure while encoding or signing becomes an
        // IllegalArgumentException.
        cn.org.bjca.wsecx.core.SM3Digest sm3Digest = new cn.org.bjca.wsecx.core.SM3Digest();
        SM2Signer sm2Signer;
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            aj aj1 = new aj(byteArrayOutputStream);
            aj1.a(a);
            byte tbsBytes[] = byteArrayOutputStream.toByteArray();
            sm2Signer = new SM2Signer(sm3Digest);
            // Signs with the private key and also hands the engine the public key and the digest.
            sm2Signer.initWithKeys(true, true, privateKey, publicKey);
            sm2Signer.a(tbsBytes, 0, tbsBytes.length);
        }
        catch(Exception exception1)
        {
            throw new IllegalArgumentException("exception encoding TBS cert request - " + exception1);
        }
        // Only the latest update reaches the signer, so the whole encoded body is passed in one
        // call above.
        c_3 = new P(sm2Signer.b());
    }

    /**
     * Delegates with variant 0, and the value does not change how the request is built.
     */
    private CertRequest(String signatureAlgorithm, cn.org.bjca.bouncycastle.a.f.k subject,
            cn.org.bjca.bouncycastle.crypto.f.n publicKey, cn.org.bjca.bouncycastle.a.o attributes,
            cn.org.bjca.bouncycastle.crypto.f.o privateKey)
        throws cn.org.bjca.bouncycastle.crypto.k
    {
        this(signatureAlgorithm, subject, publicKey, attributes, privateKey, (byte)0);
    }

    public CertRequest(String signatureAlgorithm, cn.org.bjca.bouncycastle.a.f.k subject,
            cn.org.bjca.bouncycastle.crypto.f.n publicKey, cn.org.bjca.bouncycastle.a.o attributes,
            cn.org.bjca.bouncycastle.crypto.f.o privateKey, byte variant)
        throws cn.org.bjca.bouncycastle.crypto.k
    {
        String algorithmName = aE.b(signatureAlgorithm);
        ag sigOid = (ag)sigAlgIds.get(algorithmName);
        if(sigOid == null)
            throw new IllegalArgumentException("Unknown signature type requested");
        if(subject == null)
            throw new IllegalArgumentException("subject must not be null");
        if(publicKey == null)
            throw new IllegalArgumentException("public key must not be null");
        // The algorithm identifier is chosen in three ways. Listed OIDs get no parameters, names
        // in sigParams get their stored parameters, and all others get an explicit null parameter.
        if(signatureOids.contains(sigOid))
            b = new cn.org.bjca.bouncycastle.a.f.a_2(sigOid);
        else
        if(sigParams.containsKey(algorithmName))
            b = new cn.org.bjca.bouncycastle.a.f.a_2(sigOid, (T)sigParams.get(algorithmName));
        else
            b = new cn.org.bjca.bouncycastle.a.f.a_2(sigOid, null);
        cn.org.bjca.bouncycastle.a.f.c keyStructure = new cn.org.bjca.bouncycastle.a.f.c(publicKey.b(), publicKey.c());
        cn.org.bjca.bouncycastle.a.f.d keyInfo = new cn.org.bjca.bouncycastle.a.f.d(new cn.org.bjca.bouncycastle.a.f.a_2(cn.org.bjca.bouncycastle.a.d.c.h_, new ad()), keyStructure.b());
        try
        {
            // Unlike the SM2 constructor, this one passes the caller's attributes into the request
            // body.
            a = new cn.org.bjca.bouncycastle.a.d.b(subject, keyInfo, attributes);
        }
        catch(Exception exception)
        {
            throw new IllegalArgumentException("can't encode public key");
        }
        cn.org.bjca.bouncycastle.crypto.digests.c digest = new cn.org.bjca.bouncycastle.crypto.digests.c();
        cn.org.bjca.bouncycastle.crypto.h.b signer = new cn.org.bjca.bouncycastle.crypto.h.b(digest);
        signer.a(true, privateKey);
        try
        {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        aj aj1 = new aj(byteArrayOutputStream);
        aj1.a(a);
        byte tbsBytes[] = byteArrayOutputStream.toByteArray();
            signer.a(tbsBytes, 0, tbsBytes.length);
        }
        catch(Exception exception1)
        {
            throw new IllegalArgumentException("exception encoding TBS cert request - " + exception1);
        }
        c_3 = new P(signer.b());
    }

    /**
     * Malformed bytes surface as IllegalArgumentException rather than an ASN.1 exception.
     */
    private CertRequest(byte encoded[])
    {
    	super(decodeRequest(encoded));
    }

    /**
     * The same hash identifier is used directly and again nested inside the second algorithm
     * identifier. The salt length and the trailer value 1 follow it.
     */
    private static cn.org.bjca.bouncycastle.a.d.d createPssParams(cn.org.bjca.bouncycastle.a.f.a_2 hashAlgorithm, int saltLength)
    {
        return new cn.org.bjca.bouncycastle.a.d.d(hashAlgorithm, new cn.org.bjca.bouncycastle.a.f.a_2(cn.org.bjca.bouncycastle.a.d.c.i, hashAlgorithm), new ac(saltLength), new ac(1));
    }

    private static cn.org.bjca.bouncycastle.a.l decodeRequest(byte encoded[])
    {
        try
        {
            // A top-level object of the wrong type also fails the cast inside the try. It is
            // reported with the same "badly encoded request" message.
            return (cn.org.bjca.bouncycastle.a.l)new e_2(encoded).a();
        }
        catch(Exception exception)
        {
            throw new IllegalArgumentException("badly encoded request");
        }
    }

    /**
     * Re-encodes the whole request on every call. An IOException becomes a RuntimeException
     * carrying only its message text.
     */
    @Override
    public final byte[] a()
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        aj aj1 = new aj(byteArrayOutputStream);
        try
        {
            aj1.a(this);
        }
        catch(IOException ioexception)
        {
            throw new RuntimeException(ioexception.toString());
        }
        return byteArrayOutputStream.toByteArray();
    }
}
