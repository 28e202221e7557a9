/*
 * Shows a two-column grid of recent videos, loaded page by page through a VideoListLoader, with
 * the page number kept in the shared HomePageDataMgr cache state and keyed by the channel id.
 * onViewCreated and pull-to-refresh call requestFirstPage, and scrolling to the last item calls
 * loadPage for the next page. Each request posts its result to the handler, which passes message
 * 101 to onLoadResult. The loading flag is set in loadPage and cleared by the result or by the
 * loader callback, so a second loadPage call is ignored while one request is running. onCreateView
 * must run before any load, because it sets channelId and creates the adapter that result handling
 * and updateEmptyState depend on.
 */
package com.app.follow.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config.AlgDataReporter
import app.feed.AppToastHelper
import app.feed.VideoListLoader
import app.api.UserSession
import app.homepage.tab.HomePageCallback
import app.net.callback.ScreenUtils2
import com.app.homepage.presenter.HomePageDataMgr
import com.app.live.activity.FeatureItemOffsetDecoration
import com.app.live.activity.LiveVideoPlayerFragment
import com.app.live.activity.VideoDataInfo
import com.app.live.activity.adapter.AbsRecyclerViewAdapter
import com.app.live.utils.CommonsSDK
import com.app.user.adapter.VideoRecentlyAdapter
import com.app.user.fra.PostALGBaseFrag
import com.app.view.CommonEmptyLayout
import com.joyinme.cheezlive.R

class RecentlyFragment : PostALGBaseFrag() {

    /**
     * Latest RecyclerView scroll state, passed along with the impression reports in
     * onTrackerReady.
     */
    private var scrollState = 0

    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: VideoRecentlyAdapter? = null
    private var emptyLayout: CommonEmptyLayout? = null

    /**
     * True from loadPage until a result or loader callback arrives; while it is set, further
     * loadPage calls return at once.
     */
    private var loading = false
    /**
     * Zero until onCreateView sets it; its string form keys the loader listener, the page cache
     * state and the impression positions.
     */
    private var channelId = 0

    /**
     * Copied from the last successful result's hasNextPage; it decides whether reaching the end of
     * the list requests another page.
     */
    private var hasMore = false

    private val dataLoader = VideoListLoader()


    /**
     * Receives load results posted by the loader. If the activity is no longer alive, only loading
     * is cleared, so a later load is not blocked.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (!isActivityAlive()) {
                loading = false
                return
            }

            when (msg.what) {
                // result of a video list request
                101 -> onLoadResult(this@RecentlyFragment, msg)
            }
        }
    }


    /**
     * Opens the tapped video in the player and hands it the shared dataLoader, then reports an
     * item impression whose position is computed from the channel id and the tapped index i. Taps
     * with a null info do nothing.
     */
    private val itemClickListener = object : AbsRecyclerViewAdapter.ItemClickListener {
        override fun onItemClick(info: VideoDataInfo?, bitmap: Bitmap?, i: Int) {
            if (info != null) {
                LiveVideoPlayerFragment.startWithCardIndex(
                    activity,
                    info,
                    dataLoader,
                    bitmap,
                    79,
                    -1,
                    6,
                    116
                )

                val algTrackInfo = tracker.resolveReportType(info, 0)
                tracker.postItemImpression(
                    "RecentlyFragment", 116,
                    info.vid, info.userId,
                    AlgDataReporter.calcImpressionPosition(
                        channelId.toString() + "",
                        i
                    ),
                    2,
                    AlgDataReporter.getVideoRank(info),
                    AlgDataReporter.getVideoId(info),
                    algTrackInfo,
                    2
                )
            }
        }
    }


    /**
     * Resets this channel's page counter to 1 and loads 30 items from it. The read uses the key
     * "79", which equals channelId's string once onCreateView has run, so it reads back the 1 just
     * written.
     */
    fun requestFirstPage() {
        HomePageDataMgr.Holder.INSTANCE.setCacheState(channelId.toString(), 1)
        loadPage(
            true,
            HomePageDataMgr.Holder.INSTANCE.getCacheState("79"),
            30
        )
    }

    /**
     * Hides the empty layout when the adapter holds any items and shows it otherwise. When
     * isCheezProduct is false it also sets the blank-page image and tip text. Requires a non-null
     * adapter.
     */
    private fun updateEmptyState() {
        val showEmpty = adapter!!.itemCount > 0
        emptyLayout?.visibility =
            if (showEmpty) View.GONE else View.VISIBLE
        if (!CommonsSDK.isCheezProduct()) {
            emptyLayout?.setImageUrl("blankpages_follow_img.webp")
            emptyLayout?.setText(resources.getString(R.string.home_follow_empty_tip))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.recently_fragment, container, false)
        rootView = view

        // Set before the adapter is registered, so the listener key and the later page keys all
        // use the same channel id.
        channelId = 79
        emptyLayout = view.findViewById(R.id.empty_layout)
        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        adapter = VideoRecentlyAdapter(activity)
        // Registered under the channel id here and removed under the same key in onDestroy.
        dataLoader.addListener(channelId.toString(), adapter)
        adapter?.setOnItemClickListener(itemClickListener)
        // GridLayoutManager extends LinearLayoutManager, so the casts in the scroll listener below
        // succeed.
        recyclerView?.layoutManager = GridLayoutManager(activity, 2)
        recyclerView?.addItemDecoration(
            FeatureItemOffsetDecoration(
                2,
                ScreenUtils2.dpToPx(11f)
            )
        )
        recyclerView?.setItemAnimator(null)
        recyclerView?.adapter = adapter

        refreshLayout?.isEnabled = true
        // Pull-to-refresh always restarts from page 1.
        refreshLayout?.setOnRefreshListener { requestFirstPage() }
        recyclerView?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only when scrolling stops. Example: with 30 items loaded and
                    // position 29 visible, last equals itemCount - 1. If hasMore is set, the page
                    // stored in the cache state (2 after the first page) is requested, and
                    // loadPage drops the request if a load is still running.
                    val last =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    val itemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                    // reached the last item: load the next page if there is one
                    if (last == itemCount - 1) {
                        if (hasMore) {
                            adapter?.onItemChanged(0)
                            adapter?.notifyDataSetChanged()
                            val nextPage =
                                HomePageDataMgr.Holder.INSTANCE.getCacheState(channelId.toString())
                            loadPage(
                                false, nextPage,
                                30
                            )
                        } else {
                            adapter?.onItemChanged(0)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a spinner left running by a load that has not reported back.
        if (refreshLayout != null && refreshLayout!!.isRefreshing)
            refreshLayout!!.isRefreshing = false

        dataLoader.removeListener(channelId.toString(), adapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the first page only once the views exist, because loadPage and the result handler
        // touch refreshLayout and adapter.
        requestFirstPage()
    }

    /**
     * fromHead marks a first-page load and comes back in the result, where it decides whether a
     * network error tip is shown. The loading flag and the spinner are set before the query. The
     * handler receives the result message, and the callback can clear the same state.
     */
    private fun loadPage(fromHead: Boolean, curPage: Int, itemCount: Int) {
        if (loading)
            return
        loading = true
        refreshLayout?.isRefreshing = true

        val callback = object : HomePageCallback {
            override fun onRefresh() {
                if (!isActivityAlive()) {
                    return
                }
                loading = false
                refreshLayout?.isRefreshing = false
            }

            override fun onDataChanged(data: Any?) {
                if (!isActivityAlive()) {
                    return
                }
                loading = false
                refreshLayout?.isRefreshing = false
            }
        }
        dataLoader.queryVideoPage(handler, fromHead, curPage, itemCount, 1, callback)
    }

    override fun setupData() {
        tag = "RecentlyFragment"
    }

    /**
     * Reports impressions only after onCreateView has created the list and the adapter; before
     * that, the call does nothing.
     */
    override fun onTrackerReady(algTracker: AlgDataReporter?) {
        if (recyclerView != null && adapter != null) {
            algTracker?.reportListImpression(scrollState, recyclerView, adapter!!.data, "RecentlyFragment")
            val dataType = HomePageDataMgr.DataType.HOME_PAGE
            algTracker?.reportListImpressionWithType(
                1,
                "" + channelId.toString(),
                scrollState,
                recyclerView,
                adapter!!.data,
                116,
                0, "RecentlyFragment"
            )
        }
    }


    companion object {
        /**
         * Handles a load result in order: reject a missing or wrong-typed payload, clear the
         * loading state, refresh the adapter, then either show a tip on failure or advance the
         * page counter on success. Every exit ends in updateEmptyState, so the empty layout
         * matches the adapter contents.
         */
        private fun onLoadResult(fragment: RecentlyFragment, message: Message?) {
            if (!fragment.isActivityAlive()
                || message == null
                || message.obj !is VideoListLoader.LoadResult
            ) {
                fragment.updateEmptyState()
                return
            }

            fragment.loading = false
            fragment.refreshLayout?.isRefreshing = false
            fragment.adapter?.onItemChanged(1)
            fragment.adapter?.notifyDataSetChanged()
            val ret = message.obj as VideoListLoader.LoadResult?
                ?: run {
                    fragment.updateEmptyState()
                    return
                }

            // A code other than 1, or no data, counts as a failure. The network tip appears only
            // for first-page loads while a user is logged in.
            if (ret.code != 1 || ret.data == null) {
                if (ret.fromHead && UserSession.instance.isLoggedIn) {
                    AppToastHelper.getInstance().showNetworkErrorTip()
                }
                fragment.updateEmptyState()
                return
            }

            fragment.hasMore = ret.hasNextPage
            // Advances the stored page only when more pages exist. Example: after page 1 with
            // hasNextPage true, the counter becomes 2, and the next end-of-list scroll requests
            // page 2.
            if (fragment.hasMore) {
                val pageIndex = HomePageDataMgr.Holder.INSTANCE.getCacheState("79")
                HomePageDataMgr.Holder.INSTANCE.setCacheState(fragment.channelId.toString(), pageIndex + 1)
            }

            fragment.updateEmptyState()
        }
    }

}
