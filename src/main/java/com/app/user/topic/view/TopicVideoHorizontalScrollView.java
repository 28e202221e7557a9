/*
 * A LinearLayout card showing one followed topic's name as a title above a horizontal RecyclerView
 * of its videos, with a "more" area that opens that topic's detail. bind takes a TopicInfo payload
 * and passes it, a source code and the visibility provider to TopicVideoHorizontalScrollAdapter
 * before refreshing it; onClick then uses the stored topic and feed type to navigate and report.
 * setPageShowListener must run before bind for the provider to reach the adapter.
 */
package com.app.user.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.topic.model.TopicInfo;
import topic.util.TopicUtils;
import app.homepage.card.VisibilityProvider;
import app.homepage.data.HomeDataItem;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;

import com.app.homepage.R;
import com.app.live.utils.CommonsSDK;
import com.app.search.decoration.HorizontalItemOffsetDecoration;
import com.app.user.topic.adapter.TopicVideoHorizontalScrollAdapter;

/**
 * 横向视频列表
 * 关注话题
 *
 */
public class TopicVideoHorizontalScrollView extends LinearLayout implements View.OnClickListener {

    public ConstraintLayout rootLayout;
    public View divider;

    public TextView titleView;
    public RecyclerView recyclerView;
    public TopicVideoHorizontalScrollAdapter adapter;

    public View moreContainer;

    public Context context;

    /**
     * Set only when bind gets a TopicInfo payload; onClick does nothing until then.
     */
    public TopicInfo topicItem;

    public long lastClickTime;

    /**
     * Feed type from the last bind; 1048 switches the click's navigation and report codes.
     */
    public int sourceType = 0;
    public VisibilityProvider pageShowListener;

    public TopicVideoHorizontalScrollView(Context context) {
        super(context);
        initView(context);
    }

    public TopicVideoHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicVideoHorizontalScrollView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.topic_follow_video_list, this);

        rootLayout = findViewById(R.id.root_view);
        // Passing null still marks the root clickable, so taps on empty areas of the card are
        // consumed here rather than reaching the parent.
        rootLayout.setOnClickListener(null);

        divider = findViewById(R.id.divider);

        moreContainer = findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);

        titleView = findViewById(R.id.topic_name_tv);
        recyclerView = findViewById(R.id.recycler_view);

        // Keeps the horizontal list out of nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());
        adapter = new TopicVideoHorizontalScrollAdapter(this.context);
        recyclerView.setAdapter(adapter);
    }

    public void setDividerVisible(boolean visible) {
        if (divider != null) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Payloads that are not a TopicInfo are ignored entirely, leaving the previous topic and
     * videos shown.
     */
    public void bind(HomeDataItem data) {
        if (data == null || data.payload == null) {
            return;
        }
        if (data.payload instanceof TopicInfo) {
            TopicInfo topicInfo = (TopicInfo) data.payload;
            if (topicInfo != null && titleView != null) {
                this.topicItem = topicInfo;
                titleView.setText(TopicUtils.ensureHashPrefix(topicInfo.topicName));
            }

            if (adapter != null) {
                sourceType = data.type;
                // Type 1052 gives the adapter source 62; every other type gives 59.
                if (sourceType == 1052) {
                    adapter.setSourceType(62);
                } else {
                    adapter.setSourceType(59);
                }
                // The provider is read at bind time, so one set later reaches the adapter only on
                // the next bind.
                adapter.setVisibilityChecker(pageShowListener);
                adapter.setTopic(topicInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setPageShowListener(VisibilityProvider listener) {
        pageShowListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == null || topicItem == null) {
            return;
        }

        // Only the "more" area is handled here.
        if (v == moreContainer) {
            // 防抖
            if (CommonsSDK.isRecentClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            // This local shadows the field; defaults are source 4 and page 402, and type 1048
            // switches them to 2 and 205, used for both navigation and the report.
            int sourceType = 4;
            int pageCode = 402;
            if (this.sourceType == 1048) {
                sourceType = 2;
                pageCode = 205;
            }
            ((AppNavigator) ServiceLocator.getInstance().navigator).openTopicDetail(context, topicItem.topicId, topicItem.topicName, ((byte) sourceType));

            TopicUtils.reportTopicEvent(sourceType, pageCode, topicItem.topicId,
                    "0", 0, 0, "0");
        }

    }
}
