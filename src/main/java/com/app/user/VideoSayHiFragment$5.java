package com.app.user;

import android.view.View;

public class VideoSayHiFragment$5 implements View.OnClickListener {
    public final VideoSayHiFragment fragment;

    public VideoSayHiFragment$5(VideoSayHiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Opens random match, or the fill-info dialog when that flag is set.
        VideoSayHiFragment.startRandomMatch(this.fragment);
    }
}
