/*
 * Keeps a list of live-event listeners for an activity and passes started, stopped, state-change
 * and video-info events to each one. Listeners are called in the order they were added. The same
 * listener is never added twice. Each dispatch method walks the shared list directly, so callbacks
 * must not add or remove listeners while a dispatch is running, or the for-each iterator throws.
 */
package com.app.live.activity;

import android.os.Bundle;

import com.torrovex.tasksystem.TaskBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UpLiveEventBaseActivity extends TaskBaseActivity {

    public interface LiveEventListener{
        public void onVideoInfo(VideoDataInfo data);
        public void onStarted();
        public void onStopped();
        public void onStateChanged(int state);
    }

    public List<LiveEventListener> listeners;

    public UpLiveEventBaseActivity(){
        listeners = new ArrayList<>();
    }


    /**
     * The contains check uses equals, so adding an equal listener a second time does nothing and
     * it still gets one call per event.
     */
    public void addListener(LiveEventListener listener){
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(LiveEventListener listener){
        if (listeners.contains(listener))
            listeners.remove(listener);
    }


    /**
     * Runs on the caller's thread; an exception thrown by one listener stops the loop, so later
     * listeners miss that event.
     */
    public void dispatchStateChanged(int state) {
        for (LiveEventListener listener: listeners)
            listener.onStateChanged(state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void dispatchStarted() {
        for (LiveEventListener listener: listeners)
            listener.onStarted();
    }

    public void dispatchStopped() {
        for (LiveEventListener listener: listeners)
            listener.onStopped();
    }

    public void dispatchVideoInfo(VideoDataInfo data) {
        for (LiveEventListener listener: listeners)
            listener.onVideoInfo(data);
    }
}
