/*
 * Lists background-music tracks loaded page by page from a server, lets the user preview and pick
 * one, and in the slider layout splits volume between the chosen music and the video's own sound.
 * onCreate reads a MusicInfo parcel from the arguments, onCreateView inflates one of two view
 * stubs by editMode and calls initViews, and onViewCreated builds the presenter and adapter and
 * starts the first load. Load results come back through LoadCallback, which posts a ResultTask to
 * the main handler to update the list. The slider listener, initViews and applyVolumes share the
 * volume fields, and applyVolumes pushes them to the edit activity.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.log2.CommonStrings;
import app.api.UserSession;
import app.bgm.BgmPresenter;
import app.bgm.CallbackForwarder;
import app.net.callback.ResultCallback;
import app.stream.model.MediaEntry;
import app.video.request.AudioListRequest;
import app.live.fragment.listener.PullDownRefreshListener;
import app.live.fragment.listener.ShortVideoTailorCallback;
import app.live.fragment.listener.SongItemClickListener;
import app.util.ToastUtils;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.shortvideo.view.adapter.SongAdapter;
import com.app.shortvideo.view.ui.MusicEditBar;
import com.app.shortvideo.view.ui.SoundSeekBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.ClickBlocker;
import com.ralviria.recordlib.service.util.MediaEditHelper;

public class SongSelectFra extends EditBaseFra implements BgmPresenter.BgmItemListener, View.OnClickListener {
    public PullToRefreshListView bgmListView;
    public AsyncCircleImageView coverImage;
    public View rootView;

    /**
     * When true at the next initViews in the slider layout, applyVolumes runs once and the flag is
     * cleared; mode 1 never reads it.
     */
    public boolean bPendingSync;

    /**
     * Last slider position as a fraction from 0 to 1; initViews sets it to 1 for muted music and
     * to the helper's volume when the video has music.
     */
    public float bgmVolume = 0.5f;
    public ImageView musicCircleView;
    public TextView musicNameView;
    public BgmPresenter presenter;
    public boolean bLoading;
    public SongAdapter songAdapter;
    public MusicEditBar musicEditBar;
    /**
     * Copied from MusicInfo.editMode in onCreate and stays -1 without arguments; 1 selects the
     * back-button stub, any other value the slider stub.
     */
    public int mEditMode = -1;

    /**
     * Set in onCreate from the arguments or later by setMusicInfo; muted is checked before hasBgm,
     * so it wins when both are set.
     */
    public MusicInfo data;


    /**
     * Cleared in onViewCreated; while true, slider moves go to the adapter's preview player and
     * leave the stored music volumes alone.
     */
    public boolean previewMode = false;

    /**
     * Volumes that applyVolumes sends to the edit activity; the slider keeps them complementary,
     * so a fraction of 0.3 stores 0.3 music and 0.7 original.
     */
    public float tmpBgmV = 0.5f;
    public float tmpOriV = 1f;


    /**
     * bLoading stays true until LoadCallback.ResultTask runs, whatever the result.
     */
    public final void loadSongs(final boolean refresh) {
        bLoading = true;
        BgmPresenter presenter = this.presenter;
        LoadCallback callback = new LoadCallback(this, refresh);
        // The refresh flag rides in LoadCallback so ResultTask can tell a refresh from a later
        // page; the callback is paired with the presenter through CallbackForwarder.
        AudioListRequest request = new AudioListRequest(0, presenter.state, 10, new CallbackForwarder(presenter, callback));
        HttpManager.getInstance().send(request);
    }

    /**
     * Runs from onCreateView and again from updateMusic, so listeners are set again and the spin
     * animation restarts on each call; mode 1 only wires the back controls.
     */
    public final void initViews() {
        bgmListView = (PullToRefreshListView) rootView.findViewById(R.id.list_bgm);
        bgmListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        rootView.findViewById(R.id.bgm_local_music).setOnClickListener(this);

        if (mEditMode == 1) {
            rootView.findViewById(R.id.back_layout).setOnClickListener(this);
            rootView.findViewById(R.id.img_back).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.blank_space).setOnClickListener(this);

            musicEditBar = (MusicEditBar) rootView.findViewById(R.id.music_record_seekbar);
            musicEditBar.setOnSeekBarChangeListener(new SoundSeekBar.OnProgressStopListener() {
                @Override
                public void onProgressStop(int i) {
                    // Progress becomes a fraction of the bar's maximum, e.g. 30 of 100 gives 0.3,
                    // so music 0.3 and original 0.7.
                    float progressStopV = (float) i / musicEditBar.getMax();
                    // The stored music volume and the tmp pair change only when the video has
                    // music and previewMode is false. The original volume below is always set to the
                    // complement.
                    if (data.hasBgm && !previewMode) {
                        getMediaEditHelper().setBgmVolume(progressStopV);
                        tmpBgmV = progressStopV;
                        tmpOriV = 1 - progressStopV;
                    }
                    getMediaEditHelper().setOriginalVolume(1 - progressStopV);
                    // While previewMode is true, the slider drives the adapter's own player instead of the
                    // edit helper's music.
                    if (previewMode && songAdapter.getPlayer() != null) {
                        songAdapter.getPlayer().setVolume(progressStopV, progressStopV);
                    }
                    bgmVolume = progressStopV;
                }
            });

            int max = musicEditBar.getMax();

            // Runs before the branches below read volumes back from the edit helper.
            if (bPendingSync) {
                applyVolumes();
                bPendingSync = false;
            }

            // Muted music shows a full, locked slider with music volume 1; without any music the
            // slider sits at 0, locked, and the original sound keeps full volume.
            if (data.muted) {
                musicEditBar.setData(max);
                musicEditBar.setEnabled(false);
                bgmVolume = 1f;
                tmpBgmV = bgmVolume;
            } else if (data.hasBgm) {
                bgmVolume = getMediaEditHelper().getBgmVolume();
                tmpBgmV = bgmVolume;
                tmpOriV = getMediaEditHelper().getOriginalVolume();
                // The stored fraction scales back to slider units; if the maximum were 100, a
                // volume of 0.5 gives progress 50.
                int progress = (int) (bgmVolume * musicEditBar.getMax());
                musicEditBar.setData(progress);
                musicEditBar.setEnabled(true);
            } else {
                musicEditBar.setData(0);
                musicEditBar.setEnabled(false);
                musicEditBar.requestLayout();
                tmpOriV = 1f;
            }
            coverImage = (AsyncCircleImageView) rootView.findViewById(R.id.music_record_iv);
            musicNameView = (TextView) rootView.findViewById(R.id.music_record_tv);
            musicCircleView = (ImageView) rootView.findViewById(R.id.music_circle);
            // With music, or muted music, the cover uses the recording-cover default and the
            // circle shows; otherwise the plain music icon with no circle.
            if (data.muted || data.hasBgm) {
                coverImage.loadImage(data.coverUrl, false,
                        R.drawable.live_shootvideo_recording_music_cover_default);
                musicCircleView.setVisibility(View.VISIBLE);
            } else {
                coverImage.loadImage(data.coverUrl, false,
                        R.drawable.live_shootvideo_music_default_ico);
                musicCircleView.setVisibility(View.GONE);
            }
            // With no track name, the no-music label plus a dash is passed with the account
            // nickname to CommonStrings.appendToView to fill the name view.
            if (TextUtils.isEmpty(data.name)) {
                CharSequence text = activity.getResources().getText(R.string.short_video_edit_no_music);
                String prefix = "-";
                CommonStrings.appendToView(new StringBuilder().append(text).append(prefix),
                        UserSession.instance.getAccount().nickname, musicNameView);
            } else {
                musicNameView.setText(data.name);
            }

            // The cover spins about its own centre. One
            // turn takes 2 s, repeats without end and restarts at 0°.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(2000L);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);

            coverImage.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onEditPrepare() {
        if (activity != null) {
            getPostHandler(this).post(new Runnable() {
                public void run() {
                    if (getRecorderActivity(SongSelectFra.this) instanceof VideoEditActivity) {
                        VideoEditActivity vea = (VideoEditActivity) activity;
                        applyVolumes();
                        songAdapter.stopPlayback();
                        vea.closeCurrentFragment();
                    } else if (activity instanceof ShortVideoRecorderActivity) {
                        ShortVideoRecorderActivity sra = (ShortVideoRecorderActivity) activity;
                        songAdapter.stopPlayback();
                        sra.setMusicInfo(data);
                    }
                }
            });
        }
    }

    // Static accessors for the inherited handler and host activity.
    public static Handler getPostHandler(SongSelectFra songSelectFra) {
        return songSelectFra.mainHandler;
    }

    /**
     * Acts only when hosted by VideoEditActivity; with music, or muted music, it sends tmpBgmV
     * with data and restores tmpOriV, otherwise it falls back to the default music display.
     */
    public final void applyVolumes() {
        if (activity instanceof VideoEditActivity) {
            VideoEditActivity vea = (VideoEditActivity) this.activity;
            if (data.muted || data.hasBgm) {
                vea.applyMusicVolume(data, tmpBgmV);
                getMediaEditHelper().setOriginalVolume(tmpOriV);
            } else {
                getMediaEditHelper().setOriginalVolume(1f);  //直接播放原声
                vea.showDefaultMusic();
            }
        }
    }

    public static Handler getLoaderHandler(SongSelectFra songSelectFra) {
        return songSelectFra.mainHandler;
    }

    public static Activity getHostActivity(SongSelectFra songSelectFra) {
        return songSelectFra.activity;
    }

    @Override
    public void onClick(View v) {
        // ClickBlocker drops taps that come too close together, so none of the actions below run
        // twice from a double tap.
        if (ClickBlocker.shouldBlock()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_layout:
            case R.id.blank_space:
            case R.id.img_back: {
                // All three close controls leave the screen the same way and then log action 3
                // through the adapter.
                activity.onBackPressed();
                songAdapter.logAction(3, "0");
            }
            break;

            // Opens the host's own local-music screen, then resets the adapter and logs action 4.
            case R.id.bgm_local_music: {
                if (activity instanceof ShortVideoRecorderActivity) {
                    ((ShortVideoRecorderActivity) activity).showLocalMusic();
                } else if (activity instanceof VideoEditActivity) {
                    ((VideoEditActivity) activity).showLocalMusicFragment();
                }
                songAdapter.reset();
                songAdapter.logAction(4, "0");
            }
            break;

            case R.id.ll_no_music: {
                // Turns data into a no-music choice whose name uses the same label, dash and
                // nickname as initViews shows; only a recorder host has its music cleared and the
                // screen closed.
                data.coverUrl = "";
                data.name = getResources().getString(R.string.short_video_edit_no_music) + "-" +
                        UserSession.instance.getAccount().nickname;
                data.startPosition = 0;
                data.muted = false;
                data.hasBgm = false;
                if (activity instanceof ShortVideoRecorderActivity) {
                    ShortVideoRecorderActivity recorder = (ShortVideoRecorderActivity) activity;
                    recorder.getShortVidFra().setBgm(false, null);
                    activity.onBackPressed();  //关闭
                }
            }
            break;

            default:
                break;

        }
    }


    public static Handler getRefreshHandler(SongSelectFra songSelectFra) {
        return songSelectFra.mainHandler;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments data stays null and mEditMode stays -1.
        if (getArguments() != null) {
            data = getArguments().getParcelable("param_music_info");
            mEditMode = data.editMode;
        }

        flagReady = true;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the chosen stub must be inflated before initViews looks up
        // the views inside it.
        rootView = inflater.inflate(R.layout.fra_short_vid_bgm, null);
        ViewStub viewStub;
        if (mEditMode == 1) {
            viewStub = (ViewStub) rootView.findViewById(R.id.bgm_back);
        } else {
            viewStub = (ViewStub) rootView.findViewById(R.id.bgm_seekbar);
        }
        viewStub.inflate();
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the adapter's preview; onResume restarts the player unless the adapter's paused
        // flag is set.
        songAdapter.pausePlayback();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The preview player restarts on resume unless paused is set. The flag is cleared each
        // time, so it lasts for one resume only.
        SongAdapter adapter = this.songAdapter;
        SongAdapter.PlaybackState holder = adapter.playback;
        if (holder != null) {
            MediaPlayer player = holder.player;
            if (player != null && !adapter.paused) {
                player.start();
            }
        }
        adapter.paused = false;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter from getEditConfig is reused when one exists; otherwise a new one is built
        // with a fresh MediaEditHelper.
        presenter = getEditConfig();
        if (presenter == null) {
            presenter = new BgmPresenter(getActivity(), new MediaEditHelper(BloodEyeApplication.instance));
        }
        songAdapter = new SongAdapter(activity, mainHandler, presenter, this, data);
        songAdapter.actionListener = new SongItemClickListener(this);
        bgmListView.setAdapter(songAdapter);
        bgmListView.setOnRefreshListener(new PullDownRefreshListener(this));
        // Only an empty presenter triggers a load, so a reused presenter keeps its earlier list
        // without a new request.
        if (presenter.processedItems.size() == 0) {
            showLoading();
            loadSongs(true);
        }
        previewMode = false;
    }

    /**
     * Takes effect at the next initViews call in the slider layout.
     */
    public void setPendingSync(boolean pending) {
        bPendingSync = pending;
    }

    /**
     * The key must match the one onCreate and setMusicInfo use.
     */
    public static SongSelectFra newInstance(final MusicInfo _data) {
        SongSelectFra songSelectFra = new SongSelectFra();
        Bundle args = new Bundle();
        args.putParcelable("param_music_info", _data);
        songSelectFra.setArguments(args);
        return songSelectFra;
    }

    public void releasePresenter() {
        if (presenter != null) {
            presenter.release();
        }
    }

    public void setMusicInfo(final MusicInfo _data) {
        // The arguments Bundle is updated only when one exists.
        data = _data;
        if (getArguments() != null) {
            getArguments().putParcelable("param_music_info", _data);
        }
    }

    /**
     * Calls initViews again so the slider, cover and name match the new data.
     */
    public void updateMusic(final MusicInfo _data) {
        setMusicInfo(_data);
        initViews();
    }

    @Override
    public void onCached(MediaEntry f) {
        // A cached track plays through the presenter, with a ShortVideoTailorCallback bound to
        // this fragment and the entry.
        presenter.playBgm(f, new ShortVideoTailorCallback(this, f));
    }

    @Override
    public void onDownloadStarted(final MediaEntry f) {
        // On the main thread, and only while the fragment is still added, this hides the loading
        // view and shows the data-load error toast.
        getTaskHandler(this).post(new Runnable() {
            public void run() {
                if (SongSelectFra.this.isAdded()) {
                    SongSelectFra.this.cancelLoading();
                    ToastUtils.showToast(getToastActivity(SongSelectFra.this), SongSelectFra.this.getString(R.string.data_load_error), 0);
                }
            }
        });
    }

    public static Handler getTaskHandler(SongSelectFra songSelectFra) {
        return songSelectFra.mainHandler;
    }

    public static Activity getOwnerActivity(SongSelectFra songSelectFra) {
        return songSelectFra.activity;
    }

    public static Activity getToastActivity(SongSelectFra songSelectFra) {
        return songSelectFra.activity;
    }

    public static Activity getRecorderActivity(SongSelectFra songSelectFra) {
        return songSelectFra.activity;
    }

    @Override
    public void onDownloadFailed(MediaEntry f) {
    }

    @Override
    public void onDownloadFinished(final MediaEntry f) {
        // Shows the loading view on the main thread.
        getUiHandler(this).post(new Runnable() {
            public void run() {
                SongSelectFra.this.showLoading();
            }
        });
    }

    public static Handler getUiHandler(SongSelectFra songSelectFra) {
        return songSelectFra.mainHandler;
    }

    /**
     * Carries the chosen track and its mode between screens; writeToParcel and the Parcel
     * constructor handle the fields in one order, coverUrl, name, startPosition, editMode, muted,
     * hasBgm, and must stay in step.
     */
    public static class MusicInfo implements Parcelable {

        public String coverUrl = "";
        public String name = "";
        public int startPosition = 0;


        public int editMode = -1;

        /**
         * Muted and hasBgm both mean a track is chosen for the cover and volume logic; muted locks
         * the slider at full music volume.
         */
        public boolean muted = false;

        public boolean hasBgm = false;


        public MusicInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(coverUrl);
            dest.writeString(name);
            dest.writeInt(startPosition);
            dest.writeInt(editMode);
            dest.writeInt(muted ? 1 : 0);
            dest.writeInt(hasBgm ? 1 : 0);
        }

        public MusicInfo(Parcel in) {
            coverUrl = in.readString();
            name = in.readString();
            startPosition = in.readInt();
            editMode = in.readInt();
            muted = in.readByte() != 0;
            hasBgm = in.readByte() != 0;
        }

        /**
         * Rebuilds instances through the Parcel constructor when the arguments Bundle is read
         * back.
         */
        public static final Parcelable.Creator<MusicInfo> CREATOR = new Parcelable.Creator<MusicInfo>() {
            @Override
            public MusicInfo createFromParcel(Parcel source) {
                return new MusicInfo(source);
            }

            @Override
            public MusicInfo[] newArray(int size) {
                return new MusicInfo[size];
            }
        };
    }

    /**
     * Keeps the fragment and refresh flag so the result can be applied on the main handler later.
     */
    public static class LoadCallback implements ResultCallback {
        public final SongSelectFra songFragment;
        public final boolean reload;

        public LoadCallback(SongSelectFra fra, boolean flag) {
            songFragment = fra;
            reload = flag;
        }

        @Override
        public void onResult(int result, final Object object) {
            // The object payload is not passed on; only the status code reaches ResultTask.
            SongSelectFra.getLoaderHandler(songFragment).post(new ResultTask(this, result));
        }

        public static class ResultTask implements Runnable {
            public final LoadCallback loadCallback;
            public final int status;

            public ResultTask(LoadCallback callback, int code) {
                loadCallback = callback;
                status = code;
            }

            @Override
            public void run() {

                // Views are touched only while the fragment's activity is alive, but bLoading is
                // cleared in every case.
                if (loadCallback.songFragment.isActivityAlive()) {
                    loadCallback.songFragment.cancelLoading();
                    loadCallback.songFragment.bgmListView.onRefreshComplete();
                    // On a refresh in mode 1, an empty MediaEntry goes to the top when the list is
                    // empty or its first entry has a non-empty extra; a first entry with empty
                    // extra gets no second placeholder.
                    if (loadCallback.reload && loadCallback.songFragment.mEditMode == 1) {
                        if (loadCallback.songFragment.songAdapter.songs.isEmpty()) {
                            loadCallback.songFragment.songAdapter.songs.add(0, new MediaEntry());
                        } else if (!TextUtils.isEmpty(loadCallback.songFragment.songAdapter.songs.get(0).extra)) {
                            loadCallback.songFragment.songAdapter.songs.add(0, new MediaEntry());
                        }
                    }
                    loadCallback.songFragment.songAdapter.notifyDataSetChanged();
                    // Status 1 refreshes the selected id and toasts the error when the adapter
                    // holds only one row; status 2 always toasts the error.
                    if (status == 1) {
                        loadCallback.songFragment.songAdapter.updateSelectedId();
                        if (loadCallback.songFragment.songAdapter.getCount() == 1) {
                            ToastUtils.showToast(loadCallback.songFragment.activity, loadCallback.songFragment.getString(R.string.data_load_error), 0);
                        }
                    } else if (status == 2) {
                        ToastUtils.showToast(loadCallback.songFragment.activity, loadCallback.songFragment.getString(R.string.data_load_error), 0);
                    }
                }

                loadCallback.songFragment.bLoading = false;
            }
        }
    }
}
