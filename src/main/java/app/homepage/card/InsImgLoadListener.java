/*
 * Fresco controller listener that reacts only to load failures: when an intermediate or final
 * image fails, it passes the image view's tag to FollowRequests.loadFeedDetail, and all other
 * events are ignored.
 */
package app.homepage.card;

import android.graphics.drawable.Animatable;

import app.dynamic.feed.presenter.FollowRequests;

import com.app.homepage.view.card.FlavorInsImgCard;
import com.facebook.drawee.controller.ControllerListener;

/**
 * ControllerListener for image load failures.
 *
 * Passes the image's tag to FollowRequests on failure or intermediate failure.
 * Other callbacks are no-ops.
 */
public class InsImgLoadListener implements ControllerListener {
    public final FlavorInsImgCard.InsImgCardHolder holder;

    public InsImgLoadListener(FlavorInsImgCard card, FlavorInsImgCard.InsImgCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSubmit(String id, Object contextData) { }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable out) { }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) { }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        // The image's tag must be a String or null, or this cast throws.
        FollowRequests.Holder.INSTANCE.loadFeedDetail((String)holder.insImg.getTag());
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        FollowRequests.Holder.INSTANCE.loadFeedDetail((String)holder.insImg.getTag());
    }

    @Override
    public void onRelease(String id) { }
}
