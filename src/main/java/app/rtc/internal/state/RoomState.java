/*
 * Room state object that RoomStateHolder creates and keeps; it declares no fields.
 */
package app.rtc.internal.state;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class RoomState {
	
	public RoomState() {
		new LinkedList();
		new AtomicBoolean(false);
	}
	
}
