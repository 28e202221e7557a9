package app.live.uplive;

import com.app.live.activity.LiveVideoPlayerFragment;

import de.greenrobot.event.EventBus;

/**
 * Posts an event to the EventBus subscribers once the player fragment's signal has come (queued
 * by LiveVideoPlayerFragment.postEvent behind a SignalGatedTask).
 */
public class EventPostRunnable implements Runnable {
    public final LiveVideoPlayerFragment fragment;
    public final Object event;

    public EventPostRunnable(LiveVideoPlayerFragment fragment, Object event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(event);
    }
}
