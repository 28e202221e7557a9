/*
 * Wraps three server calls behind one shared instance: removing a manager, fetching the manager
 * list, and muting a user. Each method builds a request object around the caller's callback and
 * hands it to the shared HttpManager, so results arrive only through that callback.
 */
package app.user.guardin.request;

import android.text.TextUtils;

import app.manager.request.ManagerListRequest;
import app.manager.request.MuteUserRequest;
import app.manager.request.RemoveManagerRequest;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;

public class GuardRequestManager {
    public static GuardRequestManager managerRequest;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static GuardRequestManager getInstance() {
        if (managerRequest == null) {
            synchronized (GuardRequestManager.class) {
                if (managerRequest == null) {
                    managerRequest = new GuardRequestManager();
                }
            }
        }
        return managerRequest;
    }

    public void submitRequest(String targetUid, String managerUid, ResultCallback callback) {
        // If either id is empty the method returns without sending anything, and the callback is
        // never invoked.
        if (TextUtils.isEmpty(targetUid)|| TextUtils.isEmpty(managerUid)) {
            return;
        }
        RemoveManagerRequest request = new RemoveManagerRequest(targetUid,managerUid, callback);
        HttpManager.getInstance().send(request);
    }

    public void fetchDefault(ResultCallback callback) {
        ManagerListRequest request = new ManagerListRequest(callback);
        HttpManager.getInstance().send(request);
    }
    /**
     * 禁言
     */
    public void fetchWithType(String noTalkTime, String userId, int pos, ResultCallback callback) {
        // Only the mute duration is checked here; an empty one drops the call silently, with no
        // callback.
        if (TextUtils.isEmpty(noTalkTime)) {
            return;
        }
        MuteUserRequest request = new MuteUserRequest(noTalkTime, userId, pos,callback);
        HttpManager.getInstance().send(request);
    }
}
