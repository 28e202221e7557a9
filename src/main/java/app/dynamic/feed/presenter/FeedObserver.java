/*
 * Converts a ResponseContext delivered through LiveData into a message on the presenter's handler.
 * Code 1 with a DynamicBean payload is sent as what 5 carrying the bean. Anything else is sent as
 * what 6 carrying the presenter's parsed error message.
 */
package app.dynamic.feed.presenter;

import android.os.Message;

import androidx.lifecycle.Observer;

import app.network.ResponseContext;

import com.app.follow.bean.DynamicBean;

public class FeedObserver implements Observer {

    public final DynamicPublishPresenter presenter;

    public FeedObserver(DynamicPublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(Object obj) {
        // Any value other than a ResponseContext fails at this cast.
        ResponseContext responseContext = (ResponseContext) obj;
        Message message;
        if (responseContext.resultCode == 1 && (responseContext.resultObj instanceof DynamicBean)) {
            // Message.obtain takes a message from the platform pool instead of allocating a new
            // one.
            message = Message.obtain();
            message.what = 5;
            message.obj = responseContext.resultObj;
            this.presenter.handler.sendMessage(message);
            return;
        }
        message = Message.obtain();
        message.what = 6;
        message.obj = this.presenter.parseErrorMessage(responseContext.resultObj);
        this.presenter.handler.sendMessage(message);
    }
}
