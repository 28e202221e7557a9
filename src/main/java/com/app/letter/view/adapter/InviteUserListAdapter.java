/*
 * Backs a ListView for picking users to invite. addUsers keeps a sentinel row whose userId is
 * "empty_id" as the last entry, and that row has its own view type and layout. A normal row's
 * checkbox state comes from the hosting activity's getSelectedUsers, so selection lives in the
 * activity, not in this adapter. Tapping the check icon reports the user to UserSelectListener,
 * refreshes, and logs an analytics event. Tapping the avatar or the name opens that user's story
 * page, except for the current user.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.letter.dataoper.MsgTableNames;
import app.net.callback.ScreenUtils2;

import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.GroupFindFriendActivity;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.user.BaseAnchorAct;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class InviteUserListAdapter extends BaseAdapter implements View.OnClickListener{

    public List<UserInfo> users;

    /**
     * Sent as the "tag" value of the analytics event logged on each check tap.
     */
    public int tagType = 1;
    public UserSelectListener listener;

    public Context context;

    public static class ViewHolder {
        public RoundImageView avatar;
        public ImageView gender;
        public ImageView checkIn;
        public TextView nickname;
        public ImageView level;
    }

    /**
     * Shared across rows, reassigned on each getView call; it only holds the holder of the most
     * recent row.
     */
    public ViewHolder holder;

    public InviteUserListAdapter(Context context) {

        this.users = new ArrayList<>();
        this.context = context;

    }

    public void clear() {

        users.clear();
        notifyDataSetChanged();

    }

    @Override
    public int getViewTypeCount() {
        // Type 1 is the trailing "empty_id" row and type 0 is a normal user row, so the ListView
        // never hands one kind's view to the other.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (TextUtils.equals(users.get(position).userId, "empty_id")) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are reached through users directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserInfo model = users.get(position);
        // The sentinel row is inflated fresh on every call instead of reusing convertView.
        if (TextUtils.equals(model.userId, "empty_id")) {
            return LayoutInflater.from(context).inflate(R.layout.invite_user_list_fra_item_empty, null);
        }
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.invite_member_list, null);
            holder = new ViewHolder();
            holder.avatar = (RoundImageView)convertView.findViewById(R.id.group_invite_avater);
            holder.gender = (ImageView)convertView.findViewById(R.id.group_invite_gender);
            holder.checkIn = (ImageView)convertView.findViewById(R.id.member_check_in);
            holder.nickname = (TextView)convertView.findViewById(R.id.group_invite_nickname);
            holder.level = (ImageView) convertView.findViewById(R.id.group_invite_level);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.avatar.loadImageSized(model.icon, com.ralviria.recordlib.R.drawable.default_icon);
        holder.avatar.setVirefiedImg(model.wornBadge);
        // Caps the name at the screen width minus 174dp, leaving room for the row's other views.
        holder.nickname.setMaxWidth(ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(174.0F));
        holder.nickname.setText(model.userNickName);
        // The avatar and the name carry the userId, which onClick reads back to open the page.
        holder.avatar.setTag(model.userId);
        holder.nickname.setTag(model.userId);
        UserUtils.hideImageView(holder.level, model.level);
        // VALUE_ONE shows the male icon, VALUE_ZERO the female icon, and any other value hides the
        // icon.
        if(model.userSex == MsgTableNames.VALUE_ONE){
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(com.ralviria.recordlib.R.drawable.ic_dialog_male);
        }else if(model.userSex == MsgTableNames.VALUE_ZERO){
            holder.gender.setVisibility(View.VISIBLE);
            holder.gender.setImageResource(com.ralviria.recordlib.R.drawable.ic_dialog_female);
        }else {
            holder.gender.setVisibility(View.GONE);
        }

        holder.avatar.setOnClickListener(this);
        holder.nickname.setOnClickListener(this);
        holder.checkIn .setTag(model);

        List<UserInfo> users;
        // Selection comes from whichever of the two activities hosts the list; any other context
        // gives an empty list, so every row shows as unselected.
        if (context instanceof GroupInviteActivity) {
            users = ((GroupInviteActivity) context).getSelectedUsers();
        } else if (context instanceof GroupFindFriendActivity) {
            users = ((GroupFindFriendActivity) context).getSelectedUsers();
        } else {
            users = new ArrayList<UserInfo>();
        }
        // contains relies on UserInfo equality against the activity's selected list.
        if(users.contains(model)) {
            holder.checkIn.setImageResource(com.ralviria.recordlib.R.drawable.group_select);
        }else {
            holder.checkIn.setImageResource(R.drawable.group_unselect);
        }
        holder.checkIn.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.group_invite_avater:
            case R.id.group_invite_nickname:
                String uid = (String) v.getTag();
                // Tapping your own avatar or name does nothing.
                if (uid.equals(UserSession.instance.getUserId())) {
                    break;
                }
                BaseAnchorAct.openStoryFromPlayer(context, (String) v.getTag(), null, 0, true);
                break;
            case R.id.member_check_in:
                UserInfo info = (UserInfo) v.getTag();
                // The refresh runs only when a listener exists; the analytics event below is
                // logged either way.
                if (listener != null) {
                    listener.onUserSelected(info);
                    notifyDataSetChanged();
                }
                ReportEvent report = new KewlReport("kewl_fam014");
                report.values.put("kid", 2);
                report.values.put("tag", tagType);
                report.flush();
                break;
        }
    }

    /**
     * A null or empty input changes nothing, not even the sentinel. Otherwise the trailing
     * sentinel is dropped, new users are appended, and a fresh sentinel goes last; for example,
     * [a, empty] plus [b, a] gives [a, b, empty].
     */
    public void addUsers(List<UserInfo> users) {
        if(users == null || users.size() <= 0) {
            return;
        }
        if (this.users.size() > 0) {
            UserInfo info = this.users.get(this.users.size() - 1);
            if (TextUtils.equals(info.userId, "empty_id")) {
                this.users.remove(info);
            }
        }
        for(int i=0; i < users.size(); i++) {
            //包含在数组中则不加
            if(!this.users.contains(users.get(i))) {
                this.users.add(users.get(i));
            }
        }
        UserInfo info = new UserInfo();
        info.userId = "empty_id";
        this.users.add(info);

        notifyDataSetChanged();
    }

    public interface UserSelectListener {
        public void onUserSelected(UserInfo info);
    }
}
