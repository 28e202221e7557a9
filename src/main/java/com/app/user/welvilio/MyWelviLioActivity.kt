/*
 * Shows the user's fan clubs, the user's own group and the groups they joined, each part under a
 * header string, in one pull-to-refresh list. loadFans sends two requests at once; their callbacks
 * fill separate lists under the shared lock, and onLoadStepDone merges them into fansData once
 * both have answered. Pulling up fetches further pages of joined groups straight into fansData.
 * Every load ends with a message to mHandler, which on the main thread stops the refresh, clears
 * the loading flag and, when asked, hands fansData to the adapter. A one-second timer counts down
 * joined groups, and renewing a group goes through a confirm dialog and a join request.
 */
package com.app.user.welvilio

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ListView
import android.widget.Toast
import app.market.home.HttpResultCallback
import app.activity.reward.CountdownTimer
import app.api.UserSession
import app.welvilio.InfoResultHandler
import app.welvilio.JoinResultHandler
import app.welvilio.ListRefreshRunnable
import app.welvilio.ListResultHandler
import app.welvilio.MyWelviLioRetryRunnable
import app.fans.model.WelviLioInfo
import com.app.user.fansgroup.WelviLioAdapter
import app.fans.model.WelviLioInfoRequest
import app.fans.model.JoinWelviLioRequest
import app.fans.model.MineJoinListRequest
import app.util.ToastUtils
import com.app.BloodEyeApplication
import com.app.common.http.HttpManager
import com.app.live.activity.BaseActivity
import com.app.user.dialog.BaseChangeableDialog
import com.app.user.dialog.NormalChangeableDialog
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.joyinme.cheezlive.R
import com.handmark.pulltorefresh.library.PullToRefreshListView
import java.text.SimpleDateFormat

class MyWelviLioActivity : BaseActivity(), WelviLioAdapter.RenewListener, View.OnClickListener {
    private val activity_top_back by lazy { findViewById<View>(R.id.activity_top_back)!! }
    private val recycler_view by lazy { findViewById<PullToRefreshListView>(R.id.recycler_view)!! }

    /**
     * A page holding fewer than pageSize items is taken as the last one (see setHasMore).
     */
    val pageSize = 15
    var hasMore: Boolean = true
    var adapter: WelviLioAdapter? = null

    var loadCount: Int = 0
    var page: Int = 1
    /**
     * Set while any load is in flight; both loadFans and pull-up refuse to start another load
     * until mHandler clears it.
     */
    var loading: Boolean = false
    /**
     * The list the adapter is given: the own-group header and group from myGroupData, then
     * joinedData, then any further pages added by pull-up.
     */
    val fansData: ArrayList<Any> = ArrayList()
    val myGroupData: ArrayList<Any> = ArrayList()
    val joinedData: ArrayList<Any> = ArrayList()

    /**
     * Created without a looper argument on the activity's thread, so messages sent from request
     * callbacks are handled on the main thread, where the list may be touched.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Every sender uses what = 1, which equals msgLoadDone; arg1 = 2 ends the load without
            // changing the list.
            if (msg.what == msgLoadDone) {
                recycler_view.onRefreshComplete()
                dismissTip()
                loading = false
                // arg1 == 1 means there is fresh data to show
                if (msg.arg1 == 1) {
                    adapter?.setItemsClear(fansData)
                }
            }
        }
    }

    companion object {
        /**
         * Shared by all instances; it serialises the request callbacks that touch page, hasMore
         * and the three data lists.
         */
        val lock = Object()
        val dateFormat = SimpleDateFormat("MM-dd-yyyy")
        val msgLoadDone = 1
    }

    override fun onClick(view: View?) {
        view ?: return

        when (view.id) {
            R.id.activity_top_back -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_welvilio_activity)

        activity_top_back.setOnClickListener(this)

        adapter = WelviLioAdapter(this)
        adapter?.setRenewListener(this)
        recycler_view.setAdapter(adapter)
        recycler_view.setMode(PullToRefreshBase.Mode.BOTH)
        recycler_view.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // A pull-up during a load does nothing; once hasMore is false, ListRefreshRunnable
                // is posted after 200 ms instead of sending a request.
                if (loading || !hasMore) {
                    if (!hasMore) {
                        mHandler.postDelayed(ListRefreshRunnable(this@MyWelviLioActivity), 200L)
                    }
                } else {
                    loading = true
                    // page goes up before the request, e.g. from 1 to 2, so the request asks for
                    // the next page.
                    page++
                    val s = "continue query more fans, page=" + page + ", count per page=" + pageSize
                    val callback = object : HttpResultCallback<List<WelviLioInfo>> {

                        override fun onSuccess(ds: List<WelviLioInfo>?) {
                            synchronized(lock) {
                                if (ds != null && !ds.isEmpty()) {
                                    fansData.addAll(ds)
                                    val s = "continue query fans success, data=" + fansData.size
                                }

                                setHasMore(ds)

                                val message = mHandler.obtainMessage()
                                message.what = 1
                                message.arg1 = 1
                                mHandler.sendMessage(message)
                            }
                        }

                        override fun onError(code: Int, error: String) {
                            synchronized(lock) {
                                // Steps page back so the next pull-up asks for the same page
                                // again: page 2 fails, drops to 1, and the next pull-up asks for 2
                                // once more.
                                page--
                                ToastUtils.showToast(this@MyWelviLioActivity, error, Toast.LENGTH_SHORT)

                                val message = mHandler.obtainMessage()
                                message.what = 1
                                message.arg1 = 2
                                mHandler.sendMessage(message)
                            }
                        }
                    }
                    val request = MineJoinListRequest(page, pageSize, ListResultHandler(callback))
                    HttpManager.getInstance().send(request)
                }
            }

            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                loadFans()
            }

        })

        // The countdown below starts without waiting for this load and skips ticks while the
        // adapter has no items.
        loadFans()

        // Ticks every second: keeps headers and the user's own group, drops joined groups whose time ran out
        countdownTimer = object : CountdownTimer(1000) {
            override fun onTick(mills: Long) {
                val items = adapter?.items
                if (items != null && !items.isEmpty()) {
                    val list = ArrayList<Any>()
                    for (o in items) {
                        var add = false
                        if (o is String) {
                            add = true
                        } else if (o is WelviLioInfo) {
                            if (o.userId == UserSession.getInstance().userId) {
                                add = true
                            } else {
                                // leftTime is lowered on the item object itself; an item at 1
                                // becomes 0 and is dropped on this tick.
                                o.leftTime--
                                add = o.leftTime > 0L
                            }
                        }

                        if (add) {
                            list.add(o)
                        }
                    }
                    // Only the adapter gets the filtered list; fansData keeps its entries.
                    adapter?.setItemsClear(list)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        countdownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer here ends the per-second ticks that would otherwise keep rebuilding
        // the adapter's items.
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /**
     * Called under lock by each of the two loadFans callbacks, on success or error; loadCount
     * counts them, so the merge runs only on the second call.
     */
    fun onLoadStepDone() {
        loadCount++
        if (loadCount != 2) {
            return
        }

        // The own-group success always adds its header, so both lists are empty only when that
        // request failed and the joined list came back null, empty or failed; the list on screen
        // then stays as it was.
        if (myGroupData.isEmpty() && joinedData.isEmpty()) {
            val message = mHandler.obtainMessage()
            message.what = 1
            message.arg1 = 2
            mHandler.sendMessage(message)
        } else {
            // Example: own-group request returns a group and the joined list fails, so fansData
            // becomes [own header, group].
            fansData.clear()
            fansData.addAll(myGroupData)
            fansData.addAll(joinedData)

            val message = mHandler.obtainMessage()
            message.what = 1
            message.arg1 = 1
            mHandler.sendMessage(message)
        }
    }

    var countdownTimer: CountdownTimer? = null

    /**
     * Resets paging to page 1, clears both part lists and sends the two first-page requests, whose
     * callbacks may run in either order.
     */
    fun loadFans() {
        // A pull-down during a load only dismisses the tip; the running load's message still ends
        // the refresh.
        if (loading) {
            mHandler.post(object : Runnable {
                override fun run() {
                    dismissTip()
                }
            })

            return
        }

        hasMore = true
        loading = true
        myGroupData.clear()
        joinedData.clear()

        loadCount = 0
        page = 1

        val currentUserId = UserSession.getInstance().userId

        run {
            val callback = object : HttpResultCallback<WelviLioInfo> {
                override fun onError(code: Int, error: String) {
                    synchronized(lock) {
                        onLoadStepDone()
                    }
                }

                override fun onSuccess(result: WelviLioInfo?) {
                    synchronized(lock) {
                        // The header is added even when result is null, so any successful answer
                        // makes myGroupData non-empty.
                        myGroupData.add(resources.getString(R.string.welvilio_category_my_welvilio))
                        if (result != null) {
                            myGroupData.add(result!!)
                        }

                        onLoadStepDone()
                    }
                }
            }
            val request = WelviLioInfoRequest(currentUserId, 1, 3, InfoResultHandler(callback))
            HttpManager.getInstance().send(request)
        }

        run {
            val s = "first query more fans, page=" + page + ", count per page=" + pageSize
            val callback = object : HttpResultCallback<List<WelviLioInfo>> {

                override fun onSuccess(ds: List<WelviLioInfo>?) {
                    synchronized(lock) {
                        // A null or empty first page adds no header, so no joined section shows.
                        if (ds != null && !ds.isEmpty()) {
                            joinedData.add(resources.getString(R.string.welvilio_category_joined_welvilio))
                            joinedData.addAll(ds)
                            val s = "first query fans success, data=" + ds.size
                        }

                        setHasMore(ds)

                        onLoadStepDone()
                    }
                }

                override fun onError(code: Int, error: String) {
                    synchronized(lock) {
                        // With page at 0, the next pull-up's page++ asks for page 1.
                        page = 0

                        onLoadStepDone()
                    }
                }
            }
            val request = MineJoinListRequest(page, pageSize, ListResultHandler(callback))
            HttpManager.getInstance().send(request)
        }
    }

    fun setHasMore(ds: List<WelviLioInfo>?) {
        // With pageSize 15: 15 items give true, 14 items or null give false.
        hasMore = ds != null && ds.size >= pageSize
    }

    /**
     * Renewal asks for confirmation first; only the dialog's OK button calls joinWelviLio with the
     * row's data.
     */
    override fun onRenew(v: View, data: WelviLioInfo) {
        val config = BaseChangeableDialog.DialogConfig()
        config.title2Res = R.string.welvilio_deposit_dialog_title
        config.contentRes = R.string.welvilio_deposit_dialog_content
        val okListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                joinWelviLio(data)
            }
        }
        config.okRes = R.string.button_confirm
        config.okListener = okListener

        val dialog = NormalChangeableDialog.create(this@MyWelviLioActivity, config, BaseChangeableDialog.ViewType.WHITE)
        dialog.show()
    }

    fun joinWelviLio(itemData: WelviLioInfo) {
        showLoadingMessage()

        // The group to join is identified by the item's userId.
        val groupId = itemData.userId
        val joinCallback = object : HttpResultCallback<JoinWelviLioRequest.JoinWelviLioResult> {
            override fun onError(code: Int, error: String) {
                // Runs on the main thread; nothing is shown once the activity is destroyed, and
                // the toast uses the application instance rather than this activity.
                mHandler.post {
                    if (isActivityDestroyed()) {
                        return@post
                    }
                    ToastUtils.showToast(BloodEyeApplication.instance, error, Toast.LENGTH_SHORT)
                    dismissTip()
                }
            }

            override fun onSuccess(result: JoinWelviLioRequest.JoinWelviLioResult?) {
                mHandler.post(MyWelviLioRetryRunnable(this@MyWelviLioActivity))
            }
        }
        val joinRequest = JoinWelviLioRequest(groupId, null, JoinResultHandler(joinCallback))
        HttpManager.getInstance().send(joinRequest)
    }

}
