/*
 * Builds a styled chat line whose placeholder words are replaced by inline images, with an
 * optional button text and background for the same row. The int constructor picks the content by
 * type through getDataByType, which fills mResourceIds, mBtnText and mBtnResource as it goes. The
 * other constructor takes a ready SpannableString and leaves those fields empty.
 * getLeaderBoardNewUrl is a standalone helper that assembles a leaderboard page URL from the
 * playing video's info.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;

import app.api.UserSession;
import app.share.WeakImageSpan;
import app.context.AppState;
import app.share.ShareSwitches;
import app.share.ShareUrls;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.live.immsgmodel.AbsBaseMsgContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类提供展现方式（即span的样子）
 */
@SuppressLint("ParcelCreator")
public class SpanTextMsgContent extends AbsBaseMsgContent {

    public static final int TYPE_RULES = 1;
    public SpannableString text;
    public int type = 0; //类型

    /**
     * Image resources matched by index to textspans: entry i replaces the placeholder
     * textspans[i].
     */
    public List<Integer> mResourceIds = new ArrayList<>();

    public String mBtnText = "";
    public int mBtnResource = 0;

    /**
     * Placeholder words passed into the formatted resource text and then found there with indexOf.
     */
    public static final String[] textspans = {"textspan1", "textspan2"};

    /**
     * 统一转换成本类所支持的展现方式（即span的样子）
     *
     * @param type
     */
    public SpanTextMsgContent(int type) {
        this.type = type;
        // mResourceIds is still empty here because field initializers run first, so getDataByType
        // adds to a fresh list.
        this.text = getDataByType();
    }

    /**
     * 如果外部可以直接提供SpannableString，请使用此方式
     *
     * @param string
     * @param type
     */
    public SpanTextMsgContent(SpannableString string, int type) {
        this.text = string;
        this.type = type;
    }

    public SpannableString getContent() {
        return text;
    }

    public String getBtnText() {
        return mBtnText;
    }

    public int getType() {
        return this.type;
    }

    public int getBtnResource() {
        return mBtnResource;
    }

    private SpannableString getDataByType() {
        String string = "";
        switch (this.type) {
            // Only this type yields content. Any other type gives an empty string with no spans
            // and no button.
            case TYPE_RULES:
                string = AppState.application.getString(R.string.text_newuser_msg, textspans[0], textspans[1]);
                mResourceIds.add(R.drawable.ic_new_user);
                mResourceIds.add(R.drawable.icon_newuser_gift_msg);
                mBtnResource = R.drawable.icon_rect_white;
                mBtnText = AppState.application.getString(R.string.text_newuser_msg_btn);
                break;
            default:
                break;
        }
        SpannableString ss = new SpannableString(string);
        // There must be no more resource ids than placeholders, and the formatted text must
        // contain each placeholder for pos to point at it. Each placeholder's characters are then
        // covered by an image span aligned to the baseline.
        for (int i = 0; i < mResourceIds.size(); i++) {
            int pos = string.indexOf(textspans[i]);
            Bitmap bitmap = BitmapFactory.decodeResource(AppState.application.getResources(), mResourceIds.get(i));
            // 用图片span替换占位文本
            ss.setSpan(new WeakImageSpan(AppState.application.getApplicationContext(), bitmap, DynamicDrawableSpan.ALIGN_BASELINE),
                    pos, pos + textspans[i].length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static String getLeaderBoardNewUrl(VideoDataInfo playVideoInfo) {
        // A null video info yields an empty string instead of a URL.
        if (null == playVideoInfo) {
            return "";
        }
        StringBuilder sb = new StringBuilder(ShareUrls.getServerHost())
                .append("/app/liverank/dist/index.html?");
        // tab and nowind are fixed values. host=test is added only when ShareSwitches.enabled is
        // true.
        sb.append("tab=2" + "&nowind=0");

        if (ShareSwitches.enabled) {
            sb.append("&host=test");
        }

        // Values are appended as given, in the order vuid, vid, country_code.
        sb.append("&vuid=").append(playVideoInfo.getUserId())
                .append("&vid=").append(playVideoInfo.getVid())
                .append("&country_code=").append(UserSession.AccountManagerHolder.getAccount().countryCode);
        return sb.toString();
    }

}
