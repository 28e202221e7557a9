/*
 * Hosts short-video recording, with the recording fragment, a posting fragment and three
 * music-picking screens all stacked in R.id.layout_root and swapped by show and hide transactions.
 * The stage field tracks recording versus posting: RecorderHandler moves it to posting, and the
 * delete dialog resets it to recording. The intent extras are read into fields, saved across
 * recreation and passed to each new ShortVidFra. Song select, local music and song search open in
 * that order, each hiding the one before it. popFragment walks them back, and back press falls
 * through to the cancel dialog only when none of them is visible.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.UserSession;
import app.live.uplive.RecorderFragmentRemover;
import app.live.uplive.RecorderOverlayRemover;
import app.alertdialog.AlertDialog2;
import app.chat.room.ToastHelper;

import com.app.BloodEyeApplication;
import com.app.appmultilibrary.audio.APPSoundTouch;
import com.app.live.activity.fragment.EditBaseFra;
import com.app.live.activity.fragment.ShortVidEndFra;
import com.app.live.activity.fragment.ShortVidFra;
import com.app.live.activity.fragment.SongLocalMusicFra;
import com.app.live.activity.fragment.SongSearchFra;
import com.app.live.activity.fragment.SongSelectFra;
import com.app.live.utils.CommonsSDK;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.PermissionUtil;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.activity.IMStateMachine;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

public class ShortVideoRecorderActivity extends BaseActivity {

    public static final String TAG = ShortVideoRecorderActivity.class.getCanonicalName();

    // Recorder stage.
    private static final int STAGE_RECORDING = 1;
    /**
     * Only checked by the home-key and screen-off handlers: they pause recording in
     * STAGE_RECORDING and do nothing in STAGE_POSTING.
     */
    private static final int STAGE_POSTING = 2;

    public AlertDialog2 deleteDialog = null;
    public int paramType = 1;
    public int stage = STAGE_RECORDING;
    public int from = 0;
    public String videoTag;
    public String listTag;

    public ShortVidFra shortVidFra = null;
    public ShortVidEndFra shortVidEndFra = null;
    public RecorderHandler handler = new RecorderHandler(this);
    public AlertDialog2 cancelDialog;

    /**
     * Shared with the music fragments through their arguments. showSongSelect and showLocalMusic
     * write its editMode before passing it on, and setMusicInfo replaces it.
     */
    public SongSelectFra.MusicInfo musicInfo = new SongSelectFra.MusicInfo();

    // For Song Select
    public SongSelectFra songSelectFra;
    public SongLocalMusicFra localMusicFra;
    public SongSearchFra songSearchFra;

    @Override
    public boolean readPageFrom() {
        // Missing extras fall back to param_type 1 and from 0, and the two tag strings stay null.
        Intent intent = getIntent();
        if (intent != null) {
            paramType = intent.getIntExtra("param_type", 1);
            from = intent.getIntExtra("from", 0);
            videoTag = intent.getStringExtra("shortVideoTag");
            listTag = intent.getStringExtra("shortListTag");
        }
        return super.readPageFrom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so the sound-processing threads are ready before any
        // fragment starts.
        APPSoundTouch.initThreading();
        setContentView(R.layout.activity_shortvideo_recoder);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        readPageFrom();
        shortVidFra = ShortVidFra.newInstance(paramType, from, videoTag, listTag);
        // If the activity is already finishing, the fragment is created but never added.
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().add(R.id.layout_root, shortVidFra).commitAllowingStateLoss();
        }

        // The registration lets onEventMainThread receive ShortVidFra.PublishEvent. It is undone
        // first thing in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Each music fragment is non-null only after its show method ran, so these checks skip
        // screens the user never opened.
        if (localMusicFra != null) {
            localMusicFra.cancelLoading();
        }

        if (songSelectFra != null) {
            songSelectFra.releasePresenter();
        }

        if (songSearchFra != null) {
            songSearchFra.cancelLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("param_type", paramType);
            outState.putInt("from", from);
            outState.putString("shortVideoTag", videoTag);
            outState.putString("shortListTag", listTag);
        }
        // When getFragmentsTag() gives a non-empty key, its entry is removed from the outgoing
        // bundle after the base class has saved.
        String key = getFragmentsTag();
        if (!TextUtils.isEmpty(key) && outState != null) {
            outState.remove(key);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without param_type
            // restores 0, not the intent default of 1.
            paramType = savedInstanceState.getInt("param_type");
            from = savedInstanceState.getInt("from");
            videoTag = savedInstanceState.getString("shortVideoTag");
            listTag = savedInstanceState.getString("shortListTag");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posts Close while the activity is visible, and onStop posts Open, so the two calls
        // always come as a pair.
        EventBus.getDefault().post(IMStateMachine.AudioSwitch.Close);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().post(IMStateMachine.AudioSwitch.Open);
    }

    @Override
    public void handleHomeKey() {
        super.handleHomeKey();
        // Recording is paused only while recording; in the posting stage the home key does nothing
        // more than the base class.
        if (stage == STAGE_RECORDING) {
            if (shortVidFra != null) {
                shortVidFra.pauseRecording();
            }
        }
    }

    @Override
    public void handleScreenOff() {
        super.handleScreenOff();
        if (stage == STAGE_RECORDING) {
            if (shortVidFra != null) {
                shortVidFra.pauseRecording();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // popFragment returns false only when no music screen is visible, so back first closes the
        // music screens one level at a time.
        if (!popFragment(true)) {
            showCancelDialog();
        }
    }

    public void onEventMainThread(ShortVidFra.PublishEvent holder) {
        if (holder != null) {
            // Any non-null publish event closes the recorder.
            finishWithTransition();
        }
    }

    public final void showCancelDialog() {
        // Stops a second dialog from stacking on one that is already showing. The field is cleared
        // on Keep and on user dismissal.
        if ((cancelDialog != null && cancelDialog.isShowing())) {
            return;
        }

        AlertDialog2.Builder builder = new AlertDialog2.Builder(this);
        String title = getString(R.string.cancel_recording);
        builder.params.message = title;

        String cancel = getString(R.string.cancel).toUpperCase();
        // The positive button, labelled Cancel, discards the recording: it reports event 2,
        // finishes, then sends notification 100 to the fragment.
        builder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (shortVidFra != null) {
                    shortVidFra.reportRecordEvent(2);
                }
                finishWithTransition();
                if (shortVidFra != null) {
                    shortVidFra.sendNotification(100);
                }
            }
        });
        String keep = getString(R.string.keep).toUpperCase();
        builder.setNegativeButton(keep, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Keep dismisses the dialog and clears the field, so the next back press can build
                // a new dialog.
                cancelDialog.dismiss();
                cancelDialog = null;
                if (shortVidFra != null) {
                    shortVidFra.sendNotification(2);
                }
            }
        });
        cancelDialog = builder.create();
        cancelDialog.userDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelDialog = null;
            }
        };
        cancelDialog.show();
    }

    public final void finishRecording() {
    }

    public final void showDeleteDialog() {
        AlertDialog2.Builder builder = new AlertDialog2.Builder(this);
        builder.setMessage(R.string.del_vid);
        // Confirming delete starts over: the stage returns to recording and a fresh ShortVidFra is
        // added on top of the container with the same launch parameters.
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInput();
                stage = STAGE_RECORDING;
                shortVidFra = ShortVidFra.newInstance(paramType, from, videoTag, listTag);
                if (!isFinishing()) {
                    FragmentManager fm = getSupportFragmentManager();
                    fm.beginTransaction().add(R.id.layout_root, shortVidFra).commitAllowingStateLoss();
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDialog = null;
            }
        });
        deleteDialog = builder.create();
        deleteDialog.userDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                deleteDialog = null;
            }
        };
        deleteDialog.show();
    }

    /**
     * Carries control messages from the fragments back to the activity. Codes 1 to 7 are handled
     * and any other code is ignored. The activity is held through a WeakReference, and a message
     * that arrives after it is collected does nothing.
     */
    public class RecorderHandler extends Handler {
        public WeakReference<ShortVideoRecorderActivity> activityRef = null;

        public RecorderHandler(ShortVideoRecorderActivity activity) {
            activityRef = new WeakReference<ShortVideoRecorderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShortVideoRecorderActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 1: {
                    // Code 1 enters the posting stage and builds the end fragment with param_type
                    // in its arguments.
                    activity.stage = STAGE_POSTING;

                    int type = activity.paramType;
                    ShortVidEndFra frg = new ShortVidEndFra();
                    Bundle args = new Bundle();
                    args.putInt("param_type", type);
                    frg.setArguments(args);
                    activity.shortVidEndFra = frg;
                    if (!activity.isFinishing()) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        // The end fragment is added and then hidden at once in a separate
                        // transaction; code 6 later shows it.
                        fm.beginTransaction().add(R.id.layout_root, activity.shortVidEndFra).commitAllowingStateLoss();
                        // Hide the EndFragment temporarily.
                        fm.beginTransaction().hide(activity.shortVidEndFra).commitAllowingStateLoss();
                    }
                    break;
                }
                case 2:
                    activity.finishRecording();
                    break;
                case 3:
                    activity.showCancelDialog();
                    break;
                case 4: {
                    // msg.obj must be a VidInfo, or the cast throws. It is returned in the
                    // launching intent with RESULT_OK.
                    VidInfo vidInfo = (VidInfo) msg.obj;
                    Intent data = activity.getIntent();
                    data.putExtra("param_vid_info", vidInfo);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finishWithTransition();
                    break;
                }
                case 5:
                    // Removal runs 300 ms later through the base class's mainHandler, not on this
                    // handler.
                    activity.mainHandler.postDelayed(new RecorderFragmentRemover(activity), 300L);
                    break;
                case 6:
                    // Code 6 shows the end fragment hidden by code 1, if it exists, and always
                    // schedules overlay removal after 300 ms.
                    if (activity.shortVidEndFra != null && !activity.isFinishing()) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        fm.beginTransaction().show(activity.shortVidEndFra).commitAllowingStateLoss();
                    }
                    activity.mainHandler.postDelayed(new RecorderOverlayRemover(activity), 300L);
                    break;
                case 7:
                    requestDelete(activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * shortVidFra is used without a null check, so this must only be called after onCreate has
     * added it.
     */
    public void setMusicInfo(SongSelectFra.MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        // With background music set, the fragment binds the cover; otherwise it just updates its
        // music info.
        if (musicInfo.hasBgm) {
            shortVidFra.bindMusicCover(musicInfo);
        } else {
            shortVidFra.updateMusicInfo(musicInfo);
        }
    }

    public boolean isMusicFlagSet() {
        return musicInfo.hasBgm;
    }

    public void showSongSelect() {
        // Edit mode 1 marks the song-select screen; the local-music and search screens both set 3.
        musicInfo.editMode = 1;
        songSelectFra = new SongSelectFra();
        Bundle args = new Bundle();
        args.putParcelable("param_music_info", musicInfo);
        songSelectFra.setArguments(args);
        songSelectFra.setMusicInfo(musicInfo);
        FragmentManager fm = getSupportFragmentManager();
        // Adding the screen and hiding the recorder use separate transactions, so only the add
        // gets the slide-in animation.
        fm.beginTransaction().setCustomAnimations(R.anim.chat_giftbar_show, 0)
                .add(R.id.layout_root, songSelectFra).commitAllowingStateLoss();
        fm.beginTransaction().hide(shortVidFra).commitAllowingStateLoss();
    }

    public void showLocalMusic() {
        musicInfo.editMode = 3;
        localMusicFra = new SongLocalMusicFra();
        Bundle args = new Bundle();
        args.putParcelable("param_music_info", musicInfo);
        localMusicFra.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().setCustomAnimations(com.ralviria.recordlib.R.anim.slide_right_in, 0)
                .add(R.id.layout_root, localMusicFra).commitAllowingStateLoss();
        // songSelectFra must already exist, because it is the screen being hidden; that makes
        // showSongSelect a required earlier step.
        fm.beginTransaction().setCustomAnimations(0, com.ralviria.recordlib.R.anim.slide_left_out)
                .hide(songSelectFra).commitAllowingStateLoss();
    }

    public void showSongSearch() {
        musicInfo.editMode = 3;
        songSearchFra = new SongSearchFra();
        Bundle args = new Bundle();
        args.putParcelable("param_music_info", musicInfo);
        songSearchFra.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().add(R.id.layout_root, songSearchFra).commitAllowingStateLoss();
        // localMusicFra must already exist, so search can only be opened from the local-music
        // screen.
        fm.beginTransaction().hide(localMusicFra).commitAllowingStateLoss();
    }

    /**
     * Hides whichever music screen is visible and shows the one to return to, checking song
     * select, then local music, then search. animate true steps back one level; false jumps from
     * local music or search straight to the recorder. Only the song-select and local-music
     * branches set animations. Example: search visible with animate true shows local music; with
     * false it shows shortVidFra.
     */
    public boolean popFragment(boolean animate) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        EditBaseFra hide = null;
        BaseFra show = null;
        if (songSelectFra != null && songSelectFra.isVisible()) {
            hide = songSelectFra;
            show = shortVidFra;
            ft.setCustomAnimations(0, R.anim.chat_giftbar_hide);
        } else if (localMusicFra != null && localMusicFra.isVisible()) {
            hide = localMusicFra;
            if (animate) {
                ft.setCustomAnimations(com.ralviria.recordlib.R.anim.slide_left_in,
                        com.ralviria.recordlib.R.anim.slide_right_out);
                show = songSelectFra;
            } else {
                show = shortVidFra;
            }
        } else if (songSearchFra != null && songSearchFra.isVisible()) {
            hide = songSearchFra;
            if (animate) {
                show = localMusicFra;
            } else {
                show = shortVidFra;
            }
        } else {
            return false;
        }
        if (animate) {
            // onEditPrepare is called on the leaving screen only on an animated step back.
            hide.onEditPrepare();
        }
        ft.hide(hide).show(show).commitAllowingStateLoss();
        return true;
    }

    public Handler getHandler() {
        return handler;
    }

    public static void launch(Activity activity, int requestCode, int paramType) {
        // Guests get a login guide instead; emulator launches get a toast shown for 3000 ms.
        if (UserSession.instance.isGuest()) {
            LoginGuideDialog.showGuide(activity, "13");
            return;
        }
        if (CommonsSDK.isNoxLauncher()) {
            ToastHelper.showToastRes(BloodEyeApplication.instance, R.string.cannot_uplive_on_simulator, 3000);
            return;
        }
        Intent intent = new Intent(activity, ShortVideoRecorderActivity.class);
        intent.putExtra("param_type", paramType);
        // This is the only launcher that starts the activity for a result, with requestCode; code
        // 4 of the handler delivers that result. The start is gated on camera, audio and storage
        // permissions.
        PermissionUtil.startActivityForResultWithPermissions(
                activity, intent, PermissionUtil.cameraAudioStoragePermissions, null, requestCode);
    }

    public static void launchWithTag(Activity activity, int paramType, int from, String videoTag) {
        if (UserSession.instance.isGuest()) {
            LoginGuideDialog.showGuide(activity, "13");
            return;
        }
        if (CommonsSDK.isNoxLauncher()) {
            ToastHelper.showToastRes(BloodEyeApplication.instance, R.string.cannot_uplive_on_simulator, 3000);
            return;
        }
        Intent intent = new Intent(activity, ShortVideoRecorderActivity.class);
        intent.putExtra("param_type", paramType);
        intent.putExtra("from", from);
        // Tag extras are only put when non-null, and readPageFrom reads a missing one as null
        // either way.
        if (videoTag != null) {
            intent.putExtra("shortVideoTag", videoTag);
        }
        PermissionUtil.startActivityWithPermissions(
                activity, intent, PermissionUtil.cameraAudioStoragePermissions, null);
    }

    public static void launchWithTags(Activity activity, int paramType, int from, String videoTag, String listTag) {
        if (UserSession.instance.isGuest()) {
            LoginGuideDialog.showGuide(activity, "13");
            return;
        }
        if (CommonsSDK.isNoxLauncher()) {
            ToastHelper.showToastRes(BloodEyeApplication.instance, R.string.cannot_uplive_on_simulator, 3000);
            return;
        }
        Intent intent = new Intent(activity, ShortVideoRecorderActivity.class);
        intent.putExtra("param_type", paramType);
        intent.putExtra("from", from);
        if (videoTag != null) {
            intent.putExtra("shortVideoTag", videoTag);
        }
        if (listTag != null) {
            intent.putExtra("shortListTag", listTag);
        }
        PermissionUtil.startActivityWithPermissions(
                activity, intent, PermissionUtil.cameraAudioStoragePermissions, null);
    }

    public static void requestDelete(ShortVideoRecorderActivity activity) {
        activity.showDeleteDialog();
    }

    /**
     * Builds the intent without the guest, emulator and permission checks that the launch methods
     * do.
     */
    public static Intent createIntent(Activity activity, int paramType, int from) {
        Intent intent = BaseActivity.createIntent(activity, ShortVideoRecorderActivity.class);
        intent.putExtra("param_type", paramType);
        intent.putExtra("from", from);
        return intent;
    }

    public ShortVidFra getShortVidFra() {
        return shortVidFra;
    }

}
