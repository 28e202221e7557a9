/*
 * Merges one reply-list response into the activity's rows on the UI thread. Type 1 is handled as a
 * page; any other type only adds the empty row when needed.
 */
package com.app.dynamic.view.activity;

import app.follow.api.ReplyListRequest;

import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;

public class ReplyUiTask
        implements Runnable
{
    public final ReplyCallback callback;
    public final int type;
    public final Object data;
    public ReplyUiTask(ReplyCallback callback, int type, Object data)
    {
        this.callback = callback;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run()
    {
        // The spinner stops whatever the outcome.
        callback.activity.refreshLayout.setRefreshing(false);
        // On refresh, paging restarts and adapter rows are cleared except the top one before the
        // new page is merged.
        if (callback.activity.isRefresh)
        {
            callback.activity.nextOffset = 0;
            callback.activity.nextCursor = "";
            callback.activity.replyAdapter.clearKeepingTop();
        }
        if (type == 1)
        {
            ReplyListRequest.ReplyListPage localReplyListPage = (ReplyListRequest.ReplyListPage)data;
            ArrayList<CommentReplayInfo> localArrayList = localReplyListPage.items;
            // lastId becomes the cursor for the next request, and hasMore is stored in nextOffset.
            callback.activity.nextCursor = localReplyListPage.lastId;
            callback.activity.nextOffset = localReplyListPage.hasMore;
            if ((localArrayList != null) && (localArrayList.size() != 0))
            {
                // Requiring size > 1 keeps the comment at index 0 from ever being checked or
                // removed.
                if (this.callback.activity.items.size() > 1)
                {
                    LinkedList<Object> localLinkedList = this.callback.activity.items;
                    int k = this.callback.activity.items.size() - 1;
                    // drop the trailing load-more footer before appending the new page
                    if ((localLinkedList.get(k) instanceof UserInfo))
                    {
                        this.callback.activity.items.remove(this.callback.activity.items.size() - 1);
                    }
                }
                this.callback.activity.items.addAll(localArrayList);
                // The footer is added again after each non-empty page. Example: [comment, footer]
                // plus 2 replies becomes [comment, r1, r2, footer], size 4.
                this.callback.activity.items.add(this.callback.activity.loadMoreFooter);
            }
            // When there are no more pages and rows exist beyond the comment, row 1 is reported as
            // changed.
            if ((this.callback.activity.items.size() > 1) && (this.callback.activity.nextOffset == 0)) {
                this.callback.activity.replyAdapter.onItemChanged(1);
            }
            CommentDetaileActivity.showEmptyIfNeeded(this.callback.activity);
            // The merged list is handed back to the adapter.
            this.callback.activity.replyAdapter.setItems(this.callback.activity.items);
            return;
        }
        // Any other result type leaves rows unchanged apart from the possible empty row.
        CommentDetaileActivity.showEmptyIfNeeded(this.callback.activity);
    }
}
