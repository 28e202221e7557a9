/*
 * Shows a share panel driven by a web page. shareFromJson parses the page's JSON request, puts the
 * URL and image on videoData and the text in the static shareContent, keeps the page's callback
 * name, then binds the share views. loadShareItems turns the page's comma-separated type codes
 * into share channels through mapShareType, or falls back to the parent's list. Channel picks and
 * share results go through shareToPlatform, which sends a platform name and a status code to the
 * page's callback on the host activity. onViewCreated must set shareLayout before shareFromJson
 * binds it.
 */
package com.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import app.context.AppState;
import app.login.loading.LoadingView;
import app.share.SharePlatforms;
import app.stats2.BannerStats;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JSShareFragment extends DirectShareUIFragment {

    /**
     * Static, so the text from the latest shareFromJson call is shared by every instance of this
     * fragment.
     */
    public static String shareContent;

    public String shareUrl;
    public String titleText;

    public VideoDataInfo videoData;

    /**
     * Comma-separated type codes from the page; empty or "0" selects the parent's default share
     * items.
     */
    public String shareTypes;

    public View shareLayout;

    public LoadingView loadingDialog6;
    /**
     * Name of the page's callback, read from the "callback" key and passed to every
     * shareToPlatform call.
     */
    public String callbackName;

    @Override
    public void loadShareItems() {
        // A request without "shareTypes" stores "0" in shareFromJson, so it lands in this default
        // branch.
        if (TextUtils.isEmpty(shareTypes) || TextUtils.equals(shareTypes, "0")) {
            super.loadShareItems();
        } else {
            String[] typeList = shareTypes.split(",");

            // Duplicates in the list are added twice, and a type is added only if platforms has
            // a channel for its mapped id.
            shareItems.clear();
            final HashMap<Integer, SharePlatforms.ShareChannel> platforms = SharePlatforms.platforms;
            for (String shareType : typeList) {
                // For example "1,4" maps to ids 100 and 111, and each is added only if platforms
                // has a channel under that id.
                int mappedShareType = mapShareType(shareType);
                SharePlatforms.ShareChannel shareChannel = platforms.get(mappedShareType);
                if (shareChannel != null) {
                    shareItems.add(platforms.get(mappedShareType));
                }
            }
        }
    }

    @Override
    public int getShareGroup() {
        return 10;
    }

    @Override
    public int getShareSubType() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return 208;
    }

    /**
     * Showing reports the stat with action 1 and makes the layout visible before the show
     * animation starts, so the animation is seen. Hiding keeps the layout visible until the hide
     * animation ends, and only then sets it GONE.
     */
    public void toggleGiftBar(Boolean show) {
        Animation animation;
        if (show) {

            BannerStats.reportSimple(this.shareUrl, this.titleText, 1);
            this.shareLayout.setVisibility(View.VISIBLE);

            this.rootView.requestFocus();

            animation = AnimationUtils.loadAnimation(AppState.application, R.anim.chat_giftbar_show);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    JSShareFragment.this.shareLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(AppState.application, R.anim.chat_giftbar_hide);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    JSShareFragment.this.shareLayout.setVisibility(View.GONE);
                }
            });
        }
        // Both animations run on rootView rather than on shareLayout, so the whole inflated view
        // is animated.
        this.rootView.startAnimation(animation);
    }

    public void onShareCallback(String shareType) {
    }

    /**
     * Only ids 100 and 101 are reported here, with status 1 for success and 0 for failure; any
     * other shareState is ignored.
     */
    @Override
    public void onResult(boolean result, int shareState) {

        if (shareState == 1) {
            shareToPlatform(callbackName, 100, result ? 1 : 0);
        }

        if (shareState == 2) {
            shareToPlatform(callbackName, 101, result ? 1 : 0);
        }
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        return videoData;
    }

    @Override
    public void recordWeatherShared(boolean shared) {
    }

    /**
     * Every selection is counted with stat action 2. Ids 100 and 101 are left to onResult, and
     * every other channel is reported to the page at once with status 2.
     */
    @Override
    public void onShareChannelSelected(int channel) {
        BannerStats.reportSimple(this.shareUrl, this.titleText, 2);
        if(channel != 100 && channel != 101) {
            shareToPlatform(callbackName, channel, 2);
        }
    }

    /**
     * Returns false if the JSON cannot be parsed or lacks url, content, image or callback, because
     * getString throws on a missing key. All keys are read before any field is written, so on
     * failure only the lazily created videoData and shareMgr change.
     */
    public boolean shareFromJson(String jsonStr) {
        boolean result = false;
        if (videoData == null) {
            videoData = new VideoDataInfo("");
        }
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, getLayoutResId());
        }
        try {

            JSONObject obj = new JSONObject(jsonStr);
            String shareTypes = obj.optString("shareTypes", "0");
            String shareUrl = obj.getString("url");
            String content = obj.getString("content");
            String shareImage = obj.getString("image");
            String cbInPageName = obj.getString("callback");

            // The image and URL go into videoData's proxy before reload(), and getVideoInfo2
            // returns this same object.
            videoData.proxy.access_videocapture(shareImage, 2);
            videoData.proxy.access_shareurl(shareUrl, 2);
            videoData.reload();

            shareContent = content;
            callbackName = cbInPageName;
            this.shareTypes = shareTypes;

            // shareLayout is found in onViewCreated, so a call before that passes null here.
            bindShareViews(this.shareLayout);
            result = true;

        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return result;
    }

    // Maps a share type sent by the web page to a share channel id
    public final int mapShareType(String webViewType) {
        // Codes outside "1" to "8" keep this 0 default, and loadShareItems keeps them only if
        // platforms has a channel under 0.
        int shareType = 0;
        switch (webViewType) {
            case "1":
                shareType = 100;
                break;

            case "2":
                shareType = 101;
                break;

            case "3":
                shareType = 106;
                break;

            case "4":
                shareType = 111;
                break;

            case "5":
                shareType = 109;
                break;

            case "6":
                shareType = 108;
                break;

            case "7":
                shareType = 103;
                break;

            case "8":
                shareType = 112;
                break;
        }
        return shareType;
    }


    /**
     * Turns the channel id into the platform name sent to the page. Channel 103 and any unlisted
     * id send an empty name, and 103 also hides the loading dialog. isSuccess is passed on
     * unchanged: 1 or 0 from onResult, 2 from onShareChannelSelected.
     */
    public final void shareToPlatform(String cbInPage, int sharechannel, final int isSuccess) {
        String shareit = "";
        switch (sharechannel) {

            case 100:
                shareit = "Facebook";
                break;
            case 101:
                shareit = "Twitter";
                break;
            case 106:
                shareit = "Instagram";
                break;
            case 110:
                shareit = "Pinterest";
                break;
            case 111:
                shareit = "Whatsapp";
                break;
            case 109:
                shareit = "Messenger";
                break;
            case 107:
                shareit = "Skype";
                break;
            case 105:
                shareit = "Snapchat";
                break;
            case 112:
                shareit = "Wechat";
                break;
            case 108:
                shareit = "Kik";
                break;
            case 119:
                shareit = "Sms";
                break;
            case 118:
                shareit = "Email";
                break;

            case 103:
                onShareStateChanged(false);
                break;
        }

        // Nothing reaches the page unless the host activity is an ActivityAct; otherwise the call
        // is dropped without notice.
        if (this.getActivity() instanceof ActivityAct) {
            ((ActivityAct) this.getActivity()).callJavascript(cbInPage, shareit, isSuccess);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (shareMgr != null) {
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager gets this fragment and the getLayoutResId value; onActivityResult and
        // onDestroy forward to it.
        this.shareMgr = new ShareMgr(this, getLayoutResId());

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // These two values are used only in the stat reports. shareFromJson reads "url" into a
            // local of the same name and does not overwrite this field.
            this.shareUrl = bundle.getString("url");
            this.titleText = bundle.getString("title_text");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused if the view is created again. A
        // "big_or_small" value of 1 picks the small layout; any other value, or no arguments,
        // picks the standard one.
        if (this.rootView == null) {
            int layoutID = R.layout.dialog_share_watch;
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                int typeID = bundle.getInt("big_or_small", 0);
                if (typeID == 1) {
                    layoutID = R.layout.dialog_share_watch_small;
                }
            }

            this.rootView = View.inflate(this.getActivity(), layoutID, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.shareLayout = view.findViewById(R.id.msharelayout);
    }

    @Override
    public void onDestroy() {
        // The manager is told that the host paused and back was pressed before the fragment is
        // destroyed.
        if (shareMgr != null) {
            shareMgr.onHostPause();
            shareMgr.onBackPressed();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any loading dialog still showing is hidden whenever the fragment resumes.
        this.onShareStateChanged(false);
    }

    @Override
    public void onShareStateChanged(boolean bShared) {
        // The LoadingView is created on first use. true shows its loading state only if it is not
        // already shown, and false hides it.
        if (loadingDialog6 == null) {
            loadingDialog6 = new LoadingView(getActivity());
        }
        if (bShared) {
            if (loadingDialog6 != null) {
                if (!loadingDialog6.shown) {
                    loadingDialog6.setState(1, R.string.photostrim_tag_str_loading);
                }
            }
        } else {
            loadingDialog6.hide();
        }
    }
}
