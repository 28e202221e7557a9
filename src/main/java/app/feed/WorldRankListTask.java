/*
 * Parses the payload with the country video parser, passing the fixed key "106" together with the
 * callback's type, and sends the result to the handler with what 101. There is no onRefresh or
 * HomePageCallback step.
 */
package app.feed;

import android.os.Message;

/**
 * 查询世界排行 (run on the handler's thread)
 */
public class WorldRankListTask implements Runnable {
    public final WorldRankListCallback owner;
    public final Object object;
    public final int state;

    public WorldRankListTask(WorldRankListCallback owner, Object object, int state) {
        this.owner = owner;
        this.object = object;
        this.state = state;
    }

    @Override
    public void run() {
        if(owner.handler != null) {
            VideoListLoader.LoadResult result = VideoListLoader.callParseCountryVideoResult(owner.owner, "106", owner.type, object, state);
            Message message = owner.handler.obtainMessage();
            message.what = 101;
            message.obj = result;
            owner.handler.sendMessage(message);
        }
    }
}
