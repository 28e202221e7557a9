/*
 * Builds a DoReadyRequest from the current user's id, the session token, the given task name and
 * the callback, and hands it to HttpManager to send.
 */
package app.bonus.task.request;

import app.api.SessionManager;
import app.api.UserSession;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;

public class TaskSender {

    public TaskSender() {

    }

    public void submitTask(String taskName, ResultCallback callback) {
        DoReadyRequest req = new DoReadyRequest(UserSession.instance.getUserId(),
                SessionManager.INSTANCE.getToken(), taskName, callback);
        HttpManager.getInstance().send(req);
    }
}
