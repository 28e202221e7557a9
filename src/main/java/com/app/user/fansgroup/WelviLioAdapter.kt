/*
 * Fills a ListView with a mix of section headers and fans-group cards. Every row inflates the same
 * layout, and a ViewHolder kept in the view's tag caches its subviews. bindView shows either the
 * header text or the group card. A card for a group the session user owns shows its rank and up to
 * three top-fan avatars. Other cards show a due date or, within a week of expiry, a countdown and
 * a renew button. The adapter is also the click listener for the card and the renew button, and it
 * finds the clicked WelviLioInfo through the view tag.
 */
package com.app.user.fansgroup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.app.market.view.TimeCountDownView
import app.api.UserSession
import app.fans.model.WelviLioInfo
import com.app.user.welvilio.MyWelviLioActivity
import com.app.user.welvilio.WelviLioManageActivity
import com.app.user.view.RoundImageView
import com.joyinme.cheezlive.R
import com.torrovex.video.chat.view.PraiseView

/**
 * Rows are either String section headers or WelviLioInfo groups, mixed in one list and told apart
 * by type in bindView.
 */
class WelviLioAdapter(context: Context?) : BaseAdapter(), View.OnClickListener {
    /**
     * Rows in display order, read by position in getCount, getItem and bindView. An element that
     * is neither String nor WelviLioInfo gets no binding, so its row keeps whatever a recycled
     * view last showed.
     */
    val items = ArrayList<Any>()
    /**
     * Used to inflate rows, read string resources and start the group screens from onClick.
     */
    private var context: Context?

    private var renewListener: RenewListener? = null
    /**
     * One week in seconds (604800), compared against WelviLioInfo.leftTime, which is also in
     * seconds.
     */
    private val weekSeconds = 1 * 7 * 24 * 60 * 60

    init {
        this.context = context
    }

    fun setRenewListener(renewListener: RenewListener?) {
        this.renewListener = renewListener
    }

    /**
     * Replaces the shown items with list.
     */
    fun setItemsClear(list: List<Any>) {
        // addAll copies the elements into items, so later changes to the caller's list do not
        // reach the adapter.
        items.clear()
        items.addAll(list)
    }

    // -------------------------------------------------------------------------------------
    // Method - BaseAdapter impl
    // -------------------------------------------------------------------------------------
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        // Inflation happens only when no recycled view arrives. Headers and cards share one
        // layout, so bindView must set every view it toggles on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.welvilio_list_item_group, null)
            val holder = ViewHolder(convertView)
            convertView.tag = holder
            bindView(holder, position)
        } else {
            // The cast holds because every view this adapter hands out had a ViewHolder stored in
            // its tag at inflation.
            bindView(convertView.tag as ViewHolder, position)
        }

        return convertView
    }

    private fun bindView(holder: ViewHolder, position: Int) {
        val item = items[position]

        if (item is String) {
            holder.categoryText?.visibility = (View.VISIBLE)
            holder.categoryContainer?.visibility = (View.GONE)
            // Removing the listener stops a recycled header from reacting as the group card it
            // last showed.
            holder.categoryContainer?.setOnClickListener(null)
            holder.categoryText?.text = (item)
        } else if (item is WelviLioInfo) {
            val groupInfo = item

            holder.categoryText?.visibility = (View.GONE)
            holder.categoryContainer?.visibility = (View.VISIBLE)
            holder.categoryContainer?.setOnClickListener(this)
            // The item stored in the tag is what onClick reads back to find the clicked group.
            holder.categoryContainer?.tag = (item)

            holder.avatar?.loadImageSized(item.groupAvatar, com.ralviria.recordlib.R.drawable.default_icon)
            holder.nameText?.text = (item.groupName)
            holder.countText?.text = (PraiseView.formatCount(item.fansCount.toLong()))


            // Owning the group, checked against the session user id, decides between showing the
            // ranking and showing the expiry.
            if (groupInfo.userId == UserSession.instance.getUserId()) {
                // Only ranks from 1 to 999 are shown as numbers. For example, 42 shows "42", while
                // null, 0, negatives and 1000 all show "999+".
                holder.infoText?.text = (String.format(context?.resources!!.getString(R.string.welvilio_item_ranking), when (val rank = groupInfo.groupRank) {
                    null -> "999+"
                    else -> if (rank > 0 && rank < 1000) "$rank" else "999+"
                }))
                holder.topFansView?.visibility = (View.VISIBLE)
                holder.renewButton?.visibility = (View.GONE)
                bindTopFans(holder, groupInfo)
            } else {
                val leftTime = groupInfo.leftTime
                // At exactly 604800 seconds left the countdown branch runs; 700000 shows the due
                // date instead.
                if (leftTime > weekSeconds) {
                    // expirationDate is in seconds and is multiplied by 1000 to get milliseconds
                    // for dateFormat.
                    holder.infoText?.text = (context?.resources?.getString(R.string.welvilio_item_due_date)?.format(MyWelviLioActivity.dateFormat.format(groupInfo.expirationDate * 1000)))
                    holder.topFansView?.visibility = (View.VISIBLE)
                    holder.renewButton?.visibility = (View.GONE)
                    bindTopFans(holder, groupInfo)
                } else {
                    // The countdown replaces the top fans, and the renew button carries the same
                    // item so onClick can pass it on.
                    holder.infoText?.text = (TimeCountDownView.formatTime(leftTime * 1000))
                    holder.topFansView?.visibility = (View.GONE)
                    holder.renewButton?.visibility = (View.VISIBLE)
                    holder.renewButton?.setOnClickListener(this)
                    holder.renewButton?.tag = (item)
                }
            }

            // 尝试根据group id设置条目的背景
            holder.categoryContainer?.setBackgroundResource(when (groupInfo?.groupId?.hashCode()?.rem(4)) {
                // The background comes from the remainder of groupId's hash. For example, hash 7
                // gives 3, which is blue. A null groupId, remainder 0, or a negative remainder
                // such as -1 from hash -5 all give red.
                1 -> R.drawable.fans_group_item_bg_green
                2 -> R.drawable.fans_group_item_bg_purple
                3 -> R.drawable.fans_group_item_bg_blue
                else -> R.drawable.fans_group_item_bg_red
            })

        }
    }

    /**
     * Looks up each subview once per inflated row. The casts assume these ids exist in the row
     * layout with the types given.
     */
    class ViewHolder(itemView: View) {
        var categoryText: TextView? = null
        var categoryContainer: View? = null
        var avatar: RoundImageView? = null
        var nameText: TextView? = null
        var countText: TextView? = null
        var infoText: TextView? = null
        var topFansView: View? = null
        /**
         * Three slots for the top-fan avatars, which bindTopFans fills in order.
         */
        val avatars = arrayOfNulls<RoundImageView>(3)
        var renewButton: View? = null

        init {
            this.categoryText = itemView.findViewById<View>(R.id.welvilio_category_tv) as TextView
            this.categoryContainer = itemView.findViewById(R.id.welvilio_category_container)
            this.avatar = itemView.findViewById<View>(R.id.welvilio_item_avatar) as RoundImageView
            this.nameText = itemView.findViewById<View>(R.id.welvilio_item_name) as TextView
            this.countText = itemView.findViewById<View>(R.id.welvilio_item_count_tv) as TextView
            this.infoText = itemView.findViewById<View>(R.id.welvilio_item_info_tv) as TextView
            this.topFansView = itemView.findViewById(R.id.welvilio_item_top_fans)
            this.avatars[0] = itemView.findViewById<View>(R.id.welvilio_item_fans_1) as RoundImageView
            this.avatars[1] = itemView.findViewById<View>(R.id.welvilio_item_fans_2) as RoundImageView
            this.avatars[2] = itemView.findViewById<View>(R.id.welvilio_item_fans_3) as RoundImageView
            this.renewButton = itemView.findViewById(R.id.welvilio_item_btn_renewals)
        }
    }

    /**
     * Both the group container and the renew button share this listener, told apart by view id;
     * views without a WelviLioInfo tag are ignored.
     */
    override fun onClick(v: View?) {
        v?.tag?.let { tag ->
            if (tag is WelviLioInfo) {
                val groupInfo = tag
                // The view id decides the action, because the card and the renew button share this
                // listener.
                val id = v.id ?: 0
                when (id) {
                    R.id.welvilio_category_container -> {
                        // The owner goes to the management screen. Anyone else opens the info
                        // screen for the group's userId, with no vid.
                        if (groupInfo.userId == UserSession.instance.getUserId()) {
                            WelviLioManageActivity.start(context)
                        } else {
                            WelviLioInfoActivity.start(context, groupInfo.userId, null)
                        }
                    }
                    R.id.welvilio_item_btn_renewals -> {
                        // If no RenewListener was set, renew clicks do nothing.
                        renewListener?.run {
                            onRenew(v, groupInfo)
                        }
                    }
                }

            }
        }
    }

    /**
     * All three avatars are hidden first, so a recycled row never keeps another group's fans. Then
     * one avatar is shown for each non-null entry among the first three of fansInfo, with the
     * entry's name passed as the image source. For example, a two-entry list leaves the third slot
     * hidden, and a null fansInfo leaves all three hidden.
     */
    private fun bindTopFans(holder: ViewHolder?, groupInfo: WelviLioInfo) {
        holder?.run {

            for (avatar in avatars) {
                avatar?.visibility = View.GONE
            }
            val fansList = groupInfo.fansInfo
            fansList?.let {
                for (i in holder.avatars.indices) {
                    if (fansList.size > i && holder.avatars[i] != null) {
                        if (fansList[i] != null) {
                            holder.avatars[i]!!.visibility = View.VISIBLE
                            holder.avatars[i]!!.loadImage(fansList[i]?.name, com.ralviria.recordlib.R.drawable.default_icon)
                        }
                    }
                }

            }
        }
    }

    /**
     * Receives the clicked renew button and the group it belongs to.
     */
    interface RenewListener {
        fun onRenew(view: View, groupInfo: WelviLioInfo)
    }
}
