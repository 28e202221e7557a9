/*
 * Binds user rows for a privacy list into a RecyclerView, followed by one footer row that always
 * sits after the last user. Each row shows the user's name, avatar, level, sex badge and a
 * hide/hiding toggle. Tapping the toggle flips the user's invisible flag in place and passes the
 * row to the listener. The fragment fills items through addItems and clearItems and marks the end
 * of paging with setNoMore, while updateUser copies an invisible flag onto the user with the same
 * uid and redraws every row.
 */
package com.app.live.activity.privacy;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.privacy.list.PrivacyListItemClickListener;
import app.privacy.list.model.UserInfo2;

import com.app.LiveMeCommonFlavor;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class PrivacyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public interface ItemActionListener {
        void onItemClick(int position, UserInfo2 userInfo);
    }
    public List<UserInfo2> items = new ArrayList<>();
    public ItemActionListener listener;
    public boolean noMore = false;

    public PrivacyListAdapter(String type, Context context) {
        this.context = context;
    }

    /**
     * Null or empty input leaves the list unchanged, and duplicates are not filtered.
     */
    public void addItems(List<UserInfo2> data) {
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
    }
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of users, for the footer, so an empty list still counts 1.
        return items.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer (type 1), and every other position keeps the default
        // type 0, which onCreateViewHolder maps to a user row. Example: 3 users give a count of 4,
        // and position 3 is the footer.
        if(position == this.getItemCount() - 1) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder)holder;
            // A count of 1 means there are no users, so the footer shows nothing. Example: 4 users
            // give a count of 5, which is under 6, so the end text shows without a spinner; with 5
            // or more users the spinner shows until noMore is set.
            if(this.getItemCount() == 1) {
                footHolder.loadText.setVisibility(View.GONE);
                footHolder.progressBar.setVisibility(View.GONE);
            } else if(this.noMore || this.getItemCount() < 6) {
                footHolder.progressBar.setVisibility(View.GONE);
                footHolder.loadText.setVisibility(View.VISIBLE);
            } else {
                footHolder.progressBar.setVisibility(View.VISIBLE);
                footHolder.loadText.setVisibility(View.GONE);
            }
        } else if (holder instanceof PrivacyViewHolder) {
            PrivacyViewHolder viewHolder = (PrivacyViewHolder)holder;
            final UserInfo2 user = items.get(position);
            // Holders are reused, so the optional parts are hidden first and shown again only when
            // this user needs them.
            viewHolder.levelText.setVisibility(View.GONE);
            viewHolder.classLevelLayout.setVisibility(View.GONE);
            viewHolder.nameBadge.setVisibility(View.GONE);
            viewHolder.nameText.setText(user.nickname);
            viewHolder.avatar.displayImage(user.avatar, R.drawable.default_round_img);
            if (user.anchorLevel > 0 && !LiveMeCommonFlavor.isRestricted()) {
            }
            if (user.level > 0) {
                viewHolder.levelText.setVisibility(View.VISIBLE);
                UserUtils.hideTextView(viewHolder.levelText, user.level);
            }
            // A visible user is offered the hide action, and a hidden user shows the hiding state
            // in a grey frame.
            if (!user.isInvisible()) {
                viewHolder.hideButton.setBackgroundResource(R.drawable.bg_rating_positive_btn);
                viewHolder.hideButton.setTextColor(Color.WHITE);
                viewHolder.hideButton.setText(AppState.application.getString(R.string.privacy_list_hide));
            } else {
                viewHolder.hideButton.setBackgroundResource(R.drawable.bg_gray_frame_pill);
                viewHolder.hideButton.setTextColor(Color.BLACK);
                viewHolder.hideButton.setText(AppState.application.getString(R.string.privacy_list_hiding));
            }
            // Any sex value other than 1 or 0 gets the unknown badge.
            if (user.sex == 1) { //male
                viewHolder.sexIcon.setVisibility(View.VISIBLE);
                viewHolder.sexIcon.setImageResource(R.drawable.ic_male_badge);
            } else if (user.sex == 0) {//female
                viewHolder.sexIcon.setVisibility(View.VISIBLE);
                viewHolder.sexIcon.setImageResource(R.drawable.ic_female_badge);
            } else { //unknown
                viewHolder.sexIcon.setVisibility(View.VISIBLE);
                viewHolder.sexIcon.setImageResource(R.drawable.ic_unknow_badge);
            }
            viewHolder.hideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The flag is flipped on the shared UserInfo2 before the listener runs, so
                        // the listener sees the new state. The position is the one captured at
                        // bind time, and nothing is redrawn here.
                        user.invisible = user.isInvisible() ? 0 : 1;
                        ((PrivacyListItemClickListener) PrivacyListAdapter.this.listener).onItemClick(position, user);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the footer, and any other type inflates a user row.
        if (viewType == 1) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_audience_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_privacy_list, parent, false);
            return new PrivacyViewHolder(view);
        }
    }

    /**
     * 列表底部加载更多的Item
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadText;

        private FootViewHolder(View view) {
            super(view);
            ViewGroup loadLayoutTv = (ViewGroup)view.findViewById(R.id.bottom_view);
            this.progressBar = (ProgressBar)view.findViewById(R.id.progress_live_reload);
            this.loadText = (TextView)view.findViewById(R.id.load_text);
        }
    }

    public class PrivacyViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;
        public TextView levelText;
        public RoundImageView nameBadge;
        public RoundImageView sexIcon;
        public TextView nameText;
        public LinearLayout classLevelLayout;
        public ImageView classImage;
        public TextView classNameText;
        public TextView hideButton;

        private PrivacyViewHolder(View view) {
            super(view);
            this.avatar = (RoundImageView)view.findViewById(R.id.privacy_list_img);
            this.nameBadge = (RoundImageView)view.findViewById(R.id.privacy_name_badge);
            this.nameText = (TextView)view.findViewById(R.id.privacy_name);
            this.levelText = (TextView)view.findViewById(R.id.privacy_user_level);
            classLevelLayout = (LinearLayout)view.findViewById(R.id.ll_class_level);
            classImage = (ImageView)view.findViewById(R.id.personal_class_img);
            classNameText = (TextView) view.findViewById(R.id.personal_class_name_tv);
            this.hideButton = (TextView)view.findViewById(R.id.privacy_hide);
            this.sexIcon = (RoundImageView)view.findViewById(R.id.privacy_sex);
        }
    }

    /**
     * Matches by uid and copies only the invisible state, stopping at the first match. A user not
     * in the list changes nothing, but the whole list is still redrawn whenever user is non-null.
     */
    public void updateUser(UserInfo2 user) {
        if (user != null && items != null) {
            for (UserInfo2 info2: items) {
                if (info2 != null && TextUtils.equals(info2.uid, user.uid)) {
                    if (user.isInvisible()) {
                        info2.invisible = 1;
                    } else {
                        info2.invisible = 0;
                    }
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setNoMore(boolean isNoMore) {
        this.noMore = isNoMore;
    }

    public void  setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
