/*
 * Shows a list of quick-text entries for userId and lets the user add or delete them. onCreateView
 * wires up the views and the adapter, then calls initData, which shows the loading layout and
 * sends GetQuickTextRequest with an AdminMsgListCallback that holds this fragment. The delete
 * button sends RemoveQuickTextRequest with the adapter's selected keys and, whatever the result
 * code, reloads the list through refresh, posted on handler. updateButtons is static and takes the
 * fragment as an argument, so listener objects that hold the fragment can refresh the button
 * states. userId is read during onCreateView, so it must be assigned before the view is created.
 */
package com.app.letter.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ResultCallback;
import app.letter.fragment.listener.AdminMsgListCallback;
import app.letter.fragment.listener.AdminMsgListFragmentListener;
import app.im.request.GetQuickTextRequest;
import app.im.request.RemoveQuickTextRequest;
import com.app.common.http.HttpManager;
import com.app.letter.view.adapter.AdminMsgListAdapter;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;

public class AdminMsgListFragment extends BaseFra {
    public View rootView5;
    public AdminMsgListAdapter adapter;
    public RecyclerView msgList;
    public TextView addButton, delButton;
    /**
     * Set by the host. While it is null, clicks on the add button are ignored.
     */
    public AdminMsgListener listener;
    public View loadingLayout, emptyLayout;

    /**
     * Sent with both the load request and the remove request.
     */
    public String userId;

    public interface AdminMsgListener {
        // Called when the add button is clicked
        void onAddMsg();
    }

    public interface AdminMsgCallback {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and reused if the view is recreated. The lookups,
        // click listeners, adapter and data load are redone on every call.
        if (rootView5 == null) {
            rootView5 = inflater.inflate(R.layout.fra_admin_msg_list, container, false);
        }
        loadingLayout = rootView5.findViewById(R.id.layout_loading);
        emptyLayout = rootView5.findViewById(R.id.layout_empty);
        msgList = rootView5.findViewById(R.id.recycler_msg);
        msgList.setLayoutManager(new LinearLayoutManager(getActivity()));
        addButton = rootView5.findViewById(R.id.admin_msg_add);
        delButton = rootView5.findViewById(R.id.admin_msg_del);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddMsg();
                }
            }
        });
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries every selected key at once. The list is reloaded from the
                // server rather than edited in place, so the screen matches the server after any
                // outcome.
                RemoveQuickTextRequest mRemoveQuickTextRequest = new RemoveQuickTextRequest(userId,
                        adapter.getSelectedKeys(),
                        new ResultCallback() {
                            @Override
                            public void onResult(int code, Object specialInfo) {
                                // The result callback may run off the UI thread, so the reload is
                                // posted to handler. The handler runs it on the looper of the
                                // thread that built this fragment.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refresh(AdminMsgListFragment.this);
                                    }
                                });
                            }
                        });
                HttpManager.getInstance().send(mRemoveQuickTextRequest);
            }
        });
        adapter = new AdminMsgListAdapter(getActivity(), 2, new AdminMsgListFragmentListener(this));
        msgList.setAdapter(adapter);
        initData();
        return rootView5;
    }

    /**
     * Add is enabled only while fewer than 6 entries are listed. Delete is enabled only while the
     * adapter reports a selection. Disabled buttons get the grey background and grey text. For
     * example, with 6 items and one selected, add is greyed out and delete is white and clickable.
     */
    public static void updateButtons(AdminMsgListFragment fragment) {
        boolean b = fragment.adapter.hasSelected();
        if (fragment.adapter.getItemCount() >= 6) {
            fragment.addButton.setEnabled(false);
            fragment.addButton.setBackgroundResource(R.drawable.super_not_click_admin_msg_bt_bg);
            fragment.addButton.setTextColor(Color.parseColor("#FFB5B5B5"));
        } else {
            fragment.addButton.setEnabled(true);
            fragment.addButton.setBackgroundResource(R.drawable.super_admin_msg_bt_bg);
            fragment.addButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        }
        if (b) {
            fragment.delButton.setEnabled(true);
            fragment.delButton.setBackgroundResource(R.drawable.super_admin_msg_bt_bg);
            fragment.delButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            fragment.delButton.setEnabled(false);
            fragment.delButton.setBackgroundResource(R.drawable.super_not_click_admin_msg_bt_bg);
            fragment.delButton.setTextColor(Color.parseColor("#FFB5B5B5"));
        }
    }

    /**
     * The loading layout is shown before the request is sent, so it covers the list until a result
     * is handled.
     */
    public final void initData() {
        setLoadingVisible(true);
        GetQuickTextRequest mGetQuickTextRequest = new GetQuickTextRequest(userId, new AdminMsgListCallback(this));
        HttpManager.getInstance().send(mGetQuickTextRequest);
    }

    public void setLoadingVisible(boolean visible) {
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void refresh(AdminMsgListFragment fragment) {
        fragment.initData();
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
}
