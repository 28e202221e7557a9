package com.app.user.guardin.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import app.user.guardin.ui.GuardChargeInfo;

/**
 * The guard purchase dialog's grid of what the selected guard tier gives; it shows the tier's name
 * and follows the tier set with setGuardType.
 */
public class PrivilegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public int guardType;

    public PrivilegeAdapter(Context context) {
        this.context = context;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuardChargeInfo.StageGroup group = new GuardChargeInfo.StageGroup();
        group.type = guardType;
        ((TextView) holder.itemView).setText(ChargeStageAdapter.getDescByStage(group));
    }

    @Override
    public int getItemCount() {
        return guardType > 0 ? 1 : 0;
    }
}
