/*
 * Displays a live room's audience in a RecyclerView as an optional header row, one row per
 * audience member, and one trailing footer row that always sits last. Positions are translated
 * between adapter positions and list indexes by subtracting one when a header is set, and
 * getItemCount, getItemViewType and getDataPosition all depend on that same rule. Tapping a row's
 * follow button flips the member's relation at once and sends a follow request. The request's
 * callback stores the returned state, syncs the list, posts an AudienceHolder event and, on
 * success, redraws on the main thread. Row taps go to an optional OnItemClickListener.
 */
package com.app.live.activity.audience;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.audience.AudienceHolder;
import app.audience.net.model.AudienceBean;
import app.share.ShareUrls;
import app.api.UserSession;
import app.dialog.support.FollowManager;
import app.dialog.support.FollowCallback;
import app.config.AlgDataReporter;
import app.config.AppUtils;
import app.config.ChatWindowHost;

import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.user.view.RoundImageView;
import com.app.user.viplevel.VipLevelView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 直播间观众列表adapter
 */

public class AudienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Main-thread handler obtained in the constructor; the follow callback posts
     * notifyDataSetChanged through it so the redraw runs on the UI thread.
     */
    public Handler handler = null;
    /**
     * Backing rows; an audience at index i is shown at adapter position i, or i + 1 when headView
     * is set.
     */
    public List<AudienceBean> audiences;

    /**
     * A value of 1 shows the VIP level view and picks the VIP report code on follow; any other
     * value shows the plain level icon.
     */
    public int listType; // AudienceType
    public OnItemClickListener listener;
    public Activity activity;
    /**
     * Only whether this is null matters: it decides the header row and the position offset, while
     * the header itself is inflated from item_audience_head in onCreateViewHolder.
     */
    public View headView; //用户添加一个开通vip入口
    /**
     * Read by the footer on bind to choose the end text over the spinner.
     */
    public boolean endReached = false;

    public AudienceAdapter(int _type, Activity _activity) {
        this.audiences = new ArrayList<>();
        this.listType = _type;
        this.activity = _activity;
        handler = AppUtils.getMainHandler(_activity);
    }

    /**
     * Appends non-empty lists only and does not notify, so the caller must refresh the adapter
     * afterwards.
     */
    public void addAudiences(List<AudienceBean> list) {
        if (null != list && list.size() > 0) {
            this.audiences.addAll(list);
        }
    }

    /**
     * The count grows by one when a header is set, which matches an insert at position 0.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
        notifyItemInserted(0);
    }

    public void clearAudiences() {
        if (null != this.audiences)
            this.audiences.clear();
    }

    /**
     * The count drops by one; the full data-set refresh rebinds every row with the shifted
     * positions.
     */
    public void removeHeadView() {
        this.headView = null;
        notifyItemMoved(0, 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer row, so an empty list without a header still counts 1.
        if (this.headView == null) {
            return this.audiences.size() + 1; //多一个footview，当数据加载完毕或者未开始加载时显示
        } else {
            return this.audiences.size() + 2; //头布局显示时多一个footview
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer, 2 the header and anything else is a member row. With a header and
        // 3 audiences, the count is 5: position 0 gives 2, position 4 gives 1, and positions 1 to
        // 3 fall through to the default type.
        int result;
        if (headView == null) {
            if (position == getItemCount() - 1) {
                result = 1;
            } else {
                result = super.getItemViewType(position);
            }
        } else {
            if (position == 0) {
                result = 2;
            } else {
                if (position == getItemCount() - 1) {
                    result = 1;
                } else {
                    result = super.getItemViewType(position);
                }
            }
        }

        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A count of 1 happens only with no header and no audiences, so the footer shows
            // nothing.
            if (getItemCount() == 1) { //加载第一页就没内容时影藏footview
                footViewHolder.loadText.setVisibility(View.GONE);
                footViewHolder.progressBar.setVisibility(View.GONE);
                return;
            }

            // With no header and 3 audiences the count is 4, below 6, so the text shows instead of
            // the spinner. With a header and 4 audiences the count is 6, so the spinner shows
            // unless endReached is set.
            if (endReached || getItemCount() < 6) {
                footViewHolder.progressBar.setVisibility(View.GONE);
                footViewHolder.loadText.setVisibility(View.VISIBLE);
            } else {
                footViewHolder.progressBar.setVisibility(View.VISIBLE);
                footViewHolder.loadText.setVisibility(View.GONE);
            }
        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder headHolder = (HeadViewHolder) holder;
            headHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返点提问数据 点击VIP开通页
                    AlgDataReporter.postLmFunction(5025);
                    //打开vip开通活动页
                    ActivityAct.openWebPage(activity, ShareUrls.getServerHost() + "/app/vip/dist/index.html", true);
                }
            });
        } else if (holder instanceof AudienceViewHolder) {
            AudienceViewHolder viewHolder = (AudienceViewHolder) holder;
            //关注按钮
            viewHolder.followButton.setOnClickListener(this);

            // The index is fixed at bind time and captured by the row click listener below, which
            // reads audiences at that same index.
            int p = getDataPosition(viewHolder);
            AudienceBean audienceBean = audiences.get(p);

            viewHolder.avatar.loadImage(audienceBean.face, R.drawable.default_round_img);
            viewHolder.nameView.setText(audienceBean.uname);

            if (this.listType == 1) {
                viewHolder.levelView.setVisibility(View.GONE);
                viewHolder.vipLevelView.setVisibility(View.VISIBLE);
                viewHolder.vipLevelView.setVipLevelInfo(audienceBean.vipLevelInfo);
            } else {
                viewHolder.vipLevelView.setVisibility(View.GONE);
                viewHolder.levelView.setVisibility(View.VISIBLE);
                UserUtils.hideImageView(viewHolder.levelView, audienceBean.level);
            }

            // A global decoration switch wins over any badge URL; resource 0 clears a badge left
            // over from a recycled row.
            if (TextUtils.isEmpty(audienceBean.wornBadge) || CommonsSDK.isDecorationHidden()) {
                viewHolder.badge.setResource(0);
            } else {
                viewHolder.badge.loadImage(audienceBean.wornBadge, 0);
            }

            if (TextUtils.isEmpty(audienceBean.headEffectUrl) || CommonsSDK.isDecorationHidden()) {
                viewHolder.avatarBg.setResource(0);
            } else {
                viewHolder.avatarBg.loadImage(audienceBean.headEffectUrl, 0);
            }

            // Both the icon and the button background are set in each branch, so a recycled row
            // never keeps the other state's look.
            if (audienceBean.isFollowing()) {
                viewHolder.followStatus.setImageResource(com.ralviria.recordlib.R.drawable.following_icon);
                viewHolder.followButton.setBackgroundResource(com.ralviria.recordlib.R.drawable.follow_recommend_live_unfollow_btn_bg);
            } else {
                viewHolder.followStatus.setImageResource(com.ralviria.recordlib.R.drawable.unfollowing_icon);
                viewHolder.followButton.setBackgroundResource(com.ralviria.recordlib.R.drawable.follow_recommend_live_follow_btn_bg);
            }

            // The signed-in user's own row hides its follow controls; onClick repeats this uid
            // check.
            if (TextUtils.equals(audienceBean.uid, UserSession.AccountManagerHolder.getUid())) {
                viewHolder.followButton.setVisibility(View.GONE);
                viewHolder.followStatus.setVisibility(View.GONE);
            } else {
                viewHolder.followButton.setVisibility(View.VISIBLE);
                viewHolder.followStatus.setVisibility(View.VISIBLE);
            }

            // The bound bean travels with the button so the shared onClick handler knows which
            // member was tapped.
            viewHolder.followButton.setTag(audienceBean);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AudienceAdapter.this.listener != null) {
                        AudienceAdapter.this.listener.onItemClick(audiences.get(p));
                    }
                }
            });
        }
    }

    //关注按钮被点击
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The adapter is the click listener only for follow buttons, so other ids are ignored.
        if (i == R.id.audience_follow) {
            // A guest is sent to the login screen and the relation is left unchanged.
            if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                AppState.Config2 bridge = AppState.config;
                Application application = AppState.application;
                ((ChatWindowHost) bridge).openLoginWithParams(application, 2, 4);
                return;
            } else {
                Object tag = v.getTag();
                if (tag instanceof AudienceBean) {

                    AudienceBean audienceBean = (AudienceBean) tag;
                    if (TextUtils.equals(UserSession.AccountManagerHolder.getUid(), audienceBean.uid)) {
                        return;
                    }

                    //数据上报
                    if (this.listType == 1) {
                        //VIP观众点击房间加关注数
                        AlgDataReporter.postLmFunction(5028);
                    } else {
                        //非VIP观众点击房间加关注数
                        AlgDataReporter.postLmFunction(5029);
                    }

                    // The relation is flipped before the request, so the isFollowing value passed
                    // to followWithType already reflects the new state.
                    audienceBean.relation = audienceBean.isFollowing() ? 0 : 1;

                    FollowManager.followWithType(audienceBean.uid, audienceBean.isFollowing(), 6, new FollowCallback() {
                        @Override
                        public void onSuccess(Object result, boolean b) {
                            // The flag b from the callback sets the final relation. Other rows
                            // with the same uid are then synced, listeners receive the event
                            // tagged with listType, and the redraw is posted to the main thread.
                            audienceBean.relation = b ? 1 : 0;
                            syncFollowState(audienceBean);
                            EventBus.getDefault().post(new AudienceHolder(audienceBean, listType));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onFailure(Object result, boolean b) {
                            // Failure stores the callback's flag and posts the event, but does not
                            // redraw this adapter.
                            audienceBean.relation = b ? 1 : 0;
                            EventBus.getDefault().post(new AudienceHolder(audienceBean, listType));
                        }
                    });
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //判断是否是底部loading
        View view;
        // The view types are the ones returned by getItemViewType: 1 for the footer, 2 for the
        // header, and a member row otherwise.
        if (viewType == 1) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_audience_foot, parent, false);
            return new FootViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_audience_head, parent, false);
            return new HeadViewHolder(view);
        } else {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_audience, parent, false);
            return new AudienceViewHolder(view);
        }
    }

    //判断位置时是否有头布局
    public int getDataPosition(RecyclerView.ViewHolder viewHolder) {
        // Uses the layout position, so with a header, layout position 3 maps to index 2.
        int pos = viewHolder.getLayoutPosition();
        if (this.headView != null) {
            return pos - 1;
        }
        return pos;
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    //同步数据列表中关注状态
    public void syncFollowState(AudienceBean followedAudienceBean) {
        if (null != followedAudienceBean && null != this.audiences) {
            for (AudienceBean audienceBean : this.audiences) {
                if (null != audienceBean && TextUtils.equals(audienceBean.uid, followedAudienceBean.uid)) {
                    if (followedAudienceBean.isFollowing()) {
                        audienceBean.relation = 1;
                    } else {
                        audienceBean.relation = 0;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Holds the views of one member row from item_audience; onBindViewHolder fills every field on
     * each bind.
     */
    public class AudienceViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView avatar;
        public TextView nameView;
        public ImageView levelView;
        public View followButton;
        public ImageView followStatus;
        public VipLevelView vipLevelView;
        public RoundImageView badge;
        public LowMemImageView avatarBg;

        public AudienceViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.audience_img);
            nameView = itemView.findViewById(R.id.audience_name);
            levelView = itemView.findViewById(R.id.audience_level);
            followButton = itemView.findViewById(R.id.audience_follow);
            followStatus = itemView.findViewById(R.id.follow_status);
            badge = itemView.findViewById(R.id.audience_badge);
            vipLevelView = itemView.findViewById(R.id.audience_viplevel);
            avatarBg = itemView.findViewById(R.id.audience_img_bg);
        }
    }

    /**
     * Holds the footer's spinner and end text, which onBindViewHolder toggles.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadText;

        public FootViewHolder(View itemView) {
            super(itemView);
            ViewGroup bottomView = itemView.findViewById(R.id.bottom_view);
            progressBar = itemView.findViewById(R.id.progress_live_reload);
            loadText = itemView.findViewById(R.id.load_text);
        }
    }

    /**
     * Does not notify, so the footer shows the new state the next time it is bound.
     */
    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    /**
     * Receives the bean for the row at the index captured when that row was bound.
     */
    public interface OnItemClickListener {
        public void onItemClick(AudienceBean audienceBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
