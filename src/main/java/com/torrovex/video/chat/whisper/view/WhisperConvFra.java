/*
 * Shows one list of conversations in a RecyclerView and swaps to an empty hint when that list has
 * no items. onCreateView builds and styles the list. onViewCreated reads the source enum from the
 * arguments, picks the matching shared list from ConversationManager and binds the adapter. The
 * chat list presenter pushes updates through refreshList and onItemChanged. A load-more scroll
 * listener is attached in onStart and cleared in onStop.
 */
package com.torrovex.video.chat.whisper.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.family.model.ConversationList;
import app.group.request.ConversationManager;
import app.net.callback.ScreenUtils2;
import app.whisper.chat.ChatListPresenter;
import app.whisper.chat.ChatListView;
import chat.whisper.listener.ConvLoadMoreListener;

import com.app.letter.view.ui.DividerItemDecoration;
import com.app.letter.view.ui.WrapContentLinearLayoutManager;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.whisper.adapter.WhisperConvAdapter;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;

public class WhisperConvFra extends ConvBaseFra implements ChatListView {

    /**
     * Set through setPresenter and passed to the adapter with the inherited presenter at
     * construction, so setPresenter must run before onViewCreated for the adapter to get it.
     */
    public ChatListPresenter presenter2;

    public RecyclerView recyclerView;

    public LinearLayout emptyView;

    /**
     * Kept as WHISPER when the fragment has no arguments.
     */
    public WhisperContracts.SOURCE source = WhisperContracts.SOURCE.WHISPER;

    public WhisperConvAdapter adapter;

    /**
     * A list object owned by ConversationManager, not a copy; it stays null until onViewCreated
     * resolves the source, and updateEmptyState reads it.
     */
    public ConversationList conversationHolder;

    @Override
    public void refreshList() {
        // The views and adapter belong to an attached fragment, so updates that arrive while it is
        // detached are dropped.
        if (isAdded()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateEmptyState();
        }
    }

    // Shows the empty hint instead of the list when there are no conversations
    public final void updateEmptyState() {
        // Needs conversationHolder and both views to be set, so it can only run after
        // onViewCreated.
        if (conversationHolder.items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChanged(int position) {
        if (isAdded()) {
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_whisper_conv, null);
        emptyView = (LinearLayout) rootView.findViewById(R.id.layout_no_msg_bg);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_conversation);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                activity, 1);
        itemDecoration.setDividerSize(ScreenUtils2.toPx(0.5f));
        recyclerView.addItemDecoration(itemDecoration);

        // With change duration zero and change animations off, notifyItemChanged rebinds the row
        // in place instead of crossfading it.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.setChangeDuration(0);
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new listener is added on each start; onStop clears all scroll listeners, so repeated
        // start and stop cycles never stack duplicates.
        recyclerView.addOnScrollListener(new ConvLoadMoreListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        recyclerView.clearOnScrollListeners();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The stored int is an enum ordinal; a missing key yields 0, the first constant, and a
            // value outside the enum's range throws.
            source = WhisperContracts.SOURCE.values()[args.getInt("PARAM_SOURCE")];
        }
        // Only WHISPER and GREET assign a list; any other source leaves conversationHolder as it
        // was.
        if (source == WhisperContracts.SOURCE.WHISPER) {
            conversationHolder = ConversationManager.getInstance().privateList;
        } else if (source == WhisperContracts.SOURCE.GREET) {
            conversationHolder = ConversationManager.getInstance().getTopList();
        }
        adapter = new WhisperConvAdapter(source, presenter2, presenter);
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rebinds every row when the page becomes visible, because the shared list may have
        // changed while it was hidden.
        if (isVisibleToUser) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setPresenter(ChatListPresenter presenter) {
        presenter2 = presenter;
    }
}
