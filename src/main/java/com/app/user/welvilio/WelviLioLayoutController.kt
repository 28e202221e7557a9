/*
 * Binds the fan-club page's views and turns their taps into calls on a WelviLioListener. Once
 * initView has looked the views up, it sets this controller as the click listener of the eleven
 * tappable ones. onClick then tells taps apart by view id and calls the matching listener method,
 * adding for each of the four privilege entries the icon and two string resources to show. What a
 * tap leads to, and which data fills the views, is left to the listener and to the callers reading
 * these fields.
 */
package com.app.user.welvilio

import android.content.Context
import android.view.View
import android.widget.TextView
import com.app.user.view.RoundImageView
import com.joyinme.cheezlive.R

/**
 * Holds the views and state for the fans group screen. initView looks the views up in rootView; the
 * constructor only stores rootView and context.
 */
class WelviLioLayoutController(rootView: View, context: Context) : View.OnClickListener {

    /**
     * initView sets it to the very view held in infoView, so it also carries the info click
     * handling.
     */
    var topInfoView: View? = null
    var topAvatarView: RoundImageView? = null
    var badgeAvatarView: RoundImageView? = null
    var titleTextView: TextView? = null
    var subtitleTextView: TextView? = null
    var contentView: View? = null
    var emptyView: View? = null
    var loadingView: View? = null

    var privilegeOneView: View? = null
    var privilegeTwoView: View? = null
    var privilegeThreeView: View? = null
    var privilegeFourView: View? = null

    var intimateTextView: TextView? = null

    var privilegeLayoutView: View? = null
    var joinButtonView: View? = null
    var cancelButtonView: View? = null
    var backView: View? = null
    var infoView: View? = null
    var rootView: View? = null

    var avatarView: RoundImageView? = null
    var levelTextView: TextView? = null
    var nameTextView: TextView? = null
    var rankTextView: TextView? = null
    var countTextView: TextView? = null

    var memberRankView: View? = null
    var intimateLayoutView: View? = null
    var detailRankView: View? = null
    var rankingView: View? = null

    var descTextView: TextView? = null
    var expireTextView: TextView? = null

    var context: Context? = null

    /**
     * Receives the forwarded clicks; while it is null, taps are dropped.
     */
    var listener: WelviLioListener? = null

    var isMember: Boolean = false

    interface WelviLioListener {
        fun onBackClick(view: View)

        fun onInfoClick(view: View)

        fun onIntimateClick(view: View)

        fun onDetailedRankClick(view: View)

        fun onBriefRankingClick(view: View)

        fun onCancelClick(view: View)

        fun onJoinClick(view: View)

        fun onPrivilegeClick(view: View, iconResId: Int, titleResId: Int, descResId: Int)
    }

    init {
        this.rootView = rootView
        this.context = context
    }

    /**
     * Looks up the clickable views of the fan club page in rootView and routes their clicks
     * through onClick. fullScreen tells whether the page fills the screen (kept as given).
     */
    fun initView(fullScreen: Boolean) {
        val root = rootView ?: return
        // When fullScreen is false, the root applies the system window insets as padding, keeping
        // content clear of the status and navigation bars.
        root.fitsSystemWindows = !fullScreen
        backView = root.findViewById(R.id.welvilio_top_back)
        infoView = root.findViewById(R.id.welvilio_top_info)
        joinButtonView = root.findViewById(R.id.welvilio_join_btn)
        cancelButtonView = root.findViewById(R.id.welvilio_cancel_btn)
        privilegeOneView = root.findViewById(R.id.welvilio_privilege_1)
        privilegeTwoView = root.findViewById(R.id.welvilio_privilege_2)
        privilegeThreeView = root.findViewById(R.id.welvilio_privilege_3)
        privilegeFourView = root.findViewById(R.id.welvilio_privilege_4)
        intimateLayoutView = root.findViewById(R.id.welvilio_intimate_layout)
        detailRankView = root.findViewById(R.id.welvilio_member_detailed_rank)
        rankingView = root.findViewById(R.id.welvilio_menber_brief_ranking)
        // The views the fragment's bindGroupInfo shows the club's data in.
        topInfoView = infoView
        avatarView = root.findViewById(R.id.welvilio_avatar)
        levelTextView = root.findViewById(R.id.welvilio_level_tv)
        nameTextView = root.findViewById(R.id.welvilio_name_tv)
        rankTextView = root.findViewById(R.id.welvilio_rank_tv)
        countTextView = root.findViewById(R.id.welvilio_count_tv)
        descTextView = root.findViewById(R.id.welvilio_desc_tv)
        expireTextView = root.findViewById(R.id.welvilio_expire_tv)
        topAvatarView = root.findViewById(R.id.welvilio_top_avatar)
        badgeAvatarView = root.findViewById(R.id.welvilio_badge_avatar)
        // Found under the intimate value id; subtitleTextView takes the intimate ranking id and
        // intimateTextView the join price description id.
        titleTextView = root.findViewById(R.id.welvilio_intimate_value_tv)
        subtitleTextView = root.findViewById(R.id.welvilio_intimate_ranking_tv)
        intimateTextView = root.findViewById(R.id.welvilio_join_price_des_tv)
        // An id missing from the layout leaves its field null and ?. skips it, so the layout may
        // lack some of these views without a crash.
        listOf(backView, infoView, joinButtonView, cancelButtonView, privilegeOneView, privilegeTwoView,
                privilegeThreeView, privilegeFourView, intimateLayoutView, detailRankView, rankingView)
                .forEach { it?.setOnClickListener(this) }
    }

    /**
     * Dispatch goes by id only; a view whose id is not listed below falls through without any
     * call.
     */
    override fun onClick(view: View?) {
        view ?: return
        when (view.id) {
            R.id.welvilio_top_back -> {
                listener?.onBackClick(view)
            }

            R.id.welvilio_top_info -> {
                listener?.onInfoClick(view)
            }

            R.id.welvilio_intimate_layout -> {
                listener?.onIntimateClick(view)
            }

            R.id.welvilio_member_detailed_rank -> {
                listener?.onDetailedRankClick(view)
            }

            R.id.welvilio_menber_brief_ranking -> {
                listener?.onBriefRankingClick(view)
            }

            R.id.welvilio_privilege_1 -> {
                // The privilege branches differ only in the resources passed, so the listener can
                // show any privilege's details without knowing which view was tapped; e.g.
                // privilege 2 passes the bubble drawable with the privilege_2 title and
                // description.
                listener?.onPrivilegeClick(view, R.drawable.welvilio_privilege_fans,
                        R.string.welvilio_privilege_1, R.string.welvilio_privilege_1_des)
            }

            R.id.welvilio_privilege_2 -> {
                listener?.onPrivilegeClick(view, R.drawable.welvilio_privilege_bubble,
                        R.string.welvilio_privilege_2, R.string.welvilio_privilege_2_des)
            }

            R.id.welvilio_privilege_3 -> {
                listener?.onPrivilegeClick(view, R.drawable.welvilio_privilege_barrage,
                        R.string.welvilio_privilege_3, R.string.welvilio_privilege_3_des)
            }

            R.id.welvilio_privilege_4 -> {
                listener?.onPrivilegeClick(view, R.drawable.welvilio_privilege_gift,
                        R.string.welvilio_privilege_4, R.string.welvilio_privilege_4_des)
            }

            R.id.welvilio_cancel_btn -> {
                listener?.onCancelClick(view)
            }

            R.id.welvilio_join_btn -> {
                listener?.onJoinClick(view)
            }
        }
    }

}
