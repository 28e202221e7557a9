/*
 * Feeds a RecyclerView with coin records followed by one footer row that reports paging state.
 * Records are appended with addRecords and emptied with clearRecords, and neither method notifies
 * the RecyclerView, so the caller triggers the refresh. getItemCount and getItemViewType together
 * make every position below the list size a normal row (type 1) and the one extra position the
 * footer (type 2). Normal rows show the sender, the amount and a status line, and a tap hands the
 * record to the listener given in the constructor. The footer reads loadState, which is set
 * through setLoadState.
 */
package com.torrovex.video.chat.bonus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.context.AppState;
import app.log2.CommonStrings;
import app.bonus.dialog.listeners.CoinRecordRequest;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import java.util.ArrayList;

public class BonusRecordAdapter extends RecyclerView.Adapter<BonusRecordAdapter.RecordViewHolder> {
    /**
     * Footer state: 1 shows blank text with the indicator hidden, 2 shows the connection error
     * text, and any other value shows the loading indicator.
     */
    public int loadState = 1;
    /**
     * Written by the footer's bind with the value it receives, which onBindViewHolder always
     * passes as 0.
     */
    public int position;
    public Context context;
    public ArrayList<CoinRecordRequest.CoinRecord> records;
    public ItemClickListener listener;

    public BonusRecordAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The list is created on first use and pages are appended in order. Duplicates are kept as
     * they arrive.
     */
    public void addRecords(ArrayList<CoinRecordRequest.CoinRecord> recordList) {
        if (records == null) {
            records = new ArrayList<>();
        }
        records.addAll(recordList);
    }

    /**
     * The list object is kept and only emptied. With no records getItemCount returns 0, so the
     * footer goes away too.
     */
    public void clearRecords() {
        if (records != null) {
            records.clear();
        }
    }

    @Override
    public int getItemCount() {
        // The footer appears only when at least one record exists. For example, 3 records give 4
        // items: positions 0 to 2 are rows and position 3 is the footer.
        if (records != null && records.size() > 0) {
            return records.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The only position equal to the size is the extra footer slot added by getItemCount.
        if (position == records.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // The footer depends only on adapter state, so it gets no record and a position of 0.
        if (holder instanceof RecordLoadMoreViewHolder) {
            ((RecordLoadMoreViewHolder) holder).bind(null, 0);
        } else {
            holder.bind(records.get(position), position);
        }
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecordViewHolder viewHolder = null;
        // The cases match the two values returned by getItemViewType.
        switch (viewType) {
            case 2:
                v = LayoutInflater.from(context).inflate(R.layout.item_video_info_lat_loadmore, parent, false);
                viewHolder = new RecordLoadMoreViewHolder(v);
                break;

            case 1:
                viewHolder  = new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_records_item, parent, false));
                break;
        }
        return viewHolder;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public abstract class RecordViewHolder extends RecyclerView.ViewHolder {
        public RecordViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(CoinRecordRequest.CoinRecord item, int position);
    }

    public class NormalViewHolder extends RecordViewHolder implements View.OnClickListener {
        public View rootView;
        public RoundImageView headImage;
        public TextView nameText;
        public TextView goldNumText;
        public ImageView statusIcon;
        public TextView descText;

        public NormalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = (RoundImageView) itemView.findViewById(R.id.iv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            goldNumText = (TextView) itemView.findViewById(R.id.tv_gold_num);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_bonus_status);
            descText = (TextView) itemView.findViewById(R.id.tv_bonus_desc);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void bind(CoinRecordRequest.CoinRecord item, int position) {
            // Sender fields are read directly, so every record needs a sender.
            CoinRecordRequest.CoinSender sender = item.sender;
            headImage.loadImageSized(sender.face, R.drawable.default_icon);
            headImage.setVirefiedType(sender.verified);
            nameText.setText(sender.uname);
            CommonStrings.appendIntStrView(new StringBuilder(), item.number, "", goldNumText);
            // A new listener is attached on each bind so that a recycled view reports the record
            // it currently shows.
            rootView.setOnClickListener(new OnItemClickListener(item));
            // Only statuses 0, 1 and 2 are handled. Any other status leaves the icon, text and
            // colour that the recycled view showed last.
            if (item.status == 1) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_bonus_little_chest);
                descText.setText(AppState.application.
                        getString(R.string.bonus_new_left, CommonStrings.appendIntStrReturn(new StringBuilder(), item.leftNumber, "")));
                descText.setTextColor(Color.parseColor("#FF333333"));
                // The arrow goes on the right side of the description, and only status-1 rows get
                // it.
                Drawable drawable = context.getResources().getDrawable(R.drawable.com_arrow);
                descText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else if (item.status == 0) {
                statusIcon.setVisibility(View.GONE);
                descText.setText(AppState.application.getString(R.string.bonus_new_processing));
                descText.setTextColor(Color.parseColor("#FF333333"));
                // The arrow is cleared because this holder may have been used for a status-1 row
                // before.
                descText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (item.status == 2) {
                statusIcon.setVisibility(View.GONE);
                descText.setText(AppState.application.getString(R.string.bonus_new_done));
                descText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                descText.setTextColor(Color.parseColor("#FF999999"));
            }
        }
    }

    public class RecordLoadMoreViewHolder extends RecordViewHolder {

        public RecordLoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(CoinRecordRequest.CoinRecord item, int currpos) {
            position = currpos;
            // In a staggered grid the footer spans every column and is not placed in a single
            // cell.
            if(itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams)itemView.getLayoutParams()).setFullSpan(true);
            }
            TextView loadState = (TextView) itemView.findViewById(R.id.txt_loading_state);
            LinearLayout loadImage = (LinearLayout) itemView.findViewById(R.id.img_load_more);
            // In state 1 the indicator is INVISIBLE, so it keeps its space, and the item view's
            // own visibility is left untouched.
            if (BonusRecordAdapter.this.loadState == 1) {
                loadState.setText("");
                loadImage.setVisibility(View.INVISIBLE);
            } else if (BonusRecordAdapter.this.loadState == 2) {
                loadState.setText(R.string.tips_connection_error);
                loadImage.setVisibility(View.INVISIBLE);
                itemView.setVisibility(View.VISIBLE);
            } else {
                loadState.setText("");
                loadImage.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the record of a tapped normal row.
     */
    public interface ItemClickListener {
        void onItemClick(CoinRecordRequest.CoinRecord item);
    }

    /**
     * Holds the record bound at the time. The adapter's listener is read at click time, so a null
     * listener makes the tap do nothing.
     */
    public class OnItemClickListener implements View.OnClickListener {
        public CoinRecordRequest.CoinRecord record;

        public OnItemClickListener(CoinRecordRequest.CoinRecord record) {
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(record);
            }
        }
    }
}
