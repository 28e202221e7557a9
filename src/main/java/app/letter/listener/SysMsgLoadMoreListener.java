/*
 * Requests the next page of system messages from the conversation manager when the list asks for
 * more. The request is skipped while the family list is empty or needsScrollReset is already set.
 * Because the flag is set before the request, repeated load-more calls do nothing until it is
 * cleared.
 */
package app.letter.listener;

import android.view.View;
import app.group.request.ConversationManager;
import app.net.callback.ScreenUtils2;

import com.app.letter.view.activity.SysMsgActivity;
import com.app.letter.view.ui.OnLoadMoreListener;

public class SysMsgLoadMoreListener extends OnLoadMoreListener {
   public final SysMsgActivity sysMsgActivity;
   public SysMsgLoadMoreListener(SysMsgActivity sysMsgActivity) {
      this.sysMsgActivity = sysMsgActivity;
   }
   @Override
   public void onLoadMore() {
      if (!ConversationManager.getInstance().familyListEmpty && !this.sysMsgActivity.needsScrollReset) {
         this.sysMsgActivity.needsScrollReset = true;
         // Scrolls the content by 40 dp, converted to pixels, and reveals the footer before the
         // request goes out.
         this.sysMsgActivity.contentLayout.scrollTo(0, ScreenUtils2.dpToPx(40f));
         this.sysMsgActivity.footerLayout.setVisibility(View.VISIBLE);
         ConversationManager manager = ConversationManager.Holder.INSTANCE;
         manager.requestMessageList(manager.primeAddCount, 1);
      }
   }
}
