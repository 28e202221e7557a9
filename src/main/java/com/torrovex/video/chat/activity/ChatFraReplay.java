package com.torrovex.video.chat.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.livesdk.R;

/**
 * The chat overlay of a replay: ChatFraCommon's comment/like and share panels over the replayed
 * video, with the like button and the comment count that the comment panel keeps up to date.
 */
public class ChatFraReplay extends ChatFraCommon {
    /** Shows the feed's comment count, "Comments N"; a tap opens the comment tab. */
    public TextView countTextView;

    /** The root view is inflated once and reused when the view is recreated. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.chat_fra_replay, group, false);
        }
        return rootView;
    }

    /** Binds the like button and the comment count once ChatFraCommon has set up its views. */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.likeButton = (ImageView) this.rootView.findViewById(R.id.iv_praise);
        this.likeButton.setOnClickListener(this);
        this.countTextView = (TextView) this.rootView.findViewById(R.id.tv_comments_num);
        this.countTextView.setOnClickListener(this);
    }
}
