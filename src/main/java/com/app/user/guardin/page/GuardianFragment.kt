/*
 * Shows a paged list of the current user's guardians, fetched from GuardRankApi twenty at a time.
 * loadNextPage runs once when the view is created and again each time the list reaches its bottom.
 * Each call increments pageIndex, shows the full loading view for page 1 or the footer for later
 * pages, and requests that page. On success the server total updates the header and chooses
 * between the empty layout and the list, and the fan records become GuardianItem rows appended to
 * the adapter. The loading flag and totalCount decide whether another request may start, and
 * finishLoading hides whichever indicator was shown.
 */
package com.app.user.guardin.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.hostcheck.AppHelper
import app.api.UserSession
import app.guard.GuardFansInfo
import app.guard.GuardInfos
import app.guard.GuardRankApi
import app.http.request.ResultCallback
import base.app.support.list.addScollBottomListener
import base.app.support.list.listAdapter
import com.app.kotlin.listadatper.HeaderAndFooterAdapter
import com.app.live.R
import com.app.user.fra.BaseFra
import com.app.user.view.RoundImageView

class GuardianFragment : BaseFra() {

    data class GuardianItem(
            val url: String, val name: String,
            val wornBadge: String, val date: String,
            val coin: Int, val isSuper: Boolean,
            var stealth: Boolean
    )

    /**
     * Binds one row. A stealth item replaces the avatar and name with the stealth icon and string,
     * but the badge, date, coin count and mark still come from the item. An empty url sets the
     * default icon instead of loading an image.
     */
    private val adapter by listAdapter<GuardianItem>(R.layout.item_guardian) { item ->
        if (item.stealth) {
            containerView.findViewById<RoundImageView>(R.id.headIcon).setImageResource(R.drawable.ic_guard_stealth)
            containerView.findViewById<TextView>(R.id.textName).text = getString(R.string.guard_has_stealth)
        } else {
            if (item.url.isEmpty()) {
                containerView.findViewById<RoundImageView>(R.id.headIcon).setImageResource(com.ralviria.recordlib.R.drawable.default_icon)
            } else {
                containerView.findViewById<RoundImageView>(R.id.headIcon).loadImageSized(item.url, com.ralviria.recordlib.R.drawable.default_icon)
            }
            containerView.findViewById<TextView>(R.id.textName).text = item.name
        }
        containerView.findViewById<RoundImageView>(R.id.headIcon).setVirefiedImg(item.wornBadge)
        containerView.findViewById<TextView>(R.id.textDate).text = item.date
        containerView.findViewById<TextView>(R.id.textCoin).text = item.coin.toString()
        if (item.isSuper) {
            containerView.findViewById<ImageView>(R.id.imgMark).setImageResource(R.drawable.ic_guard_super)
        } else {
            containerView.findViewById<ImageView>(R.id.imgMark).setImageResource(R.drawable.guardian_msg_icon)
        }
    }

    /**
     * Number of the last page requested. It starts at 0, so the first call asks for page 1.
     */
    private var pageIndex:Int = 0
    private var loading:Boolean = false
    private lateinit var footer: View
    /**
     * Item total reported by the server. Until the first response it is Int.MAX_VALUE, so the
     * itemCount check cannot block the first load.
     */
    private var totalCount = Int.MAX_VALUE

    /**
     * Hides the indicator that loadNextPage showed: the full loading view for page 1, or the
     * footer for later pages. It has no effect when no load is in progress.
     */
    private fun finishLoading() {
        if (loading) {
            if (pageIndex == 1) {
                cancelLoading()
            } else {
                footer.visibility = View.GONE
            }
            loading = false
        }
    }

    /**
     * Skips the call while a request is running or once the adapter holds totalCount items. For
     * example, with totalFans 45, pages 1 to 3 add 20, 20 and 5 rows, and itemCount 45 stops any
     * further request.
     */
    fun loadNextPage() {
        if (loading) {
            return
        } else if (adapter.itemCount >= totalCount) {
            return
        }

        pageIndex++
        // first page shows the full loading view, later pages the list footer
        if (!loading) {
            if (pageIndex == 1) {
                showLoading()
            } else {
                footer.visibility = View.VISIBLE
            }
            loading = true
        }

        GuardRankApi.fetchRankList(UserSession.instance.userId, pageIndex, 20, object : ResultCallback<GuardInfos> {
            override fun onSuccess(result: GuardInfos) {
                // The callback touches views and resources only while the fragment is still added.
                if (isAdded) {
                    finishLoading()
                    totalCount = result.totalFans
                    requireView().findViewById<TextView>(R.id.textGuarded).text = getString(R.string.guard_guardian, totalCount)
                    // A total of zero shows the empty layout and hides the list. Any other total
                    // shows the list and appends this page's rows.
                    if (totalCount == 0) {
                        requireView().findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.guardLayout).visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.guardLayout).visibility = View.VISIBLE
                        showGuardians(result.fansInfos)
                    }
                }
            }

            override fun onError(error: Int) {
                if (isAdded) {
                    finishLoading()
                    // Rolls back the increment so the next bottom-of-list trigger requests the
                    // same page again.
                    pageIndex--
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guardian, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header shows zero until the first response supplies the real total.
        view.findViewById<TextView>(R.id.textGuarded).text = getString(R.string.guard_guardian, 0)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = HeaderAndFooterAdapter(adapter)
        view.findViewById<RecyclerView>(R.id.recyclerView).addScollBottomListener {
            loadNextPage()
        }

        // footer is lateinit and is read for every page after the first. It is created hidden
        // here, before the first loadNextPage call below.
        footer = View.inflate(activity, R.layout.item_loading, null)
        footer.visibility = View.GONE
        AppHelper.addFooterView(view.findViewById<RecyclerView>(R.id.recyclerView), footer)

        loadNextPage()
    }

    private fun showGuardians(list: List<GuardFansInfo>) {
        // An empty page adds no rows and skips the adapter refresh.
        if (list.isEmpty()) {
            return
        }

        val rooms = ArrayList<GuardianItem>(list.size)
        list.mapTo(rooms) {
            // 86400 seconds per day
            GuardianItem(it.avatar, it.name, it.wornBadge, getString(R.string.guard_time, it.leftTime / 86400), it.contribution, it.isSuper, it.stealth)
        }
        // Rows are appended rather than replaced, so pages build up in request order and itemCount
        // grows toward totalCount.
        adapter.addItems(rooms)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
