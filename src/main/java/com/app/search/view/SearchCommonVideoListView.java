/*
 * Shows one search result group as a titled horizontal strip of videos with a "more" entry. The
 * byte constructor stores module type and page source, and initView hands both to a
 * SearchCommonVideoListAdapter on a horizontal RecyclerView. bindData then stores the group in
 * moduleInfo, sets the header from the group's type and passes the group to the adapter. onClick
 * reads that same moduleInfo to choose which list screen to open, so clicks do nothing before a
 * successful bind.
 */
package com.app.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.search.callback.VideoInfoListener;
import app.search.model.SearchResultGroup;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;
import com.app.homepage.view.card.activity.GenderVideoListActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.notification.NotiShowConfig;
import com.app.search.activity.HotLiveVideoListAct;
import com.app.search.adapter.SearchCommonVideoListAdapter;
import com.app.search.decoration.HorizontalItemOffsetDecoration;
import com.app.user.topic.activity.TopicDetailActivity;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.request.result.VideoTopicInfo;

import java.util.List;

/**
 * One horizontal strip of videos for a single search result group. The header text and the target
 * of the "more" button both depend on moduleInfo.type (2, 3, 4 or 5).
 */
public class SearchCommonVideoListView extends LinearLayout implements View.OnClickListener {

  public Context mContext;
  public LinearLayout rootView;
  public View moreContainer;
  public TextView moduleTextView;
  public RecyclerView recyclerView;
  public SearchCommonVideoListAdapter adapter;
  public long lastClickTime;
  public SearchResultGroup moduleInfo;
  /**
   * Set only by the byte constructor; views built from XML keep 0 here, and that 0 reaches the
   * adapter and the screens opened on click.
   */
  public byte pageSource;
  public byte moduleType;

  public SearchCommonVideoListView(@NonNull Context context, byte type, byte source) {
    super(context);
    moduleType = type;
    pageSource = source;
    initView(context);
  }

  public final void initView(Context context) {
    mContext = context;
    LayoutInflater.from(context).inflate(R.layout.view_search_common, this);
    rootView = (LinearLayout) findViewById(R.id.root_view);
    // Even with a null listener, Android marks the root clickable, so taps on empty parts of the
    // strip are consumed here.
    rootView.setOnClickListener(null);
    moreContainer = findViewById(R.id.more_container);
    moreContainer.setOnClickListener(this);
    moduleTextView = (TextView) findViewById(R.id.module_tv);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setNestedScrollingEnabled(false);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());
    adapter = new SearchCommonVideoListAdapter(mContext);
    adapter.setSort(moduleType, pageSource);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Returns null rather than an empty list when the view is detached or the list or adapter is
   * missing; otherwise delegates to NotiShowConfig.getVisibleVideos with the adapter's data and
   * flag 1.
   */
  public List<VideoDataInfo> getLiveInScreen(){
    List<VideoDataInfo> lives = null;
    if(recyclerView != null && adapter != null){
      if(isAttachedToWindow()){
        lives = NotiShowConfig.getVisibleVideos(recyclerView, adapter.getData(), 1);
      }
    }
    return lives;
  }

  @Override
  public void onClick(View v) {
    if(v == null || moduleInfo == null){
      return;
    }
    if(v == moreContainer){
      // A click is dropped when SupportHelper.isExpired reports true for the stored time;
      // otherwise the current time becomes the reference for the next click.
      if(SupportHelper.isExpired(lastClickTime)){
        return;
      }
      lastClickTime = System.currentTimeMillis();
      // Group type picks the target: 2 opens the gender video list, 4 the topic detail page and 3
      // the hot live list, each followed by a search report; other types only record the click
      // time.
      switch (moduleInfo.type){
        case 2:
          GenderVideoListActivity.startWithFlags(mContext, 26, 1, moduleType);
          NotiShowConfig.reportSearch(2, "4", "2", "", "");
          break;
        case 4:
          VideoTopicInfo info = new VideoTopicInfo();
          // The group's position doubles as the topic id and is passed on as a decimal string,
          // e.g. 37 becomes "37".
          info.topicId = moduleInfo.position;
          info.topicName = moduleInfo.keyword;
          TopicDetailActivity.start(mContext, String.valueOf(info.topicId), info.topicName, (byte) 1, moduleType);
          if(!TextUtils.isEmpty(info.topicName)){
            NotiShowConfig.reportSearch(2, info.topicName, "2", "", "");
          }
          break;
        case 3:
          HotLiveVideoListAct.start(mContext, 1, moduleType);
          NotiShowConfig.reportSearch(2, "5", "2", "", "");
          break;
      }
    }
  }

  public void setOnVideoClickListener(VideoInfoListener listener) {
    if (adapter != null) {
      adapter.bindData(listener);
    }
  }

  public SearchCommonVideoListView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SearchCommonVideoListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Null items and payloads that are not a SearchResultGroup are ignored, keeping the previous
   * header and list.
   */
  public void bindData(HomeDataItem moduleData){
    if (moduleData == null || moduleData.payload == null || !(moduleData.payload instanceof SearchResultGroup)) {
      return;
    }
    SearchResultGroup item = (SearchResultGroup) moduleData.payload;
    if (item != null) {
      if (moduleTextView != null) {
        moduleInfo = item;
        // Types 2 and 3 use fixed string resources, 4 and 5 show the group's keyword, and any
        // other type leaves the previous header text.
        switch (item.type) {
          case 2:
            moduleTextView.setText(BloodEyeApplication.instance.getString(R.string.search_hotness));
            break;
          case 3:
            moduleTextView.setText(BloodEyeApplication.instance.getString(R.string.search_high_broadcaster));
            break;
          case 4:
          case 5:
            moduleTextView.setText(item.keyword);
            break;
        }
      }
    }
    if (adapter != null) {
      adapter.setResultGroup(item);
      adapter.notifyDataSetChanged();
    }
  }

}
