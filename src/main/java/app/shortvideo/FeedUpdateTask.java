/*
 * When run, replaces the first short video held by the home page data manager with this feed. It
 * deletes the current first entry, then adds the feed with the first argument "22".
 */
package app.shortvideo;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.shortvideo.ShortVideoGenerateManager;

public class FeedUpdateTask implements Runnable {
        public final FeedBO feed;

        public FeedUpdateTask(ShortVideoGenerateManager.TaskListener listener, FeedBO feed) {
        this.feed = feed;
        }

        @Override
        public void run() {
        HomePageDataMgr.Holder.INSTANCE.deleteFirstShortVideo();
        HomePageDataMgr.Holder.INSTANCE.addFirstShortVideo("22", this.feed);
        }

}
