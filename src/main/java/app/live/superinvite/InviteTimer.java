/*
 * Drives a repeating main-thread tick: schedule posts message 1 after a remotely configured delay,
 * and each delivery calls onInviteTimer on the listener and, while scheduled is true, posts the
 * next one.
 */
package app.live.superinvite;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.image.AppUtils;

import com.app.live.activity.VideoListActivity;

public class InviteTimer {
  public Handler handler;
  public TimerListener listener;

  public InviteTimer(TimerListener listener) {
    handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
          if (InviteTimer.this.listener != null) {
            ((VideoListActivity.InviteTimerCallback) InviteTimer.this.listener).onInviteTimer();
          }
          if (scheduled) {
            schedule();
          }
        }
      }
    };
    this.listener = listener;
  }

  public boolean scheduled = false;

  public void schedule() {
    scheduled = true;
    // Dropping any pending message first keeps at most one tick queued, so calling schedule again
    // restarts the wait rather than adding a second timer.
    handler.removeMessages(1);
    final Message message = handler.obtainMessage(1);
    Integer.valueOf(2);

    // delay is configured remotely in seconds
    long delay =
        AppUtils.getRemoteConfigInt(
                "super_invite",
                "atuo_invite_time",
                60)
            * 1000L;
    handler.sendMessageDelayed(message, delay);
  }

  public static interface TimerListener {}
}
