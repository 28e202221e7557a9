/*
 * A text view whose text color and background follow the current skin theme. Construction reads
 * skin attributes into a background helper and a text helper. While the view is attached it is
 * registered on the default EventBus, and each SkinTheme event goes to both helpers. Selection
 * changes reach only the text helper.
 */
package com.app.skinengine.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.skin.SkinEventListener;
import app.skin.theme.SkinTheme;
import app.skin.view.SkinBackgroundHelper;
import app.skin.view.SkinTextHelper;

import de.greenrobot.event.EventBus;

/**
 * 支持根据Theme改变字体颜色。
 */
public class SkinTextView extends AppCompatTextView implements SkinEventListener
{
    public SkinTextHelper textSkinHelper;
    public SkinBackgroundHelper skinHelper = new SkinBackgroundHelper(this);

    public SkinTextView(Context context) {
        this(context, null);
    }

    public SkinTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // skinHelper is built by its field initializer after super() returns, while textSkinHelper
        // is created on the next line.
        skinHelper.applyAttrs(attrs, defStyleAttr);
        textSkinHelper = new SkinTextHelper(this);
        textSkinHelper.applyAttrs(attrs, defStyleAttr);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        // textSkinHelper is assigned only after super() returns, so a call made during superclass
        // construction would find it null.
        if (textSkinHelper != null) {
            textSkinHelper.onDispatchSetSelected(selected);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Checks first, so a detach without a matching registration skips unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onEventBackgroundThread(SkinTheme event) {
        if (textSkinHelper != null) {
            textSkinHelper.applyTheme(event);
        }
        if (skinHelper != null){
            skinHelper.applyTheme(event);
        }
    }

    /**
     * Stores the same scene name in both helpers but reapplies nothing; the change shows on the
     * next theme event.
     */
    public void setScene(String sceneName) {
        if (skinHelper != null){
            skinHelper.sceneName = sceneName;
        }
        if (textSkinHelper != null){
            textSkinHelper.sceneName = sceneName;
        }
    }
}
