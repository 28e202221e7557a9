/*
 * Feeds a ListView with one row per FansInfo in data, showing avatar, name, closeness value and a
 * follow button whose background follows isFollow. getView inflates a row once and keeps its
 * looked-up views in a ViewHolder stored as the row's tag; bindView refills them for whichever
 * position is asked. A follow tap reaches the adapter's own onClick, which reads the FansInfo
 * stored in the button's tag and reports the wished new state to listener; the adapter never
 * changes isFollow or the list itself.
 */
package com.app.user.welvilio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.fans.model.FansInfo
import com.app.user.view.RoundImageView
import com.joyinme.cheezlive.R

class FansListAdapter(context: Context?) : BaseAdapter(), View.OnClickListener {

    /**
     * Read by getCount, getItem and bindView; callers fill it and notify the list themselves.
     */
    val data: ArrayList<FansInfo> = ArrayList()

    var context: Context? = null

    var listener: FollowListener? = null

    interface FollowListener {
        fun onFollowToggle(view: View, follow: Boolean, data: FansInfo?)
    }

    init {
        this.context = context
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v: View

        // A null convertView means there is no row to recycle, so a new row and holder are made; a
        // recycled row keeps its holder in tag and is only rebound.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.fans_list_item_layout, null)
            val holder = ViewHolder(v)
            v.tag = holder
            bindView(holder, position)
        } else {
            bindView(convertView.tag as ViewHolder, position)
            v = convertView
        }

        return v
    }

    fun bindView(holder: ViewHolder, position: Int) {
        val data = this.data[position]

        val avatarView = holder.avatarView
        if (avatarView != null) {
            avatarView.loadImageSized(data.avatar, com.ralviria.recordlib.R.drawable.default_icon)
        }

        val nameView = holder.nameView
        if (nameView != null) {
            nameView.text = data.name
        }

        val intimateView = holder.intimateView
        if (intimateView != null) {
            intimateView.text = data.closeValue.toString()
        }

        val followButton = holder.followButton
        if (data.isFollow) {
            followButton?.setBackgroundResource(R.drawable.icon_list_following)
        } else {
            followButton?.setBackgroundResource(R.drawable.follow)
        }
        // The tag is reset on every bind, so a recycled row's button always carries the FansInfo
        // of the position it now shows.
        followButton?.setOnClickListener(this)
        followButton?.tag = data
    }

    override fun onClick(view: View?) {
        view ?: return

        val id = view.id
        if (id == R.id.fans_item_btn) {
            val tag = view.tag
            if (tag is FansInfo) {
                // Passes the opposite of the current state: a row with isFollow true reports
                // false, an unfollowed row reports true.
                listener?.onFollowToggle(view, !tag.isFollow, tag)
            }
        }
    }

    /**
     * Each lookup except the follow button is cast, so the row layout must contain the avatar,
     * name and intimate ids with these view types.
     */
    class ViewHolder(itemView: View) {

        var avatarView: RoundImageView? = null
        var nameView: TextView? = null
        var intimateView: TextView? = null
        var followButton: View? = null

        init {
            avatarView = itemView.findViewById<View>(R.id.fans_item_avatar) as RoundImageView
            nameView = itemView.findViewById<View>(R.id.fans_item_name) as TextView
            intimateView = itemView.findViewById<View>(R.id.fans_item_intimate) as TextView
            followButton = itemView.findViewById(R.id.fans_item_btn)
        }

    }

}
