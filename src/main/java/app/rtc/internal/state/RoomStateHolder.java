/*
 * Callback2 implementation that creates a RoomState when constructed and exposes it through a
 * public field.
 */
package app.rtc.internal.state;

import app.rtc.callback.Callback2;

public class RoomStateHolder implements Callback2{

	public RoomStateHolder() {
		if (this.state == null)
			this.state = new RoomState();
	}

	public RoomState state;

}
