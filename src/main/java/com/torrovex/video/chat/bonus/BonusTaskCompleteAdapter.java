/*
 * Lists GiftInfo entries in a RecyclerView with one trailing footer row that reports paging state.
 * There is no constructor, so context, tasks, vid and loadState are public fields the caller
 * assigns. context must be set before onCreateViewHolder inflates anything. Positions below the
 * list size are normal rows (type 1) and the one extra position is the footer (type 2). Each
 * normal row shows the user, a gender icon, a level, the gift image for the shared vid and a count
 * from item.code. The footer shows blank text, an error or a loading indicator, depending on
 * loadState.
 */
package com.torrovex.video.chat.bonus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.log2.CommonStrings;
import app.bonus.dialog.listeners.GiftInfo;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class BonusTaskCompleteAdapter extends RecyclerView.Adapter<BonusTaskCompleteAdapter.TaskViewHolder> {
    public Context context;
    public ArrayList<GiftInfo> tasks;
    /**
     * One value serves every row as the gift image source. When it is empty or null, no row loads
     * a gift image.
     */
    public String vid;
    /**
     * Defaults to 0, which falls to the footer's loading-indicator branch. 1 shows blank text and
     * 2 shows the connection error.
     */
    public int loadState;
    public int position;

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        if (holder instanceof TaskLoadMoreViewHolder) {
            ((TaskLoadMoreViewHolder) holder).bind(null, 0);
        } else {
            // Only positions below the list size reach this branch, so get never goes past the
            // last task.
            holder.bind(tasks.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // The footer appears only when tasks exist. For example, 5 tasks give 6 items, with the
        // footer at position 5.
        if (tasks != null && tasks.size() > 0) {
            return tasks.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The one position equal to the size is the footer slot added by getItemCount.
        if (position == tasks.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        TaskViewHolder viewHolder = null;
        // The cases match the two values returned by getItemViewType.
        switch (viewType) {
            case 2:
                v = LayoutInflater.from(context).inflate(R.layout.item_video_info_lat_loadmore, parent, false);
                viewHolder = new TaskLoadMoreViewHolder(v);
                break;

            case 1:
                viewHolder  = new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_bonus_complete_item, parent, false));
                break;
        }
        return viewHolder;
    }

    public abstract class TaskViewHolder extends RecyclerView.ViewHolder {
        public TaskViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(GiftInfo item, int position);
    }

    public class NormalViewHolder extends TaskViewHolder implements View.OnClickListener {
        public RoundImageView headImage;
        public TextView nameText;
        public ImageView genderIcon;
        public TextView levelText;
        public LowMemImageView giftIcon;
        public TextView giftNumText;

        public NormalViewHolder(View itemView) {
            super(itemView);
            headImage = (RoundImageView) itemView.findViewById(R.id.iv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            genderIcon = (ImageView) itemView.findViewById(R.id.iv_gender);
            levelText = (TextView) itemView.findViewById(R.id.tv_level);
            ImageView chestIconView = (ImageView) itemView.findViewById(R.id.iv_chest_icon);
            EditText goldNumEdit = (EditText) itemView.findViewById(R.id.et_gold_num);
            giftIcon = (LowMemImageView) itemView.findViewById(R.id.iv_gift_icon);
            giftNumText = (TextView) itemView.findViewById(R.id.tv_gift_num);
        }

        @Override
        public void bind(GiftInfo item, int position) {
            // item.label is used as the avatar image source, and item.flags as the verified type.
            headImage.loadImageSized(item.label, R.drawable.default_icon);
            headImage.setVirefiedType(item.flags);
            nameText.setText(item.name);
            // Only 0 and 1 set an icon. Any other value hides the icon.
            if (item.start == 0) {
                genderIcon.setImageResource(R.drawable.ic_dialog_female);
                genderIcon.setVisibility(View.VISIBLE);
            } else if (item.start == 1) {
                genderIcon.setImageResource(R.drawable.ic_dialog_male);
                genderIcon.setVisibility(View.VISIBLE);
            } else {
                genderIcon.setVisibility(View.GONE);
            }
            // UserUtils receives the level view and item.end and decides its visibility. The text
            // is then always cleared.
            UserUtils.hideTextView(levelText, item.end);
            levelText.setText("");
            // Every row loads the same vid image with 0 as the second argument.
            if (!TextUtils.isEmpty(vid)) {
                giftIcon.loadImage(vid, 0);
            }
            // The count goes into giftNumText after the "x" prefix held in the builder.
            CommonStrings.appendIntToView(CommonStrings.builderOf("x"), item.code, giftNumText);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public class TaskLoadMoreViewHolder extends TaskViewHolder {

        public TaskLoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(GiftInfo item, int currPos) {
            // Records the position the footer receives, which onBindViewHolder always passes as 0.
            position = currPos;
            // In a staggered grid the footer spans all columns.
            if(itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams)itemView.getLayoutParams()).setFullSpan(true);
            }
            TextView loadState = (TextView) itemView.findViewById(R.id.txt_loading_state);
            LinearLayout loadImage = (LinearLayout) itemView.findViewById(R.id.img_load_more);
            // In state 1 the item view's own visibility is left as it was, while the other two
            // states force it to VISIBLE.
            if (BonusTaskCompleteAdapter.this.loadState == 1) {
                loadState.setText("");
                loadImage.setVisibility(View.INVISIBLE);
            } else if (BonusTaskCompleteAdapter.this.loadState == 2) {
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
}
