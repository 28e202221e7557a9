package com.app.appmultilibrary.graphics;

import android.graphics.Bitmap;

import app.graphics.NativeLibLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Static-only bridge to the native library. Every conversion returns the native int result and
 * writes into the destination passed in, never into a new object. Each format pair comes in two
 * forms: Array reads source planes from byte arrays and Buffer reads them from ByteBuffers, while
 * the destination is a ByteBuffer in both. Most take destination size and strides first, then each
 * source plane followed by its stride. i420ToRgba finds Y and U by offsets into one Buffer and
 * fills a byte array. rgbaToI420 reads a Buffer and fills a byte array. createNV21DataFromBitmap
 * fills the caller's array, and createBitmapFromNV21Data writes into the Bitmap given.
 */
public class APPGraphics {

    static {
        // Runs once, when the class is first initialised, so the library is present before any
        // native method here can be reached.
        NativeLibLoader.loadNativeLibrary();
    }

    /**
     * Instances hold no state; all methods are static.
     */
    public APPGraphics() {
    }

    /**
     * Copy the source bitmap to destination bitmap.
     *
     * @param dstBitmap the destination bitmap
     * @param subBitmap the source bitmap
     * @return result of the native call
     */
    public static native int copyBitmap(Object dstBitmap, Object subBitmap);

    /**
     * Blends two bitmaps, forming a new bitmap that is a combination of the two.
     *
     * @param in0    the source bitmap in0
     * @param in1    the source bitmap in1
     * @param factor blend factor
     * @return result of the native call
     */
    public static native int blendBitmap(Object in0, Object in1, int factor);

    // chroma, y turn to plane, and u v turn to semi-planar chroma
	public static native int yuv420SemiPlanarCopyBuffer(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUvStride, final int dstChromaStride, final int dstChromaIncrement, final ByteBuffer srcY, final int srcYStride, final ByteBuffer srcUv, final int srcUvStride, final ByteBuffer dstUv);

	// chroma, y turn to plane, and u v turn to semi-planar chroma
	public static native int yuv420SemiPlanarCopyArray(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUvStride, final int dstChromaStride, final int dstChromaIncrement, final byte[] srcY, final int srcYStride, final byte[] srcUv, final int srcUvStride, final ByteBuffer dstUv);

	// yuv422sp to yuv420sp
	public static native int yuv422spToYUV420spArray(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUvStride, final int dstChromaStride, final int dstChromaIncrement, final byte[] srcY, final int srcYStride, final byte[] srcUv, final int srcUvStride, final ByteBuffer dstUv);

	// yuv422sp to yuv420sp
	public static native int yuv422spToYUV420spBuffer(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUvStride, final int dstChromaStride, final int dstChromaIncrement, final ByteBuffer srcY, final int srcYStride, final ByteBuffer srcUv, final int srcUvStride, final ByteBuffer dstUv);

	// yuv444sp to yuv420sp
	public static native int yuv444spToYUV420spArray(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUvStride, final int dstChromaStride, final int dstChromaIncrement, final byte[] srcY, final int srcYStride, final byte[] srcUv, final int srcUvStride, final ByteBuffer dstUv);

	// yuv444sp to yuv420sp
	public static native int yuv444spToYUV420spBuffer(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUvStride, final int dstChromaStride, final int dstChromaIncrement, final ByteBuffer srcY, final int srcYStride, final ByteBuffer srcUv, final int srcUvStride, final ByteBuffer dstUv);

	// yuv422 to nv21
	public static native int yuv422ToNV21BufferAuto(final int width, final int height, final int yStride, final int uStride, final int vStride, final int outBufPixStride, final ByteBuffer srcY, final int unPremultiplied, final int formatY, final ByteBuffer srcU, final int formatU, final int srcOffsetU, final ByteBuffer srcV, final int formatV, final int srcOffsetV, final ByteBuffer dstNv21);

	// yuv444 to nv21
	public static native int yuv444ToNV21BufferAuto(final int width, final int height, final int yStride, final int uStride, final int vStride, final int outBufPixStride, final ByteBuffer srcY, final int unPremultiplied, final int formatY, final ByteBuffer srcU, final int formatU, final int srcOffsetU, final ByteBuffer srcV, final int formatV, final int srcOffsetV, final ByteBuffer dstNv21);

	// yuv420 to nv21
	public static native int yuv420ToNV21BufferAuto(final int width, final int height, final int yStride, final int uStride, final int vStride, final int outBufPixStride, final ByteBuffer srcY, final int unPremultiplied, final int formatY, final ByteBuffer srcU, final int formatU, final int srcOffsetU, final ByteBuffer srcV, final int formatV, final int srcOffsetV, final ByteBuffer dstNv21);

	// i420 to rgba
	public static native int i420ToRgba(final Buffer yBuf, final int yOffset, final int uOffset, final byte[] rgbaArray, final boolean flipY, final int width, final int height, final int flipMode, final int rotateDegrees);

	// i420 to nv21 buffer
	public static native int i420ToNV21Buffer(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUStride, final int dstVStride, final int dstChromaStride, final ByteBuffer srcY, final int srcYStride, final ByteBuffer srcU, final int srcUStride, final ByteBuffer srcV, final int srcVStride, final ByteBuffer yuvBuffer);

	// rgba to i420
	public static native int rgbaToI420(final Buffer rgbaBuf, final int rotateMode, final int width, final int height, final byte[] yuvArray, final boolean pixBufferFlip);

	// i420 to nv21 array
	public static native int i420ToNV21Array(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUStride, final int dstVStride, final int dstChromaStride, final byte[] srcY, final int srcYStride, final byte[] srcU, final int srcUStride, final byte[] srcV, final int srcVStride, final ByteBuffer dstNV21);

	// i422 to nv21 buffer
	public static native int i422ToNV21Buffer(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUStride, final int dstVStride, final int dstChromaStride, final ByteBuffer srcY, final int srcYStride, final ByteBuffer srcU, final int srcUStride, final ByteBuffer srcV, final int srcVStride, final ByteBuffer dstNV21);

	// i422 to nv21 array
	public static native int i422ToNV21Array(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUStride, final int dstVStride, final int dstChromaStride, final byte[] srcY, final int srcYStride, final byte[] srcU, final int srcUStride, final byte[] srcV, final int srcVStride, final ByteBuffer dstNV21);

	// i444 to nv21 array
	public static native int i444ToNV21Array(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUStride, final int dstVStride, final int dstChromaStride, final byte[] srcY, final int srcYStride, final byte[] srcU, final int srcUStride, final byte[] srcV, final int srcVStride, final ByteBuffer dstNV21);

	// i444 to nv21 buffer
	public static native int i444ToNV21Buffer(final int dstWidth, final int dstHeight, final int dstYStride, final int dstUStride, final int dstVStride, final int dstChromaStride, final ByteBuffer srcY, final int srcYStride, final ByteBuffer srcU, final int srcUStride, final ByteBuffer srcV, final int srcVStride, final ByteBuffer dstNV21);

	// create NV21 data from bitmap
	public static native int createNV21DataFromBitmap(byte[] yuv420sp, final int imgpixstride, final Bitmap bmp);

	// create bitmap from NV21 data
	public static native int createBitmapFromNV21Data(final Bitmap bmp, final byte[] yuv420sp, final int alpha, final int width, final int height);

	// i420 to yuv420sp
	public static native int i420To420sp(int imgwidth, int imgheight, byte[] buf);

	/**
	 * Unlike the conversions, this returns a long rather than an int.
	 */
	public static native long getPlaneBufferAddressDiff(ByteBuffer buffer0, ByteBuffer buffer1);
}
