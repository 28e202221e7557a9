/*
 * Runs on the handler's thread. It first signals a refresh when one was asked for. It then parses
 * the payload through VideoListLoader, using a key that GameType derives from the game type, and
 * delivers the LoadResult in a message with what 101. The message goes to the HomePageCallback or,
 * when there is none, through the handler itself.
 */
package app.feed;

import android.os.Message;

import app.braroria.GameType;

/**
 * 查询首页游戏视频 (run on the handler's thread)
 */
public class BraroRiaInfoTask implements Runnable {
    public final BraroRiaInfoCallback owner;
    public final Object object;
    public final int state;

    public BraroRiaInfoTask(BraroRiaInfoCallback owner, Object object, int state) {
        this.owner = owner;
        this.object = object;
        this.state = state;
    }

    @Override
    public void run() {
        if(owner.handler != null) {
            // onRefresh runs before parsing and before onDataChanged, so the listener always gets
            // the two calls in that order.
            if (owner.refresh && owner.callback != null) {
                owner.callback.onRefresh();
            }
            VideoListLoader.LoadResult result = VideoListLoader.callParseOperationVideoResult(owner.owner, "" + GameType.braroRiaForHomeKey(owner.gameType),
                    owner.refresh, object, state);
            Message message = owner.handler.obtainMessage();
            message.what = 101;
            message.obj = result;
            if (owner.callback != null) {
                owner.callback.onDataChanged(message);
            } else {
                owner.handler.sendMessage(message);
            }
        }
    }
}
