/*
 * Acts as an external video source. The app pushes raw I420 or NV21 buffers through deliverFrame,
 * which builds a format description and forwards each buffer to the client the SDK handed over in
 * allocateAndStart. stopAndDeAllocate releases that client. The remaining overrides do nothing and
 * report 0.
 */
package app.live.zego;

import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

public class FrameCaptureDevice extends ZegoVideoCaptureDevice {

	public Client client = null;
	public boolean flipped = false;

	public FrameCaptureDevice(boolean flipped) {
		this.flipped = flipped;
	}

	/**
	 * width, height and orientation fill the format. The buffer, len and millisecond reach the
	 * client unchanged.
	 */
	public void deliverFrame(byte[] byteArray, int len, int width, int height, int orientation, int pixelFormat,
			long millisecond) {
		VideoCaptureFormat format = new VideoCaptureFormat();
		format.width = width;
		format.height = height;
		// Strides assume planar chroma at half width. For example, width 640 gives strides 640,
		// 320, 320. Interleaved NV21 chroma uses the full width.
		format.strides[0] = width;
		format.strides[1] = format.strides[2] = width / 2;
		if (pixelFormat == 3) {
			format.strides[1] = width;
		}
		format.rotation = orientation;

		if (pixelFormat == 1) {
			format.pixel_format = 1;/*PIXEL_FORMAT_I420*/
		} else if (pixelFormat == 3) {
			format.pixel_format = 3;/*PIXEL_FORMAT_NV21*/
		} else {
			// Any other pixel format code drops the frame without notice.
			return;
		}

		// Before allocateAndStart, or after stopAndDeAllocate, there is no client, so frames are
		// discarded.
		if(client != null) {
			client.onByteBufferFrameCaptured(byteArray, len, format, millisecond, 1000);
		}
	}

	@Override
	public int supportBufferType() {
		// The reported buffer type depends only on the flipped option given at construction.
		return flipped ? 8 : 1;
	}

	@Override
	public void allocateAndStart(Client client) {
		// Stored for deliverFrame. The flip mode is set only when the device was built with
		// flipped true.
		this.client = client;
		if(flipped) {
			this.client.setFlipMode(0);
		}
	}

	@Override
	public void stopAndDeAllocate() {
		// Releases the client from allocateAndStart and drops the reference, so later frames are
		// ignored.
		client.destroy();
		client = null;
	}

	@Override
	public int setView(View view) {
		return 0;
	}

	@Override
	public int setViewMode(int mode) {
		return 0;
	}

	@Override
	public int setViewRotation(int rotation) {
		return 0;
	}

	@Override
	public int setCaptureRotation(int rotation) {
		return 0;
	}

	@Override
	public int startCapture() {
		return 0;
	}

	@Override
	public int stopCapture() {
		return 0;
	}

	@Override
	public int setFrontCam(int front) {
		return 0;
	}

	@Override
	public int enableTorch(boolean enable) {
		return 0;
	}

	@Override
	public int takeSnapshot() {
		return 0;
	}

	@Override
	public int startPreview() {
		return 0;
	}

	@Override
	public int stopPreview() {
		return 0;
	}

	@Override
	public int setPowerlineFreq(int freq) {
		return 0;
	}

	@Override
	public int setFrameRate(int frameRate) {
		return 0;
	}

	@Override
	public int setResolution(int width, int height) {
		return 0;
	}
}
