/*
 * Runs off the main thread to find a recent local video for a preview, then delivers it to the
 * callback through the manager's handler. It looks at the three newest videos by date added. It
 * copies the uri and thumbnail fields of the first one whose duration lies in the accepted range.
 */
package app.shortvideo;

import app.net.callback.BaseUtils;
import app.net.callback.MediaInfo;

import com.app.live.activity.fragment.ViewNewSelectBean;

import java.util.ArrayList;

public class FirstVideoLoader implements Runnable {
    public final ShortCutVideoManager.ShortCutCallback callback;
    public final ShortCutVideoManager manager;

    public FirstVideoLoader(ShortCutVideoManager manager, ShortCutVideoManager.ShortCutCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        final ViewNewSelectBean bean = new ViewNewSelectBean();
        ArrayList<MediaInfo> list = BaseUtils.queryVideoUriList("date_added DESC ", 0, 3);
        if (!list.isEmpty()) {
            int i = 0;
            while (i < list.size()) {
                MediaInfo info = list.get(i);
                // Durations from 6000 to 600000 inclusive are accepted; with durations 3000 then
                // 9000, the second video is chosen.
                if (info.duration < 6000 || info.duration > 600000) {
                    i++;
                } else {
                    bean.setUri(info.uri);
                    bean.setThumbPath(info.thumbPath);
                    bean.setThumbUri(info.thumbUri);
                    bean.setBitmap(info.bitmap);
                    break;
                }
            }
        }
        // If no video qualifies, an empty bean is still delivered; nothing is delivered when the
        // handler is null or the manager has been cancelled.
        if (this.manager.handler != null) {
            this.manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!FirstVideoLoader.this.manager.cancelled) {
                        FirstVideoLoader.this.callback.onResult(bean);
                    }
                }
            });
        }
    }
}
