/*
 * Implements the SM3 hash one block at a time on byte arrays, with no state kept in the class. A
 * caller starts from IV, passes each 64-byte block with the current state to compress, and keeps
 * the 32-byte result as the next state. It then pads the leftover tail with padding and compresses
 * each 64-byte block that comes back. The caller must count the whole blocks it has consumed,
 * because padding needs that count for the length field.
 */
package cn.org.bjca.wsecx.core;

/**
 * SM3 (GB/T 32905) on byte-array state: the initial value, the compression function and the final padding
 * that SM3Digest uses.
 */
final class SM3 {
    /**
     * Shared mutable array: compress only reads v, so passing IV is fine, but writing into it
     * would change every later hash.
     */
    static final byte[] IV = {
            0x73, (byte) 0x80, 0x16, 0x6f, 0x49, 0x14, (byte) 0xb2, (byte) 0xb9,
            0x17, 0x24, 0x42, (byte) 0xd7, (byte) 0xda, (byte) 0x8a, 0x06, 0x00,
            (byte) 0xa9, 0x6f, 0x30, (byte) 0xbc, 0x16, 0x31, 0x38, (byte) 0xaa,
            (byte) 0xe3, (byte) 0x8d, (byte) 0xee, 0x4d, (byte) 0xb0, (byte) 0xfb, 0x0e, 0x4e};

    /** CF(V, B): the next 32-byte state from state v and one 64-byte block. */
    static byte[] compress(byte[] v, byte[] block) {
        // Message expansion: W0..W15 are the block's big-endian words, so block needs 64 bytes
        // from offset 0.
        int[] w = new int[68];
        for (int j = 0; j < 16; j++) {
            w[j] = toInt(block, j * 4);
        }
        // Each later word depends on five earlier ones, so the words must be filled in order.
        for (int j = 16; j < 68; j++) {
            w[j] = p1(w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15))
                    ^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
        }
        // The input state is kept in s because the result is the round output XORed with it.
        int[] s = new int[8];
        for (int j = 0; j < 8; j++) {
            s[j] = toInt(v, j * 4);
        }
        int a = s[0], b = s[1], c = s[2], d = s[3], e = s[4], f = s[5], g = s[6], h = s[7];
        for (int j = 0; j < 64; j++) {
            // The constant switches after round 15, and rotateLeft works modulo 32, so j up to 63
            // is valid.
            int t = j < 16 ? 0x79cc4519 : 0x7a879d8a;
            int ss1 = Integer.rotateLeft(Integer.rotateLeft(a, 12) + e + Integer.rotateLeft(t, j), 7);
            int ss2 = ss1 ^ Integer.rotateLeft(a, 12);
            // The boolean functions are plain XOR for rounds 0..15, then majority and choose.
            int ff = j < 16 ? a ^ b ^ c : (a & b) | (a & c) | (b & c);
            int gg = j < 16 ? e ^ f ^ g : (e & f) | (~e & g);
            // W'[j] is formed here as W[j] ^ W[j+4], which is why W runs to index 67.
            int tt1 = ff + d + ss2 + (w[j] ^ w[j + 4]);
            int tt2 = gg + h + ss1 + w[j];
            // tt1 and tt2 were taken from the old registers, so the shifts can overwrite them in
            // this order.
            d = c;
            c = Integer.rotateLeft(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = Integer.rotateLeft(f, 19);
            f = e;
            e = tt2 ^ Integer.rotateLeft(tt2, 9) ^ Integer.rotateLeft(tt2, 17);
        }
        int[] next = {a, b, c, d, e, f, g, h};
        byte[] out = new byte[32];
        for (int j = 0; j < 8; j++) {
            // Feed-forward: the next state is the registers XORed with the old state, written
            // big-endian.
            int x = next[j] ^ s[j];
            out[j * 4] = (byte) (x >>> 24);
            out[j * 4 + 1] = (byte) (x >>> 16);
            out[j * 4 + 2] = (byte) (x >>> 8);
            out[j * 4 + 3] = (byte) x;
        }
        return out;
    }

    /** The last bytes of a message after blockCount whole blocks, padded with 0x80, zeros and the 64-bit bit length. */
    static byte[] padding(byte[] last, int blockCount) {
        // Example: one whole block and a 3-byte tail give (64 + 3) * 8 = 536 bits. Using long
        // keeps large counts from overflowing.
        long bits = ((long) blockCount * 64 + last.length) * 8;
        // Rounds up to the smallest multiple of 64 that holds the tail, the 0x80 byte and 8 length
        // bytes. A 3-byte tail gives 64 bytes; a 56-byte tail needs 65 and gives 128.
        byte[] out = new byte[(last.length + 9 + 63) / 64 * 64];
        System.arraycopy(last, 0, out, 0, last.length);
        out[last.length] = (byte) 0x80;
        // The length goes big-endian into the last 8 bytes, and the new array's zeros fill the
        // gap.
        for (int j = 0; j < 8; j++) {
            out[out.length - 1 - j] = (byte) (bits >>> (8 * j));
        }
        return out;
    }

    private static int toInt(byte[] b, int off) {
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
    }

    private static int p1(int x) {
        return x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23);
    }
}
