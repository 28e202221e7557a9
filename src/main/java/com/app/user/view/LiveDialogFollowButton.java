/*
 * Renders an icon-only follow button for dialogs: it inflates the dialog follow layout and keeps
 * the follow status as tags on the view and icon. Clicking toggles the status on page types other
 * than ANCHOR_CARD and AUDIENCE_HOST_CARD. setFollowStatus swaps only icon drawables. setPageType
 * just records the type that setFollowStatus and the click handler read, with no resizing or
 * background change.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.live.utils.CommonsSDK;
import com.joyinme.cheezlive.R;

public class LiveDialogFollowButton extends LinearLayout {

    public enum FollowStatus {
        FOLLOWING,
        NOT_FOLLOW,
    }

    public enum PageType {
        ANCHOR_PAGE,
        ANCHOR_CARD,
        AUDIENCE_HOST_CARD,
        LETTER_CHAT,
        RECOMMEND_CARD
    }

    public interface OnDialogFollowListener {
    }

    public Context context = null;
    public View followView = null;
    public ImageView followIcon = null;
    public OnDialogFollowListener followListener;
    public PageType pageType = PageType.ANCHOR_PAGE;

    public LiveDialogFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LiveDialogFollowButton(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * The initial icon is follow_new from the record library, while setFollowStatus(NOT_FOLLOW)
     * uses dialog_icon_follow instead.
     */
    public final void initView() {
        followView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_follow, null);
        followView.setTag(FollowStatus.NOT_FOLLOW);
        followIcon = (ImageView) followView.findViewById(R.id.img_follow);
        followIcon.setTag(FollowStatus.NOT_FOLLOW);
        followIcon.setImageResource(com.ralviria.recordlib.R.drawable.follow_new);

        addView(followView);
        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tag other than NOT_FOLLOW on followView leads to NOT_FOLLOW, so a FOLLOWING
                // tag flips back.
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

    /**
     * The click listener sits on the inner view, so forwarding lets setClickable(false) stop the
     * toggle; the null check covers calls made before initView assigns followView.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (followView != null) {
            followView.setClickable(clickable);
        }
    }

    public void setOnFollowButtonListener(OnDialogFollowListener l) {
    }

    /**
     * Changes tags and icon only; a null status matches neither branch and changes nothing.
     */
    public void setFollowStatus(FollowStatus status) {
        if (status == FollowStatus.NOT_FOLLOW) {
            followView.setTag(FollowStatus.NOT_FOLLOW);
            followIcon.setTag(FollowStatus.NOT_FOLLOW);
            followIcon.setImageResource(R.drawable.dialog_icon_follow);
        } else if (status == FollowStatus.FOLLOWING) {
            followView.setTag(FollowStatus.FOLLOWING);
            // The welvilio icon appears only when both conditions hold. It returns early so the
            // plain following icon is not set over it.
            if (pageType == PageType.AUDIENCE_HOST_CARD && CommonsSDK.isPrimaryProduct()) {    // 观众的弹窗页面
                followIcon.setTag(FollowStatus.FOLLOWING);
                followIcon.setImageResource(R.drawable.dialog_icon_welvilio);
                return;
            }
            followIcon.setTag(FollowStatus.FOLLOWING);
            followIcon.setImageResource(R.drawable.dialog_icon_following);
        }
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

}
