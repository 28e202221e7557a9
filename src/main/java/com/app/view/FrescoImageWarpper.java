/*
 * Shows images through Fresco on a DraweeView, loading from URI strings, Uri objects, resource ids
 * or bitmaps, with optional rounded corners or a circle crop. The constructors taking an
 * AttributeSet, and the one taking only a Context, build the drawee hierarchy first and then read
 * roundType, roundRadius and circle, which applyRoundingParams pushes into the hierarchy before
 * later loads. shouldLoadUri records the last requested Uri in imageUri so the URI entry points
 * skip a repeat while a drawable is shown. The drawable stays hidden whenever the view is not
 * VISIBLE or visibleToUser is false, and loadUriWithOptions reapplies that after each final image.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.widget.rounded.OnIndexChangeListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class FrescoImageWarpper extends DraweeView<GenericDraweeHierarchy>
    implements OnIndexChangeListener {

    public SimpleDraweeControllerBuilder controllerBuilder;
    public DraweeController controller;
    /**
     * 1 turns on corner rounding with roundRadius; other values leave rounding to the circle flag.
     */
    public int roundType = 0;
    public int roundRadius = 0;
    public boolean circle ;
    /**
     * Last Uri accepted by shouldLoadUri; cleared when an empty URI string is loaded.
     */
    public Uri imageUri;
    /**
     * When false, updateVisibility keeps the drawable hidden even while the view is VISIBLE.
     */
    public boolean visibleToUser = true;

    /**
     * Takes the given hierarchy as it is and reads no attributes, so the rounding fields keep 0
     * and false.
     */
    public FrescoImageWarpper(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
    }

    /**
     * Loads through a res-scheme Uri whose path is the id, with animations auto-playing. It
     * bypasses shouldLoadUri and leaves imageUri untouched; id 0 does nothing.
     */
    private void setWebPResourceId(int resourceId) {
        if (resourceId == 0) {
            return;
        }
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resourceId)).build();
        DraweeController draweeController =
            Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
        setController(draweeController);
    }

    /**
     * Only attributes set in attrs or the style are visited, so absent ones keep the current field
     * values. Nothing is applied to the hierarchy here; applyRoundingParams does that at load
     * time.
     */
    public final void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SafeImageView,defStyle, 0);
        int count = array.getIndexCount();
        for (int i =0;i<count;++i){
            int index = array.getIndex(i);
            if (index == R.styleable.SafeImageView_src){
                array.getResourceId(index, 0);
            }else if (index == R.styleable.SafeImageView_circle){
                circle = array.getBoolean(index, false);
            }else if (index == R.styleable.SafeImageView_roundType){
                roundType = array.getInt(index,0);
            }else if (index == R.styleable.SafeImageView_placeHolder){
                array.getInt(index, 0);
            }else if (index == R.styleable.SafeImageView_imageRoundRadius){
                roundRadius = array.getDimensionPixelSize(index, 0);
            }
        }
        array.recycle();
    }
    /**
     * Takes the empty-URI branch of loadImageWithListener, so the resource is shown through
     * setWebPResourceId and imageUri is cleared.
     */
    public void loadResource(int resourceId) {
        loadImage("", resourceId);
    }

    public final void updateVisibility(int visibility) {
        // Without a handler the view is not attached, so there is nothing to show or hide yet.
        if (getHandler() == null){
            return;
        }
        final Drawable drawable = getDrawable();
        if (drawable == null){
            return;
        }
        if (visibility == VISIBLE && visibleToUser) {
            drawable.setVisible(true,true);
        } else {
            drawable.setVisible(false,true);
        }
    }

    @Override public void doAttach() {
        super.doAttach();
    }

    @Override public void doDetach() {
        super.doDetach();
    }

    public SimpleDraweeControllerBuilder getControllerBuilder() {
        return controllerBuilder;
    }

    public void inflateHierarchy(Context context, AttributeSet attrs) {
        GenericDraweeHierarchyBuilder draweeHierarchyBuilder =
            GenericDraweeHierarchyInflater.inflateBuilder(context, attrs);
        // Fade duration 0 shows new images at once; the drawable the view holds now becomes the
        // placeholder.
        draweeHierarchyBuilder.setFadeDuration(0);
        setAspectRatio(draweeHierarchyBuilder.getDesiredAspectRatio());
        draweeHierarchyBuilder.setPlaceholderImage(getDrawable());
        final GenericDraweeHierarchy build = draweeHierarchyBuilder.build();
        setHierarchy(build);
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        final String tag = "FrescoImageWarpper" + hashCode();
        String content = "visibility " + visibility;
        updateVisibility(visibility);
    }

    public void setAnimationRrunding(float radius) {
        // Applies corner rounding regardless of roundType and replaces any circle setting.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
        getHierarchy().setRoundingParams(roundingParams);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Rounding is set first so the bitmap is drawn with it; immediate true shows it without
        // fading.
        applyRoundingParams();
        final Drawable drawable = new BitmapDrawable(bitmap);
        getHierarchy().setImage(drawable, 0.0F, true);
    }

    @Override public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri, null);
    }

    public void setIsVisibleToUser(boolean visible) {
          visibleToUser = visible;
    }

    public void setImageURI(String uriString) {

        // Unlike the Uri overload, this one applies rounding first; a null string becomes a null
        // Uri and loads nothing.
        applyRoundingParams();
        setImageURI(uriString, null);
    }

    public void setImageURI(String uriString, Object callerContext) {
        setImageURI(uriString != null ? Uri.parse(uriString) : null, callerContext);
    }

    public FrescoImageWarpper(Context context) {
        super(context);
        inflateHierarchy(context, null);
        applyAttributes(context, null,0);
    }

    public void setImageURI(Uri uri, Object callerContext) {
        if (!shouldLoadUri(uri)){
            return;
        }
        // The old controller is handed over for reuse; the controller field is not updated on this
        // path.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
            .setCallerContext(callerContext)
            .setUri(uri)
            .setOldController(getController())
            .build();
        setController(controller);
    }

    public FrescoImageWarpper(Context context, AttributeSet attrs) {
        super(context,attrs);
        inflateHierarchy(context, attrs);
        applyAttributes(context,attrs,0);
    }

    @Override
    public void onIndexChanged(int index) {
        // The index is then passed as a visibility value where 0 equals VISIBLE, so index 0 shows
        // the drawable and any other index hides it.
        if (index == 0) {
               visibleToUser = true;
        } else {
               visibleToUser = false;
        }
        updateVisibility(index);
    }

    public void loadUri(Uri uri, final ControllerListener listener) {
        if (!shouldLoadUri(uri)){
            return ;
        }
        // Placeholder 0 leaves the hierarchy's current placeholder and failure images as they are.
        loadUriWithOptions(uri, 0, listener);

    }

    public FrescoImageWarpper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateHierarchy(context, attrs);
        applyAttributes(context,attrs,defStyleAttr);
    }


    /**
     * Callers dedupe through shouldLoadUri first; this builds a fresh controller without passing
     * the old one. A nonzero placeholder becomes both the placeholder and the failure image.
     */
    public final void  loadUriWithOptions(Uri uri, int placeHolderResource,final  ControllerListener listener){
        if (placeHolderResource!= 0){
            getHierarchy().setFailureImage(placeHolderResource);
            getHierarchy().setPlaceholderImage(placeHolderResource);
        }
        if (roundType == 1) {
            applyRoundingParams();
        }
        try {
            controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new ControllerListener() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (listener != null) {
                            listener.onFailure(id, throwable);
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        if (listener != null) {
                            listener.onFinalImageSet(id, (ImageInfo) imageInfo, animatable);
                        }
                        // The final image arrives after updateVisibility last ran, so it is hidden
                        // again here when visibleToUser is false.
                        if (!visibleToUser) {
                            updateVisibility(INVISIBLE);
                        }
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        if (listener != null) {
                            listener.onIntermediateImageFailed(id, throwable);
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, Object imageInfo) {
                        if (listener != null) {
                            listener.onIntermediateImageSet(id, (ImageInfo) imageInfo);
                        }
                    }

                    @Override
                    public void onRelease(String id) {
                        if (listener != null) {
                            listener.onRelease(id);
                        }
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        if (listener != null) {
                            listener.onSubmit(id, callerContext);
                        }
                    }
                })
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
            setController(controller);
        } catch (Exception e) {
            // Any exception while building or setting the controller is printed and dropped.
            e.printStackTrace();
        }

    }
    public final void applyRoundingParams() {
         RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundRadius);
         roundingParams.setRoundAsCircle(circle);
         // With roundType not 1 and circle false the hierarchy keeps its existing rounding; with
         // circle true the circle crop applies instead of the radius.
         if (roundType == 1 || circle) {
             getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public final boolean shouldLoadUri(Uri uri){
       if (uri == null){
           return false;
       }
        // Example: asking for the same Uri twice while an image is shown returns false the second
        // time; once the drawable is gone it loads again. imageUri is updated before the load
        // starts, even if that load later fails.
        if (imageUri!= null && imageUri.equals(uri) && (getDrawable()!= null)){
            return false;
        }
        imageUri = uri;
        return true;
    }
    
    public void setCornerRadii(float topLeftRadius,float topRightRadius
        ,float bottomRightRadius,float bottomLeftRadius){
           RoundingParams params   = RoundingParams.fromCornersRadii(topLeftRadius,topRightRadius,bottomRightRadius,bottomLeftRadius);
           getHierarchy().setRoundingParams(params);
    }

    public void loadImage(String uri, int defaultImageResouceId) {
        this.loadImageWithListener(uri, defaultImageResouceId, null);
    }

    public void loadImageWithListener(String uri, int defaultImageResourceId,
        final ControllerListener listener) {
        if (defaultImageResourceId < 0) {
            defaultImageResourceId = 0;
        }
        // Empty or null URI: show the default resource if any, and clear imageUri so the next real
        // URI is not treated as a repeat.
        if (TextUtils.isEmpty(uri)) {
            if (defaultImageResourceId != 0) {
                setWebPResourceId(defaultImageResourceId);
            }
            imageUri = null;
            return;
        }
        Uri frescoUri = Uri.parse(uri);
        if (!shouldLoadUri(frescoUri)){
            return ;
        }
        loadUriWithOptions(frescoUri, defaultImageResourceId,listener);
    }


}
