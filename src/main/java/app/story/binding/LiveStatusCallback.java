/*
 * Receives the result of a live query and stores its video info on a story status view.
 */
package app.story.binding;

import app.live.uplive.LiveQueryListener;
import app.live.uplive.LiveQueryResult;

import com.app.user.story.LiveStatusView;

public class LiveStatusCallback implements LiveQueryListener {
    public final LiveStatusView view;

    public LiveStatusCallback(LiveStatusView _view) {
        view = _view;
    }

    @Override
    public void onLiveQuerySuccess(final LiveQueryResult result) {
        // Posts the assignment to the view's message queue so the field is written on the UI
        // thread, not the thread the query replied on.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.videoInfo = result.videoInfo;
            }
        });

    }

    @Override
    public void onLiveQueryError(Exception exception) {

    }
}
