/*
 * Collects static helpers in one Kotlin object, exposed to Java through @JvmStatic: analytics
 * event builders, JSON converters for chat payloads, chat row and user row builders, login-type
 * code tables, launcher badge updaters and small Android utilities. Report methods fill a
 * ReportEvent's props and end with flush, or hand the event to a CommonStrings helper; network
 * senders build a request object and pass it to HttpManager. Several JSON helpers work in
 * writer/reader pairs that share key names (msgToJson and parseBaseMsg, gameToJson and
 * parseGameInfo, giftInfoToJson and parseGiftInfo, normalVidInfoToJson and parseNormalVidInfo,
 * voiceMsgToJson and parseVideoDraft), so a key change must be made on both sides. The object's
 * own mutable fields are lastClickTime, host and receiverUid, and the "badgeutil_crash_flag"
 * preference decides whether updateBadge and updateBadgeIfAllowed do anything.
 */
package app.hostcheck

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.KewlReport
import app.analytics.ReportEvent
import app.analytics2.HiveReport
import app.analytics2.SensorsTracker
import app.analytics2.TrackerInfo
import app.api.UserSession
import app.config.ChatWindowHost
import app.config.AppUtils
import app.config.ConnectivityChecker
import app.config.ConnectivityProbeTask
import app.context.AppState
import app.device.NetworkTypeProvider
import app.emoji.listener.EmojiSpan
import app.emoji.load.EmojiLoader
import app.gift.model.Gift
import app.gift.request.GiftSendRequest
import app.group.config.GenderConfig
import app.group.listener.CountInfo
import app.group.listener.GameInfo
import app.group.listener.GiftMsgInfo
import app.group.listener.LabelInfo
import app.group.listener.TextInfo
import app.group.listener.VideoShareInfo
import app.group.mic.MicMember
import app.group.mic.list.MicListInfo
import app.family.model.Conversation2
import app.group.relation.UserRelationResult
import app.http.request.ResponseCallback
import app.http.request.ResultCallback
import app.lifecycle.AppVisibility
import app.live.probe.DisconnectProbeReporter
import app.live.probe.NetSpeedProbeController
import app.live.uplive.JsonLogCallback
import app.live.uplive.LiveQueryCallback
import app.live.uplive.LiveQueryListener
import app.live.uplive.UpdateLiveInfoRequest
import app.live.uplive.UploadStatsTask
import app.live.uplive.VideoInfoRequest
import app.live.uplive.VideoLeaveReport
import app.login.facebook.FacebookLoginRunner
import app.login.flow.LoginFlow
import app.login.flow.SilentLoginFlow
import app.login.google.GoogleLoginRunner
import app.login.huawei.HuaweiLogin
import app.login.instagram.InstagramLogin
import app.login.line.LineLoginHandler
import app.login.snapchat.SnapchatLogin
import app.prefs2.PrefsCache
import app.push.PlayServicesInfo
import b.a.a.config.ConfigManager
import app.share.LiveUtils
import app.share.SupportHelper
import app.social.facebook.FlavorConfig
import app.stats.infoc.ChannelUtil
import app.stats.infoc.NetworkInfoHelper
import app.task.ThreadPool
import app.log2.CommonStrings
import app.util.ThreadHandlers
import app.web.request.ContributionInfoRequest
import app.web.request.FeedbackRequest
import com.app.BloodEyeApplication
import com.app.LiveMeCommonFlavor
import com.app.chatcommon.R
import com.app.chatview.R as ChatViewR
import com.app.common.http.HttpManager
import com.app.common.http.HttpMsg
import com.app.kotlin.listadatper.HeaderAndFooterAdapter
import com.app.letter.data.BaseMessage
import com.app.letter.data.DataController
import com.app.letter.data.UserInfo
import com.app.letter.message.rong.BaseMsg
import com.app.letter.message.rong.GroupMsg
import com.app.letter.message.rong.LetterMsg
import com.app.letter.message.rong.notification.BaseNotificationMsgContent
import com.app.letter.view.BO.GroupDetailBo
import com.app.letter.view.chat.LetterChatInfo
import com.app.live.activity.UpLiveActivity
import com.app.live.login.email.EmailLoginRunner
import com.app.live.login.phone.PhoneLoginRunner
import com.app.live.login.twitter.TwitterLoginRunner
import com.app.live.utils.CommonsSDK
import com.app.livesdk.R as LiveSdkR
import com.app.notification.NotiShowConfig
import com.app.shortvideo.presenter.NormalVidInfo
import com.app.user.account.AccountInfo
import com.app.user.login.presenter.ILoginRunner
import com.app.vcall.dimensutils.Beam9DimensUtils
import com.appsflyer.AppsFlyerLib
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.ralviria.recordlib.service.util.LogHelper
import io.rong.message.ImageMessage
import io.rong.message.VoiceMessage
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.TimeZone
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A stateless-looking object whose three var fields are process-wide singletons, so every caller
 * on every thread sees and changes the same values.
 */
object AppHelper {

    /**
     * Sends the same "kewl_80001" payload twice: first with the remote and local flags off, then
     * with both on. Null strings become empty before they are sanitized, so every string key is
     * always present.
     */
    @JvmStatic fun reportLiveButtonAction(kid: Int, liveId: String?, action: String?, button: String?, userId: String?,
            reason: Int, level: Long, ratingLevel: String?, inType: Int, isFinished: Int) {
        // The first event is built and flushed before the second is created, so both carry
        // identical values taken from the same arguments.
        var event = HiveReport("kewl_80001")
        event.setRemoteFlag(false)
        event.setLocalFlag(false)
        event.props.put("kid", kid)
        event.putSanitizedString("liveid2", liveId ?: "")
        event.putSanitizedString("action", action ?: "")
        event.putSanitizedString("button", button ?: "")
        event.putSanitizedString("userid2", userId ?: "")
        event.props.put("reason", reason)
        event.props.put("level", level)
        event.putSanitizedString("ratinglevel", ratingLevel ?: "")
        event.props.put("in_type", inType)
        event.props.put("is_finished", isFinished)
        event.flush()

        // The second event reuses the variable but is a new HiveReport, so nothing from the first
        // event's props carries over.
        event = HiveReport("kewl_80001")
        event.setRemoteFlag(true)
        event.setLocalFlag(true)
        event.props.put("kid", kid)
        event.putSanitizedString("liveid2", liveId ?: "")
        event.putSanitizedString("action", action ?: "")
        event.putSanitizedString("button", button ?: "")
        event.putSanitizedString("userid2", userId ?: "")
        event.props.put("reason", reason)
        event.props.put("level", level)
        // The rating key is spelled "ratingLevel" here, while the first event used "ratinglevel".
        event.putSanitizedString("ratingLevel", ratingLevel ?: "")
        event.props.put("in_type", inType)
        event.props.put("is_finished", isFinished)
        event.flush()
    }

    /**
     * Returns -1 when activity is null, 0 when write-external-storage access is already granted,
     * and -10 after a system request has been started; the grant result arrives later in the
     * activity's permission callback with requestCode.
     */
    @JvmStatic fun requestStoragePermission(activity: Activity?, requestCode: Int): Int {
        if (activity == null) {
            return -1
        }

        // Only the first array element is checked, while the whole array is passed to the request
        // call.
        val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, permissions[0])) {
            return 0
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
        return -10
    }

    /**
     * Registers device and account super properties on a SensorsTracker named "super". It does
     * nothing without a context or a logged-in account, and SensorsTracker.init runs before the
     * account check, so initialisation happens even when nothing is registered.
     */
    @JvmStatic fun reportSuperEvent(context: Context?) {
        if (context == null) return
        SensorsTracker.init(context)
        val account = UserSession.AccountManagerHolder.getAccountInfo() ?: return

        val config = BloodEyeApplication.instance.resources.configuration
        val dm = BloodEyeApplication.instance.resources.displayMetrics
        val mcc = config.mcc
        val mnc = config.mnc
        // Integer division truncates to whole hours toward zero: a raw offset of 19800000 ms gives
        // 5, and -12600000 ms gives -3. Daylight saving is not included because rawOffset excludes
        // it.
        val timeZone = (TimeZone.getDefault().rawOffset / 3600000).toLong()
        // Reads the stored install time, with -1 when it was never stored; it is multiplied by
        // 1000 below, so an absent value is reported as -1000.
        val installTime = AppUtils.getPrefInt(ConfigManager.getInstance().store, "app_install_time", -1)
        (LiveMeCommonFlavor.flavorImpl as FlavorConfig).getRetryCount()
        val tracker = SensorsTracker("super")
        tracker.putLong("ulevel", account.level)
        tracker.putInt("blevel", account.anchorLevel)
        tracker.putInt("bverify", account.isVerified)
        tracker.putInt("islogin", NotiShowConfig.getSnsType(account.loginType.type))
        tracker.putString("xaid", NetworkInfoHelper.getDeviceId())
        tracker.putInt("platform", 1)
        // The version code is a fixed literal turned into a string, not read from the package
        // manager.
        tracker.putString("vercode", StringBuilder().append(43920413).append("").toString())
        tracker.putString("language", app.image.AppUtils.getCurrentLocale().language)
        tracker.putLong("tmzone", timeZone)
        tracker.putString("channel", ChannelUtil.getChannel())
        tracker.putString("display", dm.widthPixels.toString() + "x" + dm.heightPixels)
        // Any "&" characters are removed from the serial before it is stored.
        tracker.putString("serial", NetworkTypeProvider.getSerial().replace("&", ""))
        tracker.putString("apilevel", "" + Build.VERSION.SDK_INT)
        tracker.putInt("mcc", mcc)
        tracker.putInt("mnc", mnc)
        tracker.putLong("installday", installTime * 1000L)
        tracker.putString("afid", AppsFlyerLib.getInstance().getAppsFlyerUID(BloodEyeApplication.instance))
        tracker.putInt("pkg", 10)
        tracker.putString("oneshotid", BloodEyeApplication.instance.getOneshotId())
        tracker.putInt("bit_width", LiveUtils.getArchBit())
        tracker.putInt("arch_family", LiveUtils.getCpuFamilyId())
        // Last three characters of the android id, cached after the first lookup
        val deviceIdSuffix: String?
        if (!TextUtils.isEmpty(SupportHelper.cachedDeviceId)) {
            deviceIdSuffix = SupportHelper.cachedDeviceId
        } else {
            val androidId = CommonsSDK.getAndroidId(BloodEyeApplication.instance)
            if (!TextUtils.isEmpty(androidId) && androidId.length > 3) {
                SupportHelper.cachedDeviceId = androidId.substring(androidId.length - 3)
                deviceIdSuffix = SupportHelper.cachedDeviceId
            } else {
                // An id of three characters or fewer is reported whole and is not cached, so the
                // next call looks it up again.
                deviceIdSuffix = androidId
            }
        }

        tracker.putString("xaid_suffix", deviceIdSuffix)
        // Registration happens only after every property above has been put on the tracker.
        tracker.registerSuperProperties2()
    }

    /**
     * Time in milliseconds of the last click that isFastClick accepted. It starts at 0, so the
     * first click is always accepted, and it is one shared value for every button in the app.
     */
    @JvmField var lastClickTime: Long = 0

    // Clicks less than 500 ms apart count as repeated clicks
    @JvmStatic fun isFastClick(): Boolean {
        val clickTime = System.currentTimeMillis()
        // lastClickTime moves only when a click is accepted. With clicks at 0, 300 and 600 ms, the
        // click at 300 is rejected and the one at 600 is accepted, because 600 - 0 is not under
        // 500.
        if (clickTime - lastClickTime < 500) {
            return true
        } else {
            lastClickTime = clickTime
            return false
        }
    }

    /**
     * Sends one "kewl_registered_password" KewlReport carrying kid and source.
     */
    @JvmStatic fun reportRegisteredPassword(kid: Int, source: Int) {
        val event: ReportEvent = KewlReport("kewl_registered_password")
        event.props.put("kid", kid)
        event.props.put("source", source)
        event.flush()
    }

    /**
     * Reads a chat message from its JSON form; the presence of a non-empty "gid" selects a
     * GroupMsg with its group fields, otherwise a LetterMsg. Empty input or malformed JSON gives
     * null.
     */
    @JvmStatic fun parseBaseMsg(content: String?): BaseMsg? {
        if (TextUtils.isEmpty(content)) {
            return null
        } else {
            return try {
                val json = JSONObject(content)
                val gid = json.optString("gid")
                val msg: BaseMsg
                if (TextUtils.isEmpty(gid)) {
                    msg = LetterMsg()
                } else {
                    // The group fields are set inside apply so they are only written on the
                    // GroupMsg branch; the common fields below are written for both kinds.
                    msg = GroupMsg().apply {
                        this.groupId = json.optString("gid")
                        this.groupName = json.optString("gname")
                        this.groupIcon = json.optString("gicon")
                        this.role = json.optInt("role")
                    }
                }

                msg.senderId = json.optString("sid")
                msg.receiverId = json.optString("rid")
                msg.userName = json.optString("uname")
                msg.level = json.optInt("level")
                msg.age = json.optInt("age")
                msg.sex = json.optString("sex")
                msg.face = json.optString("face")
                msg.verify = json.optInt("verify")
                msg.relation = json.optInt("relation")
                // The keys "ridhastosid", "offon" and "reddot" are read here but msgToJson does
                // not write them, so after a round trip through msgToJson they come back as
                // optInt's default 0.
                msg.sendToSid = json.optInt("ridhastosid")
                msg.offOn = json.optInt("offon")
                msg.redDot = json.optInt("reddot")
                msg.messageType = json.optInt("type")
                msg.content = json.optString("content")
                msg.isHiddenNotify = json.optInt("isHiddenNotify")
                // Missing keys get defaults: "time" falls back to "0", "version" and "miniversion"
                // to 1, "readState" to 2 and "inbubble" to 0. Other missing ints become 0 and
                // other missing strings become empty through optInt and optString.
                msg.sentTime = json.optString("time", "0")
                msg.extra = json.optString("extra")
                msg.extra1 = json.optString("extra1")
                msg.version = json.optInt("version", 1)
                msg.miniVersion = json.optInt("miniversion", 1)
                msg.readState = json.optInt("readState", 2)
                msg.wornBadge = json.optString("worn_badge")
                msg.inBubble = json.optInt("inbubble", 0)
                msg.primeFamilyId = json.optString("prime_family_id")
                // The title, img and subtitle keys are stored in extra3, extra4 and extra5, the
                // same mapping msgToJson writes back.
                msg.extra3 = json.optString("title")
                msg.extra4 = json.optString("img")
                msg.extra5 = json.optString("subtitle")
                msg
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Returns the "type" field, -1 for empty or malformed input, and optInt's 0 when the JSON is
     * valid but has no "type" key.
     */
    @JvmStatic fun parseMsgType(content: String?): Int {
        if (TextUtils.isEmpty(content)) {
            return -1
        } else {
            val json: JSONObject
            try {
                json = JSONObject(content)
                return json.optInt("type")
            } catch (e: JSONException) {
                e.printStackTrace()
                return -1
            }
        }
    }

    /**
     * Reads a cover record into a TextInfo: "type" goes to code, "feed_id" to textA and
     * "cover_url" to textB. These are keys that normalVidInfoToJson writes, so it can read that
     * JSON.
     */
    @JvmStatic fun parseVideoCover(content: String?): TextInfo? {
        if (TextUtils.isEmpty(content)) {
            return null
        } else {
            return try {
                val json = JSONObject(content)
                TextInfo().apply {
                    this.code = json.optInt("type")
                    this.textA = json.optString("feed_id")
                    this.textB = json.optString("cover_url")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Returns the "translate_content" string, or an empty string when the JSON cannot be parsed or
     * the key is missing; there is no separate empty-input check.
     */
    @JvmStatic fun parseTranslateContent(content: String?): String {
        var translated = ""

        try {
            val json = JSONObject(content)
            translated = json.optString("translate_content")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return translated
    }

    /**
     * Returns the "cost" value as text, or an empty string on malformed JSON or a missing key.
     */
    @JvmStatic fun getCost(content: String): String {
        var cost = ""

        try {
            val json = JSONObject(content)
            cost = json.optString("cost")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return cost
    }

    /**
     * Returns null for empty input or malformed JSON, but an empty string when the JSON is valid
     * and has no "vid".
     */
    @JvmStatic fun parseVid(content: String?): String? {
        if (TextUtils.isEmpty(content)) {
            return null
        }
        return try {
            val json = JSONObject(content)
            json.optString("vid")
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads the JSON that normalVidInfoToJson produces back into a NormalVidInfo, with the same
     * key names on both sides.
     */
    @JvmStatic fun parseNormalVidInfo(content: String?): NormalVidInfo? {
        if (TextUtils.isEmpty(content)) {
            return null
        } else {
            return try {
                val json = JSONObject(content)
                NormalVidInfo().apply {
                    this.uploadType = json.optInt("type")
                    this.feedId = json.optString("feed_id")
                    this.duration = json.optInt("duration")
                    this.videoPath = json.optString("vid_loc_path")
                    this.coverPath = json.optString("cover_loc_path")
                    this.videoUrl = json.optString("vid_url")
                    this.imageUrl = json.optString("cover_url")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Reads the keys voiceMsgToJson writes into a LabelInfo, reusing its fields: "path" goes into
     * text, "duration" into width and "status" into height.
     */
    @JvmStatic fun parseVideoDraft(content: String?): LabelInfo? {
        if (TextUtils.isEmpty(content)) {
            return null
        } else {
            return try {
                val json = JSONObject(content)
                LabelInfo().apply {
                    this.text = json.optString("path")
                    this.width = json.optInt("duration")
                    this.height = json.optInt("status")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Uses negative codes so callers can tell failures apart from a real size: -1 for an empty
     * path, -2 when nothing exists there, -3 when the path is not a regular file such as a
     * directory. Otherwise it returns the byte length, which can be 0.
     */
    @JvmStatic fun getFileSize(path: String?): Long {
        if (TextUtils.isEmpty(path)) {
            return -1L
        } else {
            val file = File(path)
            if (!file.exists()) {
                return -2L
            } else {
                return if (!file.isFile) -3L else file.length()
            }
        }
    }

    /**
     * Computes an uppercase hex MD5 of a file. It returns null for an empty path, a missing file,
     * a non-file, a zero-length file, or any error while hashing.
     */
    @JvmStatic fun getFileMd5(path: String?): String? {
        if (TextUtils.isEmpty(path)) {
            return null
        } else {
            val file = File(path)
            if (!file.exists()) {
                return null
            } else if (!file.isFile) {
                return null
            } else if (file.length() <= 0L) {
                // A zero-length file is deleted before null is returned, so calling this has a
                // side effect on empty files.
                file.delete()
                return null
            } else {
                // Each failure step is caught separately, including Throwable, so no exception
                // leaves this method; each failure ends in a null result.
                var digest: MessageDigest? = null

                try {
                    digest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                if (null == digest) {
                    return null
                } else {
                    var stream: FileInputStream? = null

                    try {
                        stream = FileInputStream(file)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }

                    // The file is read in 8192-byte chunks, so memory use does not grow with the
                    // file size.
                    val buffer = ByteArray(8192)

                    while (true) {
                        var read = 0
                        try {
                            read = stream!!.read(buffer)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            // -2 marks a read failure so it can be told apart from -1, the normal
                            // end of stream; both leave the loop below.
                            read = -2
                        } catch (e: Exception) {
                            e.printStackTrace()
                            read = -2
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            read = -2
                        }

                        // Any negative count ends the loop: the stream is closed first, then a
                        // read failure returns null while end of stream finishes the digest.
                        if (read < 0) {
                            try {
                                stream!!.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }

                            if (read == -2) {
                                return null
                            }

                            var hash: ByteArray? = null

                            try {
                                hash = digest.digest()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }

                            if (null == hash) {
                                return null
                            }

                            val hex = StringBuilder(hash.size * 2)

                            for (b: Byte in hash) {
                                // Masking with 255 turns a signed byte into 0..255, and values
                                // below 16 get a leading zero so each byte gives two digits. For
                                // example, byte 0x0A becomes "0A" and byte -1 becomes "FF".
                                val value = b.toInt() and 255
                                if (value < 16) {
                                    hex.append("0")
                                }

                                hex.append(Integer.toHexString(value))
                            }

                            return hex.toString().uppercase()
                        }

                        // A zero-byte read adds nothing to the digest and the loop reads again.
                        if (read != 0) {
                            digest.update(buffer, 0, read)
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns null into an empty string, and returns any other value unchanged, including an empty
     * one.
     */
    @JvmStatic fun orEmpty(value: String?): String {
        return if (TextUtils.isEmpty(value)) "" else value!!
    }

    // Maps the inbox channel id to its channel type
    @JvmStatic fun channelToType(channelId: String): Int {
        val index: Int
        when (channelId.hashCode()) {
            -1935712692 -> if (channelId == "790648249609879552") {
                index = 2
            } else {
                index = -1
            }

            // 49 is the hashCode of the one-character string "1" (the char code of '1').
            49 -> if (channelId == "1") {
                index = 0
            } else {
                index = -1
            }

            769087583 -> if (channelId == "790643910363185152") {
                index = 1
            } else {
                index = -1
            }

            1967741037 -> if (channelId == "790647015033274368") {
                index = 3
            } else {
                index = -1
            }

            else -> index = -1
        }

        // Index 0..3 maps to types 1, 2, 4 and 3; the order is not the identity, so index 2 gives
        // 4 and index 3 gives 3. Unknown ids give -1.
        when (index) {
            0 -> return 1
            1 -> return 2
            2 -> return 4
            3 -> return 3
            else -> return -1
        }
    }

    /**
     * Uses the same id-to-index matching as channelToType, but returns a drawable. A null or
     * unknown id gets the default icon.
     */
    @JvmStatic fun getInboxIconRes(channelId: String?): Int {
        if (channelId == null){
            return LiveSdkR.drawable.default_icon
        }else{
            var index = -1
            // index starts at -1 and is only changed when both the hash and the string match, so
            // there is no else branch to reset it.
            when (channelId.hashCode()) {
                -1935712692 -> if (channelId == "790648249609879552") {
                    index = 2
                }

                49 -> if (channelId == "1") {
                    index = 0
                }

                769087583 -> if (channelId == "790643910363185152") {
                    index = 1
                }

                1967741037 -> if (channelId == "790647015033274368") {
                    index = 3
                }
            }

            when (index) {
                0 -> return LiveSdkR.drawable.live_inbox_system_ico
                1 -> return LiveSdkR.drawable.live_inbox_live_ico
                2 -> return LiveSdkR.drawable.live_inbox_event_ico
                3 -> return LiveSdkR.drawable.live_inbox_store_ico
                else -> return LiveSdkR.drawable.default_icon
            }
        }
    }

    /**
     * Uses the same id matching and returns a title string resource. Unknown ids fall back to the
     * system message title, not to a missing value.
     */
    @JvmStatic fun getInboxTitleRes(channelId: String): Int {
        val index: Int
        when (channelId.hashCode()) {
            -1935712692 -> if (channelId == "790648249609879552") {
                index = 2
            } else {
                index = -1
            }

            49 -> if (channelId == "1") {
                index = 0
            } else {
                index = -1
            }

            769087583 -> if (channelId == "790643910363185152") {
                index = 1
            } else {
                index = -1
            }

            1967741037 -> if (channelId == "790647015033274368") {
                index = 3
            } else {
                index = -1
            }

            else -> index = -1
        }

        when (index) {
            0 -> return LiveSdkR.string.system_message
            1 -> return LiveSdkR.string.live_me
            2 -> return LiveSdkR.string.event_me
            3 -> return LiveSdkR.string.store_me
            else -> return LiveSdkR.string.system_message
        }
    }

    /**
     * Accepts only numbers written in international form with a leading "+". The region passed to
     * the parser is empty, so the country has to come from the number itself, and the library then
     * judges whether the number is valid for that country.
     */
    @JvmStatic fun isValidPhoneNumber(phoneNum: String?): Boolean {
        LogHelper.d("RegisterUtil", "isValidNumber phoneNum = $phoneNum")
        if (TextUtils.isEmpty(phoneNum)) {
            return false
        }
        if (!phoneNum!!.startsWith("+")) {
            return false
        }
        try {
            // parseAndKeepRawInput throws NumberParseException on text it cannot parse; that path
            // is logged and ends in false.
            val number = PhoneNumberUtil.getInstance().parseAndKeepRawInput(phoneNum, "")
            return PhoneNumberUtil.getInstance().isValidNumber(number)
        } catch (e: NumberParseException) {
            e.printStackTrace()
            LogHelper.d("RegisterUtil", "isValidNumber NumberParseException = $e")
        }
        return false
    }

    /**
     * True only when the Google Play services package is installed, enabled and has a versionCode
     * above 10200000. A missing package throws from getPackageInfo and is caught, so the result is
     * then false.
     */
    @JvmStatic fun isGmsAvailable(): Boolean {
        try {
            val mPackageInfo =
                AppState.application.getPackageManager().getPackageInfo("com.google.android.gms", 0)
            if (mPackageInfo != null) {
                val mVersionCode = mPackageInfo.versionCode
                // applicationInfo may be null, in which case the package counts as disabled.
                val mEnabled = mPackageInfo.applicationInfo != null && mPackageInfo.applicationInfo.enabled
                LogHelper.d(
                    "RegisterUtil", "isGMSVersionAvailable() gms versionCode: " + mVersionCode + " enabled = " + mEnabled
                )
                if (mVersionCode > 10200000 && mEnabled) {
                    return true
                }
            } else {
                LogHelper.d("RegisterUtil", "isGMSVersionAvailable() packageInfo = null")
            }
        } catch (e: Exception) {
            LogHelper.d("RegisterUtil", "isGMSVersionAvailable() Exception: " + e.message)
        }

        return false
    }

    /**
     * Looks for countryCode in a JSON array of country codes stored in PrefsCache. It returns
     * false for an empty code, a missing list or malformed JSON.
     */
    @JvmStatic fun needCheckPhoneNumber(countryCode: String?): Boolean {
        LogHelper.d("RegisterUtil", "needCheckPhoneNum countryCode = $countryCode")
        if (TextUtils.isEmpty(countryCode)) {
            return false
        }

        // Without a stored country list no number is checked
        val countries = PrefsCache.getInstance(AppState.application)
            .getString("json_array_string_check_phone_number", "")
        if (TextUtils.isEmpty(countries)) {
            return false
        }

        try {
            val jsonArray = JSONArray(countries)
            for (i in 0 until jsonArray.length()) {
                val countryCodeItem = jsonArray.optString(i)
                // TextUtils.equals compares exactly, so "+86" and "86" would not match each other.
                if (TextUtils.equals(countryCodeItem, countryCode)) {
                    return true
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            LogHelper.d("RegisterUtil", "needCheckPhoneNum JSONException = $e")
        }
        return false
    }

    /**
     * Renders the full stack trace, with causes, into a string through a PrintWriter over a
     * StringWriter; it returns an empty string if that fails.
     */
    @JvmStatic fun getStackTraceString(throwable: Throwable): String {
        try {
            val writer = StringWriter()
            throwable.printStackTrace(PrintWriter(writer))
            return writer.toString()
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * response 1 means success and requires non-null content; any other response code goes to
     * onError unchanged.
     */
    @JvmStatic fun <T> dispatchResult(callback: ResultCallback<in T>, response: Int, content: T?) {
        if (response == 1) {
            if (content == null) {
                // A success without content throws instead of calling either callback, so the
                // callback receives no call at all in that case.
                throw NullPointerException()
            }

            callback.onSuccess(content)
        } else {
            callback.onError(response)
        }
    }

    /**
     * Marker type for the object stored in host. Each method that uses host casts it to
     * AppLog.HostCheckListener, so an implementation that is not also a HostCheckListener fails
     * with ClassCastException when used.
     */
    interface HostBridge

    /**
     * Set from outside; while it is null, every host-based helper here does nothing or returns
     * null.
     */
    @JvmField var host: HostBridge? = null

    /**
     * The nullable cast passes null through, so this returns null when no host is set.
     */
    @JvmStatic fun getHost(): AppLog.HostCheckListener? = host as AppLog.HostCheckListener?

    @JvmField var receiverUid: String? = null

    /**
     * Forwards a debug line to the host listener. It is silent when no host is set.
     */
    @JvmStatic fun hostLog(tag: String?, msg: String?) {
        val bridge = host
        if (bridge != null) {
            (bridge as AppLog.HostCheckListener).logDebug(tag, msg)
        }
    }

    /**
     * Folds login runner types into report codes: 104, 106 and 107 share 5, and 108 and 109 share
     * 6. Any type not listed, such as 110, gives 0.
     */
    @JvmStatic fun loginTypeToCode(tp: ILoginRunner.LOGIN_TYPE): Int {
        when (tp.type) {
            101 -> return 1
            102 -> return 3
            103 -> return 2
            104, 106, 107 -> return 5
            105 -> return 4
            108, 109 -> return 6
        }
        return 0
    }

    /**
     * Adds EmojiSpan objects over each "[name]" token that has a matching drawable, and changes
     * the Spannable in place as well as returning it.
     */
    @JvmStatic fun applyEmojiSpans(context: Context, text: Spannable, emojiWidth: Int, emojiHeight: Int, verticalAlignment: Int): Spannable {
        val textLength = text.length
        // Existing emoji spans are keyed by their start offset, so a token that already has a span
        // over the exact same range is skipped instead of getting a second span.
        val emojiSpanRanges = HashMap<Int, Int>()
        for (emojiSpan in text.getSpans(0, textLength, EmojiSpan::class.java)) {
            emojiSpanRanges[text.getSpanStart(emojiSpan)] = text.getSpanEnd(emojiSpan)
        }
        // The non-greedy pattern takes the shortest bracketed run: "[a][b]" yields "[a]" and
        // "[b]", not one match.
        val matcher = Pattern.compile("\\[(.*?)]").matcher(text)
        while (matcher.find()) {
            // Skip ranges that already carry an emoji span
            val end = emojiSpanRanges[matcher.start()]
            // A span that starts at the same place but ends elsewhere does not count as covering
            // the token, so the token still gets a new span.
            if (end != null && end == matcher.end()) {
                continue
            }
            val target = matcher.group()
            // The loader's map is looked up with the brackets included; only when that fails or
            // gives a negative id are the brackets removed, for example "[smile]" becomes "smile",
            // to look up a drawable by name.
            var resourceId = EmojiLoader.resIdByName.get(target)
            if (resourceId == null || resourceId < 0) {
                val key = target.replace("\\[|]".toRegex(), "")
                resourceId =  context.resources.getIdentifier(key, "drawable", context.packageName)
            }
            // getIdentifier returns 0 when no resource has that name, so unknown tokens stay as
            // plain text.
            if (resourceId <= 0) {
                continue
            }
            // Spans are exclusive on both ends, so text typed right before or after the token is
            // not drawn as part of the emoji.
            text.setSpan(
                EmojiSpan(context, resourceId, emojiWidth, emojiHeight, verticalAlignment),
                matcher.start(),
                matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return text
    }

    /**
     * Reads the keys that gameToJson writes; "state" falls back to 0 and "expire" to optLong's 0
     * when missing.
     */
    @JvmStatic fun parseGameInfo(info: String?): GameInfo? {
        if (TextUtils.isEmpty(info)) return null
        return try {
            val j = JSONObject(info!!)
            val gameInfo = GameInfo()
            gameInfo.timestamp = j.optString("timestamp")
            gameInfo.state = j.optInt("state", 0)
            gameInfo.gameId = j.optString("gameid")
            gameInfo.expireTime = j.optLong("expire")
            gameInfo.title = j.optString("title")
            gameInfo.gameUrl = j.optString("game_url")
            gameInfo.pic = j.optString("pic")
            gameInfo
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Sends "kewl_80007" with fixed placeholder values for the lookup columns and parsed_dns set
     * to 1; only source and vid change between calls.
     */
    @JvmStatic fun reportDnsResult(source: Int, vid: String?) {
        val event: ReportEvent = HiveReport.createHiveReportQuiet("kewl_80007")
        event.props.put("source", source)
        event.putSanitizedString("cgoogle", "0")
        event.putSanitizedString("tgoogle", "0")
        event.putSanitizedString("pinggoogle", "")
        event.putSanitizedString("vid", vid.orEmpty())
        event.props.put("parsed_dns", 1)
        event.flush()
    }

    /**
     * Runs a ConnectivityChecker with a NetSpeedProbeController on a new named thread, so the call
     * returns at once and the result is handled by the controller.
     */
    @JvmStatic fun startNetSpeedProbe(source: Int, streamUrl: String?, probeType: Int) {
        val checker = ConnectivityChecker()
        val handler = NetSpeedProbeController(source, streamUrl, probeType)
        ThreadPool.startNamedThread(ConnectivityProbeTask(checker, handler), "NetSpeedProbe_startQueryNetSpeed", 10)
    }

    /**
     * Maps a notify id to a report. Ids 0, 1, 3, 7, 12 and 14 send a DNS report with a translated
     * source; 2, 5, 6 and 13 start a speed probe. Any other id is reported with notifyId + 100 as
     * the source, for example 9 gives 109.
     */
    @JvmStatic fun reportNotifyEvent(notifyId: Int, vid: String?) {
        when (notifyId) {
            0 -> reportDnsResult(0, vid)
            1 -> reportDnsResult(4, vid)
            2 -> startNetSpeedProbe(2, vid, 1)
            3 -> reportDnsResult(5, vid)
            5 -> startNetSpeedProbe(3, vid, 0)
            6 -> startNetSpeedProbe(3, vid, 1)
            7 -> reportDnsResult(1, vid)
            12 -> reportDnsResult(9, vid)
            13 -> startNetSpeedProbe(10, vid, 1)
            14 -> reportDnsResult(11, vid)
            else -> reportDnsResult(notifyId + 100, vid)
        }
    }

    /**
     * Sends "kewl_signin_me" with kid and logs.
     */
    @JvmStatic fun reportSigninMe(kid: Int, logs: Int) {
        val event: ReportEvent = HiveReport.createHiveReportQuiet("kewl_signin_me")
        event.props.put("kid", kid)
        event.props.put("logs", logs)
        event.flush()
    }

    /**
     * Replaces content with a bracketed localized label for media message types, so lists show a
     * label instead of the raw payload. Types not listed keep their content unchanged.
     */
    @JvmStatic fun fillMsgPlaceholder(msg: BaseMsg) {
        val context = AppState.application
        when (msg.messageType) {
            // Each media type is paired with the same value plus 0x100000, for example 5 and
            // 1048581; that bit is the one createLetterMsg rejects for letters.
            5, 1048581 -> {
                val emoPic = "["+context.resources.getString(R.string.image)+"]"
                msg.content = emoPic
            }
            20, 1048596 ->{
                val emojAduio = "["+context.getResources().getString(R.string.audio)+"]"
                msg.content=emojAduio
            }
            14, 1048590->{
                val emoVideo = "["+context.getResources().getString(R.string.video)+"]"
                msg.content=emoVideo
            }
            24->{
                val emojigift = "["+AppState.application.getString(R.string.gift_received)+"]"
                msg.content=emojigift
            }
            45->{
                val emojiGame = "["+AppState.application.getString(R.string.game)+"]"
                msg.content=emojiGame
            }
            1000->{
                val emojisticker ="["+AppState.application.getString(R.string.emoji_stick)+"]"
                msg.content=emojisticker
            }
            else->{

            }
        }
    }

    /**
     * Reports a private-message gift send only when both the gift and the send result exist.
     * pmg_errtype is 1 when result.status is 1 and 0 otherwise, and pmg_errdesc carries the raw
     * status.
     */
    @JvmStatic fun reportPrivateGift(notice: Int, gift: Gift?, result: GiftSendRequest.GiftSendResult?) {
        if (gift != null && result != null) {
            val event: ReportEvent = HiveReport.createHiveReportQuiet("lm_private_massage_gift")
            event.props.put("pmg_gift_button", 0)
            event.props.put("pmg_gift_notice", notice)
            val senderUid = UserSession.AccountManagerHolder.getUserId()
            event.putSanitizedString("pmg_sender_uid", senderUid.orEmpty())
            // Reads the shared receiverUid field, so it reports whatever receiver was last stored
            // there.
            event.putSanitizedString("pmg_receiver_uid", receiverUid.orEmpty())
            event.putSanitizedString("pmg_gift_id", gift.id.orEmpty())
            event.props.put("pmg_gift_value", gift.gold)
            event.props.put("pmg_errtype", if (result.status != 1) 0 else 1)
            event.props.put("pmg_errdesc", result.status)
            event.flush()
        }
    }

    /**
     * Returns the host listener's context, or null when no host is set.
     */
    @JvmStatic fun getHostContext(): Context? {
        val bridge = host ?: return null
        return (bridge as AppLog.HostCheckListener).getContext()
    }

    /**
     * Reads sizes, thumbnail and remote address from picture JSON into a CountInfo. The "LocalUri"
     * value is read but not stored, so url stays unset here, unlike parsePhotoInfo.
     */
    @JvmStatic fun parseImageInfo(content: String?): CountInfo? {
        if (TextUtils.isEmpty(content)) {
            return null
        } else {
            return try {
                val json = JSONObject(content!!)
                CountInfo().apply {
                    this.thumbUri = json.optString("ThumbUri")
                    json.optString("LocalUri")
                    this.remoteUri = json.optString("RemoteUri")
                    this.width = json.optInt("width")
                    this.height = json.optInt("height")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Reads a picture message's JSON as imageMsgToJson writes it: sizes, thumbnail and remote
     * address. url is the remote address, or the local file while the upload has not finished.
     */
    @JvmStatic fun parsePhotoInfo(content: String?): CountInfo? {
        if (TextUtils.isEmpty(content)) {
            return null
        }
        return try {
            val json = JSONObject(content!!)
            CountInfo().apply {
                this.thumbUri = json.optString("ThumbUri")
                this.remoteUri = json.optString("RemoteUri")
                this.width = json.optInt("width")
                this.height = json.optInt("height")
                // For example, while only "LocalUri" is present url is the local file; once
                // "RemoteUri" is written by imageMsgToJson, url switches to it.
                this.url = if (TextUtils.isEmpty(this.remoteUri)) json.optString("LocalUri") else this.remoteUri
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Turns a stored message into a chat row. A sent message (sendOrReceive 1) is drawn on the
     * user's own side (positionType 0) with the account's name and face; a received one
     * (positionType 1) takes its sender's info, from userInfoMap in a group, else the partner's.
     */
    @JvmStatic fun buildChatInfo(msg: BaseMessage, userInfo: UserInfo?, userInfoMap: Map<String, UserInfo>?,
            selfAccount: AccountInfo?): LetterChatInfo {
        val info = LetterChatInfo()
        info.msgType = msg.type
        info.content = msg.msgText
        info.extra = msg.extra
        info.extra1 = msg.extra1
        info.version = msg.version
        info.miniVersion = msg.miniVersion
        info.severTime = msg.msgOnlineTime
        info.localTime = msg.msgLocalTime
        info.needDisplayTime = msg.needDisplayTime
        info.sendMsgStatus = msg.sendStatus
        info.groupId = msg.groupId
        info.msgId = msg.msgId
        info.readState = msg.readState
        // In a group the other end is the group; in a private chat it is the partner.
        val peerId = if (TextUtils.isEmpty(msg.groupId)) msg.friendId else msg.groupId
        if (msg.sendOrReceive == 1) {
            info.positionType = 0
            // With no account the sender id becomes an empty string, and the name, face, level and
            // badge fields are left at their defaults.
            info.senderId = selfAccount?.uid ?: ""
            info.receiverId = peerId
            if (selfAccount != null) {
                info.userName = selfAccount.nickname
                info.face = selfAccount.face
                // The account level is a Long and is narrowed to Int for the row.
                info.level = selfAccount.level.toInt()
                info.verify = selfAccount.isVerified
                info.wornBadge = selfAccount.wornBadge ?: ""
            }
        } else {
            info.positionType = 1
            info.senderId = msg.friendId
            // A received private message is addressed to the current account; a received group
            // message is addressed to the group.
            info.receiverId = if (TextUtils.isEmpty(msg.groupId)) selfAccount?.uid ?: "" else msg.groupId
            // In a group the sender is looked up by friendId in userInfoMap, so a member missing
            // from the map leaves the row without name or face.
            val sender = if (TextUtils.isEmpty(msg.groupId)) userInfo else userInfoMap?.get(msg.friendId)
            if (sender != null) {
                info.userName = sender.userNickName
                info.face = sender.icon
                info.level = sender.level
                info.verify = sender.verifyType
                info.followType = sender.followStatus
                info.wornBadge = sender.wornBadge
                info.inBubble = sender.inBubble
            }
        }
        return info
    }

    /**
     * Returns the report API base with "/v1" appended, or an empty string for any opCode other
     * than 1. Test or production host is chosen from ChatWindowHost.isTestEnv().
     */
    @JvmStatic fun buildApiBaseUrl(opCode: Int): String {
        if (opCode != 1) {
            return ""
        } else
            return if ((AppState.config as ChatWindowHost).isTestEnv()) {
                "${HostUrls.getReportQaUrl()}/v1"
            } else {
                "${HostUrls.getReportUrl()}/v1"
            }
    }

    /**
     * Sends a VideoInfoRequest for the current user and vid; the listener is wrapped in
     * LiveQueryCallback, and the tag is attached before the request is queued.
     */
    @JvmStatic fun sendPlatformMsg(vid: String?, type: Int, listener: LiveQueryListener?, tag: String?) {
        val msg: HttpMsg = VideoInfoRequest(
            UserSession.AccountManagerHolder.getUserId(),
            vid,
            type,
            LiveQueryCallback(listener)
        )
        msg.tag = tag
        HttpManager.getInstance().send(msg)
    }

    /**
     * Despite the letter-style parameter names, each call becomes a live-disconnect report. The
     * arguments are passed through in position: sessionId as vid, msgId as liveTime, contentType
     * as videoType, senderUID as sdkType, sendType as serverCode, msgContent as reason,
     * characteristics as playMode and feature as exitFlag.
     */
    @JvmStatic fun sendLetterByType(
        sessionId: String?, msgId: Int, contentType: Int, senderUID: Int,
        chatType: Int, sendType: Int, msgContent: String?, characteristics: Int,
        feature: Int
    ) {
        when (chatType) {
            // chatType chooses the mainCode and subCode pair, here 1 and 0; the rows below use
            // other pairs such as 2 and 2 for type 1.
            0 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 1, 0, sendType, 0, msgContent, characteristics, feature)
            1 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 2, 2, sendType, 0, msgContent, characteristics, feature)
            2 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 2, 4, sendType, 0, msgContent, characteristics, feature)
            3 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 2, 3, sendType, 0, msgContent, characteristics, feature)
            4 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 3, 1, sendType, 0, msgContent, characteristics, feature)
            // Types 5 and 6 start a disconnect probe with codes 3 and 3 instead of reporting at
            // once; they differ only in probeType, 2 or 1.
            5 -> startDisconnectProbe(0, sessionId, msgId, contentType, senderUID, 3, 3, sendType, msgContent, 2, 0, characteristics, feature)
            6 -> startDisconnectProbe(0, sessionId, msgId, contentType, senderUID, 3, 3, sendType, msgContent, 1, 0, characteristics, feature)
            7 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 3, 5, sendType, 0, msgContent, characteristics, feature)
            8 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 3, 7, sendType, 0, msgContent, characteristics, feature)
            9 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 3, 6, sendType, 0, msgContent, characteristics, feature)
            10 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 3, 8, sendType, 0, msgContent, characteristics, feature)
            11 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 3, 9, sendType, 0, msgContent, characteristics, feature)
            13 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 3, 2, sendType, 0, msgContent, characteristics, feature)
            14 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 3, 10, sendType, 0, msgContent, characteristics, feature)
            15 -> sendLetterByType2(0, sessionId, msgId, contentType, senderUID, 4, 1, sendType, 0, msgContent, characteristics, feature)
            else -> {
            }
        }
    }

    /**
     * Sends "kewl_registered_ver_email" with logs and types.
     */
    @JvmStatic fun reportRegisteredVerEmail(logs: Int, types: Int) {
        val event: ReportEvent = HiveReport.createHiveReportQuiet("kewl_registered_ver_email")
        event.props.put("logs", logs)
        event.props.put("types", types)
        event.flush()
    }

    /**
     * Sends "kewl_registered_bind_me"; a null phone number is reported as an empty string.
     */
    @JvmStatic fun reportRegisteredBindMe(kid: Int, logs: Int, types: Int, phoneNum: String?) {
        val event: ReportEvent = HiveReport.createHiveReport("kewl_registered_bind_me")
        event.props.put("kid", kid)
        event.props.put("logs", logs)
        event.props.put("types", types)
        event.putSanitizedString("phonenum", phoneNum.orEmpty())
        event.flush()
    }

    /**
     * Sends "kewl_registered_password_me" with kid and logs.
     */
    @JvmStatic fun reportRegisteredPasswordMe(kid: Int, logs: Int) {
        val event: ReportEvent = HiveReport.createHiveReport("kewl_registered_password_me")
        event.props.put("kid", kid)
        event.props.put("logs", logs)
        event.flush()
    }

    /**
     * Reports a homepage button with the current user id; agree is passed as 0 to
     * CommonStrings.putIntAndFlush together with the event, and no explicit flush call follows
     * here.
     */
    @JvmStatic fun reportHomepageButton(pageButton: Int, types: Int) {
        val event = HiveReport.createHiveReport("kewl_homepage_button")
        val userId = UserSession.AccountManagerHolder.getUserId()
        event.putSanitizedString("userid2", userId.orEmpty())
        event.props.put("pagebutton", pageButton)
        event.props.put("types", types)
        CommonStrings.putIntAndFlush(0, event.props, "agree", event)
    }

    /**
     * Sends one "kewl_fpassword_email" KewlReport with logs.
     */
    @JvmStatic fun reportFPasswordEmail(logs: Int) {
        val event: ReportEvent = KewlReport("kewl_fpassword_email")
        event.props.put("logs", logs)
        event.flush()
    }

    /**
     * Passes both timing values to the host listener's reportCheckDomainTime; nothing happens
     * while host is null.
     */
    @JvmStatic fun hostEvent(k: Long, w: Long) {
        val bridge = host
        if (bridge != null)
        (bridge as AppLog.HostCheckListener).reportCheckDomainTime(k, w)
    }

    /**
     * Sends "kewl_reg_scc" with a kid derived from the login type. Types not listed, such as 107
     * or 100, keep the default kid 6, and a null account sends nothing.
     */
    @JvmStatic fun reportRegScc(info: AccountInfo?) {
        if (info == null) {
            return
        } else {
            var kid = 6
            when (info.loginType.type) {
                112 -> kid = 12
                113 -> kid = 13
                301 -> kid = 20
                101 -> kid = 1
                102 -> kid = 3
                103 -> kid = 2
                104, 106 -> kid = 7
                105 -> kid = 5
                108, 109 -> kid = 9
                110 -> kid = 11
            }

            val event: ReportEvent = HiveReport.createHiveReport("kewl_reg_scc")
            event.props.put("kid", kid)
            val account = info.uid
            // The uid is sent under the key "useid2".
            event.putSanitizedString("useid2", account.orEmpty())
            event.flush()
        }
    }

    /**
     * Builds the login flow for a runner type code. Phone types 104, 106 and 107 share one runner
     * class in login, register and verification-code modes, and 108 and 109 share the email
     * runner. 100 gives the silent flow, and any unknown type gives null.
     */
    @JvmStatic fun createLoginRunner(type: Int): LoginFlow? {
        return if (type == 101) {
            FacebookLoginRunner()
        } else if (type == 103) {
            TwitterLoginRunner()
        } else if (type == 102) {
            GoogleLoginRunner()
        } else if (type == 105) {
            InstagramLogin()
        } else if (type == 104) {
            PhoneLoginRunner(PhoneLoginRunner.PHONE_TYPE.LOGIN)
        } else if (type == 106) {
            PhoneLoginRunner(PhoneLoginRunner.PHONE_TYPE.REGISTER)
        } else if (type == 107) {
            PhoneLoginRunner(PhoneLoginRunner.PHONE_TYPE.VERIFICATION_CODE)
        } else if (type == 108) {
            EmailLoginRunner(EmailLoginRunner.EMAIL_TYPE.LOGIN)
        } else if (type == 109) {
            EmailLoginRunner(EmailLoginRunner.EMAIL_TYPE.REGISTER)
        } else if (type == 110) {
            LineLoginHandler()
        } else if (type == 100) {
            SilentLoginFlow()
        } else if (type == 112) {
            HuaweiLogin()
        } else if (type == 113) {
            SnapchatLogin()
        } else {
            null
        }
    }

    @JvmStatic fun reportRegisteredBind(logs: Int, kid: Int, source: Int, pageButton: Int, types: String?) {
        val event: ReportEvent = KewlReport("kewl_registered_bind")
        event.props.put("logs", logs)
        event.props.put("kid", kid)
        event.props.put("source", source)
        event.props.put("pagebutton", pageButton)
        event.putSanitizedString("types", types.orEmpty())
        event.flush()
    }

    /**
     * Looks up the platform's status bar height dimension. If the platform has no such resource,
     * getIdentifier returns 0 and getDimensionPixelSize(0) throws Resources.NotFoundException.
     */
    @JvmStatic fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Sends the generic badge broadcast with the count, package and launcher activity class. It
     * returns early only when the launcher name is null, and any exception sets the badge crash
     * flag in PrefsCache.
     */
    @JvmStatic fun updateAospBadge(context: Context, count: Int) {
        try {
            val className = getLauncherActivityName(context) ?: return

            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            intent.putExtra("badge_count", count)
            intent.putExtra("badge_count_package_name", context.packageName)
            intent.putExtra("badge_count_class_name", className)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            PrefsCache.getInstance(context).setBadgeUtilCrashFlag()
        }
    }

    /**
     * Calls the launcher's content provider with a bundle of package, launch class and count. A
     * package without a launch intent makes a !! throw, which is caught, so it ends by setting the
     * badge crash flag.
     */
    @JvmStatic fun updateHuaweiBadge(context: Context, count: Int) {
        try {
            val bundle = Bundle()
            bundle.putString("package", context.packageName)
            bundle.putString(
                "class", context.packageManager.getLaunchIntentForPackage(context.packageName)!!
                    .component!!.className
            )
            bundle.putInt("badgenumber", count)
            context.contentResolver.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge", null as String?, bundle
            )
        } catch (e: Exception) {
            e.printStackTrace()
            PrefsCache.getInstance(context).setBadgeUtilCrashFlag()
        }
    }

    /**
     * SHOW_MESSAGE is false for a count of 0, so clearing the badge hides it instead of showing
     * "0".
     */
    @JvmStatic fun updateSonyBadge(context: Context, count: Int) {
        // This lookup runs outside the try, so it returns before anything is sent when the
        // launcher name is null.
        val className = getLauncherActivityName(context) ?: return

        try {
            val showMessage: Boolean = count != 0

            val intent = Intent()
            intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE")
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", showMessage)
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", className)
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", "" + count)
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.packageName)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            PrefsCache.getInstance(context).setBadgeUtilCrashFlag()
        }
    }

    /**
     * Sends the badge broadcast keyed by package and launch class name; the same !! chain as
     * updateHuaweiBadge turns a missing launch intent into a caught exception and the crash flag.
     */
    @JvmStatic fun updateLauncherBadge(context: Context, count: Int) {
        try {
            val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
            intent.putExtra("packageName", context.packageName)
            intent.putExtra(
                "className", context.packageManager.getLaunchIntentForPackage(context.packageName)!!
                    .component!!.className
            )
            intent.putExtra("notificationNum", count)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            PrefsCache.getInstance(context).setBadgeUtilCrashFlag()
        }
    }

    /**
     * Sends two broadcasts in order: one with the flattened launcher component and count, then a
     * shortcut update keyed by package name. An exception in the first skips the second.
     */
    @JvmStatic fun updateHtcBadge(context: Context, count: Int) {
        try {
            val intent = Intent("com.htc.launcher.action.SET_NOTIFICATION")
            val component: ComponentName = ComponentName(
                context.packageName, getLauncherActivityName(context)
            )
            intent.putExtra("com.htc.launcher.extra.COMPONENT", component.flattenToShortString())
            intent.putExtra("com.htc.launcher.extra.COUNT", count)
            context.sendBroadcast(intent)

            val shortcutIntent = Intent("com.htc.launcher.action.UPDATE_SHORTCUT")
            shortcutIntent.putExtra("packagename", context.packageName)
            shortcutIntent.putExtra("count", count)
            context.sendBroadcast(shortcutIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            PrefsCache.getInstance(context).setBadgeUtilCrashFlag()
        }
    }

    /**
     * Resolves the activity that handles MAIN/LAUNCHER in this package, first with
     * MATCH_DEFAULT_ONLY and then with no flags.
     */
    @JvmStatic fun getLauncherActivityName(context: Context): String? {
        try {
            val packageManager = context.getPackageManager()
            val intent = Intent("android.intent.action.MAIN")
            intent.setPackage(context.getPackageName())
            intent.addCategory("android.intent.category.LAUNCHER")
            var info: ResolveInfo? = packageManager.resolveActivity(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            if (info == null) {
                info = packageManager.resolveActivity(intent, 0)
            }

            // When neither lookup resolves, the !! throws and the catch returns an empty string
            // rather than null, after setting the badge crash flag.
            return info!!.activityInfo.name
        } catch (e: Exception) {
            e.printStackTrace()
            PrefsCache.getInstance(context).setBadgeUtilCrashFlag()
            return ""
        }
    }

    /**
     * Reads the package name back from the package manager. A null application or any failure is
     * caught and logged, and gives null.
     */
    @JvmStatic fun getPackageNameOf(application: Application?): String? {
        var packageName: String? = null
        try {
            packageName = application!!.packageManager.getPackageInfo(
                application.packageName, 0
            ).packageName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return packageName
    }
    /**
     * The method uses canRequestPackageInstalls, which needs API 26 (O).
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @JvmStatic fun requestInstallPermission(activity: Activity?, requestCode: Int): Int {
        if (activity == null) {
            return -1
        }
        val allowed = activity.packageManager.canRequestPackageInstalls()
        if (allowed) {
            //have permission
            return 0
        }
        // The settings intent targets this app through a package: URI; if getPackageNameOf fails,
        // the text "null" ends up in the URI.
        val packageUri = Uri.parse("package:" + getPackageNameOf(activity.application))
        val intent =
            Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri)
        try {
            activity.startActivityForResult(intent, requestCode)
            return -20
        } catch (e: Exception) {
            e.printStackTrace()
            return -10
        } catch (e: Throwable) {
            e.printStackTrace()
            return -11
        }
    }

    /**
     * Chooses a badge method from Build.MANUFACTURER and Build.BRAND. It does nothing once the
     * "badgeutil_crash_flag" preference is true, and the flag argument is not read.
     */
    @JvmStatic fun updateBadgeIfAllowed(context: Context, count: Int, flag: Int) {

        if (PrefsCache.getInstance(context).getBoolean("badgeutil_crash_flag", false)) {
            return
        }

        try {
            // Badge count is clamped to 0..99
            val badgeCount = if (count > 0) Math.max(0, Math.min(count, 99)) else 0
            val manufacturer = Build.MANUFACTURER
            // Branches are tried in order, so a manufacturer that matches an earlier test never
            // reaches a later one.
            if (manufacturer.equals("xiaomi", ignoreCase = true)) {
            } else if (manufacturer.equals("sony", ignoreCase = true)) {
                updateSonyBadge(context, badgeCount)
            } else if (manufacturer.lowercase().contains("samsung")
                    || manufacturer.lowercase().contains("lg")
            ) {
                updateAospBadge(context, badgeCount)
            } else if (manufacturer.lowercase().contains("htc")) {
                updateHtcBadge(context, badgeCount)
            } else if (manufacturer.lowercase().contains("nova")) {
                updateHuaweiBadge(context, badgeCount)
            } else if (manufacturer.lowercase().contains("oppo")) {
                // Writes the count through the content provider call, passing it both as the
                // argument string and in the bundle; a failure here sets the crash flag without
                // leaving the outer try.
                try {
                    val bundle = Bundle()
                    bundle.putInt("app_badge_count", badgeCount)
                    context.contentResolver.call(
                        Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount",
                        badgeCount.toString(), bundle
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    PrefsCache.getInstance(context).setBadgeUtilCrashFlag()
                }
            } else if (manufacturer.lowercase().contains("LeMobile")) {
            } else if (manufacturer.lowercase().contains("vivo")) {
                updateLauncherBadge(context, badgeCount)
            } else {
                // Besides the manufacturer text, a brand exactly equal to "Huawei" or "HONOR" also
                // selects the Huawei badge.
                if (manufacturer.lowercase().contains("HUAWEI") || Build.BRAND == "Huawei" || Build.BRAND == "HONOR" || manufacturer.lowercase()
                        .contains("huawei")
                ) {
                    updateHuaweiBadge(context, badgeCount)
                } else if (manufacturer.lowercase().contains("")
                    || manufacturer.lowercase().contains("")
                ) {
                } else if (manufacturer.lowercase().contains("")) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the "letter" int from the JSON, or 0 for empty input, malformed JSON or a missing
     * key.
     */
    @JvmStatic fun parseLetterFlag(content: String?): Int {
        if (TextUtils.isEmpty(content)) {
            return 0
        }
        return try {
            JSONObject(content).optInt("letter")
        } catch (e: JSONException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Reads a video share card into a VideoShareInfo; all values, including watchNum and
     * videoLength, are kept as strings. The host id and name are read but not stored.
     */
    @JvmStatic fun parseVideoShareInfo(content: String?): VideoShareInfo? {
        if (TextUtils.isEmpty(content)) {
            return null
        }
        return try {
            val json = JSONObject(content)
            val info = VideoShareInfo()
            info.videoId = json.optString("videoId")
            info.videoSrc = json.optString("videoSrc")
            info.cover = json.optString("cover")
            info.title = json.optString("title")
            info.watchNum = json.optString("watchNum")
            info.videoLength = json.optString("videoLength")
            json.optString("hostId")
            json.optString("hostName")
            info
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    // Tip text for a failed letter send; null for unknown codes
    @JvmStatic fun getSendFailTip(code: Int): String? {
        // Codes 261 and 281 return the initial empty string, meaning no tip text but still a
        // non-null result; only codes not listed at all give null.
        var tip: String? = ""
        when (code) {
            261, 281 -> {
            }
            264 -> tip = AppState.application.getString(ChatViewR.string.more_than_100)
            272 -> tip = AppState.application.getString(ChatViewR.string.gift_no_souch_money)
            // Several codes share one message: 259 and 273 use the same block text, 272 and 277
            // the same balance text, and 275 and 276 the same rejection text.
            273 -> tip = AppState.application.getString(ChatViewR.string.letter_chat_send_fail_block_others)
            257 -> tip = AppState.application.getString(ChatViewR.string.letter_chat_send_fail_network)
            258 -> tip = AppState.application.getString(ChatViewR.string.letter_chat_send_fail_block_self)
            259 -> tip = AppState.application.getString(ChatViewR.string.letter_chat_send_fail_block_others)
            275 -> tip = AppState.application.getString(ChatViewR.string.letter_chat_tip_rejected)
            276 -> tip = AppState.application.getString(ChatViewR.string.letter_chat_tip_rejected)
            277 -> tip = AppState.application.getString(ChatViewR.string.gift_no_souch_money)
            278 -> tip = AppState.application.getString(ChatViewR.string.more_strange_2)
            279 -> tip = AppState.application.getString(ChatViewR.string.more_strange_3)
            280 -> tip = AppState.application.getString(ChatViewR.string.contain_bad_words)
            else -> tip = null
        }
        return tip
    }

    /**
     * Returns whatever the host listener's getCurrentVersion gives, or null while no host is set.
     */
    @JvmStatic fun getHostToken(): String? {
        val bridge = host ?: return null
        return (bridge as AppLog.HostCheckListener).getCurrentVersion()
    }

    /**
     * Maps a login type to a tracker sign and also stores it in TrackerInfo.loginType as a side
     * effect. Types 5, 108 and 109 keep the starting value 5, unlisted types get 1, and for
     * example 104 gives 6.
     */
    @JvmStatic fun loginTypeToByte(loginType: Int): Byte {
        var sign = 5
        when (loginType) {
            0 -> sign = 0
            5 -> {
            }
            8 -> sign = 8
            9 -> sign = 9
            10 -> sign = 10
            101 -> sign = 2
            102 -> sign = 4
            103 -> sign = 3
            104, 106, 107 -> sign = 6
            105 -> sign = 7
            108, 109 -> {
            }
            110 -> sign = 11
            else -> sign = 1
        }
        TrackerInfo.loginType = sign
        return sign.toByte()
    }

    /**
     * Queues the upload statistics on ThreadPool.execute2. UploadStatsTask takes its values in its
     * own order, type first and vid second with width and height swapped after duration, so the
     * arguments must stay in that constructor order.
     */
    @JvmStatic fun postUploadStats(vid: String?, type: Int, width: Int, height: Int, duration: Long, fileSize: Long, bitrate: Int,
            reason: String?, fps: Long, encodeType: Int, resolution: Int, networkType: String?, uploadResult: Int,
            retryCount: Int, errorCode: Int, source: Int, uploadTime: Long, stage: Int, status: Int,
            isHardEncode: Boolean, isBackground: Boolean) {
        ThreadPool.execute2(UploadStatsTask(type, vid, duration, width, height, fileSize, bitrate, reason, fps, encodeType,
                resolution, source, uploadTime, networkType, uploadResult, retryCount, errorCode, stage, status,
                isHardEncode, isBackground))
    }

    /**
     * The recycler's adapter must be a HeaderAndFooterAdapter or the cast throws; the view passed
     * as header is added as a footer.
     */
    @JvmStatic fun addFooterView(recyclerView: RecyclerView, header: View) {
        (recyclerView.adapter as HeaderAndFooterAdapter<*>).addFooter(header)
    }

    /**
     * Builds a conversation-list entry (userType 4) for a group notification. For notification
     * types 4 and 7 the last message is prefixed with the actor's name, or the chat_you string
     * when the actor is the current user.
     */
    @JvmStatic fun buildGroupNotificationUserInfo(content: BaseNotificationMsgContent?): UserInfo? {
        if (content == null) {
            return null
        }
        val info = UserInfo()
        info.userType = 4
        info.userId = content.gid
        info.userNickName = content.gname
        info.icon = content.gavatar
        if (content.getType() != 7 && content.getType() != 4) {
            info.lastMsg = content.buildChatDisplayContent()
        } else {
            val name: String?
            if (TextUtils.equals(UserSession.AccountManagerHolder.getUserId(), content.uid)) {
                name = AppState.application.getString(R.string.chat_you)
            } else {
                name = content.uname
            }
            info.lastMsg = StringBuilder().append(name).append(": ").append(content.buildChatDisplayContent()).toString()
        }
        info.lastMsgTime = content.time
        return info
    }

    /**
     * Sends "kewl_70002" for watching a live room. When isGame is 8 the beam mode and audio flag
     * replace it: TWO_MODE gives 15 for audio or 11 for video, and NINE_MODE gives 14 for audio or
     * keeps 8 for video.
     */
    @JvmStatic fun reportWatchLive(liveId: String?, kid: Int, beauty: Int, userId: String?, source: Int, source2: Int, kTop: Int,
            fans: String?, isVerified: Long, isGame: Int, types: Int, isTrivia: Int, level2: String?,
            mode: Beam9DimensUtils.NineBeamMode?, isAudioLive: Boolean) {
        var gameType = isGame
        val nineModeType = 8
        // Multi-beam rooms report their beam layout as the game type
        if (gameType == 8) {
            if (mode == Beam9DimensUtils.NineBeamMode.TWO_MODE) {
                gameType = if (isAudioLive) 15 else 11
            } else if (mode == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
                gameType = if (isAudioLive) 16 else 12
            } else if (mode == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
                gameType = if (isAudioLive) 17 else 13
            } else if (mode == Beam9DimensUtils.NineBeamMode.NINE_MODE) {
                gameType = if (isAudioLive) 14 else nineModeType
            }
        }
        val event: ReportEvent = HiveReport("kewl_70002")
        event.props.put("kid", kid)
        event.putSanitizedString("liveid2", liveId ?: "")
        event.props.put("beauty", beauty)
        event.putSanitizedString("userid2", userId ?: "")
        event.props.put("source", source)
        event.props.put("source2", source2)
        event.props.put("k_top", kTop)
        event.putSanitizedString("fans", fans ?: "")
        event.props.put("is_verified", isVerified)
        event.props.put("types", types)
        event.props.put("isgame", gameType)
        event.props.put("istrivia", isTrivia)
        event.putSanitizedString("level2", level2 ?: "")
        // is_birthday is always sent as the byte 2.
        event.props.put("is_birthday", 2.toByte())
        event.flush()
    }

    /**
     * Copies the relation result into the user info, turns the two booleans into 1 or 0, and then
     * publishes the updated object through DataController, so listeners see every field already
     * set.
     */
    @JvmStatic fun updateUserRelation(info: UserInfo, result: UserRelationResult) {
        info.followStatus = result.followState
        info.relation = result.relation
        // The booleans map across names: ridHasToSid sets ridSendToSid and sidHasToRid sets
        // sidSendToSid.
        info.ridSendToSid = if (result.ridHasToSid) 1 else 0
        info.sidSendToSid = if (result.sidHasToRid) 1 else 0
        info.remark = result.remark
        info.vipLevel = result.vipLevel
        info.inBubble = result.bubbleId
        info.primeLevel = result.primeLevel
        DataController.getInstance().sendUserRelationUpdate(info)
    }

    /**
     * Builds a conversation-list UserInfo from an incoming or outgoing message. Group messages
     * become a group row (type 4) and letters a person row (type 1); a message mentioning the
     * current user returns the at-me packed info instead.
     */
    @JvmStatic fun buildUserInfo(msg: BaseMsg?, isSender: Boolean): UserInfo? {
        if (msg == null) {
            return null
        }
        val info = UserInfo()
        if (msg is GroupMsg) {
            info.userType = 4
            val groupMsg: GroupMsg = msg
            info.userId = groupMsg.groupId
            info.userInGroup = info.userId
            info.userNickName = groupMsg.groupName
            info.icon = groupMsg.groupIcon
            val type = msg.messageType
            // For the six listed group types the content is shown as is; for any other type it is
            // prefixed with the sender's name, or the chat_you string when the current user sent
            // it.
            if (type != 1048608 && type != 1048609 && type != 1048610 && type != 1048611 && type != 1048613 && type != 1048614) {
                val name: String?
                if (TextUtils.equals(UserSession.AccountManagerHolder.getUserId(), msg.senderId)) {
                    name = AppState.application.getString(R.string.chat_you)
                } else {
                    name = msg.userName
                }
                info.lastMsg = StringBuilder().append(name).append(": ").append(msg.content).toString()
            } else {
                info.lastMsg = msg.content
            }
        } else if (msg is LetterMsg) {
            info.userType = 1
            // isSender picks the message's sender id and the sender's badge; otherwise the
            // receiver id and the receiver's badge. The name, face, level and sex always come from
            // the message's sender fields.
            info.userId = if (isSender) msg.senderId else msg.receiverId
            info.userNickName = msg.userName
            try {
                // A sex value that is not a number falls back to GenderConfig.defaultGender.
                info.userSex = Integer.parseInt(msg.sex)
            } catch (e: NumberFormatException) {
                info.userSex = GenderConfig.defaultGender
            }
            info.icon = msg.face
            info.verifyType = msg.verify
            info.wornBadge = if (isSender) msg.wornBadge else msg.receiverWornBadge
            info.relation = msg.relation
            info.level = msg.level
            info.lastMsg = msg.content
            info.ridSendToSid = if (msg.sendToSid != 1) 0 else 1
            info.age = msg.age
            info.redDot = msg.redDot
            info.offOn = msg.offOn
            info.msgFlag = msg.extraCode
            // Only a gift message (type 24) built from the sender side records lastGiftTime, taken
            // from the gift's expire; a non-numeric expire is logged and skipped.
            if (msg.messageType == 24 && isSender) {
                val giftInfo = parseGiftInfo(msg.extra)
                if (giftInfo != null) {
                    try {
                        info.lastGiftTime = java.lang.Long.parseLong(giftInfo.expire)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // sentTime must be a decimal number, as parseBaseMsg and createLetterMsg produce;
        // otherwise parseLong throws and the exception reaches the caller.
        info.lastMsgTime = java.lang.Long.parseLong(msg.sentTime)
        info.lastMsgType = msg.messageType
        val atUids = msg.atUserIds
        // A message that mentions the current user (or everyone) is returned as an "@me" entry
        if (atUids != null && atUids.size != 0 || msg.atAll) {
            if (msg.atAll) {
                // For @all the message's own id list is replaced with just the current user, which
                // changes the caller's message and makes the loop below always match.
                msg.atUserIds = ArrayList()
                msg.atUserIds.add(UserSession.AccountManagerHolder.getUserId())
            }
            for (uid in msg.atUserIds) {
                if (TextUtils.equals(uid, UserSession.AccountManagerHolder.getUserId())) {
                    val bo = GroupDetailBo()
                    bo.setUserInfo(info)
                    val atMeList = bo.atMeList
                    val atMe = GroupDetailBo.AtMeInfo()
                    atMe.uid = msg.senderId
                    atMe.timestamp = java.lang.Long.parseLong(msg.sentTime)
                    atMeList.add(atMe)
                    bo.atMeList = atMeList
                    // The first match returns at once, so the packed result holds exactly one
                    // AtMeInfo with the sender and the send time.
                    return bo.packExtraInfo()
                }
            }
        }
        return info
    }

    /**
     * Posts to the contribution-info endpoint. programme_id is only sent when programmeId is
     * positive; after that come host, user and vid, then the common SDK parameters, and the
     * parameters are applied before tag and forceRequest are set and the request is sent.
     */
    @JvmStatic fun requestContributionInfo(hostId: String?, userId: String?, vid: String?, programmeId: Int,
            callback: app.net.callback.ResultCallback?, tag: String?) {
        val request = ContributionInfoRequest(
            CommonStrings.buildApiUrl(StringBuilder(), "/contribution/getContributionInfo"), callback
        )
        if (programmeId > 0) {
            val id = CommonStrings.concatIntStr(programmeId, "")
            request.params.put("programme_id", id)
        }
        request.params.put("hostid", hostId)
        request.params.put("userid", userId)
        request.params.put("vid", vid)
        val commonParams = CommonsSDK.getCommonParams()
        request.params.putAll(commonParams)
        request.applyParams(request.postParams)
        request.tag = tag
        request.forceRequest = true
        HttpManager.getInstance().send(request)
    }

    /**
     * Builds a MicListInfo from the "list" array; the room-level fields are read but not kept. A
     * null JSON gives null, and a missing or empty list gives an object with no members.
     */
    @JvmStatic fun parseMicList(json: JSONObject?): MicListInfo? {
        var member: MicMember? = null
        if (json == null) {
            return null
        }
        val result = MicListInfo()
        json.optInt("is_tcline", 4)
        json.optString("roomid")
        json.optInt("heart_interval")
        json.optString("chatroomid")
        json.optInt("im_type")
        json.optString("iheart_title")
        json.optString("iheart_url")
        val array = json.optJSONArray("list")
        if (array != null && array.length() > 0) {
            val length = array.length()
            var i = 0
            while (i < length) {
                val item = array.optJSONObject(i)
                if (item != null) {
                    // Items that are not JSON objects are skipped, because member is reset to null
                    // at the end of each pass.
                    member = MicMember()
                    val uid = item.optString("uid")
                    val nickname = item.optString("nickname")
                    val face = item.optString("face")
                    val voice = item.optInt("voice")
                    val position = item.optInt("position")
                    val userLevel = item.optInt("user_level")
                    val anchorLevel = item.optInt("anchor_level")
                    item.optInt("voice_type")
                    // A missing role defaults to 2; other missing ints default to 0.
                    val role = item.optInt("role", 2)
                    val iheartIndex = item.optInt("iheart_index")
                    val identity = item.optInt("identity")
                    member.uid = uid
                    member.nickname = nickname
                    member.face = face
                    // A voice value of 0 means muted; any other value, including a missing key's
                    // 0... is treated the same, so only a present non-zero value leaves the member
                    // unmuted.
                    member.muted = voice == 0
                    member.setRole(role)
                    member.setPosition(position)
                    // The user level is kept as text, while the anchor level stays an Int.
                    member.userLevel = "" + userLevel
                    member.anchorLevel = anchorLevel
                    // Every parsed member is marked active.
                    member.setActive(true)
                    member.setIheartIndex(iheartIndex)
                    member.setIdentity(identity)
                }
                if (member != null) {
                    result.members.add(member)
                }
                i++
                member = null
            }
        }
        json.optJSONObject("progress")
        return result
    }

    /**
     * Reports the broadcaster's live state through NotiShowConfig.reportLiveState. A null activity
     * sends nothing, and with no IM state machine both duration and state are 0.
     */
    @JvmStatic fun reportUpLiveState(action: Short, code: Int, subCode: Int, success: Boolean, reason: String?,
            activity: UpLiveActivity?) {
        if (activity == null) {
            return
        }
        val liveType = NotiShowConfig.toLiveTypeByte(activity.getLiveMode())
        val machine = activity.getImStateMachine()
        val state: Int
        val duration: Long
        if (machine != null) {
            duration = machine.getConnectDuration()
            state = machine.getState()
        } else {
            duration = 0L
            state = 0
        }
        val vid = activity.getVid()
        // Audio mode is reported as role 2 and any other mode as role 1.
        val role = (if (activity.isAudioMode()) 2 else 1).toByte()
        val hostUid = activity.getHostUid()
        TextUtils.isEmpty(reason)
        NotiShowConfig.reportLiveState(action, liveType, vid, role, 0, hostUid, duration, code, subCode, state,
                activity.getGameType(), activity.getLiveType(), success)
    }

    /**
     * Queues a VideoLeaveReport on ThreadPool.execute2; its constructor takes the values in a
     * different order than this method's parameters, starting with isFollowed and watchTime.
     */
    @JvmStatic fun reportVideoLeave(vid: String?, hostUid: String?, source: Int, watchType: Int, watchTime: Long,
            isFollowed: Boolean, isFull: Boolean, isReplay: Boolean, reason: String?, page: Int, position: Int,
            userId: String?, extra: String?) {
        ThreadPool.execute2(VideoLeaveReport(isFollowed, watchTime, isFull, userId, vid, hostUid, isReplay, page,
                position, reason, source, watchType, extra))
    }

    // Builds an outgoing letter; the group bit 0x100000 is not allowed in the type
    @Throws(IllegalArgumentException::class)
    @JvmStatic fun createLetterMsg(type: Int, info: UserInfo): LetterMsg {
        val accountInfo = UserSession.AccountManagerHolder.getAccountInfo()
        if ((0x100000 and type) != 0) {
            throw IllegalArgumentException("type illegal")
        }
        val msg = LetterMsg()
        msg.messageType = type
        // fillMsgPlaceholder runs before the sender fields are set, so a media letter already has
        // its bracketed label as content when it is returned.
        fillMsgPlaceholder(msg)
        // The account comes from the session; a call with no logged-in account fails here with a
        // null access.
        msg.senderId = accountInfo.uid
        msg.receiverId = info.userId
        msg.localTime = System.currentTimeMillis()
        // sentTime is the same millisecond value as localTime written as decimal text, which is
        // what buildUserInfo parses back.
        msg.sentTime = CommonStrings.concatLong("", msg.localTime)
        msg.userName = accountInfo.nickname
        msg.level = accountInfo.level.toInt()
        msg.sex = accountInfo.getGender()
        msg.face = accountInfo.face
        msg.verify = accountInfo.isVerified
        msg.relation = info.relation
        msg.version = 1
        msg.miniVersion = 1
        // The bubble comes from the app config, while the badges come from the account and from
        // the receiver's info.
        msg.inBubble = (AppState.config as ChatWindowHost).getInBubble()
        msg.wornBadge = accountInfo.wornBadge
        msg.receiverWornBadge = info.wornBadge
        return msg
    }

    /**
     * Adds chat participants to map. A person chat (type 1 or -5) adds both the current account
     * and the peer; a group (type 4) adds only the account; any other type, a missing account or
     * null info adds nothing.
     */
    @JvmStatic fun putChatUsers(map: MutableMap<String, UserInfo>, info: UserInfo?) {
        val accountInfo = UserSession.AccountManagerHolder.getAccountInfo()
        if (accountInfo != null && info != null) {
            val accountUser = UserInfo.fromAccountInfo(accountInfo)
            val type = info.userType
            if (type != 1 && type != -5) {
                if (type == 4) {
                    map.put(accountInfo.uid, accountUser)
                }
            } else {
                map.put(accountInfo.uid, accountUser)
                map.put(info.userId, info)
            }
        }
    }

    /**
     * Removes one leading zero only: "0123" becomes "123", and "00123" becomes "0123".
     */
    @JvmStatic fun stripLeadingZero(info: AccountInfo?) {
        if (info != null && !TextUtils.isEmpty(info.phone) && info.phone[0] == '0') {
            info.phone = info.phone.substring(1)
        }
    }

    /**
     * Sends "kewl_lm_fb_popwindow"; null url and pop uid become empty strings.
     */
    @JvmStatic fun reportLmFbPopup(loginStatus: Int, popType: Int, act: Int, url: String?, popUid: String?) {
        val event: ReportEvent = HiveReport.createHiveReport("kewl_lm_fb_popwindow")
        event.props.put("login_status", loginStatus)
        event.props.put("pop_type", popType)
        event.props.put("act", act)
        event.putSanitizedString("url", url ?: "")
        event.putSanitizedString("pop_uid", popUid ?: "")
        event.flush()
    }

    /**
     * Posts feedback with target, user, video, type and content; desctext, extend and url are
     * always sent as empty strings, and buildBody runs after all parameters are set.
     */
    @JvmStatic fun sendFeedback(vid: String?, targetUid: String?, uid: String?, type: Int, content: String?,
            callback: app.net.callback.ResultCallback?) {
        val request = FeedbackRequest(CommonStrings.buildApiUrl(StringBuilder(), "/feedback/send"), callback)
        request.params.put("tuid", targetUid)
        request.params.put("uid", uid)
        request.params.put("vid", vid)
        val typeText = "" + type
        request.params.put("type", typeText)
        request.params.put("content", content)
        request.params.put("desctext", "")
        request.params.put("extend", "")
        request.params.put("url", "")
        request.buildBody()
        HttpManager.getInstance().send(request)
    }

    /**
     * Reports an avatar upload with the current user id added at send time.
     */
    @JvmStatic fun reportAvatarUpload(page: Int, url: String?, photoType: Int, length: Int, kid: Int) {
        val event: ReportEvent = HiveReport.createHiveReport("lm_upphoto")
        event.props.put("page", page)
        event.putSanitizedString("url", url ?: "")
        event.props.put("p_type", photoType)
        event.props.put("length", length)
        event.props.put("kid", kid)
        val uid = UserSession.AccountManagerHolder.getUserId()
        event.putSanitizedString("uid", uid ?: "")
        event.flush()
    }

    /**
     * Turns a conversation's user into an AccountInfo. The gender is the numeric sex written as
     * text, and followType repeats relation, which comes from followStatus.
     */
    @JvmStatic fun toAccountInfo(result: Conversation2?): AccountInfo? {
        if (result == null) {
            return null
        }
        val info = AccountInfo()
        val user = result.convInfo
        info.face = user.icon
        info.level = user.level.toLong()
        info.nickname = user.userNickName
        info.gender = user.userSex.toString()
        val sameUser = result.convInfo
        info.uid = sameUser.userId
        info.isVerified = sameUser.verifyType
        info.relation = sameUser.followStatus
        info.followType = info.relation
        return info
    }

    /**
     * Writes a message as the JSON that parseBaseMsg reads; the group keys are only written for a
     * GroupMsg, which is what makes parseBaseMsg rebuild a GroupMsg.
     */
    @JvmStatic fun msgToJson(msg: BaseMsg?): String? {
        if (msg != null) {
            try {
                val json = JSONObject()
                if (msg is GroupMsg) {
                    json.put("gid", msg.groupId)
                    json.put("gname", msg.groupName)
                    json.put("gicon", msg.groupIcon)
                    json.put("role", msg.role)
                }
                json.put("sid", msg.senderId)
                json.put("rid", msg.receiverId)
                json.put("uname", msg.userName)
                json.put("level", msg.level)
                json.put("age", msg.age)
                json.put("sex", msg.sex)
                json.put("face", msg.face)
                json.put("verify", msg.verify)
                json.put("relation", msg.relation)
                json.put("content", msg.content)
                json.put("isHiddenNotify", msg.isHiddenNotify)
                json.put("type", msg.messageType)
                json.put("time", msg.sentTime)
                json.put("extra", msg.extra)
                json.put("extra1", msg.extra1)
                json.put("version", msg.version)
                json.put("miniversion", msg.miniVersion)
                json.put("readState", msg.readState)
                json.put("worn_badge", msg.wornBadge)
                json.put("inbubble", msg.inBubble)
                json.put("prime_family_id", msg.primeFamilyId)
                json.put("title", msg.extra3)
                json.put("img", msg.extra4)
                json.put("subtitle", msg.extra5)
                // Returns null for a null message or when a put throws JSONException.
                return json.toString()
            } catch (e: JSONException) {
                e.message
                return null
            }
        }
        return null
    }

    /**
     * Posts a privacy report with target, reporter, type, reason, images, video and text; the
     * extra true argument to FeedbackRequest is what differs from sendFeedback's request
     * construction.
     */
    @JvmStatic fun sendPrivacyReport(targetUid: String?, reporterUid: String?, type: Int, reportReason: String?, imgs: String?,
            video: String?, text: String?, callback: app.net.callback.ResultCallback?) {
        val request = FeedbackRequest(CommonStrings.buildApiUrl(StringBuilder(), "/feedback/privReport"), callback, true)
        request.params.put("tuid", targetUid)
        request.params.put("ruid", reporterUid)
        val typeText = "" + type
        request.params.put("type", typeText)
        request.params.put("report_reason", reportReason)
        request.params.put("imgs", imgs)
        request.params.put("video", video)
        request.params.put("text", text)
        request.buildBody()
        HttpManager.getInstance().send(request)
    }

    /**
     * Joins a country code and a local number into "+<code><number>". For example "44" and
     * "2071234567" give "+442071234567", and "+1" and "5550100" give "+15550100".
     */
    @JvmStatic fun joinPhoneNumber(countryCode: String?, phone: String?): String? {
        if (TextUtils.isEmpty(countryCode)) {
            // With no country code the phone is returned as is, which may be null; with a code but
            // no phone the result is an empty string.
            return phone
        }
        if (TextUtils.isEmpty(phone)) {
            return ""
        }
        val builder = StringBuilder()
        if (countryCode!!.startsWith("+")) {
            builder.append(countryCode)
        } else {
            builder.append("+")
            builder.append(countryCode)
        }
        return builder.append(phone).toString()
    }

    /**
     * Sends "kewl_registered_ver_me" with the results text under the key "resluts".
     */
    @JvmStatic fun reportRegisteredVerMe(kid: Int, logs: Int, results: String?) {
        val event: ReportEvent = HiveReport.createHiveReport("kewl_registered_ver_me")
        event.props.put("kid", kid)
        event.props.put("logs", logs)
        event.putSanitizedString("resluts", results ?: "")
        event.flush()
    }

    /**
     * Builds a chat row from a stored message: direction 2 is drawn as received and 1 as sent. Any
     * other direction leaves the position and ids at their defaults, and a null message gives
     * null.
     */
    @JvmStatic fun toLetterChatInfo(message: BaseMessage?, info: UserInfo, users: Map<String, UserInfo>?,
            accountInfo: AccountInfo): LetterChatInfo? {
        val chatInfo: LetterChatInfo?
        if (message != null) {
            chatInfo = LetterChatInfo()
            val direction = message.sendOrReceive
            if (direction == 2) {
                chatInfo.positionType = 1
                chatInfo.receiverId = accountInfo.uid
                chatInfo.senderId = message.friendId
                chatInfo.face = info.icon
                chatInfo.verify = info.verifyType
            } else if (direction == 1) {
                chatInfo.positionType = 0
                chatInfo.receiverId = info.userId
                chatInfo.senderId = accountInfo.uid
                chatInfo.face = accountInfo.face
            }
            // The name and badge come from users by sender id, and the bubble is taken from info,
            // but only when that sender is found in the map.
            if (users != null) {
                val sender = users[chatInfo.senderId]
                if (sender != null) {
                    chatInfo.userName = sender.userNickName
                    chatInfo.wornBadge = sender.wornBadge
                    chatInfo.inBubble = info.inBubble
                }
            }
            val type = message.type
            chatInfo.msgType = type
            chatInfo.msgId = message.msgId
            chatInfo.content = message.msgText
            chatInfo.extra = message.extra
            // The type decides which payload is parsed: images, voice and cards from content, and
            // gifts, videos (types 5 and 39), shares and games from extra.
            if (type == 2) {
                chatInfo.imageData = LetterChatInfo.parseImage(chatInfo.content)
            } else if (type == 3) {
                chatInfo.voiceData = LetterChatInfo.VoiceData.parse(chatInfo.content)
            } else if (type == 4) {
                chatInfo.giftData = LetterChatInfo.GiftData.parse(chatInfo.extra)
            } else if (type != 5 && type != 39) {
                if (type == 6) {
                    chatInfo.shareData = LetterChatInfo.ShareData.parse(chatInfo.extra)
                } else if (type == 7) {
                    chatInfo.gameData = LetterChatInfo.GameData.parse(chatInfo.extra)
                } else if (type == 13) {
                    chatInfo.cardData = LetterChatInfo.CardData.parse(chatInfo.content)
                }
            } else {
                chatInfo.videoData = LetterChatInfo.VideoData.parse(chatInfo.extra)
            }
            chatInfo.localTime = message.msgLocalTime
            chatInfo.severTime = message.msgOnlineTime
            // content is replaced with the unique id only after the type parsers above have read
            // it, so this line has to stay after them.
            chatInfo.content = message.uniqueId
            chatInfo.sendMsgStatus = message.sendStatus
            chatInfo.needDisplayTime = message.needDisplayTime
            chatInfo.localState = message.msgStatus
            chatInfo.readState = message.readState
        } else {
            chatInfo = null
        }
        return chatInfo
    }

    /**
     * Sends an UpdateLiveInfoRequest with the location fields; the response goes to
     * JsonLogCallback.
     */
    @JvmStatic fun updateLiveLocation(userId: String?, title: String?, vid: String?, location: Location?, city: String?,
            country: String?, province: String?, address: String?) {
        val request = UpdateLiveInfoRequest(userId, vid, title, location, city, country, province, address,
                JsonLogCallback())
        HttpManager.getInstance().send(request)
    }

    /**
     * Checks the crash flag, which updateBadgeIfAllowed then checks again, and passes 0 as its
     * unused flag.
     */
    @JvmStatic fun updateBadge(context: Context, count: Int) {
        if (PrefsCache.getInstance(context).getBoolean("badgeutil_crash_flag", false)) {
            return
        }
        updateBadgeIfAllowed(context, count, 0)
    }

    /**
     * Builds the row for an outgoing message before it is sent: it is placed on the user's side
     * with status 263, and the time sets both server and local time.
     */
    @JvmStatic fun buildLetterChatInfo(uniqueId: Any?, content: String?, msgType: Int, time: Long, info: UserInfo,
            accountInfo: AccountInfo, chatType: Int, targetId: String?): LetterChatInfo {
        val chatInfo = LetterChatInfo()
        chatInfo.receiverId = info.userId
        chatInfo.senderId = accountInfo.uid
        chatInfo.severTime = time
        chatInfo.localTime = time
        chatInfo.verify = accountInfo.isVerified
        chatInfo.level = accountInfo.level.toInt()
        chatInfo.face = accountInfo.face
        chatInfo.positionType = 0
        chatInfo.sendMsgStatus = 263
        // The time label is shown when checkRecordGap finds more than 15 minutes since the chat's
        // last record.
        chatInfo.needDisplayTime = checkRecordGap(chatType, targetId, time)
        // uniqueId must be a String or null, or this cast throws.
        chatInfo.content = uniqueId as String?
        if (msgType != 24 && msgType != 1048610 && msgType != 44) {
            chatInfo.extra = content
        } else {
            chatInfo.content = content
        }
        chatInfo.msgType = msgType
        chatInfo.userName = accountInfo.nickname
        chatInfo.wornBadge = info.wornBadge
        chatInfo.inBubble = info.inBubble
        return chatInfo
    }

    /**
     * Copies only type, sender, face and name into a new LetterMsg; ids, content and times are
     * left unset.
     */
    @JvmStatic fun toLetterMsg(info: LetterChatInfo): LetterMsg {
        val msg = LetterMsg()
        msg.messageType = info.msgType
        msg.senderId = info.senderId
        msg.face = info.face
        msg.userName = info.userName
        return msg
    }

    // 1 when more than 15 minutes passed since the last stored record of the chat
    @JvmStatic fun checkRecordGap(chatType: Int, targetId: String?, time: Long): Int {
        val lastRecordTime: Long
        // chatType selects the store: 2 uses loadLongValue, 1 uses queryLongValue and 4 uses
        // queryLocalValue. Any other type compares against 0, so any time above 900000 shows the
        // label.
        if (chatType == 2) {
            lastRecordTime = DataController.getInstance().loadLongValue(targetId)
        } else if (chatType == 1) {
            lastRecordTime = DataController.getInstance().queryLongValue(targetId)
        } else if (chatType == 4) {
            lastRecordTime = DataController.getInstance().queryLocalValue(targetId)
        } else {
            lastRecordTime = 0L
        }
        val gap = time - lastRecordTime
        CommonStrings.concatBuilder("time = ", time, " lastRecordTimeStamp = ").append(lastRecordTime)
                .append(" gap = ").append(gap).toString()
        // 900000 ms is 15 minutes. For example, time 1000000 with a last record at 200000 gives a
        // gap of 800000 and 0; a last record at 50000 gives 950000 and 1.
        if (gap > 900000L) {
            return 1
        }
        return 0
    }

    /**
     * Sends "lm_push_illegal" where most string columns are fixed literals; only uid, inapp, code
     * and reason come from the current state or the arguments.
     */
    @JvmStatic fun reportPushIllegal(code: Int, reason: String?) {
        val event: ReportEvent = HiveReport.createHiveReportQuiet("lm_push_illegal")
        event.putSanitizedString("object", orEmpty("non action"))
        event.putSanitizedString("notifyid", orEmpty("123456789abc"))
        event.putSanitizedString("pushtype", orEmpty("12"))
        event.putSanitizedString("picurl", orEmpty("www.baidu.com"))
        event.putSanitizedString("text", orEmpty("\u6570\u636e\u89e3\u6790\u5931\u8d25"))
        event.putSanitizedString("b_uid", orEmpty("12345678"))
        val uid = UserSession.AccountManagerHolder.getUserId()
        event.putSanitizedString("uid", uid ?: "")
        val inApp = AppVisibility.getInAppState()
        event.props.put("inapp", inApp)
        event.putSanitizedString("vid", orEmpty("12345678"))
        event.putSanitizedString("pform", "fcm")
        event.props.put("code", code)
        event.putSanitizedString("reason", reason ?: "")
        event.flush()
    }

    /**
     * Writes picture message JSON. It starts from msg.extra1 when present so existing keys are
     * kept, and only adds width and height when starting fresh. Each URI is added only if the
     * message has it, so RemoteUri appears once the image has been uploaded.
     */
    @JvmStatic fun imageMsgToJson(message: ImageMessage?, msg: BaseMsg?, width: Int, height: Int): String {
        if (message == null) {
            return ""
        }
        val json: JSONObject
        try {
            if (msg != null && !TextUtils.isEmpty(msg.extra1)) {
                json = JSONObject(msg.extra1)
            } else {
                json = JSONObject()
                json.put("width", width)
                json.put("height", height)
            }
            if (message.getThumUri() != null) {
                json.put("ThumbUri", message.getThumUri().toString())
            }
            if (message.getLocalUri() != null) {
                json.put("LocalUri", message.getLocalUri().toString())
            }
            if (message.getRemoteUri() != null) {
                json.put("RemoteUri", message.getRemoteUri().toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // Malformed extra1 or a failed put gives an empty string, as does a null message.
            return ""
        }
        return json.toString()
    }

    /**
     * Always writes a debug log line with every field, but only sends the "lm_live_disconnect"
     * event when vid is not empty.
     */
    @JvmStatic fun reportLiveDisconnect(role: Int, vid: String?, liveTime: Int, videoType: Int, sdkType: Int, mainCode: Int,
            subCode: Int, serverCode: Int, reason: String?, dnsParsed: Int, googleConnectResult: Int,
            googleConnectTime: Int, videoStatus: Int, playMode: Int, exitFlag: Int) {
        val builder = StringBuilder()
        builder.append("role : ")
        builder.append(role)
        builder.append(", vid : ")
        builder.append(vid)
        builder.append(", live_time : ")
        CommonStrings.appendPairs(builder, liveTime, ", video_type : ", videoType, ", sdk_type : ")
        CommonStrings.appendPairs(builder, sdkType, ", main_code : ", mainCode, ", sub_code : ")
        CommonStrings.appendPairs(builder, subCode, ", server_code : ", serverCode, ", reason : ")
        builder.append(reason)
        builder.append(", dns_parsed : ")
        builder.append(dnsParsed)
        builder.append(", google_connect_result : ")
        CommonStrings.appendPairs(builder, googleConnectResult, ", google_connect_time : ", googleConnectTime,
                ", video_status : ")
        LogHelper.d("lm_live_disconnect", builder.append(videoStatus).append(", exitflag : ").append(exitFlag).toString())
        if (TextUtils.isEmpty(vid)) {
            return
        }
        val event = HiveReport.createHiveReportQuiet("lm_live_disconnect")
        event.props.put("role", role)
        event.putSanitizedString("vid", vid ?: "")
        event.props.put("live_time", liveTime)
        event.props.put("video_type", videoType)
        event.props.put("sdk_type", sdkType)
        event.props.put("main_code", mainCode)
        event.props.put("sub_code", subCode)
        event.props.put("server_code", serverCode)
        event.putSanitizedString("reason", reason ?: "")
        event.props.put("dns_parsed", dnsParsed)
        event.props.put("google_connect_result", googleConnectResult)
        event.props.put("google_connect_time", googleConnectTime)
        // report_source is always 0, and mobile_os always "android".
        event.props.put("report_source", 0)
        event.props.put("video_status", videoStatus)
        event.props.put("play_mode", playMode)
        event.putSanitizedString("mobile_os", "android")
        // Area and country code come from the current account, which must be available here.
        val area = UserSession.AccountManagerHolder.getAccountInfo().getArea()
        event.putSanitizedString("area", area ?: "")
        val countryCode = UserSession.AccountManagerHolder.getAccountInfo().countryCode
        event.putSanitizedString("country_code", countryCode ?: "")
        CommonStrings.putIntAndFlush(exitFlag, event.props, "exitflag", event)
    }

    /**
     * Reports a push token together with the versions of two store/services packages. The versions
     * are cached on PlayServicesInfo.Holder.instance, so after one successful lookup later reports
     * skip the package manager.
     */
    @JvmStatic fun reportPushToken(source: Int, token: String?, result: Int) {
        val event: ReportEvent = HiveReport.createHiveReportQuiet("lm_push_token")
        event.props.put("source", source)
        event.putSanitizedString("token", token ?: "")
        event.props.put("result", result)
        val storeInfo = PlayServicesInfo.Holder.instance
        if (TextUtils.isEmpty(storeInfo.playStoreVersion)) {
            val context = storeInfo.context
            if (context != null) {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    try {
                        // A missing package is swallowed and leaves the cached version empty, so
                        // it is tried again on the next report and is sent as an empty string.
                        val packageInfo = packageManager.getPackageInfo("com.android.vending", 8256)
                        if (packageInfo != null) {
                            storeInfo.playStoreVersion = "" + packageInfo.versionCode
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                    }
                }
            }
        }
        val playStoreVersion = storeInfo.playStoreVersion
        // The Play Store package's version is sent under "gms_version", and the Google Play
        // services version under "google_play_service_code" below.
        event.putSanitizedString("gms_version", playStoreVersion ?: "")
        val gmsInfo = PlayServicesInfo.Holder.instance
        if (TextUtils.isEmpty(gmsInfo.gmsVersion)) {
            val context = gmsInfo.context
            if (context != null) {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    try {
                        val packageInfo = packageManager.getPackageInfo("com.google.android.gms", 64)
                        if (packageInfo != null) {
                            gmsInfo.gmsVersion = "" + packageInfo.versionCode
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                    }
                }
            }
        }
        val gmsVersion = gmsInfo.gmsVersion
        event.putSanitizedString("google_play_service_code", gmsVersion ?: "")
        event.flush()
    }

    /**
     * Logs the start of a live session and sends "lm_start_live" only when vid is not empty.
     */
    @JvmStatic fun reportStartLive(role: Int, vid: String?, videoType: Int, sdkType: Int) {
        LogHelper.d("lm_start_live", "role : " + role + ", vid : " + vid + ", video_type : " + videoType + ", sdk_type : " + sdkType)
        if (TextUtils.isEmpty(vid)) {
            return
        }
        val event: ReportEvent = HiveReport.createHiveReportQuiet("lm_start_live")
        event.props.put("role", role)
        event.putSanitizedString("vid", vid ?: "")
        event.props.put("video_type", videoType)
        event.props.put("sdk_type", sdkType)
        event.flush()
    }

    /**
     * True only while the "device_forbidden" preference is true; a missing key counts as false.
     */
    @JvmStatic fun isDeviceForbidden(): Boolean {
        if (PrefsCache.getInstance(AppState.application).getBoolean("device_forbidden", false)) {
            return true
        }
        return false
    }

    /**
     * Formats an app string resource with the given arguments, using the application context so no
     * activity is needed.
     */
    @JvmStatic fun getString(resId: Int, vararg args: Any?): String {
        return AppState.application.getString(resId, *args)
    }

    /**
     * Writes voice message JSON on top of msg.extra1 when present. It always writes the URI, the
     * duration and status 0; parseVideoDraft reads these keys back.
     */
    @JvmStatic fun voiceMsgToJson(message: VoiceMessage?, msg: BaseMsg?): String {
        if (message == null) {
            return ""
        }
        val json: JSONObject
        try {
            if (msg != null && !TextUtils.isEmpty(msg.extra1)) {
                json = JSONObject(msg.extra1)
            } else {
                json = JSONObject()
            }
            json.put("path", message.getUri())
            json.put("duration", message.getDuration())
            json.put("status", 0)
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
        return json.toString()
    }

    /**
     * Writes the keys parseNormalVidInfo reads; a null input or a failed put gives an empty
     * string.
     */
    @JvmStatic fun normalVidInfoToJson(info: NormalVidInfo?): String {
        if (info == null) {
            return ""
        }
        val json = JSONObject()
        try {
            json.put("type", info.uploadType)
            json.put("feed_id", info.feedId)
            json.put("duration", info.duration)
            json.put("vid_loc_path", info.videoPath)
            json.put("cover_loc_path", info.coverPath)
            json.put("vid_url", info.videoUrl)
            json.put("cover_url", info.imageUrl)
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
        return json.toString()
    }

    // Looks up a child view once and caches it in the parent's tag
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T : View> findViewCached(view: View, id: Int): T? {
        // The view's tag must be null or a SparseArray; any other tag makes this cast throw
        // ClassCastException.
        var tag = view.tag as SparseArray<View?>?
        if (tag == null) {
            tag = SparseArray()
            view.tag = tag
        }
        var child = tag.get(id)
        // A child that findViewById cannot find is stored as null, so each later call for that id
        // searches again.
        if (child == null) {
            child = view.findViewById<View>(id)
            tag.put(id, child)
        }
        return child as T?
    }

    /**
     * Runs a connectivity check with a DisconnectProbeReporter on a new thread; it uses the same
     * thread name as startNetSpeedProbe.
     */
    @JvmStatic fun startDisconnectProbe(role: Int, vid: String?, liveTime: Int, videoType: Int, sdkType: Int, mainCode: Int,
            subCode: Int, serverCode: Int, reason: String?, probeType: Int, videoStatus: Int, playMode: Int,
            exitFlag: Int) {
        val checker = ConnectivityChecker()
        val reporter = DisconnectProbeReporter(role, vid, liveTime, videoType, sdkType, mainCode, subCode, serverCode,
                reason, probeType, videoStatus, playMode, exitFlag)
        ThreadPool.startNamedThread(ConnectivityProbeTask(checker, reporter), "NetSpeedProbe_startQueryNetSpeed", 10)
    }

    /**
     * Sends a disconnect report with no probe data: dns_parsed, the connect result and the connect
     * time are all 0.
     */
    @JvmStatic fun sendLetterByType2(role: Int, vid: String?, liveTime: Int, videoType: Int, sdkType: Int, mainCode: Int,
            subCode: Int, serverCode: Int, videoStatus: Int, reason: String?, playMode: Int, exitFlag: Int) {
        reportLiveDisconnect(role, vid, liveTime, videoType, sdkType, mainCode, subCode, serverCode, reason, 0, 0, 0,
                videoStatus, playMode, exitFlag)
    }

    /**
     * Writes gift JSON on top of msg.extra when present. The gift details become a nested
     * "giftInfo" object, which parseGiftInfo reads back as text and parses again.
     */
    @JvmStatic fun giftInfoToJson(gift: GiftMsgInfo?, msg: BaseMsg?): String {
        if (gift == null) {
            return ""
        }
        val json: JSONObject
        try {
            if (msg != null && !TextUtils.isEmpty(msg.extra)) {
                json = JSONObject(msg.extra)
            } else {
                json = JSONObject()
            }
            json.put("restCoin", gift.restCoin)
            json.put("expire", gift.expire)
            json.put("addExg", gift.addExg)
            json.put("senderHeadImageUrl", gift.senderHeadImageUrl)
            if (gift.giftDetail != null) {
                val detail = JSONObject()
                detail.put("id", gift.giftDetail.id)
                detail.put("name", gift.giftDetail.name)
                detail.put("disc", gift.giftDetail.disc)
                detail.put("gold", gift.giftDetail.gold)
                detail.put("animationType", gift.giftDetail.animationType)
                detail.put("img", gift.giftDetail.img)
                detail.put("giftImage", gift.giftDetail.giftImage)
                detail.put("resourceId", gift.giftDetail.resourceId)
                json.put("giftInfo", detail)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
        return json.toString()
    }

    /**
     * Turns on fitsSystemWindows and clipToPadding for the direct ViewGroup children of the
     * activity's content view only; deeper views and plain views are left as they are.
     */
    @JvmStatic fun applyFitsSystemWindows(activity: Activity) {
        val group = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val childCount = group.childCount
        for (i in 0 until childCount) {
            val child = group.getChildAt(i)
            if (child is ViewGroup) {
                child.setFitsSystemWindows(true)
                child.setClipToPadding(true)
            }
        }
    }

    /**
     * Reads gift JSON; a "giftInfo" that is present but not valid JSON makes the whole parse fail
     * with null, while a missing one leaves giftDetail unset.
     */
    @JvmStatic fun parseGiftInfo(content: String?): GiftMsgInfo? {
        if (TextUtils.isEmpty(content)) {
            return null
        }
        return try {
            val json = JSONObject(content)
            val gift = GiftMsgInfo()
            gift.restCoin = json.optInt("restCoin")
            gift.expire = json.optString("expire")
            gift.addExg = json.optString("addExg")
            gift.senderHeadImageUrl = json.optString("senderHeadImageUrl")
            // optString returns a nested object's JSON text, which is why it can be parsed again
            // here.
            val giftInfo = json.optString("giftInfo")
            if (!TextUtils.isEmpty(giftInfo)) {
                val detailJson = JSONObject(giftInfo)
                val detail = GiftMsgInfo.GiftDetail()
                detail.id = detailJson.optString("id")
                detail.name = detailJson.optString("name")
                detail.disc = detailJson.optString("disc")
                detail.gold = detailJson.optString("gold")
                detail.animationType = detailJson.optInt("animationType")
                detail.img = detailJson.optString("img")
                detail.giftImage = detailJson.optString("giftImage")
                detail.resourceId = detailJson.optString("resourceId")
                gift.giftDetail = detail
            }
            gift
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Writes the keys parseGameInfo reads; a null game or a failed put gives an empty string.
     */
    @JvmStatic fun gameToJson(gameInfo: GameInfo?): String {
        if (gameInfo == null) {
            return ""
        }
        return try {
            val json = JSONObject()
            json.put("state", gameInfo.state)
            json.put("expire", gameInfo.expireTime)
            json.put("timestamp", gameInfo.timestamp)
            json.put("pic", gameInfo.pic)
            json.put("title", gameInfo.title)
            json.put("gameid", gameInfo.gameId)
            json.put("game_url", gameInfo.gameUrl)
            json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    // Darkens each color channel by alpha/255 and makes the result opaque
    @JvmStatic fun darkenColor(@ColorInt color: Int, alpha: Int): Int {
        // With alpha 0 the color is returned unchanged, keeping its own alpha channel; any other
        // alpha gives an opaque result.
        if (alpha == 0) {
            return color
        }
        // Each channel is scaled by this factor and rounded. For example, with alpha 51 the factor
        // is 0.8, and a channel of 128 becomes 102 (128 × 0.8 + 0.5 = 102.9, truncated); alpha 255
        // gives opaque black.
        val factor = 1.0f - alpha / 255.0f
        return ((color and 0xff) * factor + 0.5).toInt() or
            ((((color shr 16) and 0xff) * factor + 0.5).toInt() shl 16) or
            // The alpha byte is set to 0xff in place of the input's alpha.
            0xff000000.toInt() or
            ((((color shr 8) and 0xff) * factor + 0.5).toInt() shl 8)
    }
}
