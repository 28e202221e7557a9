/*
 * Scans an MP4 file from a given offset for the avcC tag and reads the SPS and PPS bytes that
 * follow it into public arrays. All work happens in the constructor, and I/O errors are swallowed.
 * If the tag is never found, the reads hit end of file and sps and pps stay null.
 */
package app.media.mp4;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp4AvcConfigReader {

    public RandomAccessFile file;
    public byte[] sps;
    public int spsLength;
    public byte[] pps;
    public int ppsLength;

    public byte header[] = new byte[4]; // four bytes header
    public long offset = 0;


    public Mp4AvcConfigReader(RandomAccessFile file, long offset) {
        this.file = file;
        this.offset = offset;

        try {
            this.file.seek(this.offset + 8); // skip 8 bytes here
            search:
            while (true) {
                // Each 'a' byte is followed by a three-byte read, and a match on "vcC" leaves the
                // pointer just past the tag; those three bytes are consumed even on a miss.
                while (this.file.read() == 'a') {
                    this.file.read(header, 0, 3);
                    if (header[0] == 'v' && header[1] == 'c' && header[2] == 'C') {  // v c C means avcC tag
                        break search;
                    }
                }
                if (this.file.getFilePointer() >= this.file.length()) {
                    break search;
                }
            }

        } catch (IOException e) {

        }


        try {
            // Skips the seven bytes between the tag and the SPS length byte; each length is read
            // as one unsigned byte, so byte -1 becomes 255.
            this.file.skipBytes(7);

            // sps size
            spsLength = this.file.readByte() & 0x000000FF;
            sps = new byte[spsLength];
            this.file.read(sps, 0, spsLength);

            // pps size
            this.file.skipBytes(2);
            ppsLength = this.file.readByte() & 0x00000FF;
            pps = new byte[ppsLength];
            this.file.read(pps, 0, ppsLength);

        } catch (IOException e) {

        }

    }

}
