/*
 * Reacts to image load events for a single-image dialog, switching its loading and image views. Of
 * the six callbacks, only final-image and failure do anything; the rest are empty.
 */
package app.homepage.presenter.support;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;

import com.app.homepage.presenter.HomePageDialogManager;
import com.facebook.drawee.controller.ControllerListener;

/**
 * 弹窗图片加载监听：加载完成后隐藏加载视图并显示图片，加载失败时隐藏加载视图。
 */
public class DialogImageListener implements ControllerListener {

    // region Fields

    public final HomePageDialogManager.SingleImageDialog holder;

    // endregion

    // region Constructors

    public DialogImageListener(HomePageDialogManager.SingleImageDialog holder) {
        this.holder = holder;
    }

    // endregion

    // region Functions - ControllerListener

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The null checks let a dialog without a progress or image view still reach
        // adjustSizeToBitmap.
        View loadingView = holder.progressView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        ImageView imageView = holder.imageView;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }

        // Runs even when imageView is null, so the dialog is resized to whatever imageInfo the
        // loader delivered.
        holder.adjustSizeToBitmap(imageInfo);
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Failure hides only the loading view; the image view keeps its current visibility.
        View loadingView = holder.progressView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRelease(String id) {
    }

    // endregion
}
