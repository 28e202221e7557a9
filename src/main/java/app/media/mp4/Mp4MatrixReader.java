/*
 * Reads a 24-byte block from an MP4 file at a fixed distance from a given offset into matrix. It
 * also holds three 24-byte reference patterns and an arraysEqual helper for comparing arrays. The
 * constructor does all the reading and swallows I/O errors, which leaves matrix null if the
 * failure comes before it is allocated.
 */
package app.media.mp4;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp4MatrixReader {


    public RandomAccessFile file;
    public long startOffset = 0;

    public byte[] matrixOne = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    public byte[] matrixTwo = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    public byte[] matrixThree = {0x00, 0x00, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, 0x00, 0x00};


    public byte[] matrix;
    public int readStatus = 0;


    public Mp4MatrixReader(RandomAccessFile file, long offset) {

        this.file = file;
        startOffset = offset;
        try {
            byte[] headerFour = new byte[8];


            // Reads the 8 bytes at the offset, then skips 36 more, so matrix holds bytes 44 to 67
            // counted from the offset.
            this.file.seek(startOffset);
            this.file.read(headerFour, 0, 8);

            StringBuilder sb = new StringBuilder();
            for (byte b : headerFour) {
                sb.append(" ").append(b);
            }
            String head = startOffset + " head= " + headerFour.toString();


            this.file.skipBytes(36);
            matrix = new byte[24];
            this.file.read(matrix, 0, 24);

            StringBuilder sbb = new StringBuilder();
            for (byte b : matrix) {
                sbb.append(" ").append(b);
            }
            String matrixItem = startOffset + " matrixItem=" + sbb.toString();

        } catch (IOException e) {

        }

    }

    /**
     * Returns false if either array is null or the lengths differ, otherwise true only when every
     * byte matches position by position; two empty arrays compare equal.
     */
    public final boolean arraysEqual(byte first[], byte second[]) {

        if (first == null || second == null) return false;
        if (first.length != second.length) return false;

        int i = 0;
        for (byte item : first) {
            if (second[i] != item)
                return false;
            i++;
        }
        return true;
    }
}
