/*
 * Handles title bar taps on UnFolMsgActivity: component 2 closes it with a result, and component 3
 * opens the message menu dialog. Choosing code 1 in that dialog reports an ignore-unread event and
 * zeroes the unread count of each conversation in the list that matches the current page. It then
 * sends the affected user ids to the conversation manager with request types 1 and 3. Finally it
 * resets the manager's list view if there is one and clears notice unread counts.
 */
package app.letter.listener;

import android.view.View;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.group.request.ConversationManager;
import app.net.callback.ResultCallback;

import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.UnFolMsgActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.login.view.ui.ActCustomTitleLayout;

import java.util.ArrayList;

public class UnFolMsgTitleListener implements ActCustomTitleLayout.ComponentClickListener {
   public final UnFolMsgActivity unFolMsgActivity;
   public UnFolMsgTitleListener(UnFolMsgActivity activity) {
      this.unFolMsgActivity = activity;
   }
   @Override
   public void onComponentClick(View view, byte component) {
      if (component == 2) {
         UnFolMsgActivity.finishWithResult(this.unFolMsgActivity);
      } else if (component == 3) {
         ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int i, Object object) {
               if (i == 1) {
                  ReportEvent event = new KewlReport("kewl_mes_ignoreunread");
                  // The event is tagged with kid 2 before flush is called.
                  event.values.put("kid", Integer.valueOf(2));
                  event.flush();
                  ConversationManager manager = ConversationManager.getInstance();
                  // The screen's only page (position 0) shows list 2, the greetings; list 1 is not
                  // shown here, so it is left alone.
                  int listType = UnFolMsgTitleListener.this.unFolMsgActivity.nsViewPager.getCurrentItem() + 2;
                  // The work is skipped only when both lists are empty. If list 1 has items but
                  // list 2 is empty, the page-0 path still runs with an empty id list.
                  if (manager.secondaryLists.sizeOf(1) == 0 && manager.secondaryLists.sizeOf(2) == 0) {
                     return;
                  }
                  // mark every unread conversation of the current page as read
                  ArrayList<String> userIds = new ArrayList<>();
                  int index;
                  UserInfo user;
                  // Any listType other than 1 uses list 2. On page 0, listType is 0 + 2 = 2.
                  if (listType == 1) {
                     for (index = 0;index < manager.secondaryLists.sizeOf(1);index++) {
                        user = manager.secondaryLists.getAt(1, index).convInfo;
                        // Only conversations with unread messages are zeroed and collected. For
                        // example, unread counts 5, 0 and 2 yield two ids, and all three counts
                        // end at 0.
                        if (user.unReadNum != 0) {
                           user.unReadNum = 0;
                           userIds.add(user.userId);
                        }
                     }
                  } else {
                     for (index = 0;index < manager.secondaryLists.sizeOf(2);index++) {
                        user = manager.secondaryLists.getAt(2, index).convInfo;
                        if (user.unReadNum != 0) {
                           user.unReadNum = 0;
                           userIds.add(user.userId);
                        }
                     }
                  }
                  // The same id list goes out with request types 1 and 3, and it is sent even when
                  // empty.
                  manager.requestUserInfo(1, userIds);
                  manager.requestUserInfo(3, userIds);
                  // The manager's listView is only reset when one is attached.
                  if (manager.listView != null) {
                     manager.listView.onReset();
                  }
                  manager.clearNoticeUnread();
               }
            }
         };
         // The dialog is stored on the activity and shown only if it is non-null and the activity
         // is not finishing.
         this.unFolMsgActivity.dialog = NotiShowConfig.createMessageMenuDialog(this.unFolMsgActivity, callback);
         if (this.unFolMsgActivity.dialog != null && !this.unFolMsgActivity.isFinishing()) {
            this.unFolMsgActivity.dialog.show();
         }
      }
   }
}
