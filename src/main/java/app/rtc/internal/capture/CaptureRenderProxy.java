/*
 * Holds what rendering needs: a concurrent map of render targets keyed by user id, a room event
 * listener, the current AV config and a preallocated VideoFrame2. The setters for callback, frame
 * listener, JNI bridge and room state holder have empty bodies, so only setAVConfig changes state.
 * renderFrame accepts a decoded frame for one user and looks up that user's target and surface
 * view.
 */
package app.rtc.internal.capture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import rtc.engine.FrameListener;
import app.rtc.callback.Callback2;
import app.rtc.callback.RoomEventListener;
import app.rtc.internal.frame.VideoFrame2;
import app.rtc.internal.log.RtcLog;
import app.rtc.internal.render.RenderTarget;
import app.rtc.internal.state.RoomStateHolder;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.internal.base.Frame;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.render.LVDisplaySurfaceView;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CaptureRenderProxy implements Frame.FrameReceiver{
	public final VideoFrame2 frame;
	
	public RoomEventListener roomEventListener;
	public Map<String, RenderTarget> renderTargets;
	public LVAVConfig avConfig;
	
	public CaptureRenderProxy(Context context) {

		// Default camera position and rotation are queried; the results are not used.
		LVConstants.LVRTCCameraPosition.FRONT.value();
		LVConstants.LVVideoRotation.ROTATION_0.rotation();
		LVConstants.LVVideoRotation.ROTATION_0.rotation();
		// A concurrent map lets renderFrame look up targets while other threads add or remove
		// them.
		renderTargets = new ConcurrentHashMap<String, RenderTarget>();
		new Handler(Looper.getMainLooper());
		
		frame = new VideoFrame2();
	}
	
	public void setRTCCallback(Callback2 callback) {
	}
	
	public void setFrameListener(FrameListener frameListener) {
	}
	
	public void setJNIBridge(LVJNIBridge bridge) {
	}

	public void setRoomStateHolder(RoomStateHolder holder) {
	}
	
	public void setAVConfig(final LVAVConfig config) {
		// The log line handles a null config before the early return below.
		RtcLog.log("CaptureRenderProxy", "setAVConfig  config: " + (config == null ? "null" : config.toString()));

		if (config == null) {
			// A null config keeps whatever config was stored before.
			return;
		}

		avConfig = config;
	}
	
	public void renderFrame(ByteBuffer buffer, int width, int height, int buffer_len, String userId) {
		// Frames for a user with no registered target are dropped, as are null or zero-capacity
		// buffers.
		if(buffer == null || buffer.capacity() <= 0 || renderTargets.isEmpty() || !renderTargets.containsKey(userId)) {
			return;
		}
		
		final RenderTarget target = renderTargets.get(userId);
		
		// The entry may be removed between containsKey and get because the map is concurrent, so
		// get can still return null.
		if (target != null) {
			LVDisplaySurfaceView display = target.surface;
		}
	}

}
