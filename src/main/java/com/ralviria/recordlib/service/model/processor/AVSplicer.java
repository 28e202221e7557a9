package com.ralviria.recordlib.service.model.processor;

import android.content.Context;

import com.ralviria.recordlib.service.util.MediaRecHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Joins audio to a video's length: writes a WAV file that repeats the PCM of a source WAV until it
 * lasts as long as the video.
 */
public class AVSplicer {
    private static final int WAV_HEADER_SIZE = 44;

    public final Context context;
    public final int mode;
    public final MediaRecHelper recHelper;

    public AVSplicer(Context context, int mode, MediaRecHelper recHelper) {
        this.context = context;
        this.mode = mode;
        this.recHelper = recHelper;
    }

    /**
     * Writes to outPath a WAV of videoDurationUs made of the PCM of the WAV at inPath, repeated (and
     * cut at the end); returns whether it was written.
     */
    public boolean genWavByVidDuration(long videoDurationUs, String inPath, String outPath) {
        byte[] wav;
        try (InputStream in = new FileInputStream(inPath)) {
            wav = readAll(in);
        } catch (IOException e) {
            return false;
        }
        if (wav.length <= WAV_HEADER_SIZE) {
            return false;
        }
        ByteBuffer header = ByteBuffer.wrap(wav, 0, WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        int channels = header.getShort(22);
        int sampleRate = header.getInt(24);
        int bits = header.getShort(34);
        int frameSize = Math.max(1, channels * bits / 8);
        long total = videoDurationUs * sampleRate / 1000000L * frameSize;
        int pcmLength = wav.length - WAV_HEADER_SIZE;
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            ByteBuffer h = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            h.put(wav, 0, WAV_HEADER_SIZE);
            h.putInt(4, (int) (total + WAV_HEADER_SIZE - 8));
            h.putInt(40, (int) total);
            out.write(h.array());
            long written = 0;
            while (written < total) {
                int n = (int) Math.min(pcmLength, total - written);
                out.write(wav, WAV_HEADER_SIZE, n);
                written += n;
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[64 * 1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
