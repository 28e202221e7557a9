package lib.app.imageview;

import com.app.imageloader.AsyncImageView;

/**
 * The picture load of AsyncImageView.loadImageWithDefault: shown like any load, over the default
 * placeholder.
 */
public class DefaultImageLoadCallback extends ImageLoadCallback {

    public DefaultImageLoadCallback(AsyncImageView view, boolean fadeIn) {
        super(view, fadeIn);
    }
}
