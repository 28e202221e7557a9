/*
 * Shows a list of topics as a titled horizontal strip with a "more" entry that opens the topic
 * list. bindData keeps the item in moduleData and its payload in topicList. onClick reads both,
 * choosing the list mode from moduleData.type and reporting the shown topic ids, so clicks do
 * nothing before the first bind. setTopDividerVisible also depends on the bound type.
 */
package com.app.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppNavigator;
import app.context.AppState;
import app.homepage.data.HomeDataItem;
import app.user.topic.model.TopicInfo;
import topic.util.TopicUtils;
import app.navigation.ServiceLocator;

import com.app.homepage.R;
import com.app.live.utils.CommonsSDK;
import com.app.search.adapter.SearchTopicAdapter;
import com.app.search.decoration.HorizontalItemOffsetDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicView extends LinearLayout implements View.OnClickListener {

  public Context mContext;
  public LinearLayout rootView;
  public TextView titleView;
  public View moreContainer;
  public View topDividerLine;

  public RecyclerView recyclerView;
  public SearchTopicAdapter adapter;
  public long lastClickTime;
  public HomeDataItem moduleData;
  /**
   * Starts empty so the field is never null before a bind; bindData replaces it with the payload
   * list itself.
   */
  public List<TopicInfo> topicList = new ArrayList<>();

  public SearchTopicView(Context context) {
    super(context);
    initView(context);
  }

  public final void initView(Context context) {
    mContext = context;
    LayoutInflater.from(context).inflate(R.layout.view_search_topic, this);
    rootView = (LinearLayout) findViewById(R.id.root_view);
    rootView.setOnClickListener(null);
    moreContainer = findViewById(R.id.more_container);
    moreContainer.setOnClickListener(this);
    titleView = (TextView) findViewById(R.id.module_tv);
    topDividerLine = findViewById(R.id.top_divider_line);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setNestedScrollingEnabled(false);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());
    adapter = new SearchTopicAdapter(mContext);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onClick(View v) {
    if (v == null || moduleData == null) {
      return;
    }
    // The click is dropped when CommonsSDK.isRecentClick reports true for the previous time;
    // otherwise the current time becomes the new reference.
    if (CommonsSDK.isRecentClick(lastClickTime)) {
      return;
    }
    lastClickTime = System.currentTimeMillis();
    // Type 1050 opens the topic list in mode 1, and every other type opens it in mode 2.
    if (moduleData.type == 1050) {
      ((AppNavigator) ServiceLocator.getInstance().navigator).openTopicList(mContext, 1);
    } else {
      ((AppNavigator) ServiceLocator.getInstance().navigator).openTopicList(mContext, 2);
    }
    // The report is sent only when the joined id string is not empty; the list screen opens either
    // way.
    String topicIds = TopicUtils.joinTopicIds(topicList);
    if(!TextUtils.isEmpty(topicIds)){
      TopicUtils.reportTopicEvent(1, 105, topicIds, "0", 0, 0, "0");
    }
  }

  public SearchTopicView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SearchTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public void bindData(HomeDataItem moduleData) {
    if (moduleData == null || moduleData.payload == null) {
      return;
    }
    this.moduleData = moduleData;
    // Type 1050 takes the search title and hides the top divider; any other type takes the
    // follow-topic title and shows the divider.
    int resId = 0;
    boolean bVisible = true;
    if (moduleData.type == 1050) {
      resId = R.string.topic_search_title;
      bVisible = false;
    } else {
      resId = R.string.topic_follow_topic;
    }
    if (titleView != null) {
      titleView.setText(AppState.application.getString(resId));
    }
    if (topDividerLine != null) {
      topDividerLine.setVisibility(bVisible ? View.VISIBLE : View.GONE);
    }
    // The payload must be a List of TopicInfo; it is stored as is and handed to the adapter.
    topicList = (List<TopicInfo>) moduleData.payload;
    if (adapter != null) {
      adapter.setTopics(topicList);
    }
  }

  /**
   * Acts only after a bind and only for type 1047; for other types the divider keeps whatever
   * bindData chose.
   */
  public void setTopDividerVisible(boolean visible){
    if(topDividerLine != null && moduleData != null) {
      if (moduleData.type == 1047) {
        topDividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }
  }
}
