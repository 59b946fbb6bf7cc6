/*
 * Checks SM3Digest against known digests and checks that one object can hash again after doFinal.
 * sm3 hashes a string's default-charset bytes into a buffer of getDigestSize bytes and returns
 * lowercase hex.
 */
package cn.org.bjca.wsecx.core;

import static org.junit.Assert.assertEquals;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class SM3DigestTest {

    private static String sm3(String text) {
        byte[] in = text.getBytes();
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    @Test
    public void digestsTheStandardVectors() {
        // Digest of "abc", which fits in a single block with its padding.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", sm3("abc"));
        // 64 bytes: a whole buffered block plus a padding block
        assertEquals("debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732",
                sm3("abcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcd"));
    }

    @Test
    public void oneObjectDigestsAgainAfterDoFinal() {
        byte[] in = "abc".getBytes();
        SM3Digest digest = new SM3Digest();
        byte[] out = new byte[32];
        digest.update(in, 0, in.length);
        digest.doFinal(out, 0);
        digest.update(in, 0, in.length);
        digest.doFinal(out, 0);
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", Hex.toHexString(out));
    }
}
