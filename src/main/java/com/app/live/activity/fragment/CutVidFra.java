/*
 * Lets the user pick a 6 to 17 second span of a video and export it. A SurfaceView preview is fed
 * by an Mp4InputProcessor that decodes into a GLRenderer, which draws into the SurfaceWrapper
 * bound to the surface. A horizontal thumbnail strip sits under a selection frame whose left and
 * right handles are dragged, and pixel widths and offsets map to milliseconds at 30 seconds per
 * screen width, so the start time is (offset + handleWidth) * msPerPixel. Every surface change
 * rebuilds the player through setupPlayer, and play, pause and seek go through seekOrPause. The OK
 * button stops playback and hands the range to ShortCutVideoManager, whose callback either opens
 * the editor or restores the preview.
 */
package com.app.live.activity.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.log2.CommonStrings;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.live.fragment.listener.CutVidRecyclerListener;
import app.shortvideo.ShortCutVideoManager;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;
import app.image.AppUtils;
import android.text.TextUtils;

import com.app.live.activity.ShortVideoCutActivity;
import com.app.user.fra.BaseFra;
import com.app.view.LowMemImageView;
import com.app.view.MyRecyclerView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.processor.GLRenderer;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.model.processor.SurfaceWrapper;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

public class CutVidFra extends BaseFra implements SurfaceHolder.Callback, View.OnTouchListener, View.OnClickListener {
    /**
     * Scroll offset of the thumbnail strip in pixels, written through setOffset; added to
     * handleWidth to get the selection start.
     */
    public int offset;
    /**
     * Left handle width in pixels, refreshed on each left-handle drag; the part of the start
     * position that comes from the handle rather than from scrolling.
     */
    public int handleWidth;
    /**
     * Read from the "info" argument in onCreate; onCreateView dereferences it without a check, so
     * the argument must be present.
     */
    public ShortVideoCutActivity.Info info;
    public View rootView = null;
    public Uri videoUri;
    public SurfaceView previewView;
    public TextView timeText;
    /**
     * Requested playback state, kept across onStop/onStart and surface rebuilds so setupPlayer
     * knows whether to play the range or park at its start.
     */
    public boolean isPlaying = true;
    public boolean isLandscape = false;
    public Mp4InputProcessor player;
    /**
     * Created once per fragment; receives the surface in surfaceChanged and is registered as the
     * frame listener of each new renderer.
     */
    public SurfaceWrapper surfaceWrapper = new SurfaceWrapper();
    public GLRenderer renderer;
    public long duration;
    public MyRecyclerView thumbnailRecycler;
    public VideoNewCutAdapter adapter;
    public LowMemImageView stopImage;
    public LowMemImageView backButton;
    public LowMemImageView okButton;

    public RelativeLayout cutLayout;
    public Button leftText;
    public Button rightText;
    public LowMemImageView leftImage;
    public LowMemImageView rightImage;
    /**
     * Captured on a handle's ACTION_DOWN; every move applies its total distance to the start*
     * values rather than to the current ones, so moves do not compound. handleParams is cleared on
     * ACTION_UP, which makes dragHandle ignore further moves.
     */
    public RelativeLayout.LayoutParams cutParams, handleParams;
    public int startWidth, startMargin, startHandleWidth, startLeftMargin;
    public float touchStartX;
    //多少ms
    public long endTime;
    /**
     * Measured strip width plus 80 pixels; caps how far the right edge of the selection may grow.
     */
    public float scrollRange;
    /**
     * Milliseconds per pixel, set so that one screen width equals 30 seconds.
     */
    public float msPerPixel;
    public ShortCutVideoManager clipTask;
    /**
     * While true the stop icon stays hidden and setupPlayer parks the player at the start instead
     * of playing.
     */
    public boolean isExporting = false;

    public Handler handler = null;

    /**
     * Stores the strip offset and returns it, so callers can set it in an expression.
     */
    public static int setOffset(CutVidFra fra, int offset) {
        fra.offset = offset;
        return offset;
    }

    /**
     * Borrows the host activity's handler once and caches it; stays null if the host is not a
     * ShortVideoCutActivity.
     */
    public Handler getHandler() {
        if (null == handler) {
            if (null != activity && activity instanceof ShortVideoCutActivity) {
                handler = ((ShortVideoCutActivity) activity).getHandler();
            }
        }
        return handler;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pulls the clip description, its Uri and its full duration in milliseconds from the
        // arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            info = (ShortVideoCutActivity.Info) bundle.getSerializable("info");
            videoUri = info.getUri();
            duration = info.getTime();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fra_cut_video, null);
        previewView = rootView.findViewById(R.id.surface_preview);
        timeText = rootView.findViewById(R.id.cut_time);
        thumbnailRecycler = rootView.findViewById(R.id.recyclerview_horizontal);
        stopImage = rootView.findViewById(R.id.stop_image);
        stopImage.setVisibility(View.GONE);
        backButton = (LowMemImageView) rootView.findViewById(R.id.cut_back);
        okButton = (LowMemImageView) rootView.findViewById(R.id.cut_ok);

        cutLayout = (RelativeLayout) rootView.findViewById(R.id.video_new_cut_relative1);
        leftText = (Button) rootView.findViewById(R.id.video_new_cut_txt_left);
        rightText = (Button) rootView.findViewById(R.id.video_new_cut_txt_right);
        leftImage = (LowMemImageView) rootView.findViewById(R.id.video_new_cut_img_left);
        rightImage = (LowMemImageView) rootView.findViewById(R.id.video_new_cut_img_right);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailRecycler.setLayoutManager(linearLayoutManager);
        adapter = new VideoNewCutAdapter(info.getSor(), duration);
        thumbnailRecycler.setAdapter(adapter);

        // The cut area is forced to a square of the screen width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cutLayout.getLayoutParams();
        params.width = ScreenUtils2.getScreenWidth();
        params.height = ScreenUtils2.getScreenWidth();
        cutLayout.setLayoutParams(params);
        previewView.getHolder().addCallback(this);

        // Size from the arguments is a default; a readable video track in the file overrides it
        // together with the rotation.
        int w = info.getWidth();

        int h = info.getHigh();
        // Starts from the field, which is 0 on first creation unless already set.
        int rotation = videoRotation;
        MediaInfoParser infoParser = new MediaInfoParser();
        // A failed parse is only printed; hasVideo then decides whether the defaults are kept.
        try {
            infoParser.initDataSource(videoUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (infoParser.hasVideo()) {
            int[] wh = infoParser.getVideoSize(infoParser.getVideoFormat());
            w = wh[0];
            h = wh[1];
            rotation = infoParser.getVideoRotation();
        }
        // Landscape keeps the aspect ratio across the full width, e.g. 1920x1080 on a 1080 pixel
        // screen gives a 607 pixel high preview; portrait fills the frame.
        if (w >= h) {

            isLandscape = true;
            int sh = (int) ((float) h / w * ScreenUtils2.getScreenWidth());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sh, Gravity.CENTER);
            previewView.setLayoutParams(lp);
        } else {
            isLandscape = false;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            previewView.setLayoutParams(lp);
        }

        videoWidth = w;
        videoHeight = h;
        videoRotation = rotation;


        leftText.setOnTouchListener(this);
        rightText.setOnTouchListener(this);

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview toggles playback; passing isPause true makes a resume
                // continue from the current position instead of seeking back to the start.
                seekOrPause(!isPlaying, true);
            }
        });
        thumbnailRecycler.setOnItemScrollChangeListener(new CutVidRecyclerListener(this));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // E.g. a 1080 pixel screen gives 30000 / 1080 ≈ 27.78 ms per pixel.
        msPerPixel = 30 * 1000f / ScreenUtils2.getScreenWidth();
        // Unspecified specs let the strip report its full content width.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);// 计算宽高
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        thumbnailRecycler.measure(w, h);
        scrollRange = thumbnailRecycler.getMeasuredWidth() + 80;

        // endTime is at most 30 seconds here; seekOrPause recomputes it from the selection.
        endTime = duration >= 30000 ? 30000 : duration;
        // Initial selection is 17 seconds of pixels for longer videos, else the whole strip. With
        // 1080 pixels and a 20 second video: width 612, cut frame 692, right cover 1080 - 612 - 80
        // = 388.
        float width = duration > 17000 ? 17000 / msPerPixel : scrollRange - 80;
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
        params2.width = ScreenUtils2.getScreenWidth() - (int) width - 80;
        rightImage.setLayoutParams(params2);
        cutParams = (RelativeLayout.LayoutParams) cutLayout.getLayoutParams();
        cutParams.width = (int) width + 80;
        cutLayout.setLayoutParams(cutParams);


        // Label shows the duration clamped to 6..17 seconds with one decimal, e.g. 12345 ms shows
        // 12.3.
        width = (duration < 6000 ? 6000 : duration);
        width = duration > 17000 ? 17000 : width;
        width = Math.round(width / 1000f * 10) / 10f;
        String cut = activity.getString(R.string.cut_cut_time, width + "");
        timeText.setText(cut + "");
    }

    /**
     * isPlay chooses play or pause; when playing, isPause true resumes in place, while false seeks
     * to the selection start and plays to its end.
     */
    public final void seekOrPause(boolean isPlay, boolean isPause) {
        if (isPlay) {
            if (null != player) {
                if (!isExporting) {
                    stopImage.setVisibility(View.GONE);
                }
                CommonStrings.newBuilder("start::").append((int) ((offset + handleWidth) * msPerPixel)).append("-----endTime::").append(duration).toString();
                // Start and end come from the current layout, so every play reflects the latest
                // drag. The end adds 500 ms, e.g. start 0 and a 612 pixel frame at 27.78 ms per
                // pixel gives an end of about 17500.
                startTime = (long) ((offset + handleWidth) * msPerPixel);
                endTime = (long) (cutParams.width * msPerPixel) + startTime + 500;
                CommonStrings.newBuilder("start::").append(startTime).append("-----endTime::").append(endTime).toString();
                if (isPause) {
                    player.goOnPlay(false);
                } else {
                    // Negative starts are clamped to 0 before seeking.
                    player.seek(startTime >= 0 ? startTime : 0, endTime, false);
                }
                isPlaying = true;
            }


        } else {
            if (null != player) {
                player.pause();
                if (!isExporting) {
                    stopImage.setVisibility(View.VISIBLE);
                }
                isPlaying = false;
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cut_back:
                handler = getHandler();
                // Message 1 on the activity's handler is the back action.
                handler.sendEmptyMessage(1);
                break;
            case R.id.cut_ok:
                // The flag is set before pausing so seekOrPause leaves the stop icon hidden;
                // player and renderer are then stopped before export.
                isExporting = true;
                clipTask = new ShortCutVideoManager(mainHandler);
                seekOrPause(false, false);
                stopImage.setVisibility(View.GONE);
                if (renderer != null) {
                    renderer.stop();
                }
                if (player != null) {
                    player.stop();
                }

                try {
                    // Blocks the UI thread for 100 ms after stopping playback.
                    Thread.sleep(100);//视频暂停后
                    // The range is capped at 17 seconds, which removes the 500 ms padding
                    // seekOrPause adds when the frame is at its full size.
                    long duration = endTime - startTime;
                    if (duration > 17000) {
                        endTime = startTime + 17000;
                    }
                    clipTask.startVideoGeneration(getContext(), videoUri, videoWidth, videoHeight, videoRotation, isLandscape, startTime, endTime, new ShortCutVideoManager.ShortCutCallback() {

                        @Override
                        public void onResult(Object t) {
                            BaseMediaHelper.EditVideoInfo videoInfo = (BaseMediaHelper.EditVideoInfo) t;
                            // An export without both a video path and an audio path is treated as
                            // a failure.
                            if (videoInfo == null || TextUtils.isEmpty(videoInfo.mVideoPath) || TextUtils.isEmpty(videoInfo.mAudioPath)) {
                                onNoResult(false);
                                return;
                            }
                            cancelLoading();
                            // Uses the full source duration, not the clip; action 1 when the whole
                            // video already fits 6..17 seconds, else 3.
                            long time = CutVidFra.this.duration / 1000;
                            boolean b = time <= 17 && time >= 6;
                            ReportEvent report = new KewlReport("kewl_video_upload");
                            report.params.put("duration", CutVidFra.this.duration / 1000);
                            report.params.put("action", b ? 1 : 3);
                            report.flush();
                            if (isActivityAlive()) {
                                ((ShortVideoCutActivity) activity).openVideoEdit(t);
                            }
                            isExporting = false;
                        }

                        @Override
                        public void onNoResult(boolean t) {
                            if (clipTask != null) {
                                clipTask.release();
                                clipTask = null;
                            }
                            if (isActivityAlive()) {
                                ToastUtils.showToastRes(activity, R.string.cut_video_clip_err, Toast.LENGTH_SHORT);
                                cancelLoading();
                                isExporting = false;
                                stopImage.setVisibility(View.VISIBLE);
                            }
                            setupPlayer();//出错回复视频播放
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (clipTask != null) {
                        clipTask.release();
                        clipTask = null;
                    }
                    if (isActivityAlive()) {
                        ToastUtils.showToastRes(activity, R.string.cut_video_clip_err, Toast.LENGTH_SHORT);
                        cancelLoading();
                        isExporting = false;
                        stopImage.setVisibility(View.VISIBLE);
                    }
                    setupPlayer();//出错回复视频播放
                }
                // The loading indicator is shown after generation has been started; both callbacks
                // dismiss it.
                showLoadingRes(R.string.cut_video_clip);
                break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.video_new_cut_txt_left:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getRawX();
                        seekOrPause(false, false);
                        cutParams = (RelativeLayout.LayoutParams) cutLayout.getLayoutParams();
                        handleParams = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
                        startWidth = cutParams.width;
                        startMargin = cutParams.leftMargin;
                        startHandleWidth = handleParams.width;
                        break;
                    case MotionEvent.ACTION_UP:
                        seekOrPause(true, false);
                        handleParams = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Positive distance means the left edge moved right, shrinking the
                        // selection.
                        float movedDistanceX = event.getRawX() - touchStartX;
                        dragHandle(movedDistanceX, false);
                        break;
                }
                break;
            case R.id.video_new_cut_txt_right:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        seekOrPause(false, false);
                        touchStartX = event.getRawX();
                        cutParams = (RelativeLayout.LayoutParams) cutLayout.getLayoutParams();
                        handleParams = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
                        startWidth = cutParams.width;
                        startMargin = cutParams.rightMargin;
                        startHandleWidth = handleParams.width;
                        startLeftMargin = cutParams.leftMargin;
                        break;
                    case MotionEvent.ACTION_UP:
                        seekOrPause(true, false);
                        handleParams = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Reversed sign, so positive distance means the right edge moved left,
                        // again shrinking the selection.
                        float movedDistanceX = touchStartX - event.getRawX();
                        dragHandle(movedDistanceX, true);
                        break;
                }
                break;
        }
        // Returning false lets each button's own touch handling run as well.
        return false;
    }


    /**
     * Resizes the selection from the snapshot taken on ACTION_DOWN. min and max are the current
     * start and end in milliseconds; shrinking is allowed while the span exceeds 6 seconds and
     * growing while it is under 17. The limit is tested against the span before this move, so
     * updateCutTimeText clamps the label.
     */
    public final void dragHandle(float distanceX, boolean isRightHandle) {

        if (cutParams == null || handleParams == null)
            return;
        long min = (long) ((offset + handleWidth) * msPerPixel);
        // Minus 20 ms here, while updateCutTimeText adds 20 ms.
        long max = (long) (cutParams.width * msPerPixel) + min - 20;
        float durationf = max - min;
        if (isRightHandle) {

            if ((distanceX < 0 && durationf < 17 * 1000) || (distanceX > 0 && durationf > 6 * 1000)) {
                // Right-handle growth is also refused beyond the video length plus 100 pixels,
                // past the end of a short video, past the strip bounds, or when the right cover
                // would get a negative width.
                int width = startWidth - (int) distanceX;
                //选区不能超过视频总长
                if ((width > duration / msPerPixel + 100) && distanceX < 0) {
                    return;
                }

                //操作视频过短防止继续缩进
                if (duration <= 17 * 1000 && distanceX < 0 && max >= duration) {
                    return;
                }

                //超出右边框停滞
                if (distanceX < 0 &&
                        (cutParams.width + startLeftMargin) > (scrollRange + 60)) {
                    return;
                }

                if (startHandleWidth + (int) distanceX < 0) {
                    if (distanceX < 0)
                        return;
                }
                // Frame width, end margin and the right cover change by the same distance, so the
                // left edge stays put.
                cutParams.width = width;
                cutParams.setMarginEnd(startMargin + (int) distanceX);
                handleParams.width = startHandleWidth + (int) distanceX;
                cutLayout.setLayoutParams(cutParams);
                rightImage.setLayoutParams(handleParams);

            }

        } else {
            // Left-handle growth is refused once the start reaches 0 or the start margin would go
            // negative.
            if ((distanceX > 0 && durationf > 6 * 1000) || (distanceX < 0 && durationf < 17 * 1000)) {

                if (distanceX < 0 && min <= 0)
                    return;
                if (startMargin + (int) distanceX < 0) {
                    if (distanceX < 0)
                        return;
                }
                // Frame shrinks by the distance while its start margin and the left cover grow by
                // it, keeping the right edge fixed.
                cutParams.width = startWidth - (int) distanceX;
                cutParams.setMarginStart(startMargin + (int) distanceX);
                handleParams.width = startHandleWidth + (int) distanceX;
                cutLayout.setLayoutParams(cutParams);
                leftImage.setLayoutParams(handleParams);
                // Storing the new width moves the computed start time for the next play.
                handleWidth = handleParams.width;
            }
        }
        // Refreshed after every move, even when the move was refused.
        updateCutTimeText(); // 根据cutParams重新比对时间
    }

    /**
     * Shows the selected span as frame width in ms plus 20, clamped to 6..17 seconds and rounded
     * to one decimal, e.g. 400 pixels at 27.78 gives 11131 ms, shown as 11.1.
     */
    public final void updateCutTimeText() {
        long min = (long) ((offset + handleWidth) * msPerPixel);
        long max = (long) (cutParams.width * msPerPixel) + min + 20;
        float durationf = max - min;


        durationf = durationf < 6 * 1000 ? 6 * 1000 : durationf > 17 * 1000 ? 17 * 1000 : durationf;
        float time = durationf / 1000f;
        time = Math.round(time * 10) / 10f;
        String cut = activity.getString(R.string.cut_cut_time, time + "");
        timeText.setText(cut + "");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (previewView != null) {
            if (hidden) {
                if (player != null) {
                    player.stop();
                }
                if (renderer != null) {
                    renderer.stop();
                }
                previewView.setVisibility(View.GONE);
            } else {
                previewView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        seekOrPause(isPlaying, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player = null;
        }
        if (renderer != null) {
            renderer.stop();

            renderer = null;
        }
        if (clipTask != null) {
            clipTask.release();
        }
        cancelLoading();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWrapper.surfaceReady(holder.getSurface(), width, height);

        setupPlayer();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (null != player) {
            player.stop();
        }
        if (renderer != null) {
            renderer.stop();
        }
        surfaceWrapper.surfaceDestroyed(holder.getSurface());
    }

    /**
     * Source dimensions and rotation, settled in onCreateView and used by the renderer and the
     * export.
     */
    public int videoWidth;
    public int videoHeight;
    public int videoRotation;
    /**
     * Selection start in milliseconds, recomputed on each play from offset and handleWidth.
     */
    public long startTime;


    /**
     * Replaces any running player and renderer with a looping decoder that renders into the
     * surface wrapper, then plays, or parks, according to isExporting and isPlaying. The playing
     * branch reads cutParams, so onViewCreated must have run first.
     */
    public final void setupPlayer() {
        if (player != null) {
            player.stop();
        }
        if (renderer != null) {
            renderer.stop();
        }
        player = new Mp4InputProcessor();
        player.setDataSource(videoUri, "");
        player.setLoop(true);
        player.setPlayMode(2);
        renderer = new GLRenderer(videoWidth, videoHeight, videoRotation);
        // Frames flow from player to renderer to surfaceWrapper; the renderer must be started
        // before it is attached to the player.
        renderer.addFrameListener(surfaceWrapper);
        renderer.start();
        player.setSurfaceProcessor(renderer);
        player.setInfoListener(new Processor.InfoListener() {
            @Override
            public void onProgress(long time, long duration) {
            }

            @Override
            public void onProcessorQosStats(Processor.QosStats stats) {

            }

            @Override
            public void onProcessorReady() {
            }

            @Override
            public void onProcessorError(int error, String description) {
            }

            @Override
            public void onProcessorDestroyed() {
            }
        });

        player.start();
        if (isExporting) {
            // During or after an export, the player is paused at the selection start once 600 ms
            // have passed, but only if it is still running by then.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (player != null && player.isWorking()) {
                        player.pause();
                        player.dragSeek(startTime, 2147483647L, true);
                    }
                }
            }, 600);
        } else if (isPlaying) {
            stopImage.setVisibility(View.GONE);
            String log = "start::" + (int) ((offset + handleWidth) * msPerPixel) + "-----endTime::" + duration;
            startTime = (long) ((offset + handleWidth) * msPerPixel);
            endTime = (long) (cutParams.width * msPerPixel) + startTime + 500;
            CommonStrings.newBuilder("start::").append(startTime).append("-----endTime::").append(endTime).toString();
            player.seek(startTime >= 0 ? startTime : 0, endTime, false);
            isPlaying = true;
        } else {
            // When paused, the player starts, then after 600 ms is paused and moved to the
            // selection start, so the preview shows the first frame.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        player.pause();
                        player.dragSeek(startTime, 2147483647L, true);
                    }
                }
            }, 600);//等待一小会再暂停并定位到起点
            stopImage.setVisibility(View.VISIBLE);
            isPlaying = false;
        }
    }
}
