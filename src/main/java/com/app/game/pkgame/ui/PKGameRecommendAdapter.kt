/*
 * Battle-sourced user list that puts a random-match header in front of the inherited user rows.
 * Position 0 uses view type 1 and a RandomViewHolder. Every later position is shifted down by one
 * and handed to the base adapter, so adapter positions run one ahead of indexes in users. The
 * header's start button and the base rows both go through battleClickListener to the ready dialog.
 */
package com.app.game.pkgame.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.UserSession
import app.game.pkgame.listener.ReadyDialogListener
import com.app.livesdk.R
import com.app.user.view.RoundImageView

class PKGameRecommendAdapter : PKGamePersonAdapter() {

    override val source: SOURCE
        get() {
            return SOURCE.Battle
        }

    // One extra item at position 0 for the random match header
    override fun getItemCount(): Int {
        return (users?.size ?: 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            1
        } else {
            // The base adapter returns 0 here, which keeps user rows apart from the header's type
            // 1.
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            (holder as RandomViewHolder).hideOverlappingAvatars()
        } else {
            // Position 0 never reaches this branch. With three users there are four items, and
            // adapter position 2 binds users[1].
            super.onBindViewHolder(holder, position - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.pkgame_host_recommend_random_layout, parent, false)
            return RandomViewHolder(view)
        } else {
            return super.onCreateViewHolder(parent, viewType)
        }
    }

    inner class RandomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val selfTopAvatar: ImageView? = itemView.findViewById(R.id.pkgame_host_select_random_avator_self_top)
        val tipTopText: TextView? = itemView.findViewById(R.id.pkgame_host_select_random_tip_top)
        val againstTopAvatar: ImageView? = itemView.findViewById(R.id.pkgame_host_select_random_avator_against_top)

        val selfImage: RoundImageView? = itemView.findViewById(R.id.pkgame_host_select_random_avator_self_image)

        var startButton: Button? = null

        /**
         * Runs once per created holder, so the avatar, border and click handler are set at
         * creation and not on each bind.
         */
        init {
            selfImage?.setBorder(1, -1)

            val battleIcon: ImageView? = itemView.findViewById(R.id.pkgame_host_select_random_battle_icon)
            val againstImage: ImageView? = itemView.findViewById(R.id.pkgame_host_select_random_avator_against_image)
            startButton = itemView.findViewById(R.id.pkgame_host_select_random_start_button)

            selfImage?.loadImageSized(UserSession.instance.currentAccount.face, 0)

            // Casts battleClickListener to ReadyDialogListener and asks its dialog for a random
            // match. Nothing happens while the listener is null.
            startButton?.setOnClickListener {
                battleClickListener?.let{
                    PKGameHostReadyDialog.requestRandomMatch((it as ReadyDialogListener).dialog)
                }
            }
        }

        fun hideOverlappingAvatars() {
            // If the self avatar's right edge passes the tip text's left edge, the two would
            // overlap, so both top avatars are hidden. A missing view counts as edge 0. Nothing
            // here makes the avatars visible again on a later bind.
            if ((selfTopAvatar?.right ?: 0) > (tipTopText?.left ?: 0)) {
                selfTopAvatar?.visibility = View.GONE
                againstTopAvatar?.visibility = View.GONE
            }
        }
    }
}
