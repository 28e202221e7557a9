/*
 * Feeds a RecyclerView from a list of MyFamInfo entries whose rank field also serves as the view
 * type: rank 4 inflates a hint header, 2 a recommend header, 5 an expand row, and 1 and 3 share
 * the group-row layout. onCreateViewHolder and the GroupViewHolder constructor switch on that same
 * value to pick a layout and look up its views, so each holder only has the fields for its own
 * type. onBindViewHolder fills group rows through bindGroupIcon, bindGroupInfo and bindAvatar, and
 * forwards taps to the GroupActionListener given to setListener. The items list and the expanded
 * flag are shared state, and setExpanded edits that list in place before rebinding everything.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.letter.chat.listener.GroupTagManager;
import app.family.model.ActivityConfig;
import app.config.LocaleInfo;

import com.app.BloodEyeApplication;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class NewGroupAdapter extends RecyclerView.Adapter<NewGroupAdapter.GroupViewHolder> {

    /**
     * Used by onCreateViewHolder to obtain a LayoutInflater for every row type.
     */
    public Context context;
    /**
     * Held by reference, not copied, so setExpanded shrinks the caller's own list; getItemCount
     * treats null as empty, but getItemViewType, setExpanded and onBindViewHolder index it
     * directly and need it non-null.
     */
    public List<MyFamInfo> items;
    /**
     * Read at bind time for rank-1 rows, where the expand control can only show while this is
     * true.
     */
    public boolean expanded;
    /**
     * May be null; each click handler reads this field when the tap happens, so a listener set
     * after binding still receives later clicks.
     */
    public GroupActionListener listener;

    /**
     * onGroupClick is fired by taps on rank-1 rows, onGroupAction by taps on rank-3 rows, and
     * onFamClick by the expand control on rank-1 rows.
     */
    public interface GroupActionListener {
        void onGroupClick(GroupDetailBo groupDetailBo);

        void onGroupAction(GroupDetailBo groupDetailBo);

        void onFamClick(MyFamInfo fam);
    }

    public NewGroupAdapter(Context context, List<MyFamInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only swaps the reference and does not notify, so the caller must call a notify method for
     * the RecyclerView to redraw.
     */
    public void setItems(List<MyFamInfo> items) {
        this.items = items;
    }

    /**
     * Does nothing when item.group is null; the name comes from the group's UserInfo nickname and
     * stays as it was if that is null, and the count is getMemberCount turned into text.
     */
    public final void bindGroupInfo(GroupViewHolder holder, final MyFamInfo item) {
        if (item.group != null) {
            GroupDetailBo detailBo = item.group;
            if (detailBo.getUserInfo() != null) {
                holder.groupName.setText(detailBo.getUserInfo().userNickName);
            }
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(detailBo.getMemberCount() + "");

            List<GroupTagInfo> tags = detailBo.getTags();
            // Starts empty so a group with no tags falls through to hiding tagView below; only the
            // first tag's id is looked up in GroupTagManager.
            String tagName = "";
            if (tags != null && !tags.isEmpty()) {
                holder.tagView.setVisibility(View.VISIBLE);
                tagName = GroupTagManager.getInstance().getTagName(tags.get(0).tagId);
            }

            // The background is chosen from the current layout direction on every bind, before
            // visibility is decided, so a recycled row always gets the shape for that direction.
            if (LocaleInfo.isRtlLayout()) {
                holder.tagView.setBackgroundResource(R.drawable.bg_group_tag_yellow_rtl);
            } else {
                holder.tagView.setBackgroundResource(R.drawable.bg_group_tag_yellow_ltr);
            }
            // A tag id that maps to an empty name also hides the view, even though it was made
            // visible above.
            if (!TextUtils.isEmpty(tagName)) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(tagName);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The rank is returned as-is, so onCreateViewHolder receives it as its type; only ranks 1
        // to 5 have a layout there.
        return items.get(position).rank;
    }

    // 收起时移除展开项
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (!expanded) {
            // Keeps every entry whose rank is not 5, then clears and refills the same list; for
            // example ranks [2, 1, 5, 3] become [2, 1, 3].
            List<MyFamInfo> tmps = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).rank != 5) {
                    tmps.add(items.get(i));
                }
            }
            items.clear();
            items.addAll(tmps);
        }
        // Runs in both cases, because expanding also changes whether rank-1 rows show expandView.
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = null;
        // Types 1 and 3 inflate the same layout and look up the same ids; they differ only in what
        // onBindViewHolder does with a tap.
        if (type == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.my_fam_no_in_group_header, parent, false);
        } else if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_list_layout, parent, false);
        } else if (type == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_recommend_header, parent, false);
        } else if (type == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_list_layout, parent, false);
        } else if (type == 5) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_expend_layout, parent, false);
        }
        return new GroupViewHolder(view, type);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // A null entry returns early and leaves the recycled view showing whatever it held before.
        final MyFamInfo item = items.get(position);
        if (item == null) {
            return;
        }
        if (item.rank == 4) {
            // The hint is set only when extra is an ActivityConfig, and config1.startHour is
            // formatted into the string resource.
            Object config = item.extra;
            if (config != null && config instanceof ActivityConfig) {
                ActivityConfig config1 = (ActivityConfig) config;
                holder.hintView.setText(BloodEyeApplication.instance.getString(R.string.my_fam_no_in_group_hint, config1.startHour));
            }
        } else if (item.rank == 1) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupClick(item.group);
                    }
                }
            });
            // The expand control shows only when all four hold: group type 0, the adapter
            // expanded, the user's role equal to GroupDetailBo.sDefault, and the entry enabled;
            // item.group is dereferenced here with no null check, so rank-1 entries need a group.
            boolean showExpandView = item.group.getType() == 0 &&
                    expanded &&
                    item.group.getMyRole() == GroupDetailBo.sDefault &&
                    item.enabled;
            holder.expandView.setVisibility(showExpandView ? View.VISIBLE : View.GONE);
            // Attached even when expandView is hidden; a GONE view receives no taps, so the
            // listener only matters while it is shown.
            holder.expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFamClick(item);
                    }
                }
            });
            bindGroupIcon(holder, item);
            bindGroupInfo(holder, item);
            // All four avatar slots are hidden first, so a rebound row shows only its own members.
            for (int i = 0; i < holder.memberAvatars.length; i++) {
                RoundImageView imageView = holder.memberAvatars[i];
                imageView.setVisibility(View.GONE);
            }
            if (item.members != null && !item.members.isEmpty()) {
                List<UserInfo> members = item.members;
                // cnt is the next free avatar slot and advances only when a member is bound, so
                // null members or members without an icon are skipped without leaving gaps; for
                // example [A, null, B with no icon, C] puts A in slot 0 and C in slot 1, and once
                // cnt reaches 4 no case matches and the rest of the list has no effect.
                int cnt = 0;
                for (int i = 0; i < members.size(); i++) {
                    UserInfo member = members.get(i);
                    switch (cnt) {
                        case 0:
                            if (member != null && !TextUtils.isEmpty(member.icon)) {
                                bindAvatar(holder.memberAvatars[0], member, item.group.getAnnouncement());
                                cnt++;
                            }
                            break;
                        case 1:
                            if (member != null && !TextUtils.isEmpty(member.icon)) {
                                bindAvatar(holder.memberAvatars[1], member, item.group.getAnnouncement());
                                cnt++;
                            }
                            break;
                        case 2:
                            if (member != null && !TextUtils.isEmpty(member.icon)) {
                                bindAvatar(holder.memberAvatars[2], member, item.group.getAnnouncement());
                                cnt++;
                            }
                            break;
                        case 3:
                            if (member != null && !TextUtils.isEmpty(member.icon)) {
                                bindAvatar(holder.memberAvatars[3], member, item.group.getAnnouncement());
                                cnt++;
                            }
                            break;
                    }
                }
            }
        } else if (item.rank == 3) {
            // Rank-3 rows never set expandView's visibility, so it keeps whatever the shared
            // layout defines.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupAction(item.group);
                    }
                }
            });
            bindGroupIcon(holder, item);
            bindGroupInfo(holder, item);
            // Same hide-all-then-fill-in-order avatar logic as the rank-1 branch, using the
            // group's announcement value for the border check.
            for (int i = 0; i < holder.memberAvatars.length; i++) {
                RoundImageView imageView = holder.memberAvatars[i];
                imageView.setVisibility(View.GONE);
            }
            if (item.members != null && !item.members.isEmpty()) {
                List<UserInfo> members = item.members;
                int cnt = 0;
                for (int i = 0; i < members.size(); i++) {
                    UserInfo member = members.get(i);
                    switch (cnt) {
                        case 0:
                            if (member != null && !TextUtils.isEmpty(member.icon)) {
                                bindAvatar(holder.memberAvatars[0], member, item.group.getAnnouncement());
                                cnt++;
                            }
                            break;
                        case 1:
                            if (member != null && !TextUtils.isEmpty(member.icon)) {
                                bindAvatar(holder.memberAvatars[1], member, item.group.getAnnouncement());
                                cnt++;
                            }
                            break;
                        case 2:
                            if (member != null && !TextUtils.isEmpty(member.icon)) {
                                bindAvatar(holder.memberAvatars[2], member, item.group.getAnnouncement());
                                cnt++;
                            }
                            break;
                        case 3:
                            if (member != null && !TextUtils.isEmpty(member.icon)) {
                                bindAvatar(holder.memberAvatars[3], member, item.group.getAnnouncement());
                                cnt++;
                            }
                            break;
                    }
                }
            }
        }
    }

    // 头像绘制
    public final void bindAvatar(RoundImageView imageView, UserInfo member, String announcement) {
        // Makes the slot visible, then gives it a width-1 border in a fixed color when the
        // member's userId equals the announcement string, and loads the member icon with a default
        // placeholder.
        imageView.setVisibility(View.VISIBLE);
        if (TextUtils.equals(announcement, member.userId)) {
            imageView.setBorder(1, Color.parseColor("#FFFCC02B"));
        } else {
            // The border is reset explicitly so a recycled slot does not keep the previous
            // member's highlight.
            imageView.setBorder(0, 0);
        }
        imageView.loadImageSized(member.icon, com.ralviria.recordlib.R.drawable.default_icon);
    }

    // 组头像绘制
    public final void bindGroupIcon(GroupViewHolder holder, MyFamInfo item) {
        // Any null among item, group and group user info returns early, leaving a recycled view's
        // previous group image in place.
        if (item == null) {
            return;
        }
        if (item.group == null) {
            return;
        }
        if (item.group.getUserInfo() == null) {
            return;
        }
        // groupImage is only looked up for types 1 and 3, so it is null on other holders.
        if (holder.groupImage != null) {
            holder.groupImage.loadImageSized(item.group.getUserInfo().icon, R.drawable.default_group_avatar);
        }
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }


    /**
     * Fields not looked up for the holder's type stay null, so binding code must only touch the
     * fields that belong to that row's rank.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView groupName;
        public TextView countView;
        public TextView tagView;
        public RoundImageView groupImage;
        public TextView hintView;
        public View rootView;
        /**
         * The array exists on every holder, but its four elements are set only for types 1 and 3,
         * and onBindViewHolder fills them in index order.
         */
        public RoundImageView[] memberAvatars = new RoundImageView[4];

        public TextView expandView;

        /**
         * type must match the value given to onCreateViewHolder, because it decides which ids are
         * looked up in the inflated layout.
         */
        public GroupViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 4) {
                hintView = (TextView) itemView.findViewById(R.id.my_fam_no_in_group_text1);
            } else if (type == 1) {
                rootView = itemView.findViewById(R.id.view_root);
                groupImage = (RoundImageView) itemView.findViewById(R.id.group_img);
                groupName = (TextView) itemView.findViewById(R.id.group_name);
                tagView = (TextView) itemView.findViewById(R.id.group_tag);
                countView = (TextView) itemView.findViewById(R.id.group_user_count);
                memberAvatars[0] = (RoundImageView) itemView.findViewById(R.id.group_user1);
                memberAvatars[1] = (RoundImageView) itemView.findViewById(R.id.group_user2);
                memberAvatars[2] = (RoundImageView) itemView.findViewById(R.id.group_user3);
                memberAvatars[3] = (RoundImageView) itemView.findViewById(R.id.group_user4);
                expandView = (TextView) itemView.findViewById(R.id.txt_expand);
            } else if (type == 2) {
                TextView view = (TextView) itemView.findViewById(R.id.group_recommend);
            } else if (type == 3) {
                rootView = itemView.findViewById(R.id.view_root);
                groupImage = (RoundImageView) itemView.findViewById(R.id.group_img);
                groupName = (TextView) itemView.findViewById(R.id.group_name);
                tagView = (TextView) itemView.findViewById(R.id.group_tag);
                countView = (TextView) itemView.findViewById(R.id.group_user_count);
                memberAvatars[0] = (RoundImageView) itemView.findViewById(R.id.group_user1);
                memberAvatars[1] = (RoundImageView) itemView.findViewById(R.id.group_user2);
                memberAvatars[2] = (RoundImageView) itemView.findViewById(R.id.group_user3);
                memberAvatars[3] = (RoundImageView) itemView.findViewById(R.id.group_user4);
                expandView = (TextView) itemView.findViewById(R.id.txt_expand);
            }
        }
    }
}
