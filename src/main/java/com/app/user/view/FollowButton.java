/*
 * Renders a follow button, an inflated icon-and-text view, whose look depends on a follow status
 * and a page type. The current status is stored as an enum tag on the inflated view, the icon and
 * the text. The click handler reads the view's tag to toggle between the two states.
 * setFollowStatus paints background, icon, text and alpha according to pageType. setPageType
 * resizes the inner view and always applies the not-followed background without touching icon or
 * text, so it should run before setFollowStatus for the two to agree.
 */
package com.app.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;

import com.joyinme.cheezlive.R;

public class FollowButton extends LinearLayout {

    /**
     * Values are stored as view tags and compared with ==, which holds because each enum constant
     * is a single instance.
     */
    public enum FollowStatus {
        FOLLOWING,
        NOT_FOLLOW,
    }

    /**
     * Selects size group and drawables; ANCHOR_CARD and AUDIENCE_HOST_CARD also disable the toggle
     * on click.
     */
    public enum PageType {
        ANCHOR_PAGE,
        ANCHOR_CARD,
        AUDIENCE_HOST_CARD,
        LETTER_CHAT,
        RECOMMEND_CARD
    }

    public interface OnFollowListener {
    }

    /**
     * Assigned by each constructor before initView, which inflates with it.
     */
    public Context context = null;
    public View followView = null;
    public ImageView followIcon = null;
    public TextView followText = null;
    public OnFollowListener followListener;
    public PageType pageType = PageType.ANCHOR_PAGE;

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FollowButton(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Builds the initial NOT_FOLLOW state: tags, follow_new icon and anchor_follow text. No
     * background is set here, and the text colour differs from the one setFollowStatus(NOT_FOLLOW)
     * applies.
     */
    public final void initView() {
        // Inflated with a null parent, so the layout's root params are dropped and addView below
        // gives it default LinearLayout params.
        followView = LayoutInflater.from(context).inflate(R.layout.layout_follow, null);
        followView.setTag(FollowStatus.NOT_FOLLOW);
        followIcon = (ImageView) followView.findViewById(R.id.img_follow);
        followIcon.setTag(FollowStatus.NOT_FOLLOW);
        followIcon.setImageResource(com.ralviria.recordlib.R.drawable.follow_new);
        followText = (TextView) followView.findViewById(R.id.txt_follow_status);
        followText.setTag(FollowStatus.NOT_FOLLOW);
        followText.setText(R.string.anchor_follow);
        followText.setTextColor(Color.parseColor("#FF171717"));

        addView(followView);
        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the other three page types toggle. Any tag other than NOT_FOLLOW, including
                // null, leads to NOT_FOLLOW; for example a FOLLOWING tag becomes NOT_FOLLOW and
                // the reverse.
                if (pageType != PageType.ANCHOR_CARD &&
                        pageType != PageType.AUDIENCE_HOST_CARD) {    // 弹窗页面中主播点击后不变样式
                    if ((followView != null) && (followView.getTag() instanceof FollowStatus)
                            && (followView.getTag() == FollowStatus.NOT_FOLLOW)) {
                        setFollowStatus(FollowStatus.FOLLOWING);
                    } else {
                        setFollowStatus(FollowStatus.NOT_FOLLOW);
                    }
                }
                if (followListener == null) {
                    return;
                }
            }
        });
    }

    public void setOnFollowButtonListener(OnFollowListener l) {
    }

    /**
     * A null status matches neither branch and changes nothing.
     */
    public void setFollowStatus(FollowStatus status) {
        if (status == FollowStatus.NOT_FOLLOW) {
            followView.setTag(FollowStatus.NOT_FOLLOW);
            // ANCHOR_PAGE gets the page drawable, and each of the other four types gets the dialog
            // drawable.
            if (pageType == PageType.ANCHOR_PAGE) {
                followView.setBackgroundResource(com.ralviria.recordlib.R.drawable.bg_btn_not_follow_anchor_page);
            } else if (pageType == PageType.ANCHOR_CARD || pageType == PageType.AUDIENCE_HOST_CARD
                    || pageType == PageType.LETTER_CHAT || pageType == PageType.RECOMMEND_CARD) {
                followView.setBackgroundResource(com.ralviria.recordlib.R.drawable.bg_btn_not_follow_anchor_dialog);
            }
            followIcon.setTag(FollowStatus.NOT_FOLLOW);
            followIcon.setImageResource(com.ralviria.recordlib.R.drawable.follow_new);
            // Restores full opacity, because FOLLOWING on ANCHOR_PAGE dims the icon to 0.6.
            followIcon.setAlpha(1f);
            followText.setTag(FollowStatus.NOT_FOLLOW);
            followText.setText(R.string.anchor_follow);
            followText.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else if (status == FollowStatus.FOLLOWING) {
            followView.setTag(FollowStatus.FOLLOWING);
            // Only ANCHOR_PAGE dims the icon and uses a distinct text colour for the followed
            // state.
            if (pageType == PageType.ANCHOR_PAGE) {
                followIcon.setAlpha(0.6f);
                followText.setTextColor(Color.parseColor("#99FFFFFF"));
                followView.setBackgroundResource(com.ralviria.recordlib.R.drawable.bg_btn_following_anchor_page);
            } else if (pageType == PageType.ANCHOR_CARD || pageType == PageType.LETTER_CHAT
                    || pageType == PageType.RECOMMEND_CARD) {
                followIcon.setAlpha(1f);
                followText.setTextColor(Color.parseColor("#FFFFFFFF"));
                followView.setBackgroundResource(com.ralviria.recordlib.R.drawable.bg_btn_following_anchor_dialog);
            } else if (pageType == PageType.AUDIENCE_HOST_CARD) {    // 观众的弹窗页面
                followIcon.setAlpha(1f);
                followText.setTextColor(Color.parseColor("#FFFFFFFF"));
                followView.setBackgroundResource(com.ralviria.recordlib.R.drawable.bg_btn_not_follow_anchor_dialog);
                followIcon.setTag(FollowStatus.FOLLOWING);
                followIcon.setImageResource(com.ralviria.recordlib.R.drawable.welvilio_entry_white);
                followText.setTag(FollowStatus.FOLLOWING);
                followText.setText(R.string.welvilio_entry);
                return;
            }

            // Shared tail for ANCHOR_PAGE, ANCHOR_CARD, LETTER_CHAT and RECOMMEND_CARD.
            followIcon.setTag(FollowStatus.FOLLOWING);
            followIcon.setImageResource(com.ralviria.recordlib.R.drawable.icon_following);
            followText.setTag(FollowStatus.FOLLOWING);
            followText.setText(R.string.following);
        }
    }

    /**
     * Two size groups: page-like types get a 36dp height, 104dp minimum width and 14sp text. The
     * two card types get 40dp, 125dp and 16sp. Both use full parent width and reset the background
     * to the not-followed drawable, whatever the current tag.
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
        if (this.pageType == PageType.ANCHOR_PAGE || this.pageType == PageType.LETTER_CHAT
                || this.pageType == PageType.RECOMMEND_CARD) {
            followView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(36)));
            followView.setMinimumWidth(ScreenUtils2.dpToPx(104));
            followView.setBackgroundResource(com.ralviria.recordlib.R.drawable.bg_btn_not_follow_anchor_page);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (this.pageType == PageType.ANCHOR_CARD || this.pageType == PageType.AUDIENCE_HOST_CARD) {
            followView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(40)));
            followView.setMinimumWidth(ScreenUtils2.dpToPx(125));
            followView.setBackgroundResource(com.ralviria.recordlib.R.drawable.bg_btn_not_follow_anchor_dialog);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

}
