package com.dalsalio.TrustDefender.internal;

/**
 * AES (Rijndael) decryption tables for DecryptInputStream: the inverse S-box, the four
 * inverse-round tables (InvSubBytes and InvMixColumns of one byte, rotated per byte position,
 * big-endian words) and the decryption key schedule of the equivalent inverse cipher.
 */
public final class AesTables {

    /** Inverse S-box, used by the last round. */
    public static final byte[] sbox = new byte[256];
    public static final int[] table0 = new int[256];
    public static final int[] table1 = new int[256];
    public static final int[] table2 = new int[256];
    public static final int[] table3 = new int[256];
    /** Forward S-box, for the key schedule. */
    static final int[] forward = new int[256];

    static {
        // Walks the field with generator 3: p runs over every non-zero element and q over their
        // inverses, giving the forward S-box by the affine map.
        int p = 1;
        int q = 1;
        do {
            p = p ^ mul(p, 2);
            q ^= q << 1;
            q ^= q << 2;
            q ^= q << 4;
            q &= 0xff;
            if ((q & 0x80) != 0) {
                q ^= 0x09;
            }
            int s = q ^ rotl8(q, 1) ^ rotl8(q, 2) ^ rotl8(q, 3) ^ rotl8(q, 4);
            forward[p] = (s ^ 0x63) & 0xff;
        } while (p != 1);
        forward[0] = 0x63;
        for (int i = 0; i < 256; i++) {
            sbox[forward[i]] = (byte) i;
        }
        for (int i = 0; i < 256; i++) {
            int s = sbox[i] & 0xff;
            int word = (mul(s, 14) << 24) | (mul(s, 9) << 16) | (mul(s, 13) << 8) | mul(s, 11);
            table0[i] = word;
            table1[i] = Integer.rotateRight(word, 8);
            table2[i] = Integer.rotateRight(word, 16);
            table3[i] = Integer.rotateRight(word, 24);
        }
    }

    private AesTables() {
    }

    static int rotl8(int x, int shift) {
        return ((x << shift) | (x >>> (8 - shift))) & 0xff;
    }

    /** Product of a and b in GF(2^8) with the AES polynomial. */
    static int mul(int a, int b) {
        int result = 0;
        while (b != 0) {
            if ((b & 1) != 0) {
                result ^= a;
            }
            a <<= 1;
            if ((a & 0x100) != 0) {
                a ^= 0x11b;
            }
            b >>= 1;
        }
        return result & 0xff;
    }

    /**
     * Decryption round keys for a 16, 24 or 32 byte key and the given number of rounds: 4 *
     * (rounds + 1) words, last encryption round first, with InvMixColumns applied to the middle
     * rounds.
     */
    public static int[] expandKey(byte[] key, int rounds) {
        int nk = key.length / 4;
        int total = 4 * (rounds + 1);
        int[] w = new int[total];
        for (int i = 0; i < nk; i++) {
            w[i] = ((key[4 * i] & 0xff) << 24) | ((key[4 * i + 1] & 0xff) << 16)
                    | ((key[4 * i + 2] & 0xff) << 8) | (key[4 * i + 3] & 0xff);
        }
        int rcon = 1;
        for (int i = nk; i < total; i++) {
            int t = w[i - 1];
            if (i % nk == 0) {
                t = subWord(Integer.rotateLeft(t, 8)) ^ (rcon << 24);
                rcon = mul(rcon, 2);
            } else if (nk > 6 && i % nk == 4) {
                t = subWord(t);
            }
            w[i] = w[i - nk] ^ t;
        }
        int[] dk = new int[total];
        for (int round = 0; round <= rounds; round++) {
            for (int j = 0; j < 4; j++) {
                int word = w[4 * (rounds - round) + j];
                if (round > 0 && round < rounds) {
                    // InvMixColumns of the word: the round tables of the forward S-box value
                    // cancel the inverse S-box.
                    word = table0[forward[word >>> 24]] ^ table1[forward[(word >>> 16) & 0xff]]
                            ^ table2[forward[(word >>> 8) & 0xff]] ^ table3[forward[word & 0xff]];
                }
                dk[4 * round + j] = word;
            }
        }
        return dk;
    }

    static int subWord(int word) {
        return (forward[word >>> 24] << 24) | (forward[(word >>> 16) & 0xff] << 16)
                | (forward[(word >>> 8) & 0xff] << 8) | forward[word & 0xff];
    }
}
