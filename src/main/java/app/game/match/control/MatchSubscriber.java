/*
 * Registers each subclass instance with the default greenrobot EventBus when it is constructed, so
 * that onEventMainThread receives GameMatchMessage posts on the main thread until unregister is
 * called.
 */
package app.game.match.control;

import de.greenrobot.event.EventBus;
import android.os.Handler;

import com.app.game.match.message.GameMatchMessage;

public abstract class MatchSubscriber {
    public final Handler handler;

    public MatchSubscriber(Handler handler) {
        this.handler = handler;
        EventBus bus = EventBus.getDefault();
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!bus.isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract void onEventMainThread(GameMatchMessage message);
}
