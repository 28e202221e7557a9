/*
 * Builds the text and titles for sharing a video. The abstract outer class holds the host fragment
 * through a weak reference and a list of share channels. Its nested ShareData carries the video
 * info, the video type and the source type. buildShareContent picks one of four title and
 * description pairs at random. getShareText chooses the text first by vidType and then by
 * sourceType, using remote config strings with app resources as fallbacks. ShareCard and
 * ShareContent2 are plain holders for what gets shared.
 */
package app.live.fragment.listener;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.context.AppState;
import app.api.UserSession.AccountManagerHolder;
import topic.util.TopicUtils;
import app.share.ShareOptions;
import app.share.SharePlatforms.ShareChannel;
import base.app.text.ShareTexts;
import app.log2.CommonStrings;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.notification.JSShareFragment;
import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;
import app.image.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public abstract class ShareDialog2 implements ShareOptions {
    public ArrayList<ShareChannel> shareChannels;
    /**
     * The reference is weak so this object does not keep the fragment alive. get() returns null
     * once the fragment has been collected.
     */
    public WeakReference<Fragment> fragmentRef;

    public interface ResultCallback {
        void onResult(boolean z, int i);
    }

    /**
     * Plain holder for a title, description, link and image. Every field starts null.
     */
    public static class ShareCard {
        public String title;
        public String desc;
        public String url;
        public Bitmap image;

        public ShareCard() {

        }
    }

    /**
     * Only the fragment reference is set here, so shareChannels starts as null.
     */
    public ShareDialog2(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Input for both builders below. title and desc start as empty strings, the object fields
     * start null and the ints start at zero. videoInfo must be assigned before buildShareContent
     * or getShareText is called.
     */
    public static class ShareData {
        public ShareMgr shareMgr;
        public int shareFrom;
        public String title = "";
        public String desc = "";
        public int vidType;
        public VideoDataInfo videoInfo;
        public int videoCount;
        public int sourceType;

        public ShareData() {

        }

        public int getShareFrom() {
            return this.shareFrom;
        }

        public ShareData setAutoPost(boolean enable) {
            return this;
        }

        /**
         * nextInt(4) returns 0 to 3 with equal chance, so exactly one branch runs. getString never
         * returns null, so both fields always end up set. The user name goes into the title for 1.
         * It goes bare into the description for 2. It goes into the description with "'s" attached
         * for 0 and 3.
         */
        public ShareContent2 buildShareContent() {
            ShareContent2 shareContent = new ShareContent2();
            // videoInfo is dereferenced without a check, so a null videoInfo throws here.
            String userName = this.videoInfo.getUserName();
            // A fresh Random is created on every call, so repeated shares can pick different
            // variants.
            int nextInt = new Random().nextInt(4);
            if (nextInt != 0) {
                if (nextInt != 1) {
                    if (nextInt == 2) {
                        shareContent.title = AppState.application.getString(R.string.qr_share_title2);
                        shareContent.desc = AppState.application.getString(R.string.qr_share_dis2, new Object[]{userName});
                    } else if (nextInt == 3) {
                        shareContent.title = AppState.application.getString(R.string.qr_share_title3);
                        // Variant 3, like variant 0, formats the possessive form of the name.
                        // Variant 2 above uses the bare name.
                        shareContent.desc = AppState.application.getString(R.string.qr_share_dis3, new Object[]{CommonStrings.concatStrings(userName, "'s")});
                    }
                } else {
                    shareContent.title = AppState.application.getString(R.string.qr_share_title1, new Object[]{userName});
                    shareContent.desc = AppState.application.getString(R.string.qr_share_dis1);
                }
            } else {
                shareContent.title = AppState.application.getString(R.string.qr_share_title0);
                shareContent.desc = AppState.application.getString(R.string.qr_share_dis0, new Object[]{CommonStrings.concatStrings(userName, "'s")});
            }
            return shareContent;
        }

        /**
         * vidType 1, 4, 8 or 11 skips the source-type chain and returns a fixed greeting with the
         * user id. Any other vidType selects the text by sourceType and logs the outcome before
         * returning it. An unlisted sourceType yields null. Example: vidType 2 with sourceType 224
         * returns the topic-list resource string.
         */
        public String getShareText() {
            // The vidType is logged under the share tag before any branch is taken.
            CommonStrings.appendAndLog(CommonStrings.startBuilder("getShareText vidType = "), this.vidType, "share");
            if (this.vidType != 1 && this.vidType != 4 && this.vidType != 8 && this.vidType != 11) {
                String title = this.videoInfo.getTitle();
                String user_name = this.videoInfo.getUserName();
                String str = " ";
                String shareText;
                // For 207 with no title, the text starts from remote config key share_1, with the
                // self-live resource as fallback, plus a space and the name. With a title, the
                // title is joined to the name through a spacer.
                if (this.sourceType == 207) {
                    if (TextUtils.isEmpty(title)) {
                        StringBuilder builder = new StringBuilder();
                        String fallback = AppState.application.getString(R.string.share_info_from_self_live);
                        Integer.valueOf(2);
                        shareText = CommonStrings.appendTwoReturn(builder.append(AppUtils.getRemoteConfigString("share_txt", "share_1", fallback)).append(" ").append(user_name), "", ":");
                    } else {
                        // The spacer is " #streamora " when hashtags are enabled and a single
                        // space otherwise.
                        shareText = CommonStrings.concatFive(title, CommonsSDK.isHashtagEnabled() ? " #streamora " : str, user_name, "", ":");
                    }
                } else if (this.sourceType == 201 || this.sourceType == 205) {
                    // 201 and 205 first try the configured text for slot 6. They build
                    // prefix-plus-name text only when that is empty, and TextUtils.isEmpty treats
                    // null and "" alike.
                    shareText = NotiShowConfig.getShareText(6);
                    if (TextUtils.isEmpty(shareText)) {
                        shareText = CommonStrings.appendTwoReturn(new StringBuilder().append(ShareTexts.defaultSharePrefix()).append(" ").append(user_name).append("").append(":"), title, " ");
                    }
                } else if (this.sourceType == 200 || this.sourceType == 202) {
                    // 200 and 202 use remote config key share_2, with the self-replay resource as
                    // fallback. The 206, 203 and 204 branch below does the same with key share_4
                    // and the watch-replay resource.
                    StringBuilder builder = new StringBuilder();
                    String fallback = AppState.application.getString(R.string.share_info_from_self_replay);
                    Integer.valueOf(2);
                    shareText = CommonStrings.appendFourReturn(builder.append(AppUtils.getRemoteConfigString("share_txt", "share_2", fallback)).append(" ").append(user_name), "", ":", title, " ");
                } else if (this.sourceType == 206 || this.sourceType == 203 || this.sourceType == 204) {
                    StringBuilder builder = new StringBuilder();
                    String fallback = AppState.application.getString(R.string.share_info_from_watch_replay);
                    Integer.valueOf(2);
                    shareText = CommonStrings.appendFourReturn(builder.append(AppUtils.getRemoteConfigString("share_txt", "share_4", fallback)).append(" ").append(user_name), "", ":", title, " ");
                } else if (this.sourceType == 208) {
                    // 208 returns whatever the static JSShareFragment.shareContent holds at the
                    // moment of the call.
                    shareText = JSShareFragment.shareContent;
                } else if (this.sourceType == 209) {
                    // 209 first looks up a remote config string keyed by the user id. Only when
                    // that is empty does it fall back to key share_5. Either way
                    // R.string.share_desp is appended.
                    String userId = this.videoInfo.getUserId();
                    Integer.valueOf(2);
                    String remoteConfigString = AppUtils.getRemoteConfigString("share_txt", userId, "");
                    if (TextUtils.isEmpty(remoteConfigString)) {
                        String fallback = AppState.application.getString(R.string.screen_record_share);
                        Integer.valueOf(2);
                        shareText = AppUtils.getRemoteConfigString("share_txt", "share_5", fallback) + AppState.application.getString(R.string.share_desp);
                    } else {
                        shareText = CommonStrings.startBuilder(remoteConfigString).append(AppState.application.getString(R.string.share_desp)).toString();
                    }
                } else if (this.sourceType == 210) {
                    shareText = AppState.application.getString(R.string.share_ins_content);
                } else if (this.sourceType == 213) {
                    // 213, like 212 below, yields an empty string rather than null, so callers see
                    // "" here but null for an unlisted source type.
                    shareText = "";
                } else if (this.sourceType == 211) {
                    shareText = AppState.application.getString(R.string.qr_share_dis, new Object[]{CommonStrings.concatStrings("@", user_name)});
                } else if (this.sourceType == 212) {
                    shareText = "";
                } else if (this.sourceType == 214) {
                    shareText = AppState.application.getString(R.string.short_video_tag_send);
                } else if (this.sourceType == 215 || this.sourceType == 216) {
                    // 215 and 216 format the current account's uid into the game share text.
                    shareText = AppState.application.getString(R.string.game_share_out1, new Object[]{AccountManagerHolder.getInstance().uid});
                } else if (this.sourceType == 220 || this.sourceType == 221 || this.sourceType == 222) {
                    // 220, 221, 222 and 225 return the video title unchanged.
                    shareText = title;
                } else if (this.sourceType == 223) {
                    // 223 formats the uid and the share tag, with a leading hash ensured. With no
                    // shareMgr the tag part is an empty string.
                    shareText = AppState.application.getString(R.string.topic_detail_share_content, new Object[]{AccountManagerHolder.getInstance().uid, this.shareMgr == null ? "" : TopicUtils.ensureHashPrefix(this.shareMgr.shareTag)});
                } else if (this.sourceType == 224) {
                    shareText = AppState.application.getString(R.string.topic_list_share_content);
                } else if (this.sourceType == 225) {
                    shareText = title;
                } else if (this.sourceType == 226) {
                    // 226 uses the configured text for slot 3 and falls back to a resource string
                    // when that is empty.
                    shareText = NotiShowConfig.getShareText(3);
                    if (TextUtils.isEmpty(shareText)) {
                        shareText = AppState.application.getString(R.string.other_share_text);
                    }
                } else {
                    // Any other source type returns null after the log line below.
                    shareText = null;
                }
                // The log line lists the result, title, name and source type, and its
                // specialContent slot is always the empty string.
                StringBuilder logBuilder = CommonStrings.newBuilderFive("LiveShareData :: getNormalShareText() res = [ ", shareText, " ] title = [ ", title, " ] nickName = [ ");
                CommonStrings.appendFour(logBuilder, user_name, " ] specialContent = [ ", "", " ] shareFrom = [ ");
                LogHelper.d("share", logBuilder.append(this.sourceType).append(" ]").toString());
                return shareText;
            }
            if (this.videoInfo != null) {
                if (this.videoInfo.getUserName() != null) {
                    this.videoInfo.getUserName();
                }
                if (this.videoInfo.getTitle() != null) {
                    this.videoInfo.getTitle();
                }
            }
            // Appends the user id to a fixed greeting, so videoInfo must be non-null on this path.
            return CommonStrings.startBuilder("Come meet new friends and say Glimmo\uff01My ID: ").append(this.videoInfo.getUserId()).append(" @Glimmo").toString();
        }

        /**
         * Inner non-static class, so each instance keeps a reference to the ShareData that created
         * it. buildShareContent fills title and desc.
         */
        public class ShareContent2 {
            public String title;
            public String desc;

            public ShareContent2() {

            }
        }
    }
}
