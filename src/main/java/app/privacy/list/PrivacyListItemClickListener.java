/*
 * Reacts to a tap on a privacy list row by asking the fragment's presenter store to change that
 * user's invisible-blacklist state for the fragment's current list type, with the presenter as the
 * callback.
 */
package app.privacy.list;

import android.text.TextUtils;

import app.privacy.list.model.UserInfo2;
import app.live.follow.task.FollowPresenter;

import com.app.live.activity.privacy.PrivacyListAdapter;
import com.app.live.activity.privacy.PrivacyListFgm;

/**
 * 隐私用户列表的点击监听器
 * 当列表项被点击后，会回调到这里
 */
public class PrivacyListItemClickListener implements PrivacyListAdapter.ItemActionListener {
    public final PrivacyListFgm fragment;

    public PrivacyListItemClickListener(PrivacyListFgm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, UserInfo2 userInfo) {
        // A null user or an empty uid leaves nothing to send, so the tap does nothing.
        if (userInfo == null || TextUtils.isEmpty(userInfo.uid)) {
            return;
        }

        FollowPresenter presenter = fragment.presenter;
        String type = fragment.type;
        presenter.dataSource.reset();
        presenter.store.setInvisibleBlack(type, userInfo, presenter);
    }
}
