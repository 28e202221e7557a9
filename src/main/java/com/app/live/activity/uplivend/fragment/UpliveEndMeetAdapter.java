/*
 * Binds each account to an avatar, a name and a follow button, and routes two kinds of tap. An
 * avatar tap opens the account's live replay when it has a video id and then finishes the host
 * activity; otherwise it opens the account's profile. A follow tap tells the host that loading
 * started, asks FollowManager for the opposite of the current follow state with a
 * MeetItemCallback, and reports the follow or unfollow. Listeners are set again on every bind, so
 * a recycled holder acts on the account at its current position.
 */
package com.app.live.activity.uplivend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.support.FollowManager;
import app.api.UserSession;
import app.config.AppNavigator;
import app.live.uplive.ui.MeetItemCallback;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.net.callback.ScreenUtils2;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.view.LowMemImageView;
import com.app.view.StoryRingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the end-of-live accounts: avatar with story ring, name and follow
 * toggle. Clicks cast callback to CheezUpLiveEndFragment.MeetCallback, so any other
 * HostCallback throws ClassCastException on tap.
 */
public class UpliveEndMeetAdapter extends RecyclerView.Adapter<UpliveEndMeetAdapter.ViewHolder> {
    /**
     * May be null; each use checks it first.
     */
    public HostCallback callback;
    public List<AccountInfo> accounts = new ArrayList<>();
    /**
     * Main-looper handler, so work posted through it runs on the UI thread.
     */
    public Handler handler;

    public UpliveEndMeetAdapter(HostCallback callback) {
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Keeps the caller's list as given and redraws every row; a null list shows zero items.
     */
    public void setAccounts(List<AccountInfo> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return accounts != null ? accounts.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public ViewHolder createHolder(@NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uplive_end_meet, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured here so that both click listeners below act on the account bound at this
        // position.
        AccountInfo account = accounts.get(position);
        holder.headLayout.setStory(account.face, account.getOnline(), 1 == account.getShowStoryRing());
        holder.nameText.setText(account.nickname);
        holder.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HostCallback hostCallback = callback;
                if (hostCallback != null) {
                    CheezUpLiveEndFragment.MeetCallback host = (CheezUpLiveEndFragment.MeetCallback) hostCallback;
                    // Taps are dropped when the host fragment reports that its activity is not
                    // alive.
                    if (host.fragment.isActivityAlive()) {
                        String uid = account.uid;
                        String liveVideoId = account.getVideoId();
                        if (TextUtils.isEmpty(liveVideoId)) {
                            // No live video: open the user's page instead
                            AudioQueue navigator = ServiceLocator.getInstance().navigator;
                            Activity activity = host.fragment.hostActivity;
                            ((AppNavigator) navigator).openProfile(activity, uid, 102);
                        } else {
                            Intent intent = new Intent();
                            // Builds a replay intent for the video id with source 120. The host
                            // activity is finished after the player starts, so going back does not
                            // return to the end screen.
                            LiveVideoPlayerFragment.attachReplayExtras(intent, liveVideoId, 120, true);
                            intent.setClass(host.fragment.getContext(), LiveVideoPlayerActivity.class);
                            host.fragment.startActivity(intent);
                            Activity ownerActivity = host.fragment.hostActivity;
                            if (ownerActivity != null) {
                                ownerActivity.finish();
                            }
                        }
                    }
                }
            }
        });
        // A status of 1 counts as followed; any other value shows the follow style.
        boolean followed = account.getFollowStatusNew() == 1;
        updateFollowButton(followed, holder);
        holder.followStatusImage.setOnClickListener(view -> {
            if (callback != null) {
                callback.onLoadingChanged(true);
            }
            // Read when the tap happens, not when the row is bound, so a status changed after
            // binding is still inverted correctly.
            boolean desiredState = account.getFollowStatusNew() == 1 ? false : true;
            FollowManager.followWithType(account.uid, desiredState, 10,
                    new MeetItemCallback(this, account, holder));
            // Report code 2 marks a follow and 3 an unfollow, both with source 10.
            if (desiredState) {
                NotiShowConfig.reportFollowAll(2, 10, account.uid, UserSession.AccountManagerHolder.getUid(), -1);
            } else {
                NotiShowConfig.reportFollowAll(3, 10, account.uid, UserSession.AccountManagerHolder.getUid(), -1);
            }
        });

        // The last item has no end padding; the spacing of the others depends on the item count
        if (position == accounts.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, 0);
        } else {
            // Example: with 4 accounts, positions 0 to 2 get 24dp of end padding; with 3 accounts,
            // positions 0 and 1 get 50dp; the last position gets none in both cases.
            if (accounts.size() == 4) {
                holder.itemView.setPadding(0, 0, ScreenUtils2.dpToPx(24), 0);
            } else {
                holder.itemView.setPadding(0, 0, ScreenUtils2.dpToPx(50), 0);
            }
        }
    }

    /**
     * Finds the four views once per inflated row, so binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public StoryRingLayout headLayout;
        public TextView nameText;
        public LowMemImageView followStatusImage;
        public View followButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.headLayout = itemView.findViewById(R.id.layout_head);
            this.nameText = itemView.findViewById(R.id.txt_name);
            this.followStatusImage = itemView.findViewById(R.id.img_follow_status);
            this.followButton = itemView.findViewById(R.id.follow_btn);
        }
    }


    /**
     * Followed shows the unfollow background with the following icon; otherwise it shows the
     * follow background with the unfollowing icon.
     */
    public final void updateFollowButton(boolean followed, ViewHolder holder) {
        if (followed) {
            holder.followButton.setBackgroundResource(R.drawable.follow_recommend_live_unfollow_btn_bg);
            holder.followStatusImage.setImageResource(R.drawable.following_icon);
        } else {
            holder.followButton.setBackgroundResource(R.drawable.follow_recommend_live_follow_btn_bg);
            holder.followStatusImage.setImageResource(R.drawable.unfollowing_icon);
        }
    }

    /** Told when a follow request of the end screen starts and ends, to show its loading. */
    public interface HostCallback {
        /**
         * Called with true when a follow tap sends its request.
         */
        void onLoadingChanged(boolean loading);
    }
}
