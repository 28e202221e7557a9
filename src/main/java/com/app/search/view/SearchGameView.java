/*
 * Shows a search group of games as a titled horizontal list with a "more" entry. The byte
 * constructor stores module type and page source, and initView passes them to a SearchGameAdapter.
 * bindData sets the title from the group and pushes the group into that adapter. getLiveInScreen
 * reports the currently visible items of the adapter's data.
 */
package com.app.search.view;

import android.content.Context;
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
import com.app.live.activity.VideoDataInfo;
import com.app.notification.NotiShowConfig;
import com.app.search.adapter.SearchGameAdapter;
import com.app.search.decoration.HorizontalItemOffsetDecoration;
import com.joyinme.cheezlive.R;

import java.util.List;

public class SearchGameView extends LinearLayout implements View.OnClickListener{

  public Context mContext;
  public LinearLayout rootView;
  public TextView titleView;
  public View moreContainer;
  public RecyclerView recyclerView;
  public SearchGameAdapter adapter;
  public long lastClickTime;
  public byte pageSource;
  public byte moduleType;

  public SearchGameView(@NonNull Context context, byte type, byte source) {
    super(context);
    moduleType = type;
    pageSource = source;
    initView(context);
  }

  /**
   * Creates every view and the adapter that the other methods use. All constructors call it after
   * super, but only the byte constructor sets the flags first, so views built from XML pass 0 for
   * both.
   */
  public final void initView(Context context) {
    mContext = context;
    LayoutInflater.from(context).inflate(R.layout.view_search_game, this);
    rootView = (LinearLayout) findViewById(R.id.root_view);
    rootView.setOnClickListener(null);
    moreContainer = findViewById(R.id.more_container);
    moreContainer.setOnClickListener(this);
    titleView = (TextView) findViewById(R.id.topic_name);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setNestedScrollingEnabled(false);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());
    adapter = new SearchGameAdapter(mContext);
    adapter.setFlags(moduleType, pageSource);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Returns null when the view is detached or the list or adapter is missing; otherwise returns
   * NotiShowConfig.getVisibleVideos over the adapter data with flag 1.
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
    if(v == null){
      return;
    }
    // Only the more container is handled: the click is dropped when SupportHelper.isExpired
    // reports true for the stored time, otherwise the current time is stored.
    if(v == moreContainer){
      if(SupportHelper.isExpired(lastClickTime)){
        return;
      }
      lastClickTime = System.currentTimeMillis();
    }
  }

  public void setOnVideoClickListener(VideoInfoListener listener){
    if(adapter != null){
      adapter.setListener(listener);
    }
  }

  public SearchGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SearchGameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public void bindData(HomeDataItem moduleData){
    if (moduleData == null || moduleData.payload == null || !(moduleData.payload instanceof SearchResultGroup)) {
      return;
    }
    SearchResultGroup item = (SearchResultGroup) moduleData.payload;
    // Type 5 shows the group's keyword as the title, and every other type gets the fixed games
    // string.
    if(item.type == 5) {
      titleView.setText(item.keyword);
    }else{
      titleView.setText(BloodEyeApplication.instance.getString(R.string.search_games));
    }
    // The adapter receives the whole group, and notifyDataSetChanged rebinds every item.
    if(adapter != null){
      adapter.setData(item);
      adapter.notifyDataSetChanged();
    }
  }
}
