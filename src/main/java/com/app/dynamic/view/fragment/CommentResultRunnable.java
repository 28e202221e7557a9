/*
 * Applies one comment list response to its fragment on the main thread. It stops the refresh
 * spinner and, if a reset is pending, clears paging first. On result code 1 it merges the new page
 * into commentList and redraws. Any other code only updates the empty view and redraws, leaving
 * the list as it was.
 */
package com.app.dynamic.view.fragment;

import app.follow.api.CommentListRequest;

import com.app.follow.bean.CommentBean;
import com.app.follow.bean.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;

public class CommentResultRunnable implements Runnable {
    public final CommentRequestCallback requestCallback;
    public final int code;
    public final Object data;

    public CommentResultRunnable(CommentRequestCallback callback, int code, Object data) {
        this.requestCallback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        requestCallback.fragment.refreshLayout.setRefreshing(false);
        // A pending reset empties the cursor and offset and trims the adapter before the new page
        // is merged; clearing the flag makes it apply once.
        if (requestCallback.fragment.resetPending) {
            requestCallback.fragment.pageOffset = 0;
            requestCallback.fragment.cursor = "";
            requestCallback.fragment.commentAdapter.keepOnlyFirst(false);
            requestCallback.fragment.resetPending = false;
        }
        if (code == 1) {
            CommentListRequest.CommentListPage response = (CommentListRequest.CommentListPage) data;
            ArrayList<CommentBean> comments = response.items;
            // The cursor and hasMore offset are stored even when the page has no items.
            requestCallback.fragment.cursor = response.lastId;
            requestCallback.fragment.pageOffset = response.hasMore;
            // A null or empty page adds nothing, not even the footer. Example: [c1, c2, footer]
            // plus a page [c3] becomes [c1, c2, c3, footer].
            if (comments != null && comments.size() != 0) {
                // drop the trailing footer before appending, then add it back at the end
                if (requestCallback.fragment.commentList.size() > 0) {
                    LinkedList<Object> list = requestCallback.fragment.commentList;
                    if (list.get(list.size() - 1) instanceof UserInfo) {
                        LinkedList<Object> list2 = requestCallback.fragment.commentList;
                        list2.remove(list2.size() - 1);
                    }
                }
                requestCallback.fragment.commentList.addAll(comments);
                requestCallback.fragment.commentList.add(requestCallback.fragment.footerItem);
            }
            // Offset 0 marks the last page, and the adapter is told through onItemChanged(1) when
            // the list is not empty.
            if (requestCallback.fragment.commentList.size() > 0 && requestCallback.fragment.pageOffset == 0) {
                requestCallback.fragment.commentAdapter.onItemChanged(1);
            }
            CommentListFragment.updateEmptyView(requestCallback.fragment);
            requestCallback.fragment.commentAdapter.notifyDataSetChanged();
        } else {
            CommentListFragment.updateEmptyView(requestCallback.fragment);
            requestCallback.fragment.commentAdapter.notifyDataSetChanged();
        }
    }
}
