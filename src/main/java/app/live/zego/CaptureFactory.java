/*
 * Hands the SDK a new FrameCaptureDevice built with the flip option on each create call. It keeps
 * that device in device so the app can push frames into it, and destroy clears the reference
 * whatever device is passed.
 */
package app.live.zego;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

public class CaptureFactory extends ZegoVideoCaptureFactory {

	public FrameCaptureDevice device = null;
	public Boolean flipped = false;

	public CaptureFactory(boolean flipped) {
		this.flipped = flipped;
	}

	@Override
	public ZegoVideoCaptureDevice create(String deviceID) {
		device = new FrameCaptureDevice(flipped);
		return device;
	}

	@Override
	public void destroy(ZegoVideoCaptureDevice ZegoVideoCaptureDevice) {
		device = null;
	}
}
