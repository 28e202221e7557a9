/*
 * Shows four seek bars (buff, eye, face and white), each with a marker view placed at its def
 * value. The bars start from beautyParams, and every progress change is written back into it. When
 * host is set, each change is also pushed into the sticker panel reached through the host
 * adapter's fragment, applied level by level and saved as JSON through ConfigManager. Ending a
 * drag posts a daily-task event on the EventBus. beautyParams and the def fields are read in
 * onCreateView, so set them before it runs.
 */
package com.app.filter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.filter.ui.BeautyData;
import app.net.callback.ScreenUtils2;
import app.sticker.panel.StickerPanel;
import app.log2.CommonStrings;
import b.a.a.config.ConfigManager;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.sticker.view.StickersTabDialogFragment;
import com.app.user.fra.BaseFra;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.dailytask.DailyTaskEvent;

import de.greenrobot.event.EventBus;

public class BeautyFragment extends BaseFra {

    /**
     * Has no members, but the listener casts any non-null host to
     * StickersTabDialogFragment.BeautyHostAdapter, so a host of another type throws on the first
     * change.
     */
    public static interface BeautyHost {}

    public BeautyHost host = null;

    public SeekBar buffSeek = null;
    public SeekBar eyeSeek = null;
    public SeekBar faceSeek = null;
    public SeekBar whiteSeek = null;

    public View buffDefView = null;
    public View eyeDefView = null;
    public View faceDefView = null;
    public View whiteDefView = null;
    /**
     * Once a change is pushed, the panel's beautyFilter refers to this same object.
     */
    public BeautyData beautyParams;
    /** Where the stickers dialog was opened from, as it hands it on. */
    public int sourceType;
    /**
     * Read as shares of 100 only to place the marker views; they never move the bars.
     */
    public int defBeauty;
    public int defWhite;
    public int defEye;
    public int defFace;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.beauty_dialog_fragment, container, false);
        buffSeek = (SeekBar) rootView.findViewById(R.id.seebar_beauty_buffing);
        eyeSeek = (SeekBar) rootView.findViewById(R.id.seebar_beauty_eye);
        faceSeek = (SeekBar) rootView.findViewById(R.id.seebar_beauty_face);
        whiteSeek = (SeekBar) rootView.findViewById(R.id.seebar_beauty_white);

        buffDefView = rootView.findViewById(R.id.buffing_def_view);
        eyeDefView = rootView.findViewById(R.id.eye_def_view);
        faceDefView = rootView.findViewById(R.id.face_def_view);
        whiteDefView = rootView.findViewById(R.id.white_def_view);

        // Listeners are attached before the initial setProgress calls, so any call that changes a
        // value already runs seekListener, which writes it back and, with a host, pushes and saves
        // it.
        buffSeek.setOnSeekBarChangeListener(seekListener);

        eyeSeek.setOnSeekBarChangeListener(seekListener);

        faceSeek.setOnSeekBarChangeListener(seekListener);

        whiteSeek.setOnSeekBarChangeListener(seekListener);
        
        // Guarantees that seekListener always has an object to write into.
        if(beautyParams == null) {
            beautyParams = new BeautyData();
        }

        buffSeek.setProgress( beautyParams.beautyBuff);
        eyeSeek.setProgress(beautyParams.beautyEye);
        faceSeek.setProgress(beautyParams.beautyFace);
        whiteSeek.setProgress(beautyParams.beautyWhite);

        // The start margin in dp is 31 plus 114 times def/100: a def of 0 gives 31dp, 50 gives
        // 88dp and 100 gives 145dp.
        float buffMargin = 31.0f + 114f * (defBeauty/100f);
        float  whiteMargin = 31.0f + 114f * (defWhite/100f);
        float  eyeMargin = 31.0f + 114f * (defEye/100f);
        float  faceMargin = 31.0f + 114f * (defFace/100f);
        KewlLiveLogger.log("BeautyFragment", "initData:[ " +
                "mBuffMargin: " + buffMargin + " mDefBeaty: " + defBeauty + "] " +
                "[mWhiteMargin: " + whiteMargin + "  mDefWhite: " + defWhite + "] " +
                "[mEyeMargin: " + eyeMargin + "  mDefEye: " + defEye + "] " +
                "[mFaceMargin:  " + faceMargin + "  mDefFace: " + defFace);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) buffDefView.getLayoutParams();
        lp.setMarginStart(ScreenUtils2.dpToPx(buffMargin));
        buffDefView.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) whiteDefView.getLayoutParams();
        lp.setMarginStart(ScreenUtils2.dpToPx(whiteMargin));
        whiteDefView.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) faceDefView.getLayoutParams();
        lp.setMarginStart(ScreenUtils2.dpToPx(faceMargin));
        faceDefView.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) eyeDefView.getLayoutParams();
        lp.setMarginStart(ScreenUtils2.dpToPx(eyeMargin));
        eyeDefView.setLayoutParams(lp);
        return rootView;
    }

    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each bar sets only its own field, but the panel update below runs for every bar.
            if (seekBar == buffSeek) {
                beautyParams.setBeautyBuff(progress);
                String log = "onProgressChanged: mBeautyBuffSeek :  " + progress;

            }

            if (seekBar == eyeSeek) {

                beautyParams.setBeautyEye(progress);
                String log = "onProgressChanged: mBeautyEyeSeek :  " + progress;

            }
            if (seekBar == faceSeek) {
                beautyParams.setBeautyFace(progress);
                String log = "onProgressChanged: mBeautyFaceSeek :  " + progress;

            }
            if (seekBar == whiteSeek) {
                beautyParams.setBeautyWhite(progress);
                String log = "onProgressChanged: mBeautyWhiteSeek :  " + progress;

            }

            // With no host, or no listener on its fragment, values stay only in beautyParams.
            if (host != null)  {
                // Hand the new values to the sticker panel, apply each one and persist the result
                BeautyData params = beautyParams;
                StickersTabDialogFragment.BeautyListener listener = ((StickersTabDialogFragment.BeautyHostAdapter) host).fragment.beautyListener;
                if (listener != null) {
                    StickerPanel panel = ((StickerPanel.PanelBeautyListener) listener).panel;
                    panel.beautyFilter = params;
                    BeautyData data = panel.beautyFilter;
                    int buff = data.beautyBuff;
                    int eye = data.beautyEye;
                    int face = data.beautyFace;
                    // Codes 2, 1, 4 and 3 are paired with white, buff, face and eye; keep that
                    // pairing if the order changes.
                    panel.setBeautyLevel(2, data.beautyWhite);
                    panel.setBeautyLevel(1, buff);
                    panel.setBeautyLevel(4, face);
                    panel.setBeautyLevel(3, eye);
                    // Persists on every progress change, not only when a drag ends.
                    ConfigManager.getInstance().setUpliveBeauty(panel.beautyFilter.toJson());
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            CommonStrings.newBuilder("onStopTrackingTouch :  ").append(beautyParams).toString();
            EventBus.getDefault().post(new DailyTaskEvent("beauty", "1"));
        }
    };
}
