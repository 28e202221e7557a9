/*
 * Shows group members as a RecyclerView of avatars, and marks with an icon the members whose role
 * equals GroupDetailBo.sDefault. addMembers appends new members, skipping ones already present,
 * and then refreshes. onCreateViewHolder and the generic onBindViewHolder pass work to the typed
 * createViewHolder and bind methods below.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class GridMemberAdapter extends RecyclerView.Adapter {

    public List<UserInfo> members = new ArrayList<>();
    public LayoutInflater inflater;

    public GridMemberAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Uses contains, so a member equal to one already shown is skipped; a null list throws.
     */
    public void addMembers(List<UserInfo> info) {
        for (int i = 0; i < info.size(); i ++) {
            if(!members.contains(info.get(i)))
                members.add(info.get(i));
        }

        notifyDataSetChanged();
    }

    public ViewHolder createViewHolder() {
        // Inflated without a parent, so the item's root layout params are not applied against the
        // RecyclerView.
        View convertView = inflater.inflate(R.layout.item_info_member, null);
        ViewHolder vholder = new ViewHolder(convertView);
        return vholder;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bridges the framework's untyped call to the typed overload; the cast holds because
        // onCreateViewHolder only makes this ViewHolder.
        onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        UserInfo userInfo = members.get(position);
        holder.avatar.loadImageSized(userInfo.icon, com.ralviria.recordlib.R.drawable.default_icon);
        holder.avatar.setVirefiedImg(userInfo.wornBadge);
        // The verification label on the avatar is fixed at 16dp by 16dp in pixels.
        holder.avatar.setLabelSize(ScreenUtils2.dpToPx(16.0F), ScreenUtils2.dpToPx(16.0F));
        // Visibility is set in both branches, so recycled holders do not keep the previous
        // member's icon.
        if(userInfo.role == GroupDetailBo.sDefault){
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;
        public ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.avatar = (RoundImageView) itemView.findViewById(R.id.group_info_member_img);
            this.icon = (ImageView) itemView.findViewById(R.id.group_info_member_icon);
        }
    }
}
