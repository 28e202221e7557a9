/*
 * Opens customer support screens built on the Sobot SDK: a feedback activity, a hiring web page, a
 * live chat and a leave-a-message form. It also builds an FAQ page URL. Each public entry point
 * that opens a screen first runs initSdk with the application context, which does its setup only
 * on the first call. Chat and message calls look up a FeedbackGroup by the scene number passed as
 * from. parseFeedbackGroups fills scenes 1 and 2 from server JSON, and scene 3 is reloaded from
 * the account on each call. Area and country come from the logged-in account, or from the parsed
 * area code and the device country when logged out.
 */
package app.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.api.UserSession
import app.config.LocaleInfo
import app.context.ApplicationDelegate
import app.core.CountryUtil
import app.image.AppUtils
import app.log.LogUploadManager
import app.log2.CommonStrings
import app.recharge2.ParamEncoder
import app.screen.ScreenConfig
import app.share.ShareSwitches
import app.share.ShareUrls
import app.stats.infoc.ChannelUtil
import com.app.BloodEyeApplication
import com.app.LiveMeCommonFlavor
import com.app.notification.ActivityAct
import com.app.user.support.FeedbackActivity
import com.ralviria.recordlib.R
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.sobot.chat.utils.CommonUtils
import org.json.JSONException
import org.json.JSONObject

object FeedbackManager {

    private const val SOBOT_APP_KEY = "YOUR_SOBOT_APP_KEY"

    /**
     * Maps each scene number to its group ids; a scene that was never filled gives empty group ids
     * in startChat and startPostMessage.
     */
    private val feedbackGroups = HashMap<Int, FeedbackGroup>()
    /**
     * Area used when logged out, set by parseFeedbackGroups; it stays empty until then.
     */
    private var areaCode = ""
    /**
     * Cached result of getChannelTag; a blank value means it has not been built yet.
     */
    private var channelTag = ""

    private fun getArea(): String = if (isLoggedIn()) {
        UserSession.instance.accountInfo.getArea()
    } else {
        areaCode
    }

    private fun getCountryCode(): String = if (isLoggedIn()) {
        UserSession.instance.accountInfo.countryCode
    } else {
        CountryUtil.getIsoCode()
    }

    private var initialized = false
    private fun initSdk(context: Context) {
        if (!initialized) {
            SobotApi.initSobotSDK(context, SOBOT_APP_KEY, null)
            // Right-to-left layouts get the mirrored slide animations, so screens enter and leave
            // from the side that matches the reading direction.
            if (LocaleInfo.isRtlLayout()) {
                ScreenConfig.setScreenSize(
                    R.anim.slide_left_in,
                    R.anim.slide_right_out,
                    R.anim.slide_right_in,
                    R.anim.slide_left_out
                )
            } else {
                ScreenConfig.setScreenSize(
                    R.anim.slide_right_in,
                    R.anim.slide_left_out,
                    R.anim.slide_left_in,
                    R.anim.slide_right_out
                )
            }
        }
        initialized = true
    }

    fun openFeedbackPage(ctx: Context, from: Int) {
        val context = ApplicationDelegate.getApplication()
        initSdk(context)
        LogUploadManager.uploadIfDue()
        val intent = Intent(ctx, FeedbackActivity::class.java)
        // Starting an activity from a non-Activity context needs the new task flag, or Android
        // rejects the start.
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        val isLogin = UserSession.instance.userId
        intent.putExtra("extra_is_login", isLogin)
        // True only when logged in and the remote config value is 1; the default of 0 gives false.
        intent.putExtra(
            "extra_is_hiring",
            if (isLoggedIn()) AppUtils.getRemoteConfigInt(
                "feedback",
                "feedback_is_hiring",
                0
            ) == 1 else false
        )
        intent.putExtra("extra_from", from)
        ctx.startActivity(intent)
    }


    private fun isLoggedIn(): Boolean {
        return UserSession.instance.isLogin()
    }

    fun openHiringPage(ctx: Context) {
        val context = ApplicationDelegate.getApplication()
        initSdk(context)
        // Null when the remote config has no URL; the value goes to openActivity as it is.
        val hiringHrefUrl = AppUtils.getRemoteConfigString("feedback",
            "feedback_hiring_url", null)
        ActivityAct.openActivity(
            ctx,
            hiringHrefUrl,
            false
        )
    }

    /**
     * Scene 3 takes its group ids from the current account, so it follows whoever is logged in at
     * call time.
     */
    private fun loadFeedbackGroups() {
        var group =
            UserSession.instance.accountInfo.feedbackChatGroupId
        var postGroup =
            UserSession.instance.accountInfo.feedbackPostGroupId
        putFeedbackGroup(
            3,
            group,
            postGroup
        )
    }

    @Throws(JSONException::class)
    fun parseFeedbackGroups(area: String, groupJsonStr: String) {
        // Set before parsing, so the area is kept even if the JSON is malformed and the JSONObject
        // constructor throws.
        this.areaCode = area
        val obj = JSONObject(groupJsonStr)
        var loginFail = obj.optJSONObject("login_fail")
        // A missing section leaves that scene's earlier entry unchanged; a missing key inside a
        // section gives an empty id.
        if (loginFail != null) {
            putFeedbackGroup(
                1,
                loginFail.optString("sobotservice", ""),
                loginFail.optString("workid", "")
            )
        }
        var rechargeFailed = obj.optJSONObject("recharge_fail")
        if (rechargeFailed != null) {
            putFeedbackGroup(
                2,
                rechargeFailed.optString("sobotservice", ""),
                rechargeFailed.optString("workid", "")
            )
        }
    }

    private fun putFeedbackGroup(
        scene: Int,
        chatGroupId: String,
        postGroupId: String
    ): FeedbackGroup? {
        // Replaces any entry for the scene, so a later parse overrides an earlier one.
        return feedbackGroups.put(
            scene,
            FeedbackGroup(scene, chatGroupId, postGroupId)
        )
    }

    /**
     * Logged-out users are identified by the SDK's device id instead of a user id.
     */
    private fun getUserId(ctx: Context): String {
        return if (isLoggedIn()) {
            UserSession.instance.userId
        } else {
            CommonUtils.getDeviceId(ctx)
        }
    }

    fun getChannelTag(ctx: Context): String {
        // Built once: the tag always contains '#', so it is never blank after the first call. For
        // example, app name X with channel 200001 gives X#Google, and channel 123 gives X#123.
        if (channelTag.isBlank()) {
            val appName = ctx.getString(com.sobot.chat.R.string.app_name)
            val channel = ChannelUtil.getChannel()
            val channelTagTemp =
                if ("200001" == channel) "Google" else channel
            channelTag = "$appName#$channelTagTemp"
        }
        return channelTag
    }

    fun startChat(ctx: Context, from: Int) {
        val context1 = ApplicationDelegate.getApplication()
        initSdk(context1)
        LogUploadManager.uploadIfDue()
        if (from == 3) {
            loadFeedbackGroups()
        }
        val information = Information()
        val userId = getUserId(ctx)
        information.app_key = SOBOT_APP_KEY
        information.partnerid = CommonUtils.getDeviceId(ctx)
        information.partnerid = userId
        information.useVoice = false
        // An unknown scene number falls back to an empty group id.
        information.groupid = feedbackGroups[from]?.chatGroup ?: ""
        // Labelled user details sent with the chat session.
        var params = hashMapOf(
            "Country Code:" to getCountryCode(),
            "UID:" to userId,
            "Area Code:" to getArea(),
            "分包来源:" to getChannelTag(ctx),
            "OneshotID" to BloodEyeApplication.instance.oneshotId
        )
        information.params = params
        SobotApi.setSwitchMarkStatus(2, false)
        SobotApi.startSobotChat(ctx, information)
    }

    fun startPostMessage(ctx: Context, from: Int, result: Boolean) {
        val context = ApplicationDelegate.getApplication()
        initSdk(context)
        LogUploadManager.uploadIfDue()
        if (from == 3) {
            loadFeedbackGroups()
        }
        val information = Information()
        val userId = getUserId(ctx)
        information.app_key = SOBOT_APP_KEY
        information.partnerid = userId
        //设置建议详情描述的引导信息
        information.leaveMsgGuideContent =
            ctx.getString(com.joyinme.cheezlive.R.string.feedback_post_guide)
        //设置建议详情描述的提示信息
        information.leaveMsgTemplateContent =
            ctx.getString(com.joyinme.cheezlive.R.string.feedback_post_hint)
        information.leaveMsgGroupId = feedbackGroups[from]?.postGroup ?: ""
        // Same values as the chat params, keyed by the form's custom field ids instead of labels.
        val params = hashMapOf(
            "abd0229cd5a64798b74516b3f09bbd7e" to getCountryCode(),
            "510fb45d6e9d4a9c99a7c24861d584d7" to userId,
            "6ee93dd945ac47fcac1a80bf03fd23fd" to getArea(),
            "993ec75df2c1425fbb4cd8cc761e8cdd" to getChannelTag(ctx),
            "8991b30b432f4c068182a34068c80b0f" to BloodEyeApplication.instance.oneshotId
        )
        information.leaveCusFieldMap = params
        SobotApi.setSwitchMarkStatus(2, false)
        SobotApi.startToPostMsgActivty(ctx, information, result)
    }

    fun getFaqUrl(): String {
        // With host H, area A and flavor F, and test mode off, the result is
        // H/app/toothfaq/dist/index.html?area=A&alias=F; with test mode on, &host=test is added at
        // the end.
        val host = if (ShareSwitches.ENABLE_URL_TEST) "&host=test" else ""
        val flavorName = LiveMeCommonFlavor.getFlavorName()
        return StringBuilder(ShareUrls.getServerHost())
            .append("/app/toothfaq/dist/index.html?area=")
            .append(getArea())
            .append("&alias=")
            .append(flavorName)
            .append(host)
            .toString()
    }

}
