/*
 * Sends user-list and blacklist requests through HttpManager and hands the results to a callback
 * that must be a FollowPresenter, since every handler casts it. A successful page 1 goes to
 * fetchByType and later pages go to fetchAccounts. A successful blacklist change calls reloadList
 * with the same type and user. Failures post a ReloadTask for list loads, or a ResetTask for
 * blacklist changes, to the presenter's handler when that handler is not null.
 */
package app.privacy.list.datasource;

import android.os.Handler;

import app.net.callback.ResultCallback;
import app.privacy.list.model.UserInfo2;
import app.privacy.list.model.UserListResponse;
import app.privacy.list.request.SetBlacklistRequest;
import app.privacy.list.request.UserListRequest;
import app.live.follow.task.FollowCallbacks;
import app.live.follow.task.FollowPresenter;
import app.live.follow.task.ReloadTask;
import app.live.follow.task.ResetTask;

import com.app.common.http.HttpManager;

public class PrivacyUserDataSource implements UserListDataSource<UserListResponse, UserInfo2> {

    public void loadUserList(int page, final String type, FollowCallbacks.PairCallback<UserListResponse, UserInfo2> callback) {
        UserListRequest request = new UserListRequest(page, type, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                // Code 1 with a result that is not a UserListResponse, including null, takes the
                // failure path.
                if (resultCode == 1 && result instanceof UserListResponse) {
                    // 第一页与后续分页分别交给 Presenter 处理
                    if (page == 1) {
                        ((FollowPresenter) callback).fetchByType(type, (UserListResponse) result);
                    } else {
                        ((FollowPresenter) callback).fetchAccounts(type, (UserListResponse) result);
                    }

                } else {
                    FollowPresenter presenter = (FollowPresenter) callback;
                    Handler handler = presenter.handler;
                    if (handler != null) {
                        handler.post(new ReloadTask(presenter));
                    }
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * 发送网络请求修改用户的隐身状态
     *
     * @param userInfo 用户的信息，请求使用其 uid 和当前的隐身状态
     */
    public void setInvisibleBlack(String type, UserInfo2 userInfo, FollowCallbacks.PairCallback<UserListResponse, UserInfo2> callback) {
        // The user's invisible value is sent as optype. It is read when the request is built, not
        // when the reply arrives.
        SetBlacklistRequest request = new SetBlacklistRequest(userInfo.invisible, userInfo.uid, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                if (resultCode == 1) {
                    ((FollowPresenter) callback).reloadList(type, userInfo);
                } else {
                    FollowPresenter presenter = (FollowPresenter) callback;
                    Handler handler = presenter.handler;
                    if (handler != null) {
                        handler.post(new ResetTask(presenter));
                    }
                }
            }
        });
        HttpManager.getInstance().send(request);
    }
}
