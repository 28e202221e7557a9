/*
 * Backs a ListView of the user's friends, each an AnchorFriend whose accountInfo holds the display
 * data. getView reuses rows through a FriendViewHolder and binds avatar, name, level and gender. A
 * tap on the row root opens the friend's profile through a listener made per bind. The letter area
 * carries the AccountInfo as its tag, and the shared onClick starts a chat with it. addFriends
 * appends without duplicates and clear empties the list.
 */
package com.app.user.personal.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.UserSession;

import com.app.letter.view.chat.LetterChatAct;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友列表数据绑定
 */
public class MyFriendAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Changed through addFriends and clear, neither of which notifies the list; the caller must
     * call notifyDataSetChanged.
     */
    public List<AnchorFriend> friends = new ArrayList<>();
    public Activity activity;

    public MyFriendAdapter(Activity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {
        return this.friends.size();
    }

    @Override
    public Object getItem(int position) {
        return this.friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the friend's hashCode, so two friends may share an id.
        return this.friends.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AnchorFriend friend = (AnchorFriend) this.getItem(position);
        FriendViewHolder holder = null;
        if (convertView == null) {
            holder = new FriendViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_friend, parent, false);
            holder.itemRoot = convertView.findViewById(R.id.friend_item_root);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.friend_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.friend_name_tv);
            holder.genderView = (ImageView) convertView.findViewById(R.id.friend_gender_iv);
            holder.levelView = (ImageView) convertView.findViewById(R.id.friend_level_iv);
            holder.letterLayout = convertView.findViewById(R.id.friend_letter_layout);
            // Set once at inflation; the friend reaches onClick through the AccountInfo tag set
            // during binding.
            holder.letterLayout.setOnClickListener(this);
            holder.divider = (TextView) convertView.findViewById(R.id.friend_divider);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        // Entries without accountInfo are returned unbound, so a recycled view keeps its previous
        // content.
        if (holder != null && friend != null && friend.accountInfo != null) {
            if (position == friends.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.avatar.displayImage(friend.accountInfo.face, com.ralviria.recordlib.R.drawable.default_icon);
            holder.avatar.setVirefiedType(friend.accountInfo.isVerified);

            // The own account hides the chat entry; the tag is not refreshed then, but a GONE view
            // can't be tapped.
            if(TextUtils.equals(UserSession.instance.getUserId(),friend.accountInfo.uid)){
                holder.letterLayout.setVisibility(View.GONE);
            }else{
                holder.letterLayout.setVisibility(View.VISIBLE);
                holder.letterLayout.setTag(friend.accountInfo);
            }

            // A fresh listener on each bind captures this row's friend, so recycled rows open the
            // right profile.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseAnchorAct.openStoryFromPlayer(activity, friend.accountInfo.uid, null, 17, true);
                }
            });

            holder.nameView.setText(friend.accountInfo.nickname);

            UserUtils.hideImageView(holder.levelView, (int) friend.accountInfo.level);

            // gender must be non-null since equals is called on it; "1" and "0" pick an icon, any
            // other value hides it.
            if (friend.accountInfo.gender.equals("1")) {
                holder.genderView.setVisibility(View.VISIBLE);
                holder.genderView.setImageResource(com.ralviria.recordlib.R.drawable.ic_dialog_male);
            } else if (friend.accountInfo.gender.equals("0")) {
                holder.genderView.setVisibility(View.VISIBLE);
                holder.genderView.setImageResource(com.ralviria.recordlib.R.drawable.ic_dialog_female);
            } else {
                holder.genderView.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int vId = v.getId();
        switch (vId) {
            case R.id.friend_letter_layout:
                Object tag = v.getTag();
                // Only a tag holding AccountInfo starts a chat; the tag is set only in the visible
                // branch of getView.
                if(tag != null && tag instanceof AccountInfo){
                    AccountInfo info = (AccountInfo) tag;
                    LetterChatAct.startChatAsUser(activity, 291, info, 5);
                }
                break;
        }
    }


    /**
     * Skips friends already present by equals; each check scans the whole list.
     */
    public void addFriends(List<AnchorFriend> list) {
        if (list != null) {
            for (AnchorFriend friend : list) {
                if (this.friends.contains(friend) == false) {
                    this.friends.add(friend);
                }
            }
        }
    }

    public void clear() {
        this.friends.clear();
    }




    /**
     * 我的好友列表控件
     */
    public static class FriendViewHolder {
        public View itemRoot;
        public RoundImageView avatar;
        public TextView nameView;
        public ImageView genderView;
        public ImageView levelView;
        public View letterLayout;
        public TextView divider;
    }
}
