package com.app.appmultilibrary.graphics;

import app.graphics.NativeLibLoader;

public class APPYuv420Image {

    static {
        NativeLibLoader.loadNativeLibrary();
    }

    /**
     * Shared by all instances: every constructed image's data points to this one array. A new
     * image of the same size overwrites the pixels seen by earlier images. A different size
     * replaces the array, and earlier images keep the old one.
     */
    public static byte[] buffer = null;

    public byte[] data;
    public int    width;
    public int    height;

    /**
     * Construct a YUV Image.
     * @param data
     *            YUV data.
     * @param width
     *            width of YUV Image.
     * @param height
     *            height of YUV Image.
     * @param format
     *            image format, 1 or 2.
     * @throws IllegalArgumentException
     *             if format, size or data is invalid.
     */
    public APPYuv420Image(byte[] data, int width, int height, int format) {
        // Only 1 or 2 are accepted.
        if (format != 0x01 && format != 0x02)
            throw new IllegalArgumentException("Invalid format.");

        // Both dimensions must be even and non-negative. Zero is allowed and gives an empty frame.
        if (width < 0 || height < 0 || (width & 1) != 0 || (height & 1) != 0) {
            throw new IllegalArgumentException(
                    "Invalid width and/or height.");
        }

        int ylen = width * height;
        // A Y plane plus half as much chroma, e.g. 640x480 gives ylen 307200 and framelen 460800.
        int framelen = ylen * 3 / 2;
        // The length must match exactly, so longer arrays are rejected too.
        if (data == null || data.length != framelen) {
            throw new IllegalArgumentException("Invalid data.");
        }

        // the shared buffer is reused while the frame size stays the same
        if (buffer == null || buffer.length != data.length) {
            buffer = new byte[data.length];
        }

        // Copying means later changes to the caller's array do not reach this image.
        System.arraycopy(data, 0, buffer, 0, data.length);
        this.data = buffer;
        this.width = width;
        this.height = height;
    }

    /**
     * Rotate the image.
     *
     * @param degree
     *            rotate degree
     */
    public static native void rotate(byte[] data, int width, int height, int degree);

    /**
     * generate Bitmap data of YUV data
     * @param data
     *            yuv data
     * @param width
     *            width of source yuv data
     * @param height
     *            height of source yuv data
     * @return pixels of the image, in integer.
     */
    public static native int[] genBitmap(byte[] data, int width, int height);

    /**
     * Scale the image
     *
     * @param outputData
     *            new image data array.
     * @param width
     *            width of source yuv data
     * @param height
     *            height of source yuv data
     * @param outWidth
     *            width of new yuv data
     * @param outHeight
     *            height of new yuv data
     */
    public static native void scale(byte[] outputData, int width, int height, byte[] inputData, int outWidth, int outHeight);

    /**
     * crop image
     *
     * @param outputData
     *            new image data array.
     * @param width
     *            final width of yuv data
     * @param height
     *            final height of yuv data
     * @param inputData
     *            source image data
     * @param inputWidth
     *            width of source yuv data
     * @param inputHeight
     *            height of source yuv data
     * @param x
     *            crop region x
     * @param y
     *            crop region y
     */
    public static native void crop(byte[] outputData, int width, int height, byte[] inputData, int inputWidth, int inputHeight, int x, int y);

    /**
     * swap U V of YUV data
     *
     * @param inputData
     *            image data array.
     * @param width
     *            width of source yuv data
     * @param height
     *            height of source yuv data
     */
    public static native void swapUV(byte[] inputData, int width, int height);
}
