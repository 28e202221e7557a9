/*
 * Loads a paged list of guard entries from the server, 20 per request, and shows each one as a row
 * with an avatar, a name, days left and badges. Each row can start a renewal purchase, an unrenew
 * confirmation or a stealth toggle. The loading flag and page counter are shared by loadPage, its
 * callback and hideLoadingFooter. The first page uses the full-screen loader and later pages use
 * the list footer. The public methods updateItemFlags, updateStealth and requestUnrenew are not
 * called in this class; they let other objects patch rows in place or send requests for this
 * fragment.
 */
package com.app.user.guardin.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.hostcheck.AppHelper
import app.pager.ResultDialog
import app.http.request.JsonRequest
import app.http.request.ResultCallback
import app.list.scroll.ScrollPagingListener
import base.app.support.list.listAdapter
import app.api.UserSession
import app.guard.GuardFansInfo
import app.guard.GuardInfos
import app.guard.GuardInfosParser
import app.guard.GuardStatusCheck
import app.guard.UnRenewDataParser
import app.guard.ui.ConditionalInvokeCallback
import app.guard.ui.PurchaseListener
import app.guard.ui.RenewCallback
import app.guard.ui.UnrenewDialogConfigurator
import app.util.ToastUtils
import app.log2.CommonStrings
import com.app.kotlin.listadatper.HeaderAndFooterAdapter
import com.app.kotlin.listadatper.InflateListAdapter
import com.app.live.R
import com.app.notification.NotiShowConfig
import com.app.user.fra.BaseFra
import com.app.user.view.RoundImageView

class GuardedFragment : BaseFra() {

    /**
     * Blocks overlapping loads. It is set before a request is sent and cleared only in
     * hideLoadingFooter.
     */
    private var loading = false
    /**
     * The 1-based number of the last requested page. A reset sets it to 1, and each
     * scroll-triggered load increments it.
     */
    private var page = 0
    private lateinit var footer: View
    /**
     * Starts at Int.MAX_VALUE so the paging check never stops a load before the first response.
     * After that it holds result.totalFans.
     */
    private var totalCount = Int.MAX_VALUE

    /**
     * Binds one row. Rows are recycled, so every branch sets both visibility and images, and the
     * click listeners are reassigned on each bind to capture the current item.
     */
    private val adapter: InflateListAdapter<GuardedItem> by listAdapter<GuardedItem>(R.layout.item_guarded) { item ->
        if (item.url.isEmpty()) {
            itemView.findViewById<RoundImageView>(R.id.headIcon).setImageResource(R.drawable.default_icon)
        } else {
            itemView.findViewById<RoundImageView>(R.id.headIcon).loadImageSized(item.url, R.drawable.default_icon)
        }
        itemView.findViewById<RoundImageView>(R.id.headIcon).setVirefiedImg(item.wornBadge)
        itemView.findViewById<TextView>(R.id.textName).text = item.name
        itemView.findViewById<TextView>(R.id.textDate).text = item.date
        // Renew shows only when buying is allowed and renewal is not already on. Unrenew shows
        // whenever renew is true, so at most one of the two is visible.
        itemView.findViewById<TextView>(R.id.renew).isVisible = item.showBuy && !item.renew
        itemView.findViewById<TextView>(R.id.unrenew).isVisible = item.renew
        // Only super entries get the stealth toggle. Its icon reflects the current stealth flag.
        if (item.isSuper) {
            itemView.findViewById<ImageView>(R.id.imgStealth).isVisible = true
            if (item.stealth) {
                itemView.findViewById<ImageView>(R.id.imgStealth).setImageResource(R.drawable.ic_stealth)
            } else {
                itemView.findViewById<ImageView>(R.id.imgStealth).setImageResource(R.drawable.ic_stealth_disable)
            }
            itemView.findViewById<ImageView>(R.id.imgMark).setImageResource(R.drawable.ic_guard_super)
        } else {
            itemView.findViewById<ImageView>(R.id.imgStealth).isVisible = false
            itemView.findViewById<ImageView>(R.id.imgMark).setImageResource(R.drawable.guardian_msg_icon)
        }

        itemView.findViewById<TextView>(R.id.renew).setOnClickListener {
            showNotification(item.uid, item.name)
        }
        itemView.findViewById<TextView>(R.id.unrenew).setOnClickListener {
            showUnrenewDialog(item.uid)
        }
        itemView.findViewById<ImageView>(R.id.imgStealth).setOnClickListener {
            // Passes the current stealth value so requestStealth can ask for the opposite.
            requestStealth(item.uid, item.name, item.stealth)
        }
    }

    /**
     * renew, showBuy and stealth are vars because updateItemFlags and updateStealth change them in
     * place instead of rebuilding the list.
     */
    data class GuardedItem(
        val uid: String,
        val url: String,
        val wornBadge: String,
        val name: String,
        val date: String,
        var renew: Boolean,
        var showBuy: Boolean,
        val isSuper: Boolean,
        var stealth: Boolean
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_guarded, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header shows 0 until the first response sets the real total.
        view.findViewById<TextView>(R.id.textGuarded).text = getString(R.string.guard_guarded, 0)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = HeaderAndFooterAdapter(adapter)
        // Scroll paging calls loadPage without reset, so it only advances while more items remain.
        view.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(ScrollPagingListener { loadPage() })
        footer = View.inflate(activity, R.layout.item_loading, null)
        footer.isVisible = false
        AppHelper.addFooterView(view.findViewById<RecyclerView>(R.id.recyclerView), footer)
        loadPage(reset = true)
    }

    /**
     * A reset always goes back to page 1. Otherwise it advances only while fewer items are shown
     * than the server total. For example, with 20 rows and a total of 45, page becomes 2; once 45
     * rows are shown, the call returns.
     */
    fun loadPage(reset: Boolean = false) {
        if (loading) {
            return
        }
        if (reset) {
            page = 1
        } else {
            if (adapter.itemCount < totalCount) {
                page++
            } else {
                return
            }
        }
        if (loading.not()) {
            // hideLoadingFooter later picks which indicator to hide by checking page == 1 the same
            // way.
            if (page == 1) {
                showLoading()
            } else {
                footer.isVisible = true
            }
            loading = true
        }

        // Captures the page number so the error handler can tell whether page has moved on since
        // this request started.
        val requestPage = page
        val callback = object : ResultCallback<GuardInfos> {
            override fun onSuccess(result: GuardInfos) {
                // Results that arrive after the fragment is detached are ignored.
                if (isAdded.not()) {
                    return
                }
                hideLoadingFooter()
                totalCount = result.totalFans
                view?.findViewById<TextView>(R.id.textGuarded)!!.text =
                    getString(R.string.guard_guarded, totalCount)
                // A total of zero swaps in the empty layout. Otherwise the guard layout is shown
                // and rows are added.
                if (totalCount == 0) {
                    view?.findViewById<LinearLayout>(R.id.emptyLayout)!!.isVisible = true
                    view?.findViewById<LinearLayout>(R.id.guardLayout)!!.isVisible = false
                } else {
                    view?.findViewById<LinearLayout>(R.id.guardLayout)!!.isVisible = true
                    // A reset replaces all rows; later pages are appended.
                    appendItems(result.fansInfos, if (reset) true else false)
                }
            }

            override fun onError(errorStatus: Int) {
                if (isAdded.not()) {
                    return
                }
                hideLoadingFooter()
                // Rolls page back so the next scroll retries the failed page. For example, if page
                // 3 fails, page becomes 2 and the next scroll asks for 3 again. Resets and pages
                // that have already changed are left alone.
                if (!reset && page == requestPage) {
                    page--
                }
            }
        }
        JsonRequest.FACTORY.execute(
            CommonStrings.buildUrl(StringBuilder(), "/newGuard/guardingList"),
            GuardInfosParser,
            callback,
            "page" to requestPage.toString(),
            "count" to 20.toString()
        )
    }

    /**
     * Runs before page is rolled back on error, so it hides the same indicator that loadPage
     * showed.
     */
    private fun hideLoadingFooter() {
        if (loading) {
            if (page == 1) {
                cancelLoading()
            } else {
                footer.isVisible = false
            }
            loading = false
        }
    }

    /**
     * An empty list returns without touching the adapter, so the rows already shown stay as they
     * are.
     */
    private fun appendItems(list: List<GuardFansInfo>, replace: Boolean) {
        if (list.isEmpty()) {
            return
        }
        // leftTime is divided by 86400 with integer division, giving whole days. For example,
        // 200000 seconds shows as 2.
        val items = list.map {
            GuardedItem(
                it.userId,
                it.avatar,
                it.wornBadge,
                it.name,
                getString(R.string.guard_time, it.leftTime / (24 * 3600)),
                it.renew,
                it.showBuy,
                it.isSuper,
                it.stealth
            )
        }
        if (replace) {
            adapter.setItems(items)
        } else {
            adapter.addItems(items)
        }
        // The whole list is refreshed after both a replace and an append.
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens the guard purchase flow for the row's user. The PurchaseListener it receives is built
     * from this fragment and that uid.
     */
    private fun showNotification(turid: String, name: String) {
        NotiShowConfig.purchaseGuard(
            activity,
            turid,
            name,
            "",
            4,
            PurchaseListener(this, turid)
        )
    }

    /**
     * No dialog is shown when the fragment has no context.
     */
    private fun showUnrenewDialog(turid: String) {
        val config = UnrenewDialogConfigurator(this, turid)
        context?.let { ResultDialog.show(it, R.layout.dialog_renew_confirm, config) }
    }

    /**
     * Shows the loader, then posts the unrenew request for turid. The response goes to a
     * ConditionalInvokeCallback built from this fragment and turid.
     */
    fun requestUnrenew(turid: String) {
        showLoading()
        JsonRequest.FACTORY.execute(
            CommonStrings.buildUrl(StringBuilder(), "/newGuard/unRenew"),
            UnRenewDataParser,
            ConditionalInvokeCallback(this, turid),
            "userID" to turid
        )
    }

    // Sets the renew and showBuy flags of the item with the given uid and refreshes the list.
    fun updateItemFlags(tuid: String, renew: Boolean, showBuy: Boolean) {
        // Only the first row with a matching uid changes. If none matches, nothing changes, but
        // the list is still refreshed.
        adapter.items.firstOrNull { it.uid == tuid }?.renew = renew
        adapter.items.firstOrNull { it.uid == tuid }?.showBuy = showBuy
        adapter.notifyDataSetChanged()
    }

    private fun requestStealth(turid: String, name: String, oldStatus: Boolean) {
        showLoading()
        // Sends the inverted flag as "1" or "0"; for example, an old status of true sends "0".
        // tuid is the session user's id and userID is the row's user.
        val newStatus = !oldStatus
        // The callback gets the old status, not the new one.
        val callback = RenewCallback(this, turid, name, oldStatus)
        JsonRequest.FACTORY.execute(
            CommonStrings.buildUrl(StringBuilder(), "/newGuard/stealth"),
            GuardStatusCheck,
            callback,
            "tuid" to UserSession.instance.getUserId(),
            "userID" to turid,
            "status" to if (newStatus) "1" else "0"
        )
    }

    /**
     * Picks the enabled or disabled toast text from the new flag, then updates the first matching
     * row and refreshes the list.
     */
    fun updateStealth(turid: String, nickName: String, stealth: Boolean) {
        if (stealth) {
            showToast2(getString(R.string.guard_stealth_toast, nickName))
        } else {
            showToast2(getString(R.string.guard_stealth_disable_toast, nickName))
        }
        adapter.items.firstOrNull { it.uid == turid }?.stealth = stealth
        adapter.notifyDataSetChanged()
    }

    fun showToast2(text: String) {
        // Shows nothing when the fragment is detached.
        if (this.isAdded.not()) {
            return
        }
        ToastUtils.showToast(activity, text, 0)
    }

    /**
     * Adds nothing to the base class. The lateinit footer is inflated again on the next
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
