/*
 * Wraps the display surface view that CaptureRenderProxy looks up per user id.
 */
package app.rtc.internal.render;

import com.lanvitor.rtc.internal.render.LVDisplaySurfaceView;

public class RenderTarget {
	public LVDisplaySurfaceView surface;
}
