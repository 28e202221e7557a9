/*
 * Shows admin messages as a multi-select list with a tick icon on each row. replaceItems loads the
 * items and removes duplicates by key. Tapping a row flips the item's selected flag, redraws the
 * list and asks AdminMsgListFragment to update its buttons. The owner reads the outcome through
 * hasSelected and getSelectedKeys, both of which scan the current items. Selection is stored on
 * the AdminMsgItem objects that were passed in, not in the adapter.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.letter.fragment.listener.AdminMsgListFragmentListener;
import app.log2.CommonStrings;

import com.app.letter.view.fragment.AdminMsgListFragment;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class AdminMsgListAdapter extends RecyclerView.Adapter {
    public List<AdminMsgItem> items = new ArrayList<>();
    public AdminMsgListFragment.AdminMsgCallback listener;
    public LayoutInflater inflate;

    public AdminMsgListAdapter(Context context, int mode, AdminMsgListFragment.AdminMsgCallback callBack) {
        inflate = LayoutInflater.from(context);
        listener = callBack;
    }

    /**
     * Clears first, then keeps only the first item for each key; with keys x, y, x only the first
     * x, with its title and selected flag, survives.
     */
    public void replaceItems(List<AdminMsgItem> list) {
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

    /**
     * Returns true at the first selected item; an empty list gives false.
     */
    public boolean hasSelected() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the items in order; for each selected one it combines the running result, the item's
     * key and a comma through CommonStrings. With nothing selected the result stays the empty
     * string.
     */
    public String getSelectedKeys() {
        String res = "";
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                res = CommonStrings.concatThree(CommonStrings.concatStrings(res), items.get(i).key, ",");
            }
        }
        return res;
    }

    public VcallInviteHolder createHolder() {
        View view = inflate.inflate(R.layout.item_admin_msg_list, null);
        return new VcallInviteHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((VcallInviteHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder();
    }

    /**
     * Both branches set an image, so a recycled row never keeps the previous item's tick state.
     */
    public void onBindViewHolder(VcallInviteHolder holder, int position) {
        final AdminMsgItem item = items.get(position);
        if (item != null) {
            if (item.selected) {
                holder.selectIcon.setImageResource(R.drawable.super_admin_msg_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.super_admin_msg_no_select);
            }
            holder.text.setText(item.title);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the shared item object, then redraws every row so the icon
                    // follows the new state.
                    item.selected = !item.selected;
                    notifyDataSetChanged();
                    if (item.selected) {
                        // Casts the callback to AdminMsgListFragmentListener to reach its
                        // fragment; a callback of any other type throws ClassCastException here.
                        AdminMsgListFragment.updateButtons(((AdminMsgListFragmentListener) (listener)).fragment);
                    } else {
                        AdminMsgListFragment.updateButtons(((AdminMsgListFragmentListener) (listener)).fragment);
                    }

                }
            });
        }
    }

    public static class VcallInviteHolder extends RecyclerView.ViewHolder {
        public ImageView selectIcon;
        public TextView text;
        public LinearLayout rootView;

        public VcallInviteHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.img_select);
            text = itemView.findViewById(R.id.admin_msg_tv);
            rootView = itemView.findViewById(R.id.admin_item_rootview);
        }

    }

    /**
     * Equality compares only key, and an item also equals a plain String equal to its key; the
     * contains checks in replaceItems depend on this.
     */
    public static class AdminMsgItem {
        public String key;
        public String title;
        public boolean selected;

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof AdminMsgItem)) {
                if (obj instanceof String) {
                    return ((String) obj).equals(this.key);
                }
                return false;
            }
            return ((AdminMsgItem) obj).key.equals(this.key);
        }
    }
}
