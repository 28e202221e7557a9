/*
 * Adapter for the invite list. It shows displayList, which holds either the friend list with a
 * title entry in front or the latest search results, plus an optional recommend header. The header
 * takes position 0 only when recommendItems is non-empty and search mode is off; getItemViewType,
 * getItemCount and toDataPosition all apply that same one-row shift. Tapping a row's invite button
 * marks the user as invited and reports the uid to the invite listener.
 */
package com.torrovex.video.chat.audiencelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;

import com.app.livesdk.R;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.ArrayList;
import java.util.LinkedList;

public class WrapDrawerInviteAdapter extends RecyclerView.Adapter {
    /**
     * Full friend list with its title entry. It is kept while searching so that leaving search
     * mode can restore it.
     */
    public LinkedList<HeadIcon> friends = new LinkedList<>();
    public LinkedList<HeadIcon> displayList = new LinkedList<>();
    public ArrayList<HeadIcon> recommendItems = new ArrayList<>();
    public WrapDrawerInviteHeaderViewHolder.InviteListener inviteListener;
    public boolean searchMode;
    public HeadIconAdapter.HeadIconCallback iconListener;
    public Context context;

    public WrapDrawerInviteAdapter(Context context, final WrapDrawerInviteHeaderViewHolder.InviteListener listener,
                                    HeadIconAdapter.HeadIconCallback iconCallback) {
        new ArrayList<>();
        this.context = context;
        this.iconListener = iconCallback;
        inviteListener = listener;
    }

    public void setFriends(LinkedList<HeadIcon> list) {
        friends.clear();
        friends.addAll(list);
        // Puts a title entry built from the friend-list string ahead of the friends. Outside
        // search mode the display is refreshed at once; during a search the list is only stored.
        friends.add(0, new HeadIcon("1", AppState.application.getResources().getString(R.string.privacy_list_friend), 1));

        if (!searchMode) {
            displayList.clear();
            displayList.addAll(friends);
            notifyDataSetChanged();
        }
    }

    public void setSearchResults(ArrayList<HeadIcon> list) {
        // Results that arrive after search mode was turned off are ignored.
        if (searchMode) {
            displayList.clear();
            displayList.addAll(list);
            notifyDataSetChanged();
        }
    }



    @Override
    public int getItemViewType(int position) {
        if (recommendItems == null || recommendItems.isEmpty() || searchMode) {
            return displayList.get(position).getHeadType();
        }

        // Example: two recommend items and five display entries give 6 rows. Position 0 is the
        // header, and position 3 maps to displayList index 2.
        if (position == 0) {
            return 1000;
        } else {
            return displayList.get(position - 1).getHeadType();
        }
    }

    @Override
    public int getItemCount() {
        return displayList.size() + (recommendItems == null || recommendItems.isEmpty() || searchMode ? 0 : 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            // recommend header
            case 1000: {
                if (holder instanceof WrapDrawerInviteHeaderViewHolder) {
                    ((WrapDrawerInviteHeaderViewHolder) holder).bindHeadIcons(recommendItems);
                }
                break;
            }

            // section title
            case 1: {
                if (holder instanceof HeadIconTitleViewHolder) {
                    String name = displayList.get(toDataPosition(position)).name;
                    ((HeadIconTitleViewHolder) holder).titleText.setText(name + "");
                }

                break;
            }
            // user row
            case 0: {
                if (holder instanceof HeadIconViewHolder) {
                    final HeadIcon headIcon = displayList.get(toDataPosition(position));
                    HeadIconViewHolder headIconHolder = (HeadIconViewHolder) holder;


                    headIconHolder.setHeadIcon(headIcon);

                    headIconHolder.ringLayout.setAvatar(headIcon.face, headIcon.getDefaultHeadRes(), 2, false);
                    headIconHolder.nicknameView.setText(headIcon.name);

                    headIconHolder.tipsIcon.setVisibility(View.GONE);
                    headIconHolder.applyLayout.setVisibility(View.GONE);
                    headIconHolder.utilLayout.setVisibility(View.GONE);

                    headIconHolder.followButton.setVisibility(View.VISIBLE);
                    headIconHolder.followButton.setTag(headIcon);
                    // A silenced entry is shown as invited with a disabled button, so its button
                    // cannot be tapped again.
                    if (headIcon.isSilenced()) {
                        headIconHolder.followButton.setEnabled(false);
                        headIconHolder.followButton.setText(R.string.invited);
                        headIconHolder.followButton.setBackgroundResource(R.drawable.audience_list_dialog_invited_bg);
                    } else {
                        headIconHolder.followButton.setEnabled(true);
                        headIconHolder.followButton.setText(R.string.audience_list_invite);
                        headIconHolder.followButton.setBackgroundResource(R.drawable.audience_list_dialog_botton_back);
                    }
                    headIconHolder.followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HeadIcon tag = (HeadIcon) v.getTag();
                            // Marking the entry before notifying makes the rebound row show the
                            // invited state; the uid then goes to the listener.
                            tag.setSilenced(true);
                            notifyItemChanged(position);

                            if (inviteListener != null) {
                                inviteListener.onInvite(tag.uid);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1000:
                return new WrapDrawerInviteHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.live_warpdrawer_invite_recommend_view, parent, false), inviteListener, iconListener);

            case 1:
                return new HeadIconTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_audience_icon_title_layout, parent, false));

            // Any type other than 1000 and 1 gets a user row.
            default:
                return new HeadIconViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_audience_icon_layout, parent, false), 1, iconListener);
        }
    }


    public void setRecommendList(ArrayList<HeadIcon> list) {
        recommendItems.clear();
        recommendItems.addAll(list);
        // The header is hidden in search mode, so a refresh is needed only outside it.
        if (!searchMode) {
            notifyDataSetChanged();
        }
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        // Entering search clears the rows until setSearchResults fills them; leaving it restores
        // the saved friends.
        if (searchMode) {
            displayList.clear();
        } else {
            displayList.clear();
            displayList.addAll(friends);
        }
        notifyDataSetChanged();
    }

    public final int toDataPosition(int position) {
        // Subtracts the header row when it is shown. Position 0 returns 0 here, but with the
        // header shown that position is the header and is bound without mapping.
        if (recommendItems != null && !recommendItems.isEmpty() && !searchMode) {
            if (position == 0) {
                return 0;
            }
            return position - 1;
        }
        return position;
    }
}
