/*
 * Parses the payload under the callback's type string and sends the LoadResult to the handler with
 * what 101. It makes no onRefresh call even when refresh is true; the flag only reaches the
 * parser.
 */
package app.feed;

import android.os.Message;

/**
 * 查询视频列表 (queryGirlVideoList) (run on the handler's thread)
 */
public class GirlVideoListTask implements Runnable {
    public final GirlVideoListCallback owner;
    public final Object object;
    public final int state;
    public GirlVideoListTask(GirlVideoListCallback owner, Object object, int state) {
        this.owner = owner;
        this.object = object;
        this.state = state;
    }

    @Override
    public void run() {
        if(owner.handler != null) {
            VideoListLoader.LoadResult result = owner.owner.parseMainPageResult(owner.type, owner.refresh, object, state);
            Message message = owner.handler.obtainMessage();
            message.what = 101;
            message.obj = result;
            owner.handler.sendMessage(message);
        }
    }
}
