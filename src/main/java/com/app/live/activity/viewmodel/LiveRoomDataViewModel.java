/*
 * Holds four boolean flags for a live room (chat enabled, closed, paused, loaded) in a ViewModel,
 * so they outlive an activity instance across configuration changes. All four start false and
 * change only through plain setters, without notifying anyone.
 */
package com.app.live.activity.viewmodel;

import androidx.lifecycle.ViewModel;

public class LiveRoomDataViewModel extends ViewModel {
    public boolean chatEnabled = false;
    public boolean closed;
    public boolean paused;
    public boolean loaded;

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void resetState(int action) {

    }
}
