/*
 * Recycler adapter that inflates one topic row layout for every view type and binds each ChatTopic
 * by its type alone. A type of 2 gets the prefer icon, background and text, and every other type
 * gets the other-word set, so no field of the topic other than type reaches the row.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.family.model.ChatTopic;
import app.core.support.recycler.ChatRequestManager;

import com.app.chatview.R;
import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.view.LowMemImageView;

public class LetterTopicAdapter extends BaseRecyclerAdapter {

	public LetterTopicAdapter(Context context, ChatRequestManager requestManager) {
		super(context, requestManager);
	}


	/**
	 * viewType is ignored, so every row uses letter_topic_item.
	 */
	public TopicViewHolder createViewHolder(ViewGroup parent) {
		return new TopicViewHolder(inflater.inflate(R.layout.letter_topic_item, parent, false), context);
	}

	@Override
	public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createViewHolder(parent);
	}

	public class TopicViewHolder extends BaseRecyclerViewHolder<ChatTopic> {

		public TextView topicName;
		public LowMemImageView topicIcon;

		public TopicViewHolder(View itemView, Context context) {
			super(itemView, context);
			topicName = itemView.findViewById(R.id.tv_topic_name);
			topicIcon = itemView.findViewById(R.id.iv_topic_icon);
		}

		@Override
		public void bindPosition(int pos) {
			// Both branches set the icon, background and text, so a recycled holder never keeps
			// the look of the row it showed before.
			if(data.type == 2){
				topicIcon.setResource(R.drawable.icon_letter_prefer);
				itemView.setBackgroundResource(R.drawable.letter_topic_prefer_bg);
				topicName.setText(R.string.letter_topic_i_prefer);
			}else {
				topicIcon.setResource(R.drawable.icon_letter_chat_topic);
				itemView.setBackgroundResource(R.drawable.letter_topic_other_word_bg);
				topicName.setText(R.string.letter_topic_other_word);
			}
		}

		/**
		 * Nothing is held that needs releasing when the holder is recycled.
		 */
		@Override
		public void recycle() {
		}
	}
}
