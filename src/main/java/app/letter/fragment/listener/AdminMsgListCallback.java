/*
 * Takes the result of the admin message list request and shows it in the fragment on the thread of
 * fragment.handler. The loading view is hidden first. A list of messages is also handed to the
 * chat handler's adminMsgItems, and the visible list or the empty layout is chosen by whether any
 * messages came back. The buttons are refreshed at the end of every path.
 */
package app.letter.fragment.listener;

import android.view.View;
import app.net.callback.ResultCallback;

import com.app.letter.view.adapter.AdminMsgListAdapter;
import com.app.letter.view.fragment.AdminMsgListFragment;
import com.torrovex.video.chat.activity.ChatFraBase;

import java.util.List;

public class AdminMsgListCallback implements ResultCallback {

    public final AdminMsgListFragment fragment;

    public AdminMsgListCallback(AdminMsgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object result) {
        fragment.handler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                fragment.setLoadingVisible(false);
                // Only code 1 with a non-null result counts as success. Every other case falls
                // through to the empty layout.
                if (code == 1 && result != null) {
                    List messages = (List) result;
                    AdminMsgListFragment.AdminMsgListener listener = fragment.listener;
                    if (listener != null) {
                        // The listener is cast to ChatFraBase.AdminMsgListHandler, so a listener
                        // of any other type would throw ClassCastException here.
                        ChatFraBase.AdminMsgListHandler handler = (ChatFraBase.AdminMsgListHandler) listener;
                        List<AdminMsgListAdapter.AdminMsgItem> adminMsgList = handler.outer.adminMsgItems;
                        if (adminMsgList != null && messages != null) {
                            // The old list is emptied before handler.outer.adminMsgItems is
                            // pointed at the new messages list.
                            adminMsgList.clear();
                            handler.outer.adminMsgItems = messages;
                        }
                    }
                    // A successful but empty list shows the empty layout, the same as a failure.
                    if (messages != null && messages.size() > 0) {
                        fragment.msgList.setVisibility(View.VISIBLE);
                        fragment.emptyLayout.setVisibility(View.GONE);
                        fragment.adapter.replaceItems(messages);
                    } else {
                        fragment.msgList.setVisibility(View.GONE);
                        fragment.emptyLayout.setVisibility(View.VISIBLE);
                        fragment.adapter.clearItems();
                    }
                } else {
                    fragment.msgList.setVisibility(View.GONE);
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.adapter.clearItems();
                }
                // The buttons are refreshed after both success and failure, so they match whatever
                // the list now shows.
                AdminMsgListFragment.updateButtons(fragment);
            }
        });
    }
}
