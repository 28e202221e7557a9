/*
 * An image view built on FrescoImageWarpper that swaps its image and background to match the skin
 * theme. The constructor copies the normal, selected and scene names from the SkinView attributes
 * into the image helper. It then derives the current image name, applies that scene's theme at
 * once, and finally sets up the background helper. Selection changes and applySelectedImage update
 * the helper's names. While the view is attached, SkinTheme events from the default EventBus reach
 * both helpers.
 */
package com.app.skinengine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.skin.SkinEventListener;
import app.skin.SkinManager;
import app.skin.theme.SkinTheme;
import app.skin.view.SkinBackgroundHelper;
import app.skin.view.SkinImageHelper;

import com.app.view.FrescoImageWarpper;
import com.app.view.R;

import de.greenrobot.event.EventBus;

/**
 * 支持根据Theme改变图片资源。
 */
public class SkinImageView extends FrescoImageWarpper implements SkinEventListener
{
    public SkinImageHelper imageSkinHelper = new SkinImageHelper(this);
    /**
     * Assigned only at the end of the constructor, so code run before that point sees null.
     */
    public SkinBackgroundHelper skinHelper;
    
    public SkinImageView(Context context) {
        this(context, null);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        SkinImageHelper helper = this.imageSkinHelper;
        TypedArray array = helper.imageView.getContext().obtainStyledAttributes(attrs, R.styleable.SkinView, defStyleAttr, 0);
        try {
            // Each name is copied only when its attribute is present, so unset attributes keep the
            // helper's existing values.
            if (array.hasValue(R.styleable.SkinView_skin_image_resource_name_selected)) {
                helper.selectedImageName = array.getString(R.styleable.SkinView_skin_image_resource_name_selected);
            }
            if (array.hasValue(R.styleable.SkinView_skin_image_resource_name_normal)) {
                helper.normalImageName = array.getString(R.styleable.SkinView_skin_image_resource_name_normal);
            }
            if (array.hasValue(R.styleable.SkinView_skin_scene_name)) {
                helper.sceneName = array.getString(R.styleable.SkinView_skin_scene_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both steps sit in finally so the array is released and a current name is chosen even
            // when reading an attribute fails.
            array.recycle();
            // Computed after the selected and normal names are read so it draws on both.
            helper.currentImageName = helper.getCurrentImageName();
        }
        // Applied right away so the image matches the scene's theme before any theme event
        // arrives.
        helper.applyTheme(SkinManager.getInstance().getTheme(helper.sceneName));
        skinHelper = new SkinBackgroundHelper(this);
        skinHelper.applyAttrs(attrs, defStyleAttr);
    }

    /**
     * Records a resource as the selected or normal image and can reapply the theme. With resId 0
     * or below the names stay unchanged. With applyNow false the new name shows only on a later
     * theme application.
     */
    public void applySelectedImage(final boolean selected, final int resId, final boolean applyNow) {
        SkinImageHelper helper = this.imageSkinHelper;
        if (helper != null) {
            ImageView imageView = helper.imageView;
            if (imageView != null) {
                if (resId > 0) {
                    // The helper keeps resource entry names, so the id is converted; an id for
                    // R.drawable.icon_on yields icon_on.
                    String resourceEntryName = imageView.getContext().getResources().getResourceEntryName(resId);
                    String message = "[SkinImageHelper] onDispatchSetSelected, selected = " + selected + ", resId:"
                            + resourceEntryName;
                    if (selected) {
                        helper.selectedImageName = resourceEntryName;
                    } else {
                        helper.normalImageName = resourceEntryName;
                    }
                }
                if (applyNow) {
                    helper.applyTheme(SkinManager.getInstance().getTheme(helper.sceneName));
                }
            }
        }
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        // imageSkinHelper is set by a field initializer after super() returns, so a call made
        // during superclass construction would see null.
        if (imageSkinHelper != null){
            imageSkinHelper.onDispatchSetSelected(selected);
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
        if (EventBus.getDefault().isRegistered(this)) {
            // Checks first, so a detach without a matching registration skips unregister.
            EventBus.getDefault().unregister(this);
        }
    }
    
    @SuppressWarnings("unused")
    @Override
    public void onEventBackgroundThread(SkinTheme event){
        StringBuilder sb = new StringBuilder();
        sb.append("[SkinImageView] onEventBackgroundThread, Thread:").append(Thread.currentThread().getName());
        String srcStr = sb.toString();
        if (imageSkinHelper != null){
            imageSkinHelper.applyTheme(event);
        }
        if (skinHelper != null){
            skinHelper.applyTheme(event);
        }
    }

    /**
     * Stores the scene name in both helpers without reapplying the theme.
     */
    public void setScene(String sceneName) {
        if (skinHelper != null){
            skinHelper.sceneName = sceneName;
        }
        if (imageSkinHelper != null){
            imageSkinHelper.sceneName = sceneName;
        }
    }
}
