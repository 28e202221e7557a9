/*
 * Shows up to three recommended audience members in a header row, each with an avatar, a name and
 * an invite button, plus refresh and invite-all buttons. The constructor looks up every view and
 * wires the clicks once. Later, bindHeadIcons stores the list in headIcons, and every click
 * handler reads that list by a fixed index of 0, 1 or 2. Avatar taps go to the HeadIconCallback,
 * while invites and refresh go to the InviteListener, which receives user ids as a string. Invite
 * buttons switch between an active state set by initInviteButtons and a used state set by
 * markInvited, and binding a non-null list resets them to active first.
 */
package com.torrovex.video.chat.audiencelist;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.ArrayList;

public class WrapDrawerInviteHeaderViewHolder extends RecyclerView.ViewHolder{

    public FrameLayout oneLayout, twoLayout, threeLayout;
    public RoundImageView headOne;
    public RoundImageView headTwo;
    public RoundImageView headThree;
    /**
     * Holds the last list passed to bindHeadIcons and stays null until then. Each slot handler
     * indexes it directly, so slot n only refers to a bound member while the list has more than n
     * entries.
     */
    public ArrayList<HeadIcon> headIcons;
    public TextView nameOne, nameTwo, nameThree, inviteOne, inviteTwo, inviteThree, refreshAllButton, inviteAllButton;

    public WrapDrawerInviteHeaderViewHolder(View itemView, final InviteListener listener, final HeadIconAdapter.HeadIconCallback callback) {
        super(itemView);
        this.oneLayout = itemView.findViewById(R.id.recommend_one_layout);
        headOne = itemView.findViewById(R.id.head_one);
        nameOne = itemView.findViewById(R.id.name_one);
        inviteOne = itemView.findViewById(R.id.invite_one);

        twoLayout = itemView.findViewById(R.id.recommend_two_layout);
        headTwo = itemView.findViewById(R.id.head_two);
        nameTwo = itemView.findViewById(R.id.name_two);
        inviteTwo = itemView.findViewById(R.id.invite_two);

        threeLayout = itemView.findViewById(R.id.recommend_three_layout);
        headThree = itemView.findViewById(R.id.head_three);
        nameThree = itemView.findViewById(R.id.name_three);
        inviteThree = itemView.findViewById(R.id.invite_three);

        // Gives each avatar a 2-unit opaque white border, set once here rather than on every bind.
        headOne.setBorder(2, Color.parseColor("#FFFFFFFF"));
        headTwo.setBorder(2, Color.parseColor("#FFFFFFFF"));
        headThree.setBorder(2, Color.parseColor("#FFFFFFFF"));

        refreshAllButton = itemView.findViewById(R.id.refrsh_all_bt);
        inviteAllButton = itemView.findViewById(R.id.invite_all_bt);

        headOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads headIcons at click time, so the tap reports whichever audience member was
                // bound to the first slot most recently.
                callback.onAudienceClicked(headIcons.get(0));
            }
        });


        headTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAudienceClicked(headIcons.get(1));
            }
        });

        headThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAudienceClicked(headIcons.get(2));
            }
        });

        inviteThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a null listener, a null list and an empty list are checked here. Which
                // slots are visible at all depends on the list size handled in bindHeadIcons.
                if (listener != null && headIcons != null && !headIcons.isEmpty()) {
                    listener.onInvite(headIcons.get(2).uid);
                }
                // Runs outside the guard, so the button shows as invited even when no listener was
                // notified.
                markInvited(inviteThree);
            }
        });


        inviteTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && headIcons != null && !headIcons.isEmpty()) {
                    listener.onInvite(headIcons.get(1).uid);
                }
                markInvited(inviteTwo);
            }
        });


        inviteOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && headIcons != null && !headIcons.isEmpty()) {
                    listener.onInvite(headIcons.get(0).uid);
                }
                markInvited(inviteOne);
            }
        });


        refreshAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });

        inviteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && headIcons != null && !headIcons.isEmpty()) {
                    // Comma-terminated list of all shown user ids
                    String uids = "";
                    if (headIcons != null) {
                        for (int i = 0; i < headIcons.size(); i++) {
                            // For ids 7, 12 and 30 this builds "7,12,30," and passes that single
                            // string to the same onInvite used for a single id.
                            uids = uids + headIcons.get(i).uid + ",";
                        }
                    }
                    listener.onInvite(uids);
                    // Marks all three slots, including any that bindHeadIcons hid for a shorter
                    // list.
                    markInvited(inviteOne);
                    markInvited(inviteTwo);
                    markInvited(inviteThree);
                    // Invite-all only loses its clickability; unlike the single buttons, its text
                    // and alpha stay unchanged, and initInviteButtons makes it clickable again.
                    inviteAllButton.setClickable(false);
                }
            }
        });

        // Puts the buttons into their active state before any list is bound.
        initInviteButtons();
    }

    /**
     * Turns one invite button into its used state: not clickable, labelled invited and half
     * transparent. initInviteButtons undoes each of these changes.
     */
    public final void markInvited(TextView invite) {
        invite.setClickable(false);
        invite.setText(R.string.invited);
        invite.setAlpha((float) 0.5);
    }

    /**
     * Restores the clickable, fully opaque, invite-labelled state. This is needed on every bind
     * because a recycled holder keeps whatever markInvited left on its previous row.
     */
    public final void initInviteButtons() {
        inviteOne.setClickable(true);
        inviteTwo.setClickable(true);
        inviteThree.setClickable(true);
        inviteAllButton.setClickable(true);
        inviteOne.setAlpha((float) 1);
        inviteTwo.setAlpha((float) 1);
        inviteThree.setAlpha((float) 1);
        inviteThree.setText(R.string.audience_list_invite);
        inviteOne.setText(R.string.audience_list_invite);
        inviteTwo.setText(R.string.audience_list_invite);
    }

    /**
     * A null list is ignored, so the previous list, views and button state stay as they were. Only
     * sizes zero to three have a case below.
     */
    public void bindHeadIcons(ArrayList<HeadIcon> icons) {
        if (icons == null) {
            return;
        }
        headIcons = icons;
        int number = icons.size();


        // Resets the buttons before the slots are filled so that newly bound audience members
        // never start out marked as invited.
        initInviteButtons();
        switch (number) {
            case 0:
                // With no entries, all three slots are GONE and take up no space.
                oneLayout.setVisibility(View.GONE);
                twoLayout.setVisibility(View.GONE);
                this.threeLayout.setVisibility(View.GONE);
                break;
            case 1:
                oneLayout.setVisibility(View.VISIBLE);
                // Unused slots become INVISIBLE rather than GONE, so they keep their space and the
                // filled slot keeps its position. Their earlier images and names stay in place but
                // hidden.
                twoLayout.setVisibility(View.INVISIBLE);
                this.threeLayout.setVisibility(View.INVISIBLE);

                HeadIcon icon = icons.get(0);
                this.headOne.loadImageSized(icon.face, R.drawable.default_icon_rect);
                this.nameOne.setText(icon.name);
                break;
            case 2: {
                oneLayout.setVisibility(View.VISIBLE);
                twoLayout.setVisibility(View.VISIBLE);
                this.threeLayout.setVisibility(View.INVISIBLE);

                HeadIcon icon0 = icons.get(0);
                this.headOne.loadImageSized(icon0.face, R.drawable.default_icon_rect);
                this.nameOne.setText(icon0.name);

                HeadIcon icon1 = icons.get(1);
                this.headTwo.loadImageSized(icon1.face, R.drawable.default_icon_rect);
                this.nameTwo.setText(icon1.name);
            }
            break;
            case 3: {
                oneLayout.setVisibility(View.VISIBLE);
                twoLayout.setVisibility(View.VISIBLE);
                this.threeLayout.setVisibility(View.VISIBLE);

                HeadIcon icon0 = icons.get(0);
                this.headOne.loadImageSized(icon0.face, R.drawable.default_icon_rect);
                this.nameOne.setText(icon0.name);
                HeadIcon icon1 = icons.get(1);
                this.headTwo.loadImageSized(icon1.face, R.drawable.default_icon_rect);
                this.nameTwo.setText(icon1.name);
                HeadIcon icon2 = icons.get(2);
                this.headThree.loadImageSized(icon2.face, R.drawable.default_icon_rect);
                this.nameThree.setText(icon2.name);
            }
            break;
        }
    }

    /**
     * Receives the header's refresh and invite actions; the holder null-checks it before every
     * call.
     */
    public interface InviteListener {
        void onRefresh();
        /**
         * Receives either one user id or, from invite-all, a comma-terminated list of ids.
         */
        void onInvite(String uids);
    }
}
