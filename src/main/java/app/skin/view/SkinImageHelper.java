/*
 * Drives skin images for one ImageView, choosing between a normal and a selected image name by the
 * view's selected state. Without a theme it shows the local drawable. With a theme it shows the
 * local drawable as a placeholder until a download for that state succeeds, and starts a download
 * with a SkinImageLoadListener. Once per helper it also preloads the other state's image with a
 * SkinPreloadListener. Both listeners set normalLoaded and selectedLoaded, which this class reads
 * to skip the placeholder.
 */
package app.skin.view;

import android.text.TextUtils;
import android.widget.ImageView;

import app.log2.CommonStrings;
import app.skin.SkinManager;
import app.skin.theme.SkinTheme;

import com.app.live.utils.ImageUtils;

public class SkinImageHelper extends SkinViewHelper {
    /**
     * view for this helper
     */
    public final ImageView imageView;
    /**
     * current image name
     */
    public String currentImageName;
    public String normalImageName;
    public String selectedImageName;
    public String sceneName = "home_page_style";
    /**
     * Set by the listeners after a load result for that state. Once true, the local placeholder is
     * no longer shown first.
     */
    public boolean normalLoaded;
    public boolean selectedLoaded;
    /**
     * Limits the preload of the other state's image to one attempt per helper, even if no preload
     * URL could be built.
     */
    public boolean preloaded = false;

    public SkinImageHelper(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Reapplies the cached theme on each selection change, so the image for the new state is
     * chosen.
     */
    public void onDispatchSetSelected(boolean selected) {
        String message = "[SkinImageHelper] onDispatchSetSelected, selected = " + selected;
        SkinTheme theme = SkinManager.getInstance().getTheme(sceneName);
        applyTheme(theme);
    }

    public final String getCurrentImageName() {
        if (imageView == null) return null;
        // For example, a selected view whose selectedImageName is "on" gives "on". A null name for
        // that state makes applyTheme return early.
        return imageView.isSelected() ? selectedImageName : normalImageName;
    }

    public void applyTheme(SkinTheme skinTheme) {
        if (skinTheme == null) {
            applyLocalImage();
            return;
        }

        currentImageName = getCurrentImageName();

        if (TextUtils.isEmpty(currentImageName)) return;

        String url = SkinManager.getInstance().getSkinUrl(sceneName, skinTheme, currentImageName);

        if (TextUtils.isEmpty(url)) return;

        boolean selected = imageView != null && imageView.isSelected();
        int resId = getResourceId(currentImageName, "drawable");

        CommonStrings.logPair("[SkinImageHelper] start download Image, url = ", url);

        if (imageView != null) {
            // local res first
            if (!(selected ? selectedLoaded : normalLoaded) && resId > 0) {
                imageView.setImageResource(resId);
            }

            // With useFallback false, a failed download keeps whatever is shown, and a result for
            // an outdated name is dropped.
            boolean useFallback = false;
            ImageUtils.loadBitmap(url, -1, -1, new
                    SkinImageLoadListener(this, selected, useFallback, resId, url));

            // preload another status image
            boolean preloadSelected = !selected;
            if (!preloaded) {
                preloaded = true;
                // Picks the name for the opposite state. For example, a view that is not selected
                // preloads its selected image, matching preloadSelected.
                String preloadName = imageView == null ? null : (!imageView.isSelected() ? selectedImageName : normalImageName);
                String preloadUrl = SkinManager.getInstance().getSkinUrl(sceneName, skinTheme, preloadName);
                if (!TextUtils.isEmpty(preloadUrl)) {
                    ImageUtils.loadBitmap(preloadUrl, -1, -1, new SkinPreloadListener(this, preloadSelected));
                    String preloadInfo = "preload another status image, url:" + preloadUrl;

                }
            }
        }
    }

    public final void applyLocalImage() {
        String currentImageName = getCurrentImageName();
        if (TextUtils.isEmpty(currentImageName)) return;
        if (imageView == null) return;
        this.currentImageName = currentImageName;
        int imageRes = getResourceId(currentImageName, "drawable");
        CommonStrings.logPair("[SkinImageHelper] local imageRes id = ", currentImageName);
        if (imageRes > 0)
            imageView.setImageResource(imageRes);
    }

}
