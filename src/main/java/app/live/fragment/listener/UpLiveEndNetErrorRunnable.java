/*
 * Shows the network-error state. It cancels the number animation if there is one, sets the point
 * count to 0, shows the error toast, and starts a 5000 ms countdown that re-shows the same toast
 * every 1000 ms.
 */
package app.live.fragment.listener;

import android.widget.Toast;

import com.app.live.activity.fragment.UpLiveEndFragment;
import com.app.livesdk.R;
import app.util.ToastUtils;

public class UpLiveEndNetErrorRunnable implements Runnable {
    public final UpLiveEndFragment fragment;

    public UpLiveEndNetErrorRunnable(UpLiveEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.numberAnimator != null) fragment.numberAnimator.cancel();
        fragment.pointCountView.setText("0");
        Toast toast = ToastUtils.makeToastRes(fragment.activity, R.string.broadcaster_class_net_error, 1);
        toast.show();
        new ToastCountdownTimer(fragment,5000, 1000, toast).start();
    }
}
