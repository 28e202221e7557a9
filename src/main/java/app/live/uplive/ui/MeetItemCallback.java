/*
 * Result listener bound to one row's AccountInfo and view holder. Both outcomes are posted to the
 * adapter's handler. Success stores the boolean as the account's follow status and redraws that
 * row's button. Both paths then tell the adapter's host callback, if one is set, that loading has
 * finished.
 */
package app.live.uplive.ui;

import app.dialog.support.ResultListener;

import com.app.live.activity.uplivend.fragment.CheezUpLiveEndFragment;
import com.app.live.activity.uplivend.fragment.UpliveEndMeetAdapter;
import com.app.user.account.AccountInfo;

public class MeetItemCallback implements ResultListener {
    public final AccountInfo info;
    public final UpliveEndMeetAdapter adapter;
    public final UpliveEndMeetAdapter.ViewHolder holder;

    public MeetItemCallback(UpliveEndMeetAdapter adapter, AccountInfo info, UpliveEndMeetAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onSuccess(final Object data, final boolean origin) {
        adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is stored as 1 for true and 0 for false, and the button is then redrawn
                // from the same boolean.
                int v = origin ? 1 : 0;
                info.setFollowStatusNew(v);
                adapter.updateFollowButton(origin, holder);
                UpliveEndMeetAdapter.HostCallback callback = adapter.callback;
                if (callback != null) {
                    callback.onLoadingChanged(false);
                }
            }
        });
    }

    @Override
    public void onFailure(Object data, boolean origin) {
        // Failure leaves the account and the button unchanged and only clears the loading state.
        adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                UpliveEndMeetAdapter.HostCallback callback = adapter.callback;
                if (callback != null) {
                    callback.onLoadingChanged(false);
                }
            }
        });
    }
}
