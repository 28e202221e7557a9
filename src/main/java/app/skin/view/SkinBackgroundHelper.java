/*
 * Applies skin backgrounds to one View. applyAttrs reads the color name, image name and scene from
 * XML, then applies the cached theme for that scene. With no theme, the local color or drawable
 * resource of the same name is used. With a theme, a color name takes precedence and is matched
 * against the theme's colors. Only without a color name is the image downloaded through the Fresco
 * pipeline, falling back to the local drawable on failure.
 */
package app.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.log2.CommonStrings;
import app.skin.SkinManager;
import app.skin.theme.SkinTheme;
import app.skin.theme.SkinTheme.SkinEntry;

import com.app.view.R;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class SkinBackgroundHelper extends SkinViewHelper {

    /**
     * view for this helper
     */
    public final View view;
    /**
     * When bgColorName is set, the background is treated as a color and the image name is not
     * used.
     */
    public String bgImageName;
    public String bgColorName;
    /**
     * Default scene, replaced by the skin_scene_name attribute when it is present.
     */
    public String sceneName = "home_page_style";

    public SkinBackgroundHelper(View view) {
        this.view = view;
    }

    public void applyAttrs(AttributeSet attrs, int defStyleAttr) {
        Context context = view.getContext();
        // init SkinView Attr
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinView, defStyleAttr, 0);
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            if (a.hasValue(R.styleable.SkinView_skin_background_image_name)) {
                bgImageName = a.getString(R.styleable.SkinView_skin_background_image_name);
            }
            if (a.hasValue(R.styleable.SkinView_skin_background_color_name)) {
                bgColorName = a.getString(R.styleable.SkinView_skin_background_color_name);
            }
            if (a.hasValue(R.styleable.SkinView_skin_scene_name)) {
                sceneName = a.getString(R.styleable.SkinView_skin_scene_name);
            }
        } finally {
            a.recycle();
        }

        // Applying at inflation time shows a theme that is already cached right away. A null theme
        // selects the local resources.
        applyTheme(SkinManager.getInstance().getTheme(sceneName));
    }

    public void applyTheme(SkinTheme skinTheme) {
        if (skinTheme == null) {
            // 背景为颜色
            if (!TextUtils.isEmpty(bgColorName)) {
                // getResourceId returns 0 when no color resource has that name, and nothing is set
                // in that case.
                int backgroundColorRes = getResourceId(bgColorName, "color");
                CommonStrings.logInt("local backgroundColorRes id = ", backgroundColorRes);
                if (backgroundColorRes > 0) {
                    view.setBackgroundColor(view.getContext().getResources().getColor(backgroundColorRes));
                }
            } else // 背景为图片
                applyLocalBackgroundImage();
            return;
        }

        if (!TextUtils.isEmpty(bgColorName)) {
            if (skinTheme.colors != null) {
                // Only the first entry whose key equals bgColorName is used. No local fallback
                // runs when no key matches or parsing fails, so the current background stays.
                for (SkinEntry colorValue : skinTheme.colors) {
                    if (TextUtils.equals(bgColorName, colorValue.key)) {
                        try {
                            String colorArgb = colorValue.value.toString();
                            if (view != null) {
                                String message = "[SkinBackgroundHelper] setBackgroundColor color=" + colorArgb;
                                // Padding is saved before and restored after the background
                                // change, so the new drawable cannot alter it.
                                int paddingLeft = view.getPaddingLeft();
                                int paddingTop = view.getPaddingTop();
                                int paddingRight = view.getPaddingRight();
                                int paddingBottom = view.getPaddingBottom();
                                int color = SkinViewHelper.parseColor(colorArgb);
                                // parseColor returns 0 for unparsable input, so such values leave
                                // the background unchanged. A fully transparent 00000000 is
                                // skipped as well.
                                if (color != 0)
                                    ViewCompat.setBackground(view, new ColorDrawable(color));
                                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
            // A color name ends the method here even when no color was applied, so the image path
            // serves only views without a color name.
            return;
        }

        // The theme is passed in, so the cache is not consulted. An empty URL stops here with no
        // request.
        String url = SkinManager.getInstance().getSkinUrl(sceneName, skinTheme, bgImageName);
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        String message = "[SkinBackgroundHelper] start download BackgroundImage, url=" + url;

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();
        // The subscriber below receives the decoded image. Passing the UI-thread executor to
        // subscribe runs the callbacks on the main thread, so the view can be touched directly.
        DataSource<CloseableReference<CloseableImage>>
                dataSource = ImagePipelineFactory.getInstance()
                .getImagePipeline()
                .fetchDecodedImage(imageRequest, null);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null or recycled bitmap is ignored, keeping the current background without any
                // fallback.
                if (bitmap != null && !bitmap.isRecycled()) {

                    // The pipeline may recycle the delivered bitmap after this callback, so a copy is kept.
                    Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                    if (copy == null) return;
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(copy);

                    int paddingLeft = view.getPaddingLeft();
                    int paddingTop = view.getPaddingTop();
                    int paddingRight = view.getPaddingRight();
                    int paddingBottom = view.getPaddingBottom();

                    if (view != null) {

                        CommonStrings.newBuilder("[SkinBackgroundHelper] download success, setBackgroundImage url=").append(url).toString();
                        ViewCompat.setBackground(view, bitmapDrawable);
                        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // A failed download falls back to the local drawable named bgImageName.
                CommonStrings.newBuilder("[SkinBackgroundHelper] download fail, setBackgroundImage url=").append(url).toString();
                applyLocalBackgroundImage();
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onCancellation(dataSource);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }


    /**
     * Used both when no theme is cached and when a download fails. A missing name or resource
     * leaves the background unchanged.
     */
    public final void applyLocalBackgroundImage() {
        if (!TextUtils.isEmpty(bgImageName)) {
            int backgroundImageRes = getResourceId(bgImageName, "drawable");
            CommonStrings.logInt("[SkinBackgroundHelper] local backgroundImageRes id = ", backgroundImageRes);
            if (backgroundImageRes > 0)
                view.setBackgroundResource(backgroundImageRes);
        }
    }

}
