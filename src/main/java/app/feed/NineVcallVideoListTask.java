/*
 * Parses the payload under the callback's type string and delivers the result, with the callback's
 * msgWhat as its what code, to the HomePageCallback or else the handler.
 */
package app.feed;

import android.os.Message;

public class NineVcallVideoListTask implements Runnable {
    public final NineVcallVideoListCallback owner;
    public final Object response;
    /**
     * The reply state from NineVcallVideoListCallback.onResult, passed to the parser as is.
     */
    public final int station;
    public NineVcallVideoListTask(NineVcallVideoListCallback owner, Object response, int station) {
        this.owner = owner;
        this.response = response;
        this.station = station;
    }

    @Override
    public void run() {
        if(owner.handler != null){
            // onRefresh is called whenever a listener is set, whether refresh is true or not.
            if (owner.callback != null) {
                owner.callback.onRefresh();
            }
            VideoListLoader.LoadResult loadResult = owner.owner.parseMainPageResult(owner.type , owner.refresh , response , station);
            Message msg = owner.handler.obtainMessage();
            msg.what = owner.msgWhat;
            msg.obj = loadResult;
            if (owner.callback != null) {
                owner.callback.onDataChanged(msg);
            } else {
                owner.handler.sendMessage(msg);
            }
        }
    }
}
