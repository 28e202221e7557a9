/*
 * Drives a segmented short-video recording screen. It builds a camera recorder, lets the user
 * record segments by holding the button or after a countdown, with optional background music, and
 * hands the result to an editing screen. onViewCreated wires the views and starts a dedicated
 * recorder thread. Camera, preview, surface and music work is posted to that thread's handler,
 * while UI updates go back through mainHandler. Two animators share state with the flags
 * isRecording, hasSegments (true while a segment is paused) and generateAllowed: fadeAnimator
 * drives the 0–1000 progress bar and flingAnimator runs the three-second countdown. startRecording
 * opens the first segment, pauseRecording and resumeRecording alternate segments, finishRecording
 * generates the file or rejects a too-short take, and onDestroy posts releaseRecorder to the
 * recorder thread before quitting it.
 */
package com.app.live.activity.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.context.AppState;
import app.util.NamedHandlerThread;
import app.util.ToastUtils;
import app.config.AlgDataReporter;
import app.config.LiveStreamFactoryHolder;
import app.config.RemoteConfig;
import app.live.fragment.listener.ShortVidCutCallback;
import app.live.fragment.listener.ShortVidPermissionDialogTask;
import app.live.fragment.listener.ShortVidDelayTask;
import app.live.fragment.listener.ShortVidSpeedCheckListener;
import app.live.fragment.listener.ShortVidSurfaceCallback;
import app.live.fragment.listener.ShortVidRefreshTask;
import app.live.fragment.listener.ShortVidTouchListener;
import app.share.LiveUtils;
import app.share.ShareSwitches;
import app.prefs2.PrefsCache;
import app.shortvideo.ShortCutVideoManager;
import app.bgm.BgmPresenter;
import app.stream.model.MediaEntry;
import app.sticker.manager.StickerPreviewCallback;
import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.ShortVideoCutActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.core.CameraHelper;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.ShortVideoRecorder;
import com.ralviria.recordlib.service.exception.KsyRecordException;
import com.ralviria.recordlib.service.model.base.SectionConfig;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.OnClientErrorListener;
import com.ralviria.recordlib.service.util.OrientationActivity;

import java.util.Timer;

public class ShortVidFra extends BaseVidUIFra implements View.OnClickListener, OnClientErrorListener,
		KsyRecordClient.SwitchCameraStateListener, OrientationActivity, BgmPresenter.ProcessCallback
{
	/** Posted on the EventBus when a short video has been sent for publishing. */
	public static class PublishEvent {
	}

	public static final String TAG = ShortVidFra.class.getCanonicalName();
	/**
	 * These three values are read from the arguments in onCreate and passed unchanged to
	 * ShortVideoCutActivity and VideoEditActivity.
	 */
	public int from;
	public String shortVideoTag;
	public String shortListTag;
	/**
	 * Created in onViewCreated, then cancelled and cleared in releaseRecorder.
	 */
	public ShortCutVideoManager effectTask;
	/**
	 * Mixes the chosen music while recording: applyBgm starts it through processAudio and
	 * releaseBgm stops it by clearing its play thread's running flag.
	 */
	public BgmPresenter mediaEditor;
	/**
	 * Set only when setBgm receives useBgm true and a non-null entry; its album field serves as
	 * the recorder's local music path.
	 */
	public MediaEntry bgmInfo;
	/**
	 * Fields are copied into this instance rather than replacing it, and it is passed to
	 * VideoEditActivity once the file is generated.
	 */
	public SongSelectFra.MusicInfo musicInfo = new SongSelectFra.MusicInfo();

	/**
	 * Packs the four values under the keys onCreate reads back; recordType is stored as
	 * "param_type" and becomes pointIndex.
	 */
	public static ShortVidFra newInstance(int recordType, int from, String shortVideoTag, String shortListTag){
		ShortVidFra fra = new ShortVidFra();
		Bundle args = new Bundle();
		args.putInt("param_type", recordType);
		args.putInt("from",from);
		args.putString("shortVideoTag", shortVideoTag);
		args.putString("shortListTag", shortListTag);
		fra.setArguments(args);
		return fra;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments the fields keep their defaults; a missing "from" key also yields 0.
		final Bundle args = getArguments();
		if(args != null){
			pointIndex = args.getInt("param_type");
			from = args.getInt("from",0);
			shortVideoTag = args.getString("shortVideoTag");
			shortListTag = args.getString("shortListTag");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fra_short_vid, null);
		initViews();
		return rootView;
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Every posted recorder, preview, surface and music call runs on this thread, so it must
		// exist before any surface callback or recording starts; onDestroy quits it.
		handlerThread = new NamedHandlerThread("ShortVidFra.Recorder");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		// 拦截遮罩层的点击
		maskLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
			}
		});
		closeView.setOnClickListener(this);
		switchCameraView.setOnClickListener(this);
		stickerView.setOnClickListener(this);
		bgmView.setOnClickListener(this);
		revokeView.setOnClickListener(this);
		generateView.setOnClickListener(this);
		chooseFsView.setOnClickListener(this);
		countDownView.setOnClickListener(this);
		// The first video is loaded through mainHandler, and the result goes to
		// ShortVidCutCallback.
		effectTask = new ShortCutVideoManager(mainHandler);
		getActivity();
		effectTask.loadFirstVideo(new ShortVidCutCallback(this));
		speedGroup.setOnCheckedChangeListener(new ShortVidSpeedCheckListener(this));
		recordButton.setOnTouchListener(new ShortVidTouchListener(this));
		mediaEditor = new BgmPresenter(activity, new MediaEditHelper(AppState.application));

		final SurfaceHolder surfaceHolder = previewSurface.getHolder();
		int sdkInt = Build.VERSION.SDK_INT;
		// A second callback, surfaceCallback, is added to the same holder in switchToPrepareMode
		// once the camera encoder exists.
		surfaceHolder.addCallback(new ShortVidSurfaceCallback(this, surfaceHolder));
	}

	@Override
	public void onClick(View v)
	{
		// Each button also sends its own numbered notification after its action.
		switch(v.getId()){
			case R.id.view_close:
				// The handler stays null unless the activity is a ShortVideoRecorderActivity, and
				// then the close message is skipped.
				Handler handler = recordHandler();
				if(handler != null){
					handler.sendEmptyMessage(3);
				}
				sendNotification(301);
				break;
			case R.id.view_switch_camera:
				switchCamera();
				sendNotification(306);
				break;
			case R.id.view_sticker:
			case R.id.layout_sticker:
				animateButtons(true);
				sendNotification(304);
				break;
			case R.id.view_bgm:
				getContext();
				// Without a network only a toast is shown; song selection opens only when the host
				// is a ShortVideoRecorderActivity.
				if(!AppUtils.isNetworkConnected()){
					ToastUtils.showToast(getContext(), getString(R.string.no_net_error), Toast.LENGTH_SHORT);
				} else if(activity instanceof ShortVideoRecorderActivity){
					reportRecordEvent(5);
					sendNotification(303);
					((ShortVideoRecorderActivity) activity).showSongSelect();
				}
				break;
			case R.id.view_revoke:
				showDeleteDialog();
				sendNotification(312);
				break;
			case R.id.view_generate:
				// Pausing first closes the open segment and stops its music. finishRecording then
				// either generates the file or, below the minimum length, shows the too-short
				// prompt. The loading shown first is cleared by the file-gen callbacks, or at once when
				// nothing is generated.
				showLoading();
				pauseRecording();
				finishRecording(true);
				sendNotification(302);
				break;
			case R.id.view_choose_from_fs:
				reportRecordEvent(4);
				// Forwards the same record type, tags and origin that this fragment received.
				ShortVideoCutActivity.start(getContext(), pointIndex, shortVideoTag, shortListTag, from);
				break;
			case R.id.view_count_down:
				startCountdown();
				sendNotification(305);
				break;
			default:
				break;
		}
	}

	/**
	 * With useBgm false or a null entry, only the recorder's music path is cleared, and bgmInfo
	 * keeps its previous value. The last call is the single-argument overload. recHelper must
	 * already exist, which switchToPrepareMode ensures.
	 */
	public void setBgm(boolean useBgm, MediaEntry mediaEntry){
		if(!useBgm || mediaEntry == null){
			recHelper.setBgmLocalPath("");
		} else {
			bgmInfo = mediaEntry;
			recHelper.setBgmLocalPath(bgmInfo.album);
			setBgm(mediaEntry);
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The dialog is dismissed here because the views it belongs to are going away.
		if(pendingDialog != null){
			pendingDialog.dismiss();
			pendingDialog = null;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(recordButton != null){
			recordButton.cancelAnimators();
		}
		// Release is queued behind any pending recorder work on the same thread. quitSafely still
		// delivers messages already due, including this release, before the looper stops.
		handler.post(new Runnable(){
			@Override
			public void run()
			{
				releaseRecorder(ShortVidFra.this);
			}
		});
		handlerThread.quitSafely();
		handlerThread = null;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// onFileGenFinished shows the mask before opening the editor, and coming back here hides
		// it again.
		if(maskLayout.getVisibility() == View.VISIBLE){
			maskLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// A segment in progress is closed whenever the fragment stops, so recording does not run
		// while it is hidden.
		pauseRecording();
	}

	@Override
	public int getOrientation()
	{
		return 0;
	}

	@Override
	public void onSwitchCameraDisable()
	{

	}

	@Override
	public void onSwitchCameraEnable()
	{

	}

	@Override
	public void onSwitchCameraEnd(int result)
	{

	}

	@Override
	public void onError(String message)
	{

	}

	@Override
	public void onFinished()
	{

	}

	/**
	 * The handler is fetched from the activity once and cached in uiHandler. It stays null, and is
	 * asked for again on each call, while the activity is not a ShortVideoRecorderActivity.
	 */
	public Handler recordHandler(){
		if(uiHandler == null){
			if(activity != null && activity instanceof ShortVideoRecorderActivity){
				uiHandler = ((ShortVideoRecorderActivity) activity).getHandler();
			}
		}
		return uiHandler;
	}

	@Override
	public void onClientError(int error, int what)
	{
		// Only code 12 reacts: it posts the permission dialog to the main thread. All other codes
		// are ignored.
		if(what == 12){
			mainHandler.post(new ShortVidPermissionDialogTask(this));
		}
	}

	/**
	 * Closes the current segment. The progress at the pause is kept in segmentCount so
	 * resumeRecording animates on from the same point: pausing at 420 later animates 420 to 1000.
	 * fadeAnimator is nulled so that startProgressAnimator, which returns early while one exists,
	 * builds a fresh animator. The countdown is cancelled too.
	 */
	public void pauseRecording(){
		if(flingAnimator != null){
			flingAnimator.cancel();
			flingAnimator = null;
		}

		if(fadeAnimator != null){
			fadeAnimator.cancel();
			fadeAnimator = null;
		}
		// Acts only while a segment is actually running, so repeated calls or a pause during an
		// already paused state change nothing.
		if(recordClient != null && recordClient.isWorking() && !hasSegments && isRecording){
			releaseBgm();
			recordClient.pauseRecordVid();
			hasSegments = true;
			generateAllowed = false;
			recordButton.setStatus(0);
			segmentCount = recordProgressBar.getProgress();
			recordProgressBar.addSeparator();
			animateMask(true);
			updateGenerateButton();
		}
	}

	/**
	 * Music is stopped only when a path is set and a play thread exists; compareAndSet flips
	 * running from true to false, so a second call leaves it false.
	 */
	public final void releaseBgm(){
		if(bgmInfo != null && mediaEditor != null
				&& !AppUtils.isEmptyString(recHelper.getBgmLocalPath())
				&& mediaEditor.playThread != null){
			mediaEditor.playThread.running.compareAndSet(true, false);
		}
	}

	/**
	 * 恢复录制片段
	 */
	public void resumeRecording()
	{
		if(generateView.isPressed()){
			return;
		}
		// Acts only on a paused segment. Music restarts on the recorder thread, while the encoder
		// resume and the UI switch happen on the calling thread.
		if(recordClient != null && recordClient.isWorking() && hasSegments && isRecording){
			handler.post(new Runnable(){
				@Override
				public void run()
				{
					applyBgm(ShortVidFra.this);
				}
			});
			recordClient.resumeRecordVid();
			hasSegments = false;
			recordProgressBar.removeTempSeparator();
			recordButton.setStatus(generateAllowed ? 2 : 1);
			// Builds a new progress animator starting at the progress saved by pauseRecording.
			startProgressAnimator(segmentCount);
			fadeAnimator.start();
			setRecordingUi(false);
			animateMask(false);
			recordProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * autoFocusDisabled is set by finishRecording(false) after the recorder is stopped, so no new
	 * recording can start once one has ended that way.
	 */
	public void startRecording()
	{
		if(isRecording || autoFocusDisabled){
			return;
		}
		// The start listener must be attached before startRecord runs on the recorder thread.
		recordClient.setStartListener(startListener);
		isRecording = true;
		hasSegments = false;
		// Music and recording start on the recorder thread. The UI below switches to recording
		// mode without waiting. On failure, the music stops and the UI goes back to idle.
		handler.post(new Runnable(){
			@Override
			public void run()
			{
				applyBgm(ShortVidFra.this);
				try{
					recordClient.startRecord(true);
				} catch(KsyRecordException e){
					e.printStackTrace();
					String errMsg = "Client Error, reason = " + e.getMessage();
					releaseBgm();
					mainHandler.post(new Runnable(){
						@Override
						public void run()
						{
							if(fadeAnimator != null){
								fadeAnimator.cancel();
								fadeAnimator = null;
							}
							isRecording = false;
							recordButton.setStatus(0);
							recordProgressBar.setProgress(0);
							updateGenerateButton();
							setRecordingUi(true);
							animateMask(true);
						}
					});
				}
			}
		});
		// The progress bar counts from 0 for the first segment.
		recordButton.setStatus(generateAllowed ? 2 : 1);
		startProgressAnimator(0);
		fadeAnimator.start();
		setRecordingUi(false);
		animateMask(false);
		recordProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts recording when idle. When paused it resumes, unless the bar is already full, in which
	 * case only the time-up toast is shown. A segment that is running is left alone.
	 */
	public Runnable timeUpTask = new Runnable()
	{
		@Override
		public void run()
		{
			pendingStop = true;
			AlgDataReporter.postLmFunction(1331);
			if(isRecording){
				if(hasSegments){
					if(recordProgressBar.getProgress() < recordProgressBar.getMaxProgress()){
						resumeRecording();
					} else{
						mainHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								if(isActivityAlive()){
									ToastUtils.showToastRes(activity, R.string.time_is_up, Toast.LENGTH_SHORT);
								}
							}
						});
					}
				}
			} else{
				startRecording();
				sendNotification(313);
			}
		}
	};

	/**
	 * Progress is measured on the bar's 0–1000 scale against getProgressThreshold. A too-short
	 * take shows the prompt, sends message 2 to the activity and clears loading, but keeps
	 * isRecording so the user can keep recording. Otherwise needGen chooses between generating the
	 * file, whose result arrives in videoListener, and a plain stop.
	 */
	public void finishRecording(boolean needGen)
	{
		if(fadeAnimator != null){
			fadeAnimator.cancel();
			fadeAnimator = null;
		}
		if(isRecording){
			releaseBgm();
			int minTime = getProgressThreshold();
			if(recordProgressBar.getProgress() < minTime){
				animateMask(true);
				if(isActivityAlive()){
					Activity activity = this.activity;
					if(activity instanceof BaseActivity){
						((BaseActivity) activity).showToast(
								getString(R.string.rec_too_short, 7));
					}
				}
				Handler handler = recordHandler();
				if(handler != null){
					handler.sendEmptyMessage(2);
				}
				cancelLoading();
			} else{
				if(needGen){
					reportRecordEvent(1);
					recordClient.genVidFile();
				} else{
					recordClient.stopRecord();
					// These two flags together block startRecording from ever running again on
					// this fragment.
					isRecording = false;
					autoFocusDisabled = true;
				}
			}
		} else{
			// With nothing recorded there is no file-gen callback, so the loading shown by the
			// generate button is cleared here.
			cancelLoading();
		}
	}

	/**
	 * Debounces taps: each one bumps lastDownTime and pushes the task 200 ms later, so a burst
	 * runs once. Three quick taps give 3, which is odd, so the camera switches once; two taps give
	 * 2 and nothing changes.
	 */
	public void switchCamera()
	{
		if(recordClient != null){
			lastDownTime++;
			mainHandler.removeCallbacks(switchCameraTask);
			mainHandler.postDelayed(switchCameraTask, 200);
		}
	}

	public Runnable switchCameraTask = new Runnable()
	{
		@Override
		public void run()
		{
			// 连续点击偶数次时不切换
			if(lastDownTime != 0 && (lastDownTime % 2 != 0)){
				recordClient.switchCamera();
				// frontCamera is true when the config now faces back. It is saved under
				// "is_back_camera", the key switchToPrepareMode reads.
				frontCamera = recordConfig.getCameraType() == Camera.CameraInfo.CAMERA_FACING_BACK;
				PrefsCache prefs = PrefsCache.getInstance(AppState.application);
				CommonStrings.saveFlag(prefs.editor, "is_back_camera", frontCamera, frontCamera, prefs, "is_back_camera");
			}
			lastDownTime = 0;
		}
	};

	/**
	 * 启动摄像头
	 */
	public final void switchToPrepareMode(){
		KewlLiveLogger.log("short video ------------ switchToPrepareMode");

		// Finds which facings the device has, so a saved choice that the device lacks can be
		// replaced by the other one.
		int cameraNum = CameraHelper.getNumberOfCameras();
		boolean supportBackCamera = false;
		boolean supportFrontCamera = false;
		if(cameraNum > 0){
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			for(int camIdx = 0; camIdx < cameraNum; camIdx++){
				Camera.getCameraInfo(camIdx, cameraInfo);
				if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
					supportFrontCamera = true;
				}
				if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
					supportBackCamera = true;
				}
			}
		}
		// 沿用上次选择的摄像头，设备不支持时换成另一个
		PrefsCache prefs = PrefsCache.getInstance(AppState.application);
		frontCamera = prefs.getBoolean("is_back_camera", false);
		if(frontCamera && !supportBackCamera){
			frontCamera = false;
		} else if(!frontCamera && !supportFrontCamera){
			frontCamera = true;
		}

		boolean cameraPrepared = false;

		KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
		builder.setMode(2);
		builder.setVideoProfile(BaseMediaHelper.getQuality(LiveUtils.getShortRecLevel()));
		builder.setVideoWidth(BaseMediaHelper.getVidWidthConfig(LiveUtils.getShortRecLevel()));
		builder.setVideoHeigh(BaseMediaHelper.getVidHeightConfig(LiveUtils.getShortRecLevel()));
		builder.setVideoBitRate(LiveUtils.getShortRecVbr());
		builder.setVideoFrameRate(LiveUtils.getShortRecVfr());
		builder.setVideoKeyframeInterval(LiveUtils.getShortRecVki());
		builder.setAudioBitRate(LiveUtils.getShortRecAbr());
		// frontCamera true selects the back-facing camera, matching the "is_back_camera"
		// preference it was read from.
		builder.setCameraType(frontCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
		builder.setMediaCodecEnabled(true);
		builder.setRotateByCodec(false);
		// If build throws, recordConfig keeps its earlier value. When that is null, no client is
		// created and the permission dialog is shown below.
		try{
			recordConfig = builder.build();
		} catch(Exception e){
			e.printStackTrace();
		}
		if(recordConfig != null){
			boolean useBeauty = RemoteConfig.isBeautySwitchOn();
			StickerPreviewCallback previewCallback = null;
			// The sticker preview callback is created only when the remote beauty switch is on;
			// otherwise null is passed.
			if(useBeauty){
				previewCallback = LiveStreamFactoryHolder.createHelper(activity);
			}
			recordClient = new KsyRecordClient(activity, 2, mainHandler, useBeauty, previewCallback);
			recordClient.setConfig(recordConfig);
			// recHelper is first assigned here; setBgm, applyBgm and startProgressAnimator
			// dereference it, so they depend on this method having run.
			recHelper = recordClient.getVideoRecorder().getMediaRecHelper();
			recHelper.setVideoSpeed(SectionConfig.RecRate.NORMAL_SPEED);
			// Music picked before the camera was prepared is applied to the new recorder.
			if(bgmInfo != null){
				recHelper.setBgmLocalPath(bgmInfo.album);
			}
			// A false result skips all listener and preview setup, and the permission dialog is
			// shown instead.
			cameraPrepared = recordClient.createCamearEncoder(currentFilter, beautyOn);
			if(cameraPrepared){
				recordClient.setCameraEncoderIsFront(!frontCamera);
				recordClient.setDisplayPreview(previewSurface);
				recordClient.setOrientationActivity(this);
				recordClient.setOnClientErrorListener(this);
				recordClient.setSwitchCameraStateListener(this);
				recordClient.setOnVideoListener(videoListener);
				recordClient.switchFilter(filterTypes[0], beautyOn ? 1 : 0);

				// 方便在surface改变的时候重新创建录制和预览
				if(previewSurface != null){
					// pausedFlag records that surfaceCallback is registered, so releaseRecorder
					// removes it exactly once.
					pausedFlag = true;
					previewSurface.getHolder().addCallback(surfaceCallback);
				}
			}
		}

		if(cameraPrepared){
			// Preview starts on the recorder thread; the activity is sent message 5 about 200 ms
			// later, if its handler is available.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					recordClient.startPreview();
				}
			});
			Handler handler = recordHandler();
			if(handler != null){
				handler.sendEmptyMessageDelayed(5, 200);
			}
		} else{
			mainHandler.post(new ShortVidPermissionDialogTask(this));
		}
	}

	/**
	 * Runs a three-second countdown, then records, but only while the bar is below its maximum.
	 * Touch and the record button stay locked while it runs. Cancelling it, for example through
	 * pauseRecording, makes Android call onAnimationCancel and then onAnimationEnd. The TRUE tag
	 * set on cancel makes that end call reset the tag to FALSE instead of starting a segment.
	 */
	public void startCountdown()
	{
		reportRecordEvent(7);
		if(flingAnimator != null){
			flingAnimator.cancel();
			flingAnimator = null;
		}
		if(recordProgressBar.getProgress() < recordProgressBar.getMaxProgress()){
			// Animates from 3 down to 0 over 3000 ms; the text shows 3, 2 and 1, and the final 0
			// is not displayed.
			flingAnimator = ValueAnimator.ofInt(3, 0);
			flingAnimator.setDuration(3 * 1000);
			CommonStrings.trackAnimator(flingAnimator);
			flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					Integer stepValue = (Integer) animation.getAnimatedValue();
					if(stepValue != null && stepValue != 0){
						showCountDown(stepValue.toString());
					}
				}
			});
			flingAnimator.addListener(new Animator.AnimatorListener(){
				@Override
				public void onAnimationStart(Animator animation)
				{
					animateMask(false);
					generateView.setClickable(false);
					recordButton.setEnabled(false);
					touchLocked = true;
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					recordButton.setEnabled(true);
					countDownText.setText("");
					countDownText.setVisibility(View.GONE);
					flingAnimator = null;
					touchLocked = false;
					Object tag = recordButton.getTag(R.id.img_record);
					// The tag is TRUE only when onAnimationCancel set it; a countdown that ran to
					// completion allows generation and then starts or resumes recording.
					if(tag == null || !(tag instanceof Boolean)
							|| tag != Boolean.TRUE){
						generateAllowed = true;
						if(!isRecording){
							startRecording();
						} else{
							resumeRecording();
						}
					} else{
						recordButton.setTag(R.id.img_record, Boolean.FALSE);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{
					updateGenerateButton();
					animateMask(true);
					recordButton.setTag(R.id.img_record, Boolean.TRUE);
				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{
				}
			});
			flingAnimator.start();
		} else{
			mainHandler.post(new Runnable(){
				@Override
				public void run(){
					if(isActivityAlive()){
						ToastUtils.showToastRes(activity, R.string.time_is_up, Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}

	/**
	 * Returns at once if an animator already exists, and callers start it themselves. Duration is
	 * the remaining share of 1000 × maxDuration × speed ÷ the system animator scale, so the
	 * wall-clock time stays the same. Starting at 250 with maxDuration 15000, speed 1 and scale
	 * 0.5, the value is 0.75 × 15000 ÷ 0.5 = 22500 ms, which the system scales to 11250 ms.
	 */
	public final void startProgressAnimator(final float startProgress){
		if(fadeAnimator != null){
			return;
		}
		float ratio;
		try{
			ratio = Settings.Global.getFloat(AppState.application.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
		} catch(Exception e) {
			e.printStackTrace();
			ratio = 1.0f;
		}
		// 系统关闭动画时按正常时长计算
		if(ratio == 0) {
			ratio = 1;
		}
		long duration = (long) ((1000- startProgress) / 1000 * maxDuration * recHelper.getVideoSpeed().speed / ratio);
		fadeAnimator = new ValueAnimator();
		fadeAnimator.setDuration(duration);
		fadeAnimator.setFloatValues(startProgress, 1000);
		CommonStrings.trackAnimator(fadeAnimator);
		fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// Updates after the fragment is detached are skipped. Reaching 1000 shows the
				// time-up toast and pauses, and pausing cancels this animator.
				if(isAdded()){
					float value = (float) animation.getAnimatedValue();
					recordProgressBar.setProgress((int) value);
					updateGenerateButton();
					if(value == 1000){
						if(isActivityAlive()){
							ToastUtils.showToastRes(activity, R.string.time_is_up,
									Toast.LENGTH_SHORT);
						}
						pauseRecording();
					}
				}
			}
		});
	}

	/**
	 * Copies the cover and start position, copies the name only when it is non-null, and always
	 * forces muted to true; hasBgm is left unchanged.
	 */
	public void bindMusicCover(SongSelectFra.MusicInfo musicInfo){
		bgmView.loadImage(musicInfo.coverUrl, false, R.drawable.live_shootvideo_recording_music_cover_default);
		this.musicInfo.coverUrl = musicInfo.coverUrl;
		if(musicInfo.name != null){
			this.musicInfo.name = musicInfo.name;
		}
		this.musicInfo.startPosition = musicInfo.startPosition;
		this.musicInfo.muted = true;
	}

	/**
	 * Copies all five fields, including a null name, and re-enables the music button.
	 */
	public void updateMusicInfo(SongSelectFra.MusicInfo musicInfo){
		this.musicInfo.coverUrl = musicInfo.coverUrl;
		this.musicInfo.name = musicInfo.name;
		this.musicInfo.startPosition = musicInfo.startPosition;
		this.musicInfo.muted = musicInfo.muted;
		this.musicInfo.hasBgm = musicInfo.hasBgm;
		bgmView.setEnabled(true);
	}

	/**
	 * Called from surfaceCallback on the recorder thread; the isPaused check keeps repeated
	 * surface events from resuming or pausing twice.
	 */
	public static void resumePreview(ShortVidFra r){
		if(r.recordClient != null && r.recordClient.isWorking() && r.recordClient.isPaused()){
			r.recordClient.resumeRecord(false);
		}
	}

	public static void pausePreview(ShortVidFra r){
		if(r.recordClient != null && r.recordClient.isWorking() && !r.recordClient.isPaused()){
			r.recordClient.pauseRecord();
		}
	}

	/**
	 * Each recorder call is posted to the recorder thread with the holder captured; only the focus
	 * bounds are updated directly on the callback thread.
	 */
	public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
	{
		@Override
		public void surfaceCreated(final SurfaceHolder holder)
		{
			handler.post(new Runnable(){
				@Override
				public void run(){
					if(recordClient != null){
						recordClient.surfaceCreated(holder.getSurface());
					}
				}
			});
		}

		@Override
		public void surfaceChanged(final SurfaceHolder holder, int format, final int width, final int height)
		{
			handler.post(new Runnable(){
				@Override
				public void run(){
					resumePreview(ShortVidFra.this);
					if(recordClient != null){
						recordClient.surfaceChanged(holder.getSurface(), width, height);
					}
				}
			});

			if(focusView != null){
				focusView.setBounds(width, height);
			}
		}

		@Override
		public void surfaceDestroyed(final SurfaceHolder holder)
		{
			handler.post(new Runnable(){
				@Override
				public void run(){
					pausePreview(ShortVidFra.this);
					if(recordClient != null){
						recordClient.surfaceDestroyed(holder.getSurface());
					}
				}
			});
		}
	};

	/**
	 * Runs on the recorder thread from onDestroy. Nulling recordClient and effectTask makes their
	 * later null checks skip, while mediaEditor is released but kept.
	 */
	public static void releaseRecorder(ShortVidFra r){
		if(r.previewSurface != null && r.pausedFlag){
			r.pausedFlag = false;
			r.previewSurface.getHolder().removeCallback(r.surfaceCallback);
		}
		if(r.mediaEditor != null){
			r.mediaEditor.release();
		}
		if(r.recordClient != null){
			r.recordClient.stopRecord();
			r.recordClient.release();
			r.recordClient = null;
		}
		if(r.effectTask != null){
			r.effectTask.cancel();
			r.effectTask = null;
		}
	}

	/**
	 * Every callback posts its work to mainHandler. Diagnostic toasts appear only when
	 * ShareSwitches.enabled is set, but the generate error and finish callbacks always clear the
	 * loading, provided the activity is still alive.
	 */
	public ShortVideoRecorder.OnVideoListener videoListener = new ShortVideoRecorder.OnVideoListener()
	{
		@Override
		public void onEncoderError(ShortVideoRecorder.RecorderError error, final String info)
		{
			if(ShareSwitches.enabled){
				handlerForEncoderError(ShortVidFra.this).post(new Runnable(){
					@Override
					public void run(){
						if(isActivityAlive()){
							final String toastInfo = CommonStrings.newBuilder("Encoder Error : ").append(info).toString();
							ToastUtils.showToast(activityForEncoderError(ShortVidFra.this), toastInfo, Toast.LENGTH_SHORT);
						}
					}
				});
			}
		}

		@Override
		public void onEncoderFinished()
		{
			if(ShareSwitches.enabled){
				handlerForEncoderDone(ShortVidFra.this).post(new Runnable(){
					@Override
					public void run(){
						if(isActivityAlive()){
							final String toastInfo = "Encoder Finished";
							ToastUtils.showToast(activityForEncoderDone(ShortVidFra.this), toastInfo, Toast.LENGTH_SHORT);
						}
					}
				});
			}
		}

		@Override
		public void onFileGenError(ShortVideoRecorder.RecorderError error, final String info)
		{
			handlerForGenError(ShortVidFra.this).post(new Runnable(){
				@Override
				public void run(){
					if(isActivityAlive()){
						if(ShareSwitches.enabled){
							final String toastInfo = CommonStrings.newBuilder("File Gen Error : ").append(info).toString();
							ToastUtils.showToast(activityForGenError(ShortVidFra.this), toastInfo, Toast.LENGTH_SHORT);
						}
						final String toastFailed = "Failed" ;
						ToastUtils.showToast(activityForFailed(ShortVidFra.this), toastFailed, Toast.LENGTH_SHORT);
						cancelLoading();
					}
				}
			});
		}

		@Override
		public void onFileGenFinished()
		{
			handlerForGenDone(ShortVidFra.this).post(new Runnable(){
				@Override
				public void run(){
					if(isActivityAlive()){
						if(ShareSwitches.enabled){
							final String toastInfo = "File Gen Finished ";
							ToastUtils.showToast(activityForGenStart(ShortVidFra.this), toastInfo, Toast.LENGTH_SHORT);
						}
						if(activityForGenDone(ShortVidFra.this) instanceof BaseActivity){
							// Passes the recorded video info, musicInfo and the tags to the
							// editor; the mask shown next stays up until onResume hides it.
							VideoEditActivity.start(((BaseActivity) activity), from,pointIndex,
									recHelper.getEditVideoInfo(), shortVideoTag, musicInfo, shortListTag);
						}
						maskLayout.setVisibility(View.VISIBLE);
						cancelLoading();
					}
				}
			});
		}

		@Override
		public void onFileGenStarted()
		{
			if(ShareSwitches.enabled){
				handlerForEncoderStart(ShortVidFra.this).post(new Runnable(){
					@Override
					public void run(){
						if(isActivityAlive()){
							final String toastInfo = "File Gen Started ";
							ToastUtils.showToast(activityForEncoderStart(ShortVidFra.this), toastInfo, Toast.LENGTH_SHORT);
						}
					}
				});
			}
		}

		@Override
		public void onEncoderStarted(final int videoOrAudio)
		{

		}

		@Override
		public void onEncoderSuspended(final int videoOrAudio)
		{

		}
	};

	/**
	 * Starts the music only when bgmInfo, mediaEditor and a music path are present. It passes the
	 * recorder's current video duration in nanoseconds, the music path and the recording speed,
	 * with this fragment as the callback. recHelper and recordClient must already exist.
	 */
	public static void applyBgm(ShortVidFra r){
		if(r.bgmInfo != null && r.mediaEditor != null
				&& !AppUtils.isEmptyString(r.recHelper.getBgmLocalPath())){
			r.mediaEditor.processAudio(r.recHelper.getVideoDurationNanoSec(),
					r.bgmInfo.album, r.recordClient.getShortSpeed(), r);
		}
	}

	public static void hideHint(ShortVidFra r){
		if(r.hintView.getVisibility() == View.VISIBLE){
			r.hintView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示提示文字，type 1 为长按拍摄提示，type 2 为录制过短提示，到时后自动隐藏
	 */
	public static void showHint(ShortVidFra fra, int type){
		// A hint is shown only when the bar is not full and no hint is visible, so an open hint is
		// never replaced. Each shown hint schedules its task on a new Timer, after 1000 ms or 3000
		// ms; other types return before anything is shown.
		if(fra.recordProgressBar.getProgress() != 1000 && fra.hintView.getVisibility() == View.GONE){
			if(type == 1){
				fra.hintView.setText(R.string.long_press_shoot);
				new Timer().schedule(new ShortVidDelayTask(fra), 1000L);
			} else{
				if(type != 2){
					return;
				}
				fra.hintView.setText(fra.getString(R.string.rec_too_short, 7));
				new Timer().schedule(new ShortVidRefreshTask(fra), 3000L);
			}
			fra.hintView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static entry point to switchToPrepareMode for callers holding only the fragment.
	 */
	public static void prepareRecorder(ShortVidFra fra){
		fra.switchToPrepareMode();
	}

	/**
	 * Each static accessor below returns either the fragment's activity or its mainHandler;
	 * videoListener uses them to post to the main thread and to choose the toast's context.
	 */
	public static Activity activityForTimeUp(ShortVidFra fra){
		return fra.activity;
	}

	public static Handler handlerForTimeUp(ShortVidFra fra){
		return fra.mainHandler;
	}

	public static Activity activityForCountdown(ShortVidFra fra){
		return fra.activity;
	}

	public static Handler mainHandlerOf(ShortVidFra fra){
		return fra.mainHandler;
	}

	public static Handler mainHandlerFor(ShortVidFra fra){
		return fra.mainHandler;
	}

	public static Activity activityOf(ShortVidFra fra){
		return fra.activity;
	}

	public static Activity activityForEncoderError(ShortVidFra fra){
		return fra.activity;
	}

	public static Handler handlerForEncoderError(ShortVidFra fra){
		return fra.mainHandler;
	}

	public static Activity activityForEncoderDone(ShortVidFra fra){
		return fra.activity;
	}

	public static Handler handlerForEncoderDone(ShortVidFra fra){
		return fra.mainHandler;
	}

	public static Activity activityForEncoderStart(ShortVidFra fra){
		return fra.activity;
	}

	public static Handler handlerForEncoderStart(ShortVidFra fra){
		return fra.mainHandler;
	}

	public static Activity activityForGenStart(ShortVidFra fra){
		return fra.activity;
	}

	public static Handler handlerForGenFinished(ShortVidFra fra){
		return fra.mainHandler;
	}

	public static Activity activityForGenDone(ShortVidFra fra){
		return fra.activity;
	}

	public static Handler handlerForGenDone(ShortVidFra fra){
		return fra.mainHandler;
	}

	public static Activity activityForGenError(ShortVidFra fra){
		return fra.activity;
	}

	public static Activity activityForFailed(ShortVidFra fra){
		return fra.activity;
	}

	public static Handler handlerForGenError(ShortVidFra fra){
		return fra.mainHandler;
	}

	public static Handler handlerOf(ShortVidFra fra){
		return fra.mainHandler;
	}

	public static Handler handlerFor(ShortVidFra fra){
		return fra.mainHandler;
	}

	public static Activity activityForProgressEnd(ShortVidFra fra){
		return fra.activity;
	}

	public static class Holder
	{
	}

}
