/*
 * Video frame whose direct buffer holds a full-size plane plus two planes of half width and half
 * height, rounded up. setSize reallocates only when width, height or stride changes.
 */
package app.rtc.internal.frame;

import com.lanvitor.rtc.internal.base.Frame;

import java.nio.ByteBuffer;

public class VideoFrame2 extends Frame {
	
	public int width;
	public int height;
	public int stride;
	public int uvStride;
	
	public ByteBuffer buffer;
	public int bufferSize;
	
	static {
		new VideoFrame2();
	}

	public VideoFrame2() {
		super(null, 0, StreamType.VIDEO);

		setSize(0,0,0);
	}
	
	public VideoFrame2 setSize(int width, int height, int stride) {
		// Non-positive sizes drop the buffer but keep the old width, height and stride fields.
		if (width <= 0 || height <= 0) {
			buffer = null;
			return this;
		}

		if (width != this.width || height != this.height || this.stride != stride) {
			this.width = width;
			this.height = height;
			// A stride smaller than the width is widened to the width, so each row always fits.
			this.stride = stride > width ? stride : width;
			uvStride = ((this.stride + 1) / 2);
			int chromaHight = ((height + 1) / 2);
			// Example: 640x480 with stride 0 gives stride 640, uvStride 320, chroma height 240,
			// and 640*480 + 320*240*2 = 460800 bytes.
			bufferSize = (this.stride * height + uvStride * chromaHight * 2);
			buffer = ByteBuffer.allocateDirect(bufferSize);
		}

		return this;
	}
}
