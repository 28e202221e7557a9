package com.app.user.guardin.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.user.guardin.ui.GuardChargeInfo;

import com.app.livesdk.R;

import java.util.List;

/**
 * The guard purchase dialog's row of charge stages (durations) of the selected guard tier; a tap
 * makes that stage the tier's current one, which the listener then shows with its price.
 */
public class ChargeStageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final GuardChargeInfo guardInfo;
    public StageClickListener listener;

    public ChargeStageAdapter(GuardChargeInfo guardInfo) {
        this.guardInfo = guardInfo;
    }

    public void setOnStageClickListener(StageClickListener listener) {
        this.listener = listener;
    }

    /** The tier's name: 1 angel, 2 super, 3 knight; "" for any other type. */
    public static String getDescByStage(GuardChargeInfo.StageGroup stage) {
        if (stage == null) {
            return "";
        }
        switch (stage.type) {
            case 1:
                return AppState.application.getString(R.string.guard_angel_enable);
            case 2:
                return AppState.application.getString(R.string.guard_super_enable);
            case 3:
                return AppState.application.getString(R.string.guard_knight_enable);
            default:
                return "";
        }
    }

    private List<GuardChargeInfo.StageItem> items() {
        GuardChargeInfo.StageGroup group = guardInfo == null ? null : guardInfo.getCurrentStage();
        return group == null ? null : group.items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_charge_stage, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GuardChargeInfo.StageItem item = items().get(position);
        final GuardChargeInfo.StageGroup group = guardInfo.getCurrentStage();
        TextView text = (TextView) holder.itemView;
        text.setText(item.stageName);
        text.setSelected(item == group.getCurrentItem());
        text.setOnClickListener(v -> {
            group.current = item;
            notifyDataSetChanged();
            listener.onStageClick(group);
        });
    }

    @Override
    public int getItemCount() {
        List<GuardChargeInfo.StageItem> items = items();
        return items == null ? 0 : items.size();
    }

    /** Told about stage changes: group's current item is the one tapped. */
    public interface StageClickListener {
        void onStageClick(GuardChargeInfo.StageGroup group);
    }
}
