/*
 * Handles the reply to a mark-all-read request for the notice screen. All of its work runs on the
 * UI thread, because it changes list items, refreshes the adapter and shows messages.
 */
package app.follow.notice.adapter;

import app.context.AppState;
import app.net.callback.ResultCallback;

import com.app.follow.bean.DynamicNoticeInfo;
import com.app.follow.notification.DynamicNoticeActivity;
import com.app.homepage.R;

/**
 * 标记全部已读回调.
 */
public class MarkAllReadCallback implements ResultCallback {
  public final DynamicNoticeActivity activity;
  public final String noticeId;

  public MarkAllReadCallback(DynamicNoticeActivity activity,String noticeId){
    this.activity = activity;
    this.noticeId = noticeId;
  }

  @Override
  public void onResult(int result, Object obj) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Any result other than 1 skips the marking and only dismisses the tip.
          if (result == 1) {
            // nothing to mark: leave without dismissing the tip
            if (activity.items.size() == 0 || noticeId.equals("0")) {
              return;
            }
            for(int i = 0; i < activity.items.size(); i++){
              // Only DynamicNoticeInfo entries are marked read; other item types in the list are
              // left alone.
              if(activity.items.get(i) instanceof DynamicNoticeInfo){
                ((DynamicNoticeInfo) activity.items.get(i)).setIs_read(1);
                activity.adapter.notifyDataSetChanged();
              }
            }
            // Shown only after at least one pass of marking, because the early return above
            // handles the empty and "0" cases.
            activity.showMessage(AppState.application.getResources().getString(R.string.notice_marked_all));
          }
          activity.dismissTip();
        }
      });
  }


}
