package app.dynamic.comment;

import app.net.callback.ResultCallback;

import com.app.dynamic.view.fragment.ShortVideoUIFragment;
import com.app.follow.bean.DynamicBean;

public class RefreshDataCallback implements ResultCallback {
    public final ShortVideoUIFragment fragment;

    public RefreshDataCallback(ShortVideoUIFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces the shown feed with the response and rebuilds the view when the response carries a feed.
     */
    @Override
    public void onResult(int resultCode, Object data) {
        if (!(data instanceof DynamicBean)) {
            return;
        }
        fragment.dynamicBean = (DynamicBean) data;
        fragment.initData();
    }
}
