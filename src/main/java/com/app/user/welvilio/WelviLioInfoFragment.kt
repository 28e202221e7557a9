/*
 * Displays one user's fans group and handles that panel's clicks. newInstance puts the user id,
 * video id and layout flag in the arguments Bundle, and puts the source type and id on the
 * instance. onCreateView reads the arguments and builds a WelviLioLayoutController with this
 * fragment as its listener. onViewCreated then calls loadGroupInfo, whose success callback stores
 * groupInfo and calls bindGroupInfo. The controller's click callbacks open confirm dialogs that
 * send join or exit requests, open web pages built from groupInfo, or pass back clicks on;
 * groupInfo stays null until a load succeeds.
 */
package com.app.user.welvilio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.UserSession
import app.welvilio.InfoResultHandler
import app.welvilio.JoinCallback
import app.welvilio.JoinResultHandler
import app.welvilio.ManageResultHandler
import app.welvilio.UnsubscribeCallback
import app.fans.model.ExitWelviLioRequest
import app.fans.model.WelviLioInfo
import app.fans.model.WelviLioInfoRequest
import app.fans.model.JoinWelviLioRequest
import app.market.home.HttpResultCallback
import app.util.ToastUtils
import app.share.ShareUrls
import com.app.BloodEyeApplication
import com.app.common.http.HttpManager
import com.app.notification.ActivityAct
import com.app.user.dialog.BaseChangeableDialog
import com.app.user.dialog.NormalChangeableDialog
import com.app.user.fra.BaseFra
import com.joyinme.cheezlive.R
import com.ralviria.recordlib.service.util.KewlLiveLogger
import com.torrovex.money.view.RechargActivity
import com.torrovex.video.chat.view.PraiseView

/**
 * Shows one user's fans group. It loads the group info when the view is created and handles join,
 * unsubscribe, ranking and privilege clicks from WelviLioLayoutController.
 */
class WelviLioInfoFragment : BaseFra(), WelviLioLayoutController.WelviLioListener {

    /**
     * The companion's one builder puts the Bundle keys that onCreateView reads back by the same
     * names.
     */
    companion object factory {
        /**
         * 创建fragment，并写入参数。
         */
        fun newInstance(uid: String?, vid: String?, fullScreenLayout: Boolean, type: Int, id: String?): WelviLioInfoFragment {
            val fragment = WelviLioInfoFragment()
            val args = Bundle()
            // A null uid or vid is left out of the Bundle, so onCreateView's containsKey check
            // fails and userId or videoId keeps its initial value.
            if (uid != null) args.putString("extra_uid", uid)
            if (vid != null) args.putString("extra_vid", vid)
            args.putBoolean("extra_full_screen_layout", fullScreenLayout)
            fragment.arguments = args
            // These two go on the instance, not in the Bundle; onJoinClick passes them to
            // RechargActivity.start when the balance is too low.
            fragment.sourceType = type
            fragment.sourceId = id
            return fragment
        }
    }

    /**
     * Filled only by a successful load; the join, exit and ranking handlers read it.
     */
    var groupInfo: WelviLioInfo? = null
    private var layoutController: WelviLioLayoutController? = null
    private var fullScreenLayout: Boolean = false
    private var backClickListener: OnBackClickListener? = null

    var userId: String = ""
    private var videoId: String = ""
    private var sourceType: Int = 0
    private var sourceId: String? = null

    /**
     * 查看粉丝团信息
     */
    fun loadGroupInfo() {
        // A request sent while the fragment is detached would have no UI to fill, so none is sent.
        if (!isAdded) return
        HttpManager.getInstance().send(WelviLioInfoRequest(userId, 1, 3, InfoResultHandler(object : HttpResultCallback<Any?> {
            override fun onSuccess(data: Any?) {
                // A null result gives a null groupInfo, which bindGroupInfo ignores; a result of
                // another type would make this cast throw.
                val groupInfo = data as WelviLioInfo?
                mainHandler.post {
                    // The fragment can be detached between the network response and this posted
                    // block, so the check is repeated on the main thread before the view is
                    // touched.
                    if (!isAdded) return@post
                    this@WelviLioInfoFragment.groupInfo = groupInfo
                    bindGroupInfo(groupInfo)
                }
            }

            override fun onError(code: Int, msg: String) {
                mainHandler.post {
                    if (!isAdded) return@post
                }
            }
        })))
    }

    /**
     * 申请加入粉丝团
     */
    private fun joinGroup() {
        // The result goes through JoinResultHandler to JoinCallback, which holds this fragment.
        showLoading()
        HttpManager.getInstance().send(JoinWelviLioRequest(userId, videoId, JoinResultHandler(JoinCallback(this))))
    }

    /**
     * 取消订阅
     */
    private fun cancelSubscription() {
        showLoading()
        // If no load has succeeded yet, groupInfo is null and a null group id is sent.
        HttpManager.getInstance().send(ExitWelviLioRequest(groupInfo?.groupId, ManageResultHandler(UnsubscribeCallback(this))))
    }

    override fun onJoinClick(v: View) {
        val account = UserSession.instance.currentAccount
        // The coin check runs only when both the account and groupInfo are known. For example,
        // gold 50 and joinPrice 100 opens the recharge page and a toast, and no dialog is shown.
        // Without groupInfo the check is skipped and the dialog opens directly.
        if (account != null && groupInfo != null && account.gold < groupInfo!!.joinPrice) {
            RechargActivity.start(activity, -1, 10, sourceType, sourceId)
            ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.welvilio_join_coin_not_enough, 0)
            return
        }
        val dialogConfig = BaseChangeableDialog.DialogConfig()
        dialogConfig.title2Res = R.string.welvilio_subscribe_dialog_title
        dialogConfig.contentRes = R.string.welvilio_subscribe_dialog_content
        dialogConfig.okRes = R.string.button_confirm
        // The join request is sent only after the user confirms.
        dialogConfig.okListener = View.OnClickListener {
            joinGroup()
        }
        NormalChangeableDialog.create(context, dialogConfig, BaseChangeableDialog.ViewType.WHITE).show()
    }

    override fun onCancelClick(v: View) {
        val dialogConfig = BaseChangeableDialog.DialogConfig()
        dialogConfig.title2Res = R.string.welvilio_unsubscribe_dialog_title
        dialogConfig.contentRes = R.string.welvilio_unsubscribe_dialog_content
        dialogConfig.okRes = R.string.button_confirm
        // As with joining, the exit request waits for confirmation.
        dialogConfig.okListener = View.OnClickListener {
            cancelSubscription()
        }
        NormalChangeableDialog.create(context, dialogConfig, BaseChangeableDialog.ViewType.WHITE).show()
    }

    override fun onBriefRankingClick(v: View) {
        // Clicks before the first successful load are ignored, because the URL needs groupInfo.
        if (groupInfo == null) return
        // The host id comes from groupInfo.userId, not from this fragment's userId field.
        val url = "${ShareUrls.getServerHost()}/app/fans/index.html?country_code=${UserSession.instance.currentAccount.countryCode}&hostid=${groupInfo?.userId}"
        ActivityAct.openWithTitleAndClose(context, url, "", true)
    }

    override fun onIntimateClick(v: View) {
        if (groupInfo == null) return
        // This page is keyed by the group id rather than the host id.
        val url = "${ShareUrls.getServerHost()}/app/fans/fans.html?country_code=${UserSession.instance.currentAccount.countryCode}&groupid=${groupInfo?.groupId}"
        ActivityAct.openWithTitleAndClose(context, url, "", true)
    }

    override fun onDetailedRankClick(v: View) {
        if (groupInfo == null) return
        // Builds the same URL as onBriefRankingClick, so both clicks open the same page.
        val url = "${ShareUrls.getServerHost()}/app/fans/index.html?country_code=${UserSession.instance.currentAccount.countryCode}&hostid=${groupInfo?.userId}"
        ActivityAct.openWithTitleAndClose(context, url, "", true)
    }

    override fun onInfoClick(v: View) {
        // Needs only the account's country code, so it works before groupInfo loads.
        val url = "${ShareUrls.getServerHost()}/app/fans/details.html?country_code=${UserSession.instance.currentAccount.countryCode}"
        ActivityAct.openWithTitleAndClose(context, url, "", true)
    }

    override fun onBackClick(v: View) {
        // Does nothing when no listener has been set through setOnBackClickListener.
        if (backClickListener != null) backClickListener?.onBackClick(v)
    }

    /**
     * The dialog only shows the privilege's image and text and has no action beyond its OK button.
     */
    override fun onPrivilegeClick(v: View, imageRes: Int, title: Int, content: Int) {
        val dialogConfig = BaseChangeableDialog.DialogConfig()
        dialogConfig.imageRes = imageRes
        dialogConfig.title2Res = title
        dialogConfig.contentRes = content
        dialogConfig.setOkText(R.string.ok)
        NormalChangeableDialog.create(context, dialogConfig, BaseChangeableDialog.ViewType.WHITE).show()
    }

    /**
     * 绑定初始化view上面的东西
     */
    fun bindGroupInfo(groupInfo: WelviLioInfo?) {
        // A null result leaves whatever the views already show.
        if (groupInfo == null) return
        groupInfo.apply {
            layoutController?.let {
                // Binding is skipped when the controller has no root view.
                if (it.rootView == null) return

                it.avatarView?.loadImageSized(groupAvatar, com.ralviria.recordlib.R.drawable.default_icon)
                it.levelTextView?.setText(it.context?.resources?.getString(R.string.welvilio_name)?.format(groupName))

                // The third privilege view depends only on membership, not on joinState.
                it.privilegeThreeView?.visibility = if (it.isMember) View.VISIBLE else View.GONE

                // joinState picks between the joined layout and the not-joined layout; inside
                // each, isMember picks which views hold the counts.
                if (joinState) {
                    if (it.isMember) {
                        it.backView?.visibility = View.VISIBLE
                        it.detailRankView?.visibility = View.GONE
                        it.nameTextView?.text = charmValue.toString()
                        it.rankTextView?.text = PraiseView.formatCount(fansCount.toLong())
                        // Ranks from 1 to 999 are shown as is, for example 42 shows "42"; null, 0
                        // or 1000 shows "999+".
                        it.countTextView?.text = if (groupRank != null && groupRank in 1..999) "$groupRank" else "999+"
                    } else {
                        it.backView?.visibility = View.GONE
                        it.detailRankView?.visibility = View.VISIBLE
                        it.privilegeLayoutView?.visibility = View.VISIBLE
                        it.descTextView?.text = PraiseView.formatCount(fansCount.toLong())
                        it.expireTextView?.text = if (groupRank != null && groupRank in 1..999) "$groupRank" else "999+"
                    }

                    // When joined, renew decides whether the cancel button or the join button is
                    // visible.
                    if (renew) {
                        it.privilegeTwoView?.visibility = View.VISIBLE
                        it.privilegeOneView?.visibility = View.GONE
                        it.joinButtonView?.visibility = View.GONE
                        it.cancelButtonView?.visibility = View.VISIBLE
                        // Logging is wrapped so a logger failure cannot stop the binding.
                        try {
                            KewlLiveLogger.log("welvilio UNSUBSCRIBE btn visibility[visible], joined=true, renew=true")
                        } catch (e: Exception) {
                        }
                    } else {
                        it.privilegeTwoView?.visibility = View.GONE
                        it.privilegeOneView?.visibility = View.VISIBLE
                        it.joinButtonView?.visibility = View.VISIBLE
                        it.cancelButtonView?.visibility = View.GONE
                        try {
                            KewlLiveLogger.log("welvilio UNSUBSCRIBE btn visibility[gone], joined=true, renew=false")
                        } catch (e: Exception) {
                        }
                    }

                    it.topInfoView?.visibility = View.VISIBLE
                    it.titleTextView?.text = intimateValue.toString()
                    it.subtitleTextView?.text = intimateRanking.toString()
                    it.topAvatarView?.loadImageSized(groupAvatar, com.ralviria.recordlib.R.drawable.default_icon)
                    it.badgeAvatarView?.loadImageSized(UserSession.instance.currentAccount?.face, com.ralviria.recordlib.R.drawable.default_icon)
                } else {
                    if (it.isMember) {
                        it.backView?.visibility = View.GONE
                        it.detailRankView?.visibility = View.VISIBLE
                        it.privilegeLayoutView?.visibility = View.GONE
                        it.descTextView?.text = PraiseView.formatCount(fansCount.toLong())
                    } else {
                        it.backView?.visibility = View.GONE
                        it.detailRankView?.visibility = View.VISIBLE
                        it.privilegeLayoutView?.visibility = View.GONE
                        it.descTextView?.text = PraiseView.formatCount(fansCount.toLong())
                    }

                    it.privilegeTwoView?.visibility = View.VISIBLE
                    it.privilegeOneView?.visibility = View.VISIBLE
                    // The join price is formatted into the localized string, and the join button
                    // is always shown while not joined.
                    it.intimateTextView?.text = it.context?.resources?.getString(R.string.welvilio_join_price)?.format(joinPrice)
                    it.joinButtonView?.visibility = View.VISIBLE
                    it.cancelButtonView?.visibility = View.GONE
                    try {
                        KewlLiveLogger.log("welvilio UNSUBSCRIBE btn visibility[gone], joined=false, renew=" + renew)
                    } catch (e: Exception) {
                    }

                    // The top info block with intimacy values appears only in the joined layout.
                    it.topInfoView?.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, so the root's layout params are not built from
        // container.
        rootView = inflater.inflate(R.layout.fragment_welvilio_info, null)

        // The local non-null copy lets the controller be built with a plain View.
        val rootView: View = rootView
        arguments?.let {
            // The !! is reached only when the key exists, and newInstance stores it only when the
            // value is non-null.
            if (it.containsKey("extra_uid")) userId = it.getString("extra_uid")!!
            if (it.containsKey("extra_vid")) videoId = it.getString("extra_vid")!!
            fullScreenLayout = it.getBoolean("extra_full_screen_layout")
        }
        // Without a context no controller is made, and later bindGroupInfo calls do nothing.
        context?.let {
            layoutController = WelviLioLayoutController(rootView, it)
            layoutController?.listener = this
            layoutController?.initView(fullScreenLayout)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts only after onCreateView has built the controller, so the result has
        // views to bind to.
        loadGroupInfo()
    }

    /**
     * Pass null to stop forwarding back clicks.
     */
    fun setOnBackClickListener(l: OnBackClickListener?) {
        backClickListener = l
    }

    /**
     * A group info request's callback, bound to the fragment it fills.
     */
    class InfoCallback(val fragment: WelviLioInfoFragment)

    interface OnBackClickListener {
        fun onBackClick(v: View?)
    }
}
