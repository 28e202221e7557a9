/*
 * Backs a RecyclerView list of HeadIcon rows split into three sections by head type: video-call
 * rows (100), apply rows (10) and audience rows (0). Each section is preceded by a title row (101,
 * 11 or 1) only while its count is above zero. The mutating methods find rows through
 * items.indexOf and adjust audienceCount, applyCount and vcallCount as rows join or change type.
 * Most of them then call refreshTitles, which adds or drops title rows, rewrites their counts and
 * sorts the list by descending head type. Binding chooses each row's buttons from its type, the
 * current user's uid and the HeadIconCallback state, and sends taps to that callback or to
 * FollowManager.
 */
package com.torrovex.video.chat.audiencelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.task.BackgroundExecutor;
import app.api.UserSession.AccountManagerHolder;
import app.dialog.support.FollowManager;
import app.dialog.support.FriendNotifier;
import app.dialog.support.ResultCallback;
import app.log2.CommonStrings;
import app.live.audiencelist.callback.FriendStatusCallback;
import chat.vcall.cheezbeam.room.CheezVcallRoomControl.VcallUserStateListener;

import com.app.livesdk.R;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class HeadIconAdapter extends RecyclerView.Adapter {

    public LinkedList<HeadIcon> items;
    public Context context;
    public HeadIconCallback callback;
    public HeadIcon audienceTitleItem;
    public HeadIcon applyTitleItem;
    public HeadIcon vcallTitleItem;
    public int audienceCount = 0;
    public int vcallCount = 0;
    public int applyCount = 0;
    /**
     * Looks up friend status for each row that enters the video-call section. The reply goes to a
     * FriendStatusCallback that holds this adapter and the row.
     */
    public FriendNotifier vcallController = new FriendNotifier();

    @Override
    public int getItemViewType(int position) {
        // The view type is simply the row's head type, which onCreateViewHolder splits into row
        // layouts and title layouts.
        return items.get(position).getHeadType();
    }

    public HeadIconAdapter(Context context, HeadIconCallback callback) {
        this.context = context;
        this.callback = callback;
        items = new LinkedList<>();
        // Stable ids come from getItemId, which uses each row's hashCode.
        setHasStableIds(true);
        // The three title rows are created once, with a count of 0, and refreshTitles rewrites
        // their names. Each title's type is one above its section's (1, 11, 101), so the
        // descending sort places it directly above its rows.
        audienceTitleItem = new HeadIcon("1", getTitleString(R.string.audience_list_dialog_audience_title, 0), 1);
        applyTitleItem = new HeadIcon("2", getTitleString(R.string.audience_list_dialog_apply_title, 0), 11);
        vcallTitleItem = new HeadIcon("3", getTitleString(R.string.audience_list_dialog_vcall_title, 0), 101);
    }

    public void removeHeadIcon(String uid) {
        // A probe carrying only the uid and a placeholder type, used just for the indexOf lookup.
        HeadIcon headIcon = new HeadIcon(uid, null, null, null, 2, 0);
        int index = items.indexOf(headIcon);
        if(index != -1) {
            int headType = items.get(index).getHeadType();
            // Only the section counters of row types change here. Any other type is removed
            // without adjusting a count.
            switch (headType) {
                case 0:
                    audienceCount--;
                    break;
                case 10:
                    applyCount--;
                    break;
                case 100:
                    vcallCount--;
                    break;
            }
            items.remove(index);
            refreshTitles();
        }
    }

    /**
     * For a row that is found: applying moves an audience row to type 10 (applyCount +1,
     * audienceCount -1), and cancelling moves an apply row back to 0. A video-call row keeps its
     * type. The VIP flag is cleared in every found case. An unknown row is ignored.
     */
    public void updateApplyStatus(HeadIcon headIcon, boolean isApply) {
        int resultIndex = items.indexOf(headIcon);
        String info = "vcallApplyOrCancel" + headIcon + "  resultIndex: " + resultIndex + "  isApply: " + isApply;
        if (resultIndex != -1) {
            HeadIcon findIcon = items.get(resultIndex);
            if (isApply && findIcon.getHeadType() == 0) {
                findIcon.setHeadType(10);
                applyCount++;
                audienceCount--;
            } else if (!isApply && findIcon.getHeadType() == 10) {
                findIcon.setHeadType(0);
                applyCount--;
                audienceCount++;
            }
            findIcon.setVip(false);
            items.set(resultIndex, findIcon);
            refreshTitles();
        }
    }

    /**
     * Empties the list and resets the section counters to 0.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            audienceCount = 0;
            vcallCount = 0;
            applyCount = 0;
            notifyDataSetChanged();
        }
    }

    public List<HeadIcon> getItems() {
        return items;
    }

    /**
     * Item count without title rows: each section with a positive count has exactly one title. For
     * example, 6 items with audienceCount 3 and applyCount 1 give 6 - 2 = 4.
     */
    public int getRealItemCount() {
        int size = 0;
        if (items != null) {
            size = items.size();
            if (vcallCount > 0)
                size = size - 1;
            if (audienceCount > 0)
                size = size - 1;
            if (applyCount > 0)
                size = size - 1;
        }
        return Math.max(0, size);
    }

    /**
     * Title rows are inserted at index 0 only to get them into the list. Their final position
     * comes from the sort at the end.
     */
    public final void refreshTitles() {
        // A counter that went below zero is clamped back to 0 here, and its title row is dropped.
        if (audienceCount <= 0) {
            audienceCount = 0;
            items.remove(audienceTitleItem);
        } else if (items.indexOf(audienceTitleItem) == -1) {
            items.add(0, audienceTitleItem);
        }
        // The count is turned into a string and passed as the format argument of the title
        // resource.
        audienceTitleItem.name = getTitleString(R.string.audience_list_dialog_audience_title, CommonStrings.appendIntStrReturn(new StringBuilder(), audienceCount, ""));

        if (applyCount <= 0) {
            applyCount = 0;
            items.remove(applyTitleItem);
        } else if (items.indexOf(applyTitleItem) == -1) {
            items.add(0, applyTitleItem);
        }
        applyTitleItem.name = getTitleString(R.string.audience_list_dialog_apply_title, CommonStrings.appendIntStrReturn(new StringBuilder(), applyCount, ""));

        if (vcallCount <= 0) {
            vcallCount = 0;
            items.remove(vcallTitleItem);
        } else if (items.indexOf(vcallTitleItem) == -1) {
            items.add(0, vcallTitleItem);
        }
        vcallTitleItem.name = getTitleString(R.string.audience_list_dialog_vcall_title, CommonStrings.appendIntStrReturn(new StringBuilder(), vcallCount, ""));
        // Descending type order gives: video-call title, video-call rows, apply title, apply rows,
        // audience title, audience rows. Collections.sort is stable, so rows keep their insertion
        // order within a section.
        Collections.sort(items, new IconTypeComparator());
        notifyDataSetChanged();
        String content = "refreshDataAndTitle: " + items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) { return items.get(position).hashCode(); }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int headType = getItemViewType(position);
        // Only the three row types get buttons here. Title rows fall through to the title binding
        // at the end.
        if(headType == 0 || headType == 10 || headType == 100) {
            if(viewHolder instanceof HeadIconViewHolder) {
                final HeadIconViewHolder holder = (HeadIconViewHolder) viewHolder;
                final HeadIcon headIcon = items.get(position);
                holder.setHeadIcon(headIcon);
                holder.ringLayout.setAvatar(headIcon.face, 2, headIcon.getScore() == 1);
                holder.nicknameView.setText(headIcon.name);

                // When video calling is disabled and the current user isn't the vcall uid, every
                // control is hidden and only video-call rows get any: the user's own row gets the
                // util button, and other rows get the tips icon and, unless isAdmin is set, the
                // follow button.
                if (!callback.isVcallEnabled() && !callback.getVcallUid().equalsIgnoreCase(AccountManagerHolder.getUid())) {
                    final int type = getItemViewType(position);
                    holder.applyLayout.setVisibility(View.GONE);
                    holder.hangupButton.setVisibility(View.GONE);
                    holder.tipsIcon.setVisibility(View.GONE);
                    holder.followButton.setVisibility(View.GONE);
                    holder.utilLayout.setVisibility(View.GONE);

                    if (type == 100) {
                        if (headIcon.uid.equalsIgnoreCase(AccountManagerHolder.getUid())) {
                            holder.utilLayout.setVisibility(View.VISIBLE);
                            holder.hangupButton.setImageResource(R.drawable.audience_list_vcall_util);
                            holder.hangupButton.setVisibility(View.VISIBLE);
                        } else {
                            if (!headIcon.isAdmin()) {
                                holder.followButton.setVisibility(View.VISIBLE);
                            } else {
                                holder.followButton.setVisibility(View.GONE);
                            }
                            holder.tipsIcon.setVisibility(View.VISIBLE);
                        }

                        callback.onInviteAction(holder);

                        holder.followButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On success, the returned flag is stored with setAdmin through
                                // BackgroundExecutor, and the whole list is rebound so the follow
                                // button can disappear.
                                FollowManager.follow(headIcon.uid, true, new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object o, boolean b) {
                                        BackgroundExecutor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                headIcon.setAdmin(b);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(@Nullable Object o, boolean b) {

                                    }
                                });
                            }
                        });

                    }
                    return;
                }
                // Every control starts hidden because holders are recycled. Each type then turns
                // on only its own controls.
                final int type = getItemViewType(position);
                holder.followButton.setVisibility(View.GONE);
                holder.applyLayout.setVisibility(View.GONE);
                holder.hangupButton.setVisibility(View.GONE);
                holder.tipsIcon.setVisibility(View.GONE);
                holder.utilLayout.setVisibility(View.GONE);

                if (type == 100) {
                    holder.hangupButton.setVisibility(View.VISIBLE);
                    final String uid = AccountManagerHolder.getUid();
                    // The hangup button is hidden on the user's own row while they are the vcall
                    // uid and in a call. It shows as hangup when they are the vcall uid, or on
                    // their own row. Otherwise it stays hidden.
                    if(callback.getVcallUid().equalsIgnoreCase(uid) && headIcon.uid.equalsIgnoreCase(uid) && callback.isInVcall()) {
                        holder.hangupButton.setVisibility(View.GONE);
                    } else if (callback.getVcallUid().equalsIgnoreCase(uid)) {
                        holder.hangupButton.setImageResource(R.drawable.audience_list_vcall_hangup);
                    } else if (headIcon.uid.equalsIgnoreCase(uid)) {
                        holder.hangupButton.setImageResource(R.drawable.audience_list_vcall_hangup);
                    } else {
                        holder.hangupButton.setVisibility(View.GONE);
                    }

                    callback.onInviteAction(holder);
                    holder.tipsIcon.setVisibility(View.VISIBLE);
                } else if(type == 10) {
                    // Apply rows show only the apply controls.
                    holder.applyLayout.setVisibility(View.VISIBLE);
                } else if(type == 0 && !headIcon.uid.equalsIgnoreCase(AccountManagerHolder.getUid())) {
                    // Another's row offers Invite; the user's own row none.
                    holder.followButton.setVisibility(View.VISIBLE);
                    // A VIP row shows the "invited" label and background. Otherwise the
                    // tap-to-invite label is shown.
                    if (headIcon.isVip()) {
                        holder.followButton.setText(R.string.invited);
                        holder.followButton.setBackgroundResource(R.drawable.audience_list_dialog_invited_bg);
                    } else {
                        holder.followButton.setText(R.string.audience_list_invite);
                        holder.followButton.setBackgroundResource(R.drawable.audience_list_dialog_botton_back);
                    }
                    holder.followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v != null && callback != null) {
                                callback.onInviteClicked(headIcon);
                            }
                        }
                    });
                }
            }
        }

        // Title rows display the name that refreshTitles last wrote, including its count.
        if(viewHolder instanceof HeadIconTitleViewHolder) {
            ((HeadIconTitleViewHolder) viewHolder).titleText.setText(items.get(position).name + "");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // All three row types share one layout and holder. Any other type, meaning the title
        // types, gets the title layout.
        if(viewType == 0 || viewType == 10 || viewType == 100) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_audience_icon_layout , parent, false);
            return new HeadIconViewHolder(view, 0, callback);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_audience_icon_title_layout , parent, false);
            return new HeadIconTitleViewHolder(view);
        }
    }

    /**
     * Updates the checked and pinned flags of the row whose uid matches, and rebinds just that
     * row.
     */
    public void updateIconState(String uid, boolean pinIcon, boolean checked) {
        HeadIcon findHead = new HeadIcon(uid);
        int resultIndex = items.indexOf(findHead);
        if (resultIndex > -1) {
            items.get(resultIndex).checked = checked;
            items.get(resultIndex).pinned = pinIcon;
            notifyItemChanged(resultIndex);
        }
    }

    /**
     * A row already in the list is ignored. A new row is appended and always counted as audience,
     * whatever head type it carries.
     */
    public void addHeadIcon(HeadIcon headIcon) {
        if (headIcon != null) {
            int resultIndex = items.indexOf(headIcon);
            String info = "addHeadIcon" + headIcon + "  resultIndex: " + resultIndex;
            if (resultIndex != -1) {
                return;
            }
            items.add(headIcon);
            audienceCount++;
            refreshTitles();
        }
    }

    /**
     * Sets the VIP flag that turns an audience row's button into "invited".
     */
    public void updateIconFlag(String uid, boolean vip) {
        int resultIndex = items.indexOf(new HeadIcon(uid));
        if(resultIndex != -1) {
            items.get(resultIndex).setVip(vip);
        }
        notifyItemChanged(resultIndex);
    }

    /**
     * Starting moves a found row to type 100, takes one off the count of its old section, adds one
     * to vcallCount, and fetches its friend status. Stopping moves it back to 0: a row of type 10
     * decrements applyCount, and any other type decrements vcallCount. A row already in the target
     * state keeps its counts, but in every found case its VIP flag is cleared.
     */
    public void startOrStopVcall(HeadIcon headIcon, boolean start) {
        int resultIndex = items.indexOf(headIcon);
        String info = "startOrStopVcall" + headIcon + " index :" + resultIndex;

        if (resultIndex != -1) {
            HeadIcon findHead = items.get(resultIndex);
            if (start && findHead.getHeadType() != 100) {
                if (findHead.getHeadType() == 0) {
                    audienceCount--;
                }
                else if (findHead.getHeadType() == 10) {
                    applyCount--;
                }
                findHead.setHeadType(100);
                vcallCount++;
                vcallController.fetchFriend(findHead.uid, new FriendStatusCallback(this, findHead));
            }
            else if (!start && findHead.getHeadType() != 0) {
                if (findHead.getHeadType() == 10) {
                    applyCount--;
                } else {
                    vcallCount--;
                }
                findHead.setHeadType(0);
                audienceCount++;
            }
            findHead.setVip(false);
            items.set(resultIndex, findHead);
        } else {
            // An unknown row only gets its type set. It is appended and counted only when
            // starting, so stopping an unknown row changes only the titles refresh.
            headIcon.setHeadType(start ? 100 : 0);
            if (start) {
                vcallCount++;
                vcallController.fetchFriend(headIcon.uid, new FriendStatusCallback(this, headIcon));
                items.add(headIcon);
            }
        }

        refreshTitles();
    }

    /**
     * Supplies the video-call state that onBindViewHolder reads, and receives the row and button
     * actions.
     */
    public interface HeadIconCallback {
        boolean canInvite(HeadIcon user);
        void setInviteEnabled(boolean enabled);

        void onInviteAction(VcallUserStateListener listener);
        void onAcceptClicked(HeadIcon user);
        void onHangupClicked(HeadIcon user);
        void onApplyClicked(HeadIcon user);
        void onVcallClicked(HeadIcon user);
        void onAudienceClicked(HeadIcon user);
        void onInviteClicked(HeadIcon user);

        String getVcallUid();
        boolean isInVcall();
        boolean isVcallEnabled();
        boolean isVcallLocked(HeadIcon user);
    }

    /**
     * Sorts by descending head type. With h1 of type 100 and h2 of type 0, the result is 0 - 100 =
     * -100, so the video-call row comes first.
     */
    public class IconTypeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            HeadIcon h1 = (HeadIcon)o1;
            HeadIcon h2 = (HeadIcon)o2;
            return h2.getHeadType() - h1.getHeadType();
        }
    }

    /**
     * Formats a string resource with the given arguments through the application's resources.
     */
    public final String getTitleString(int id, Object... args) {
        return AppState.application.getResources().getString(id, args);
    }
}
