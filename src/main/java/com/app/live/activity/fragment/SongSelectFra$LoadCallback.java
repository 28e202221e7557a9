package com.app.live.activity.fragment;

import app.net.callback.ResultCallback;

public class SongSelectFra$LoadCallback implements ResultCallback {
    public final SongSelectFra songFragment;
    public final boolean reload;

    public SongSelectFra$LoadCallback(SongSelectFra fra, boolean flag) {
        songFragment = fra;
        reload = flag;
    }

    @Override
    public void onResult(int result, final Object object) {
        // The result is handled on the fragment's main handler. Only the status code is passed on;
        // the payload object is not used here.
        SongSelectFra.getLoaderHandler(songFragment).post(new SongSelectFra$LoadCallback$ResultTask(this, result));
    }
}
