/*
 * ListView adapter for picking a group to share to. Each row shows the nickname and avatar from
 * the UserInfo of a GroupDetailBo in groups. An empty icon gets the default drawable at once;
 * otherwise SupportHelper loads the image and an AvatarLoadCallback posts the result through the
 * handler made in the constructor. Tapping a row passes that group to
 * GroupShareSelectFragment.forwardDetail.
 */
package com.app.live.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.share.SupportHelper;
import app.live.fragment.listener.GroupShareSelectAdapterListener;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.fragment.GroupShareSelectFragment;
import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class GroupShareSelectAdapter extends BaseAdapter {
    public Context            context;
    public List<GroupDetailBo> groups   = new ArrayList<>();
    public SelectListener     listener;
    public Handler            handler;

    public interface SelectListener {

    }

    public GroupShareSelectAdapter(Context context, SelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = SupportHelper.getMainHandler (context);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the group, so callers that need the
        // data read groups directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A convert view is reused only when its tag is a GroupViewHolder. Otherwise a new row is
        // inflated and its holder is stored as the tag for later reuse.
        if (null == convertView || !(convertView.getTag() instanceof GroupViewHolder)) {// 如果没有可复用的convertView才重新加载布局
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_share_select, null);
            holder.name = (TextView) convertView.findViewById(R.id.layout_share_group_name);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.layout_share_group_avater);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        UserInfo info = groups.get(position).getUserInfo();
        holder.avatar.setTag(Integer.valueOf(position));
        // An empty or null icon skips the network load entirely and shows the default avatar right
        // away.
        if (TextUtils.isEmpty(info.icon)) {
            holder.avatar.setImageResource(R.drawable.default_group_avatar);
        } else {
            SupportHelper.loadImage(info.icon, true, true, new AvatarLoadCallback (this, info, position, holder));
        }
        holder.name.setText(info.userNickName);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed to the constructor must be a
                // GroupShareSelectAdapterListener, or this cast throws when the row is tapped. The
                // group is looked up by the captured position at click time, not at bind time.
                GroupShareSelectFragment.forwardDetail(((GroupShareSelectAdapterListener) listener).fragment, groups.get(position));
            }
        });
        return convertView;
    }

    public static class GroupViewHolder {

        public RoundImageView avatar;
        public TextView       name;

    }

}
