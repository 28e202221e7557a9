/*
 * Decides when to re-check a fixed set of service hosts and swaps in working replacement hosts
 * when the current ones fail. Checks start in one of three ways: on startup, on a connectivity
 * change, or after too many failed HTTP results for a watched host. In each case the manager
 * fetches a check plan and runs it on a background thread, which tests each host against its
 * candidates and stores any replacement in HostMappingCache. The `replacedHosts` set mirrors those
 * mappings so URLs can be rewritten without a cache lookup. A small state machine in
 * ToastController drives an optional on-screen toast that reports progress and the final result.
 */
package com.app.http.check

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.hostcheck.HostCheckHolder
import app.hostcheck.HostCheckPlan
import app.hostcheck.HostCheckConfig
import app.hostcheck.HostChecker
import app.hostcheck.HostEntry
import app.hostcheck.HostUrls
import app.hostcheck.HostMappingCache
import app.hostcheck.ManagerCheckListCallback
import app.hostcheck.ManagerRefreshTask
import app.hostcheck.AppHelper
import app.image.AppUtils
import app.util.ThreadHandlers
import app.util.FlagStore
import app.util.PriorityThread
import com.ralviria.recordlib.service.util.NetworkMonitor
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

/**
 * A process-wide singleton. Its init blocks run in declaration order, so `replacedHosts` is filled
 * from the cache before the HTTP result listener is registered.
 */
object HostCheckManager {

    /**
     * Main-thread handler. It runs the backup fetch timer, the toast timers, the toast state
     * callbacks and the refresh task.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Original hosts whose cached mapping differs from themselves. It is a copy-on-write set
     * because URL rewriting reads it while check threads add to it and remove from it.
     */
    @JvmField
    val replacedHosts : MutableSet<String> = CopyOnWriteArraySet()
    /**
     * Set once a toast has been put on screen. After that, `setupToast` does nothing.
     */
    val toastShowing = AtomicBoolean(false)
    private val toastState = ToastController()

    /**
     * Starts with every known host whose cached replacement is not the host itself, so rewriting
     * works from the first request.
     */
    init{
        HostUrls.HOSTS.forEach {
            if (it != HostMappingCache.getReplacedHost(it)) {
                replacedHosts.add(it)
                log("has replace: $it")
            }
        }
    }

    /**
     * Builds a JSON object that maps each host to its current target. For example, with ["a","b"]
     * where "a" maps to "x", it returns {"a":"x","b":"b"}. Hosts are inserted without escaping,
     * and an empty list gives {}.
     */
    @JvmStatic
    fun toJsonHosts(hosts: List<String>): String {
        val b = StringBuilder()
        b.append("{")
        hosts.forEachIndexed { i, host ->
            if (replacedHosts.contains(host)) {
                val replacedHost = HostMappingCache.getReplacedHost(host)
                b.append("\"$host\":\"$replacedHost\"")
            } else {
                b.append("\"$host\":\"$host\"")
            }
            // Adds a comma after every entry except the last.
            if (i != hosts.size - 1) {
                b.append(",")
            }
        }
        b.append("}")
        return b.toString()
    }


    /**
     * Returns null for null input and the same string when it is empty or when nothing is
     * replaced. Otherwise it rewrites the URL with the first replaced host, in set order, that
     * appears in it.
     */
    @JvmStatic
    fun replaceHostInUrl(url: String?): String? {

        if (url == null) return null

        if (url.isEmpty()) return url

        if (replacedHosts.isEmpty()) return url

        var result: String = url
        // Plain substring matching: a host that appears anywhere in the URL, even inside a longer
        // host name, counts as a match.
        for (host: String in replacedHosts) {
            if (result.contains(host)) {
                log("replace url: $result host: $host")
                // `String.replace` swaps every occurrence of the matched host. The loop then
                // stops, so at most one replaced host is applied per URL.
                result = result.replace(host, HostMappingCache.getReplacedHost(host))
                break
            }
        }

        return result
    }

    /**
     * Passes each HTTP outcome from HostCheckHolder to the async failure counter. Results with a
     * null URL are ignored.
     */
    init{
        HostCheckHolder.INSTANCE.listener = object : HostCheckHolder.Listener {
            override fun onResult(host: URL?, ok: Boolean?) {
                if (host != null) {
                    markHttpResultAsync(host, ok!!)
                }
            }
        }
    }


    val checkUrl = HostUrls.getFeatureMixQaUrl() + "/dns/v2/index"

    /**
     * True while `runCheck` owns a check. It prevents overlapping checks and lets the delayed
     * toast timers tell whether a check is still running.
     */
    private val checking: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set after a check finishes on Wi-Fi, so later Wi-Fi connectivity events do not start another
     * check.
     */
    @JvmField
    var wifiChecked = false

    @JvmField
    var mobileChecked = false

    /**
     * The first connectivity event only clears this flag and starts no check.
     */
    private var firstConnectivityEvent = true


    /**
     * Entry point for startup. It goes on only when the interval has elapsed and the device
     * reports a connection.
     */
    fun startCheck(){

        AppHelper.hostLog("host-check", "HostCheckManager start")

        if (!needCheck()) {
            return
        }

        val context = AppHelper.getHostContext()

        if (!AppUtils.isNetworkConnected()) {
            return
        }

        startBackgroundCheck()
    }

    /**
     * The interval is in minutes and defaults to 1 when there is no host. A value of -9 also wipes
     * all cached mappings, and any negative value disables checking. For example, with an interval
     * of 30 and a last check 20 minutes ago, 1,200,000 ms < 1,800,000 ms, so it returns false.
     */
    fun needCheck(): Boolean {
        val interval: Int = AppHelper.getHost()?.getCheckInterval() ?: 1

        if (interval == -9) {
            // clear replace hosts
            HostMappingCache.clearAll()
            return false
        }
        if (interval < 0) {
            return false
        }

        val lastTime = AppHelper.getHost()?.getLastCheckTime() ?: 0L
        val now = System.currentTimeMillis()

        return now - lastTime >= interval * 60000L
    }

    private var startTime : Long = 0
    private var duration : Long = 0

    // host => [fail count, check count]
    private val failCounts = mutableMapOf<String, IntArray>()

    /**
     * Checks again only for the network type, Wi-Fi or other, that has not yet had a completed
     * check since the process started.
     */
    fun onConnectivityChanged(){
        if (!firstConnectivityEvent) {
            AppHelper.hostLog("host-check","CONNECTIVITY_ACTION!!!")

            if (!needCheck()) {
                return
            }

            var networkInfo = NetworkMonitor.getNetworkInfo()
            if (networkInfo != null && networkInfo.isAvailable) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    if (!wifiChecked) {
                        AppHelper.hostLog("host-check","startHostDataCheckBg for connectivity")

                        // If a check is already running, it sets `recheckPending` instead.
                        // `runCheck` then stops that run after applying its plan and posts
                        // ManagerRefreshTask.
                        if (checking.get()) {
                            recheckPending.set(true)
                        } else {
                            startBackgroundCheck()
                        }
                    }
                } else {

                    if (!mobileChecked) {
                        AppHelper.hostLog("host-check", "startHostDataCheckBg for connectivity")

                        if (checking.get()) {
                            recheckPending.set(true)
                        } else {
                            startBackgroundCheck()
                        }

                    }
                }
            }
        }

        firstConnectivityEvent = false
    }

    /**
     * Cleared only by `runCheck`, together with `checking`, before it posts the refresh task.
     */
    private val recheckPending = AtomicBoolean(false)

    fun log(msg: String) {
        AppHelper.getHost()?.logDebug("host-check", msg)
    }

    /**
     * Counts outcomes only for hosts that exactly equal one of the watched base URLs. The live URL
     * uses threshold 7 and the gateway URL uses threshold 2.
     */
    fun markHttpResult(host: String, success: Boolean) {
        if (!success) {
            val ctx = AppHelper.getHostContext()
            // Failures seen while the device is offline are dropped, so they never count against a
            // host.
            if (!AppUtils.isNetworkConnected()) {
                AppHelper.hostLog("host-check","markHttpResultInner isNetworkAvailable fail")
                return
            }
        }

        val defHosts = arrayOf(HostUrls.getLiveUrl(), HostUrls.getGatewayUrl(), "")

        val thresholds = intArrayOf(7, 2, 2)

        // Each watched host has its own pair of counters in `failCounts`: failures, then total
        // results.
        for (index in defHosts.indices) {
            val check_host = defHosts[index]
            if (host.contentEquals(check_host)) {
                val triggerThreshold = thresholds[index]

                if (!failCounts.containsKey(host)) {
                    failCounts.put(host, IntArray(2))
                }

                var ids = failCounts[host]


                if (ids == null) {
                    ids = IntArray(2)
                }

                var failCount = 0
                if (success) {
                    failCount = ids[0]
                } else {
                    ids[0]++
                    failCount = ids[0]
                }



                ids[1]++
                val checkCount = ids[1]

                // Sets the size of the evaluation window from the threshold and the fail percent
                // (default 70). For the live URL, round(7/70*100) = 10 results. For the gateway,
                // round(2/70*100) = 3.
                val curPercent = Math.round(triggerThreshold.toFloat() / (AppHelper.getHost()?.getHttpFailPercent() ?: 70).toFloat() * 100)

                // When the window is full, a check starts if the failures reach the threshold. For
                // example, 7 failures out of 10 live results starts one.
                if (checkCount >= curPercent) {

                    if (failCount >= triggerThreshold) {

                        AppHelper.hostLog("host-check","markHttpResult: $host fail: $failCount check host!!!")

                        startBackgroundCheck()

                        toastState.onCheckEnd()

                        AppHelper.getHost()?.reportFailDomain(host, failCount, curPercent, 0, "")
                    }

                    // Both counters reset after every full window, whether or not a check was
                    // started.
                    ids[0] = 0
                    ids[1] = 0
                }
            }
        }
    }



    var cachedData: HostCheckPlan? = null

    /**
     * Returns the cached plan right away if one exists. Otherwise it requests the primary check
     * URL. If there is still no cached plan 3 s later, it also requests a backup URL, so `block`
     * may be reached from either request.
     */
    fun fetchCheckList(block: (HostCheckPlan) -> Unit) {

        if (cachedData != null) {

            AppHelper.getHost()?.logDebug("host-check","fetchCheckList: host cache return!")

            cachedData?.let { block(it) }
            return
        }

        AppHelper.getHost()?.isAccountReady()

        val url = AppHelper.getHost()?.getCheckUrl()

        // Throws if no host is available to supply the check URL.
        fetchCheckListFromServer(url!!, true, block)

        handler.postDelayed({
            if (cachedData == null) {
                log("fetchCheckList: start backup url")
                //backup url
                fetchCheckListFromServer("https://config.example/dns/v2/hosts.json", false, block)
            }
        }, 3000)


    }

    /**
     * The request runs through the host, with ManagerCheckListCallback wrapping `block`. `useBk`
     * is true for the primary URL and false for the backup URL.
     */
    private fun fetchCheckListFromServer(url: String, useBk: Boolean, block: (HostCheckPlan) -> Unit) {
        AppHelper.getHost()?.logDebug("host-check", "fetchCheckListFromServer: $url $useBk")

        val startTime = System.currentTimeMillis()
        val callback = ManagerCheckListCallback(block)
        AppHelper.getHost()?.requestCheck(url, callback, useBk)
    }

    /**
     * Applies a fetched plan. Its `retryCount` becomes both the reported version and the check
     * mode that is sent with replacement reports.
     */
    fun applyCheckData(r: HostCheckPlan) {
        AppHelper.getHost()?.logDebug("host-check","checkHostData reset: ${r.priority} version: ${r.retryCount} size: ${r.hosts.size}")

        HostCheckConnectReport.reportVersion = r.retryCount

        HostCheckConfig.checkMode = r.retryCount

        // Priority 0 checks hosts, priority 1 only clears all mappings, and priority 2 first
        // clears mappings when the stored version changed. Other values do nothing.
        when (r.priority) {
            0 -> {
                //数据检测
                checkHosts(r.hosts)
            }
            1 -> {
                //清理host
                HostMappingCache.clearAll()
            }
            // The stored version defaults to 1. On a mismatch, the new version is saved before
            // clearing, so the reset happens once per version change.
            2 -> {
                //设备版本更新-重置域名
                if (HostCheckConnectReport.reportVersion != HostMappingCache.getActivePreference().mmkv.getInt("version", 1)) {
                    HostMappingCache.getActivePreference().edit().putInt("version", HostCheckConnectReport.reportVersion).apply()
                    HostMappingCache.clearAll()
                }
                checkHosts(r.hosts)
            }
        }
    }

    /**
     * Ignores plan entries for hosts outside HostUrls.HOSTS, then checks the rest one after
     * another on the calling thread.
     */
    fun checkHosts(list: List<HostEntry>) {

        AppHelper.hostLog("host-check", "HostCheckManager checkHosts ${list.size}")
        val allowHosts = HostUrls.HOSTS.toSet()

        val filterHostList = list.filter { r -> r.host in allowHosts }

        var allState = true

        // Combines all results with AND. The toast result is shown after the entry at index 1
        // finishes, or after index 0 when only one entry passed the filter.
        val eachHostInfoResult = { index: Int, _: String, result: Boolean ->

            allState = allState && result

            if (index == 1 || (index == 0 && filterHostList.size == 1)) {
                //最后一个检测完毕
                duration = System.currentTimeMillis() - startTime
                toastState.showCheckResult(allState)
            }

        }


        checkEachHost(filterHostList, eachHostInfoResult,
            {origin, now, usePost, checks ->  checkHostAndReplace(origin, now, usePost, checks, { o, c, p -> HostChecker.checkHost(o, c, p, ::log) }, ::log) })

    }

    /**
     * For each entry it builds candidates and asks `checkHostAndReplace` whether a working host
     * exists. An entry with no candidates counts as a success.
     */
    fun checkEachHost(list: List<HostEntry>,
                      eachHostInfoResult: (index: Int, host: String, result: Boolean) -> Unit,
                      checkHostAndReplace: (origin: String, now: String, usePost: Boolean, checks: List<String>) -> Boolean) {

        var index = 0
        for (entry in list) {

            val origin: String = entry.host
            AppHelper.hostLog("host-check", "origin: $origin")
            val replaceHost: String = HostMappingCache.getReplacedHost(origin)

            val checks = mutableListOf<String>()


            // When the host is currently replaced, the original host becomes the first candidate,
            // so the mapping can switch back to it once it works again.
            if (origin != replaceHost) {
                checks.add(origin)
            }

            // Adds the plan's replacement hosts without duplicates. A candidate equal to the
            // current target is still kept.
            val news = entry.replaces.filter { !checks.contains(it) }

            if (news.isNotEmpty()) {
                checks.addAll(news)
            }

            var checkResult = true

            // `checkHostAndReplace` compares the origin, its current target and the candidate list
            // in the background. Only when the target fails does it search for a working
            // candidate.
            if (checks.isNotEmpty()) {
                checkResult = checkHostAndReplace.invoke(origin, replaceHost, entry.usePost, checks)
            } else {
                AppHelper.hostLog("host-check", "$origin checks is empty!!! next host")
            }

            eachHostInfoResult.invoke(index, origin, checkResult)

            index++
        }

    }

    /**
     * Tests the current target on the calling thread while a second thread tests candidates in
     * order. If the target works, it returns true without waiting. If not, it waits for the
     * candidate thread, and when a different working host was found it reports and stores that
     * host as the new mapping.
     */
    fun checkHostAndReplace(orgin: String, now: String, usePost: Boolean, checks: List<String>,
                            checkHost: (origin: String, check: String, usePost: Boolean) -> Boolean,
                            log: (String) -> Unit): Boolean {

        log("checkHostAndReplace orgin:$orgin now: $now  checks: $checks")

        // `result` tells the candidate thread the caller is finished. `usefulHost` stays equal to
        // `now` unless a candidate succeeds.
        val result = AtomicBoolean(false)
        val usefulHost = AtomicReference(now)
        val latch = CountDownLatch(1)

        // the replacement candidates are checked in parallel on a separate thread
        val thread = PriorityThread(Runnable {
            log("new thread($orgin) checkSize: ${checks.size}")
            for (check in checks) {
                val ok = checkHost.invoke(orgin, check, usePost)
                log("new thread($orgin) check: ${check} result: ${ok}")
                // Once the caller has finished, the thread stops after its current test and
                // discards that outcome.
                if (result.get()) {
                    break
                }
                if (ok) {
                    usefulHost.set(check)
                    break
                }
            }
            latch.countDown()
        }, "t_check_host")
        thread.start()

        var ok = checkHost.invoke(orgin, now, usePost)
        log("check now: $now result: ${ok}")
        // The latch is only awaited on this path, so a working target never waits for the
        // candidates.
        if (!ok) {
            log("check start wait!!")
            latch.await()
            log("wait end!!")
            if (usefulHost.get() != now) {
                log("replace!!!! " + "origin:$orgin now:$now usefulHost:${usefulHost.get()}")

                // Sends the report before the cache is written, using the operator pair and check
                // mode from HostCheckConfig.
                val dns = usefulHost.get()
                val subAppId = HostCheckConfig.operator.first
                val traceId = HostCheckConfig.operator.second
                val what = HostCheckConfig.checkMode.toString()
                AppHelper.getHost()?.reportReplaceHost(orgin, now, dns, subAppId, traceId, what)

                //replace
                HostMappingCache.putReplacedHost(orgin, usefulHost.get())

                val key = usefulHost.get()

                // The new host takes the origin's flag if the origin has one, and false otherwise.
                if (FlagStore.flags.containsKey(orgin)) {
                    FlagStore.flags.put(key, FlagStore.flags[orgin]!!)
                } else {
                    FlagStore.flags.put(key, false)
                }

                // When the working candidate is the origin itself, the mapping has been reverted
                // and the origin is removed from `replacedHosts`.
                if (orgin != usefulHost.get()) {
                    replacedHosts.add(orgin)
                } else {
                    replacedHosts.remove(orgin)
                }
                ok = true
            }
        }
        // Set on every path, so a candidate thread that is still running stops after its current
        // test.
        result.set(true)

        return ok
    }

    /**
     * Runs the plan on a new thread. `compareAndSet` lets only one run own the check, and any
     * other caller returns at once.
     */
    fun runCheck(r: HostCheckPlan) {
        thread {
            if (!checking.compareAndSet(false, true)) {
                log("isChecking true return!!")
                return@thread
            }

            try {
                startTime = System.currentTimeMillis()

                toastState.onCheckStart()

                applyCheckData(r)

                // When a connectivity event arrived during the run, it skips saving the check time
                // and the network flags, posts the refresh task, and returns.
                if (recheckPending.get()) {
                    checking.set(false)
                    recheckPending.set(false)

                    getHandler().post(ManagerRefreshTask)

                    return@thread
                }

                val now = System.currentTimeMillis()

                // Saving the time starts the `needCheck` interval again. After that, only the
                // network type that was just checked is marked done.
                AppHelper.getHost()?.saveLastCheckTime(now)


                if (NetworkMonitor.wifiNetwork()) {
                    wifiChecked = true
                } else {
                    mobileChecked = true
                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Also runs on the early return and on exceptions. It clears `checking` and
                // reports the start time together with the last computed duration.
                checking.set(false)
                AppHelper.hostEvent(startTime, duration)
            }
        }
    }

    private fun markHttpResultAsync(host: URL, success: Boolean) {
        ThreadHandlers.postIo(Runnable {
            try {
                val h = host.protocol + "://" + host.host

                markHttpResult(h, success)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }


    /**
     * Returns early while a check is running. `runCheck` still blocks a second run if two calls
     * get past this test.
     */
    fun startBackgroundCheck() {

        if (checking.get()) {
            return
        }

        fetchCheckList { runCheck(it) }
    }


    fun getHandler(): Handler {

        return handler
    }

    /**
     * Adds the toast view inside `layout` and redraws it on every later state change. State 6
     * hides the toast and removes the listener.
     */
    fun setupToast(context: Context, layout: ViewGroup) {
        if (toastShowing.get()) return

        if (AppHelper.getHost()?.isToastEnabled() != true) return

        var show = false

        val showToast = {
            if (!show) {
                log("showToast")
                // The view is inflated once per show. Tapping it opens HostCheckActivity only in
                // the failure state 5.
                LayoutInflater.from(context).inflate(R.layout.layout_host_check_toast, layout, true).setOnClickListener {
                    val st = toastState.getState()
                    if (st == 5) {
                        layout.context?.apply {
                            val to = Intent(layout.context, HostCheckActivity::class.java)
                            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
                            // activity.
                            if (context !is Activity) {
                                to.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            startActivity(to)
                        }
                    }
                }
                layout.visibility = View.VISIBLE
                show = true
            }
            val txtView = layout.findViewById<TextView>(R.id.toastText)
            if (txtView != null) {
                // States without text, 0 and anything above 5, leave the text empty.
                val resId = ToastTextMapper.toastTextRes(toastState.getState())
                txtView.text = if (resId == 0) "" else context.getString(resId)
            }
            toastShowing.set(true)

            var tp = 0
            when (toastState.getState()) {
                // Maps the toast state to the code passed to `showTipToast`. States without a
                // mapping pass 0.
                1 ->  tp = 1
                2 ->  tp = 1
                3 ->  tp = 4
                4 -> tp = 2
                5 -> tp = 3

            }

            AppHelper.getHost()?.showTipToast(tp)

        }
        // Also clears `onStateChanged`, so later state changes do nothing until `setupToast` runs
        // again.
        val hideToast = {
            log("hideToast")
            layout.removeAllViews()
            layout.visibility = View.GONE
            toastState.onStateChanged = null
        }
        // States 0 (idle) and 6 (done) keep the layout hidden. Any other state shows it at once.
        if (toastState.getState() == 0 || toastState.getState() == 6) {
            layout.visibility = View.GONE
        } else {
            showToast()
        }
        // The callback runs on the main handler, posted from `setToastState`.
        toastState.onStateChanged = { _, v ->
            if (v == 6) {
                if (show) {
                    hideToast()
                }
                show = false
            } else {
                showToast()
            }
        }
    }

    /**
     * Holds the toast state, from 0 to 6, and tells the listener about each change on the main
     * thread.
     */
    class ToastController {
        private val state = AtomicInteger(0)
        /**
         * Receives the old and new state. Changes are ignored while it is null.
         */
        var onStateChanged: ((Int, Int) -> Unit)? = null

        /**
         * The state can only move forward. From 0 it accepts only 1, 2 or 6, and from 3, 4 or 5 it
         * accepts only 6. For example, going from 4 to 5 is ignored, and going from 2 to 4 is
         * accepted.
         */
        fun setToastState(newState: Int) {
            val oldState = state.get()
            HostCheckManager.log("setToastState: $oldState $newState")
            if (newState < oldState) {
                return
            }
            if (oldState == 0 && newState != 1 && newState != 2 && newState != 6) {
                return
            }
            if (oldState == 4 || oldState == 5 || oldState == 3) {
                if (newState == 6) {
                    state.set(newState)
                    HostCheckManager.getHandler().post { onStateChanged?.invoke(oldState, newState) }
                    return
                }
                return
            }
            state.set(newState)
            HostCheckManager.getHandler().post { onStateChanged?.invoke(oldState, newState) }
        }

        /**
         * Both timers check `checking` when they fire, so a check that ends quickly never shows
         * these states.
         */
        fun onCheckStart() {
            HostCheckManager.log("toast: onCheckStart")
            HostCheckManager.getHandler().postDelayed({
                if (!checking.get()) {
                    return@postDelayed
                }
                HostCheckManager.log("toast: onCheckStart 10s")
                // The 10 s "repairing" state is skipped when the host reports the common option as
                // disabled.
                if (AppHelper.getHost()?.isCommonDisabled() != true) {
                    setToastState(2)
                }
            }, 10_000)
            HostCheckManager.getHandler().postDelayed({
                if (!checking.get()) {
                    return@postDelayed
                }
                HostCheckManager.log("toast: onCheckStart 30s")
                setToastState(3)
                // After the timeout state has been shown for 5 s, the toast closes.
                HostCheckManager.getHandler().postDelayed({
                    setToastState(6)
                }, 5_000)
            }, 30_000)
        }

        /**
         * Called when failures trigger a check. It moves to state 1 only if no check is running at
         * that moment.
         */
        fun onCheckEnd() {
            if (checking.get()) {
                return
            }
            setToastState(1)
        }

        /**
         * Once the timeout state 3 has been reached, the result is not shown. Otherwise state 4
         * (success) or 5 (failure) closes after 5 s.
         */
        fun showCheckResult(success: Boolean) {
            if (state.get() == 3) {
                return
            }
            HostCheckManager.log("toast: onCheckEnd $success")
            setToastState(if (success) 4 else 5)
            HostCheckManager.getHandler().postDelayed({
                setToastState(6)
            }, 5_000)
        }

        fun getState(): Int = state.get()

    }

    private object ToastTextMapper {

        /**
         * States 1 and 2 share the same "under repair" text. Unknown states map to 0, which the
         * caller turns into empty text.
         */
        fun toastTextRes(state: Int): Int {
            when (state) {
                0 -> return 0
                1 -> return R.string.host_check_under_repair
                2 -> return R.string.host_check_under_repair
                3 -> return R.string.host_check_repair_timeout
                4 -> return R.string.host_check_network_stable
                5 -> return R.string.host_check_network_unable
                else -> {
                    return 0
                }
            }
        }
    }
}
