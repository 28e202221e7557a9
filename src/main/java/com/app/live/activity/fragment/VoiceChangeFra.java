/*
 * Edit panel that changes the pitch, in semitones, of the clip held by the shared MediaEditHelper.
 * onCreate fetches the helper, onCreateView builds the seek bar from its stored semitones plus a
 * horizontal preset list, and onViewCreated attaches the presenter and VoiceAdapter, so the helper
 * must exist before the view is built. A new pitch arrives through onPitchChanged, which posts a
 * loading indicator, asks the presenter to apply the pitch and mirrors the value into the bar and
 * the helper. The presenter later answers through onVoiceApplied, which removes the indicator.
 */
package com.app.live.activity.fragment;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bgm.VoiceChangePresenter;
import app.util.ToastUtils;
import app.live.fragment.listener.VoiceChangeSeekListener;

import com.app.shortvideo.view.adapter.VoiceAdapter;
import com.app.shortvideo.view.ui.ChangeVoiceSeekBar;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.MediaEditHelper;

public class VoiceChangeFra extends EditBaseFra implements View.OnClickListener, VoiceChangePresenter.VoiceChangeCallback {
    public LinearLayout boardLayout;
    public FrameLayout topLayout;
    public ChangeVoiceSeekBar semiToneBar;
    public RecyclerView voiceList;
    public VoiceAdapter voiceAdapter;

    public VoiceChangePresenter effectPresenter;
    public MediaEditHelper mediaEditHelper;

    /**
     * Snapshot of the helper's semitones taken in onEditResume; onEditConfirmed writes this
     * snapshot back to the helper.
     */
    public float semiTones;
    public View rootView;

    public VoiceChangeFra() {
    }

    @Override
    public void onEditResume() {
        semiTones = this.mediaEditHelper.getSemiTones();
    }

    @Override
    public void onEditConfirmed() {
        super.onEditConfirmed();
        this.mediaEditHelper.setSemiTones(this.semiTones);
    }

    @Override
    public void onPitchChanged(final float pitch) {
        // Posted so the loading view is shown on the main thread, whichever thread calls this
        // method.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VoiceChangeFra.this.showLoading();
            }
        });
        // Passing this as the callback makes the presenter report completion through
        // onVoiceApplied, which cancels the loading.
        this.effectPresenter.applyVoice(this.mainHandler, pitch, this);
        this.semiToneBar.setSemiTones(pitch);
        this.mediaEditHelper.setSemiTones(pitch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Board taps do nothing, but having a listener makes the board clickable, so its taps
            // are consumed here.
            case R.id.layout_board:
                break;
            case R.id.layout_top:
                // A tap on the top area closes the panel.
                this.finish();
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads the stored semitones from this helper.
        this.mediaEditHelper = this.getMediaEditHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_voice_change, container, false);
        this.boardLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_board);
        this.boardLayout.setOnClickListener(this);
        this.topLayout = (FrameLayout) this.rootView.findViewById(R.id.layout_top);
        this.topLayout.setOnClickListener(this);
        this.semiToneBar = (ChangeVoiceSeekBar) this.rootView.findViewById(R.id.bar_change_voice);
        this.semiToneBar.setSemiTones(this.mediaEditHelper.getSemiTones());
        this.semiToneBar.setOnVoiceSeekBarListener(new VoiceChangeSeekListener(this));
        this.voiceList = (RecyclerView) this.rootView.findViewById(R.id.list_change_voice);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.voiceList.setLayoutManager(linearLayoutManager);
        return this.rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter only exists from here on; onPitchChanged dereferences it, so pitch changes
        // must not arrive earlier.
        this.effectPresenter = this.getEditTimeline();
        this.voiceAdapter = new VoiceAdapter(this.activity, this.effectPresenter, this.mediaEditHelper, this);
        this.voiceList.setAdapter(this.voiceAdapter);
        // Called directly to take the first semitone snapshot once the adapter is attached.
        this.onEditResume();
        if (this.isActivityAlive()) {
            // Stream 3 is AudioManager.STREAM_MUSIC; when its volume is zero, a toast asks the
            // user to raise it so the changed voice can be heard.
            AudioManager audioManager = (AudioManager) this.activity.getSystemService("audio");
            int device = audioManager.getStreamVolume(3);
            if (device == 0) {
                ToastUtils.showToastRes(this.activity, R.string.increase_volume, 0);
            }
        }

    }

    @Override
    public void onVoiceApplied() {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread, matching the showLoading call in onPitchChanged.
                VoiceChangeFra.this.cancelLoading();
            }
        });
    }
}
