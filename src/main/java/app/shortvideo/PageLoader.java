/*
 * Loads one page of local videos on a worker thread and keeps those with a usable duration and uri
 * as beans. It then hands the list, or a no-result signal, to the callback on the manager's
 * handler thread. The manager's cancelled flag is read at delivery time and suppresses the
 * callback.
 */
package app.shortvideo;

import app.net.callback.BaseUtils;
import app.net.callback.MediaInfo;

import com.app.live.activity.fragment.ViewNewSelectBean;

import java.util.ArrayList;

public class PageLoader implements Runnable {
    public final ShortCutVideoManager.ShortCutCallback callback;
    public final int page;
    public final ShortCutVideoManager manager;

    public PageLoader(ShortCutVideoManager manager, int page, ShortCutVideoManager.ShortCutCallback callback) {
        this.manager = manager;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void run() {
        final ArrayList<ViewNewSelectBean> result = new ArrayList<>();
        boolean hasData = true;
        // Pages start at 1 with 18 rows each, newest first: page 3 reads from offset 36.
        ArrayList<MediaInfo> list = BaseUtils.queryVideoUriList("date_added DESC", (this.page - 1) * 18, 18);
        if (list.isEmpty()) {
            // hasData is false only when the query itself returned no rows.
            hasData = false;
        } else {
            for (int i = 0; i < list.size(); i++) {
                MediaInfo videoInfo = list.get(i);
                ViewNewSelectBean bean = new ViewNewSelectBean();
                bean.setUri(videoInfo.uri);
                bean.setDuration(videoInfo.duration);
                bean.setWidth(videoInfo.width);
                bean.setHeight(videoInfo.height);
                bean.setThumbUri(videoInfo.thumbUri);
                bean.setThumbPath(videoInfo.thumbPath);
                bean.setBitmap(videoInfo.bitmap);
                // Videos outside 6000 to 600000 or without a uri are dropped, so a page may hold
                // fewer than 18 beans.
                if (bean.getDuration() >= 6000 && bean.getDuration() <= 600000 && bean.getUri() != null) {
                    result.add(bean);
                }
            }
        }
        if (this.manager.handler != null) {
            final boolean finalHasData = hasData;
            this.manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!PageLoader.this.manager.cancelled) {
                        if (result == null || result.size() <= 0) {
                            // onNoResult(true) separates a page whose rows were all filtered out
                            // from a page where the query found nothing.
                            PageLoader.this.callback.onNoResult(finalHasData);
                        } else {
                            PageLoader.this.callback.onResult(result);
                        }
                    }
                }
            });
        }
    }
}
