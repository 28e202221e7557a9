/*
 * A list tab that loads recent call partners for the invite dialog with a single TqavListRequest
 * for the current page and keyword, sent when the view is first built. The request is given an
 * InviteRecentHandler built on this fragment. The handler below updates the views from messages
 * whose what is 1, whose arg1 is the result code and whose obj is the result. Unlike the fans tab,
 * it keeps no loading or has-more state.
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

import vcall.invite.listener.InviteRecentHandler;
import app.vcall.invite.TqavListRequest;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;

public class VcallInviteRecentFra extends BaseFra {

    public View rootView;
    public View loadingView;
    public View emptyView;
    public RecyclerView recyclerView;
    public VcallInviteAdapter adapter;
    /**
     * Page 1 makes a reply replace the adapter's users; any other page appends. The value is also
     * sent with the request.
     */
    public int pageIndex = 1;
    public String keyword;
    public VcallInviteDialog.InviteCallback listener;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showLoading(false);
                // Result code 1 with a TqavListResult fills the list. Any other code or object
                // falls through to the empty view.
                if(msg.arg1 == 1) {
                    if (msg.obj != null && msg.obj instanceof TqavListRequest.TqavListResult) {
                        TqavListRequest.TqavListResult r = (TqavListRequest.TqavListResult) msg.obj;
                        // The reply's remaining count goes to the dialog's callback before the
                        // list is shown.
                        listener.onSelectedCountChanged(r.remainCount);
                        // Only an empty first page shows the empty view. An empty later page keeps
                        // the list visible.
                        if (pageIndex == 1 && r.friends.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            if (pageIndex == 1) {
                                adapter.setUsers(r.friends);
                            } else {
                                adapter.addUsers(r.friends);
                            }
                        }
                        return;
                    }
                }
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    public void filterByName(String s) {
        // Only forwards the string to the adapter's toggleUser.
        adapter.toggleUser(s);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // Built once per instance. Recreating the view reuses it and does not send the request
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_vcall_invite_recent, container, false);
            loadingView = rootView.findViewById(R.id.layout_loading);
            emptyView = rootView.findViewById(R.id.layout_empty);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_recent);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Passes 1, where the fans tab passes 2, together with the dialog's callback.
            adapter = new VcallInviteAdapter(getActivity(), 1, listener);
            recyclerView.setAdapter(adapter);
            showLoading(true);
            TqavListRequest request = new TqavListRequest(pageIndex, keyword, new InviteRecentHandler(this));
            HttpManager.getInstance().send(request);
        }

        return rootView;
    }

    public void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
