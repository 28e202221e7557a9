/*
 * Forwards the routing hooks of LiveRouter and AudioQueue to concrete screens, dialogs, fragments
 * and helpers of the app. Most methods pass their arguments straight to a static start or launch
 * method of the target activity. A few inspect the runtime type of the given Context or Activity
 * to answer questions about what is on screen: the current fragment, a page type code, or whether
 * a tip may appear. Several hooks have empty bodies and do nothing. The class has no fields and
 * reads global singletons such as SyviFenManager, BloodEyeApplication.instance and VideoShortFra's
 * static counter.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.feedback.FeedbackManager;
import app.syvifen.SyviFenManager;
import app.syvifen.model.TagInfo;
import app.navigation.AudioQueue;
import base.app.util.LiveRouter;
import app.navigation.JsBridge;
import app.navigation.PlayerOptions;
import app.navigation.ToggleListener;
import app.navigation.WebMarker;
import app.recharge2.BasePayController;
import app.recharge2.GooglePayManager;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;
import com.app.common.webview.LiveWebView;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.dynamic.view.activity.ShortVideoActivity;
import com.app.dynamic.view.dialog.DynamicShareDialog;
import com.app.follow.bean.DynamicBean;
import com.app.game.match.GameMatchActivity;
import com.app.game.match.dao.GameBean;
import com.app.game.pkgame.ui.PKVideoListActivity;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.notification.ActivityAct;
import com.app.setting.NormalSettingActivity;
import com.app.user.BaseAnchorAct;
import com.app.user.FavorActivity;
import com.app.user.HomePageFra;
import com.app.user.ShowImageActivity;
import com.app.user.VideoShortActivity;
import com.app.user.VideoShortFra;
import com.app.user.account.AccountInfo;
import com.app.user.account.social.view.activity.SnsConnectActivity;
import com.app.user.datum.activity.NickNameWriteActivity;
import com.app.user.global.view.GlobalListNewActivity;
import com.app.user.login.view.activity.bindphone.FillInfoAct;
import com.app.user.other.OtherPageActivity;
import com.app.user.personal.activity.InterestInitActivity;
import com.app.user.story.StoryActivity;
import com.app.user.topic.activity.TopicDetailActivity;
import com.app.user.topic.activity.TopicItemListActivity;
import com.app.user.vip.VipActivity;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.money.view.RechargActivity;
import com.torrovex.money.view.RechargeDialogFragment;
import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallVideoListActivity;
import com.torrovex.video.chat.whisper.view.WhisperBaseFra;
import com.torrovex.video.chat.whisper.view.WhisperMainFra;
import com.live.immsgmodel.BaseContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppNavigator extends LiveRouter implements AudioQueue {

    public void openTopicDetail(Context ctx, String topicId, String name, byte flag) {
        TopicDetailActivity.start(ctx, topicId, name, flag);
    }

    /**
     * Returns the fragment VideoListActivity is currently showing. Any other activity yields null,
     * and so does null, because instanceof is false for null.
     */
    public Fragment getVideoListFragment(Activity act) {
        return act instanceof VideoListActivity ? ((VideoListActivity) act).getCurrentFragment() : null;
    }

    public void openGlobalList(Context ctx, long flag) {
        GlobalListNewActivity.launch(ctx, flag);
    }

    public void openGameMatch(Context ctx, GameBean bean) {
        GameMatchActivity.start(ctx, bean);
    }

    /**
     * id is not forwarded, so every call opens the post-message screen with the same fixed
     * arguments 3 and false.
     */
    public void openDynamicSection(Context ctx, int id) {
        FeedbackManager.INSTANCE.startPostMessage(ctx, 3, false);
    }

    public void openFillInfo(Context ctx, int arg) {
        FillInfoAct.startFillInfo(ctx, arg);
    }

    public void openVipPage(Context ctx, int srcType, String srcName) {
        VipActivity.start(ctx, srcType, srcName);
    }

    /**
     * The result defaults to true. Only when ctx is a VideoListActivity whose current fragment is
     * a HomePageFra does that fragment's check against target decide. Any other context or
     * fragment returns true.
     */
    public boolean isHomeTabShowing(Context ctx, Class target) {
        boolean res = true;
        if (ctx instanceof VideoListActivity) {
            Fragment fr = ((VideoListActivity) ctx).getCurrentFragment();
            if (fr instanceof HomePageFra) {
                res = ((HomePageFra) fr).isCurrentFragment(target);
            }
        }
        return res;
    }

    /**
     * The body is empty, so a result delivered here has no effect.
     */
    public void onResultReceived(Activity act, int arg1, int arg2, String orderId) {
    }

    /**
     * dynamicBean must be a DynamicBean or null. Any other Serializable throws ClassCastException
     * at the cast.
     */
    public void openShortVideo(FragmentActivity act, Serializable dynamicBean) {
        ShortVideoActivity.start(act, (DynamicBean) dynamicBean);
    }

    /**
     * Maps the context type to a code: VideoShortActivity gives 700, VideoListActivity gives 6,
     * and anything else gives 0.
     */
    public int getPageTypeCode(Context ctx) {
        return ctx instanceof VideoShortActivity ? 700 : (ctx instanceof VideoListActivity ? 6 : 0);
    }

    public void openOtherDynamic(Context ctx, String who, Serializable bean) {
        OtherPageActivity.start(ctx, who, (DynamicBean) bean);
    }

    public void openRecharge(Activity act, int requestCode, int source, int srcType, String srcName) {
        RechargActivity.start(act, requestCode, source, srcType, srcName);
    }

    /**
     * Builds the whisper fragment but does not show it; the caller must add it to a fragment
     * manager. account and video are stored in its arguments under the keys PARAM_ANCHOR_INFO and
     * PARAM_VIDEO_INFO.
     */
    public WhisperBaseFra openWhisperFragment(AccountInfo account, VideoDataInfo video) {
        WhisperMainFra mainFra = new WhisperMainFra();
        Bundle args = new Bundle();
        args.putParcelable("PARAM_ANCHOR_INFO", account);
        args.putParcelable("PARAM_VIDEO_INFO", video);
        mainFra.setArguments(args);
        return mainFra;
    }

    public void openDynamicDetail(BaseActivity base, String feedId) {
        DynamicDetailsActivity.launchByFeedId(base, feedId);
    }

    public void openSevenVcallList(Context ctx) {
        SevenVcallVideoListActivity.start(ctx);
    }

    public void openNormalSetting(Context ctx) {
        NormalSettingActivity.start(ctx);
    }

    /**
     * Returns a constant that depends on no state.
     */
    public float getAspectRatio() {
        return 11.0f;
    }

    public void onStatusChanged(int arg) {
    }

    /**
     * The chat opens only when parcelable is a UserInfo. Null or any other type does nothing. The
     * last launch argument is always false.
     */
    public void openLetterChat(Activity act, int requestCode, Parcelable parcelable, int from) {
        if ((parcelable != null) && (parcelable instanceof UserInfo)) {
            LetterChatAct.startChat(act, requestCode, (UserInfo)parcelable, from, false);
        }
    }

    public void openSnsConnect(Context ctx, int arg) {
        SnsConnectActivity.start(ctx, arg);
    }

    public void openNickNameEditor(Context ctx, int arg) {
        NickNameWriteActivity.start(ctx, arg);
    }

    /**
     * Launches StoryActivity with both numeric arguments set to 0 and from passed as the final
     * argument.
     */
    public void openStoryList(Context ctx, ArrayList<String> uids, String from) {
        StoryActivity.launch(ctx, uids, 0, 0, from);
    }

    public void openLinkDialog(Activity act, int from, String detail) {
        SupportHelper.sendFeedbackSafe(act, from, detail);
    }

    public void openInterestInit(Context ctx, int arg) {
        InterestInitActivity.start(ctx, arg);
    }

    /**
     * jsonStr is parsed into a DynamicBean, and nothing is shown when parsing yields null. ctx
     * must be a BaseActivity, since its fragment manager hosts the dialog; any other context
     * throws ClassCastException. The dialog is shown with an empty tag.
     */
    public void showShareDialog(String jsonStr, Context ctx) {
        DynamicBean bean = DynamicBean.parseFromJsonObject(jsonStr);
        if (bean != null) {
            DynamicShareDialog dialog = new DynamicShareDialog();
            dialog.dynamicBean = bean;
            dialog.show(((BaseActivity) ctx).getSupportFragmentManager(), "");
        }
    }

    /**
     * Creates a new GooglePayManager on every call and passes all arguments through unchanged. The
     * caller owns the returned controller.
     */
    public BasePayController createVideoHelper(int origin, Activity act, Handler handler, boolean exitOnFailure, boolean repair) {
        return new GooglePayManager(origin, act, handler, exitOnFailure, repair);
    }

    /**
     * images is cast to a raw ArrayList, so any other List implementation throws
     * ClassCastException.
     */
    public void showImages(FragmentActivity act, List<String> images, int pos) {
        ShowImageActivity.start(act, (ArrayList) images, pos);
    }

    /**
     * Always opens the followers list with argument 0, whatever page the caller is on.
     */
    public void openFavorPage(Activity act) {
        FavorActivity.openFollowers(act, 0);
    }

    /**
     * Uses the launch overload that takes a single id, with both numeric arguments 0 and vid as
     * the final string.
     */
    public void openStoryById(Context ctx, String id, String vid) {
        StoryActivity.launch(ctx, id, 0, 0, vid);
    }

    public void openActivityPage(Context ctx, String url, boolean fullscreen) {
        ActivityAct.openActivity(ctx, url, fullscreen);
    }

    public void openDynamicDetailWithFlag(Activity act, Serializable feed, boolean arg) {
        DynamicDetailsActivity.launch(act, (DynamicBean) feed, arg);
    }

    public void onFeedAction(Activity act, PlayerOptions opt, WebMarker marker) {
    }

    /**
     * The fully qualified name selects the app.config class. The simple name JsBridge in this file
     * refers to the imported app.navigation type, which the result must be assignable to.
     */
    public JsBridge createLiveWebHelper(Activity act, LiveWebView webView) {
        return new app.config.JsBridge(act, webView);
    }

    public void openPkVideoList(Context ctx, int arg) {
        PKVideoListActivity.start(ctx, arg);
    }

    /** Opens a user's profile page; source says where it was opened from. */
    public void openProfile(Activity act, String uid, int source) {
        // Only act and uid reach the profile screen; source is not passed on.
        OtherPageActivity.start(act, uid);
    }

    /**
     * Shares a live room through the app's share channels. ShareParams holds nothing to share
     * yet, so nothing is shared and the callback is not told.
     */
    public void share(Activity act, base.app.route.ShareParams params, base.app.route.ShareCallback callback) {
    }

    /**
     * Only the first five arguments are forwarded; arg5 is not used.
     */
    public void openAnchorPage(Context ctx, String userId, VideoDataInfo videoDataInfo, int pos, boolean showFlow, int arg5) {
        BaseAnchorAct.openStoryFromPlayer(ctx, userId, videoDataInfo, pos, showFlow);
    }

    public void onScaleChanged(int arg1, float arg2, int arg3) {
    }

    public void openShortVideoRecorder(BaseActivity act, int requestCode, int type) {
        ShortVideoRecorderActivity.launch(act, requestCode, type);
    }

    public AppNavigator() {
    }

    /**
     * Reads the active tag from the SyviFenManager singleton and converts it to a message tag.
     * Returns null when no tag is active.
     */
    public BaseContent.UserTag getCurrentLiveInfo() {
        TagInfo tag = SyviFenManager.getInstance().getActiveTag();
        return tag != null ? tag.toContent() : null;
    }

    /**
     * A factory only: it returns a new dialog without showing it.
     */
    public RechargeBaseDialogFragment createRechargeDialog(int sourceType, String sourceName, boolean isHotLive, boolean fullScreen) {
        return RechargeDialogFragment.newInstance(sourceType, sourceName, isHotLive, fullScreen);
    }

    public void openTopicList(Context ctx, int arg) {
        TopicItemListActivity.start(ctx, arg);
    }

    public void onFeedClicked(Context ctx, FeedBO feed, int pos) {
    }

    /**
     * Passes origin in the second numeric slot, where openStoryList and openStoryById pass 0, and
     * fills the final string with "".
     */
    public void openStoryAt(Context ctx, String from, int origin) {
        StoryActivity.launch(ctx, from, 0, origin, "");
    }

    /**
     * listener must not be null. It is always told true.
     */
    public void notifyResult(Activity act, ToggleListener listener) {
        listener.onToggled(true);
    }

    public void incrementShortVideoCount() {
        // Bumps the static counter on VideoShortFra directly; the increment is not atomic.
        VideoShortFra.likeCount++;
    }

    /**
     * Tip types 0 and 1 are allowed only inside VideoListActivity. Any tipType other than 0, 1 or
     * 2 returns false.
     */
    public boolean canShowTip(int tipType, Activity act, String arg2) {
        if (tipType == 0) {
            return act instanceof VideoListActivity;
        }
        if (tipType == 1) {
            return act instanceof VideoListActivity;
        }
        // For type 2, checks run in this order. An open player hides the tip. Otherwise an open
        // broadcast screen decides through isLiveEndShowing of the first match. Only when neither
        // screen exists does the chat check apply. Example: if an UpLiveActivity is found and its
        // live-end view is showing, the result is true whatever act is.
        if (tipType == 2) {
            // Activities are matched by their simple class name string, not by class identity.
            if (BloodEyeApplication.instance.findActivitiesBySimpleName(LiveVideoPlayerActivity.class.getSimpleName()).size() > 0) {
                return false;
            }
            ArrayList<Activity> upLiveActivities = BloodEyeApplication.instance.findActivitiesBySimpleName(UpLiveActivity.class.getSimpleName());
            if (upLiveActivities.size() > 0) {
                return ((UpLiveActivity) upLiveActivities.get(0)).isLiveEndShowing();
            }
            // inside a chat, the tip is hidden only for the conversation with the given user
            return !(act instanceof LetterChatAct) || !TextUtils.equals(arg2, ((LetterChatAct) act).getTargetUid());
        }
        return false;
    }
}
