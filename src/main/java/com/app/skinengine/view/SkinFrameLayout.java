/*
 * A FrameLayout whose background follows the current skin theme. The helper reads skin attributes
 * during construction. The view listens on the default EventBus only while attached to a window,
 * and each SkinTheme event is handed to the background helper.
 */
package com.app.skinengine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.skin.SkinEventListener;
import app.skin.theme.SkinTheme;
import app.skin.view.SkinBackgroundHelper;

import de.greenrobot.event.EventBus;

/**
 * FrameLayout支持皮肤变换。
 */
public class SkinFrameLayout extends FrameLayout implements SkinEventListener
{
	public SkinBackgroundHelper skinHelper = new SkinBackgroundHelper(this);
	
	public SkinFrameLayout(Context context) {
		this(context, null);
	}

	public SkinFrameLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SkinFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Field initializers run before this line, so skinHelper is already built.
		skinHelper.applyAttrs(attrs, defStyleAttr);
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
	public void onEventBackgroundThread(SkinTheme event){
		if (skinHelper != null){
			skinHelper.applyTheme(event);
		}
	}

    /**
     * Stores the name only; the new scene takes effect on the next theme event.
     */
    public void setScene(String sceneName) {
        if (skinHelper != null){
            skinHelper.sceneName = sceneName;
        }
    }
}
