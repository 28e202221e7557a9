/*
 * A list tab that loads the user's fans for the invite dialog, page by page, and lets them be
 * picked through VcallInviteAdapter. requestFans sends a NiceFriendsRequest whose callback only
 * turns the reply into a message for the handler. All view changes therefore happen in
 * handleMessage, on the thread that built the fragment. sortField and sortDirection start at "1"
 * and "0". Each successful reply replaces them with its role and offset, which are sent with the
 * next request. The loading and hasMore flags are kept here for the scroll listener, which
 * receives this fragment.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ResultCallback;
import vcall.invite.listener.InviteFansScrollListener;
import app.vcall.invite.NiceFriendsRequest;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;

public class VcallInviteFansFra extends BaseFra {

    public View rootView;
    public View loadingView;
    public View emptyView;
    public RecyclerView recyclerView;
    public VcallInviteAdapter adapter;
    /**
     * Page 1 means the reply replaces the adapter's users; any other value means it is appended.
     */
    public int pageIndex = 1;
    public boolean hasMore = false;
    /**
     * True from requestFans until its reply has been handled, whatever the result.
     */
    public boolean loading = false;
    public String keyword;
    public VcallInviteDialog.InviteCallback listener;
    public String sortField = "1";
    public String sortDirection = "0";

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled. arg1 carries the request's result code, and 1 counts as
            // success.
            if (msg.what == 1) {
                showLoading(false);
                loading = false;
                if(msg.arg1 == 1) {
                    if (msg.obj != null && msg.obj instanceof NiceFriendsRequest.NiceFriendsResult) {
                        NiceFriendsRequest.NiceFriendsResult r = (NiceFriendsRequest.NiceFriendsResult) msg.obj;
                        // The remaining count from the reply is passed to the dialog's callback
                        // before the list is updated.
                        listener.onSelectedCountChanged(r.remainCount);
                        // An empty first page shows the empty view and stops further paging. An
                        // empty later page still shows the list.
                        if (pageIndex == 1 && r.friends.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            hasMore = false;
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            hasMore = r.hasNext;
                            if (pageIndex == 1) {
                                adapter.setUsers(r.friends);
                            } else {
                                adapter.addUsers(r.friends);
                            }
                            // The reply's role and offset become the values sent with the next
                            // requestFans call.
                            sortField = r.role;
                            sortDirection = r.offset;
                        }
                        // Returning here skips the fallback below. A failed code or a reply of
                        // another type falls through and shows the empty view, leaving hasMore as
                        // it was.
                        return;
                    }
                }
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Marks a load in progress, then sends the request. The callback copies the result code and
     * object into a message rather than touching views on the network callback's thread.
     */
    public final void requestFans() {
        loading = true;
        NiceFriendsRequest request = new NiceFriendsRequest(keyword, sortField, sortDirection, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object msgObj) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = resultCode;
                msg.obj = msgObj;
                handler.sendMessage(msg);
            }
        });
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void filterByName(String s) {
        // Only forwards the string to the adapter's toggleUser; nothing is filtered here.
        adapter.toggleUser(s);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // The root view is built once per fragment instance and reused when the view is recreated,
        // so the first request is sent only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_vcall_invite_fans, container, false);
            loadingView = rootView.findViewById(R.id.layout_loading);
            emptyView = rootView.findViewById(R.id.layout_empty);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_fans);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Built with 2, where the recent tab passes 1, and with the dialog's callback for
            // selection changes.
            adapter = new VcallInviteAdapter(getActivity(), 2, listener);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new InviteFansScrollListener(this));
            showLoading(true);
            requestFans();
        }

        return rootView;
    }

    public void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
