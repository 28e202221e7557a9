/*
 * A list adapter that shows selectable background-music songs. It plays a looping preview when a
 * row is tapped, and hands the chosen song to the presenter's listener when its use button is
 * pressed. A tap releases any earlier preview and creates a fresh PlaybackState. A background
 * thread builds the MediaPlayer and posts message 1 to handler, which starts playback unless the
 * adapter was released, the state was cancelled or a pause was requested. The fields
 * selectedPosition, selectedHolder, selectedView, playback, ready, paused and released are shared
 * by the click listeners, the preparation thread and handler. In mode 1, row 0 is a no-music card
 * that clears the background music.
 */
package com.app.shortvideo.view.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.task.ThreadPool;
import app.util.ToastUtils;
import app.bgm.BgmPresenter;
import app.stream.model.MediaEntry;
import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.activity.fragment.SongSelectFra;
import com.app.notification.ActivityAct;
import com.app.view.PressAlphaImageView;
import com.app.view.RoundRectImageView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.ClickBlocker;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 音乐列表的adapter
 */

public class SongAdapter extends BaseAdapter {

    /**
     * The row view of the song currently selected; getView hands it back unchanged for that
     * position so the live holder and its animation are kept.
     */
    public View selectedView;
    public List<MediaEntry> songs;
    public Context context;
    public Handler uiHandler;
    public MusicActionListener actionListener;
    public SongSelectFra.MusicInfo musicInfo;
    public BgmPresenter.BgmItemListener listener;
    public BgmPresenter dataSource;
    public int mode;

    /**
     * The preview state for the latest tap; it is replaced on every new selection and nulled by
     * stopPlayback once its player is released.
     */
    public PlaybackState playback;
    public int selectedPosition = -1;
    /**
     * released makes handler drop a player that finishes preparing after stopPlayback; paused
     * stops handler from starting it; ready is false while a player is being created.
     */
    public boolean released, paused, ready = true;
    /**
     * The priority of the song that matches musicInfo.startPosition, or -1 when no entry matches;
     * rows whose priority differs hide their select mark.
     */
    public int selectedId = -1;

    /**
     * songs is the presenter's processedItems list itself, not a copy, so it must be filled before
     * the adapter is built because updateSelectedId scans it here.
     */
    public SongAdapter(Context context, Handler uiHandler, BgmPresenter dataSource,
                       BgmPresenter.BgmItemListener listener, SongSelectFra.MusicInfo info) {
        this.context = context;
        this.uiHandler = uiHandler;
        this.dataSource = dataSource;
        this.listener = listener;
        this.songs = dataSource.processedItems;
        this.musicInfo = info;
        updateSelectedId();
        this.mode = musicInfo.editMode;
    }

    /**
     * Scans every entry and keeps the priority equal to startPosition. For example, startPosition
     * 42 and an entry with priority 42 give selectedId 42; with no match selectedId stays at its
     * earlier value, -1 on first use.
     */
    public void updateSelectedId() {
        for (MediaEntry entry : songs) {
            if (entry.priority == musicInfo.startPosition) {
                selectedId = entry.priority;
            }
        }
    }

    /**
     * Callbacks to the host screen, fired when the playing row is tapped again, when a new row is
     * chosen (with the previously selected holder, possibly null) and when a preview player has
     * been prepared.
     */
    public static interface MusicActionListener {
        void onItemPaused(ViewHolder holder);

        void onItemSelected(ViewHolder holder, ViewHolder prev);

        void onMusicPrepared(ViewHolder holder, PlaybackState playback);
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the list is reordered.
        return position;
    }


    /**
     * Shows the loading overlay and spins the icon around its centre, one linear turn every 2000
     * ms, repeated without end until clearAnimation is called.
     */
    public final void showLoading(ViewHolder holder) {
        holder.musicLoading.setVisibility(View.VISIBLE);
        final RotateAnimation anim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(2000);
        anim.setFillAfter(true);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        holder.musicRotate.startAnimation(anim);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The selected row keeps its own view so its holder, which playback and handler still
        // reference, remains the one on screen.
        if (position == selectedPosition && selectedView != null) {
            return selectedView;
        }
        int type = getItemViewType(position);
        View view = convertView;
        // Each call inflates a fresh layout and does not reuse convertView; type 0 exists only at
        // position 0 in mode 1.
        if (type == 0) {
            // 空的界面
            view = LayoutInflater.from(context).inflate(
                    R.layout.card_video_bgm_no_music, null);
            // The select mark on the no-music card stays visible only when no song is selected and
            // musicInfo has no background music.
            if (selectedId == -1) {
                if (musicInfo.hasBgm) {
                    view.findViewById(R.id.select_music).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.select_music).setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickBlocker.shouldBlock()) {
                        return;
                    }
                    // Choosing no music rewrites the shared musicInfo: the name becomes the
                    // localized label joined by a dash to the account nickname, and the start
                    // position becomes 0.
                    String tailor = context.getResources().getString(R.string.short_video_edit_no_music);
                    musicInfo.coverUrl = "";
                    musicInfo.name = tailor + "-" + UserSession.AccountManagerHolder.getAccount().nickname;
                    musicInfo.startPosition = 0;
                    musicInfo.muted = false;
                    musicInfo.hasBgm = false;
                    if (context instanceof VideoEditActivity) {
                        VideoEditActivity editActivity = (VideoEditActivity) context;
                        editActivity.applyMusicVolume(musicInfo, 0.0f);
                        editActivity.closeCurrentFragment();
                        // closeCurrentFragment is called twice so two stacked fragments are
                        // closed, not one.
                        editActivity.closeCurrentFragment();
                    } else if (context instanceof ShortVideoRecorderActivity) {
                        ShortVideoRecorderActivity recorderActivity = (ShortVideoRecorderActivity) context;
                        recorderActivity.getShortVidFra().setBgm(false, null);
                        recorderActivity.onBackPressed();
                    }
                }
            });
        } else if (type == 1) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.card_video_bgm, null);
            final ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);

            final MediaEntry entry = songs.get(position);
            // An empty key or tag falls back to the localized unknown-music or unknown-author
            // text.
            if (TextUtils.isEmpty(entry.key)) {
                holder.name.setText(context.getResources().getString(R.string.short_video_unknown_music));
            } else {
                holder.name.setText(entry.key);
            }
            if (TextUtils.isEmpty(entry.tag)) {
                holder.author.setText(context.getResources().getString(R.string.short_video_unknown_author));
            } else {
                holder.author.setText(entry.tag);
            }

            // In mode 3 extra is shown as is; otherwise it is read as seconds and formatted.
            if (mode == 3) {
                holder.duration.setText(entry.extra);
                holder.cover.setImageResource(R.drawable.live_shootvideo_recording_music_cover_default);
                holder.cover.displayImage(entry.label, R.drawable.live_shootvideo_recording_music_cover_default);
            } else {
                holder.cover.displayImage(entry.label, R.drawable.live_shootvideo_recording_music_cover_default);
                int seconds = 0;
                // Only the whole part before the dot is used, so "12.5" gives 12 and "00:12", and
                // "7" gives "00:07"; a null or empty extra gives "00:00".
                if (!TextUtils.isEmpty(entry.extra) && entry.extra.contains(".")) {
                    seconds = Integer.parseInt(entry.extra.substring(0, entry.extra.indexOf(".")));
                } else if (!TextUtils.isEmpty(entry.extra)) {
                    seconds = Integer.parseInt(entry.extra);
                }

                if (seconds < 10) {

                    holder.duration.setText("00:0" + seconds);

                } else {
                    holder.duration.setText("00:" + seconds);
                }
            }
            // Rows rebuilt for the selected position show the pause and use controls; all other
            // rows start with them hidden.
            if (position == selectedPosition) {
                showPauseControls(holder);
            } else {
                resetHolder(holder);
            }
            if (selectedId != entry.priority) {
                holder.selectViwe.setVisibility(View.GONE);
            }
            final View itemView = view;
            final View.OnClickListener itemClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickBlocker.shouldBlock()) {
                        return;
                    }
                    // When offline the tapped row is still marked selected, and showPauseControls
                    // shows its retry overlay because there is no network. Any running preview is
                    // paused but kept, not released.
                    if (!AppUtils.isNetworkConnected()) {
                        ToastUtils.showToastRes(context, R.string.no_net_error, Toast.LENGTH_SHORT);
                        resetHolder(selectedHolder);
                        showPauseControls(holder);

                        selectedHolder = holder;
                        selectedPosition = position;
                        selectedView = itemView;
                        if (playback != null && playback.player != null && playback.player.isPlaying()) {
                            playback.player.pause();
                        }
                        return;
                    }
                    // While a player is being prepared, ready is false and taps on that same row
                    // are ignored; a tap on a different row goes ahead and hides both retry
                    // overlays.
                    if (ready || holder != selectedHolder) {
                        holder.musicRetry.setVisibility(View.INVISIBLE);
                        if (selectedHolder != null)
                            selectedHolder.musicRetry.setVisibility(View.INVISIBLE);
                    } else {
                        return;
                    }

                    // Action 1 is logged for a tap; the song label is "local" when startPosition
                    // is -2, otherwise the entry's priority as text.
                    logAction(1, musicInfo.startPosition == -2 ? "local" : CommonStrings.build(new StringBuilder(), entry.priority, ""));
                    // Tapping the row that is already playing works as a stop: the player is
                    // released, the selection is cleared and the host is told through
                    // onItemPaused.
                    if (position == selectedPosition && playback != null && playback.player != null
                            && playback.player.isPlaying()) {
                        releasePlayer(playback);
                        resetHolder(holder);

                        selectedPosition = -1;
                        selectedView = null;
                        if (actionListener != null) {
                            actionListener.onItemPaused(holder);
                        }
                        return;
                    }
                    // releasePlayer also marks the old state cancelled, so a preparation still
                    // running for it releases its own player and does not post.
                    if (playback != null) {
                        releasePlayer(playback);
                    }
                    // 点击列表
                    final PlaybackState newState = new PlaybackState();// 创建新的音乐状态
                    // A new state is always created here, so the null check below always passes
                    // and preparation always starts.
                    playback = newState;
                    playback.holder = holder;
                    if (selectedHolder != null) {
                        resetHolder(selectedHolder);
                        selectedHolder.musicLoading.setVisibility(View.INVISIBLE);
                        selectedHolder.musicRotate.clearAnimation();
                    }
                    if (actionListener != null) {
                        actionListener.onItemSelected(holder, selectedHolder);
                    }
                    if (playback.player == null) {
                        ready = false;
                        ThreadPool.startNamedThread(new Runnable() {
                            @Override
                            public void run() {
                                // MediaPlayer.create blocks while it prepares, so it runs on a
                                // named pool thread. The source is entry.uri when set, otherwise
                                // artist when not empty, otherwise path.
                                newState.player = MediaPlayer.create(context, entry.uri == null
                                        ? Uri.parse(TextUtils.isEmpty(entry.artist) ? entry.path : entry.artist) : entry.uri);
                                // cancelled is checked after creation, so a state released or
                                // stopped during preparation frees its player here and sends no
                                // message.
                                if (newState.cancelled) {
                                    releasePlayer(newState);
                                } else {
                                    Message message = new Message();
                                    message.obj = newState;
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            }
                        }, "SongAdapter_mMediaPlayer", 0);
                    }
                    showLoading(holder);

                    selectedHolder = holder;
                    selectedPosition = position;
                    selectedView = itemView;
                }
            };

            // The first three characters of the author text, or fewer if the tag is shorter, open
            // the activity for entry.description and log action 5. Characters from index 4 to the
            // end act like a row tap. For example, "abcdefg" splits into "abc" and "efg".
            if (mode != 3) {
                SpannableString spannerString = new SpannableString(entry.tag);
                spannerString.setSpan(new ListenerSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logAction(5, entry.priority + "");
                        ActivityAct.openActivity(context, entry.description,false);
                        // If the preview is not playing when the other activity opens, paused is
                        // set so handler does not auto-start a player prepared later.
                        if (playback != null && playback.player != null && !playback.player.isPlaying()) {
                            paused = true;
                        }
                    }
                }), 0, entry.tag.length() > 3 ? 3 : entry.tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (entry.tag.length() > 3) {
                    spannerString.setSpan(new ListenerSpan(itemClick), 4, entry.tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.author.setText(spannerString);

                // LinkMovementMethod is needed for the ClickableSpans in the author text to
                // receive taps.
                holder.author.setMovementMethod(LinkMovementMethod.getInstance());
            }
            view.findViewById(R.id.music_item).setOnClickListener(itemClick);
            holder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // entry.order holds the download state: 0 or 3 starts a conversion, 2 shows a
                    // toast that a download is in progress, and 1 uses the cached song at once.
                    switch (entry.order) {
                        case 0:
                        case 3:
                            if (ClickBlocker.shouldBlock()) {
                                return;
                            }
                            // Offline, the preview is paused and the row switches to its retry
                            // overlay with the pause and use controls hidden.
                            if (!AppUtils.isNetworkConnected()) {
                                pausePlayback();
                                holder.musicRetry.setVisibility(View.VISIBLE);
                                holder.musicPause.setVisibility(View.GONE);
                                holder.useButton.setVisibility(View.GONE);
                                ToastUtils.showToastRes(context, R.string.no_net_error, Toast.LENGTH_SHORT);
                                return;
                            }
                            dataSource.convertToMp3(entry, new BgmPresenter.BgmCallback() {
                                @Override
                                public void onError(String ex) {
                                    // View changes are posted to uiHandler, while the order
                                    // change, the file removal and the listener call happen on the
                                    // callback's own thread.
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            pausePlayback();
                                            holder.musicRetry.setVisibility(View.VISIBLE);
                                            holder.musicPause.setVisibility(View.GONE);
                                            holder.useButton.setVisibility(View.GONE);
                                        }
                                    });
                                    // Order 3 lets a later press retry the conversion; the partial
                                    // file at entry.artist is deleted and the field is cleared, so
                                    // playback falls back to path.
                                    entry.order = 3;
                                    File file = new File(entry.artist);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    entry.artist = "";
                                    if (listener != null) {
                                        listener.onDownloadStarted(entry);
                                    }
                                }

                                @Override
                                public void onStart() {
                                    entry.order = 2;
                                    if (listener != null) {
                                        listener.onDownloadFinished(entry);
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    try {
                                        // Order 1 makes later presses use the song directly;
                                        // exceptions from useSong or the player check are
                                        // swallowed here.
                                        entry.order = 1;
                                        useSong(SongAdapter.this, entry);
                                        if (playback != null && playback.player != null && !playback.player.isPlaying()) {
                                            paused = true;
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // A cancelled conversion also sets order 1, so the next press
                                    // goes straight to useSong.
                                    entry.order = 1;
                                }

                                @Override
                                public void onProgress2(float progress) {

                                }
                            });
                            break;
                        case 2:
                            if (ClickBlocker.shouldBlock()) {
                                return;
                            }
                            ToastUtils.showToastRes(context, R.string.eatgame_download_zip, Toast.LENGTH_SHORT);
                            break;
                        case 1:
                            if (ClickBlocker.shouldBlock()) {
                                return;
                            }
                            useSong(SongAdapter.this, entry);
                            break;
                        default:
                            break;
                    }

                }
            });
        }

        return view;
    }


    /**
     * The report source is 1 when the hosting screen's edit type (mode 2) or paramType (mode 1)
     * equals 1, otherwise 2. Any other mode reports -1, so mode 3 gives source -1. Modes 1 and 2
     * assume the context is the matching activity, since the cast would fail otherwise.
     */
    public void logAction(int action, String bgm) {
        int id = 2;
        if (mode == 2) {
            if (((VideoEditActivity) context).getEditType() == 1) {
                id = 1;
            }
        } else if (mode != 1) {
            id = -1;
        } else if (((ShortVideoRecorderActivity) context).paramType == 1) {
            id = 1;
        }
        ReportEvent event = new KewlReport("kewl_video_bgm");
        // A null song label is reported as an empty string.
        event.putSanitizedString("bgm", bgm == null ? "" : bgm);
        event.values.put("source", id);
        event.values.put("bsource", mode);
        event.values.put("action", action);
        event.flush();
    }

    /**
     * A ClickableSpan that forwards taps to a plain click listener.
     */
    public static class ListenerSpan extends ClickableSpan {
        public final View.OnClickListener listener;

        public ListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        /**
         * Left empty so span text keeps the TextView's normal colour and is not underlined as a
         * link.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only mode 1 reserves position 0 for the no-music card; every other row is a song row.
        if (position == 0 && mode == 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The state of one preview: cancelled is set once it is released or abandoned, and playing is
     * set only after handler starts using the player.
     */
    public static class PlaybackState {
        public boolean playing;
        public boolean cancelled;
        public ViewHolder holder;
        public MediaPlayer player;
    }

    /**
     * Caches the row's child views so the click listeners, showPauseControls, resetHolder and
     * handler can change them without looking them up again.
     */
    public static class ViewHolder implements Serializable {
        public RoundRectImageView cover;
        public TextView name, author, duration, useButton;
        public PressAlphaImageView selectViwe;
        public FrameLayout musicPause, musicLoading, musicRetry, tailor;
        public ImageView musicRotate;

        public ViewHolder(View view) {
            this.cover = (RoundRectImageView) view.findViewById(R.id.music_cover);
            this.name = (TextView) view.findViewById(R.id.name);
            this.author = (TextView) view.findViewById(R.id.author);
            this.duration = (TextView) view.findViewById(R.id.duration);
            this.useButton = (TextView) view.findViewById(R.id.music_user_button);
            this.selectViwe = (PressAlphaImageView) view.findViewById(R.id.select_music);
            this.musicPause = (FrameLayout) view.findViewById(R.id.music_pause);
            this.musicLoading = (FrameLayout) view.findViewById(R.id.music_loading);
            this.musicRotate = (ImageView) view.findViewById(R.id.music_loading_rotate);
            this.musicRetry = (FrameLayout) view.findViewById(R.id.music_retry);
            this.tailor = (FrameLayout) view.findViewById(R.id.tailor_container);
        }
    }

    /**
     * With a prepared player, paused records whether it was already not playing and the player is
     * paused. Without a prepared player, paused is set so handler will not start it.
     */
    public void pausePlayback() {
        if (playback != null) {
            if (playback.player != null && playback.playing) {
                if (playback.player.isPlaying()) {
                    paused = false;
                } else {
                    paused = true;
                }
                playback.player.pause();
            } else {
                paused = true;
            }
        }
    }

    /**
     * A player still being prepared cannot be released here, so its state is only marked cancelled
     * and the pool thread releases it. released stays true until reset.
     */
    public void stopPlayback() {
        if (playback != null) {
            if (playback.player != null) {
                releasePlayer(playback);
                playback = null;
            } else {
                playback.cancelled = true;
            }
        }
        released = true;
    }

    /**
     * Offline, only the retry overlay is shown; the pause and use controls stay as they were.
     */
    public final void showPauseControls(ViewHolder holder) {
        if (AppUtils.isNetworkConnected()) {
            holder.musicPause.setVisibility(View.VISIBLE);
            holder.useButton.setVisibility(View.VISIBLE);
            holder.selectViwe.setVisibility(View.GONE);
        } else {
            holder.musicRetry.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 当前选中的ViewHolder
     */
    public ViewHolder selectedHolder;

    /**
     * Synchronized because both the pool thread and the UI thread call it. It always marks the
     * state cancelled, even when no player exists yet, and always returns true.
     */
    public final synchronized boolean releasePlayer(final PlaybackState playback) {
        if (playback.player != null) {
            playback.player.stop();
            playback.player.release();
            playback.player = null;
            playback.playing = false;
        }
        playback.cancelled = true;
        return true;
    }

    public String getSongTitle() {
        if (selectedHolder != null) {
            // Built from the texts shown in the selected row, so an unknown song gives the
            // localized fallback texts.
            String name = selectedHolder.name.getText() + "-" + selectedHolder.author.getText();
            return name;
        }
        return "";
    }

    public MediaPlayer getPlayer() {
        if (playback == null) {
            return null;
        }
        return playback.player;
    }

    /**
     * Returns the selected entry's label, the same field used as the cover image source, or an
     * empty string when nothing is selected.
     */
    public String getSelectedUrl() {
        if (selectedPosition >= 0) {
            return songs.get(selectedPosition).label;
        }
        return "";
    }

    /**
     * Returns 0 when nothing is selected, unlike selectedId, which uses -1.
     */
    public int getSelectedId() {
        if (selectedPosition >= 0) {
            return songs.get(selectedPosition).priority;
        }
        return 0;
    }

    /**
     * A null holder is ignored, which covers the first selection when selectedHolder is still
     * null. Offline, the retry overlay is hidden as well.
     */
    public final void resetHolder(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (AppUtils.isNetworkConnected()) {
            holder.musicPause.setVisibility(View.GONE);
            holder.useButton.setVisibility(View.GONE);
            if (selectedPosition != -1) {
                int priority = songs.get(selectedPosition).priority;
            }
        } else {
            holder.musicPause.setVisibility(View.GONE);
            holder.useButton.setVisibility(View.GONE);
            holder.musicRetry.setVisibility(View.GONE);
            holder.musicRetry.forceLayout();
        }
    }

    /**
     * Hands the entry to the presenter's listener through onCached and logs action 2 with the same
     * label rule as a row tap.
     */
    public static void useSong(SongAdapter adapter, MediaEntry entry) {
        if (adapter.listener != null) {
            adapter.listener.onCached(entry);
        }
        adapter.logAction(2, adapter.musicInfo.startPosition == -2 ? "local" : CommonStrings.build(new StringBuilder(), entry.priority, ""));
    }

    /**
     * 释放资源
     */
    public void reset() {
        // stopPlayback sets released, and it is cleared again right after, so playback prepared
        // later is not blocked; the cleared selection lets notifyDataSetChanged rebuild every row
        // from scratch.
        stopPlayback();
        released = false;
        selectedPosition = -1;
        selectedHolder = null;
        notifyDataSetChanged();
        selectedView = null;
    }


    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * adapter. Message 1 means a player finished preparing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Acts on whatever state the playback field holds when the message arrives,
                    // not on msg.obj, and returns if stopPlayback has already cleared it.
                    PlaybackState state = playback;
                    if (state == null) {
                        return;
                    }
                    ViewHolder itemState = state.holder;
                    itemState.musicLoading.setVisibility(View.INVISIBLE);
                    itemState.musicRotate.clearAnimation();
                    // ready returns to true before the checks, so taps on the row are accepted
                    // again even when the player is dropped.
                    ready = true;
                    if (playback.player == null || released || playback.cancelled) {
                        if (playback.player != null) {
                            releasePlayer(playback);
                        }
                        return;
                    }
                    playback.player.setLooping(true);// 循环播放
                    playback.playing = true;
                    // paused is consumed here: the player starts only if no pause was requested
                    // during preparation, and the flag is cleared in both cases.
                    if (!paused) {
                        playback.player.start();
                    }
                    paused = false;
                    if (actionListener != null) {
                        actionListener.onMusicPrepared(itemState, playback);
                    }
                    showPauseControls(itemState);
                    break;
            }
        }
    };
}
