/*
 * Adapter base that shows a list of users, each row with avatar, online state, nickname, anchor
 * level, optional tag, gender icon and an invite button. Subclasses choose SOURCE, which decides
 * the status code sent when the invite button is tapped. Rows are bound from users by position,
 * and addUsers appends new entries and then drops duplicate uids. A tap goes through
 * battleClickListener, which must be a ReadyDialogListener. It sets the dialog's match mode and
 * then passes the row's user to the dialog's host listener, which must be a HostControlBridge.
 */
package com.app.game.pkgame.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.context.AppState
import app.game.pkgame.listener.DialogCallback
import app.game.pkgame.listener.ReadyDialogListener
import app.net.callback.ScreenUtils2
import com.app.game.pkgame.PKHostControl.HostControlBridge
import com.app.game.pkgame.data.PKGameUserData
import com.app.livesdk.R
import com.app.user.account.AccountInfo
import com.app.user.view.RoundImageView
import com.app.view.AnchorLevelView

abstract class PKGamePersonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read inside each click handler rather than at bind time, so the value in effect at the
     * moment of the tap is the one used.
     */
    abstract val source: SOURCE

    enum class SOURCE {
        Battle,
        Friends
    }

    var battleClickListener: DialogCallback? = null

    /**
     * Nullable, but every reader here treats null as an empty list. addUsers swaps in a new list
     * instance, so it may replace whatever list was assigned before.
     */
    var users: MutableList<PKGameUserData>? = arrayListOf()

    fun addUsers(data: List<PKGameUserData>) {
        users?.addAll(data)
        // Keep only the last entry of each user, preserving the list order
        users?.reverse()
        // Example: [A(old), B, A(new)] reverses to [A(new), B, A(old)]. distinctBy then keeps
        // A(new) and B, and the second reverse gives [B, A(new)]. The result is a fresh list, so a
        // list assigned earlier is no longer the one held here, although addAll above already
        // appended to it.
        users = users?.distinctBy { it.uid }?.toMutableList()
        users?.reverse()
    }

    override fun getItemCount(): Int {
        return users?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PKGamePersonViewHolder) {
            // A null users list passes null data, and every read in bind is null-safe. In practice
            // getItemCount returns 0 in that case, so no row is bound.
            holder.bind(users?.let { it[position] }, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pkgame_host_select_person_item, parent, false)
        return PKGamePersonViewHolder(view)
    }

    inner class PKGamePersonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatarImage = itemView.findViewById<RoundImageView>(R.id.pkgame_host_select_person_avatar_img)
        val liveLayout = itemView.findViewById<Group>(R.id.live_layout)
        val onlineStatusImage: ImageView = itemView.findViewById(R.id.pkgame_host_select_person_online_status)
        val nicknameText: TextView = itemView.findViewById(R.id.pkgame_host_select_person_nickname)
        val anchorLevelView: AnchorLevelView = itemView.findViewById(R.id.pkgame_host_select_person_anchor_level_layout)
        val hotTagText: TextView = itemView.findViewById(R.id.pkgame_host_select_person_host_hot_tag)
        val sexImage: ImageView = itemView.findViewById(R.id.pkgame_host_select_person_sex)
        val battleButton: Button = itemView.findViewById(R.id.pkgame_host_select_person_battle_button)

        /**
         * Every view is set on each call, in both branches of each check, because a recycled
         * holder still shows the state of its previous row.
         */
        fun bind(data: PKGameUserData?, position: Int) {
            avatarImage.loadImageSized(data?.headUrl, 0)

            // onlineSt 0 shows the live group and 1 shows the status icon. Any other value, or a
            // null row, hides both.
            when (data?.onlineSt) {
                0 -> {
                    liveLayout.visibility = View.VISIBLE
                    onlineStatusImage.visibility = View.GONE
                }
                1 -> {
                    liveLayout.visibility = View.GONE
                    onlineStatusImage.visibility = View.VISIBLE
                }
                else -> {
                    liveLayout.visibility = View.GONE
                    onlineStatusImage.visibility = View.GONE
                }
            }
            nicknameText.text = data?.nickname

            // A missing level falls back to 0. The 16 dp height is converted to pixels and applied
            // again on every bind.
            anchorLevelView.setLevel(data?.anchorLevel ?: 0)
            anchorLevelView.setHeight(ScreenUtils2.dpToPx(16F))

            if (!TextUtils.isEmpty(data?.tag)) {
                hotTagText.visibility = View.VISIBLE
                hotTagText.text = data?.tag
            } else {
                hotTagText.visibility = View.GONE
            }

            // A result of -1 means there is no icon for this sex value, and the image view is then
            // hidden.
            val genderIcon = AccountInfo.getGenderIconRes(data?.sex, 5)
            if (genderIcon != -1) {
                sexImage.visibility = View.VISIBLE
                sexImage.setImageResource(genderIcon)
            } else {
                sexImage.visibility = View.GONE
            }
            battleButton.text = AppState.getAppContext().getString(R.string.pk_game_host_select_invite_text)

            battleButton.setOnClickListener {

                // Both branches set match mode 1 and differ only in the status code passed to
                // setPKStatus: 2 for Battle, 1 for Friends. A null listener or null host listener
                // skips the step. The casts throw if the objects are not a ReadyDialogListener and
                // a HostControlBridge.
                when (source) {
                    SOURCE.Battle -> {
                        battleClickListener?.let {
                            PKGameHostReadyDialog.setMatchMode((it as ReadyDialogListener).dialog, 1)
                            val control = it.dialog.hostListener
                            if (control != null) {
                                (control as HostControlBridge).setPKStatus(2, data)
                            }
                        }
                    }
                    SOURCE.Friends -> {
                        battleClickListener?.let {
                            PKGameHostReadyDialog.setMatchMode((it as ReadyDialogListener).dialog, 1)
                            val control = it.dialog.hostListener
                            if (control != null) {
                                (control as HostControlBridge).setPKStatus(1, data)
                            }
                        }
                    }
                }
            }
        }
    }
}
