/*
 * Shows a two-column grid of videos for the country passed in the launching intent, filtered by a
 * gender choice, and pages them through a FeedLoader. Page requests go through requestPage, which
 * a `loading` flag guards, to dataManager.queryKeywordVideo; results come back on handler3, and
 * message code 1 is routed to onDataLoaded. onDataLoaded updates the adapter load state, the
 * refresh spinner and the empty layout, but the adapter is registered on the loader under key "16"
 * and removed in onDestroy. A static instance count decides whether onDestroy clears the adapter,
 * and when pageFrom is 1 the screen reports search source on open and click, plus time between
 * resume and stop.
 */
package com.app.user.global.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.FeedLoader;
import app.feed.VideoListLoader;
import app.country.listener.VideoListCallback;
import app.country.listener.VideoListRefreshRunnable;
import app.country.listener.VideoListScrollListener;
import app.country.listener.VideoListRefreshListener;
import app.config.AlgDataReporter;

import com.app.BloodEyeApplication;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.VideoSelectGenderCard;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.BottomItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.activity.fragment.PostALGBaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.dialog.WatchAlertDialog;
import com.app.user.global.adapter.VideoGlobalAdapter;
import com.app.user.global.presenter.bo.CountryBo;
import app.prefs2.PrefsCache;
import app.log2.CommonStrings;
import com.joyinme.cheezlive.R;

import app.image.AppUtils;

public class GlobalVideoListActivity extends PostALGBaseActivity {
    public RecyclerView recyclerView;
    public LinearLayout noLiveLayout;
    public SwipeRefreshLayout refreshLayout;
    public VideoListLoader dataManager;
    public VideoGlobalAdapter adapter;
    public VideoSelectGenderCard.GenderItem genderCard;
    /**
     * Set true by requestPage and cleared in onDataLoaded on both the success and failure paths;
     * while it is true, further requestPage calls return without querying.
     */
    public boolean loading = false;
    public boolean hasMore = false;
    /**
     * Index handed to both list impression reports in onSessionReady.
     */
    public int position = 0;

    public TextView titleView;
    public ImageView backButton;
    public CountryBo country;

    /**
     * Incremented in onCreate and decremented in onDestroy, so it counts instances created but not
     * yet destroyed; onDestroy clears the shared adapter data only when it returns to zero.
     */
    public static int sSelfCount = 0;
    /**
     * Starts at construction time and is reset on each onResume when pageFrom is 1; onStop reports
     * the time elapsed since then.
     */
    public long resumeTime = System.currentTimeMillis();

    /**
     * Created without a Looper argument, so it binds to the thread constructing the activity, the
     * main thread, and onDataLoaded runs there; message codes other than 1 are ignored.
     */
    public Handler handler3 = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch(msg.what)
            {
            case 1:
                handleDataMessage(GlobalVideoListActivity.this, msg);
                break;
            }
        }
    };

    public static void refresh(GlobalVideoListActivity v)
    {
        v.requestFirstPage();
    }

    /**
     * The cache state for key "16" is set to 1 and then read back, and that value is passed as the
     * rank type with reload true and a page size of 30; if a request is already loading,
     * requestPage drops this one.
     */
    public final void requestFirstPage()
    {
        hasMore = false;
        HomePageDataMgr.Holder.INSTANCE.setCacheState("16", 1);
        int type = HomePageDataMgr.Holder.INSTANCE.getCacheState("16");
        requestPage(true, type, 30);
    }

    /**
     * The player opens only when the video source is non-empty, but the report block below is
     * independent, so an item without a source still reports when pageFrom is 1; for example,
     * gender title "1" becomes code "2" and is passed as Integer 2.
     */
    public final void openVideo(VideoDataInfo data, Bitmap bmp)
    {
        if (!TextUtils.isEmpty(data.getVideoSource()))
        {
            LiveVideoPlayerFragment.launchWithCountry(this, data, dataManager, bmp, 16,
                            country.getShortName(),Integer.valueOf(convertGenderCode(genderCard.title)));
        }
        if (pageFrom == 1
            && country != null && !TextUtils.isEmpty(country.getCode()) && !TextUtils.isEmpty(data.getVid())
            && !TextUtils.isEmpty(data.getUserId()))
        {
            NotiShowConfig.reportSearchSource(2, country.getCode(), data.getVid(), data.getUserId());
        }
    }

    /**
     * Cleared once the user confirms the watch alert, so later clicks on this screen open videos
     * directly.
     */
    public boolean showWatchAlert = true;
    public AbsRecyclerViewAdapter.ItemClickListener itemListener = new AbsRecyclerViewAdapter.ItemClickListener()
    {
        @Override
        public void onItemClick(VideoDataInfo obj, Bitmap bmp, int pos)
        {
            // When the network type code is 0 and the alert has not been confirmed yet, the video
            // opens only after the user confirms in the dialog.
            if (showWatchAlert && AppUtils.getNetworkTypeCode(BloodEyeApplication.instance) == 0)
            {
                WatchAlertDialog dialog = new WatchAlertDialog(GlobalVideoListActivity.this);
                dialog.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel or close only dismisses; any other clicked view dismisses, turns
                        // off further alerts for this screen and opens the video.
                        if (view.getId() == R.id.txt_cancel || view.getId() == R.id.img_close)
                        {
                            dialog.dismiss();
                            return;
                        }
                        dialog.dismiss();
                        showWatchAlert = false;
                        openVideo(obj, bmp);
                    }
                };
                dialog.show();
            }
            else
            {
                openVideo(obj, bmp);
            }
            // The impression is posted at click time, even when a dialog is shown and the user
            // then cancels it.
            if (obj != null)
            {
                byte bizSource = getHelper().resolveReportType(obj, (byte)0);
                getHelper().postItemImpression("GlobalVideoListActivity", 10, obj.getVid(), obj.getUserId(), AlgDataReporter.calcImpressionPosition("16", pos),
                                               (byte)2, AlgDataReporter.getVideoRank(obj), AlgDataReporter.getVideoId(obj), bizSource, (byte)2);
            }
        }
    };

    /**
     * 选中性别
     * @param vgact
     * @param item
     */
    public static void changeGender(GlobalVideoListActivity vgact, String item)
    {
        // Title keeps the raw gender code ("1", "0" or other) and id gets the localized label; if
        // a refresh is already running, no new request is made here, and the new filter applies to
        // the next requestPage because that method reads genderCard.title.
        vgact.genderCard.title = item;
        vgact.genderCard.id = vgact.genderLabel(item);
        if (!vgact.refreshLayout.isRefreshing())
        {
            vgact.refreshLayout.setRefreshing(true);
            vgact.requestFirstPage();
        }
    }

    /**
     * Maps "1" to "2", "0" to "3" and anything else, including null, to "1"; equals is called on
     * the literal, so a null item does not throw.
     */
    public final String convertGenderCode(String item)
    {
        String filter = "1";
        if ("1".equals(item))
            filter = "2";
        else if ("0".equals(item))
            filter = "3";
        return filter;
    }

    /**
     * Uses the same branches as convertGenderCode, so code "1" gives the male label, "0" the
     * female label and anything else the all label.
     */
    public final String genderLabel(String item)
    {
        String label = null;
        if ("1".equals(item))
            label = BloodEyeApplication.instance.getString(R.string.nearby_selected_ll_male_str);
        else if ("0".equals(item))
            label = BloodEyeApplication.instance.getString(R.string.nearby_selected_ll_female_str);
        else
            label = BloodEyeApplication.instance.getString(R.string.nearby_selected_ll_all_str);
        return label;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every visible cell when the configuration changes, so items pick up the new
        // configuration.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted before the country check; finish called inside onCreate still leads to
        // onDestroy, which decrements it again.
        sSelfCount++;
        setContentView(R.layout.activity_global_video_list);
        readPageFrom();
        country = getIntent().getParcelableExtra("country");
        // Without a country, the screen closes before dataManager is created; onDestroy's null
        // check on dataManager then skips listener removal.
        if (country == null)
        {
            finish();
            return;
        }
        dataManager = new FeedLoader();

        backButton = (ImageView) findViewById(R.id.global_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalVideoListActivity.this.finish();
            }
        });

        // 国家简称
        titleView = (TextView) findViewById(R.id.global_title);
        // The title shows the country code, while queries and the player use the short name.
        titleView.setText(country.getCode());

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);// refresh
        // Refresh is explicitly enabled only for the custom MySwipeRefreshLayout subclass; a plain
        // SwipeRefreshLayout is left as the layout inflated it.
        if (refreshLayout instanceof MySwipeRefreshLayout){
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
            refreshLayout.setEnabled(true);
        }
        refreshLayout.setOnRefreshListener(new VideoListRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);// 视频内容
        adapter = new VideoGlobalAdapter(this);
        adapter.setSelectListener(new VideoListCallback(this));
        adapter.setOnItemClickListener(itemListener);
        // Paired with removeListener under the same "16" key in onDestroy.
        dataManager.addListener("16", adapter);
        final GridLayoutManager mLayoutMgr = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutMgr);
        recyclerView.addItemDecoration(new BottomItemOffsetDecoration());
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Posted rather than run now, so it executes only after onCreate returns and genderCard
        // below has been set.
        refreshLayout.post(new VideoListRefreshRunnable(this));
        recyclerView.addOnScrollListener(new VideoListScrollListener(this));

        noLiveLayout = (LinearLayout) findViewById(R.id.global_no_live_layout);
        // On a fresh instance this is always null here; the starting filter comes from the stored
        // video gender preference.
        if (genderCard == null)
        {
            genderCard = new VideoSelectGenderCard.GenderItem();
            genderCard.name = getString(R.string.tip_new_title_str);
            genderCard.title = PrefsCache.getInstance(BloodEyeApplication.instance).videoNewSelect();
            genderCard.id = genderLabel(genderCard.title);
        }
        // 网络异常
        if (!checkNetworkAvailable()) {
            // State 2 is the same state onDataLoaded sets on a failed load.
            adapter.setLoadState(2);
        }
        if (pageFrom == 1
            && !TextUtils.isEmpty(country.getCode()))
        {
            NotiShowConfig.reportSearchSource(1, country.getCode(), "", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sSelfCount--;
        if (dataManager != null) {
            dataManager.removeListener("16", adapter);
            // The adapter data is cleared only when no listener remains under "16" and no other
            // instance is still alive.
            if (VideoListLoader.getListeners("16") == null) {
                CommonStrings.newBuilder("GlobalVideoListActivity :: onDestroy() params:  hashcode = ").append(hashCode()).append(" sSelfCount = ").append(sSelfCount).toString();
                if (adapter != null && sSelfCount == 0)
                {
                    adapter.clearData();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageFrom == 1)
        {
            resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageFrom == 1)
        {
            long dur = System.currentTimeMillis() - resumeTime;
            // The positive-duration check skips reporting if the clock reads earlier than
            // resumeTime.
            if (dur > 0)
            {
                NotiShowConfig.reportSearchTime(9, dur);
            }
        }
    }

    @Override
    public void initViews() {
        outputPath = "GlobalVideoListActivity";
    }

    public static void handleDataMessage(GlobalVideoListActivity v, Message msg) {
        v.onDataLoaded(msg);
    }

    public static void start(Context context, CountryBo item) {
        // A null context or country is ignored; a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context == null || item == null)
            return;
        Intent intent = new Intent(context, GlobalVideoListActivity.class);
        intent.putExtra("country", item);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, CountryBo item, int fromType, byte viewSource) {
        if (context == null || item == null)
            return;
        // pageFrom is encoded by the base helper, and the view source is sent as a byte extra; no
        // NEW_TASK flag is added here, unlike start.
        Intent intent = BaseActivity.createIntentWithPageFrom(context, GlobalVideoListActivity.class, (byte)fromType);
        intent.putExtra("country", item);
        intent.putExtra("lm_view_start_page", viewSource);
        context.startActivity(intent);
    }

    public void requestPage(boolean reload, int rankType, int size) {
        if (loading)
            return;
        loading = true;
        // With no gender card, filter "1" is sent, the same value convertGenderCode gives for an
        // unknown title.
        if (genderCard != null)
        {
            String filter = convertGenderCode(genderCard.title);
            dataManager.queryKeywordVideo(handler3, reload, rankType, size, country.getShortName(), filter, pageFrom);
        }
        else
        {
            dataManager.queryKeywordVideo(handler3, reload, rankType, size, country.getShortName(), "1", pageFrom);
        }
    }

    @Override
    public void onSessionReady(AlgDataReporter hp)
    {
        // Skipped until both views exist; two impression reports are sent from the same position
        // and adapter data.
        if (recyclerView != null && adapter != null) {
            hp.reportListImpression(position, recyclerView, adapter.getData(), "GlobalVideoListActivity");
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            hp.reportListImpressionWithType((byte)1, "16", position, recyclerView, adapter.getData(), 10, (byte)0, "GlobalVideoListActivity");
        }
    }

    public final void onDataLoaded(Message msg) {
        // A message without a result object returns early and leaves `loading` unchanged.
        if (msg == null || msg.obj == null)
        {
            return;
        }
        VideoListLoader.LoadResult result = (VideoListLoader.LoadResult)msg.obj;
        if (result.data == null)
        {
            loading = false;
        }
        // Code 1 marks the adapter loaded, stops the spinner and schedules a refresh; any other
        // code sets load state 2, and the network toast appears only when result.fromHead is set.
        if (result.code == 1) // success
        {
            hasMore = !result.hasNextPage;

            adapter.setLoadState(1);
            adapter.notifyDataSetChanged();
            loading = false;
            refreshLayout.setRefreshing(false);

            scheduleRefresh(true);
        }
        else // fail
        {
            adapter.setLoadState(2);
            adapter.notifyDataSetChanged();

            if (result.fromHead)
            {
                showToastRes(R.string.tips_network_error);
            }

            loading = false;
            refreshLayout.setRefreshing(false);
        }
        // The empty layout follows the adapter's item count after either outcome, so a failed
        // first load with no items shows it.
        if (adapter.getItemCount() == 0) {
            noLiveLayout.setVisibility(View.VISIBLE);
        }
        else {
            noLiveLayout.setVisibility(View.GONE);
        }
    }
}
