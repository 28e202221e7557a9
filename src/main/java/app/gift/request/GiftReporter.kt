/*
 * Sends gift-sending analytics events through HiveReport, each with a fixed set of field names.
 * For a present report, report picks one of three paths: an immediate synchronous send, the
 * in-memory pending batch, or an immediate non-synchronous send. reportNow builds and flushes one
 * "liveme_gift_present" event, and flushPending drains the batch through it. reportSendGift is
 * independent of the batch: it builds one "lm_sendgift" event from its arguments and flushes it at
 * once.
 */
package app.gift.request

import android.content.res.Configuration
import android.text.TextUtils
import app.api.UserSession.AccountManagerHolder
import app.analytics2.HiveReport
import app.context.ApplicationDelegate
import app.gift.model.GiftReport
import java.util.LinkedList

object GiftReporter {

    /** The reporter, for Java callers that reach it through a field. */
    @JvmField
    val instance: GiftReporter = this

    /**
     * Reports queued by the batched path of report; they stay in memory until flushPending runs,
     * and flushPending clears the list only after all of them are sent.
     */
    val pending = LinkedList<GiftReport>()
    /**
     * Queue length at which report triggers flushPending; with 10, the tenth queued report sends
     * all ten.
     */
    const val batchSize = 10

    // Reports immediately, queues for a batched report, or reports as not-now.
    fun report(act: Boolean, now: Boolean, report: GiftReport?) {
        // Reports that are null, or whose presentKey is null or empty, are dropped in both report
        // and reportNow, so they are never queued.
        report ?: return
        if (TextUtils.isEmpty(report.presentKey)) {
            return
        }
        val message = "GiftSendReport ==== " + report.toString()
        if (act) {
            // act takes precedence over now, so act true always sends at once with flushSync set,
            // whatever now is.
            reportNow(true, report)
        } else if (now) {
            // Queued reports are later sent with flushSync false, so now true means batched rather
            // than synchronous.
            pending.add(report)
            if (pending.size >= batchSize) {
                flushPending()
            }
        } else {
            // Neither flag set gives a single unbatched send with flushSync false.
            reportNow(false, report)
        }
    }

    fun reportNow(now: Boolean, report: GiftReport?) {
        report ?: return
        if (TextUtils.isEmpty(report.presentKey)) {
            return
        }
        val message = "GiftSendReport back ==== " + report.toString()
        val r = HiveReport.createHiveReportQuiet("liveme_gift_present")
        // The now argument decides only flushSync; every other field is filled the same way on
        // both paths.
        r.flushSync = now
        r.includeUptime2 = true
        r.values.put("present_step", report.presentStep)
        r.values.put("present_num", report.presentNum)
        r.putSanitizedString("present_iscon", report.presentIsCon ?: "")
        r.putSanitizedString("present_key", report.presentKey ?: "")
        r.putSanitizedString("present_uid", report.presentUid ?: "")
        r.values.put("present_user_level", report.presentUserLevel)
        r.values.put("present_user_VIPlevel", report.vipLevel)
        r.putSanitizedString("vid", report.vid ?: "")
        r.putSanitizedString("room_type", report.roomType ?: "")
        r.values.put("anchor_level", report.anchorLevel)
        r.values.put("gift_id", report.giftId)
        r.values.put("gift_value", report.giftValue)
        // Balance and uptime2 are read when the event is built, not when the report was created,
        // so a queued report carries the balance and time of its flush.
        val balance = AccountManagerHolder.getInstance().gold
        r.values.put("balance", balance)
        r.putSanitizedString("uptime2", System.currentTimeMillis().toString() + "")
        r.flush()
    }

    fun flushPending() {
        if (pending.size == 0) {
            return
        }
        // Each report is sent as its own event; no combined event is built for the batch.
        for (report in pending) {
            reportNow(false, report)
        }
        pending.clear()
    }

    @JvmStatic
    fun reportSendGift(
        act: Int,
        errcode: Int,
        src: Int,
        panel: Int,
        tabName: String?,
        tabId: String?,
        giftersn: Int,
        giftid: String?,
        price: String?,
        gifttype: Int,
        imgurl: String?,
        vid: String?,
        buid: String?,
        blevel: Long,
        bverify: Int,
        ulevel: Long,
        country: String?,
        area: String?,
        isfans: Int,
        kid: Int
    ) {
        // Only these eight act codes produce an event; any other act returns before anything is
        // sent.
        when (act) {
            11, 15, 25, 32, 34, 28, 93, 91 -> {
            }
            else -> return
        }
        val context = ApplicationDelegate.getApplication()
        val r = context.resources
        // screen is 2 in landscape and 1 otherwise, so an undefined orientation also counts as 1.
        val isLandscape = r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
        val screen = if (isLandscape) 2 else 1
        val rep = HiveReport.createHiveReportQuiet("lm_sendgift")
        rep.values.put("act", act)
        rep.values.put("errorcode", errcode)
        rep.values.put("source", src)
        rep.values.put("panel", panel)
        // Null string arguments are sent as empty strings rather than omitted.
        rep.putSanitizedString("tabname", tabName ?: "")
        rep.values.put("screen", screen)
        rep.putSanitizedString("tabid", tabId ?: "")
        rep.values.put("giftersn", giftersn)
        rep.putSanitizedString("giftid", giftid ?: "")
        rep.putSanitizedString("price", price ?: "")
        rep.values.put("gifttype", gifttype)
        rep.putSanitizedString("imgurl", imgurl ?: "")
        rep.putSanitizedString("vid", vid ?: "")
        rep.putSanitizedString("b_uid", buid ?: "")
        rep.values.put("b_blevel", blevel)
        rep.values.put("bverify", bverify)
        rep.values.put("b_ulevel", ulevel)
        rep.putSanitizedString("b_country", country ?: "")
        rep.putSanitizedString("b_area", if (area != null) area else "")
        rep.values.put("isfans", isfans)
        rep.values.put("kid", kid)
        rep.flush()
        // This text appends the raw arguments, so a null here reads as "null" although the event
        // itself carries an empty string.
        val log = StringBuilder()
        log.append("shence report[")
        log.append("act:").append(act).append(", error:").append(errcode).append(", source:")
            .append(src).append(", panel:")
        log.append(panel).append(", tabname:").append(tabName).append(", screen:").append(screen)
            .append(", tabid:")
        log.append(tabId).append(", giftersn:").append(giftersn).append(", giftid:").append(giftid)
            .append(", price:").append(price)
        log.append(", gifttype:").append(gifttype).append(", imgurl:").append(imgurl)
            .append(", ")
        log.append("vid:").append(vid).append(", b_uid:").append(buid).append(", b_blevel:")
            .append(blevel).append(", bverify:")
        log.append(bverify).append(", b_ulevel:").append(ulevel).append(", b_country:")
            .append(country).append(", b_area:")
        log.append(area).append(", isfans:").append(isfans).append(']')
        val s = log.toString()
    }

}
