/*
 * Applies a fetched fans-info result to the tag fragment on its handler. It stores the info and
 * refreshes the adapter header. When tagStatus is 2 and changeTime is positive, it also starts a
 * countdown that MyTagTimerListener drives.
 */
package app.syvifen;

import app.net.callback.ResultCallback;
import app.config.CountdownTimer;
import app.syvifen.request.FansInfoRequest;

import com.app.user.syviFen.MyTagFansFragment;

public class MyTagResultCallback implements ResultCallback {

    public final MyTagFansFragment fragment;

    public MyTagResultCallback(MyTagFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int status, final Object data) {
        MyTagFansFragment.handlerFor(fragment).post(new Runnable() {
            @Override
            public void run() {
                // Results that arrive after the fragment's activity has gone are dropped.
                if (!fragment.isActivityAlive()) {
                    return;
                }

                if (status == 1 && data != null && data instanceof FansInfoRequest.FansInfoResult) {
                    FansInfoRequest.FansInfoResult result = (FansInfoRequest.FansInfoResult) data;
                    if (result.info != null) {
                        fragment.syviFen = result.info;
                        fragment.syviFen.flag = 1;

                        if (fragment.adapter != null) {
                            fragment.adapter.setHeaderTag(fragment.syviFen);
                        }

                        if (fragment.syviFen != null && fragment.syviFen.tagStatus == 2 &&
                                fragment.syviFen.changeTime > 0) {
                            // Any running countdown is cancelled first, so only one timer updates
                            // the header.
                            if (fragment.task != null) {
                                fragment.task.cancel();
                                fragment.task = null;
                            }

                            // changeTime is in seconds, and the timer lasts that long plus 5
                            // seconds. For example, 60 gives 65000 ms, ticking every 1000 ms.
                            fragment.task = new CountdownTimer(fragment.syviFen.changeTime * 1000L + 5000L,
                                    1000L);
                            fragment.task.listener = new MyTagTimerListener(fragment);
                            fragment.task.start();
                        }
                    }
                }
            }
        });
    }
}
