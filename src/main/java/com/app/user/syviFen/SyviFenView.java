/*
 * Draws a fan tag as a badge: an image, a level number and the tag text on a rounded gradient
 * background, inflated from fans_tag_view into this layout. bindTag fills the badge from a
 * TagInfo. showTextMode and showEditMode switch between read-only text and an editor whose changes
 * are forwarded to an outside TextWatcher. onMeasure scales the image, margins and text sizes to
 * the height it is given, measured against a 54dp design height, so callers shrink the badge by
 * measuring it with a smaller height.
 */
package com.app.user.syviFen;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.net.callback.ScreenUtils2;
import app.syvifen.model.TagInfo;

import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;

public class SyviFenView extends LinearLayout {
    public ServerFrescoImage avatarImage;
    public TextView levelText;
    public TextView contentText;
    public EditText editText;
    public ViewGroup contentLayout;
    /**
     * Passed as the fallback when the gradient's start and end colors are resolved.
     */
    private static final int DEF_COLOR = -65536;
    public TextWatcher externalWatcher;//父布局接收监听
    /**
     * Attached to the editor only in edit mode; it forwards each event to externalWatcher and then
     * keeps the hint in step with the text.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            if (externalWatcher != null) {
                externalWatcher.beforeTextChanged(charSequence, start, count, after);
            }
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (externalWatcher != null) {
                externalWatcher.onTextChanged(charSequence, start, before, count);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {
            if (externalWatcher != null) {
                externalWatcher.afterTextChanged(editable);
            }
            if (editText != null) {
                // Non-empty text clears the hint and empty text brings back the tip; the hint is
                // set only when it would change.
                if (!TextUtils.isEmpty(editable)) {
                    if (!TextUtils.isEmpty(editText.getHint())) {
                        editText.setHint("");
                    }
                } else if (TextUtils.isEmpty(editText.getHint())) {
                    editText.setHint(R.string.mytag_tips);
                }
            }
        }
    };
    public SyviFenView(@NonNull Context context) {
        super(context);
        initViews(context);
    }
    /**
     * Every constructor calls this, inflating fans_tag_view directly into this view and keeping
     * references to its children.
     */
    public final void initViews(Context context) {
        //load
        View view = LayoutInflater.from(context).inflate(R.layout.fans_tag_view, this);
        avatarImage = view.findViewById(R.id.tag_iv);

        levelText = view.findViewById(R.id.tag_level);
        contentLayout = view.findViewById(R.id.tag_content_layout);
        contentText = view.findViewById(R.id.tag_content);
        editText = view.findViewById(R.id.tag_edit);
    }
    /**
     * Sets the text color of the tag content.
     * @param color color
     */
    public void setContentTextViewColor(int color) {
        if (contentText != null) {
            contentText.setTextColor(color);
        }
    }
    /**
     * Shows text as the tag's text, in the text view and in the editor.
     */
    public void setTagText(String text) {
        if (contentText != null) {
            contentText.setText(text);
        }
        if (editText != null) {
            // While edit mode is on, setting the editor's text fires textWatcher, so
            // externalWatcher sees this change too.
            editText.setText(text);
        }
    }
    public SyviFenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    public SyviFenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    /**
     * A null tag, or a missing image view, leaves the badge unchanged. A level of 0 or less shows
     * as 1: level -2 gives "1" and level 7 gives "7".
     */
    public void bindTag(TagInfo tag) {
        if (tag != null) {
            ServerFrescoImage tagImage = avatarImage;
            if (tagImage != null) {
                levelText.setText(tag.level <= 0 ? "1" : tag.level + "");
                contentLayout.setBackground(null);
                // The gradient runs from top-left to bottom-right, and each end is resolved with
                // DEF_COLOR as the fallback.
                GradientDrawable cardDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{TagInfo.parseColorOr(tag.getColorStart(), DEF_COLOR), TagInfo.parseColorOr(tag.getColorEnd(), DEF_COLOR)});
                cardDrawable.setShape(GradientDrawable.RECTANGLE);// 矩形
                // A 50dp radius fully rounds the ends of any background up to 100dp high.
                cardDrawable.setCornerRadius(ScreenUtils2.dp2px(50.0F));
                // A 1dp border is drawn only when the border color parses, that is when two
                // different fallbacks give the same result.
                int borderColor = TagInfo.parseColorOr(tag.borderColor, -1);
                if (borderColor == TagInfo.parseColorOr(tag.borderColor, 0)) {
                    cardDrawable.setStroke(ScreenUtils2.dp2px(1.0F), borderColor);
                }
                contentLayout.setBackground(cardDrawable);
                tagImage.loadImage(tag.url, 0);
                contentText.setText(tag.text);
                editText.setText(tag.text);
                // Only the text view gets the tip as its hint; textWatcher manages the editor's
                // hint.
                if (TextUtils.isEmpty(tag.text)) {
                    contentText.setHint(R.string.mytag_tips);
                } else {
                    contentText.setHint("");
                }
            }
        }
    }
    @RequiresApi(api = 21)
    public SyviFenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }
    /**
     * Removing textWatcher here means later setText calls, such as those from bindTag, no longer
     * reach externalWatcher.
     */
    public void showTextMode() {
        if (contentText != null) {
            contentText.setVisibility(View.VISIBLE);
        }
        if (editText != null) {
            editText.setVisibility(View.GONE);
            editText.clearFocus();
            editText.removeTextChangedListener(textWatcher);
        }
    }
    /**
     * externalWatcher is assigned before the watcher is attached, so the very first event already
     * reaches the new target.
     */
    public void showEditMode(TextWatcher watcher) {
        if (contentText != null) {
            contentText.setVisibility(View.GONE);
        }
        if (editText != null) {
            editText.setVisibility(View.VISIBLE);
            externalWatcher = watcher;
            editText.addTextChangedListener(textWatcher);
        }
    }

    static {
        ScreenUtils2.dp2px(14.0F);
        ScreenUtils2.dp2px(24.0F);
        ScreenUtils2.spToPx(9.0F);
        ScreenUtils2.dp2px(0.5F);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // super measures the children first, so the layout params set below are read on the next
        // measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        String log = "onMeasure: " + width + " " + height;
        ServerFrescoImage image;
        check: {
            // Nothing is scaled when the height size is 0 or the image view is missing.
            if (height > 0) {
                image = this.avatarImage;
                if (image != null) {
                    break check;
                }
            }
            return;
        }

        // scale everything relative to the 54dp design height
        float scale = 1.0F * (float) height / ScreenUtils2.dp2px(54.0F);
        ViewGroup.LayoutParams imageParams = this.avatarImage.getLayoutParams();
        imageParams.width = height;
        imageParams.height = height;
        // These casts need contentLayout, contentText and editText to sit inside FrameLayouts in
        // fans_tag_view.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.contentLayout.getLayoutParams();
        // The background starts at half the image's width, so the image overlaps its left end.
        layoutParams.leftMargin = (int) ((float) height / 2.0F);
        layoutParams.height = (int) (ScreenUtils2.dp2px(30.0F) * scale);
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) this.contentText.getLayoutParams();
        textParams.leftMargin = (int) ((float) height / 2.8F) + (int) (ScreenUtils2.dp2px(10.0F) * scale);
        textParams.rightMargin = (int) (ScreenUtils2.dp2px(10.0F) * scale);
        textParams = (FrameLayout.LayoutParams) this.editText.getLayoutParams();
        textParams.leftMargin = (int) ((float) height / 2.8F) + (int) (ScreenUtils2.dp2px(10.0F) * scale);
        textParams.rightMargin = (int) (ScreenUtils2.dp2px(10.0F) * scale);
        //text size
        this.levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F * scale);
        this.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F * scale);
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F * scale);
    }
}
