/*
 * Hashes input by buffering it in 64-byte chunks and passing each full chunk, with the running
 * state, to SM3.compress, while counting the blocks compressed. doFinal sends the buffered tail
 * and that count to SM3.padding, compresses each padded 64-byte block and copies the state out. It
 * then resets, so one instance can hash message after message. computeZValue uses a fresh instance
 * to hash an identifier, the SM2Util curve constants and a public key into a 32-byte value.
 */
package cn.org.bjca.wsecx.core;

import java.math.BigInteger;

import org.bouncycastle.crypto.Digest;

public final class SM3Digest implements Digest {
    private static final int DIGEST_LENGTH = 32;
    private static final int BLOCK_SIZE = 64;
    private static final int BUFFER_SIZE = 64;
    /**
     * bufOff counts the valid bytes in xBuf, from 0 to 64; blockCount counts compressed blocks and
     * is handed to SM3.padding at the end.
     */
    private byte[] xBuf = new byte[BUFFER_SIZE];
    private int bufOff;
    /**
     * The IV is cloned because compress writes into this array in place, which would otherwise
     * alter the shared IV.
     */
    private byte[] state = SM3.IV.clone();
    private int blockCount = 0;

    private void updateWithPoint(BigInteger xS, BigInteger yS, byte[] userId) {
        byte[] z = computeZValue(SM2Util.bigIntegerToBytes(xS), SM2Util.bigIntegerToBytes(yS), userId);
        reset();
        System.arraycopy(z, 0, this.xBuf, this.bufOff, 32);
        this.bufOff += 32;
    }

    /**
     * The new state is copied into the existing array rather than replacing it, so the array
     * reference stays the same.
     */
    private void compress(byte[] p) {
        System.arraycopy(SM3.compress(this.state, p), 0, this.state, 0, this.state.length);
        this.blockCount++;
    }

    /**
     * 计算ZA值
     */
    private static byte[] computeZValue(byte[] xS, byte[] yS, byte[] userId) {
        // m is 2 length bytes, the identifier and six 32-byte values, hence 194 + userId.length; a
        // 16-byte identifier gives 210 bytes and a bit length of 128. The length bytes are
        // elements 1 then 0 of SM2Util.intToBytes, and every constant or coordinate must be at
        // least 32 bytes, since exactly 32 are copied from each.
        byte[] userIdLength = SM2Util.intToBytes(userId.length << 3);
        byte[] digest = new byte[32];
        byte[] m = new byte[194 + userId.length];
        m[0] = userIdLength[1];
        m[1] = userIdLength[0];
        byte[] a = SM2Util.getA();
        byte[] b = SM2Util.getB();
        byte[] xG = SM2Util.getGx();
        byte[] yG = SM2Util.getGy();
        System.arraycopy(userId, 0, m, 2, userId.length);
        int userIdLen = userId.length + 2;
        System.arraycopy(a, 0, m, userIdLen, 32);
        userIdLen += 32;
        System.arraycopy(b, 0, m, userIdLen, 32);
        userIdLen += 32;
        System.arraycopy(xG, 0, m, userIdLen, 32);
        userIdLen += 32;
        System.arraycopy(yG, 0, m, userIdLen, 32);
        userIdLen += 32;
        System.arraycopy(xS, 0, m, userIdLen, 32);
        userIdLen += 32;
        System.arraycopy(yS, 0, m, userIdLen, 32);
        SM3Digest sm3 = new SM3Digest();
        sm3.update(m, 0, m.length);
        sm3.doFinal(digest, 0);
        return digest;
    }

    /**
     * The loop runs once, because the buffer and block sizes are equal; it compresses the full
     * buffer and empties it.
     */
    private void processBuffer() {
        byte[] temp = new byte[BLOCK_SIZE];
        for (int i = 0; i < BUFFER_SIZE; i += BLOCK_SIZE) {
            System.arraycopy(this.xBuf, i, temp, 0, temp.length);
            this.compress(temp);
        }
        this.bufOff = 0;
    }

    private byte[] finalizeState() {
        byte[] finalState;
        byte[] temp = new byte[BLOCK_SIZE];
        byte[] finalBlock = new byte[this.bufOff];
        System.arraycopy(this.xBuf, 0, finalBlock, 0, finalBlock.length);
        finalBlock = SM3.padding(finalBlock, this.blockCount);
        for (int i = 0; i < finalBlock.length; i += BLOCK_SIZE) {
            System.arraycopy(finalBlock, i, temp, 0, temp.length);
            this.compress(temp);
        }
        finalState = this.state;
        return finalState;
    }

    protected final void processBlock() {
    }

    protected final void processLength(long len) {
    }

    protected final void processWord(byte[] in, int inOff) {
    }

    @Override
    public final int doFinal(byte[] out, int outOff) {
        // Whatever is still buffered, 0 to 64 bytes, goes through padding, and each 64-byte block
        // of the result is compressed in turn.
        byte[] temp = new byte[BLOCK_SIZE];
        byte[] finalBlock = new byte[this.bufOff];
        System.arraycopy(this.xBuf, 0, finalBlock, 0, finalBlock.length);
        finalBlock = SM3.padding(finalBlock, this.blockCount);
        for (int i = 0; i < finalBlock.length; i += BLOCK_SIZE) {
            System.arraycopy(finalBlock, i, temp, 0, temp.length);
            compress(temp);
        }
        byte[] finalState = this.state;
        // The state is copied out before reset replaces it, so out needs room for the whole state
        // starting at outOff.
        System.arraycopy(finalState, 0, out, outOff, finalState.length);
        reset();
        return DIGEST_LENGTH;
    }

    @Override
    public final String getAlgorithmName() {
        return "SM3";
    }

    @Override
    public final int getDigestSize() {
        return DIGEST_LENGTH;
    }

    /**
     * Restores the initial state so the next update starts a new message.
     */
    @Override
    public final void reset() {
        this.bufOff = 0;
        this.blockCount = 0;
        this.state = SM3.IV.clone();
    }

    @Override
    public final void update(byte in) {
        byte[] temp = new byte[]{in};
        this.update(temp, 0, temp.length);
    }

    @Override
    public final void update(byte[] in, int inOff, int len) {
        // A full buffer is compressed only when more input follows, and the loop stops at inputLen
        // > 64, so up to 64 bytes always stay buffered for doFinal. With bufOff 0 and len 130, two
        // blocks are compressed and 2 bytes stay buffered; with len 64, nothing is compressed yet.
        int partLen = BUFFER_SIZE - bufOff;
        int inputLen = len;
        int dPos = inOff;
        if (partLen < inputLen) {
            System.arraycopy(in, dPos, xBuf, bufOff, partLen);
            inputLen -= partLen;
            dPos += partLen;
            processBuffer();
            while (inputLen > BUFFER_SIZE) {
                System.arraycopy(in, dPos, xBuf, 0, BUFFER_SIZE);
                inputLen -= BUFFER_SIZE;
                dPos += BUFFER_SIZE;
                processBuffer();
            }
        }
        System.arraycopy(in, dPos, xBuf, bufOff, inputLen);
        bufOff += inputLen;
    }
}
