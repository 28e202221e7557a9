/*
 * Opens a WAV file with RandomAccessFile, walks its RIFF chunks to fill a WavFileHeader, and then
 * serves raw sample bytes and seeks by microsecond time. Call openFile first: it closes any
 * earlier file, clears the cached block duration and runs readHeader. The time-based methods
 * dereference mWavFileHeader, so they need a successful parse. After parsing, the file pointer
 * sits on the first byte of the data chunk's payload, so readData returns audio bytes right away.
 * Time offsets snap down to whole 1024-sample blocks.
 */
package com.ralviria.recordlib.service.model.wav;

import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * wav文件读取类
 */

public class WavFileReader {
	public static final String TAG = "WavFileReader";

	public RandomAccessFile mInputStream;
	public WavFileHeader mWavFileHeader;
	public long mDurationDuringOneKSample = 0;

	/**
	 * Reads the first four bytes as a little-endian int, the byte order RIFF uses. A shorter array
	 * throws BufferUnderflowException.
	 */
	public static int byteArrayToInt(byte[] b) {
		ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		return bb.getInt();
	}

	public static short byteArrayToShort(byte[] b) {
		ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		return bb.getShort();
	}

	/**
	 * Each chunk has a four-character ID and a little-endian 32-bit size. IDs are compared with
	 * the mSubChunk1ID and mSubChunk2ID values held in a fresh WavFileHeader.
	 */
	private boolean readHeader() {
		if (mInputStream == null)
			return false;
		WavFileHeader wavFileHeader = new WavFileHeader();
		byte[] intBytes = new byte[4];
		byte[] shortBytes = new byte[2];
		long totalHeaderSize = 0;
		try{
			// Each byte is cast straight to a char, so IDs are compared as single-byte characters.
			wavFileHeader.mChunkID = "" + (char) mInputStream.readByte() + (char) mInputStream.readByte() + (char) mInputStream.readByte() + (char) mInputStream.readByte();

			mInputStream.read(intBytes);
			wavFileHeader.mChunkSize = byteArrayToInt(intBytes);
			wavFileHeader.mFormat = "" + (char) mInputStream.readByte() + (char) mInputStream.readByte() + (char) mInputStream.readByte() + (char) mInputStream.readByte();

			// The loop ends only when the second chunk ID is found. Hitting end of file makes
			// readByte throw EOFException, which returns false and leaves mWavFileHeader as it
			// was.
			while (true) {
				String name = "" + (char) mInputStream.readByte() + (char) mInputStream.readByte() + (char) mInputStream.readByte()+ (char) mInputStream.readByte();
				mInputStream.read(intBytes);

				int nameContentSize = byteArrayToInt(intBytes);
				// chunks are padded to an even size
				int nextChunkSize = nameContentSize % 2 ==1? nameContentSize+1:nameContentSize;

				// Format chunk: 16 bytes of fields are read here, and any extra bytes are skipped
				// by their padded size.
				if(TextUtils.equals(name, wavFileHeader.mSubChunk1ID)) {
					wavFileHeader.mSubChunk1Size = nameContentSize;
					mInputStream.read(shortBytes);
					wavFileHeader.mAudioFormat = byteArrayToShort(shortBytes);
					mInputStream.read(shortBytes);
					wavFileHeader.mNumChannel = byteArrayToShort(shortBytes);
					mInputStream.read(intBytes);
					wavFileHeader.mSampleRate = byteArrayToInt(intBytes);
					mInputStream.read(intBytes);
					wavFileHeader.mByteRate = byteArrayToInt(intBytes);
					mInputStream.read(shortBytes);
					wavFileHeader.mBlockAlign = byteArrayToShort(shortBytes);
					mInputStream.read(shortBytes);
					wavFileHeader.mBitsPerSample = byteArrayToShort(shortBytes);
					// skip any extension bytes after the 16 bytes read above
					if (nextChunkSize > 16)
						mInputStream.skipBytes(nextChunkSize - 16);
				} else if(TextUtils.equals(name, wavFileHeader.mSubChunk2ID)) {
					// The loop breaks without skipping, which leaves the pointer at the first
					// sample byte.
					wavFileHeader.mSubChunk2Size = nameContentSize;
					break;
				} else {
					// Any other chunk is skipped using the padded size. For example, a declared
					// size of 17 skips 18 bytes.
					mInputStream.skipBytes(nextChunkSize);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}

		try {
			// The current pointer equals the real header length. If this call fails,
			// totalHeaderSize stays 0 and the default mHeaderSize is kept.
			totalHeaderSize = mInputStream.getFilePointer();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (totalHeaderSize > wavFileHeader.mHeaderSize)
			wavFileHeader.mHeaderSize = totalHeaderSize;
		mWavFileHeader = wavFileHeader;
		return true;
	}

	/**
	 * Nulling the field makes later readData calls return -1 and seek calls do nothing.
	 */
	public void closeFile() throws IOException {
		if (mInputStream != null) {
			mInputStream.close();
			mInputStream = null;
		}
	}

	public long getDurationDuringOneKSample() {
		if (mDurationDuringOneKSample == 0) {
			// Microseconds per 1024 samples, computed once per file and then reused. At 44100 Hz:
			// 1,024,000,000 / 44100 = 23219. A sample rate of 0 throws ArithmeticException.
			mDurationDuringOneKSample = 1000 * 1000 * 1024l / mWavFileHeader.mSampleRate;
		}
		return mDurationDuringOneKSample;
	}

	/**
	 * Integer division counts only whole blocks. At 48000 Hz a block is 21333 us, so 50000 us
	 * gives 2.
	 */
	public long getKCountsByFrameTime(long frameTimeUS) {
		return frameTimeUS / getDurationDuringOneKSample();
	}

	public long getPosByFrameTime(long frameTimeUS) {
		// Integer.MAX_VALUE is returned as the offset itself instead of being computed.
		if (frameTimeUS == Integer.MAX_VALUE) return Integer.MAX_VALUE;
		// Bytes in 1024 samples across all channels. At 16 bits mono that is 2048.
		long sByteCount = mWavFileHeader.mBitsPerSample * mWavFileHeader.mNumChannel * 1024 / 8 ;
		// Rounds down to a whole 1024-sample block. For example, 100000 us at 44100 Hz gives 4
		// blocks, so at 16 bits mono the offset is 8192 plus the header size.
		return getKCountsByFrameTime(frameTimeUS) * sByteCount + mWavFileHeader.mHeaderSize;
	}

	public WavFileHeader getWavFileHeader() {
		return mWavFileHeader;
	}

	/**
	 * The cache is reset so the new file's sample rate is used. If readHeader fails, the file
	 * stays open and mWavFileHeader keeps its previous value.
	 */
	public boolean openFile(String path) throws IOException {
		if (mInputStream != null) {
			closeFile();
		}
		mInputStream = new RandomAccessFile(path, "r");
		mDurationDuringOneKSample = 0;
		return readHeader();
	}

	/**
	 * Returns -1 when no file is open, no header was parsed, an IOException occurs or the end of
	 * file is reached. Otherwise it returns the number of bytes read, which may be less than
	 * length.
	 */
	public int readData(byte[] data, int offset, int length) {
		if (mInputStream == null || mWavFileHeader==null) {
			return -1;
		}

		int res = -1;
		try {
			res = mInputStream.read(data, offset, length);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}

		if (res == -1) {
			return -1;
		}

		return res;
	}

	/**
	 * Takes an absolute byte offset, header included. Does nothing if no file is open.
	 */
	public void seek(long offset) throws IOException {
		if (mInputStream == null)
			return;
		mInputStream.seek(offset);
	}

	/**
	 * Needs a parsed header, because the offset comes from the sample rate, sample size and
	 * channel count.
	 */
	public void seekToPos(long frameTimeUs) throws IOException {
		if (mInputStream == null)
			return;
		long offset = getPosByFrameTime(frameTimeUs);
		mInputStream.seek(offset);
	}
}
