/*
 * Shows the type-2 conversation list from the ConversationManager singleton in a RecyclerView.
 * onCreateView wires the views. onViewCreated builds a MsgAdapter over the manager's type-2 list,
 * adds a load-more scroll listener, requests the other list and recent users, and registers the
 * data observer; onDestroyView unregisters it. updateMsgVisibility switches between the message
 * container and the empty view by the type-2 count. refreshAdapter redraws every row: it posts to
 * the main thread, applies any pending scroll reset, notifies the adapter and then rechecks
 * visibility.
 */
package com.app.letter.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hostcheck.AppHelper;
import app.group.request.ConversationManager;
import app.letter.fragment.listener.UnFollowFollowLoadMoreListener;
import app.family.model.Conversation2;

import com.app.letter.view.adapter.MsgAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.WrapContentLinearLayoutManager;
import com.app.user.fra.BaseFra;
import com.app.view.CommonEmptyLayout;
import com.joyinme.cheezlive.R;

public class UnFollwFollwFragment extends BaseFra implements MsgAdapter.MsgItemListener {
    public View rootView11;
    public Context context;
    public RecyclerView recyclerView = null;
    public ViewGroup footerLayout = null,msgLayout = null;
    public CommonEmptyLayout emptyLayout = null;
    public LinearLayoutManager layoutManager = null;

    public MsgAdapter adapter = null;
    /**
     * One-shot flag read by resetScroll and resetScrollState. When it is set, the next of those
     * calls scrolls msgLayout back to the top, hides the footer and clears the flag.
     */
    public boolean needsScrollReset;
    /**
     * Registered at the end of onViewCreated. Change, range-change and insert events go through
     * logChange to refreshData, while removals also call updateMsgVisibility so that losing the
     * last row shows the empty view.
     */
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            logChange(UnFollwFollwFragment.this, "onChanged");
            super.onChanged();
        }
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            logChange(UnFollwFollwFragment.this, "onItemRangeChanged, positionStart : "+positionStart+ ", itemCount : "+itemCount);
            super.onItemRangeChanged(positionStart, itemCount);
        }
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            logChange(UnFollwFollwFragment.this, "onItemRangeInserted, positionStart : "+positionStart+ ", itemCount : "+itemCount);
            super.onItemRangeInserted(positionStart, itemCount);
        }
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            logChange(UnFollwFollwFragment.this, "onItemRangeRemoved, positionStart : "+positionStart+ ", itemCount : "+itemCount);
            super.onItemRangeRemoved(positionStart, itemCount);
            updateMsgVisibility();
        }
    };

    /**
     * Static bridge from the observer to refreshData on the given fragment.
     */
    public static void logChange(UnFollwFollwFragment ufeF, String imMsg) {
        ufeF.refreshData();
    }
    public final void refreshData() {
    }
    /**
     * The work is posted to the main thread because it touches views and the adapter. With 5 rows,
     * positions 0 to 4 are reported as changed in place; with 0 rows notifyDataSetChanged is used
     * instead. Exceptions from the notify calls are printed and swallowed, so the visibility
     * update after them still runs.
     */
    public void refreshAdapter() {
        postOnMain(new Runnable() {
            @Override
            public void run() {
                UnFollwFollwFragment.resetScrollState(UnFollwFollwFragment.this);

                try {
                    if (UnFollwFollwFragment.this.adapter != null) {
                        int itemSize = UnFollwFollwFragment.this.adapter.getItemCount();
                        if (itemSize > 0) {
                            UnFollwFollwFragment.this.adapter.notifyItemRangeChanged(0, itemSize);
                        } else
                            UnFollwFollwFragment.this.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Range-change notifications do not reach the observer's removal path, so
                // visibility is rechecked here explicitly.
                updateMsgVisibility();
            }
        });
    }
    /**
     * Toggles msgLayout and emptyLayout together. Returns early while the
     * type-2 list is null.
     */
    public final void updateMsgVisibility() {
        if (ConversationManager.getInstance().getListByType(2) == null) {
            return;
        }
        // With a non-null list, a count of 0 shows emptyLayout and any other count shows
        // msgLayout.
        int dataCount = ConversationManager.Holder.INSTANCE.getSecondaryCount(2);
        if (dataCount == 0) {
            msgLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else {
            msgLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Performs the same reset as resetScrollState, but also rechecks visibility whether or not a
     * reset was pending.
     */
    public void resetScroll() {
        if (this.needsScrollReset) {
            // The flag is cleared before scrolling, so repeated calls reset only once until
            // something sets it again.
            this.needsScrollReset = false;
            msgLayout.scrollTo(0, 0);
            this.footerLayout.setVisibility(View.GONE);
        }
        updateMsgVisibility();
    }
    /**
     * Static form used inside refreshAdapter's Runnable. Unlike resetScroll, it leaves the
     * visibility update to the caller.
     */
    public static void resetScrollState(UnFollwFollwFragment ufeF) {
        if (ufeF.needsScrollReset) {
            ufeF.needsScrollReset = false;
            ufeF.msgLayout.scrollTo(0, 0);
            ufeF.footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up here, so every method that touches msgLayout, emptyLayout,
        // footerLayout or recyclerView needs onCreateView to have run first.
        rootView11 = inflater.inflate(R.layout.fragment_unfollow_follow, container, false);
        msgLayout = (ViewGroup) rootView11.findViewById(R.id.layout_msg);
        emptyLayout = (CommonEmptyLayout) rootView11.findViewById(R.id.stub_no_message);
        emptyLayout.setText(R.string.no_message_notification);
        layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView = (RecyclerView) rootView11.findViewById(R.id.list_msg);
        recyclerView.setLayoutManager(layoutManager);
        footerLayout = (ViewGroup) rootView11.findViewById(R.id.include_footer);
        footerLayout.setVisibility(View.GONE);
        return rootView11;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This needs onViewCreated to have created the adapter. Unregistering keeps the observer
        // from calling into this fragment once its views are destroyed.
        this.adapter.unregisterAdapterDataObserver(this.dataObserver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The initial visibility comes straight from the count, without the null-list check that
        // updateMsgVisibility makes.
        int dataCount = ConversationManager.getInstance().getSecondaryCount(2);
        if (dataCount == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            msgLayout.setVisibility(View.GONE);
        } else {
            msgLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        this.adapter = new MsgAdapter(this.getActivity(),ConversationManager.Holder.INSTANCE.getListByType(2),MsgAdapter.PAGE_TYPE.UN_FOL,this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new UnFollowFollowLoadMoreListener(this));
        // Both requests run before the observer is registered below, so adapter notifications
        // raised in between are not seen by dataObserver.
        ConversationManager.Holder.INSTANCE.requestOtherList(0, 0);
        ConversationManager.Holder.INSTANCE.queryRecentUsers(2);

        this.adapter.registerAdapterDataObserver(this.dataObserver);
    }

    public void onFragmentSelected() {
    }

    @Override
    public void onItemClick(View view, int position) {

    }
    @Override
    public void onItemButtonClick(Conversation2 lastMsg, View view, final int position) {
        // Disabling the clicked view blocks repeated taps on the row. notifyItemRemoved also
        // reaches the observer's onItemRangeRemoved, which calls updateMsgVisibility, so the call
        // below repeats that check.
        view.setClickable(false);
        ConversationManager.getInstance().updateConversation(lastMsg);
        adapter.notifyItemRemoved(position);
        updateMsgVisibility();
    }

    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO p, int position) {
        if (p == MsgAdapter.JUMP_TO.TO_NOT_FOLLOW) {
            int dataCount = ConversationManager.getInstance().getSecondaryCount(2);
            // Only positions from 0 to count-1 pass. For example, with 4 conversations positions 0
            // to 3 open a chat and 4 is ignored, and a count of 0 rejects every position.
            if ((position >= 0) && (position <= dataCount - 1)) {
                Conversation2 lastMsg = ConversationManager.Holder.INSTANCE.getSecondaryConversation(2,position);
                if (lastMsg != null) {
                    LetterChatAct.startChatAsUser(this.getActivity(), 4097, AppHelper.toAccountInfo(lastMsg), 1);                }
            }
        }
    }
}
