/*
 * Shows up to three overlapping avatar images of users from a VideoDataInfo list inside an
 * inflated RelativeLayout, and links itself to a FeatureGameBanner. setBanner registers an
 * IndicatorBannerCallback built around this view as the banner's listener, and setData fills the
 * avatars from the list. Avatars are looked up through getAvatarView, which counts back from the
 * last child of imageRoot, so avatar 0 is the last child. setData first restores each avatar's
 * translation, margin, child order and visibility, so every call starts from the same layout
 * whatever state earlier code left.
 */
package com.app.widget.banner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.LocaleInfo;
import app.net.callback.ScreenUtils2;
import app.widget.avatarbanner.IndicatorBannerCallback;

import com.app.homepage.R;
import com.app.live.activity.VideoDataInfo;
import com.app.widget.gamebanner.FeatureGameBanner;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AvatarIndicator extends FrameLayout {
    /**
     * Filled by initView from layout_indicator_avatar; every avatar lookup reads its children.
     */
    public RelativeLayout imageRoot;

    public ValueAnimator animator;
    /**
     * Used as left margin for the two other avatars in setData, and as right margin for avatar 0
     * in RTL layouts.
     */
    public int margin = ScreenUtils2.dpToPx(10.0F);//每个头像间的间距

    /**
     * setData stores the caller's list itself; a null or empty list keeps the previous one.
     */
    public List<VideoDataInfo> data = new ArrayList<>();
    public FeatureGameBanner.IndicatorListener listener;

    public AvatarIndicator(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AvatarIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AvatarIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_indicator_avatar, this);
        imageRoot = (RelativeLayout) findViewById(R.id.image_root);
    }


    /**
     * A null banner is ignored and leaves listener unchanged.
     */
    public void setBanner(FeatureGameBanner banner) {
        if (banner != null) {
            listener = new IndicatorBannerCallback(this);
            banner.setListener(listener);
        }
    }

    /**
     * Null or empty data changes nothing, neither the views nor the stored list.
     */
    public void setData(List<VideoDataInfo> data) {
        if (data != null && !data.isEmpty()) {
            //重置每个头像的位移、间距和可见性
            if (imageRoot != null) {
                int childCount = imageRoot.getChildCount();
                // With three children this is avatar 0: it gets no margin, and each of the three
                // views is removed and added back at a fixed index (2, 1, then 0), which puts the
                // child order that getAvatarView depends on back in place.
                SimpleDraweeView view2 = (SimpleDraweeView) imageRoot.getChildAt(childCount - 1);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
                view2.setTranslationX(0);
                imageRoot.removeView(view2);
                params2.setMargins(0, 0, 0, 0);
                view2.setLayoutParams(params2);
                imageRoot.addView(view2, 2);
                view2.setVisibility(VISIBLE);

                SimpleDraweeView view1 = (SimpleDraweeView) imageRoot.getChildAt(childCount - 2);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) view1.getLayoutParams();
                view1.setTranslationX(0);
                imageRoot.removeView(view1);
                params1.setMargins(margin, 0, 0, 0);
                view1.setLayoutParams(params1);
                imageRoot.addView(view1, 1);
                view1.setVisibility(VISIBLE);

                SimpleDraweeView view0 = (SimpleDraweeView) imageRoot.getChildAt(0);
                RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) view0.getLayoutParams();
                view0.setTranslationX(0);
                imageRoot.removeView(view0);
                params0.setMargins(margin, 0, 0, 0);
                view0.setLayoutParams(params0);
                imageRoot.addView(view0, 0);
                view0.setVisibility(VISIBLE);
            }

            this.data = data;
            // One user: only avatar 0 shows a face; the other two are INVISIBLE, so they are
            // hidden but still take up space.
            if (this.data.size() == 1) {
                for (int i = 0; i < 3; i++) {
                    SimpleDraweeView view = getAvatarView(i);
                    if (view != null) {
                        if (i > 0) {
                            view.setVisibility(INVISIBLE);
                        } else {
                            view.setImageURI(this.data.get(0).getUserFace(), 0);
                        }
                    }
                }
            } else if (this.data.size() == 2) {
                SimpleDraweeView view0 = getAvatarView(0);
                if (view0 != null) {
                    view0.setImageURI(this.data.get(0).getUserFace(), 0);
                }

                SimpleDraweeView view1 = getAvatarView(1);
                if (view1 != null) {
                    view1.setImageURI(this.data.get(1).getUserFace(), 0);
                }

                SimpleDraweeView view2 = getAvatarView(2);
                if (view2 != null) {
                    view2.setImageURI(this.data.get(0).getUserFace(), 0);
                }
            } else {
                // Three or more users: the break caps the loop at indices 0 to 2, so from a list
                // of 5 only the first three faces appear.
                for (int i = 0; i < this.data.size(); i++) {
                    if (i > 2) {
                        break;
                    }
                    SimpleDraweeView view = getAvatarView(i);
                    if (view != null) {
                        view.setImageURI(this.data.get(i).getUserFace(), 0);
                    }
                }
            }

            //第一个头像设置右间距
            SimpleDraweeView view = getAvatarView(0);
            // Fresh LayoutParams start with zero margins, so the check always passes. Only in RTL
            // layouts does avatar 0 get these 47dp square params with a right margin, replacing
            // the params from the reset.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils2.dpToPx(47.0F), ScreenUtils2.dpToPx(47.0F));
            if (params.leftMargin == 0 && params.rightMargin == 0) {
                params.rightMargin = margin;
                if (view != null && LocaleInfo.isRtlLayout()) {
                    view.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Index 0 maps to the last child, 1 to the one before it, and 2 to the one before that. The
     * result is null before imageRoot is set, or when getChildAt gets an index out of range, so
     * callers check for null.
     */
    public final SimpleDraweeView getAvatarView(int index) {
        if (imageRoot != null) {
            return (SimpleDraweeView) imageRoot.getChildAt(imageRoot.getChildCount() - 1 - index);
        }
        return null;
    }

}
