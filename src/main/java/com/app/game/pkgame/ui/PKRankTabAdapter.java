/*
 * Adapter for the two horizontal pages of the PK top list. tabTypes fixes two pages: position 0
 * (type 1) shows firstList and position 1 (type 2) shows secondList, each in its own vertical list
 * driven by a NewPkRankAdapter. Both lists stay null until setData runs, and updateFollowState
 * edits their entries in place before rebinding all pages.
 */
package com.app.game.pkgame.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pk.request.PkSupportAllRequest;

import com.app.game.pkgame.NewPkRankAdapter;
import com.app.game.pkgame.PkRankAdapter;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class PKRankTabAdapter extends RecyclerView.Adapter<PKRankTabAdapter.ViewHolder> {
    public Context context;
    public PkRankAdapter.OnPkRankListener rankCallback;
    public List<PkSupportAllRequest.PkUserInfo> firstList;
    public List<PkSupportAllRequest.PkUserInfo> secondList;
    /**
     * Holds 1 then 2, so getItemCount is 2 and each position equals a tab index in the dialog.
     */
    public List<Integer> tabTypes = new ArrayList();
    public boolean isViewer;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public NewPkRankAdapter rankAdapter;
        public RecyclerView recyclerView;
        public View emptyView;

        /**
         * Every page holder builds its own inner adapter, passing along the outer isViewer flag
         * and the rank listener.
         */
        public ViewHolder(Context context, @NonNull View itemView, PkRankAdapter.OnPkRankListener rankCallback) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            this.rankAdapter = new NewPkRankAdapter(context, PKRankTabAdapter.this.isViewer, false, rankCallback);
            this.recyclerView.setAdapter(this.rankAdapter);
            this.emptyView = itemView.findViewById(R.id.txt_empty);
        }
    }

    public PKRankTabAdapter(Context context, boolean isViewer, PkRankAdapter.OnPkRankListener rankCallback) {
        this.context = context;
        this.rankCallback = rankCallback;
        this.isViewer = isViewer;
        this.tabTypes.add(Integer.valueOf(1));
        this.tabTypes.add(Integer.valueOf(2));
        notifyDataSetChanged();
    }

    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(this.context, LayoutInflater.from(this.context).inflate(R.layout.item_recylerview, parent, false), this.rankCallback);
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        List<PkSupportAllRequest.PkUserInfo> userList = null;
        if (this.tabTypes.get(position).intValue() == 1) {
            userList = this.firstList;
        } else {
            userList = this.secondList;
        }
        // A null list means no data yet, so both the list and the empty text are hidden; an empty
        // list after setData shows the empty text instead.
        if (userList == null) {
            holder.recyclerView.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.GONE);
        } else if (userList.isEmpty()) {
            holder.recyclerView.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.rankAdapter.setItems(userList);
            holder.emptyView.setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return this.tabTypes.size();
    }

    /**
     * A uid may appear in both lists, and every match in either list gets the new state; null
     * lists are skipped before setData has run.
     */
    public void updateFollowState(String uid, boolean isFollow) {
        if (this.firstList != null) {
            for (PkSupportAllRequest.PkUserInfo info : this.firstList) {
                if (TextUtils.equals(info.uid, uid)) {
                    info.isFriend = isFollow;
                }
            }
        }
        if (this.secondList != null) {
            for (PkSupportAllRequest.PkUserInfo info2 : this.secondList) {
                if (TextUtils.equals(info2.uid, uid)) {
                    info2.isFriend = isFollow;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The rows show no mute or online state, so a change of a user's state only rebinds the pages.
     */
    public void setMuteState(String uid, boolean state) {
        notifyDataSetChanged();
    }

    /**
     * Copies both arguments into lists this adapter owns, creating them on first use and clearing
     * old contents; passing null for either throws from addAll. Example: setData with a list of 3
     * and a list of 0 shows 3 rows on page 0 and the empty text on page 1.
     */
    public void setData(List<PkSupportAllRequest.PkUserInfo> first, List<PkSupportAllRequest.PkUserInfo> second) {
        if (this.firstList == null) {
            this.firstList = new ArrayList();
        }
        this.firstList.clear();
        this.firstList.addAll(first);
        if (this.secondList == null) {
            this.secondList = new ArrayList();
        }
        this.secondList.clear();
        this.secondList.addAll(second);
        notifyDataSetChanged();
    }
}
