/*
 * Wraps an input stream and decrypts it in 16-byte blocks with a table-driven block cipher,
 * returning the plaintext with the final block's padding removed. The constructor expands the key
 * into round keys and inverts the caller's column tables. fillBuffer reads one ciphertext block,
 * runs decryptBlock into outputBlock, and reads one byte further so it can tell whether that block
 * is the last. The read, skip and available methods consume outputBlock from outputPos up to
 * blockLength, and call fillBuffer whenever a block has been used up; mark and reset do nothing.
 */
package com.dalsalio.TrustDefender.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptInputStream extends FilterInputStream {
    /**
     * Expanded key words: decryptBlock reads indices 0 through 4*rounds+3, so 44 words for rounds
     * = 10, with four words per step.
     */
    public final int[] roundKeys;
    /**
     * The inverse of the caller's tables: entry [r][c] names the state word whose byte r feeds
     * output column c in every round.
     */
    public final byte[][] inverseTables;
    public final int rounds;
    /**
     * Working words for decryptBlock, reused for every block.
     */
    public final int[] state = new int[4];
    public final byte[] inputBlock = new byte[16];
    public final byte[] outputBlock = new byte[16];
    /**
     * Lookahead byte from the source: Integer.MAX_VALUE means none has been read yet, and a
     * negative value means the source ended after the current block.
     */
    public int pending = Integer.MAX_VALUE;
    /**
     * Starts at 16 so that the first read makes fillBuffer load a block.
     */
    public int outputPos = 16;
    /**
     * Usable bytes in outputBlock: 16, or fewer for the last block once its padding is dropped.
     */
    public int blockLength = 16;

    public static final byte[] sbox = AesTables.sbox;
    public static final int[] table0 = AesTables.table0;
    public static final int[] table1 = AesTables.table1;
    public static final int[] table2 = AesTables.table2;
    public static final int[] table3 = AesTables.table3;

    /**
     * Packs bArr big-endian into four words and XORs them with the first four key words. It then
     * runs rounds - 1 table rounds and a final S-box round, writing 16 bytes to bArr2.
     */
    private void decryptBlock(byte[] bArr, byte[] bArr2) {
        int[] iArr = this.state;
        iArr[0] = ((((bArr[0] << 24) | ((bArr[1] & 255) << 16)) | ((bArr[2] & 255) << 8)) | (bArr[3] & 255)) ^ this.roundKeys[0];
        iArr[1] = ((((bArr[4] << 24) | ((bArr[5] & 255) << 16)) | ((bArr[6] & 255) << 8)) | (bArr[7] & 255)) ^ this.roundKeys[1];
        iArr[2] = ((((bArr[8] << 24) | ((bArr[9] & 255) << 16)) | ((bArr[10] & 255) << 8)) | (bArr[11] & 255)) ^ this.roundKeys[2];
        iArr[3] = ((((bArr[12] << 24) | ((bArr[13] & 255) << 16)) | ((bArr[14] & 255) << 8)) | (bArr[15] & 255)) ^ this.roundKeys[3];
        // i is the next key word to use; i2 counts rounds, so the loop runs rounds - 1 times.
        int i = 4;
        int i2 = 1;
        while (i2 < this.rounds) {
            int[] iArr2 = this.state;
            int[] iArr3 = table0;
            int[] iArr4 = table1;
            int[] iArr5 = table2;
            int[] iArr6 = table3;
            byte[][] bArr3 = this.inverseTables;
            // Each new word takes one byte from each of four state words, chosen by inverseTables.
            // It looks each byte up in its own table and XORs the four results with a round key.
            int i3 = (((iArr3[iArr2[bArr3[0][0]] >>> 24] ^ iArr4[(iArr2[bArr3[1][0]] >>> 16) & 255]) ^ iArr5[(iArr2[bArr3[2][0]] >>> 8) & 255]) ^ iArr6[iArr2[bArr3[3][0]] & 255]) ^ this.roundKeys[i];
            int i4 = (((iArr3[iArr2[bArr3[0][1]] >>> 24] ^ iArr4[(iArr2[bArr3[1][1]] >>> 16) & 255]) ^ iArr5[(iArr2[bArr3[2][1]] >>> 8) & 255]) ^ iArr6[iArr2[bArr3[3][1]] & 255]) ^ this.roundKeys[i + 1];
            int i5 = (((iArr3[iArr2[bArr3[0][2]] >>> 24] ^ iArr4[(iArr2[bArr3[1][2]] >>> 16) & 255]) ^ iArr5[(iArr2[bArr3[2][2]] >>> 8) & 255]) ^ iArr6[iArr2[bArr3[3][2]] & 255]) ^ this.roundKeys[i + 2];
            int i6 = (((iArr3[iArr2[bArr3[0][3]] >>> 24] ^ iArr4[(iArr2[bArr3[1][3]] >>> 16) & 255]) ^ iArr5[(iArr2[bArr3[2][3]] >>> 8) & 255]) ^ iArr6[iArr2[bArr3[3][3]] & 255]) ^ this.roundKeys[i + 3];
            // Written back only after all four are computed, because each new word depends on all
            // four old ones.
            iArr2[0] = i3;
            iArr2[1] = i4;
            iArr2[2] = i5;
            iArr2[3] = i6;
            i += 4;
            i2++;
        }
        // Final round: S-box bytes with no table mixing, XORed with the last four key words one
        // byte at a time; the (byte) cast keeps only the low 8 bits of each shifted key word.
        int i5 = this.roundKeys[i];
        bArr2[0] = (byte) (sbox[this.state[this.inverseTables[0][0]] >>> 24] ^ (i5 >>> 24));
        bArr2[1] = (byte) (sbox[(this.state[this.inverseTables[1][0]] >>> 16) & 255] ^ (i5 >>> 16));
        bArr2[2] = (byte) (sbox[(this.state[this.inverseTables[2][0]] >>> 8) & 255] ^ (i5 >>> 8));
        bArr2[3] = (byte) ((i5 & 255) ^ sbox[this.state[this.inverseTables[3][0]] & 255]);
        int i6 = this.roundKeys[i + 1];
        bArr2[4] = (byte) (sbox[this.state[this.inverseTables[0][1]] >>> 24] ^ (i6 >>> 24));
        bArr2[5] = (byte) (sbox[(this.state[this.inverseTables[1][1]] >>> 16) & 255] ^ (i6 >>> 16));
        bArr2[6] = (byte) (sbox[(this.state[this.inverseTables[2][1]] >>> 8) & 255] ^ (i6 >>> 8));
        bArr2[7] = (byte) ((i6 & 255) ^ sbox[this.state[this.inverseTables[3][1]] & 255]);
        int i7 = this.roundKeys[i + 2];
        bArr2[8] = (byte) (sbox[this.state[this.inverseTables[0][2]] >>> 24] ^ (i7 >>> 24));
        bArr2[9] = (byte) (sbox[(this.state[this.inverseTables[1][2]] >>> 16) & 255] ^ (i7 >>> 16));
        bArr2[10] = (byte) (sbox[(this.state[this.inverseTables[2][2]] >>> 8) & 255] ^ (i7 >>> 8));
        bArr2[11] = (byte) ((i7 & 255) ^ sbox[this.state[this.inverseTables[3][2]] & 255]);
        int i8 = this.roundKeys[i + 3];
        bArr2[12] = (byte) (sbox[this.state[this.inverseTables[0][3]] >>> 24] ^ (i8 >>> 24));
        bArr2[13] = (byte) (sbox[(this.state[this.inverseTables[1][3]] >>> 16) & 255] ^ (i8 >>> 16));
        bArr2[14] = (byte) (sbox[(this.state[this.inverseTables[2][3]] >>> 8) & 255] ^ (i8 >>> 8));
        bArr2[15] = (byte) ((i8 & 255) ^ sbox[this.state[this.inverseTables[3][3]] & 255]);
    }

    /**
     * Makes sure outputBlock holds the current block and returns its usable length; a new block is
     * loaded only after all 16 bytes of the previous one were consumed.
     */
    private int fillBuffer() throws IOException {
        // First call only: read the first ciphertext byte into the lookahead.
        if (this.pending == Integer.MAX_VALUE) {
            this.pending = this.in.read();
        }
        if (this.outputPos == 16) {
            byte[] bArr = this.inputBlock;
            // The lookahead byte becomes byte 0, so only 15 more are read from the source.
            bArr[0] = (byte) this.pending;
            int i2 = 1;
            // Loops because a single read may return fewer bytes than asked for.
            do {
                i2 += this.in.read(this.inputBlock, i2, 16 - i2);
            } while (i2 < 16);
            decryptBlock(this.inputBlock, this.outputBlock);
            // Reading one byte ahead tells whether this is the last, padded block.
            this.pending = this.in.read();
            this.outputPos = 0;
            // For the last block, its final byte gives the pad count: a value of 5 leaves 16 - 5 =
            // 11 bytes to return.
            this.blockLength = this.pending < 0 ? 16 - (this.outputBlock[15] & 255) : 16;
        }
        return this.blockLength;
    }

    /**
     * Inverts each row, so a row {1, 2, 3, 0} becomes {3, 0, 1, 2}. Each row must hold distinct
     * values from 0 to its length - 1, or the indexing fails or leaves gaps.
     */
    public static byte[][] invertTables(byte[][] bArr) {
        byte[][] bArr2 = new byte[bArr.length][];
        for (int i = 0; i < bArr.length; i++) {
            bArr2[i] = new byte[bArr[i].length];
            for (int i2 = 0; i2 < bArr[i].length; i2++) {
                bArr2[i][bArr[i][i2]] = (byte) i2;
            }
        }
        return bArr2;
    }

    /**
     * i is the number of rounds, bArr the key and bArr2 the column tables, which are inverted
     * before use.
     */
    public DecryptInputStream(InputStream inputStream, int i, byte[] bArr, byte[][] bArr2) {
        super(inputStream);
        this.rounds = i;
        this.roundKeys = AesTables.expandKey(bArr, i);
        this.inverseTables = invertTables(bArr2);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int available() throws IOException {
        // Counts only bytes already decrypted in the current block, not data still waiting in the
        // source.
        return this.blockLength - this.outputPos;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        super.close();
    }

    /**
     * Marking isn't supported, so mark and reset do nothing.
     */
    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized void mark(int i) {
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public boolean markSupported() {
        return false;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read() throws IOException {
        // Refills if the block is used up; outputPos still at blockLength after that means the
        // data has ended.
        fillBuffer();
        int i = this.outputPos;
        if (i >= this.blockLength) {
            return -1;
        }
        byte[] bArr = this.outputBlock;
        this.outputPos = i + 1;
        return bArr[i] & 255;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized void reset() throws IOException {
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public long skip(long j) throws IOException {
        // Skips by reading one byte at a time, so padding and block boundaries are handled as in
        // read; near the end it returns fewer than j.
        long j2 = 0;
        while (j2 < j && read() != -1) {
            j2++;
        }
        return j2;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] bArr) throws IOException {
        return read(bArr, 0, bArr.length);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] bArr, int i, int i2) throws IOException {
        // i3 is the end of the target range and i4 the next slot to fill.
        int i3 = i + i2;
        int i4 = i;
        while (i4 < i3) {
            fillBuffer();
            int i5 = this.outputPos;
            if (i5 >= this.blockLength) {
                // Gives -1 only when nothing was copied, otherwise the count: with offset 2 and
                // length 10, stopping at i4 = 6 gives 10 - (12 - 6) = 4.
                return i4 == i ? -1 : i2 - (i3 - i4);
            }
            byte[] bArr2 = this.outputBlock;
            this.outputPos = i5 + 1;
            bArr[i4] = bArr2[i5];
            i4++;
        }
        // The whole request was filled; a length of 0 returns 0 without touching the source.
        return i2;
    }
}
