/*
 * Shows a search result of countries in a four-column grid with a "more" entry that opens the
 * global list screen. bindData accepts only a CountryList payload and hands it to a
 * SearchGlobalAdapter, which was set up with the module type and page source from the byte
 * constructor.
 */
package com.app.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.search.model.CountryList;
import app.share.SupportHelper;

import com.app.notification.NotiShowConfig;
import com.app.search.adapter.SearchGlobalAdapter;
import com.app.user.global.view.GlobalListNewActivity;
import com.joyinme.cheezlive.R;

public class SearchGlobalView extends LinearLayout implements View.OnClickListener {

  public Context mContext;
  public LinearLayout rootView;
  public View moreContainer;
  public RecyclerView recyclerView;
  public SearchGlobalAdapter adapter;
  public long lastClickTime;
  /**
   * Only the byte constructor sets these; XML-built views leave both at 0, which then reaches the
   * adapter and the launched screen.
   */
  public byte pageSource;
  public byte moduleType;

  public SearchGlobalView(@NonNull Context context, byte type, byte source) {
    super(context);
    moduleType = type;
    pageSource = source;
    initView(context);
  }

  public final void initView(Context context) {
    mContext = context;
    LayoutInflater.from(context).inflate(R.layout.view_search_global, this);
    rootView = (LinearLayout) findViewById(R.id.root_view);
    rootView.setOnClickListener(null);
    moreContainer = findViewById(R.id.more_container);
    moreContainer.setOnClickListener(this);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setNestedScrollingEnabled(false);
    // Four cells per row; for example, 10 countries lay out as rows of 4, 4 and 2.
    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new SearchGlobalAdapter(mContext);
    adapter.setSourceFlag(moduleType, pageSource);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onClick(View v) {
    if(v == null){
      return;
    }
    // The click is dropped when SupportHelper.isExpired reports true for the stored time.
    // Otherwise the time is stored, the global list opens with the current time in milliseconds, 1
    // and the module type, and a search report is sent.
    if(v == moreContainer){
      if(SupportHelper.isExpired(lastClickTime)){
        return;
      }
      lastClickTime = System.currentTimeMillis();
      GlobalListNewActivity.launchWithStartPageAndType(mContext, System.currentTimeMillis(), 1, moduleType);
      NotiShowConfig.reportSearch(2, "2", "2", "", "");
    }
  }

  public SearchGlobalView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SearchGlobalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Null and non-CountryList payloads are ignored, leaving the last grid on screen; otherwise the
   * adapter's countries are replaced and every cell is redrawn.
   */
  public void bindData(HomeDataItem moduleData){
    if (moduleData == null || moduleData.payload == null || !(moduleData.payload instanceof CountryList)) {
      return;
    }
    CountryList countryList = (CountryList) moduleData.payload;
    if(adapter != null){
      adapter.setCountries(countryList);
      adapter.notifyDataSetChanged();
    }
  }
}
