/*
 * Receives the video-list request's result and posts it to a Handler, so the parsing runs on that
 * handler's thread. There, the task marks slot 1 of the manager's queryStatus, lets
 * parseVideoListResult2 store the three video groups, and then asks checkAllQueriesFinished
 * whether the whole refresh round is complete.
 */
package app.search.data;

import android.os.Handler;

import app.net.callback.ResultCallback;

public class VideoListCallback implements ResultCallback {
    public final Handler handler;
    public final SearchDataManager manager;
    
    // Handles the result on the handler's thread
    class ParseTask implements Runnable {
        final Object result;
        final int statusCode;
        
        ParseTask(int statusCode, Object result) {
            this.statusCode = statusCode;
            this.result = result;
        }
        
        @Override
        public void run() {
            // The slot is set before parsing and whatever the status, so a failed or null response
            // still counts as reported and cannot stall the round.
            VideoListCallback.this.manager.queryStatus[1] = true;
            VideoListCallback.this.manager.parseVideoListResult2(this.statusCode, this.result);
            SearchDataManager.checkAllQueriesFinished(VideoListCallback.this.manager);
        }
    }
    
    public VideoListCallback(SearchDataManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }
    
    @Override
    public void onResult(int statusCode, Object result) {
        // With a null handler the result is dropped and slot 1 is never set, so that round never
        // reaches its listener.
        if (this.handler != null) {
            this.handler.post(new ParseTask(statusCode, result));
        }
    }
}
