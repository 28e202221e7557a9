/*
 * Plays a downloaded full-screen gift animation over a root view group and reports how it ended.
 * show checks that no animation is running, that the webp and config files exist and that the
 * config parses. It then adds a FullGiftAnimView and starts playWebp. giftView doubles as the busy
 * flag, so only one animation runs at a time. playWebp replays the file until pendingAnims reaches
 * zero, then removes the view and calls notifyAnimStop, which always delivers onGiftPlayed on the
 * main thread.
 */
package app.gift.anim

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.chat.gift.anim.GiftAnimHandler
import app.chat.gift.anim.GiftOffset
import app.download.DownloadUtil
import app.live.gift.bonus.GiftItem
import com.torrovex.video.chat.gift.webp.FullGiftAnimView
import java.io.File

class GiftAnimController(private val root: ViewGroup) {
    private val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    @JvmField var listener: GiftAnimHandler.Listener? = null
    /**
     * Holds the number of runs left before the view is removed; each playWebp call resets it from
     * count.
     */
    private var pendingAnims: Int = 1
    @JvmField var giftView: FullGiftAnimView? = null

    fun show(bean: GiftItem, count: Int): Boolean {
        // An attached view means an animation is still playing, so the request is refused with no
        // stop report.
        if (giftView != null) return false
        val localPath = DownloadUtil.getInstance().getFilePath(bean.mZipUrl, "frameSrc", false)
        val giftWebpPath = File(localPath, "gift.webp")
        if (!giftWebpPath.exists()) {
            // Each failure path reports its own stop code: 2003 for a missing webp, 2001 for a
            // missing config and 2002 for a config that won't parse.
            notifyAnimStop(bean, 2003)
            return false
        }
        val configPath = File(DownloadUtil.getInstance().getFilePath(bean.mZipUrl, "frameSrc", false), "config.txt")
        if (!configPath.exists()) {
            notifyAnimStop(bean, 2001)
            return false
        }
        val config: AnimConfig
        try {
            config = AnimConfig.parse(configPath.readText())
        } catch (e: Exception) {
            notifyAnimStop(bean, 2002)
            e.printStackTrace()
            return false
        }

        with(FullGiftAnimView(root.context)) {
            giftView = this
            root.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            listener?.onGiftSelected(bean)
            playWebp(bean, giftWebpPath, config, count)
        }
        return true
    }

    private fun playWebp(bean: GiftItem, webp: File, config: AnimConfig, count: Int) {
        pendingAnims = count
        giftView?.run {
            startAnimation(config, Uri.parse("file://" + webp.absolutePath), object : PlaybackListener {
                override fun onPlaybackState(stopCode: Int) {
                    // Example: count 3 plays three times, going to 2, then 1, then 0. Count 0
                    // still plays once, because -1 also ends it. Only the last run's stopCode
                    // decides the reported result.
                    pendingAnims--
                    if (pendingAnims <= 0) {
                        giftView?.run {
                            root.removeView(this)
                            giftView = null
                        }

                        if (stopCode != 0) {
                            notifyAnimStop(bean, 2004)
                        } else {
                            notifyAnimStop(bean, 0)
                        }
                    } else {
                        playWebp(bean, webp, config, pendingAnims)
                    }
                }
            })
        }
    }

    fun setPaused(paused: Boolean) {

    }

    fun notifyAnimStop(bean: GiftItem, stopCode: Int) {
        val action = fun() {
            val offset = GiftOffset()
            if (stopCode == 0) {
                // Success sets only row 0; a failure sets row 1 and puts the stop code in column.
                offset.row = 0
            } else {
                offset.row = 1
                offset.column = stopCode
                offset.layer = 0
            }
            listener?.onGiftPlayed(bean, offset)
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            action()
        } else {
            uiHandler.post { action() }
        }
    }
}
