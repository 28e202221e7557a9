/*
 * Runs a host connectivity check screen. On creation it requests a host list, keeps only the known
 * hosts, checks each one on a worker thread, and lets the user upload the collected log. All
 * progress text goes through appendLog, which posts to the main thread and builds up logBuilder
 * under its own lock, because uploadLog reads the log from a background thread. checkStatus
 * carries the outcome across threads: 0 means no failure was recorded, 1 means a single check
 * failed, and 2 means a host replacement failed.
 */
package com.app.http.check

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.hostcheck.ActivityCheckHostReference
import app.hostcheck.ActivityLogReference
import app.hostcheck.HostCheckListCallback
import app.hostcheck.AppHelper
import app.hostcheck.HostChecker
import app.hostcheck.HostUrls
import app.hostcheck.HostEntry
import app.hostcheck.LogAppender
import app.hostcheck.UploadFinishRunnable
import app.hostcheck.UploadLogRunnable
import app.image.AppUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class HostCheckActivity : AppCompatActivity() {
    private val logBuilder = StringBuilder()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Outcome code shared by worker threads. Status 2 wins over 1, because runSingleCheck sets 1
     * only when the value is not already 2, while checkHosts sets 2 unconditionally.
     */
    private var checkStatus = AtomicInteger(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_host_check)

        findViewById<TextView>(R.id.title_left).visibility = View.GONE
        findViewById<TextView>(R.id.title_right).visibility = View.GONE
        findViewById<TextView>(R.id.title_text).text = getString(R.string.host_check_setting)
        findViewById<LinearLayout>(R.id.left_area).setOnClickListener { finish() }
        // The button starts disabled and labelled as checking, so an upload cannot be triggered
        // while the check is still being set up.
        findViewById<TextView>(R.id.btnCheck).text = getString(R.string.host_check_checking)
        findViewById<TextView>(R.id.btnCheck).isEnabled = false
        findViewById<TextView>(R.id.btnCheck).setOnClickListener {
            // The button is disabled again on click so a second tap cannot start a parallel
            // upload. The upload runs off the main thread because it writes a file and calls the
            // host.
            findViewById<TextView>(R.id.btnCheck).isEnabled = false
            thread {
                try {
                    uploadLog()
                } catch (e: Exception) {
                    appendLog(AppHelper.getStackTraceString(e))
                    e.printStackTrace()
                }
                // Posted whether or not the upload threw, so the finish handling runs in both
                // cases.
                mainHandler.post(UploadFinishRunnable(this))
            }
        }

        val optionText = getString(R.string.host_check_check_start)
        appendLog(optionText)
        AppHelper.getHostContext()
        // When offline, only a message is logged and no check request is made.
        if (!AppUtils.isNetworkConnected()) {
            appendLog("Network unavailable!!!")
        } else {
            AppHelper.getHost()?.isAccountReady()
            // The request URL is the live base URL plus the DNS listing path with all=1. The reply
            // goes to HostCheckListCallback, which holds this activity.
            val startUrl = HostUrls.getLiveUrl() + "/dns/v2/index?all=1"
            AppHelper.getHost()?.requestCheck(
                startUrl, HostCheckListCallback(
                    this
                ),
                false
            )
        }
    }

    fun startCheckList(hostEntries: List<HostEntry>) {
        appendLog("startCheckList  " + hostEntries.size)
        if (isFinishing) {
            return
        }

        // Filtering and checking run on a new thread. The log upload runnable is posted only if
        // checkHosts returns without throwing.
        thread {
            val list = mutableListOf<HostEntry>()
            // Copied to a set for constant-time lookups. Kept entries stay in their original
            // order, and duplicates in hostEntries stay duplicated.
            val hostSet = HostUrls.HOSTS.toSet()
            for (item in hostEntries) {
                if (hostSet.contains(item.host)) {
                    list.add(item)
                }
            }

            try {
                checkHosts(list)
                mainHandler.post(
                    UploadLogRunnable(
                        this
                    )
                )
            } catch (e: Exception) {
                appendLog(AppHelper.getStackTraceString(e))
                e.printStackTrace()
            }
        }
    }

    private fun checkHosts(hostEntries: List<HostEntry>) {
        appendLog("checkHosts " + hostEntries.size)
        if (isFinishing) {
            return
        }
        // The first lambda logs each host's result. The second is asked to replace a host, and a
        // false answer from checkHostAndReplace marks status 2 before being returned to
        // checkEachHost.
        HostCheckManager.checkEachHost(hostEntries, { i, origin, b ->
            appendLog("eachHostInfoResult: index:" + i + ",  origin: " + origin + ", result：" + b)
        }) { origin, now, hosts, checks ->
            val ret = HostCheckManager.checkHostAndReplace(
                origin,
                now,
                hosts,
                checks, ActivityCheckHostReference(this), ActivityLogReference(this)
            )
            if (!ret) {
                checkStatus.set(2)
            }
            ret
        }

        // Only status 2 counts as failure here, so status 1 from runSingleCheck still logs
        // success.
        if (checkStatus.get() == 2) {
            appendLog(getString(R.string.host_check_fail))
        } else {
            appendLog(getString(R.string.host_check_success))
        }
    }

    fun appendLog(text: String) {
        // Messages arriving after the activity starts finishing are dropped.
        if (isFinishing) {
            return
        }
        mainHandler.post {
            // Appending and taking the snapshot happen under one lock, so the TextView gets the
            // full text so far. Text reaches the builder only when the main thread runs this post,
            // so uploadLog may miss lines that are still queued.
            val all = synchronized(logBuilder) { logBuilder.append(text).append('\n').toString() }
            findViewById<TextView>(R.id.textView).text = all
            findViewById<ScrollView>(R.id.scrollView).fullScroll(View.FOCUS_DOWN)
        }
    }

    fun runSingleCheck(
        type: String,
        countryCode: String,
        defCurUpload: Boolean
    ): Boolean {
        // A finishing activity reports success, so no failure status is recorded.
        if (isFinishing) {
            return true
        }
        val sb = StringBuilder()
        val ret = HostChecker.checkHost(type, countryCode, defCurUpload, LogAppender(sb))

        appendLog(sb.append("checking finish $countryCode result: $ret\n").toString())
        // Example: status 0 with a false check becomes 1, while status 2 stays 2.
        if (checkStatus.get() != 2 && !ret) {
            checkStatus.set(1)
        }
        return ret
    }

    private fun uploadLog() {
        appendLog("log uploading ...")
        if (isFinishing) {
            return
        }
        val context = this
        // The content is the token, then three line breaks, then a snapshot of the log taken under
        // the lock.
        val content = AppHelper.getHostToken() + "\n\n\n" + synchronized(logBuilder) { logBuilder.toString() }
        // The timestamp in the name gives each upload its own cache file.
        val name = "host-check-" + System.currentTimeMillis() + ".log"
        val file = File(context.cacheDir, name)
        file.writeText(content)
        appendLog("please wait ...")
        // A null host counts as a failed verification. The status is reported only after a
        // successful one.
        val result: Boolean = AppHelper.getHost()?.verifyFile(file, name) ?: false
        if (result) {
            AppHelper.getHost()?.reportNetworkResult(checkStatus.get())
        }
    }
}
