/*
 * Builds and drives the on-screen controls of a short-video recording screen on top of a camera
 * preview. initViews must run first, with rootView inflated and the inherited activity set,
 * because nearly every other method reads the views it looks up. Touches on the preview are routed
 * three ways: pinch to setZoom, horizontal fling to selectFilter, and single tap to tryFocus. They
 * share the isRecording, hasSegments, isZooming, isTapBlocked and currentFilter fields. Segment
 * deletion, the generate button, the sticker panel, sticker download progress and analytics
 * reports read the same recordClient, recHelper and recordProgressBar objects.
 */
package com.app.live.activity.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alertdialog.AlertDialog2;
import app.analytics.KewlReport;
import app.api.UserSession;
import app.config.LiveStreamFactoryHolder;
import app.context.AppState;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.live.chatview.HostStickerRequest;
import app.live.fragment.listener.StickerDialogListener;
import app.live.fragment.listener.StickerItemClickListener;
import app.live.fragment.listener.StickerListCallback;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.prefs2.PrefsCache;
import app.sticker.manager.StickerManager;
import app.sticker.manager.StickerStatusHolder;
import app.stream.model.MediaEntry;
import app.util.ToastUtils;

import com.app.common.http.HttpManager;
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.notification.NotiShowConfig;
import com.app.shortvideo.view.ui.RecButton;
import com.app.shortvideo.view.ui.RecProgressBar;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.sticker.view.StickersDialogFragment;
import com.app.sticker.view.StickersItem;
import com.app.sticker.view.StickersItemView2;
import com.app.user.fra.BaseFra;
import com.app.view.CameraFocusView;
import com.app.view.FrescoImageWarpper;
import com.app.view.PressAlphaImageView;
import com.joyinme.cheezlive.R;
import com.ralviria.ksyrecordsdk.CameraSurfaceView;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.model.base.SectionConfig;
import com.ralviria.recordlib.service.util.MediaRecHelper;
import com.torrovex.video.chat.activity.ChatFraUplive;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseVidUIFra extends BaseFra  implements DownloadListener {
    /**
     * Display names indexed by currentFilter, in step with filterTypes and with the dots built in
     * initViews. They are resolved once, when the class is first loaded, through getAppString, so
     * AppState.application must already be set by then.
     */
    public static String[] filterNames = new String[]{getAppString(
        R.string.filter_original),
        getAppString(R.string.filter_first_love),
        getAppString(R.string.filter_milk),
        getAppString(R.string.filter_gramophone),
        getAppString(R.string.filter_rise),
        getAppString(R.string.filter_deep),
        getAppString(R.string.filter_pink),
        getAppString(R.string.filter_vivid)};

    /**
     * Engine filter codes in the same order as filterNames. showFilterName passes
     * filterTypes[currentFilter] to recordClient.switchFilter, so both arrays must keep the same
     * length and order.
     */
    public static int[] filterTypes = new int[]{0, 7, 2, 3, 6, 11, 13, 16};
    // Devices on which focus requests are throttled to one every two seconds
    public static final String[] slowFocusModels = new String[]{"SM-N910U"};

    public View rootView = null;
    public FrameLayout functionSwitchLayout = null;
    public FrameLayout maskLayout = null;
    public LinearLayout filterDots;
    public RecButton recordButton = null;
    public PressAlphaImageView closeView = null;
    public PressAlphaImageView switchCameraView = null;
    public AsyncCircleImageView bgmView = null;
    public PressAlphaImageView countDownView = null;
    public PressAlphaImageView stickerView = null;
    public PressAlphaImageView revokeView = null;
    public PressAlphaImageView generateView = null;
    public FrescoImageWarpper chooseFsView = null;
    public RecProgressBar recordProgressBar = null;
    public TextView dividerSpaceView = null;
    public TextView filterNameView = null;
    public TextView hintView = null;
    public TextView countDownText = null;
    public CameraFocusView focusView;
    public CameraSurfaceView previewSurface = null;
    public AlertDialog2 pendingDialog = null;
    /**
     * Non-null while the delete-segment dialog is open, which lets showDeleteDialog refuse to open
     * a second one. The neutral button and the dismiss listener both set it back to null.
     */
    public AlertDialog2 deleteDialog = null;
    public RelativeLayout chooseLayout = null;
    public RelativeLayout chooseBgLayout = null;
    public RadioGroup speedGroup = null;
    /**
     * Loaded in initViews with its duration forced to 0. Its end listener schedules hideTextTask,
     * which gives the filter name its one-second display time.
     */
    public Animation previewTextAnim = null;
    public ValueAnimator fadeAnimator = null;
    public ValueAnimator maskAnimator = null;
    public ValueAnimator buttonsAnimator = null;
    public ValueAnimator flingAnimator = null;
    /**
     * Pending runnable that hides filterNameView. It is kept so showFilterName can cancel it
     * before showing a new name, and it clears itself when it runs.
     */
    public Runnable hideTextTask;
    public StickerBean selectedSticker = null;
    public StickersDialogFragment stickersDialog;
    /**
     * Only the ratio minDuration / maxDuration is used, in getProgressThreshold.
     */
    public long maxDuration = 17000L;
    public long minDuration = 7000L;
    /**
     * Sent as the "speed" value in reportRecordEvent.
     */
    public int recordSpeed = 3;
    public boolean pendingStop;
    public boolean stickerEnabled = true;
    /**
     * Updated with the return value of recordProgressBar.deleteLastSegment when a segment is
     * deleted.
     */
    public int segmentCount;
    public boolean frontCamera = false;
    public boolean pausedFlag = false;
    public boolean isRecording = false;
    public boolean autoFocusDisabled = false;
    /**
     * While true, preview touches are handled even during recording. Together with
     * generateAllowed, it decides whether the generate button becomes clickable once past the
     * threshold.
     */
    public boolean hasSegments = false;
    public boolean generateAllowed = false;
    /**
     * When true, the preview touch listener ignores every event, though it still consumes them.
     */
    public boolean touchLocked = false;
    /**
     * Index into filterNames, filterTypes and the filterDots children. Fling handling wraps it so
     * it stays in 0..filterNames.length-1.
     */
    public int currentFilter;
    public boolean beautyOn = true;
    public long lastTouchTime;
    public long lastDownTime;
    /**
     * Set as soon as a gesture has more than one pointer and cleared only by the next ACTION_DOWN.
     * Until then it keeps single-finger gestures and tap focus from firing.
     */
    public boolean isZooming = false;
    /**
     * Set by selectFilter so the tap that ends a filter fling does not also trigger focus. It is
     * cleared on the next ACTION_DOWN.
     */
    public boolean isTapBlocked = false;
    public KsyRecordClient recordClient = null;
    public KsyRecordClientConfig recordConfig = null;
    public MediaRecHelper recHelper = null;
    public RecordStartListener startListener = new RecordStartListener();
    public Handler uiHandler = null;
    public HandlerThread handlerThread;
    public Handler handler;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    /**
     * Working camera zoom index during a pinch. onScaleBegin seeds it from the camera, and onScale
     * replaces it with the clamped value that setZoom returns.
     */
    public int zoomLevel;
    /**
     * SystemClock.elapsedRealtime() of the last accepted focus, used by tryFocus to throttle the
     * models in slowFocusModels.
     */
    public long lastFocusTime;
    public MediaEntry selectedBgm;
    public ConcurrentHashMap<String, Long> progressMap = new ConcurrentHashMap<>();
    /**
     * Progress of the sticker engine download, truncated to an int, written by onRequestChanged.
     */
    public int downloadPercent = 0;
    public int pointIndex;

    public BaseVidUIFra() {
        new SectionConfig();
    }

    /**
     * Returns "" for resId -1 and otherwise the application's string. It is static so the
     * filterNames initializer can call it.
     */
    public static String getAppString(int resId) {
        String str = "";
        if(resId != -1) {
            str = AppState.application.getString(resId);
        }

        return str;
    }

    /**
     * Static accessor that gives RecordStartListener's runnable the fragment's inherited activity.
     */
    public static Activity activityOf(BaseVidUIFra fra) {
        return fra.activity;
    }

    /**
     * Static accessor that gives RecordStartListener the fragment's inherited mainHandler, on
     * which its toast is posted.
     */
    public static Handler handlerOf(BaseVidUIFra fra) {
        return fra.mainHandler;
    }

    /**
     * Below the threshold the button is disabled and unclickable. At or above it, the button is
     * enabled and is clickable only if hasSegments or generateAllowed is set. Example: threshold
     * 411, progress 500, both flags false gives enabled but not clickable. Each setter runs only
     * when the state actually changes.
     */
    public void updateGenerateButton() {
        int progressThreshold = getProgressThreshold();
        if(recordProgressBar.getProgress() < progressThreshold) {
            if(generateView.isEnabled()) {
                generateView.setEnabled(false);
            }

            if(generateView.isClickable()) {
                generateView.setClickable(false);
            }
        } else {
            if(!generateView.isEnabled()) {
                generateView.setEnabled(true);
            }

            if(hasSegments || generateAllowed) {
                if(!generateView.isClickable()) {
                    generateView.setClickable(true);
                }
            } else if(generateView.isClickable()) {
                generateView.setClickable(false);
            }
        }

    }

    /**
     * Returns the camera's current zoom index, or -1 when there is no client or camera.
     * onScaleBegin relies on -1 to refuse the pinch.
     */
    public int getCameraZoom() {
        if(recordClient != null) {
            Camera camera = recordClient.getCamera();
            if(camera != null) {
                return camera.getParameters().getZoom();
            }
        }

        return -1;
    }

    /**
     * Scales the min/max duration ratio to the 0..1000 range that recordProgressBar.setThreshold
     * receives, truncating toward zero. Example: 7000 / 17000 * 1000 = 411.76, which becomes 411.
     */
    public int getProgressThreshold() {
        return (int)((float)minDuration / (float)maxDuration * 1000.0F);
    }

    /**
     * Must run before any other UI method, because those methods use the views assigned here
     * without null checks. setRecordingUi(true) depends on bgmView, revokeView, chooseFsView and
     * chooseLayout, which are all found above it. The download listener registered at the end is
     * removed again in onDestroy.
     */
    public void initViews() {
        speedGroup = (RadioGroup)rootView.findViewById(R.id.short_speed_rg);
        maskLayout = (FrameLayout)rootView.findViewById(R.id.layout_mask);
        functionSwitchLayout = (FrameLayout)rootView.findViewById(R.id.layout_func_switch);
        LinearLayout rightFuncLayout = (LinearLayout)rootView.findViewById(R.id.layout_right_func);
        dividerSpaceView = (TextView)rootView.findViewById(R.id.txt_divider_space);
        // AppState.launchTime above 1000 selects the taller 115dp spacer; otherwise the spacer is
        // 85dp.
        if(AppState.launchTime > 1000L) {
            dividerSpaceView.setHeight(ScreenUtils2.dpToPx(115.0F));
        } else {
            dividerSpaceView.setHeight(ScreenUtils2.dpToPx(85.0F));
        }

        filterNameView = (TextView)rootView.findViewById(R.id.filter_name_tv);
        hintView = (TextView)rootView.findViewById(R.id.tv_hint);
        countDownText = (TextView)rootView.findViewById(R.id.txt_count_down);
        previewSurface = (CameraSurfaceView)rootView.findViewById(R.id.view_preview_surface);
        // Pinch handling steps the zoom in fixed increments instead of following the scale factor
        // smoothly.
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.OnScaleGestureListener() {
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                boolean handled;
                // Factors inside (0.9, 1.1) return false. ScaleGestureDetector then keeps
                // accumulating movement, so a slow pinch still takes a step once the combined
                // factor leaves the band.
                if(scaleFactor >= 1.0F && scaleFactor < 1.1F || scaleFactor < 1.0F && scaleFactor > 0.9F) {
                    handled = false;
                } else {
                    // Each accepted event moves the zoom by 3 in the pinch direction. Example:
                    // zoomLevel 10 and factor 1.2 give 13, which setZoom then clamps to the
                    // camera's maximum.
                    zoomLevel += scaleFactor >= 1.0F?3:-3;
                    zoomLevel = setZoom(zoomLevel);
                    handled = true;
                }

                return handled;
            }

            // Returning false when no camera zoom is readable makes the detector skip the rest of
            // this pinch.
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                zoomLevel = getCameraZoom();
                boolean handled;
                if(zoomLevel != -1) {
                    handled = true;
                } else {
                    handled = false;
                }

                return handled;
            }

            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
        gestureDetector = new GestureDetector(new BaseVidUIFra.GestureListener());
        previewSurface.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are handled when not recording, or when recording already has segments,
                // and never when touchLocked. The listener always returns true so the view keeps
                // receiving the whole gesture.
                if((!isRecording || hasSegments) && !touchLocked) {
                    int action = event.getAction();
                    // Each new gesture starts with the zoom and tap-block
                    // flags cleared.
                    if(action == MotionEvent.ACTION_DOWN) {
                        isZooming = false;
                        isTapBlocked = false;
                    }

                    // Multi-pointer events go only to the scale detector. Once isZooming is set,
                    // lifting one finger does not produce a fling or tap, because the
                    // single-finger detector gets nothing until the next ACTION_DOWN.
                    int pointerCount = event.getPointerCount();
                    if(pointerCount > 1) {
                        isZooming = true;
                        scaleDetector.onTouchEvent(event);
                    } else if(!isZooming) {
                        gestureDetector.onTouchEvent(event);
                    }
                }

                return true;
            }
        });
        recordButton = (RecButton)rootView.findViewById(R.id.img_record);
        closeView = (PressAlphaImageView)rootView.findViewById(R.id.view_close);
        switchCameraView = (PressAlphaImageView)rootView.findViewById(R.id.view_switch_camera);
        countDownView = (PressAlphaImageView)rootView.findViewById(R.id.view_count_down);
        bgmView = (AsyncCircleImageView)rootView.findViewById(R.id.view_bgm);
        stickerView = (PressAlphaImageView)rootView.findViewById(R.id.view_sticker);
        // The sticker button is shown only when LiveStreamFactoryHolder reports ready for this
        // activity.
        stickerEnabled = LiveStreamFactoryHolder.isReady(activity);
        if(stickerEnabled) {
            stickerView.setVisibility(View.VISIBLE);
        } else {
            stickerView.setVisibility(View.GONE);
        }

        revokeView = (PressAlphaImageView)rootView.findViewById(R.id.view_revoke);
        generateView = (PressAlphaImageView)rootView.findViewById(R.id.view_generate);
        // Generate starts disabled; updateGenerateButton turns it on once recorded progress
        // reaches the threshold.
        generateView.setEnabled(false);
        chooseFsView = (FrescoImageWarpper)rootView.findViewById(R.id.view_choose_from_fs);
        chooseLayout = (RelativeLayout)rootView.findViewById(R.id.choose_re_layout);
        chooseBgLayout = (RelativeLayout)rootView.findViewById(R.id.choose_bg);
        // The screen opens in the idle state: music can be picked, revoke is hidden, and choosing
        // from storage is shown.
        setRecordingUi(true);
        recordProgressBar = (RecProgressBar)rootView.findViewById(R.id.layout_record);
        // Gives the progress bar the same threshold that updateGenerateButton later compares
        // against.
        recordProgressBar.setThreshold(getProgressThreshold());
        focusView = (CameraFocusView)rootView.findViewById(R.id.auto_focus_view);

        // Rebuilt from scratch with one 7dp dot per filter name. Every dot except the first has a
        // 7dp start margin, and the dot at currentFilter is marked by being enabled.
        filterDots = (LinearLayout) rootView.findViewById(R.id.filter_tip_point_container);
        filterDots.setVisibility(View.GONE);
        filterDots.removeAllViews();
        for(int i = 0; i < filterNames.length; i++){
            View view = new View(getActivity());
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_filter_point_bg));
            view.setEnabled(i==currentFilter);
            LinearLayout.LayoutParams pointViewLp = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(7.0F), ScreenUtils2.dpToPx(7.0F));
            if (i != 0) {
                pointViewLp.setMarginStart((ScreenUtils2.dpToPx(7.0F)));
            }
            view.setLayoutParams(pointViewLp);
            filterDots.addView(view);
        }

        // Duration 0 makes the text appear at once. The end callback then posts the hide one
        // second later.
        previewTextAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.preview_text_show);
        previewTextAnim.setDuration(0L);
        previewTextAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Stored in hideTextTask so a later showFilterName can cancel it. Example: two
                // swipes half a second apart leave the second name on screen for a full second
                // after the second swipe.
                hideTextTask =   new Runnable() {
                    public void run() {
                        filterNameView.setVisibility(View.GONE);
                        hideTextTask = null;
                    }
                };
                mainHandler.postDelayed(hideTextTask, 1000L);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        // Registers for download updates that are delivered to onRequestChanged.
        DownloadUtil.getInstance().addListener(this);
    }

    /**
     * Opens at most one confirmation at a time, and only while the activity is alive. A temporary
     * separator is added to the progress bar while the dialog is up. Confirming removes the last
     * section from both recHelper and the bar, reports action 3, rechecks the generate button and
     * sends notification 2. "No" removes the temporary separator and sends notification 100.
     */
    public void showDeleteDialog() {
        if(deleteDialog == null || !deleteDialog.isShowing()) {
            if(this.isActivityAlive()) {
                AlertDialog2.Builder builder = new AlertDialog2.Builder(activity);
                String message = this.getString(R.string.delete_last_segment);
                builder.params.message = message;
                String buttonText = this.getString(R.string.delete).toUpperCase();
                builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        recHelper.removeMediaSection();
                        segmentCount = recordProgressBar.deleteLastSegment();
                        // With no separators left there are no segments, so the controls go back
                        // to the idle layout.
                        if(recordProgressBar.getSeparatorViewNum() == 0) {
                            setRecordingUi(true);
                        }

                        reportRecordEvent(3);
                        updateGenerateButton();
                        sendNotification(2);
                    }
                });
                buttonText = this.getString(R.string.no).toUpperCase();
                builder.setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        recordProgressBar.removeTempSeparator();
                        deleteDialog.dismiss();
                        deleteDialog = null;
                        sendNotification(100);
                    }
                });
                deleteDialog = builder.create();
                deleteDialog.userDismissListener = new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        deleteDialog = null;
                    }
                };
                deleteDialog.show();
                // Added after show(); the neutral button's removeTempSeparator undoes it.
                recordProgressBar.addTempSeparator();
            }
        }
    }

    public void setBgm(MediaEntry bgm) {
        selectedBgm = bgm;
    }

    /**
     * Returns early when the text is unchanged, so repeated calls with the same value do not
     * restart the scale-in animation.
     */
    public void showCountDown(String text) {
        if(TextUtils.equals(countDownText.getText().toString(), text)) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_in);
        countDownText.setText(text);
        countDownText.setVisibility(View.VISIBLE);
        countDownText.startAnimation(animation);
    }

    public void sendNotification(int type) {
        // Only the type varies; it is narrowed to a short, and every other argument is fixed.
        NotiShowConfig.reportBroadcastStart((short)type, (byte)53, (byte)11, "", (byte)1, 0, "");
    }

    /**
     * Clamps zoom to 0..getMaxZoom() and returns the clamped value, which becomes the caller's new
     * zoomLevel. Example: -3 becomes 0. Smooth zoom is preferred, and any exception from it is
     * caught and printed. Without camera or parameters the input comes back unclamped and nothing
     * is applied. If neither zoom mode is supported, only the clamping happens.
     */
    public int setZoom(int zoom) {
        if(recordClient != null) {
            Camera camera = recordClient.getCamera();
            if(camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if(parameters != null) {
                    if(zoom < 0) {
                        zoom = 0;
                    }

                    int maxZoom = parameters.getMaxZoom();
                    if(zoom > maxZoom) {
                        zoom = maxZoom;
                    }

                    if(parameters.isSmoothZoomSupported()) {
                        try {
                            camera.startSmoothZoom(zoom);
                            Camera.OnZoomChangeListener zoomListener = new Camera.OnZoomChangeListener() {
                                public void onZoomChange(int zoomValue, boolean stopped, Camera zoomCamera) {
                                }
                            };
                            camera.setZoomChangeListener(zoomListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if(parameters.isZoomSupported()) {
                        parameters.setZoom(zoom);
                        camera.setParameters(parameters);
                    }
                }
            }
        }


        return zoom;
    }

    /**
     * Type 1 shows the current filter's name and type 2 shows the beauty on/off text; any other
     * type reshows whatever text is already set. A pending hide is cancelled first so the
     * restarted animation schedules a fresh one-second hide. The dots are then resynced, and the
     * filter is applied to the record client with beauty passed as 1 or 0.
     */
    public void showFilterName(int type) {
        if(hideTextTask != null) {
            mainHandler.removeCallbacks(hideTextTask);
            hideTextTask = null;
        }

        filterNameView.setVisibility(View.VISIBLE);
        if(type == 1) {
            filterNameView.setText(filterNames[currentFilter]);
        } else if(type == 2) {
            int textRes = beautyOn ? R.string.beauty_on : R.string.beauty_off;
            filterNameView.setText(getString(textRes));
        }

        filterNameView.startAnimation(previewTextAnim);
        for(int i = 0; i < filterDots.getChildCount(); ++i) {
            View dot = filterDots.getChildAt(i);
            if(i == currentFilter) {
                dot.setEnabled(true);
            } else {
                dot.setEnabled(false);
            }
        }

        if(recordClient != null) {
            int beauty = 0;
            if(beautyOn) {
                beauty = 1;
            }

            recordClient.switchFilter(filterTypes[currentFilter], beauty);
        }

    }

    /**
     * The sticker dialog is dismissed only when it is added and still has a fragment manager. The
     * listener registered in initViews is removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(stickersDialog != null && stickersDialog.isAdded() && stickersDialog.getFragmentManager() != null) {
            stickersDialog.dismiss();
        }

        DownloadUtil.getInstance().removeListener(this);
    }

    /**
     * Marks the gesture so its ending tap is not treated as a focus request, reports action 11,
     * then shows and applies the filter.
     */
    public void selectFilter(int filter) {
        isTapBlocked = true;
        this.reportRecordEvent(11);
        currentFilter = filter;
        this.showFilterName(1);
    }

    /**
     * true means the idle state before recording: the music button is clickable, revoke (its cell,
     * with its word) is hidden and the choose-from-storage controls are shown. false means
     * recording has segments: the music button is not clickable, revoke is shown and
     * choose-from-storage is hidden.
     */
    public void setRecordingUi(boolean idle) {
        // In the idle branch the music-flag check only toggles enabled, since both paths load the
        // same icon.
        ColorMatrix matrix;
        ColorMatrixColorFilter filter;
        if(idle) {
            if(activity instanceof ShortVideoRecorderActivity) {
                if(((ShortVideoRecorderActivity)activity).isMusicFlagSet()) {
                    bgmView.setEnabled(false);
                    bgmView.loadImage("", false, R.drawable.live_shootvideo_recording_music_ico);
                } else {
                    bgmView.setEnabled(true);
                    bgmView.loadImage("", false, R.drawable.live_shootvideo_recording_music_ico);
                }
            }

            bgmView.setVisibility(View.VISIBLE);
            bgmView.setClickable(true);
            ((View) revokeView.getParent()).setVisibility(View.GONE);
            chooseFsView.setVisibility(View.VISIBLE);
            chooseLayout.setVisibility(View.VISIBLE);
        } else {
            if(activity instanceof ShortVideoRecorderActivity) {
                if(((ShortVideoRecorderActivity)activity).isMusicFlagSet()) {
                    bgmView.setEnabled(false);
                    matrix = new ColorMatrix();
                    // Saturation 0 draws the music button in greyscale while it is disabled during
                    // recording.
                    matrix.setSaturation(0.0F);
                    filter = new ColorMatrixColorFilter(matrix);
                    bgmView.setColorFilter(filter);
                } else {
                    bgmView.setEnabled(true);
                    bgmView.loadImage("", false, R.drawable.live_shootvideo_recording_music_ico);
                }
            }

            bgmView.setClickable(false);
            ((View) revokeView.getParent()).setVisibility(View.VISIBLE);
            chooseFsView.setVisibility(View.GONE);
            chooseLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fades functionSwitchLayout in or out over 200ms. Any running fade is cancelled first, and
     * its cancel callback settles visibility for its own direction before the new fade starts.
     */
    public void animateMask(final boolean show) {
        if(maskAnimator != null) {
            maskAnimator.cancel();
            maskAnimator = null;
        }

        if(show) {
            // Made visible before fading in so the alpha change is seen; when hiding, it turns
            // GONE only once the fade ends or is cancelled.
            functionSwitchLayout.setVisibility(View.VISIBLE);
            maskAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        } else {
            maskAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        }

        maskAnimator.setDuration(200L);
        maskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
                Float value = (Float)animator.getAnimatedValue();
                if (value != null) {
                    functionSwitchLayout.setAlpha(value);
                }
            }
        });
        maskAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
                if(show) {
                    functionSwitchLayout.setVisibility(View.VISIBLE);
                } else {
                    functionSwitchLayout.setVisibility(View.GONE);
                }

            }

            public void onAnimationEnd(Animator animator) {
                if(show) {
                    functionSwitchLayout.setVisibility(View.VISIBLE);
                } else {
                    functionSwitchLayout.setVisibility(View.GONE);
                }

            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        });
        maskAnimator.start();
    }

    /**
     * true opens the sticker panel and fades out the switch layout, generate and record buttons.
     * false fades them back in. After either end or cancel, the views are left at alpha 1, so only
     * visibility carries the result.
     */
    public void animateButtons(final boolean show) {
        if(buttonsAnimator != null) {
            buttonsAnimator.cancel();
            buttonsAnimator = null;
        }

        if(show) {
            // A blank placeholder with id "0" stands for "no sticker", so the dialog always gets a
            // non-null selection.
            if(selectedSticker == null) {
                selectedSticker = new StickersItem();
                selectedSticker.name = "";
                selectedSticker.id = "0";
            }

            final List<StickersItem> items = stickerItems;
            final StickerBean sticker = selectedSticker;
            final StickerItemClickListener itemClickListener = new StickerItemClickListener(this);
            StickersDialogFragment newInstance = new StickersDialogFragment();
            newInstance.selectedSticker = sticker;
            newInstance.items = items;
            newInstance.itemClickListener = itemClickListener;
            stickersDialog = newInstance;
            stickersDialog.setDismissListener(new StickerDialogListener(this));
            stickersDialog.show(getChildFragmentManager(), "StickersDialogFragment_ShortVideo");
            PrefsCache.getInstance(AppState.application).setStickerPanelShown(true);
            this.reportRecordEvent(6);
            // Load the sticker list once if it is not there yet
            if((stickerItems == null || stickerItems.isEmpty()) && !stickersLoading.getAndSet(true)) {
                HostStickerRequest request = new HostStickerRequest(UserSession.instance.getUserId(), new StickerListCallback(this));
                HttpManager.getInstance().send(request);
            }

            // Opening fades the buttons out; they become GONE at the end and their alpha is reset
            // to 1 for the next time they are shown.
            buttonsAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
            buttonsAnimator.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animator) {
                    functionSwitchLayout.setVisibility(View.GONE);
                    generateView.setVisibility(View.GONE);
                    recordButton.setVisibility(View.GONE);
                    functionSwitchLayout.setAlpha(1.0F);
                    generateView.setAlpha(1.0F);
                    recordButton.setAlpha(1.0F);
                }

                public void onAnimationEnd(Animator animator) {
                    functionSwitchLayout.setVisibility(View.GONE);
                    generateView.setVisibility(View.GONE);
                    recordButton.setVisibility(View.GONE);
                    functionSwitchLayout.setAlpha(1.0F);
                    generateView.setAlpha(1.0F);
                    recordButton.setAlpha(1.0F);
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                }
            });
        } else {
            // Closing fades from 0 to 1, but the views stay GONE until the animation ends, so they
            // appear at full alpha when it finishes.
            buttonsAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            buttonsAnimator.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animator) {
                    functionSwitchLayout.setVisibility(View.VISIBLE);
                    generateView.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.VISIBLE);
                    functionSwitchLayout.setAlpha(1.0F);
                    generateView.setAlpha(1.0F);
                    recordButton.setAlpha(1.0F);
                }

                public void onAnimationEnd(Animator animator) {
                    functionSwitchLayout.setVisibility(View.VISIBLE);
                    generateView.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.VISIBLE);
                    functionSwitchLayout.setAlpha(1.0F);
                    generateView.setAlpha(1.0F);
                    recordButton.setAlpha(1.0F);
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                }
            });
        }

        buttonsAnimator.setDuration(200L);
        buttonsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
                Float value = (Float)animator.getAnimatedValue();
                if (value != null) {
                    functionSwitchLayout.setAlpha(value);
                    generateView.setAlpha(value.floatValue());
                    recordButton.setAlpha(value.floatValue());
                }
            }
        });
        buttonsAnimator.start();
    }

    /**
     * A URL equal to the sticker engine version string only updates downloadPercent. Any other
     * non-empty URL updates the matching item in an open sticker dialog. Item updates are posted
     * to mainHandler, and the checks run in order: resumable first, then status 2 with progress,
     * then finished. Nothing happens once the activity is gone or finishing.
     */
    @Override
    public void onRequestChanged(final DownloadRequest request) {
        String url = request.downloadUrl;
        if(getActivity() != null && !getActivity().isFinishing()) {
            if(StickerManager.getEngineVersion().equals(url)) {
                this.downloadPercent = (int)request.getProgress();
            } else {
                if(TextUtils.isEmpty(url)) {
                    return;
                }

                if(stickersDialog == null || !stickersDialog.isAdded()) {
                    return;
                }

                final StickersItemView2 itemView = stickersDialog.findItemView(url);
                if(itemView == null) {
                    return;
                }

                if(request.isResumable()) {
                    this.mainHandler.post(new Runnable() {
                        public void run() {
                            itemView.setStatus((byte)1);
                        }
                    });
                } else if(request.status == 2) {
                    this.mainHandler.post(new Runnable() {
                        public void run() {
                            itemView.setStatus((byte)4);
                            itemView.setDownloadProgress(request.getProgress());
                        }
                    });
                } else if(request.isFinished()) {
                    this.mainHandler.post(new Runnable() {
                        public void run() {
                            itemView.setStatus((byte)3);
                        }
                    });
                }
            }
        }

    }

    /**
     * Does nothing without recHelper. Duration is converted from nanoseconds to milliseconds; for
     * example, 2,500,000,000 becomes 2500. The cast needs the activity to be a
     * ShortVideoRecorderActivity. "bid" is always "0". "kid" is the sticker id, "0" with no
     * sticker, and "" for a null id. "bgm" is "0" with no music, "local" for priority -2, and
     * otherwise the priority as text, such as "5".
     */
    public void reportRecordEvent(int action) {
        if(recHelper != null) {
            long duration = recHelper.getTouchDurationNanoSec() / 1000000L;
            KewlReport report = new KewlReport("kewl_video_record");
            report.values.put("duration", Long.valueOf(duration));
            int sectionSize = recHelper.getSectionSize();
            report.values.put("section", Integer.valueOf(sectionSize));
            int retouch = beautyOn ? 1 : 2;
            report.values.put("retouch", Integer.valueOf(retouch));
            int camera = frontCamera ? 2 : 1;
            report.values.put("camera", Integer.valueOf(camera));
            int source = ((ShortVideoRecorderActivity)activity).paramType == 1 ? 1 : 2;
            report.values.put("source", Integer.valueOf(source));
            report.values.put("speed", Integer.valueOf(recordSpeed));
            String bgm = "0";
            report.putSanitizedString("bid", "0");
            String kid;
            if(selectedSticker == null) {
                kid = "0";
            } else {
                kid = selectedSticker.id;
            }

            report.putSanitizedString("kid", kid == null ? "" : kid);
            if(selectedBgm != null) {
                if(selectedBgm.priority == -2) {
                    bgm = "local";
                } else {
                    bgm = CommonStrings.appendIntStrReturn(new StringBuilder(), this.selectedBgm.priority, "");
                }
            }

            report.putSanitizedString("bgm", bgm == null ? "" : bgm);
            report.values.put("action", Integer.valueOf(action));
            CommonStrings.reportFilter(currentFilter, report.values, "filter", report);
        }

    }

    /**
     * Rejects taps when the activity is missing, finishing or destroyed, and taps in the top-left,
     * top-right or bottom-left 80dp squares. The bottom-right corner is not excluded. On a model
     * in slowFocusModels, a tap within 2000ms of the last accepted focus is rejected. Rejections
     * do not update lastFocusTime, so the window always counts from the last accepted tap. It
     * returns true whenever focus is accepted, even with no recordClient.
     */
    public boolean tryFocus(float x, float y) {
        boolean bool;
        Activity localActivity = getActivity();
        if (localActivity == null) {
            bool = false;
            return bool;
        }

        if ((localActivity.isFinishing()) || (localActivity.isDestroyed())) {
            bool = false;
            return bool;
        }

        // Taps on the corner buttons do not trigger focus
        Rect rect = new Rect(0, 0, ScreenUtils2.dpToPx(80.0F), ScreenUtils2.dpToPx(80.0F));
        if (rect.contains((int) x, (int) y)) {
            bool = false;
            return bool;
        }

        rect = new Rect(ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(80.0F),
            0, ScreenUtils2.getScreenWidth(), ScreenUtils2.dpToPx(80.0F));

        if (rect.contains((int) x, (int) y)) {
            bool = false;
            return bool;
        }

        rect = new Rect(0, ScreenUtils2.getScreenHeight() - ScreenUtils2.dpToPx(80.0F),
            ScreenUtils2.dpToPx(80.0F), ScreenUtils2.getScreenHeight());

        if (rect.contains((int) x, (int) y)) {
            bool = false;
            return bool;
        }

        boolean slowModel = false;
        for(int i=0; i<slowFocusModels.length; i++) {
            if (Build.MODEL.equalsIgnoreCase(slowFocusModels[i])) {
                slowModel = true;
                break;
            }
        }
        if ((slowModel) && (SystemClock.elapsedRealtime() - lastFocusTime < 2000L)) {
            bool = false;
            return bool;
        }

        lastFocusTime = SystemClock.elapsedRealtime();

        if (recordClient != null) {
            recordClient.setFocus(x, y);
        }

        if (focusView != null) {
            focusView.showAt(x, y);
        }

        return true;
    }

    /**
     * Only start failures are acted on: a connection-failure toast is posted to the main handler,
     * guarded so it is not shown once the activity is finishing.
     */
    public class RecordStartListener implements KsyRecordClient.StartListener {
        public void OnStartComplete(StartCompleteParam param) {
        }

        public void OnStartFailed(int code) {
            handlerOf(BaseVidUIFra.this).post(new Runnable() {
                public void run() {
                    if(activityOf(BaseVidUIFra.this) != null && !activity.isFinishing()) {
                        ToastUtils.showToastRes(activity, R.string.connect_failure, 0);
                    }
                }
            });
        }
    }

    /**
     * Turns horizontal flings into filter changes; flings that do not qualify fall back to tap
     * focus.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        GestureListener() {
        }

        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            if(start == null || end == null || recordClient == null) {
                return false;
            }

            // A horizontal swipe switches to the next or previous filter
            boolean changed = true;
            // Filter flings are allowed unless the client is working and recording without
            // segments, and never while flingAnimator is running.
            if(!recordClient.isWorking() || !isRecording || hasSegments) {
                if(flingAnimator == null || !flingAnimator.isRunning()) {
                    // A left swipe needs more than 120px of travel and more than 200px/s
                    // horizontal speed. It advances the filter with wraparound: 7 + 1 = 8, which
                    // wraps to 0.
                    if(start.getX() - end.getX() > 120.0F && Math.abs(velocityX) > 200.0F) {
                        if(currentFilter < filterNames.length) {
                            ++currentFilter;
                            if(currentFilter >= filterNames.length) {
                                currentFilter = 0;
                            }
                        } else {
                            changed = false;
                        }
                    } else if(end.getX() - start.getX() > 120.0F && Math.abs(velocityX) > 200.0F) {
                        if(currentFilter >= 0) {
                            --currentFilter;
                            if(currentFilter < 0) {
                                currentFilter = filterNames.length - 1;
                            }
                        } else {
                            changed = false;
                        }
                    } else {
                        changed = false;
                    }
                } else {
                    changed = false;
                }
            } else {
                changed = false;
            }

            // A fling that changed nothing is handled as a tap so it can still trigger focus, and
            // then reports the fling as unhandled.
            if(!changed) {
                this.onSingleTapUp(end);
                return false;
            }

            selectFilter(currentFilter);
            return super.onFling(start, end, velocityX, velocityY);
        }

        /**
         * Focuses only when no pinch happened in this gesture and no filter change has blocked
         * taps. It returns tryFocus's result.
         */
        public boolean onSingleTapUp(MotionEvent event) {
            boolean handled;
            if(!isZooming && !isTapBlocked && event != null) {
                float x = event.getX();
                float y = event.getY();
                handled = tryFocus(x, y);
            } else {
                handled = false;
            }

            return handled;
        }
    }

    /**
     * Sticker list handed to the dialog. animateButtons requests it when it is null or empty.
     */
    public List<StickersItem> stickerItems = null;
    /**
     * Set atomically before the list request is sent, so at most one request starts while it stays
     * true.
     */
    public AtomicBoolean stickersLoading = new AtomicBoolean(false);

    /** Told of the sticker picked in the sticker panel and of the sticker engine's state. */
    public interface StickerListener {
        void onStickerSelected(StickerBean sticker);
        void onProgress(int progress);
        void onMessage(int code, String message);
        void onStateChanged(StickerStatusHolder.Status status);
        void onScale(float scale);
        void onLevel(int level);
        void onReset();
        void onReady();
        boolean isAllowed();
        void onClosed();
    }

    /**
     * Of all its callbacks, only onStickerSelected acts: it forwards the sticker to recordClient
     * while the client is working. isAllowed always returns false.
     */
    public StickerListener stickerListener = new StickerListener() {
        @Override
        public void onStickerSelected(StickerBean sticker) {
            if(recordClient != null && recordClient.isWorking()) {
                recordClient.selectFace(sticker);
            }
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onMessage(int code, String message) {

        }

        @Override
        public void onStateChanged(StickerStatusHolder.Status status) {

        }

        @Override
        public void onScale(float scale) {

        }

        @Override
        public void onLevel(int level) {

        }

        @Override
        public void onReset() {

        }

        @Override
        public void onReady() {

        }

        @Override
        public boolean isAllowed() {
            return false;
        }

        @Override
        public void onClosed() {

        }
    };
}
