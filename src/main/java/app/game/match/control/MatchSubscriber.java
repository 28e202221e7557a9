package app.game.match.control;

import android.os.Handler;

import com.app.game.match.message.GameMatchMessage;

/**
 * Subclasses receive GameMatchMessage through onEventMainThread; call unregister once the instance
 * is no longer needed.
 */
public abstract class MatchSubscriber {
    public final Handler handler;

    public MatchSubscriber(Handler handler) {
        this.handler = handler;
        l.a.b.c bus = l.a.b.c.b();
        if (!bus.a(this)) {
            l.a.b.c.b().a(this, false, 0);
        }
    }

    public void unregister() {
        l.a.b.c bus = l.a.b.c.b();
        if (bus.a(this)) {
            l.a.b.c.b().e(this);
        }
    }

    public abstract void onEventMainThread(GameMatchMessage message);
}
