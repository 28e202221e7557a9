/*
 * Backs a ListView of footprint entries, each a FriendItem with avatar, name, visit time, level,
 * gender and follow state. getView inflates a row once, caching its views in a
 * FootprintViewHolder, and then rebinds data on every call. Row data travels in view tags, a uid
 * on the avatar and row and a FollowItem on the follow button, so one shared onClick can dispatch
 * by view id. Tapping follow flips the icon at once and sends the request; the nested
 * FollowCallback writes the confirmed state back into footprints on success, or flips it back on
 * the main thread on failure.
 */
package com.app.user.personal.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.letter.chat.ChatDateFormats;
import app.api.UserSession;
import app.emoji.model.FriendItem;
import app.dialog.support.FollowManager;
import app.dialog.support.FollowCallback;
import app.user.dialog.FollowItem;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;
import com.app.user.BaseAnchorAct;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的足迹列表数据绑定
 */

public class MyFootprintsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Filled through addFootprints, which does not notify the list; the caller must call
     * notifyDataSetChanged.
     */
    public List<FriendItem> footprints = new ArrayList<>();
    public Activity activity;


    public MyFootprintsAdapter(Activity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {
        return this.footprints.size();
    }

    @Override
    public Object getItem(int position) {
        return this.footprints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the entry's hashCode, so two entries may share an id.
        return this.footprints.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FriendItem msg = (FriendItem) this.getItem(position);
        FootprintViewHolder holder = null;
        if (convertView == null) {
            holder = new FootprintViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_footprints, parent, false);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.footprints_img);
            // Click listeners are set once at inflation; per-row data reaches onClick only through
            // the tags set during binding.
            holder.avatar.setOnClickListener(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.footprints_name);
            holder.genderImage = (ImageView) convertView.findViewById(R.id.footprints_gender);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.footprints_level_image);
            holder.followButton = (ImageView) convertView.findViewById(R.id.footprints_follow);
            holder.followButton.setOnClickListener(this);
            holder.divider = (TextView) convertView.findViewById(R.id.footprints_divider);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.footprints_item);
            holder.itemLayout.setOnClickListener(this);

            holder.timeView = (TextView) convertView.findViewById(R.id.footprints_time);

            convertView.setTag(holder);
        } else {
            holder = (FootprintViewHolder) convertView.getTag();
        }

        if (holder != null && msg != null) {
            // The last row hides its divider; INVISIBLE keeps the row height unchanged.
            if (position == footprints.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.avatar.displayImage(msg.logo, com.ralviria.recordlib.R.drawable.default_icon);
            holder.avatar.setVirefiedType(msg.verified);
            // openProfile reads this uid back from the tag.
            holder.avatar.setTag(msg.uid);

            // The viewer's own entry gets no follow button.
            if(TextUtils.equals(UserSession.instance.getUserId(),msg.uid)){
                holder.followButton.setVisibility(View.INVISIBLE);
            }else{
                holder.followButton.setVisibility(View.VISIBLE);
            }

            holder.itemLayout.setTag(msg.uid);
            holder.nameView.setText(msg.nickname);
            // time is treated as seconds and scaled to milliseconds for Date.
            holder.timeView.setText(convertTimeText(msg.time * 1000L));
            UserUtils.hideImageView(holder.levelImage, (int) msg.level);
            // A new FollowItem is made on every bind; the failure callback compares the button's
            // tag by identity, so after a rebind it leaves the recycled button's icon alone.
            FollowItem flItem = new FollowItem();
            flItem.selected = msg.friendFlag == 1;
            flItem.uid = msg.uid;

            holder.followButton.setTag(flItem);
            setFollowIcon(holder.followButton, flItem.selected);

            // sex must be non-null since equals is called on it; "1" and "0" pick an icon, any
            // other value hides it.
            if (msg.sex.equals("1")) {
                holder.genderImage.setVisibility(View.VISIBLE);
                holder.genderImage.setImageResource(com.ralviria.recordlib.R.drawable.male_red);
            } else if (msg.sex.equals("0")) {
                holder.genderImage.setVisibility(View.VISIBLE);
                holder.genderImage.setImageResource(com.ralviria.recordlib.R.drawable.female_red);
            } else {
                holder.genderImage.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * Shows only the time for today, the yesterday string with the time for the day before, and
     * the dotted date and time otherwise. Example: now the 15th, visit on the 14th of the same
     * month gives yesterday; a visit on the last day of the previous month fails sameMonth and
     * gets the full date.
     */
    private String convertTimeText(long time) {
        String text = "";
        Date timeDate = new Date(time);
        Calendar currentCal = Calendar.getInstance();
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(timeDate);
        int timeDay = timeCal.get(Calendar.DATE);
        int currentDay = currentCal.get(Calendar.DATE);
        // day-of-month numbers are only comparable within the same month
        boolean sameMonth = currentCal.get(Calendar.YEAR) == timeCal.get(Calendar.YEAR)
                && currentCal.get(Calendar.MONTH) == timeCal.get(Calendar.MONTH);

        if (sameMonth && currentDay - timeDay == 0) {
            // 当天
            text = ChatDateFormats.timeFormat.format(timeDate);

        } else if (sameMonth && currentDay - timeDay == 1) {

            // 昨天
            text = ChatDateFormats.timeFormat.format(timeDate);
            text = BloodEyeApplication.instance.getString(R.string.letter_chat_yesterday, text);
        } else {
            // 更前
            text = ChatDateFormats.dotDateTimeFormat.format(timeDate);
        }
        return text;
    }

    @Override
    public void onClick(View v) {
        // Ignores taps once the activity is finishing or destroyed, since each branch starts a
        // screen from it.
        if (v == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        int vId = v.getId();
        switch (vId) {
            case R.id.footprints_img:
                openProfile(v);
                break;
            case R.id.footprints_follow:
                // Signed-out users are sent to login instead of following.
                if (UserSession.instance.isLogin()) {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof FollowItem) {
                        FollowItem flItem = (FollowItem) tag;
                        // Guards against following oneself, matching the hidden button in getView.
                        if (TextUtils.equals(UserSession.instance.getUserId(), flItem.uid)) {
                            return;
                        }
                        // Optimistic toggle: icon and item change before the request;
                        // FollowCallback.onFailure undoes it.
                        flItem.selected = !flItem.selected;
                        setFollowIcon((ImageView) v, flItem.selected);
                        // Inside this class the simple name FollowCallback resolves to the nested
                        // class below, not the imported interface.
                        FollowManager.followWithTarget(flItem.uid, flItem.selected, flItem, new FollowCallback(this, flItem, v));
                    }
                } else {
                    LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 4);
                }
                break;
            case R.id.footprints_item:
                openProfile(v);
                break;
        }
    }

    /**
     * Skips entries already present by equals; each check scans the whole list.
     */
    public void addFootprints(List<FriendItem> list) {
        if (list != null) {
            for (FriendItem msg : list) {
                if (this.footprints.contains(msg) == false) {
                    this.footprints.add(msg);
                }
            }
        }
    }

    public final void setFollowIcon(ImageView iv, boolean followState) {
        if (iv != null) {
            if (followState) {
                iv.setImageResource(R.drawable.icon_list_following);
            } else {
                iv.setImageResource(R.drawable.follow);
            }
        }
    }

    /**
     * Updates only the first entry whose uid matches, so the next getView rebinds the row with the
     * confirmed follow state.
     */
    public final void updateFollowState(List<FriendItem> list, FollowItem item) {
        if (item == null) {
            return;
        }
        if (list != null) {
            for (FriendItem friendItem : list) {
                if (friendItem != null && TextUtils.equals(friendItem.uid, item.uid)) {
                    if (item.selected) {
                        friendItem.friendFlag = 1;
                    } else {
                        friendItem.friendFlag = 0;
                    }
                    break;
                }
            }
        }
    }

    /**
     * The tag's string form is passed on as the user id.
     */
    public final void openProfile(View v) {
        if (v != null) {
            Object obj = v.getTag();
            if (obj != null) {
                BaseAnchorAct.openStoryFromPlayer(activity, obj.toString(), null, 0, true);
            }
        }
    }

    /**
     * 足迹视图控件
     */
    public static class FootprintViewHolder {
        public RoundImageView avatar;
        public TextView nameView;
        public ImageView genderImage;
        public ImageView levelImage;
        public ImageView followButton;
        public TextView divider;
        public RelativeLayout itemLayout;
        public TextView timeView;
    }

    /**
     * Holds the adapter, the tapped FollowItem and its button so the result can be applied to the
     * right row.
     */
    private static class FollowCallback implements app.dialog.support.FollowCallback {
        private final MyFootprintsAdapter adapter;
        private final FollowItem item;
        private final View view;

        public FollowCallback(MyFootprintsAdapter adapter, FollowItem item, View v) {
            this.adapter = adapter;
            this.item = item;
            this.view = v;
        }

        @Override
        public void onSuccess(Object data, boolean isStickyData) {
            if (data != null && data instanceof FollowItem) {
                FollowItem flItem = (FollowItem) data;
                // The result is applied only when it equals the FollowItem this callback was made
                // for.
                if (flItem.equals(item)) {
                    adapter.updateFollowState(adapter.footprints, flItem);
                }
            }
        }

        @Override
        public void onFailure(Object data, boolean isStickyData) {
            // Posted to the main thread because it touches views.
            SupportHelper.getMainHandler(adapter.activity).post(new Runnable() {
                @Override
                public void run() {
                    // Reverts the optimistic toggle; the icon is redrawn only if the button still
                    // carries this exact item, i.e. it was not rebound to another row.
                    item.selected = !item.selected;
                    if (view.getTag() == item) {
                        refreshFollowIcon(adapter, (ImageView) view,item.selected);
                    }
                }
            });
        }
    }

    public static void refreshFollowIcon(MyFootprintsAdapter adapter,ImageView iv,boolean followState){
        adapter.setFollowIcon(iv,followState);
    }
}
