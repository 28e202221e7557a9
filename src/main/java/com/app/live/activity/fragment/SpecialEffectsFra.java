/*
 * Lets the user pick one of four playback effects for the clip being edited and previews it on the
 * shared Mp4InputProcessor. The effects are normal (1), reverse (2), slow motion (8) and repeat
 * (16). onCreateView reads the player's current mode and time window, and derives default effect
 * windows from the clip duration. Each effect button switches the player, and applyMode updates
 * the hint, check marks and seek bars to match. onProgress keeps the sound-effect seek bar in step
 * with playback. Backing out with changes asks for confirmation, and onEditConfirmed then restores
 * the mode captured at creation.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.live.fragment.listener.SpecialEffectsSeekListener;
import app.live.fragment.listener.SpecialEffectsThumbListener;
import app.net.callback.ScreenUtils2;

import com.app.live.activity.VideoEditActivity;
import com.app.shortvideo.view.MoreThumbSeekBar;
import com.app.shortvideo.view.ui.SoundEffectBar;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.model.processor.MediaPlayerController;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

public class SpecialEffectsFra extends EditBaseFra implements View.OnClickListener {

    public static final String TAG = SpecialEffectsFra.class.getCanonicalName();

    public float alpha;
    public ViewGroup boardLayout;

    public MediaEditHelper mediaEditHelper;

    public TextView hintText;

    /**
     * Mode chosen most recently by a button (1, 2, 8 or 16); starts equal to currentMode and
     * drives which views applyMode shows.
     */
    public int lastMode;
    /**
     * Mode the player was in when the view was created; onEditConfirmed replays it, so abandoning
     * edits restores it.
     */
    public int currentMode = 0;

    public LowMemImageView reverseCheck;
    public LowMemImageView normalCheck;
    public LowMemImageView motionCheck;
    public LowMemImageView repeatCheck;

    public MoreThumbSeekBar effectSeekBar;
    public ImageView backImage;
    public ImageView finishImage;
    public ImageView  playImage;
    public View effectReBg;

    public SoundEffectBar soundEffectBar;

    public Animation fadeAnimation;

    public boolean hasChanged;
    /**
     * The chained assignment sets both startTime7 and endTime to 0L; onCreateView then overwrites
     * them with the reverse window in mode 2, or the effect window otherwise.
     */
    public Long startTime7, endTime = startTime7 = 0L;
    public long duration;

    public View thumbView;

    public RoundImageView reverseButton;
    public RoundImageView normalButton;
    public RoundImageView motionButton;
    public RoundImageView repeatButton;

    /**
     * While true, onProgress leaves the seek bar alone so playback updates do not fight a drag in
     * progress.
     */
    public boolean seeking;
    public int effectProgress;


    /**
     * Cancels any running fade first, so only one animation drives the hint at a time. With repeat true
     * the view fades out and then back in (200 ms each, 400 ms in all). The inner call passes
     * false, so it stops after one cycle.
     */
    public final void fadeHint(final boolean repeat, float fromAlpha, float toAlpha) {
        if (this.fadeAnimation != null) {
            this.fadeAnimation.cancel();
        }
        this.hintText.clearAnimation();
        this.fadeAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        this.fadeAnimation.setDuration(200L);
        this.fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (repeat) {
                    fadeHint(false, 0.1F, 1.0F);
                }
            }
        });
        this.hintText.startAnimation(this.fadeAnimation);
    }
    /**
     * Asks VideoEditActivity to toggle playback and passes its result straight to setActivityFlag,
     * which shows the play icon when it is true; with any other host activity the flag is false.
     */
    public boolean refreshPlayState() {
        boolean isPlaying = false;

        if (activity != null && activity instanceof VideoEditActivity) {
            final VideoEditActivity activity = (VideoEditActivity) this.activity;
            isPlaying = activity.togglePlay();
        }

        setActivityFlag(isPlaying);
        return isPlaying;
    }

    /**
     * After the base finish, the player controller is handed back to mediaEditHelper, but only
     * when every link in the chain is non-null.
     */
    @Override
    public void finish() {
        super.finish();
        if (mediaEditHelper != null && getMp4InputProcessor() != null && getMp4InputProcessor().mPlayerController != null) {
            mediaEditHelper.setMediaPlayerController(getMp4InputProcessor().mPlayerController);
        }
    }

    public View rootView27;

    /**
     * Plain accessor for alpha, which nothing in this class assigns.
     */
    public static float getAlpha(SpecialEffectsFra fra) {
        return fra.alpha;
    }

    // Static entry point to the hint fade animation
    public static void startFadeHint(SpecialEffectsFra fra, boolean repeat, float fromAlpha, float toAlpha) {
        fra.fadeHint(repeat, fromAlpha, toAlpha);
    }

    /**
     * Default effect windows in ms, recomputed from the clip duration in onCreateView: motion
     * lasts motionOffset and repeat lasts repeatOffset from the midpoint.
     */
    public long motionStart = 0;
    public long motionEnd = 0;
    public long motionOffset = 1000L;
    public long repeatOffset = 500L;

    public long repeatEnd = 0;
    public long repeatStart = 0;

    /**
     * Back-button path: with unsaved effect changes the user is asked whether to give them up,
     * otherwise the editor closes at once.
     */
    @Override
    public void onEditPrepare() {
        if (hasChanged) {
            showConfirmDialog(R.string.give_up_video_effect, R.string.yes, R.string.no);
        } else {
            finish();
        }
    }

    /**
     * Replays the mode captured in onCreateView over its saved window: reverse plays backwards,
     * slow motion and repeat go through effectsPlay, and anything else seeks over 0 to
     * Integer.MAX_VALUE and resumes normal play.
     */
    @Override
    public void onEditConfirmed() {
        if (getMp4InputProcessor() != null) {
            if (currentMode == 2) {
                getMp4InputProcessor().reversePlay(startTime7, endTime);
            } else if (currentMode == 16 || currentMode == 8) {
                getMp4InputProcessor().effectsPlay(startTime7, endTime, currentMode, 2);
            } else {
                getMp4InputProcessor().seek(0L, 2147483647L, false);
                getMp4InputProcessor().goOnPlay(false);
            }
        }
    }

    /**
     * Each effect button acts only when updateMode reports a real change, so tapping the active
     * effect again does nothing and does not mark the edit changed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: {
                onEditPrepare();
                break;
            }
            case R.id.img_finish: {
                closeEditor();
                break;
            }
            case R.id.bt_normal: {
                if (updateMode(1)) {
                    hasChanged = true;
                    if (getMp4InputProcessor() != null) {
                        getMp4InputProcessor().goOnPlay(false);
                        // Normal mode restarts plain playback over 0 to Integer.MAX_VALUE.
                        getMp4InputProcessor().seek(0L, 2147483647L, false);
                        setActivityFlag(false);
                    }
                    fadeToMode(lastMode);
                }
                break;
            }
            case R.id.bt_reverse: {
                if (updateMode(2)) {
                    hasChanged = true;
                    if (getMp4InputProcessor() != null) {
                        // Reverse plays backwards over 0 to Integer.MAX_VALUE, whereas motion and
                        // repeat use their computed windows.
                        getMp4InputProcessor().reversePlay(0L, 2147483647L);
                        setActivityFlag(false);
                    }
                    fadeToMode(lastMode);
                }
                break;
            }
            case R.id.bt_motion: {
                if (updateMode(8)) {
                    hasChanged = true;
                    if (getMp4InputProcessor() != null) {
                        getMp4InputProcessor().effectsPlay(motionStart, motionEnd, 8, 2);
                        setActivityFlag(false);
                    }
                    fadeToMode(lastMode);
                }
                break;
            }
            case R.id.bt_repeat: {
                if (updateMode(16)) {
                    hasChanged = true;
                    lastMode = 16;
                    if (getMp4InputProcessor() != null) {
                        getMp4InputProcessor().effectsPlay(repeatStart, repeatEnd, 16, 2);
                        setActivityFlag(false);
                    }
                    fadeToMode(lastMode);
                }
                break;
            }
            case R.id.layout_container: {
                refreshPlayState();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns false and leaves lastMode untouched when m is already current; otherwise it records
     * m and returns true.
     */
    public boolean updateMode(int m) {
        if (m == lastMode) {
            return false;
        }
        lastMode = m;
        return true;
    }

    /**
     * Starts the out-and-back hint fade and at once swaps the hint text and controls, so the new
     * text appears while the hint is dimmed.
     */
    public void fadeToMode(int mode) {
        fadeHint(true, 1.0F, 0.1F);
        applyMode(mode);
    }

    /**
     * Shows exactly one check mark for the mode. Reverse disables the sound-effect seek bar and
     * shows the effect_re_bg overlay; motion and repeat show the effect seek bar with a
     * mode-specific thumb. Values other than 1, 2, 8 and 16 change nothing.
     */
    public final void applyMode(int mode) {
        switch (mode) {
            case 1: {
                hintText.setText(R.string.short_video_effects_normal_toast);
                soundEffectBar.getSeekBar().setEnabled(true);
                effectReBg.setVisibility(View.GONE);
                effectSeekBar.setVisibility(View.GONE);
                motionCheck.setVisibility(View.GONE);
                normalCheck.setVisibility(View.VISIBLE);
                repeatCheck.setVisibility(View.GONE);
                reverseCheck.setVisibility(View.GONE);
                break;
            }
            case  8 : {
                hintText.setText(R.string.short_video_effects_motion_toast);
                soundEffectBar.getSeekBar().setEnabled(true);
                effectReBg.setVisibility(View.GONE);
                effectSeekBar.setThumbBackground(0, R.drawable.live_specialeffects_slowmotion_img);
                effectSeekBar.setVisibility(View.VISIBLE);
                motionCheck.setVisibility(View.VISIBLE);
                normalCheck.setVisibility(View.GONE);
                repeatCheck.setVisibility(View.GONE);
                reverseCheck.setVisibility(View.GONE);
                if (getMp4InputProcessor() != null) {
                    if (getMp4InputProcessor().mPlayerController != null) {
                        thumbView = effectSeekBar.getThumb();
                        // Places the thumb in proportion to the effect start over a track 20 dp
                        // narrower than the screen. For example, with a 1080 px screen at 3x
                        // density (60 px off), a 10000 ms clip and a start of 5000 ms: 1020 /
                        // 10000 * 5000 = 510 px. The float cast keeps the ratio from truncating to
                        // zero.
                        thumbView.setX((float)(ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(20.0F)) / duration * getMp4InputProcessor().mPlayerController.getEffectPlayStartTime());
                    }
                }

                break;
            }
            case  16: {
                hintText.setText(R.string.short_video_effects_repeat_toast);
                soundEffectBar.getSeekBar().setEnabled(true);
                effectSeekBar.setThumbBackground(0, R.drawable.live_specialeffects_repeat_img);
                effectReBg.setVisibility(View.GONE);
                effectSeekBar.setVisibility(View.VISIBLE);
                motionCheck.setVisibility(View.GONE);
                normalCheck.setVisibility(View.GONE);
                repeatCheck.setVisibility(View.VISIBLE);
                reverseCheck.setVisibility(View.GONE);
                if (getMp4InputProcessor() != null) {
                    if (getMp4InputProcessor().mPlayerController != null) {
                        thumbView = effectSeekBar.getThumb();
                        thumbView.setX((float)(ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(20.0F)) / duration * getMp4InputProcessor().mPlayerController.getEffectPlayStartTime());
                    }
                }
                break;
            }
            case 2: {
                hintText.setText(R.string.short_video_effects_normal_toast);
                soundEffectBar.getSeekBar().setEnabled(false);
                effectReBg.setVisibility(View.VISIBLE);
                effectSeekBar.setVisibility(View.GONE);
                motionCheck.setVisibility(View.GONE);
                normalCheck.setVisibility(View.GONE);
                repeatCheck.setVisibility(View.GONE);
                reverseCheck.setVisibility(View.VISIBLE);
                break;
            }
            default: break;
        }
    }

    /**
     * flagReady is set and the edit helper fetched here, because onCreateView reads
     * mediaEditHelper for the sound-effect seconds.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flagReady = true;
        this.mediaEditHelper = getMediaEditHelper();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView27 = inflater.inflate(R.layout.fra_effects_edit, null);
        rootView27.setOnClickListener(this);
        boardLayout = (ViewGroup)rootView27.findViewById(R.id.layout_board);
        boardLayout.setOnClickListener(this);
        backImage = (ImageView)rootView27.findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        finishImage = (ImageView)rootView27.findViewById(R.id.img_finish);
        finishImage.setOnClickListener(this);
        reverseButton = (RoundImageView)rootView27.findViewById(R.id.bt_reverse);
        normalButton = (RoundImageView)rootView27.findViewById(R.id.bt_normal);
        motionButton = (RoundImageView)rootView27.findViewById(R.id.bt_motion);
        repeatButton = (RoundImageView)rootView27.findViewById(R.id.bt_repeat);
        reverseButton.setOnClickListener(this);
        normalButton.setOnClickListener(this);
        motionButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        hintText = (TextView)rootView27.findViewById(R.id.effect_hint);
        reverseCheck = (LowMemImageView) rootView27.findViewById(R.id.check_reverse);
        normalCheck = (LowMemImageView) rootView27.findViewById(R.id.check_normal);
        motionCheck = (LowMemImageView) rootView27.findViewById(R.id.check_motion);
        repeatCheck = (LowMemImageView) rootView27.findViewById(R.id.check_repeat);
        effectSeekBar = (MoreThumbSeekBar) rootView27.findViewById(R.id.bar_button_effect);
        effectSeekBar.addThumb(R.drawable.live_specialeffects_repeat_img, 1);
        playImage = (ImageView) rootView27.findViewById(R.id.img_play);
        effectReBg = rootView27.findViewById(R.id.effect_re_bg);
        soundEffectBar = (SoundEffectBar)rootView27.findViewById(R.id.bar_sound_effect);
        soundEffectBar.addEffects(mediaEditHelper.getSoundEffectSecs());
        soundEffectBar.setSeekBarType(1);
        // The reverse overlay copies the sound bar's size with 13 dp side margins, so it lines up
        // over the bar. Start and end margins are set as well for right-to-left layouts.
        FrameLayout.LayoutParams reBgLayoutParams = new FrameLayout.LayoutParams(soundEffectBar.getLayoutParams());
        reBgLayoutParams.setMargins(ScreenUtils2.dpToPx(13.0f), 0, ScreenUtils2.dpToPx(13.0f), 0);
        reBgLayoutParams.setMarginStart(ScreenUtils2.dpToPx(13.0f));
        reBgLayoutParams.setMarginEnd(ScreenUtils2.dpToPx(13.0f));
        effectReBg.setLayoutParams(reBgLayoutParams);
        final Mp4InputProcessor mp4InputProcessor = this.getMp4InputProcessor();
        if (mp4InputProcessor != null) {
            final MediaInfoParser mediaInfoParser = mp4InputProcessor.getMediaInfoParser();
            final MediaPlayerController mediaPlayerController = mp4InputProcessor.mPlayerController;
            // currentMode and lastMode both start from the player's live mode. The saved window
            // comes from the reverse getters only in mode 2, and from the effect getters in every
            // other mode.
            currentMode = mediaPlayerController.mVideoPlayMode;
            lastMode = currentMode;
            startTime7 = currentMode == 2 ? mediaPlayerController.getReversePlayStartTime() : mediaPlayerController.getEffectPlayStartTime();
            endTime = currentMode == 2 ? mediaPlayerController.getReversePlayEndTime() : mediaPlayerController.getEffectPlayEndTime();
            if (mediaInfoParser != null) {
                duration = mediaInfoParser.getDurations();
                soundEffectBar.setDurationMs(duration);
                // Default windows start at the clip midpoint. For example, with a 10000 ms clip,
                // motion covers 5000 to 6000 and repeat covers 5000 to 5500.
                motionStart = duration / 2;
                repeatStart = motionStart;
                repeatEnd = repeatOffset + repeatStart;
                motionEnd = motionStart + motionOffset;

            }
            // applyMode runs only when a processor exists, because thumb placement needs duration
            // and the player controller.
            applyMode(lastMode);
        }
        // Listeners are attached last, after the seek bars have been configured above.
        effectSeekBar.setOnSeekBarChangeListener(new SpecialEffectsThumbListener(this));
        soundEffectBar.getSeekBar().setOnSeekBarChangeListener(new SpecialEffectsSeekListener(this));
        return rootView27;
    }

    /**
     * Loads the screenshot strip, then rewinds the player and the sound bar to position 0 so the
     * preview starts from the beginning.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        soundEffectBar.setScreenShotList(mediaEditHelper.getSoundScreenShotList());
        onEditResume();

        final Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        if (mp4InputProcessor != null) {
            mp4InputProcessor.seek(0L, 2147483647L, true);
            soundEffectBar.getSeekBar().setProgress(0);
        }
    }

    /**
     * Playback that is running when the fragment becomes visible is paused, and the play icon is
     * shown.
     */
    @Override
    public void onStart() {
        super.onStart();

        final Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        if (mp4InputProcessor != null && mp4InputProcessor.isPlaying()) {
            mp4InputProcessor.pause();
            setActivityFlag(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pauses unconditionally and shows the play icon. onDestroyView later resumes playback with
     * goOnPlay(true) and hides it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getMp4InputProcessor() != null) {
            getMp4InputProcessor().pause();
        }
        setActivityFlag(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getMp4InputProcessor() != null) {
            getMp4InputProcessor().goOnPlay(true);
        }
        setActivityFlag(false);
    }

    /**
     * The flag is also mirrored onto the play icon: visible when true, gone when false.
     */
    @Override
    public void setActivityFlag(boolean flag) {
        super.setActivityFlag(flag);
        if (!flag) {
            playImage.setVisibility(View.GONE);
        } else {
            playImage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Maps playback time onto the seek bar in long arithmetic so the product does not overflow
     * int. For example, 3000 ms of 10000 on a max of 100 gives 30, and the reverse mirror gives
     * 70. Updates are skipped while seeking or when not playing.
     */
    @Override
    public void onProgress(long currentTime, long totalTime) {
        Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        if (mp4InputProcessor == null || this.soundEffectBar == null || this.seeking || !mp4InputProcessor.isPlaying()) {
            return;
        }
        SeekBar seekBar = this.soundEffectBar.getSeekBar();
        long max = (currentTime * ((long) seekBar.getMax())) / totalTime;
        if (mp4InputProcessor.mPlayerController.isReverse()) {
            seekBar.setProgress(soundEffectBar.getSeekBar().getMax() - ((int) max));
        } else {
            seekBar.setProgress((int) max);
        }
    }

}
