/*
 * Shows the type-1 conversation list from the ConversationManager singleton in a RecyclerView,
 * switching between the list container and an empty-state view by the manager's type-1 count.
 * onCreateView inflates and wires the views. onViewCreated builds a MsgAdapter over the manager's
 * type-1 list, adds a load-more scroll listener, asks the manager for data and then registers the
 * data observer; onDestroyView unregisters it. Both the observer's removal callback and the row
 * button callback feed updateEmptyState, so removed rows keep the empty view in step with the
 * manager's count.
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
import app.letter.fragment.listener.UnFollowChatLoadMoreListener;
import app.family.model.Conversation2;

import com.app.letter.view.adapter.MsgAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.WrapContentLinearLayoutManager;
import com.app.user.fra.BaseFra;
import com.app.view.CommonEmptyLayout;
import com.joyinme.cheezlive.R;

public class UnFollowChatFragment extends BaseFra implements MsgAdapter.MsgItemListener {
	public View rootView10;
	public Context context;
	public RecyclerView recyclerView = null;
	public ViewGroup footerLayout = null,msgLayout = null;
	public CommonEmptyLayout emptyLayout = null;
	public LinearLayoutManager layoutManager = null;

	public MsgAdapter adapter = null;
	public boolean needsScrollReset;
	/**
	 * Registered on the adapter at the end of onViewCreated. Change, range-change and insert
	 * events are routed through logChange to refreshData. Removals also call updateEmptyState, so
	 * deleting the last row brings up the empty view.
	 */
	public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			logChange(UnFollowChatFragment.this, "onChanged");
			super.onChanged();
		}
		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			logChange(UnFollowChatFragment.this, "onItemRangeChanged, positionStart : "+positionStart+ ", itemCount : "+itemCount);
			super.onItemRangeChanged(positionStart, itemCount);
		}
		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			logChange(UnFollowChatFragment.this, "onItemRangeInserted, positionStart : "+positionStart+ ", itemCount : "+itemCount);
			super.onItemRangeInserted(positionStart, itemCount);
		}
		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			super.onItemRangeMoved(fromPosition, toPosition, itemCount);
		}
		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			logChange(UnFollowChatFragment.this, "onItemRangeRemoved, positionStart : "+positionStart+ ", itemCount : "+itemCount);
			super.onItemRangeRemoved(positionStart, itemCount);
			updateEmptyState();
		}
	};

	/**
	 * Static bridge from the observer to refreshData on the given fragment.
	 */
	public static void logChange(UnFollowChatFragment ufcF, String imMsg) {
		ufcF.refreshData();
	}

	public final void refreshData() {
	}

	/**
	 * While the type-1 list is null, both views keep their current visibility. Otherwise a count
	 * of 0 hides msgLayout and shows emptyLayout, and any other count does the reverse, so exactly
	 * one of the two is shown.
	 */
	public final void updateEmptyState() {
		if (ConversationManager.getInstance().getListByType(1) == null) {
			return;
		}
		int dataCount = ConversationManager.Holder.INSTANCE.getSecondaryCount(1);
		if (dataCount == 0) {
			msgLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		else {
			msgLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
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
		// The views are looked up here, so every method that touches msgLayout, emptyLayout or
		// recyclerView needs onCreateView to have run first.
		rootView10 = inflater.inflate(R.layout.fragment_unfollow_chat, container, false);
		msgLayout = (ViewGroup) rootView10.findViewById(R.id.layout_msg);
		emptyLayout = (CommonEmptyLayout) rootView10.findViewById(R.id.stub_no_message);
		emptyLayout.setText(R.string.no_message_notification);

		// Built with the activity context stored in onCreate.
		layoutManager = new WrapContentLinearLayoutManager(context);
		recyclerView = (RecyclerView) rootView10.findViewById(R.id.list_msg);
		recyclerView.setLayoutManager(layoutManager);

		footerLayout = (ViewGroup) rootView10.findViewById(R.id.include_footer);
		// The footer starts hidden, and nothing in this class shows it again.
		footerLayout.setVisibility(View.GONE);
		return rootView10;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// adapter is created in onViewCreated, so this call relies on that having run.
		// Unregistering stops the observer from calling into this fragment after its views are
		// gone, and the manager's listView reference is cleared as well.
		this.adapter.unregisterAdapterDataObserver(this.dataObserver);
		ConversationManager.getInstance().listView = null;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The initial visibility is set straight from the count, without the null-list check that
		// updateEmptyState makes, so it is applied even before the type-1 list exists.
		int dataCount = ConversationManager.getInstance().getSecondaryCount(1);
		if (dataCount == 0) {
			msgLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			msgLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
		this.adapter = new MsgAdapter(this.getActivity(),ConversationManager.Holder.INSTANCE.getListByType(1),MsgAdapter.PAGE_TYPE.UN_FOL,this);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new UnFollowChatLoadMoreListener(this));
		// Data is requested before the observer is registered below, so any adapter notification
		// raised before registration does not reach dataObserver.
		ConversationManager.Holder.INSTANCE.requestMessageList(0, 0);
		ConversationManager.Holder.INSTANCE.queryRecentUsers(1);
		this.adapter.registerAdapterDataObserver(this.dataObserver);
	}

	@Override
	public void onItemClick(View view, int position) {

	}
	@Override
	public void onItemButtonClick(Conversation2 lastMsg, View view, final int position) {
		// Disabling the clicked view blocks a second tap on the same row. notifyItemRemoved also
		// fires the observer's onItemRangeRemoved, which calls updateEmptyState, so the explicit
		// call below repeats the same check.
		view.setClickable(false);
		ConversationManager.getInstance().updateConversation(lastMsg);
		adapter.notifyItemRemoved(position);
		updateEmptyState();
	}

	@Override
	public void onJumpTo(MsgAdapter.JUMP_TO p, int position) {
		if (p == MsgAdapter.JUMP_TO.TO_NOT_FOLLOW) {
			int dataCount = ConversationManager.getInstance().getSecondaryCount(1);
			// Only positions from 0 to count-1 open a chat. For example, with 3 conversations
			// positions 0 to 2 pass and 3 is ignored, and a count of 0 makes the upper bound -1,
			// which rejects every position.
			if ((position >= 0) && (position <= dataCount - 1)) {
				Conversation2 lastMsg = ConversationManager.Holder.INSTANCE.getSecondaryConversation(1,position);
				if (lastMsg != null) {
					LetterChatAct.startChatAsUser(this.getActivity(), 4097, AppHelper.toAccountInfo(lastMsg), 1);				}
			}
		}
	}
}
