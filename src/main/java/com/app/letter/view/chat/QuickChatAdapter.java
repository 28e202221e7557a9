/*
 * Recycler adapter for quick chat messages: every row inflates story_quick_chat_item and shows its
 * bound String unchanged.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.support.recycler.ChatRequestManager;

import com.app.chatview.R;
import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;

public class QuickChatAdapter extends BaseRecyclerAdapter {

	public QuickChatAdapter(Context context, ChatRequestManager requestManager) {
		super(context, requestManager);
	}


	/**
	 * viewType is ignored, so every row uses the same layout.
	 */
	public QuickChatViewHolder createViewHolder(ViewGroup parent) {
		return new QuickChatViewHolder(inflater.inflate(R.layout.story_quick_chat_item, parent, false), context);
	}

	@Override
	public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createViewHolder(parent);
	}

	public class QuickChatViewHolder extends BaseRecyclerViewHolder<String> {

		public TextView quickMsgText;

		public QuickChatViewHolder(View itemView, Context context) {
			super(itemView, context);
			quickMsgText = itemView.findViewById(R.id.tv_quick_msg);
		}

		@Override
		public void bindPosition(int pos) {
			// data is the String bound to this holder, put in the row as it is.
			quickMsgText.setText(data);
		}

		/**
		 * The row holds nothing that needs releasing when recycled.
		 */
		@Override
		public void recycle() {
		}
	}
}
