/*
 * Provides the Signer interface over SM2Engine, using a Digest that is handed to the engine when
 * the signer is set up through initWithKeys. Use requires three steps in order: set up with init
 * or initWithKeys, pass the data to update, then call generateSignature or verifySignature. Both
 * final calls pass the buffered bytes to engine.processBlock. The buffer holds only the data from
 * the latest update call, and calling generate or verify before any update throws on the null
 * buffer.
 */
package cn.org.bjca.wsecx.core;

import java.io.IOException;
import java.util.Hashtable;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.teletrust.TeleTrusTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

public final class SM2Signer
    implements Signer
{

	/**
	 * The same digest object is passed to the engine by initWithKeys.
	 */
	private final Digest digest;
    private final SM2Engine engine = new SM2Engine();
    private final AlgorithmIdentifier signatureAlgId;
    private boolean forSigning;
    private byte buffer[];
	/**
	 * Keyed by the strings that Digest.getAlgorithmName returns, and read once in the constructor.
	 */
	private static final Hashtable hashOids = new Hashtable();
	
	static{
		hashOids.put("RIPEMD128", TeleTrusTObjectIdentifiers.ripemd128);
        hashOids.put("RIPEMD160", TeleTrusTObjectIdentifiers.ripemd160);
        hashOids.put("RIPEMD256", TeleTrusTObjectIdentifiers.ripemd256);
        hashOids.put("SHA-1", X509ObjectIdentifiers.id_SHA1);
        hashOids.put("SHA-224", NISTObjectIdentifiers.id_sha224);
        hashOids.put("SHA-256", NISTObjectIdentifiers.id_sha256);
        hashOids.put("SHA-384", NISTObjectIdentifiers.id_sha384);
        hashOids.put("SHA-512", NISTObjectIdentifiers.id_sha512);
        hashOids.put("MD2", PKCSObjectIdentifiers.md2);
        hashOids.put("MD4", PKCSObjectIdentifiers.md4);
        hashOids.put("MD5", PKCSObjectIdentifiers.md5);
        hashOids.put("SM3", new ASN1ObjectIdentifier("1.2.156.10197.1.401"));
	}

    public SM2Signer(Digest digest)
    {
    	this.digest = digest;
        // The algorithm identifier built here is read only by encodeSignature.
        signatureAlgId = new AlgorithmIdentifier((ASN1ObjectIdentifier)hashOids.get(digest.getAlgorithmName()), DERNull.INSTANCE);
    }
    
    /**
     * A null on either side gives false. A verification whose engine call failed therefore reports
     * false.
     */
    private static boolean arraysEqual(byte first[], byte second[])
    {
        if(first == null || second == null || first.length != second.length)
        {
            return false;
        } else
        {
            for(int index = 0; index < first.length; index++) {
                if(first[index] != second[index])
        {
            return false;
        }
            }

            return true;
        }
    }

    private String getSignatureName()
    {
        // For example, a digest named "SHA-256" gives "SHA-256withSM2".
        return (new StringBuilder()).append(digest.getAlgorithmName()).append("withSM2").toString();
    }

    /**
     * Wraps the bytes in a DigestInfo carrying the hash OID chosen in the constructor.
     */
    private byte[] encodeSignature(byte signature[])
    {
        try { return (new DigestInfo(signatureAlgId, signature)).getEncoded(ASN1Encoding.DER); }
        catch (IOException ioException) { throw new IllegalStateException(ioException); }
    }

    @Override
    public final void reset()
    {
        // Clears only the digest. The buffer and the engine state stay as they are.
        digest.reset();
    }

    @Override
    public final void update(byte input)
    {
        // Replaces any buffered data with this single byte.
        buffer = new byte[1];
        buffer[0] = input;
    }

    @Override
    public final void init(boolean signing, CipherParameters parameters)
    {
        forSigning = signing;
        AsymmetricKeyParameter keyParameters;
        // Parameters may arrive wrapped in ParametersWithRandom, and only the inner key is checked.
        // The engine still receives the original, possibly wrapped, object.
        if(parameters instanceof ParametersWithRandom)
        {
            keyParameters = (AsymmetricKeyParameter)((ParametersWithRandom)parameters).getParameters();
        } else
        {
            keyParameters = (AsymmetricKeyParameter)parameters;
        }
        // Signing needs a key whose isPrivate() reports true, and verification needs one whose
        // isPrivate() reports false.
        if(signing && !keyParameters.isPrivate())
            throw new IllegalArgumentException("signing requires private key");
        if(!signing && keyParameters.isPrivate())
            throw new IllegalArgumentException("verification requires public key");
        // The digest is cleared before the engine is set up.
        reset();
        engine.init(signing, parameters);
    }
    
    /**
     * Checks the type only of the key selected by isPrivate, then casts both keys. A non-null key
     * of the wrong type in the other argument therefore fails the cast. The engine receives the
     * signing mode, both keys and the digest.
     */
    public final void initWithKeys(boolean forSigning2, boolean isPrivate, CipherParameters privateKey, CipherParameters publicKey) {
    	if (!(privateKey instanceof ECPrivateKeyParameters) && isPrivate) {
    		throw new IllegalArgumentException("wrong privatekey parameters passed");
    	}
    	if (!(publicKey instanceof ECPublicKeyParameters) && !isPrivate) {
    		throw new IllegalArgumentException("wrong publickey parameters passed");
    	}
    	digest.reset();
        forSigning = forSigning2;
        engine.init(forSigning2, isPrivate, (ECPrivateKeyParameters) privateKey, (ECPublicKeyParameters) publicKey, digest);
    }

    // keeps only the latest input rather than accumulating it
    @Override
    public final void update(byte input[], int offset, int length)
    {
        // The offset and length must lie inside the input array, or the copy throws.
        buffer = new byte[length];
        System.arraycopy(input, offset, buffer, 0, length);
    }

    @Override
    public final boolean verifySignature(byte signature[])
    {
        if(forSigning)
        {
            throw new IllegalStateException("RSADigestSigner not initialised for verification");
        } else
        {
            byte result[] = null;
            try {
				// A CryptoException is printed and leaves result null, which makes the comparison
				// below return false.
				result = engine.processBlock(buffer, 0, buffer.length);
			} catch (CryptoException e) {
				e.printStackTrace();
			}
            
            // the engine reports a valid signature with its success marker
            return arraysEqual(result,
                    SM2Engine.successMessage);
        }
    }
    
    public final void updateDigest(byte[] userID) {
    	// Passes the user ID to the engine. Call it before generating or verifying.
    	engine.setUserId(userID);
    }

    @Override
    public final byte[] generateSignature() throws CryptoException {
    	if (!forSigning) {
    		throw new IllegalStateException("SM2DigestSigner not initialised for signature generation.");
    	}
    	// Signing requires prior setup in signing mode. The buffered bytes go to the engine in one
    	// call.
    	return engine.processBlock(buffer, 0, buffer.length);
    }
}
