/*
 * Backs a ListView of blocked or muted family members, showing each member's avatar, name, level
 * badge, the optional time and operator, and an action button. getView fills a recycled ViewHolder
 * and routes row taps and button taps through this adapter's own onClick. A row tap opens that
 * member's story page. A button tap opens a confirm dialog, guarded by the shared dialogShowing
 * flag. The list is changed through addItems, removeItem and clear, and the button label is chosen
 * by the blockMode set through setBlockMode.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.UserSession;
import app.context.AppState;
import app.family.model.FamilyMember;
import app.group.listener2.BlacklistConfirmListener;
import app.group.listener2.BlacklistDismissListener;
import app.letter.fragment.listener.BlacklistAdapterListener;

import com.app.BloodEyeApplication;
import com.app.letter.view.dialog.ConfirmDialog;
import com.app.user.BaseAnchorAct;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Backing rows in display order; addItems keeps out null and repeated entries.
     */
    public List<FamilyMember> items;
    public boolean loading;
    public Activity activity;
    public BlacklistListener blacklistListener;

    public DeleteListener deleteListener;
    /**
     * Chooses the action button label: 1 gives the unblock text, 3 gives the banner_btn text, and
     * any other value leaves the label as it was.
     */
    public int blockMode;
    /**
     * Set to true when a confirm dialog opens, so repeated taps while it is up open no second
     * dialog; this file never sets it back to false.
     */
    public boolean dialogShowing = false;

    public interface BlacklistListener {
    }

    public interface DeleteListener {
        void onDelete(ItemTag tag);
    }

    public BlacklistAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<FamilyMember>();
    }

    /**
     * Static accessors give outside code the adapter's current mode and delete listener.
     */
    public static int getBlockMode(BlacklistAdapter adapter) {
        return adapter.blockMode;
    }

    public static DeleteListener getDeleteListener(BlacklistAdapter adapter) {
        return adapter.deleteListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyMember item = items.get(position);
        if (item == null) {
            return null;
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with the application context and no parent, so layout params from the row's
            // root are not applied against the list.
            convertView = View.inflate(BloodEyeApplication.instance.getApplicationContext(), R.layout.item_blacklist, null);
            holder.avatar    = (RoundImageView)convertView.findViewById(R.id.block_avatarImg);
            holder.name      = (TextView)      convertView.findViewById(R.id.block_name);
            holder.deleteBtn = (TextView)      convertView.findViewById(R.id.block_deleteBtn);
            holder.operator = (TextView)convertView.findViewById(R.id.block_operator);
            holder.time = (TextView)convertView.findViewById(R.id.block_time);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.block_user_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        if (holder != null) {
            holder.avatar.loadImageSized(item.face, com.ralviria.recordlib.R.drawable.default_icon);

            holder.name.setText(item.nickname);

            // The button carries the bound position and member, so a later tap can tell which row
            // it came from; the position is the one at bind time.
            holder.deleteBtn.setTag(new ItemTag(position, item));
                // Each branch sets visibility both ways, because a recycled row may still show the
                // previous member's time or operator.
                if (TextUtils.isEmpty(item.gagTime)) {
                    holder.time.setVisibility(View.GONE);
                } else {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(item.gagTime);
                }

                if (TextUtils.isEmpty(item.gagUid)) {
                    holder.operator.setVisibility(View.GONE);
                } else {
                    // When the current user is the one who applied the block, the operator line
                    // names "me" instead of gagName.
                    if (UserSession.instance.getUserId().equals(item.gagUid)) {
                        holder.operator.setVisibility(View.VISIBLE);
                        holder.operator.setText(AppState.application.getString(R.string.block_operator, AppState.application.getString(R.string.qr_title_me)));
                    } else {
                        holder.operator.setVisibility(View.VISIBLE);
                        holder.operator.setText(AppState.application.getString(R.string.block_operator, item.gagName));
                    }
                }

            // A level of 0 or below hides the badge; otherwise UserUtils picks the image for that
            // level.
            if (item.level <= 0) {
                holder.levelIcon.setVisibility(View.GONE);
            } else {
                holder.levelIcon.setVisibility(View.VISIBLE);
                UserUtils.hideImageView(holder.levelIcon, item.level);
            }
            holder.deleteBtn.setOnClickListener(this);
            // Only modes 1 and 3 set text, so in other modes a recycled row keeps whatever label
            // it last had.
            if (blockMode == 1) {
                holder.deleteBtn.setText(R.string.blacklist_unblock);
            }
            else if (blockMode == 3) {
                holder.deleteBtn.setText(R.string.banner_btn);
            }
            holder.item = item;

            // Greys the row while a finger is down and restores white on release or cancel;
            // returning false lets the click still fire.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF2F2F2")));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFFFF")));
                            break;
                    }
                    return false;
                }
            });
            // Row clicks come back to onClick, which matches the row by its view id and reads the
            // holder from the row's tag.
            convertView.setOnClickListener(this);
        }
        return convertView;
    }

    /**
     * Checked before opening a page or a dialog, so neither is attached to a finishing or
     * destroyed activity.
     */
    public final boolean isActivityAlive() {
        return activity != null && !activity.isFinishing()
                && !activity.isDestroyed();
    }

    /**
     * Appends in input order, skipping nulls and members already present by equals; for example,
     * items [a] plus [a, b, null] gives [a, b] and one refresh.
     */
    public void addItems(List<FamilyMember> list) {
        if (items == null || list == null)
            return;
        for (int i = 0; i < list.size(); i++) {
            FamilyMember item = list.get(i);
            if (item != null && !items.contains(item)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void setBlockMode(int mode) {
        this.blockMode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.blacklistContainer: {
                if (isActivityAlive()) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (holder != null) {
                        FamilyMember item = holder.item;
                        // A member without a uid opens nothing, but the selection callback below
                        // still runs.
                        if (item != null && !TextUtils.isEmpty(item.uid)) {
                            String uid = item.uid;
                            BaseAnchorAct.openStoryFromPlayer(activity, uid, null, 0, true);
                        }
                    }
                }
                if (blacklistListener != null) {
                    ((BlacklistAdapterListener)blacklistListener).onSelectionChanged(true);;
                }
                break;
            }
            case R.id.block_deleteBtn: {
                // All three steps run only when no dialog is up and the activity is alive;
                // otherwise the tap does nothing.
                if(!dialogShowing) {
                    if (isActivityAlive()) {
                        dialogShowing = true;
                        ConfirmDialog dialog = new DeleteConfirmDialog(activity, this);
                        // The confirm callback gets the tapped button, whose tag holds the row's
                        // ItemTag.
                        dialog.callback = new BlacklistConfirmListener(this, view);
                        dialog.show();
                        dialog.userDismissListener = new BlacklistDismissListener(this);
                    }
                }
                break;
            }
        }
    }

    public void removeItem(int position) {

        // Positions outside 0..size-1 are ignored; with 3 rows, removing position 3 or -1 changes
        // nothing.
        if(items == null || position < 0 || position > items.size() - 1) {

            return;

        }
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Matches by uid with TextUtils.equals rather than by object equality, and returns the first
     * match or -1 when the item or list is null or empty.
     */
    public int indexOf(FamilyMember item) {
        if (item != null && items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                FamilyMember mem = items.get(i);
                if (TextUtils.equals(item.uid, mem.uid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh the list itself.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /** The confirm dialog of a row's delete button; its texts follow this list's block mode. */
    public static class DeleteConfirmDialog extends ConfirmDialog {
        public final BlacklistAdapter adapter;

        public DeleteConfirmDialog(Activity activity, BlacklistAdapter adapter) {
            super(activity);
            this.adapter = adapter;
        }
    }

    public static class ViewHolder {
        public RoundImageView avatar;
        public TextView name;
        public ImageView levelIcon;
        public TextView time;
        public TextView operator;
        public TextView deleteBtn;
        public FamilyMember item;
    }

    /**
     * Tag data passed from a row's button to DeleteListener.onDelete.
     */
    public static class ItemTag {

        public int position;
        public FamilyMember item;
        /**
         * Not set in this file; it stays false unless outside code changes it.
         */
        public boolean selected;
        /** The list's block mode when the delete was confirmed. */
        public int operateType;

        public ItemTag(int position, FamilyMember item) {
            this.position = position;
            this.item = item;
        }
    }

}
