/*
 * Builds a title bar from an inflated layout in which the root, the back frame, the menu frame and
 * the contact icon all send clicks to one onClick. That method maps the clicked view to a
 * TYPE_COMPONENT_* byte and passes it to the registered ComponentClickListener. Callers chain
 * addBack, addMenu, addTitleText or addCenterTitle, and each one creates a view in code, adds it
 * to its frame or to centerLayout, and makes that container visible. setTitleText later finds the
 * title view by its id inside centerLayout, so it works only after one of the title adders has
 * run. setCustomStyle switches the bar background between a drawable and a solid color.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;

import com.app.view.AutoRtlImageView;
import com.ralviria.recordlib.R;

/**
 * 自定义的Title
 **/

public class ActCustomTitleLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Codes passed to ComponentClickListener to say which part was tapped; ROOT stands for the
     * whole bar.
     */
    public static final byte TYPE_COMPONENT_ROOT = 1, TYPE_COMPONENT_BACK = 2, TYPE_COMPONENT_MENU = 3
        , TYPE_COMPONENT_CONTACT = 4;
    /**
     * The only values setCustomStyle accepts; it ignores any other byte.
     */
    public static final byte STYLE_SHINE_RED = 0, STYLE_SHINE_WHITE = 1;

    /**
     * Starts as STYLE_SHINE_RED even though the constructor applies no background, so a first call
     * to setCustomStyle(STYLE_SHINE_RED) returns early and sets nothing.
     */
    public byte style = STYLE_SHINE_RED;

    public RelativeLayout titleLayout, centerLayout;
    public FrameLayout backFrame;
    public FrameLayout menuFrame;
    public ImageView contactView;
    public ComponentClickListener componentClickListener;
    public boolean titleBold;
    /**
     * Read by setCustomStyle for STYLE_SHINE_RED. A value of 0 means unset and is replaced by the
     * parsed default color the first time that style is applied, so a custom color must be stored
     * here before switching styles.
     */
    public int backgroundColor; // 自定义背景颜色

    public ActCustomTitleLayout(Context context) {
        this(context, null);
    }

    public ActCustomTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActCustomTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the findViewById lookups below search the inflated
        // children; each cast assumes the layout declares that id with that type.
        LayoutInflater.from(context).inflate(com.joyinme.cheezlive.R.layout.shine_act_custom_title_layout, this);
        titleLayout = (RelativeLayout) findViewById(com.joyinme.cheezlive.R.id.custom_title_layout);
        titleLayout.setOnClickListener(this);
        backFrame = (FrameLayout) findViewById(com.joyinme.cheezlive.R.id.custom_title_back_frame);
        backFrame.setOnClickListener(this);
        menuFrame = (FrameLayout) findViewById(com.joyinme.cheezlive.R.id.custom_title_menu_frame);
        menuFrame.setOnClickListener(this);
        contactView = (ImageView) findViewById(com.joyinme.cheezlive.R.id.custom_title_contact);
        contactView.setOnClickListener(this);

        // centerLayout only serves as the container for the title view added by setupTitleText or
        // setupCenterTitleText.
        centerLayout = (RelativeLayout) findViewById(com.joyinme.cheezlive.R.id.custom_title_center_layout);
    }

    //region -------------------------------------- 点击事件 ---------------------------------------
    @Override
    public void onClick(View view) {
        // When no listener is registered, taps on all four parts are dropped.
        if (componentClickListener == null) {
            return;
        }
        switch (view.getId()) {
            case com.joyinme.cheezlive.R.id.custom_title_layout:
                // Passes this whole title bar, not titleLayout, as the view for a root tap.
                componentClickListener.onComponentClick(this, TYPE_COMPONENT_ROOT);
                break;
            case com.joyinme.cheezlive.R.id.custom_title_back_frame:
                componentClickListener.onComponentClick(backFrame, TYPE_COMPONENT_BACK);
                break;
            case com.joyinme.cheezlive.R.id.custom_title_menu_frame:
                componentClickListener.onComponentClick(menuFrame, TYPE_COMPONENT_MENU);
                break;
            case com.joyinme.cheezlive.R.id.custom_title_contact:
                componentClickListener.onComponentClick(contactView, TYPE_COMPONENT_CONTACT);
                break;
            default:
                break;
        }
    }
    //endregion

    //region -------------------------------------- 切换样式 ---------------------------------------

    public void setCustomStyle(byte style) {
        // Returning early stops repeated calls with the current style from resetting the
        // background.
        if (this.style == style) {
            return;
        }
        switch (style) {
            case STYLE_SHINE_WHITE:
                titleLayout.setBackgroundResource(com.joyinme.cheezlive.R.drawable.icon_detail_title_bg2);
                break;
            case STYLE_SHINE_RED:
                // Example: if backgroundColor is still 0, the first switch to red stores the
                // parsed default, and later switches reuse the stored value.
                if (backgroundColor == 0) {
                    backgroundColor = Color.parseColor("#ff7129");
                }
                titleLayout.setBackgroundColor(backgroundColor);
                break;
            default:
                // An unknown style byte returns before this.style is updated, so getStyle keeps
                // reporting the previous style.
                return;
        }
        this.style = style;
    }

    public final byte getStyle() {
        return style;
    }
    //endregion

    //region ---------------------------------------- 标题 -----------------------------------------

    public final void setOnComponentClicked(ComponentClickListener l) {
        this.componentClickListener = l;
    }

    public final ActCustomTitleLayout addMenu() {
        setupMenuView(getContext());
        return this;
    }

    public final ActCustomTitleLayout addBack() {
        setupTitleBack(getContext());
        return this;
    }

    public final ActCustomTitleLayout addTitleText() {
        setupTitleText(getContext());
        return this;
    }

    public final ActCustomTitleLayout addCenterTitle() {
        setupCenterTitleText(getContext());
        return this;
    }

    public final void setTitleText(String title) {
        // Finds the view created by setupTitleText or setupCenterTitleText; if neither has run,
        // findViewById returns null and the calls below throw.
        TextView tv = (TextView) centerLayout.findViewById(com.joyinme.cheezlive.R.id.shine_act_custom_title_tv);
        tv.setTextColor(Color.parseColor("#28292E"));
        // Overrides the size 24 set when the view was created, so any title set through this
        // method shows at 16 sp.
        tv.setTextSize(16);
        if (title == null) {
            tv.setText("");
        } else {
            tv.setText(title);
        }
    }

    public final void setTitleTextBold(boolean bold) {
        // Only createTitleView reads this flag, so it must be set before addTitleText; the
        // centered title is never made bold.
        this.titleBold = bold;
    }

    public final void setupTitleText(Context context) {
        View view = createTitleView(context);
        // Both title adders give their view this same id, which is the id setTitleText searches
        // for. Each call adds another view, and nothing removes earlier ones.
        view.setId(com.joyinme.cheezlive.R.id.shine_act_custom_title_tv);
        ViewGroup.LayoutParams params = createTitleLayoutParams(context);
        centerLayout.addView(view, params);
        centerLayout.setVisibility(VISIBLE);
    }

    public final void setupCenterTitleText(Context context) {
        View view = createCenterTitleView(context);
        view.setId(com.joyinme.cheezlive.R.id.shine_act_custom_title_tv);
        ViewGroup.LayoutParams params = createCenterLayoutParams();
        centerLayout.addView(view, params);
        centerLayout.setVisibility(VISIBLE);
    }

    public View createTitleView(Context context) {
        TextView tv = new TextView(context);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.parseColor("#28292E"));
        tv.setTextSize(24);
        if (titleBold) {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // These pixel margins are replaced when setupTitleText adds the view with the params from
        // createTitleLayoutParams.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 0, 0, 0);
        params.setMarginStart(30);
        params.setMarginEnd(0);
        tv.setLayoutParams(params);
        return tv;
    }

    public View createCenterTitleView(Context context) {
        TextView tv = new TextView(context);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.parseColor("#28292E"));
        tv.setTextSize(24);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params are likewise replaced by createCenterLayoutParams when setupCenterTitleText
        // adds the view.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(params);
        return tv;
    }

    public ViewGroup.LayoutParams createTitleLayoutParams(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (-2, -1);
        params.setMarginStart(ScreenUtils2.dpToPx(context, 13));
        return params;
    }

    public ViewGroup.LayoutParams createCenterLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (-2, -1);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    public View createBackView(Context context) {
        AutoRtlImageView view = new AutoRtlImageView(context);
        view.setImageResource(R.drawable.placeholder_back);
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        view.setScaleType(scaleType);
        // The icon is not clickable, so taps on it reach backFrame, whose listener reports
        // TYPE_COMPONENT_BACK.
        view.setClickable(false);
        // Replaced by createBackLayoutParams when setupTitleBack adds the view to backFrame.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int startMargin = 0, endMargin = 0;
        params.setMargins(startMargin, endMargin, endMargin, endMargin);
        params.setMarginStart(startMargin);
        params.setMarginEnd(endMargin);
        view.setLayoutParams(params);
        return view;
    }

    public ViewGroup.LayoutParams createBackLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centers the icon inside backFrame.
        params.gravity = Gravity.CENTER;
        return params;
    }

    public View createMenuView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.lm_skin_icon_menu_more);
        // Left non-clickable so that menuFrame handles the tap and reports it as
        // TYPE_COMPONENT_MENU.
        view.setClickable(false);
        return view;
    }

    public ViewGroup.LayoutParams createMenuLayoutParams(Context context) {
        ScreenUtils2.dpToPx(context, 34);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // This dpToPx overload takes no context; the margin keeps the icon away from the frame's
        // right edge.
        params.rightMargin = ScreenUtils2.dpToPx(6);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public final void setupTitleBack(Context context) {
        View view = createBackView(context);
        ViewGroup.LayoutParams params = createBackLayoutParams();
        backFrame.addView(view, params);
        // The frame is made visible here, only once it holds an icon.
        backFrame.setVisibility(VISIBLE);
    }

    public final void setupMenuView(Context context) {
        View view = createMenuView(context);
        ViewGroup.LayoutParams params = createMenuLayoutParams(context);
        menuFrame.addView(view, params);
        menuFrame.setVisibility(VISIBLE);
    }
    //endregion

    //region ---------------------------------------- 接口 ---------------------------------------

    public interface ComponentClickListener {
        /**
         * componentType is one of the TYPE_COMPONENT_* bytes; view is the tapped frame or icon, or
         * the title bar itself for ROOT.
         */
        void onComponentClick(View view, byte componentType);
    }

    //endregion
}
