/*
 * Wraps a ResultCallback so that a non-empty media list arriving with event 1 first increments the
 * owner's state counter and refreshes its cache. Each event from 1 to 9 is then passed on to the
 * wrapped callback with a null result, and any other event id is dropped.
 */
package app.bgm;

import app.net.callback.ResultCallback;
import app.stream.model.MediaEntry;

import java.util.List;

/**
 * 对原回调事件包了一层，在列表返回后马上更新本地状态。
 */
public class CallbackForwarder  implements ResultCallback {
	public final BgmPresenter owner;
	public final ResultCallback delegate;


	public CallbackForwarder(BgmPresenter owner, ResultCallback callback) {
		this.owner = owner;
		this.delegate = callback;
	}


	@SuppressWarnings("unchecked")
	@Override
	public void onResult(int eventId, Object result) {
		// Only event 1 carries data; the list is consumed here and the delegate receives null, so
		// the delegate never sees the list itself.
		if (eventId == 1) {
			if (result != null && result instanceof List<?>) {
				List<MediaEntry> newItems = (List<MediaEntry>) result;
				// An empty list leaves the state and cache untouched, but the event is still
				// forwarded.
				if (newItems.size() > 0) {
					owner.state += 1;
					owner.refreshCacheState(newItems);
				}
			}
			if (delegate != null) {
				delegate.onResult(1, null);
			}
			
		} else if (eventId == 2) {
			if (delegate != null) {
				delegate.onResult(2, null);
			}
			
		} else if (eventId == 3) {
			if (delegate != null) {
				delegate.onResult(3, null);
			}
			
		} else if (eventId == 4) {
			if (delegate != null) {
				delegate.onResult(4, null);
			}
			
		} else if (eventId == 5) {
			if (delegate != null) {
				delegate.onResult(5, null);
			}
			
		} else if (eventId == 6) {
			if (delegate != null) {
				delegate.onResult(6, null);
			}
			
		} else if (eventId == 7) {
			if (delegate != null) {
				delegate.onResult(7, null);
			}
			
		} else if (eventId == 8) {
			if (delegate != null) {
				delegate.onResult(8, null);
			}
			
		} else if (eventId == 9) {
			if (delegate != null) {
				delegate.onResult(9, null);
			}
			
		}


	}
	
}
