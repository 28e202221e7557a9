/*
 * Lists users, one row each, showing avatar, nickname, short-formatted contribution and a reminder
 * toggle drawn from the item's remindState. updateData either replaces or extends the backing
 * list, and then redraws every row. Tapping a toggle does not change the item here. It asks the
 * listener's activity to show a loading message and sends the inverted state through
 * RichNoticeSettingAct.updateNoticeSetting. A row shows the new state only after fresh data comes
 * back through updateData.
 */
package com.app.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.notification.NoticeAdapterListener;
import app.user.model.UserInfo2;

import com.app.notification.RichNoticeSettingAct;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.ralviria.recordlib.R;

import java.util.ArrayList;

public class RichNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<UserInfo2> items = new ArrayList<>();
    public Context context;
    public SwitchListener switchListener;

    /**
     * Any flag other than 1 appends, so flag 0 with 3 current items and 2 new ones gives 5 rows. A
     * null list returns before anything changes or is redrawn.
     */
    public void updateData(int flag, ArrayList<UserInfo2> fansList) {
        if (fansList == null) {
            return;
        }
        // 1 replaces the current items
        if (flag == 1) {
            items.clear();
        }
        items.addAll(fansList);
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter binds from, so changes made through it appear only after
     * the next notify call.
     */
    public ArrayList<UserInfo2> getData(){
        return items;
    }

    public RichNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(com.joyinme.cheezlive.R.layout.item_rich_notice, viewGroup, false);
        return new RichNoticeAdapter.NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Skips binding for a holder of another type or a position outside the list, leaving that
        // row's views as they were.
        if (viewHolder == null || !(viewHolder instanceof NoticeViewHolder) || i < 0 || i >= items.size()) {
            return;
        }
        NoticeViewHolder holder = (NoticeViewHolder) viewHolder;
        final UserInfo2 info = items.get(i);
        holder.avatar.loadImageSized(info.face, R.drawable.default_icon);
        holder.nameText.setText(info.nickname);
        holder.contributionText.setText(UserUtils.formatCountShort(info.contribution));
        // Only remindState 1 shows check_on; 0 or any other value shows check_off.
        if (info.remindState == 1) {
            holder.switchView.setImageResource(com.joyinme.cheezlive.R.drawable.check_on);
        } else {
            holder.switchView.setImageResource(com.joyinme.cheezlive.R.drawable.check_off);
        }
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a listener set after the row was bound is
                // still used; with none set, a tap does nothing.
                SwitchListener listener = switchListener;
                if (listener != null){
                    String uid = info.uid;
                    // Sends the opposite of the shown state: 1 becomes 0, and 0 or any other value
                    // becomes 1.
                    int remindState = info.remindState == 1 ? 0 : 1;
                    // The cast requires the listener to be a NoticeAdapterListener; any other
                    // SwitchListener throws ClassCastException on tap.
                    NoticeAdapterListener adapterListener = (NoticeAdapterListener) listener;
                    adapterListener.activity.showLoadingMessage();
                    RichNoticeSettingAct.updateNoticeSetting(adapterListener.activity, uid, remindState);
                }
            }
        });

    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        public final RoundImageView avatar;
        public final TextView nameText;
        public final TextView contributionText;
        public final ImageView switchView;

        public NoticeViewHolder(View view) {
            super(view);
            avatar = view.findViewById(com.joyinme.cheezlive.R.id.user_image);
            nameText = view.findViewById(com.joyinme.cheezlive.R.id.name_tv);
            contributionText = view.findViewById(com.joyinme.cheezlive.R.id.contribution_tv);
            switchView = view.findViewById(com.joyinme.cheezlive.R.id.notice_switch);
        }
    }


    /**
     * Declares no methods; the click handler reaches the activity only through the
     * NoticeAdapterListener cast.
     */
    public interface SwitchListener{
    }
}
