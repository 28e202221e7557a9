/*
 * Sends the two invisible-status requests through HttpManager and routes each result to a callback
 * that must be a MeetPresenter, since both handlers cast it. loadInvisibleInfo passes the parsed
 * InvisibleInfo to addItem. setInvisibleStatus calls removeItem with the position it was given and
 * a new, empty InvisibleInfo. When the code is not 1, a RefreshTask for the presenter is posted to
 * the presenter's handler if it has one.
 */
package app.privacy.list.datasource;

import android.os.Handler;

import app.net.callback.ResultCallback;
import app.privacy.list.model.InvisibleInfo;
import app.privacy.list.request.InvisibleInfoRequest;
import app.privacy.list.request.SetInvisibleStatusRequest;
import app.live.follow.task.FollowCallbacks;
import app.live.follow.task.MeetPresenter;
import app.live.follow.task.RefreshTask;

import com.app.common.http.HttpManager;

public class InvisibleDataSource implements InvisibleInfoDataSource<InvisibleInfo> {

    public void loadInvisibleInfo(FollowCallbacks.SingleCallback<InvisibleInfo> callback) {
        final InvisibleInfoRequest request = new InvisibleInfoRequest(new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                if (resultCode == 1) {
                    ((MeetPresenter) callback).addItem(resultCode, (InvisibleInfo) result);
                } else {
                    MeetPresenter presenter = (MeetPresenter) callback;
                    Handler handler = presenter.handler;
                    // With no handler, a failure is dropped without any notice.
                    if (handler != null) {
                        handler.post(new RefreshTask(presenter));
                    }
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    public void setInvisibleStatus(final int position, String field, int status, FollowCallbacks.SingleCallback<InvisibleInfo> callback) {
        SetInvisibleStatusRequest request = new SetInvisibleStatusRequest(field, status, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                if (resultCode == 1) {
                    // The new InvisibleInfo keeps its default zero fields, and the response body
                    // is not read here.
                    InvisibleInfo info = new InvisibleInfo();
                    ((MeetPresenter) callback).removeItem(position, info);
                } else {
                    MeetPresenter presenter = (MeetPresenter) callback;
                    Handler handler = presenter.handler;
                    if (handler != null) {
                        handler.post(new RefreshTask(presenter));
                    }
                }
            }
        });
        HttpManager.getInstance().send(request);
    }
}
