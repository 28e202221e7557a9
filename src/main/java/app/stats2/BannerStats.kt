/*
 * Builds kewl_lm_activity_app reports for banners, ads and activities: each public entry point
 * fixes its own ad_pos and hands its arguments to sendReport or sendReportCore, which fill one
 * HiveReport and flush it, with 1024 filling fields an entry point has no value for.
 */
package app.stats2

import app.analytics2.HiveReport
import app.api.UserSession
import com.torrovex.tasksystem.banner.BannerItemData

object BannerStats {
    @JvmStatic
    fun reportAd(
        url: String?,
        title: String?,
        adId: String?,
        img: String?,
        contentType: Int,
        mid: String?,
        meAct: Int,
    ) {
        // ad_pos is 4, and adType, act and landing page type are all 1024.
        sendReport(
            url, title, 4, 1024,
            1024, adId, img, 1024,
            contentType, mid, meAct
        )
    }

    @JvmStatic
    fun reportBanner(data: BannerItemData?, act: Int) {
        // A null banner sends nothing.
        if (data == null) return
        val title = data.title
        val url = data.url
        var adPos = 5
        val bannerType = data.bannertype
        // Maps bannertype to ad_type, e.g. bannertype 3 gives 5 and 10 gives 104; any type not
        // listed gives 1024.
        val adType: Int = when (bannerType) {
            1 -> 10
            3 -> 5
            4 -> 6
            5 -> 4
            6 -> 2
            7 -> 3
            8 -> 1
            9 -> 7
            10 -> 104
            11 -> 8
            else -> 1024
        }
        val adId = data.id
        val img = data.img
        // ad_pos is 5 for every banner; the landing page type comes from data.getPage().
        sendReport(url, title, adPos, adType, act, adId, img, data.getPage())
    }

    @JvmStatic
    fun reportActivity(
        url: String?,
        title: String?,
        adType: Int,
        act: Int,
        adId: String?,
        img: String?,
        pageType: Int,
    ) {
        // ad_pos 6, with the caller's page type as landing page type.
        sendReport(url, title, 6, adType, act, adId, img, pageType)
    }

    @JvmStatic
    fun reportAdType(
        url: String?,
        title: String?,
        adType: Int,
        act: Int,
        adId: String?,
        img: String?,
    ) {
        // ad_pos 7; landing page type is 1024.
        sendReport(url, title, 7, adType, act, adId, img, 1024)
    }

    @JvmStatic
    fun reportAdWithCms(
        url: String?,
        title: String?,
        adId: String?,
        img: String?,
        cmsActivityType: Int,
        mid: String?,
        meAct: Int,
        cmsId: String?
    ) {
        // Maps the CMS activity type to content_type: 1 and 2 keep their value, 5 becomes 3,
        // anything else 1024.
        val contentType = when (cmsActivityType) {
            1 -> 1
            2 -> 2
            5 -> 3
            else -> 1024
        }
        // Calls sendReportCore directly, as this is the only entry point that passes a cmsId;
        // ad_pos is 8.
        sendReportCore(url, title, 8, 1024, 1024, adId, img, 1024, contentType, mid, meAct, cmsId)
    }

    @JvmStatic
    fun reportPositive(
        cnt: Int,
        url: String?,
        title: String?,
        img: String?,
        contentType: Int,
        meAct: Int,
    ) {
        // Reports with ad_pos 9 only when cnt is positive; zero or negative counts send nothing.
        if (cnt > 0) {
            sendReport(
                url, title, 9, 1024,
                1024, "", img, 1024, contentType, "", meAct
            )
        }
    }

    @JvmStatic
    fun reportSimple(url: String?, title: String?, act: Int) {
        // ad_pos 10 with empty ad id and image.
        sendReport(url, title, 10, 1024, act, "", "", 1024)
    }

    fun sendReport(
        url: String?,
        title: String?,
        adPos: Int,
        adType: Int,
        act: Int,
        adId: String?,
        img: String?,
        landPageType: Int,
        contentType: Int = 1024,
        mid: String? = "",
        meAct: Int = 1024,
    ) {
        // cmsid is always empty on this path.
        sendReportCore(
            url, title, adPos, adType, act, adId, img, landPageType,
            contentType, mid, meAct, ""
        )
    }

    fun sendReportCore(
        url: String?,
        title: String?,
        adPos: Int,
        adType: Int,
        act: Int,
        adId: String?,
        img: String?,
        landPageType: Int,
        contentType: Int,
        mid: String?,
        meAct: Int,
        cmsId: String?,
    ) {
        val report = HiveReport.createHiveReportQuiet("kewl_lm_activity_app")
        // Null strings become empty strings before they are written.
        report.putSanitizedString("url", url ?: "")
        report.putSanitizedString("name", title ?: "")
        report.values.put("ad_pos", adPos)
        report.values.put("ad_type", adType)
        report.values.put("act", act)
        report.putSanitizedString("ad_id", adId ?: "")
        report.putSanitizedString("ad_img", img ?: "")
        var _landPageType = landPageType
        // A landing page type of -1 is written as 1024, e.g. a getPage() result of -1.
        if (_landPageType == -1) {
            _landPageType = 1024
        }
        report.values.put("landingpage_type", _landPageType)
        report.values.put("content_type", contentType)
        report.putSanitizedString("mid", mid ?: "")
        report.values.put("me_act", meAct)
        // userid2 is empty when getUserId returns null.
        report.putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
        report.putSanitizedString("cmsid", cmsId ?: "")
        report.flush()
    }

}
