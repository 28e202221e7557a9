/*
 * Handles the result of a request that creates a live stream, moving onto the UI thread before it
 * touches any view. A VideoCreateResult is stored in the activity slot that the scene number
 * picks, and its video id is saved to preferences. Its status then decides the next step: start or
 * configure the live session, delegate to UpLiveActivity.setLiveStep, or show a forbid dialog. Any
 * other status, or an object that is not a VideoCreateResult, shows a network-error toast and
 * finishes the activity. The scene is fixed for each handler, so one instance serves one kind of
 * broadcast.
 */
package app.live.uplive;

import android.text.TextUtils;
import android.view.View;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;
import app.prefs2.PrefsCache;

import com.app.live.activity.UpLiveActivity;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.core.KsyRecordClient;

/**
 * Both fields are set once in the constructor. scene picks the stream-info slot that receives the
 * result and is also copied into liveStateHolder.type.
 */
public class UpLiveResultHandler implements ResultCallback {
    public final UpLiveActivity activity;
    public final int scene;

    public UpLiveResultHandler(UpLiveActivity activity, int scene) {
        this.activity = activity;
        this.scene = scene;
    }

    @Override
    public void onResult(final int result, final Object obj) {
        // The callback may arrive off the main thread, so all work is posted to the UI thread.
        // result and obj are final so the Runnable can capture them.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The activity may be closing by the time the Runnable runs; returning here avoids
                // touching views or opening dialogs on a dead window.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.progressBar.setVisibility(View.GONE);

                // Stage 3 is recorded before the result is inspected, so it is logged for success
                // and failure alike.
                if (activity.liveStateHolder != null) {
                    activity.liveStateHolder.recordStage(3);
                }

                // A null obj, or any other type, skips this whole branch and falls to the
                // network-error toast at the end.
                if (obj != null && obj instanceof VideoCreateResult) {
                    VideoCreateResult stramInfo = (VideoCreateResult) obj;
                    PrefsCache prefs = PrefsCache.getInstance(AppState.application);
                    String lastVid = stramInfo.videoIdValue;
                    // The last video id is written under the same key both through the editor and
                    // through put.
                    prefs.editor.putString("up_live_last_vid", lastVid);
                    prefs.put("up_live_last_vid", (Object) lastVid);

                    if (activity.liveStateHolder != null) {
                        activity.liveStateHolder.vid = stramInfo.vid;
                        activity.liveStateHolder.type = scene;
                    }

                    // Scene 2 fills pcStreamInfo, 8 fills vcallStreamInfo and 10 fills
                    // gameStreamInfo; every other value, for example 1 or 6, goes to
                    // defaultStreamInfo.
                    if (scene == 2) {
                        activity.pcStreamInfo = stramInfo;
                    } else if(scene == 8){
                        activity.vcallStreamInfo = stramInfo;
                    } else if (scene == 10){
                        activity.gameStreamInfo = stramInfo;
                    }
                    else {
                        activity.defaultStreamInfo = stramInfo;
                    }

                    // Status 1 takes the start path. A non-empty pushUrl goes through the prepare
                    // fragment, and an empty one reconfigures the camera and applies the live
                    // config.
                    if (stramInfo.status == 1) {
                        if (!TextUtils.isEmpty(stramInfo.pushUrl)) {
                            activity.configurePrepareFragment(activity.prepareFragment);
                            // Auto-start needs an allowed host and a live activity. A non-zero
                            // liveGameType starts from the selection; otherwise a non-empty
                            // autoPkVid starts the fragment's auto live. With neither, only the
                            // fragment configuration above runs.
                            if (UpLiveActivity.isAllowedHost(UserSession.instance.getAccount().face) && activity.isActivityAlive()) {
                                if (activity.liveGameType != 0) {
                                    activity.removeUploadCoverFragment();
                                    activity.startLiveFromSelection();
                                } else if (!TextUtils.isEmpty(activity.autoPkVid)) {
                                    activity.removeUploadCoverFragment();
                                    activity.prepareFragment.startAutoLive();
                                }
                            }
                        } else {
                            // Only scenes 1 and 6 resize the camera preview, and only when a
                            // record client exists; this happens before applyLiveConfig.
                            if (scene == 1 || scene == 6) {
                                int previewWidth = activity.getVideoWidth();
                                int previewHeight = activity.getVideoHeight();
                                KsyRecordClient client = activity.recordClient;
                                if (client != null) {
                                    client.changeCameraPreviewSize(previewWidth, previewHeight);
                                }
                            }
                            activity.applyLiveConfig();
                        }
                    } else {
                        if (stramInfo.status == 1005) {
                            UpLiveActivity.setLiveStep(activity, result);
                        } else if (stramInfo.status == 1008) {
                            String forbidMsg = stramInfo.warningMsg;
                            if (TextUtils.isEmpty(forbidMsg)) {
                                // With no server message, the text is built from the ban length in
                                // the activity's current stream info. A missing info counts as 0.
                                VideoCreateResult currentInfo = activity.getCurrentStreamInfo();
                                long lastTime = currentInfo != null ? currentInfo.lastTime : 0;
                                // A lastTime of -1 selects the permanent-ban text instead of a day
                                // count.
                                if (lastTime == -1) {
                                    forbidMsg = activity.getString(R.string.admin_uplive_forbid_forever, UserSession.instance.getAccount().nickname, UserSession.instance.getAccount().uid);
                                } else {
                                    // lastTime is treated as seconds and rounded up to whole days,
                                    // with a floor of 1. For example, 90000 s gives ceil(1.04) = 2
                                    // days, and 0 gives 1 day.
                                    int day = (int)Math.ceil(lastTime / (24 * 60 * 60.0f));
                                    if (day < 1)  day = 1;
                                    String duration = day + activity.getResources().getString(R.string.guard_days);
                                   forbidMsg = activity.getString(R.string.admin_uplive_forbid_day,
                                           UserSession.instance.getAccount().nickname, UserSession.instance.getAccount().uid, duration);
                                }

                            }
                            // The chosen message is placed on the forbid info through setUid
                            // before the dialog shows that info.
                            stramInfo.getForbidInfo().setUid(forbidMsg);
                            activity.showForbidDialog(stramInfo.getForbidInfo());
                        } else {
                            // Any status other than 1, 1005 or 1008 is handled the same way as a
                            // failed request.
                            ToastUtils.showToastRes(activity, R.string.tips_network_error, 0);
                            activity.finish();
                        }
                    }
                } else {
                    ToastUtils.showToastRes(activity, R.string.tips_network_error, 0);
                    activity.finish();
                }
            }

        });
    }
}
