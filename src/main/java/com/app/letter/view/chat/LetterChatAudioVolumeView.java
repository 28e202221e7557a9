/*
 * Shows either the waveform group or the cancel text, never both once setCancel has changed the
 * state, and passes volume levels on to the inner AudioVolumeView.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatview.R;

/**
 * 声音波形+取消文案
 */
public class LetterChatAudioVolumeView extends FrameLayout {

    public View cancelText;
    public AudioVolumeView volumeView;
    /**
     * Starts false, so until the first call with true, the visibility set in the layout file stays
     * as it is.
     */
    public boolean isCancel = false;
    public View audioGroup;

    public LetterChatAudioVolumeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LetterChatAudioVolumeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LetterChatAudioVolumeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_letterchat_audio_volume, this);
        cancelText = findViewById(R.id.txt_cancel);
        volumeView = findViewById(R.id.view_volume);
        audioGroup = findViewById(R.id.group_audio);
    }

    public void setCancel(boolean cancel) {
        // Returns early when nothing changed, which skips redundant visibility updates on every
        // state refresh from the record panel.
        if (cancel == isCancel) {
            return;
        }
        isCancel = cancel;
        cancelText.setVisibility(isCancel ? View.VISIBLE : View.GONE);
        audioGroup.setVisibility(isCancel ? View.GONE : View.VISIBLE);
    }

    public void setVolume(int volume) {
        // Guards against a layout with no view_volume child, in which case volume updates are
        // dropped.
        if (volumeView != null) {
            volumeView.setVolume(volume);
        }
    }

}
