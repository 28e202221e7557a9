/*
 * Times a short-video cover image load and reports it as a kewl_video_photoloading event. onSubmit
 * records the start time. onFinalImageSet and onFailure each send the elapsed time with a success
 * flag of 1 or 0. The final-image path also posts a task on the card's handler that drops the
 * cover view's drawing cache 100 ms later. The remaining callbacks do nothing.
 */
package app.homepage.card;

import android.graphics.drawable.Animatable;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.view.card.HomeVideoShortCard;
import com.facebook.drawee.controller.ControllerListener;

public class VideoShortPhotoListener implements ControllerListener {
    public final HomeVideoShortCard card;
    public final FeedBO feedBo;
    public final HomeVideoShortCard.HomeVideoShortCardHolder holder;
    /**
     * Zero until onSubmit runs. A result that arrives before any submit reports the current time
     * in milliseconds as its length.
     */
    public long submitTime;

    public VideoShortPhotoListener(HomeVideoShortCard card, FeedBO feedBO, HomeVideoShortCard.HomeVideoShortCardHolder holder) {
        this.card = card;
        feedBo = feedBO;
        this.holder = holder;
        this.submitTime = 0L;
    }

    @Override
    public void onFinalImageSet(String s, Object o, Animatable animatable) {
        // For example, a submit at 1000 and a final image at 1350 report a length of 350.
        long l = System.currentTimeMillis() - this.submitTime;
        ReportEvent report = new KewlReport("kewl_video_photoloading");
        String videoId = this.feedBo.getFeedId();
        if (videoId != null) {
        } else {
            // A null feed id is reported as an empty string.
            videoId = "";
        }

        report.putString("videoid", videoId);
        report.values.put("psize", Integer.valueOf(0));
        report.values.put("length", Long.valueOf(l));
        report.values.put("success", Integer.valueOf(1));
        report.flush();
        card.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.coverImage.destroyDrawingCache();
            }
        }, 100);
    }

    @Override
    public void onIntermediateImageFailed(String s, Throwable throwable) {

    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        long l = System.currentTimeMillis() - this.submitTime;
        ReportEvent report = new KewlReport("kewl_video_photoloading");
        String videoId = this.feedBo.getFeedId();
        if (videoId == null) {
            videoId = "";
        }

        report.putString("videoid", videoId);
        report.values.put("psize", Integer.valueOf(0));
        report.values.put("length", Long.valueOf(l));
        report.values.put("success", Integer.valueOf(0));
        report.flush();
    }

    @Override
    public void onSubmit(String s, Object o) {
        this.submitTime = System.currentTimeMillis();
    }

    @Override
    public void onIntermediateImageSet(String s, Object o) {
    }

    @Override
    public void onRelease(String s) {

    }
}
