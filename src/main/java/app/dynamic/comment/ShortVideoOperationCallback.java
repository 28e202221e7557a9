/*
 * LoadingController used by ShortVideoUIFragment in which show() deletes the current feed and
 * hide() asks for storage permissions. Each logs a moments action first, and cancel() does
 * nothing.
 */
package app.dynamic.comment;

import androidx.core.app.ActivityCompat;

import app.follow.api.DeleteFeedRequest;
import app.follow.ui.LoadingController;
import app.follow.ui.MomentsStats;

import com.app.common.http.HttpManager;
import com.app.dynamic.view.fragment.ShortVideoUIFragment;
import com.app.util.PermissionUtil;

public class ShortVideoOperationCallback implements LoadingController {

    public final ShortVideoUIFragment fragment;

    public ShortVideoOperationCallback(ShortVideoUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {//(删除）
        // Action 8 is logged before the loading indicator and the delete request;
        // DeleteResultCallback handles the reply and closes the screen on success.
        MomentsStats.Holder.instance.trackMomentAction(fragment.dynamicBean, 8, 4);

        fragment.showLoading2();
        DeleteFeedRequest request = new DeleteFeedRequest(fragment.dynamicBean.feed_id, new DeleteResultCallback(fragment));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void hide() {
        MomentsStats.Holder.instance.trackMomentAction(fragment.dynamicBean, 7, 4);
        // Requests storage permissions with request code 2; the outcome arrives through the
        // activity's permission result callback.
        ActivityCompat.requestPermissions(fragment.getActivity(), PermissionUtil.storagePermissions, 2);

    }

    @Override
    public void cancel() {
    }
}
