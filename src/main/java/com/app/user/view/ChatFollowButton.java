/*
 * Follow button that inflates a small icon-and-label layout and restyles it by page kind and
 * follow state. The inflated root's tag holds the current FollowStatus, and the click handler
 * reads it to toggle states through setFollowStatus. setPageType sets the size, text size and
 * not-followed background, while setFollowStatus sets tags, icon, text, background and visibility.
 * Because setPageType leaves the tags alone, calling setFollowStatus after it keeps the look
 * matched to the state. Clicks on the two card types do not toggle.
 */
package com.app.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;

import com.app.chatview.R;

/**
 *　Description：　关注按钮控件
 */

public class ChatFollowButton extends LinearLayout {

    public interface OnFollowButtonListener {

    }

    /**
     * Its tag carries the state that the click handler reads.
     */
    public View rootView = null;

    public ImageView iconView = null;

    public TextView statusText = null;

    /**
     * Chooses backgrounds, sizes and whether clicks toggle. Both constructors start it at
     * ANCHOR_PAGE.
     */
    public PageType pageType;


    public void setOnFollowButtonListener(OnFollowButtonListener onFollowButtonListener) {
    }

    public OnFollowButtonListener onFollowButtonListener;
    public Context                context = null;

    public ChatFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pageType = PageType.ANCHOR_PAGE;
        this.context = context;
        initViews();
    }

    public ChatFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.pageType = PageType.ANCHOR_PAGE;
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // Inflated without a parent, so the layout's own root params are not applied. addView
        // gives it this LinearLayout's defaults until setPageType sets new ones.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_follow, null);
        // All three views start tagged NOT_FOLLOW with the follow label, matching the unfollowed
        // look.
        rootView.setTag(FollowStatus.NOT_FOLLOW);
        iconView = (ImageView) rootView.findViewById(R.id.img_follow);
        iconView.setTag(FollowStatus.NOT_FOLLOW);
        iconView.setImageResource(R.drawable.follow_new);
        statusText = (TextView) rootView.findViewById(R.id.txt_follow_status);
        statusText.setTag(FollowStatus.NOT_FOLLOW);
        statusText.setText(R.string.anchor_follow);
        statusText.setTextColor(Color.parseColor("#99FFFFFF"));

        addView(rootView);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //对于本视图来说： 如果是在模特，主播卡片上关注只能关注
                if (pageType == PageType.ANCHOR_CARD || pageType == PageType.AUDIENCE_HOST_CARD) {
                    // 这里不处理
                } else {
                    // Any tag other than NOT_FOLLOW, including a missing tag, toggles to
                    // NOT_FOLLOW.
                    if (rootView != null &&
                            (rootView.getTag() instanceof FollowStatus) &&
                            (((FollowStatus) rootView.getTag()) == FollowStatus.NOT_FOLLOW)) {
                        setFollowStatus(FollowStatus.FOLLOWING);
                    } else {
                        setFollowStatus(FollowStatus.NOT_FOLLOW);
                    }
                }
                if (onFollowButtonListener != null) {
                }
            }
        });
    }

    /**
     * 设置关注状态，关注状态为：FOLLOWING（已关注） 与  NOT_FOLLOW（未关注）
     */
    public void setFollowStatus(FollowStatus followStatus) {
        // The unfollowed state shows the whole button but hides the icon, leaving only the follow
        // label.
        if (followStatus == FollowStatus.NOT_FOLLOW) {
            this.setVisibility(View.VISIBLE);
            rootView.setTag(FollowStatus.NOT_FOLLOW);
            // Backgrounds come in a page style and a dialog style; every PageType value other than
            // ANCHOR_PAGE takes the dialog style.
            if (pageType == PageType.ANCHOR_PAGE) {
                rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_page);
            } else if (pageType == PageType.ANCHOR_CARD
                    || pageType == PageType.AUDIENCE_HOST_CARD
                    || pageType == PageType.LETTER_CHAT
                    || pageType == PageType.RECOMMEND_CARD) {
                rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);
            }
            iconView.setTag(FollowStatus.NOT_FOLLOW);
            iconView.setImageResource(R.drawable.follow_new);
            iconView.setAlpha(1f);
            iconView.setVisibility(GONE);
            statusText.setTag(FollowStatus.NOT_FOLLOW);
            statusText.setText(R.string.anchor_follow);
            statusText.setTextColor(getResources().getColor(R.color.chat_msg_text_color));
        } else if (followStatus == FollowStatus.FOLLOWING) {
            rootView.setTag(FollowStatus.FOLLOWING);
            // The host card shows an entry icon and label instead of the following ones.
            if (pageType == PageType.AUDIENCE_HOST_CARD) {
                iconView.setAlpha(1f);
                statusText.setTextColor(Color.parseColor("#FFFFFFFF"));
                rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);
                iconView.setTag(FollowStatus.FOLLOWING);
                iconView.setImageResource(R.drawable.welvilio_entry_white);
                statusText.setTag(FollowStatus.FOLLOWING);
                statusText.setText(R.string.welvilio_entry);
            } else {
                // ANCHOR_PAGE dims the icon to 0.6 alpha. AUDIENCE_HOST_CARD is handled above, so
                // it never reaches this branch.
                if (pageType == PageType.ANCHOR_PAGE) {
                    iconView.setAlpha(0.6f);
                    statusText.setTextColor(Color.parseColor("#99FFFFFF"));
                    rootView.setBackgroundResource(R.drawable.bg_btn_following_anchor_page);
                } else if (pageType == PageType.ANCHOR_CARD || pageType == PageType.LETTER_CHAT || pageType == PageType.RECOMMEND_CARD) {
                    iconView.setAlpha(1f);
                    statusText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    rootView.setBackgroundResource(R.drawable.bg_btn_following_anchor_dialog);
                }
                iconView.setTag(FollowStatus.FOLLOWING);
                iconView.setImageResource(R.drawable.icon_following);
                statusText.setTag(FollowStatus.FOLLOWING);
                statusText.setText(R.string.following);
            }
            // Every page type hides the button once it is followed, so the styling above shows
            // only if a caller makes the button visible again.
            this.setVisibility(GONE);
        }
    }

    /**
     * 设置页面类型；不同页面按钮ui不同；
     */
    public void setPageType(PageType pageType) {
        // Resets the background to the not-followed style without changing the tags; call
        // setFollowStatus afterwards to bring back the followed look.
        this.pageType = pageType;

        if (this.pageType == PageType.ANCHOR_PAGE
                || this.pageType == PageType.LETTER_CHAT
                || this.pageType == PageType.RECOMMEND_CARD) {
            // Full width. Pages get 36 dp height, 82 dp minimum width and 14 sp
            // text. Cards get 40 dp, 125 dp and 16 sp.
            rootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dp2px(36f)));
            rootView.setMinimumWidth(ScreenUtils2.dp2px(82f));
            rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_page);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (this.pageType == PageType.ANCHOR_CARD || this.pageType == PageType.AUDIENCE_HOST_CARD) {
            // Anchor cards and host cards share this size, and they are also the two types whose
            // clicks do not toggle.
            rootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dp2px(40f)));
            rootView.setMinimumWidth(ScreenUtils2.dp2px(125f));
            rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }


    /**
     * @ClassName: FollowStatus
     * @Desctiption: 关注按钮状态
     */
    public enum FollowStatus {
        /**
         * Values are stored as view tags rather than in a field; the root view's tag carries the
         * current one.
         */
        FOLLOWING,
        NOT_FOLLOW
    }

    /**
     * @ClassName: PageType
     * @Desctiption: 页面类型，不同页面按钮ui不同
     */
    public enum PageType {
        ANCHOR_PAGE,         //主播页面
        ANCHOR_CARD,             // 主播卡片
        AUDIENCE_HOST_CARD,      // 观众点击主播出现的弹窗
        LETTER_CHAT,             // 聊天界面
        RECOMMEND_CARD          // 推荐主播卡片
    }

}
