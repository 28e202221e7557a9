/*
 * Builds one rounded, colored tag view per topic into a container, replacing what it held before.
 * Each tag shows the topic name after TopicUtils.ensureHashPrefix, with a following or unfollow
 * icon. Taps on the icon or the text report the tag's list index through the listener field.
 */
package app.user.topic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.context.AppState;
import com.app.livesdk.R;
import app.net.callback.ScreenUtils2;
import app.user.topic.model.TopicInfo;
import topic.listener.ItemClickListener;
import topic.util.TopicUtils;

import java.util.List;

/**
 * 话题流控制器
 */
public class TopicFlowBuilder {
    public ItemClickListener listener;

    public void renderTopics(List<TopicInfo> list, ViewGroup viewGroup, Context context) {
        // Any null argument returns without touching the container.
        if (list == null || viewGroup == null || context == null) {
            return;
        }
        // Cleared first, so a repeated call shows only the new list.
        viewGroup.removeAllViews();
        TopicInfo info;
        // A color string that Color.parseColor rejects throws IllegalArgumentException and ends
        // the loop, leaving the tags added so far in place.
        for (int i = 0; i < list.size(); i++) {
            info = list.get(i);
            // Null entries are skipped but still use up an index, so the reported index matches
            // the list position, not the child position.
            if (info == null) {
                continue;
            }
            //设置背景
            Drawable draw = new GradientDrawable();
            ((GradientDrawable) draw).setCornerRadius(ScreenUtils2.dp2px(18.0F));
            ((GradientDrawable) draw).setColor(Color.parseColor(info.color));

            // Inflated without a parent, so the params below are the only sizing: 48dp tall (a
            // finger's size), with the width following the content.
            View tagView = LayoutInflater.from(AppState.application).inflate(R.layout.view_item_topic_content, null);
            ViewGroup.LayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils2.dp2px(48.0F));
            tagView.setLayoutParams(param);
            tagView.setBackground(draw);

            ImageView statusIv = (ImageView) tagView.findViewById(R.id.topic_check_status_iv);
            // Both views report the tag's index. The listener is read at click time, so one set
            // later still applies; clicks are ignored while it is null.
            final int index = i;
            View.OnClickListener tagClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemClickListener itemClickListener = listener;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, index);
                    }
                }
            };
            statusIv.setOnClickListener(tagClick);
            TextView contentTv = (TextView) tagView.findViewById(R.id.topic_content_tv);
            contentTv.setOnClickListener(tagClick);
            // isFollow 1 shows the following icon; any other value shows unfollow.
            if (info.isFollow == 1) {
                statusIv.setImageDrawable(AppState.application.getResources().getDrawable(R.drawable.topic_following));
            } else {
                statusIv.setImageDrawable(AppState.application.getResources().getDrawable(R.drawable.topic_unfollow));
            }
            contentTv.setText(TopicUtils.ensureHashPrefix(info.topicName));
            // Tags are added in list order.
            viewGroup.addView(tagView);
        }
    }
}
