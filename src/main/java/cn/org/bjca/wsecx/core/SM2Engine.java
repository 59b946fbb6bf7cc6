/*
 * Implements SM2-style signing, verification, encryption and decryption over one fixed 256-bit
 * prime curve behind BouncyCastle's AsymmetricBlockCipher interface. An init call sets two flags:
 * forEncryption, and whether a private key (sign or decrypt) or a public key (verify or encrypt)
 * was given; processBlock branches on that pair. Signing and verification hash computeZ's value,
 * built from the curve constants, a fixed ID and the public key, together with a message through
 * the injected digest. Both therefore need the five-argument init, the only one that sets digest
 * and can hold both keys, and verification also needs setUserId first. Encryption emits C1 || C2
 * || C3, which decryption splits with decodePoint and extractCipherText.
 */
package cn.org.bjca.wsecx.core;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.Arrays;

/**
 * SM2加解密引擎
 */
public final class SM2Engine
        implements AsymmetricBlockCipher {

    /**
     * processBlock returns this very array after a successful verification and failureMessage
     * otherwise, so callers get a marker byte array rather than a boolean.
     */
    protected static final byte[] successMessage = "verify_successful".getBytes();
    private static byte[] failureMessage = "verify_failed".getBytes();
    /**
     * Prime, coefficients a and b, group order and base point of the one curve every operation
     * here uses; getDomainParameters and createPoint expose the same curve.
     */
    private static BigInteger curveP = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
    private static BigInteger curveA = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
    private static BigInteger curveB = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
    private static BigInteger curveOrder = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
    private static ECCurve.Fp curve = new ECCurve.Fp(curveP, curveA, curveB);
    private static ECPoint basePoint = curve.createPoint(new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16),
            new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16));
    /**
     * Together with usePublicKey this selects one of the four branches in processBlock.
     */
    private boolean forEncryption;
    /**
     * True when a private key is held (sign or decrypt), whatever the name suggests; the
     * two-argument init sets it from the key's type.
     */
    private boolean usePublicKey;
    /**
     * Bytes hashed as the message during verification, after computeZ's value; verification throws
     * IllegalStateException while this is null.
     */
    private byte[] userId;
    private CipherParameters keyParam;
    private ECPrivateKeyParameters privateKey;
    private ECPublicKeyParameters publicKey;
    /**
     * Hash used only to compute e in signing and verification, whose output buffer is 32 bytes;
     * only the five-argument init sets it.
     */
    private Digest digest;

    /**
     * @param firstByte  高位十六进制字符
     * @param secondByte 低位十六进制字符
     * @return byte
     */
    private static byte hexPairToByte(byte firstByte, byte secondByte) {
        byte b;
        // Each character is parsed alone as a hex digit through Byte.decode, so a non-hex
        // character throws NumberFormatException; for "80", high is 8 and low 0, giving 0x80, or
        // -128 as a byte.
        byte high = Byte.decode("0x" + new String(new byte[]{firstByte})).byteValue();
        byte low = Byte.decode("0x" + new String(new byte[]{secondByte})).byteValue();
        b = (byte) (high << 4);
        b = (byte) (b | low);
        return b;
    }

    /**
     * createPoint 创建椭圆坐标上的点
     *
     * @param xS x坐标
     * @param yS y坐标
     * @return 椭圆坐标上的点
     */
    public static ECPoint createPoint(BigInteger xS, BigInteger yS) {
        return curve.createPoint(xS, yS);
    }

    private byte[] hexToBytes(String digest) {
        // Two characters make one byte, and an odd trailing character is ignored: "0A1" yields the
        // single byte 0x0A.
        byte[] digestBytes = new byte[digest.length() / 2];
        byte[] bytes = digest.getBytes();
        for (int i = 0; i < (digest.length() / 2); i++) {
            byte firstByte = bytes[2 * i];
            byte secondByte = bytes[2 * i + 1];
            digestBytes[i] = hexPairToByte(firstByte, secondByte);
        }
        return digestBytes;
    }

    /**
     * 密钥派生函数，klen 为比特长度
     */
    private static byte[] kdf(byte[] z, int klen) {
        byte[] k = new byte[0];
        // Output is a run of 32-byte SM3 blocks of z || counter, the counter being a 4-byte
        // big-endian value that starts at 1.
        byte[] tData = new byte[]{0, 0, 0, 1};
        boolean flag = false;
        // x is the block count, klen/256 rounded up. For 320 bits x is 2: the loop emits the
        // counter-1 block and the tail keeps 8 bytes of the counter-2 block, 40 bytes in all. A
        // klen of 0 counts as a multiple of 256, so the tail still returns one full 32-byte block.
        if (klen % 256 == 0) {
            flag = true;
        }
        int x;
        if (flag) {
            x = klen / 256;
        } else {
            x = klen / 256 + 1;
        }
        SM3Digest sm3 = new SM3Digest();
        byte[] zBytes;
        byte[] ha;
        for (int i = 1; i < x; i++) {
            zBytes = Arrays.concatenate(z, tData);    //z || t
            sm3.update(zBytes, 0, zBytes.length);
            ha = new byte[32];
            sm3.doFinal(ha, 0);
            // Increments the counter from byte 3 toward byte 1: a byte equal to -1 (0xFF) wraps to
            // 0 and carries, any other is incremented and the carry stops; byte 0 is never
            // changed.
            for (int k1 = 3; k1 > 0; k1--) {
                if (tData[k1] == -1) {
                    tData[k1] = 0;
                    continue;
                } else {
                    tData[k1]++;
                    break;
                }
            }
            k = Arrays.concatenate(k, ha);
        }
        // The last block stays whole when klen is a multiple of 256, otherwise it is cut to klen
        // mod 256 bits, turned into bytes by >> 3.
        if (flag) {
            zBytes = Arrays.concatenate(z, tData);    //z || t
            sm3.update(zBytes, 0, zBytes.length);
            ha = new byte[32];
            sm3.doFinal(ha, 0);
            k = Arrays.concatenate(k, ha);
        } else {
            zBytes = Arrays.concatenate(z, tData);    //z || t
            sm3.update(zBytes, 0, zBytes.length);
            ha = new byte[32];
            sm3.doFinal(ha, 0);
            byte[] ha2 = new byte[(klen - (klen / 256) * 256) >> 3];
            System.arraycopy(ha, 0, ha2, 0, ha2.length);
            k = Arrays.concatenate(k, ha2);
        }
        return k;
    }

    /**
     * 按位异或
     *
     * @param a a
     * @param b b
     * @return 按位异或结果
     */
    private static byte[] xorBytes(byte[] a, byte[] b) {
        // Returns null, not an exception, when the lengths differ.
        byte[] c = null;
        if (a.length == b.length) {
            c = new byte[a.length];
            for (int i = 0; i < a.length; i++) {
                c[i] = (byte) (a[i] ^ b[i]);
            }
        }
        return c;
    }

    private static ECPoint decodePoint(byte[] p) throws InvalidCipherTextException {
        // At least 99 bytes are required, the widest 67-byte C1 plus the 32-byte C3. Byte 0 is not
        // checked. A zero at byte 1 means x is stored in 33 bytes with a leading 00, otherwise in
        // 32; the same test on the byte after x sets y's width. Encryption output always takes the
        // 33-and-33 path, reading x from bytes 1 to 33 and y from 34 to 66.
        if (p.length <= 98){
            throw new InvalidCipherTextException("invalid encrypted data");
        }
        byte[] x1;
        byte[] y1;
        // Each buffer has a leading zero slot so new BigInteger reads the coordinate as
        // non-negative when its top bit is set; a 32-byte copy lands in slots 1 to 32.
        x1 = new byte[33];
        x1[0] = 0;
        y1 = new byte[33];
        y1[0] = 0;
        if (p[1] == 0) {
            System.arraycopy(p, 1, x1, 0, x1.length);
            if (p[x1.length + 1] == 0) {
                System.arraycopy(p, x1.length + 1, y1, 0, y1.length);
            } else {
                System.arraycopy(p, x1.length + 1, y1, 1, y1.length - 1);
            }
        } else {
            System.arraycopy(p, 1, x1, 1, x1.length - 1);
            if (p[x1.length] == 0) {
                System.arraycopy(p, x1.length, y1, 0, y1.length);
            } else {
                System.arraycopy(p, x1.length, y1, 1, y1.length - 1);
            }
        }
        BigInteger x = new BigInteger(x1);
        BigInteger y = new BigInteger(y1);
        // Coordinates that fail the curve equation are rejected before the point is multiplied by
        // the private key.
        if (!isOnCurve(x, y)) {
            throw new InvalidCipherTextException("invalid encrypted data");
        }
        return curve.createPoint(x, y);
    }

    private static boolean isOnCurve(BigInteger x, BigInteger y) {
        // Both coordinates must lie in [0, p), and then y^2 mod p must equal (x^3 + a*x + b) mod
        // p.
        if (x.signum() < 0 || y.signum() < 0 || x.compareTo(curveP) >= 0 || y.compareTo(curveP) >= 0) {
            return false;
        }
        BigInteger left = y.multiply(y).mod(curveP);
        BigInteger right = x.multiply(x).multiply(x).add(curveA.multiply(x)).add(curveB).mod(curveP);
        return left.equals(right);
    }

    public static ECDomainParameters getDomainParameters() {
        return new ECDomainParameters(curve, basePoint, curveOrder);
    }

    private static byte[] extractCipherText(byte[] p) throws InvalidCipherTextException {
        if (p.length <= 98){
            throw new InvalidCipherTextException("invalid encrypted data");
        }
        // C1's width comes from the same byte tests as decodePoint, giving 67, 66 or 65 bytes, and
        // C2 is what lies between C1 and the final 32-byte C3: a 109-byte input with a 67-byte C1
        // gives c2Length 109 - 67 - 32 = 10, copied from offset 67.
        int c2Length = 0;
        if (p[1] == 0) {
            if (p[1 + 32 + 1] == 0) {
                c2Length = p.length - 67 - 32;
            } else {
                c2Length = p.length - 66 - 32;
            }
        } else {
            if (p[1 + 32] == 0) {
                c2Length = p.length - 66 - 32;
            } else {
                c2Length = p.length - 65 - 32;
            }
        }
        byte[] c2 = new byte[c2Length];
        System.arraycopy(p, p.length - c2Length - 32, c2, 0, c2Length);
        return c2;
    }

    private byte[] computeZ() {
        //ZA=H256(ENTLA || IDA || a || b || xG || yG || xA || yA)
        byte[] defaultId = "1234567812345678".getBytes();   // 默认值
        // ENTL is the ID length in bits as two bytes: "0080" becomes 0x00 0x80, 128 bits, matching
        // the 16-byte default ID.
        String entlen = "0080";  //默认长度：128
        byte[] temp = new byte[entlen.length() / 2];
        byte[] l = entlen.getBytes();
        for (int i = 0; i < (entlen.length() / 2); i++) {
            byte j = l[2 * i];
            byte k = l[2 * i + 1];
            temp[i] = hexPairToByte(j, k);
        }
        // Every value is forced to exactly 32 bytes so the hashed input has a fixed layout;
        // publicKey must be set, or its dereference fails.
        byte[] m = Arrays.concatenate(new byte[][]{temp, defaultId,
                toFixed32(curveA.toByteArray()), toFixed32(curveB.toByteArray()),
                toFixed32(basePoint.getAffineXCoord().toBigInteger().toByteArray()),
                toFixed32(basePoint.getAffineYCoord().toBigInteger().toByteArray()),
                toFixed32(publicKey.getQ().getAffineXCoord().toBigInteger().toByteArray()),
                toFixed32(publicKey.getQ().getAffineYCoord().toBigInteger().toByteArray())});
        SM3Digest sm3 = new SM3Digest();
        sm3.update(m, 0, m.length);
        byte[] wa = new byte[32];
        sm3.doFinal(wa, 0);
        return wa;
    }

    /**
     * 常数填充
     */
    private static byte[] padBytes(byte[] src) {
        // Two leading zero bytes make new BigInteger read the digest as positive without changing
        // its value.
        byte[] target = new byte[src.length + 2];
        target[0] = (byte) 0;
        target[1] = (byte) 0;
        System.arraycopy(src, 0, target, 2, src.length);
        return target;
    }

    private static byte[] toFixed32(byte[] b) {
        byte[] temp = null;
        // toByteArray gives 33 bytes when a 32-byte value has its top bit set (the leading 00 sign
        // byte is dropped) and fewer for small values, which are left-padded: a 31-byte array
        // lands at offset 1. A 32-byte input is returned as the same array, not a copy.
        if (b.length != 32) {
            switch (b.length) {
                case 33:
                    temp = new byte[32];
                    System.arraycopy(b, 1, temp, 0, 32);
                    break;
                default:
                    temp = new byte[32];
                    System.arraycopy(b, 0, temp, 32 - b.length, b.length);
                    break;
            }
        } else {
            temp = b;
        }
        return temp;
    }

    /**
     * 计数器自增
     */
    private static void counterAdd(byte[] tData) {
        // The same big-endian increment kdf performs inline: bytes 3 down to 1, -1 wraps to 0 and
        // carries, byte 0 is left alone.
        for (int k1 = 3; k1 > 0; k1--) {
            if (tData[k1] == -1) {
                tData[k1] = 0;
                continue;
            } else {
                tData[k1]++;
                break;
            }
        }
    }

    @Override
    public final void init(boolean forEncryption, CipherParameters param) {
        this.forEncryption = forEncryption;
        // A private key selects signing or decryption and a public key verification or encryption;
        // other parameter types change only forEncryption. Neither digest nor the other key is set
        // here.
        if (param instanceof ECPrivateKeyParameters) {
            usePublicKey = true;
            privateKey = (ECPrivateKeyParameters) param;
        } else if (param instanceof ECPublicKeyParameters) {
            usePublicKey = false;
            publicKey = (ECPublicKeyParameters) param;
        }
    }

    public final void init(boolean forEncryption, boolean usePublicKey,
                           ECPrivateKeyParameters privateKey, ECPublicKeyParameters publicKey, Digest digest) {
        this.forEncryption = forEncryption;
        this.usePublicKey = usePublicKey;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.digest = digest;
    }

    public final void setUserId(byte[] userId) {
        this.userId = userId;
    }

    /* 信息加解密 */
    @Override
    public final byte[] processBlock(byte[] data, int offset, int length)
            throws InvalidCipherTextException {
        byte[] result = null;
        // Private key with forEncryption signs; public key without it verifies; public key with it
        // encrypts; private key without it decrypts.
        if (usePublicKey && forEncryption) {
            //签名
            byte[] plaintext = new byte[length];
            System.arraycopy(data, offset, plaintext, 0, length);
            //e=Hv(ZA || M1)
            byte[] m = Arrays.concatenate(computeZ(), plaintext);
            digest.update(m, 0, m.length);
            byte[] wa = new byte[32];
            digest.doFinal(wa, 0);

            BigInteger e = new BigInteger(padBytes(wa));
            // k is a fresh 256-bit random value for each signature.
            BigInteger k = new BigInteger(256, new SecureRandom());
            // r = (x of k*G + e) mod n and s = (1 + d)^-1 * (k - r*d) mod n, where modPow with
            // exponent -1 gives the modular inverse.
            BigInteger r = basePoint.multiply(k).normalize().getAffineXCoord().toBigInteger().add(e).mod(curveOrder);
            BigInteger s = (privateKey.getD().add(BigInteger.ONE).modPow(BigInteger.valueOf(-1), curveOrder))
                    .multiply(k.subtract(r.multiply(privateKey.getD()))).mod(curveOrder);
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new ASN1Integer(r));
            v.add(new ASN1Integer(s));
            // The signature is the DER encoding of SEQUENCE { r, s }.
            try { result = new DERSequence(v).getEncoded(ASN1Encoding.DER); }
            catch (IOException ioException) { throw new IllegalStateException(ioException); }
        } else if (!usePublicKey && !forEncryption) {
            //验签
            if (userId == null)
                throw new IllegalStateException(
                        "you have to set formal value first");
            byte[] ptr = new byte[length];
            System.arraycopy(data, offset, ptr, 0, length);

            //Hv(ZA||M')
            ASN1Sequence invoke = null;
            try {
                // Input that cannot be read as ASN.1 yields failureMessage rather than an
                // exception.
                invoke = (ASN1Sequence) new ASN1InputStream(ptr).readObject();
            } catch (IOException e1) {
                return failureMessage;
            }
            BigInteger modifyR = ((ASN1Integer) invoke.getObjectAt(0)).getPositiveValue();
            BigInteger modifyS = ((ASN1Integer) invoke.getObjectAt(1)).getPositiveValue();
            // t = (r + s) mod n; the point s*G + t*Q gives x1, and the signature holds when (e +
            // x1) mod n equals the received r.
            BigInteger t = modifyR.add(modifyS).mod(curveOrder);
            ECFieldElement pointX = basePoint.multiply(modifyS).add(publicKey.getQ().multiply(t)).normalize().getAffineXCoord();
            BigInteger v = pointX.toBigInteger();
            // The hashed message here is the array set through setUserId; the bytes passed to
            // processBlock carry only the signature.
            byte[] m = Arrays.concatenate(computeZ(), userId);
            digest.update(m, 0, m.length);
            byte[] wa = new byte[32];
            digest.doFinal(wa, 0);

            BigInteger e = new BigInteger(padBytes(wa));
            BigInteger r = e.add(v).mod(curveOrder);
            result = r.equals(modifyR) ? successMessage : failureMessage;
        } else if (!usePublicKey && forEncryption) {
            byte[] plaintext = new byte[length];
            System.arraycopy(data, offset, plaintext, 0, length);
            // 加密
            ECPoint publicKPoint = publicKey.getQ();
            // One random k gives both C1 = k*G and the shared point k*Q, whose fixed-width
            // coordinates feed the kdf and C3.
            BigInteger k = new BigInteger(256, new SecureRandom());
            ECPoint c1p = basePoint.multiply(k).normalize();
            // C1 = 04 || x || y, each coordinate as 00 and 32 bytes, the form decodePoint reads for any x and y
            byte[] c1 = Arrays.concatenate(new byte[]{0x04, 0}, toFixed32(c1p.getAffineXCoord().toBigInteger().toByteArray()), new byte[]{0}, toFixed32(c1p.getAffineYCoord().toBigInteger().toByteArray()));
            ECPoint k2p = publicKPoint.multiply(k).normalize();
            byte[] z1 = toFixed32(k2p.getAffineXCoord().toBigInteger().toByteArray());
            byte[] z2 = toFixed32(k2p.getAffineYCoord().toBigInteger().toByteArray());
            byte[] z = Arrays.concatenate(z1, z2);
            // The keystream has as many bits as the plaintext, so C2 is exactly as long as the
            // message.
            byte[] t = kdf(z, plaintext.length << 3);
            byte[] c2 = xorBytes(t, plaintext);

            SM3Digest sm3 = new SM3Digest();

            // C3 = SM3(x2 || M || y2) lets decryption detect a wrong key or altered data.
            byte[] source = Arrays.concatenate(z1, plaintext, z2);
            sm3.update(source, 0, source.length);
            byte[] c3 = new byte[32];
            sm3.doFinal(c3, 0);

            // Output length is 67 + message length + 32; a 16-byte message gives 115 bytes.
            result = Arrays.concatenate(c1, c2, c3);
        } else {
            byte[] encryptedData = new byte[length];
            System.arraycopy(data, offset, encryptedData, 0, encryptedData.length);
            ECPrivateKeyParameters key = privateKey;
            BigInteger privateKey1 = key.getD();
            //取出C1并解码为点
            ECPoint c1PP = decodePoint(encryptedData).multiply(privateKey1).normalize();
            byte[] x2 = toFixed32(c1PP.getAffineXCoord().toBigInteger().toByteArray());
            byte[] y2 = toFixed32(c1PP.getAffineYCoord().toBigInteger().toByteArray());
            byte[] c2 = extractCipherText(encryptedData);
            // The same kdf over x2 || y2 rebuilds the keystream, and XOR recovers the message.
            byte[] t = kdf(Arrays.concatenate(x2, y2), c2.length << 3); //count=c2长度字节数
            byte[] m = xorBytes(c2, t);
            SM3Digest sm3 = new SM3Digest();
            byte[] source = Arrays.concatenate(x2, m, y2);
            sm3.update(source, 0, source.length);
            byte[] c3 = new byte[32];
            sm3.doFinal(c3, 0);
            byte[] receivedC3 = new byte[32];
            System.arraycopy(encryptedData, encryptedData.length - 32, receivedC3, 0, 32);
            // The recomputed and received 32-byte C3 values must match, or no plaintext is
            // returned.
            if (!MessageDigest.isEqual(c3, receivedC3)) {
                throw new InvalidCipherTextException("invalid encrypted data");
            }
            result = m;
        }
        return result;
    }

    @Override
    public final int getInputBlockSize() {
        // No fixed block size is reported here; processBlock accepts input of any length.
        return 0;
    }

    @Override
    public final int getOutputBlockSize() {
        return 0;
    }
}
