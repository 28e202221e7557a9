/*
 * Builds a composite avatar by inflating a layout that holds a round icon image, a ring image, a
 * small badge image, and background and top views that start hidden. Child sizes are fixed
 * fractions of headWidth, which is read from the headwidth styleable attribute at construction.
 * updateLevel later loads the icon and badge images and resizes both from that same width.
 */
package com.app.user.bag.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;

public class LevelHeadView extends FrameLayout {

    public View rootView=null;
    public RoundImageView iconView=null;
    public View bgView=null;
    public ImageView topView=null;
    public LowMemImageView verView=null;
    public LowMemImageView ringView;

    /**
     * Pixel width of the whole head. It stays 0 until the headwidth attribute is read, and every
     * child size scales from it.
     */
    public int headWidth=0;

    public Context context=null;

    public final void initView(AttributeSet attr){
        // Inflated without a parent, so the layout root's own layout_ attributes are ignored, and
        // addView below gives it default FrameLayout params.
        rootView=LayoutInflater.from(context).inflate(R.layout.layout_levelhead,null);
        bgView=rootView.findViewById(R.id.level_head_bg);
        FrescoImageWarpper frontbg=rootView.findViewById(R.id.level_head_front_bg);
        iconView=rootView.findViewById(R.id.level_head_icon);
        ringView = rootView.findViewById(R.id.level_head_ring);
        topView=rootView.findViewById(R.id.level_head_top);
        verView=rootView.findViewById(R.id.level_head_ver);
        // Start state: only the icon is visible. The badge appears once updateLevel gets a
        // non-empty badge URL.
        bgView.setVisibility(GONE);
        topView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        verView.setVisibility(GONE);

        if (headWidth>0) {
            ViewGroup.LayoutParams lpi = iconView.getLayoutParams();
            lpi.width = (int) (headWidth * 0.8f);
            lpi.height = (int) (headWidth * 0.8f);

            ViewGroup.LayoutParams lpv =verView.getLayoutParams();
            lpv.width =(int)(headWidth*0.2f);
            lpv.height =(int)(headWidth*0.2f);

            ViewGroup.LayoutParams lp = ringView.getLayoutParams();
            lp.width = (int) (headWidth * 0.8f);
            lp.height = (int) (headWidth * 0.8f);

        }

        addView(rootView);


        // No attribute set is passed by the one-argument constructor, so no sizes are applied here
        // in that case. If the headwidth attribute is absent, its default of 0 makes the icon,
        // badge and ring 0 px wide.
        if (attr!=null){
            TypedArray arry=context.obtainStyledAttributes(attr,R.styleable.levelhead);
            headWidth = arry.getDimensionPixelSize(R.styleable.levelhead_headwidth, 0);
            if (iconView != null) {
                ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                // Example: a headwidth of 100 px gives an 80 px icon, a 20 px badge and, below, a
                // 90 px ring.
                lp.width = lp.height = (int) (headWidth * 0.8f);
            }
            if (verView != null) {
                ViewGroup.LayoutParams lp = verView.getLayoutParams();
                lp.width = lp.height = (int) (headWidth * 0.2f);
            }
            ViewGroup.LayoutParams lp = ringView.getLayoutParams();
            lp.width = lp.height = (int) (headWidth * 0.9f);

            arry.recycle();
        }
    }
    public LevelHeadView(Context context) {
        super(context);
        this.context=context;
        initView(null);
    }
    public LevelHeadView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        this.context=context;
        initView(attr);

    }
    public LevelHeadView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context=context;
        initView(attr);
    }

    /**
     * A transparent call shrinks the icon to 80% of headWidth; otherwise the icon fills the full
     * width, so with headWidth 100 it is 80 or 100 px.
     */
    public void updateLevel(String url,int level,boolean transparent,String badgeUrl){
        if(transparent){
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            lp.width = (int) (headWidth * 0.8f);
            lp.height = (int) (headWidth * 0.8f);
        }else {
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            lp.width = (int) (headWidth * 1.0f);
            lp.height = (int) (headWidth * 1.0f);
        }
        iconView.setVisibility(VISIBLE);
        iconView.loadImageSized(url,level);
        // A null or empty badge URL hides the badge and leaves its earlier size and margins as
        // they were.
        if (TextUtils.isEmpty(badgeUrl)){
            verView.setVisibility(GONE);
        }else {
            verView.setVisibility(VISIBLE);
            // This cast needs the badge's parent in the inflated layout to be a FrameLayout, or it
            // throws ClassCastException.
            LayoutParams lp= (LayoutParams) verView.getLayoutParams();
            lp.width=(int)(headWidth*0.2f);
            lp.height=(int)(headWidth*0.2f);
            // With headWidth 100 the badge is 20x20 px, lifted 15 px from the bottom and inset 10
            // px from the end edge.
            lp.bottomMargin=(int)(headWidth*0.15f);
            lp.setMarginEnd((int) (headWidth*0.1f));
            verView.loadImage(badgeUrl,0);
        }
    }
}
