package cn.org.bjca.wsecx.core;

import cn.org.bjca.bouncycastle.a.ad;
import cn.org.bjca.bouncycastle.a.ag;
import cn.org.bjca.bouncycastle.a.e.p;
import cn.org.bjca.bouncycastle.crypto.f_2;

import java.util.Hashtable;

/**
 * Holds only the latest input in a buffer and passes it to SM2Engine when signing or verifying.
 * Digest reset and initialisation happen separately.
 */
public final class SM2Signer
    implements cn.org.bjca.bouncycastle.crypto.o
{

	private final cn.org.bjca.bouncycastle.crypto.i digest;
    private final SM2Engine engine = new SM2Engine();
    private final cn.org.bjca.bouncycastle.a.f.a_2 signatureAlgId;
    private boolean forSigning;
    private byte buffer[];
	private static final Hashtable hashOids = new Hashtable();
	
	static{
		hashOids.put("RIPEMD128", p.c);
        hashOids.put("RIPEMD160", p.b);
        hashOids.put("RIPEMD256", p.d);
        hashOids.put("SHA-1", cn.org.bjca.bouncycastle.a.f.n.b_);
        hashOids.put("SHA-224", cn.org.bjca.bouncycastle.a.b.a_2.e);
        hashOids.put("SHA-256", cn.org.bjca.bouncycastle.a.b.a_2.b);
        hashOids.put("SHA-384", cn.org.bjca.bouncycastle.a.b.a_2.c);
        hashOids.put("SHA-512", cn.org.bjca.bouncycastle.a.b.a_2.d);
        hashOids.put("MD2", cn.org.bjca.bouncycastle.a.d.c.E);
        hashOids.put("MD4", cn.org.bjca.bouncycastle.a.d.c.F);
        hashOids.put("MD5", cn.org.bjca.bouncycastle.a.d.c.G);
        hashOids.put("SM3", new ag("1.2.156.10197.1.401"));
	}

    public SM2Signer(cn.org.bjca.bouncycastle.crypto.i digest)
    {
    	this.digest = digest;
        // The OID is looked up by the digest's exact name, such as "SM3". A name missing from
        // hashOids leaves a null OID in the identifier.
        signatureAlgId = new cn.org.bjca.bouncycastle.a.f.a_2((ag)hashOids.get(digest.getAlgorithmName()), ad.a);
    }
    
    private static boolean arraysEqual(byte first[], byte second[])
    {
        // A null array is treated as not equal and never throws.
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
        return (new StringBuilder()).append(digest.getAlgorithmName()).append("withSM2").toString();
    }

    private byte[] encodeSignature(byte signature[])
    {
        return (new cn.org.bjca.bouncycastle.a.f.b(signatureAlgId, signature)).b();
    }

    @Override
    public final void a()
    {
        digest.reset();
    }

    @Override
    public final void a(byte input)
    {
        // Replaces any earlier input with this single byte.
        buffer = new byte[1];
        buffer[0] = input;
    }

    @Override
    public final void a(boolean signing, f_2 parameters)
    {
        forSigning = signing;
        cn.org.bjca.bouncycastle.crypto.f.a_2 keyParameters;
        // Parameters may arrive wrapped in f.k, and only the inner key is checked. The engine
        // still receives the original, possibly wrapped, object.
        if(parameters instanceof cn.org.bjca.bouncycastle.crypto.f.k)
        {
            keyParameters = (cn.org.bjca.bouncycastle.crypto.f.a_2)((cn.org.bjca.bouncycastle.crypto.f.k)parameters).b();
        } else
        {
            keyParameters = (cn.org.bjca.bouncycastle.crypto.f.a_2)parameters;
        }
        // Signing needs a key whose a() reports true, and verification needs one whose a() reports
        // false.
        if(signing && !keyParameters.a())
            throw new IllegalArgumentException("signing requires private key");
        if(!signing && keyParameters.a())
            throw new IllegalArgumentException("verification requires public key");
        a();
        engine.init(signing, parameters);
    }
    
    public final void initWithKeys(boolean forSigning2, boolean isPrivate, f_2 privateKey, f_2 publicKey) {
    	// Only the key selected by isPrivate is type-checked. A non-null key of the wrong type on
    	// the other side fails with a ClassCastException at the engine call.
    	if (!(privateKey instanceof cn.org.bjca.bouncycastle.crypto.f.g) && isPrivate) {
    		throw new IllegalArgumentException("wrong privatekey parameters passed");
    	}
    	if (!(publicKey instanceof cn.org.bjca.bouncycastle.crypto.f.h) && !isPrivate) {
    		throw new IllegalArgumentException("wrong publickey parameters passed");
    	}
    	// The digest is reset before the engine receives it, so each signature starts from a fresh
    	// digest state.
    	digest.reset();
        forSigning = forSigning2;
        engine.init(forSigning2, isPrivate, (cn.org.bjca.bouncycastle.crypto.f.g) privateKey, (cn.org.bjca.bouncycastle.crypto.f.h) publicKey, digest);
    }

    // keeps only the latest input rather than accumulating it
    @Override
    public final void a(byte input[], int offset, int length)
    {
        // Copying the input means later changes to the caller's array do not affect what gets
        // signed.
        buffer = new byte[length];
        System.arraycopy(input, offset, buffer, 0, length);
    }

    @Override
    public final boolean a(byte signature[])
    {
        if(forSigning)
        {
            throw new IllegalStateException("RSADigestSigner not initialised for verification");
        } else
        {
            byte result[] = null;
            // An engine exception is printed and leaves result null, so verification returns false
            // instead of throwing. If no update came first, buffer is null.
            try {
				result = engine.processBlock(buffer, 0, buffer.length);
			} catch (cn.org.bjca.bouncycastle.crypto.k e) {
				e.printStackTrace();
			}
            
            // the engine reports a valid signature with its success marker
            return arraysEqual(result,
                    SM2Engine.successMessage);
        }
    }
    
    public final void updateDigest(byte[] userID) {
    	engine.setUserId(userID);
    }

    @Override
    public final byte[] b() throws cn.org.bjca.bouncycastle.crypto.k {
    	if (!forSigning) {
    		throw new IllegalStateException("SM2DigestSigner not initialised for signature generation.");
    	}
    	// An update must come before this call, otherwise buffer is null.
    	return engine.processBlock(buffer, 0, buffer.length);
    }
}
