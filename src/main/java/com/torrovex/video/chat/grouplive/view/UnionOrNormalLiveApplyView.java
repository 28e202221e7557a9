/*
 * Inflates the apply entry used for union or normal calls and shows a background drawable in its
 * round avatar. The drawable id lives in bgResId. Constructors set the normal-call drawable before
 * initView loads it, and setIsUnionVcall switches between the gray and normal drawables and
 * reloads. A handler on the constructing thread's looper is emptied when the view leaves the
 * window.
 */
package com.torrovex.video.chat.grouplive.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

public class UnionOrNormalLiveApplyView extends FrameLayout implements View.OnClickListener {
    public View rootView;
    public RoundImageView avatarBg;
    public Handler handler;
    /**
     * Read by initView and setIsUnionVcall when loading the avatar background.
     */
    public int bgResId;

    public interface ClickCallback {

    }

    public void setClickCallBack(ClickCallback clickCallBack) {

    }

    public void setIsBoZhu(boolean isBozhu) {
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public UnionOrNormalLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This must be assigned before initView, which loads bgResId. Otherwise the field would
        // still hold its default of 0.
        this.bgResId = R.drawable.group_live_apply_normal_vcall;
        this.handler = new Handler(Looper.myLooper());
        this.initView(context);
    }

    /**
     * 构造方法
     *
     * @param context      上下文
     * @param attrs        属性
     * @param defStyleAttr 默认风格属性
     */
    public UnionOrNormalLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.bgResId = R.drawable.group_live_apply_normal_vcall;
        this.handler = new Handler(Looper.myLooper());
        this.initView(context);
    }

    /**
     * 初始化view
     *
     * @param context 上下文
     */
    public final void initView(Context context) {
        // Inflated with this view as parent, so the two lookups below search its new children.
        LayoutInflater.from(context).inflate(R.layout.layout_live_union_normal_apply, this);
        this.rootView = this.findViewById(R.id.normal_apply_root);
        this.avatarBg = this.findViewById(R.id.normal_apply_ico_bg);
        this.rootView.setOnClickListener(this);
        this.avatarBg.loadImageSized("", this.bgResId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.normal_apply_root) {

        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token drops every pending callback and message from the handler.
        this.handler.removeCallbacksAndMessages(null);

    }

    public void setIsUnionVcall(boolean unionVcall) {
        // True selects the gray drawable and false selects the normal-call drawable.
        if (unionVcall) {
            this.bgResId = R.drawable.group_live_apply_gray;
        } else {
            this.bgResId = R.drawable.group_live_apply_normal_vcall;
        }

        // The new drawable is loaded at once when the avatar is bound. Otherwise only bgResId
        // changes.
        if (this.avatarBg != null) {
            this.avatarBg.loadImageSized("", this.bgResId);
        }

    }
}
