/*
 * Shows admin message titles that the user can pick from in an input panel. replaceItems fills the
 * list and drops entries with duplicate keys. Each bound row shows the item's title, and tapping a
 * row hands that item to the listener. The listener is typed as the empty SelectionListener but
 * must also be a MsgInputFragment.InputSelectListener.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.torrovex.video.chat.emoji.MsgInputFragment;

import java.util.ArrayList;
import java.util.List;

public class AdminInputMsgListAdapter extends RecyclerView.Adapter {
    public List<AdminMsgListAdapter.AdminMsgItem> items = new ArrayList<>();
    public SelectionListener listener;
    public LayoutInflater inflate;

    public AdminInputMsgListAdapter(Context context, SelectionListener listener) {
        this.listener = listener;
        inflate = LayoutInflater.from(context);
    }

    /**
     * Rebuilds the list from scratch and drops any item whose key matches an earlier one, using
     * AdminMsgItem.equals; keys a, b, a become a, b.
     */
    public void replaceItems(List<AdminMsgListAdapter.AdminMsgItem> list) {
        items.clear();
        for (int i = 0; i < list.size(); i++) {
            if (!items.contains(list.get(i))) {
                items.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public VcallInviteHolder createHolder() {
        View view = inflate.inflate(R.layout.item_input_admin_msg_list, null);
        return new VcallInviteHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever produces VcallInviteHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((VcallInviteHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder();
    }

    /**
     * Null entries are skipped, so such a row keeps whatever text and click listener it was last
     * bound with.
     */
    public void onBindViewHolder(VcallInviteHolder holder, final int position) {
        final AdminMsgListAdapter.AdminMsgItem item = items.get(position);
        if (item != null) {
            holder.text.setText(item.title);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast throws ClassCastException if the listener does not also implement
                    // MsgInputFragment.InputSelectListener.
                    if (listener != null) {
                        ((MsgInputFragment.InputSelectListener) listener).onAdminMsgSelected(item);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public static class VcallInviteHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public FrameLayout rootView;

        public VcallInviteHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.admin_msg_tv);
            rootView = itemView.findViewById(R.id.admin_item_rootview);
        }
    }

    /**
     * Declares no methods; it only types the listener field.
     */
    public interface SelectionListener {

    }
}
