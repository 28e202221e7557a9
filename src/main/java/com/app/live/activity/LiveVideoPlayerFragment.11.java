package com.app.live.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.api.UserSession;
import base.app.audio.room.RoomHelper;
import vcall.report.BeamCallback;
import base.app.beam.VcallReportListener;
import base.app.common.env.ApplicationHolder;
import base.app.common.util.ResultListener;
import app.net.callback.ScreenUtils2;
import app.config.BitmapComposer;
import app.config.LiveStreamFactoryHolder;
import base.app.config.PlayerSettings;
import base.app.config.PlayerTracker;
import app.config.RemoteConfig;
import app.sticker.manager.StickerPreviewCallback;
import app.live.uplive.SelectionState;
import app.live.fragment.listener.QosStatsCollector;
import app.hostcheck.AppHelper;
import app.media.proxy.PlayerEventListener;
import base.app.vcall.VCallEventListener;
import base.app.vcall.VCallStateListener;
import app.log2.CommonStrings;
import base.lib.live.sdk.beam.BeamQueryRequest;
import base.lib.live.sdk.beam.BeamQueryRequest.BeamParam;
import app.media.proxy.PlayerCallback;
import app.recharge.model.PendingOrder;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.sticker.view.StickersItem;
import com.app.user.fra.BaseFra;
import com.app.util.VideoUtil;
import com.app.util.VideoUtil.Command;
import com.app.util.VideoUtil.OnCommandListener.ResultCallback;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils.NineBeamMode;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.IMStateMachine;
import java.lang.ref.WeakReference;
import java.util.List;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, VCallEventListener, PlayerCallback,
		ChatFraSdk.ChatControlListener, VcallReportListener, ChatFraSdk.ChatEventListener,
		ChatFraSdk.JoinChatroomListener, VideoUtil.OnCommandListener, ChatFraSdk.ChatRoomInfoProvider,
		VCallStateListener {

	public BaseFra childFra;
	public boolean isQualitySwitching;
	public int playRetryCount;
	public boolean isPaused;
	public int playerState;
	public byte enterFromType;
	public QosStatsCollector statsHolder;
	public byte enterSubType;
	public String enterSource;
	public TextView configTipView;
	public boolean vcallRequested;
	public ViewGroup playerContainer;
	public BeamCallback vcallPlayer;
	public ViewGroup chatContainer;
	public ViewGroup vcallContainer;
	public int videoIndex;
	public boolean canScroll;
	public RoomHelper roomHelper;
	public boolean firstFrameShown;
	public long enterTime;
	public ChatFraSdk chatFragment;
	public IMStateMachine imStateMachine;
	public KewlPlayerVideoHolder playerHolder;
	public VideoDataInfo videoInfo;
	public PlayerSettings playerSettings;
	public DirectionalViewPager viewPager = null;
	public ViewGroup contentRoot = null;
	public boolean hasStarted = false;
	public boolean isDismissed = true;
	public int pageMode = 1;
	public DelayedRunnable retryRunnable = new DelayedRunnable();
	public boolean isRetrying = false;
	public boolean isMuted = false;
	public ViewGroup drawingView = null;
	public boolean vcallJoined = false;
	public PopupWindow popupWindow = null;
	public boolean useVcallPlayer = false;
	public long lastClickTime = 0L;
	public boolean exitOnVCallStop = false;
	public boolean resumeOnVCallStop = false;
	public PlayerTracker playerTracker = new PlayerTracker();
	public MultiBeamInitHelper multiBeamInit = new MultiBeamInitHelper();
	public LowMemImageView coverView = null;
	public String lastPlayUrl = "";
	public Runnable qosUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			// Stats update only while the fragment is attached, the activity is alive, and
			// playback is not in the background.
			if (LiveVideoPlayerFragment.this.isAdded() && LiveVideoPlayerFragment.this.isActivityAlive()) {
				LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
				if (!fragment.isBackgroundPlay) {
					fragment.updateQosStats();
				}
			}
		}
	};
	public PhoneStateListener phoneStateListener = null;
	public boolean disableVcallPlayer = false;
	public int lastCallState = 0;

	/**
	 * Holds the fragment weakly, so the phone-state registration does not keep a destroyed
	 * fragment alive. It does nothing once the fragment is collected.
	 */
	public static class CallStateListener extends PhoneStateListener {

		public WeakReference<LiveVideoPlayerFragment> fragRef;
		public CallStateListener(LiveVideoPlayerFragment f) {
			fragRef = new WeakReference<LiveVideoPlayerFragment>(f);
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			LiveVideoPlayerFragment fragment = fragRef.get();
			if (null == fragment) {
				return;
			}
			switch (state) {
			// The player is dimmed while a call is active and restored when the phone goes idle.
			// Ringing alone leaves it unchanged.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				fragment.setPlayerAlpha(false);
				break;
			case TelephonyManager.CALL_STATE_RINGING:

				break;
			case TelephonyManager.CALL_STATE_IDLE:

				fragment.setPlayerAlpha(true);
				break;
			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}

	/**
	 * The values are captured when the task is created, so later field changes do not alter the
	 * report sent in run().
	 */
	public static class StatsReportTask implements Runnable {

		public String liveId;
		public int count;
		public int bitrate;
		public long startTime;
		public boolean isAudioOnly;
		public boolean isHighDefinition;
		public boolean isLive;
		public String serverIp;
		public String errorMessage;
		public String extraB;
		public int fromType;
		public int protocolType;

		public StatsReportTask(String liveId, String roomId, int bitrate, int count, long startTime, boolean isAudioOnly,
				boolean isHighDefinition, boolean isLive, String serverIp, int fromType, int protocolType,
				String errorMessage, String extraB) {
			this.liveId = liveId;
			this.roomId = roomId;
			this.startTime = startTime;
			this.isAudioOnly = isAudioOnly;
			this.isHighDefinition = isHighDefinition;
			this.isLive = isLive;
			this.serverIp = serverIp;
			this.fromType = fromType;
			this.protocolType = protocolType;
			this.errorMessage = errorMessage;
			this.extraB = extraB;
			this.bitrate = bitrate;
			this.count = count;
		}

		@Override
		public void run() {
			AppHelper.sendPlayStats(liveId, roomId, bitrate, count, startTime, isAudioOnly, isHighDefinition, isLive,
					serverIp, fromType, protocolType, errorMessage, extraB);
		}

		public String roomId;

	}

	public class MultiBeamInitHelper {

		public int lastResult = -1;
		public int pendingTarget = -1;
		public BeamParam objParam;
		public boolean isUiInitialized;

		/**
		 * Resets to the -1 sentinels for "no result" and "no pending target", and drops the stored
		 * param.
		 */
		public void restoreState() {

			CommonStrings.newBuilder("MultiBeamInit:  restore: ").append(LiveVideoPlayerFragment.this).toString();
			isUiInitialized = false;
			objParam = null;
			lastResult = -1;
			pendingTarget = -1;
		}

		public final void queryMultiBeam() {
			CommonStrings.newBuilder(" MultiBeamInit :query ").append(LiveVideoPlayerFragment.this).append("  vid: ")
					.append(LiveVideoPlayerFragment.this.videoInfo.getVid()).toString();
			// The same guards run again when the response arrives, because the fragment may be
			// dismissed or switched to another video while the request is in flight.
			if (videoInfo == null || isReplayAvailable() || isShortVideo() || isDismissed || !videoInfo.isStatusZero()) {
				return;
			}
			HttpMsg queryRequest = new BeamQueryRequest(videoInfo.getVid(), ScreenUtils2.getDeviceId(),
					ScreenUtils2.getAppVersion(), new ResultListener() {
						@Override
						public void onResult(final int code, final Object result) {
							// The result is handled on the main thread because it updates views
							// and fragment state.
							getMainHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
								@Override
								public void run() {
									if (videoInfo == null || isReplayAvailable() || isShortVideo()
											|| !videoInfo.isStatusZero() || isDismissed) {
										return;
									}
									if (null != result && result instanceof BeamParam) {
										if (useVcallPlayer && vcallPlayer != null) {
											vcallPlayer.active = false;
										}
										BeamParam beamParam = (BeamParam) result;
										// Drops a response for a video other than the current one,
										// so a late reply cannot apply to a newer room.
										if (!beamParam.vid.equalsIgnoreCase(videoInfo.getVid())) {
											return;
										}
										if (!isSupportedVideoType(beamParam.roomType)) {
											updateSelection(new SelectionState(false, 1, 3), 14);
											return;
										}
										if (code == 1 && isActivityAlive()) {
											if (outerFragment().videoInfo != null) {
												// A pending target room type, when set, overrides
												// the type the server returned.
												if (MultiBeamInitHelper.this.pendingTarget != -1) {
													beamParam.roomType = MultiBeamInitHelper.this.pendingTarget;
												}
												handleStateCode(beamParam.roomType);
											}
										}
										KewlLiveLogger
												.log("CMVideoPlayerFragment",
														CommonStrings
																.newBuilder("MultiBeamInit query: isUiInitialized:  ")
																.append(MultiBeamInitHelper.this.isUiInitialized)
																.append("  CMPlayFra:  ").append(LiveVideoPlayerFragment.this)
																.append(" mDimissState:  ").append(isDismissed).append("  vid: ")
																.append(videoInfo.getVid()).toString());
										// The code and param are stored even when the UI is not
										// initialized yet, so they are kept for later use.
										MultiBeamInitHelper.this.lastResult = code;
										MultiBeamInitHelper.this.objParam = beamParam;
										if (isUiInitialized && code != -1) {
											LiveVideoPlayerFragment f = outerFragment();
											if (f.chatFragment != null && !isDismissed) {
												if (!videoInfo.isStatusZero()) {
													return;
												}
												if (MultiBeamInitHelper.this.pendingTarget != -1) {
													beamParam.roomType = MultiBeamInitHelper.this.pendingTarget;
												}

												if (null != chatFragment) {
													chatFragment.onBeamResult(code, beamParam);
												}

												// The pending target is cleared only after it has
												// been delivered to the chat fragment. Until then it
												// keeps overriding later results.
												MultiBeamInitHelper.this.pendingTarget = -1;
											}

										}
									}
								}
							});
						}
					});
			queryRequest.tag = getRequestTag();
			HttpManager.getInstance().send(queryRequest);
		}

		final LiveVideoPlayerFragment outerFragment() {
			return LiveVideoPlayerFragment.this;
		}
	}

	public class DelayedRunnable implements Runnable {

		/**
		 * Picks the URL after startUrl in urls, wrapping to the first entry when startUrl is last
		 * or absent. With urls [a, b, c]: b gives c, c gives a, x gives a. A null list keeps
		 * startUrl. An empty list throws here, so callers check size first.
		 */
		public final String findNextUrl(String startUrl, List<String> urls) {
			if (urls == null) {
				return startUrl;
			}

			int startIndex = urls.indexOf(startUrl);
			if (startIndex >= 0 && startIndex + 1 < urls.size()) {
				return urls.get(startIndex + 1);
			}
			return urls.get(0);
		}

		@Override
		public void run() {
			String url = getTitleText(LiveVideoPlayerFragment.this);
			CommonStrings.logWithValue("retry start, current url: ", url);
			if (videoInfo != null) {
				if (videoInfo.getVideoSources().size() >= 1 && getCurrentCount() == 0) {
					url = findNextUrl(url, videoInfo.getVideoSources());
					CommonStrings.logWithValue("hd replay:", url);
					reportStats(1);
				}
				if (videoInfo.getSmallSources().size() >= 1 && getCurrentCount() == 1) {
					url = findNextUrl(url, videoInfo.getSmallSources());
					CommonStrings.logWithValue("sd replay:", url);
					reportStats(1);
				}
			}
			// No restart once the activity is finishing or the fragment is dismissed, so a retry
			// never outlives the screen.
			if (!isActivityFinishing() && !activity.isFinishing() && !isDismissed) {
				CommonStrings.logWithValue("retry:", url);
				startPlayer(url, true, true);
			}
		}
	}

	@Override
	public void onPlayerLoadingShouldShow(boolean show) {
		KewlLiveLogger.log("CMVideoPlayerFragment", "onPlayerLoadingShouldShow bShow = " + show);
		String message = " onPlayerLoadingShouldShow = bShow" + show + "  CMPlayFra:  " + this;
		if (useVcallPlayer && !show) {
			CommonStrings.newBuilder("onPlayerLoadingShouldShow = isUseVcallPlayer").append(useVcallPlayer)
					.append("  multiBeamInit.objParam:  ").append(multiBeamInit.objParam).toString();
			vcallContainer.setVisibility(0);
			Handler handler = uiHandler;
			handler.sendMessage(handler.obtainMessage(301));
		}
		showLoading(show);
		// The quality tip is shown once, after the first loading end that follows a quality
		// switch. The flag is cleared before the checks.
		if (isQualitySwitching && !show) {
			isQualitySwitching = false;
			if (isActivityAlive()) {
				ChatFraSdk chat = chatFragment;
				// No tip without a ready chat and a non-empty last play URL. lastPlayUrl starts as
				// "".
				if (chat != null && chat.isChatReady() && videoInfo != null && !TextUtils.isEmpty(lastPlayUrl)) {
					if (getCurrentCount() == 0) {
						ChatFraSdk qualityChat = chatFragment;
						ApplicationHolder.context.getString(R.string.audience_quality_hd_status_enabled);
						qualityChat.showQualityTip();
					} else if (1 == getCurrentCount()) {
						ChatFraSdk qualityChat = chatFragment;
						ApplicationHolder.context.getString(R.string.audience_quality_sd_status_enabled);
						qualityChat.showQualityTip();
					}
				}
			}
		}
		// When loading ends on a live, non-recorded stream, a poll is scheduled 30 s later.
		// Removing the pending one first keeps at most one queued.
		if (!show) {
			VideoDataInfo info = videoInfo;
			if (info != null && info.isStatusZero() && !activity.isFinishing() && !isActivityFinishing() && !isDismissed
					&& !isEndPageShowing() && !videoInfo.isRecorded()) {
				mainHandler.removeCallbacks(pollRunnable);
				mainHandler.postDelayed(pollRunnable, 30000L);
			}
		}
	}

	@Override
	public void onVCallHostEndUser(String hostUid, String uid, int reason) {
		KewlLiveLogger.log("CMVideoPlayerFragment", "onVCallHostEndUser   uid : " + uid);
		if (!isActivityAlive()) {
			return;
		}
		String myUid = UserSession.instance.getUid();
		// Any dialog still showing is closed when the local user's call is ended while a chat is
		// in progress.
		if (isChatInProgress() && uid.equals(myUid)) {
			dismissDialogIfShowing();
		}
		if (reason != 0 && TextUtils.equals(myUid, uid)) {
			updateSelection(new SelectionState(false, 5, 3), 14);
			return;
		}
		if (TextUtils.equals(hostUid, uid) && TextUtils.equals(myUid, uid)) {
			updateSelection(new SelectionState(false, 5, 3), 14);
			return;
		}
		ChatFraSdk chat = chatFragment;
		if (chat != null) {
			chat.onVCallUserEnded(uid);
		}
	}

	@Override
	public void onVCallMemberUpdate(String userId, int action, String targetId, int value) {
		ChatFraSdk chat = chatFragment;
		// The beam layout is queried again only when the chat fragment reports the update as
		// relevant.
		if (chat != null && chat.onVCallMemberUpdate(userId, action, targetId, value)) {
			multiBeamInit.queryMultiBeam();
		}
	}

	@Override
	public void onGroupAudioOperMsg(GroupAudioOperMsgContent content) {
		ChatFraSdk chat = chatFragment;
		if (chat != null) {
			chat.onGroupAudioOper(content);
		}
	}

	@Override
	public void onVCallUserState(String uid, boolean state) {
		ChatFraSdk chat = chatFragment;
		if (chat != null) {
			chat.onVCallUserState(uid, state);
		}
	}

	@Override
	public void onVCallError(int errorCode, Exception e) {
		KewlLiveLogger.log("CMVideoPlayerFragment",
				CommonStrings.newBuilder(" onVCallError:  [errorCode:  ", errorCode, " e: ")
						.append(e == null ? "" : e.getMessage()).append(" ]").toString());
	}

	@Override
	public void onVCallStop(VCall.StopReason reason) {
		KewlLiveLogger.log("CMVideoPlayerFragment",
				CommonStrings.newBuilder(" onVCallStop:  [reason:  ").append(reason == null ? "" : reason.name())
						.append(" ]").toString());
		DirectionalViewPager pager = viewPager;
		if (pager != null) {
			pager.setIsCanScroll(canScroll);
		}
		VideoDataInfo info = videoInfo;
		int visible = 0;
		// The vcall player is used only in vcall rooms with room mode 3 or 4, and only while it is
		// not disabled.
		if (info != null && info.isVcallRoom() && (videoInfo.getRoomMode() == 4 || videoInfo.getRoomMode() == 3)
				&& !disableVcallPlayer) {
			useVcallPlayer = true;
		} else {
			useVcallPlayer = false;
		}
		ViewGroup vcallView = vcallContainer;
		// Without the vcall player, the vcall view is hidden (GONE) and the normal player view is
		// shown.
		if (vcallView != null && !useVcallPlayer) {
			vcallView.setVisibility(8);
		}
		ViewGroup playerView = playerContainer;
		if (playerView != null && !useVcallPlayer) {
			playerView.setVisibility(0);
		}
		// Both flags are read and cleared before acting, so each request applies to one stop only.
		// Exit takes precedence over resume.
		boolean exitOnStop = this.exitOnVCallStop;
		boolean resumeOnStop = resumeOnVCallStop;
		this.exitOnVCallStop = false;
		resumeOnVCallStop = false;
		Activity activity = this.activity;
		if (activity != null && !activity.isFinishing() && !isActivityFinishing()) {
			if (exitOnStop) {
				reportImStats();
				this.activity.setResult(-1);
				this.activity.finish();
			} else if (resumeOnStop) {
				this.exitOnVCallStop = false;
				vcallJoined = false;
				vcallRequested = false;
				if (useVcallPlayer) {
					// The session is created only when missing. It is then checked again, because
					// initialization may not yield one.
					if (getSessionInfo() == null) {
						initPlayerHolder(true);
					}
					vcallContainer.setVisibility(0);
					if (getSessionInfo() != null) {
						StickerBean bean = new StickersItem();
						bean.name = "";
						bean.id = "0";
						BeamClient client = getSessionInfo().beamClient;
						if (client != null) {
							client.selectFace(bean);
						}
						// Listeners are attached before start() so early events from the session
						// reach this fragment.
						getSessionInfo().addListener((PlayerEventListener) this);
						getSessionInfo().addListener((VCallEventListener) this);
						getSessionInfo().start();
					}
					showLoading(false);
				} else {
					initPlayerHolder(true);
					setPlayInfoVisible(true);
				}
				// The player restarts on both resume paths, whether or not the vcall player is
				// used.
				startPlayer(getVideoId(), true, false);
				configTipView.setVisibility(!isConfigSwitchOn() ? 8 : visible);
			}
		}
	}

	public void startBeamCapture(NineBeamMode beamType, VCall.IVCallCallback beamListener) {
		// Each capture gets a fresh stats collector, and its listener is passed to startCapture.
		this.statsHolder = new QosStatsCollector();
		if (this.useVcallPlayer && getSessionInfo() != null) {
			boolean isBeautyOn = RemoteConfig.isBeautySwitchOn();
			StickerPreviewCallback callback = isBeautyOn ? LiveStreamFactoryHolder.createHelper(getContext()) : null;
			BeamClient ioh = getSessionInfo().beamClient;
			if (ioh != null) {
				ioh.setFaceDetectAndIsOpenBeaty(isBeautyOn, callback);
			}
			// The existing session is reused here (true). The other branch first creates the vcall
			// player and passes false.
			this.getSessionInfo().startCapture(beamListener, true, beamType, this.statsHolder.statsListener);
			statsHolder.setQosCallback(new QosStatsCollector.QosCallback() {
				@Override
				public void onRateStats(long audioBitRate, long videoBitRate, long audioFps, long videoFps, long delayMs) {
 
				}

				@Override
				public void onDetailStats(long audioBitRate, long videoBitRate, long totalBitRate, long audioFps,
						long videoFps, long totalFps, long videoCaptureWidth, long videoCaptureHeight,
						long videoEncodeWidth, long videoEncodeHeight) {
 
				}

			});

		} else {
		
			// If initialization yields no session, capture is not started.
			initVcallPlayer(this.videoInfo);
			if (getSessionInfo() != null) {
				boolean isBeautyOn = RemoteConfig.isBeautySwitchOn();
				StickerPreviewCallback callback = isBeautyOn ? LiveStreamFactoryHolder.createHelper(getContext()) : null;
				BeamClient ioh = getSessionInfo().beamClient;
				if (ioh != null) {
					ioh.setFaceDetectAndIsOpenBeaty(isBeautyOn, callback);
				}
				this.getSessionInfo().startCapture(beamListener, false, beamType, this.statsHolder.statsListener);
				statsHolder.setQosCallback(new QosStatsCollector.QosCallback() {
					@Override
					public void onRateStats(long audioBitRate, long videoBitRate, long audioFps, long videoFps, long delayMs) {
 
					}

					@Override
					public void onDetailStats(long audioBitRate, long videoBitRate, long totalBitRate, long audioFps,
							long videoFps, long totalFps, long videoCaptureWidth, long videoCaptureHeight,
							long videoEncodeWidth, long videoEncodeHeight) {
 
					}

				});
			}
		}
	}

	/**
	 * This does nothing for a null callback.
	 */
	public static void notifyCallback(ResultCallback callback, boolean success, Object data) {
		if (callback != null) {
			callback.onResult(success, data);
		}
	}

	@Override
	public void takeScreenshot(final Command cmd, final ResultCallback callback) {
		// Without a ready player there is no frame to capture, so the request fails at once.
		if (playerHolder == null || !isPlayerReady()) {
			if (callback != null) {
				callback.onResult(false, (Object) null);
			}
			return;
		}
		if (cmd == Command.CMD_SCREENSHOT) {
			// Runs on the main thread because it reads the view's drawing cache. The callback gets
			// exactly one result on every path.
			this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Bitmap playerBmp = getLastFrame();
						if (playerBmp == null || playerBmp.getWidth() <= 0 || playerBmp.getHeight() <= 0) {
							LiveVideoPlayerFragment.notifyCallback(callback, false,
									(Object) null);
							return;
						}
						// The caller's drawing-cache setting is saved and put back after capturing
						// the overlay.
						boolean oldCacheEnabled = drawingView.isDrawingCacheEnabled();
						drawingView.setDrawingCacheEnabled(true);
						Bitmap overlayBmp = drawingView.getDrawingCache();
						if (overlayBmp == null || overlayBmp.getWidth() <= 0 || overlayBmp.getHeight() <= 0) {
							drawingView.setDrawingCacheEnabled(oldCacheEnabled);
							if (callback != null) {
								callback.onResult(false, (Object) null);
							}
							return;
						}
						// scale the overlay so the composed image is 360 px wide
						float scale = 360.0f / (float) overlayBmp.getWidth();
						// With a 720 px wide overlay the scale is 0.5. With 1080 px it is about
						// 0.333.
						Bitmap target = BitmapComposer.getInstance().blendBitmaps(playerBmp, overlayBmp, false, scale);
						drawingView.setDrawingCacheEnabled(oldCacheEnabled);
						if (target != null) {
							if (callback != null) {
								callback.onResult(true, target);
							}
						} else if (callback != null) {
							callback.onResult(false, (Object) null);
						}
					} catch (Throwable e) {
						LiveVideoPlayerFragment.notifyCallback(callback, false, (Object) null);
					}

				}
			});
		} else if (callback != null) {
			callback.onResult(false, (Object) null);
		}

	}

	/**
	 * The mode key is written to both the video info and its proxy before reloading, so the reload
	 * uses the new mode.
	 */
	public void applyBeamMode(NineBeamMode mode) {
		if (videoInfo != null) {
			videoInfo.setTqavType(mode.getModeKey());
			videoInfo.proxy.access_tqavtype(mode.getModeKey(), 2);
			videoInfo.reload();
		}
	}

	public static void resetStreamUrl(String type) {
	}

	@Override
	public boolean shouldRecordStartup() {
		return true;
	}

	@Override
	public boolean shouldCancelHttpOnDestroy() {
		return true;
	}

	public void onStopLoading() {
	}

	@Override
	public void onOrderUpdate(PendingOrder order) {
	}
	
	public void onResumeVideo() {
	}

	@Override
	public void onStateReset() {
	}

}
