/*
 * Runnable that logs the page recorded in its PageState and, only when shouldRefresh is set,
 * dispatches code 102 with no payload on SlotDispatcher's first slot.
 */
package app.config;

import app.log2.CommonStrings;

public class LeaveReturnRefreshTask implements Runnable {
   /**
    * Read when run executes, so changes made after construction still apply.
    */
   public final PageState pageState;

   public LeaveReturnRefreshTask(PageState pageState) {
      this.pageState = pageState;
   }

   @Override
   public void run() {
      CommonStrings.appendAndLog(CommonStrings.newBuilder("startLeaveReturnRefresh run mFromPage = "), this.pageState.fromPage, "RefreshManager");
      if (this.pageState.shouldRefresh) {
         SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_FIRST, Integer.valueOf(102), null);
      }
   }

   /**
    * The page the user left from, and whether coming back should refresh the feed.
    */
   public static class PageState {
      public String fromPage;
      public boolean shouldRefresh;
   }
}
