/*
 * Shows a full-screen versus layout with the current account's bordered avatar and a start button
 * that asks for a match. Init inflates the layout, and initViews keeps references only to the
 * avatar and the start button. A tap on the start button expects mBattleClickListener to be a
 * ReadyDialogListener and calls requestMatch(true) on its dialog.
 */
package com.app.game.pkgame.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.api.UserSession
import app.game.pkgame.listener.DialogCallback
import app.game.pkgame.listener.ReadyDialogListener
import com.app.livesdk.R
import com.app.user.view.RoundImageView

class PKGameFullScrrenView : FrameLayout {

    var startButton: Button? = null

    var avatarSelfImage: RoundImageView? = null


    var mBattleClickListener : DialogCallback? = null

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.pkgame_host_select_page_fullscreen_layout, this)
        initViews()
    }

    private fun initViews(){
        val avatarSelfImageTop = findViewById<ImageView>(R.id.pkgame_host_select_fullscreen_avator_self_top)
        val tipTextView = findViewById<TextView>(R.id.pkgame_host_select_fullscreen_tip_top)
        val avatarhost = findViewById<ImageView>(R.id.pkgame_host_select_fullscreen_avator_against_top)
        avatarSelfImage = findViewById(R.id.pkgame_host_select_fullscreen_avator_self_image)
        val battleIcon = findViewById<ImageView>(R.id.pkgame_host_select_fullscreen_battle_icon)
        val avatarhostimg = findViewById<ImageView>(R.id.pkgame_host_select_fullscreen_avator_against_image)
        startButton = findViewById(R.id.pkgame_host_select_fullscreen_start_button)

        // The avatar is loaded once, at construction, from the session's current account, so a
        // later account change is not shown here.
        avatarSelfImage?.loadImageSized(UserSession.instance.currentAccount.face,0)
        avatarSelfImage?.setBorder(1,Color.WHITE)

        //Btn监听
        startButton?.setOnClickListener {
            // With no listener set, a tap is ignored; a set listener must be a ReadyDialogListener
            // for the cast to succeed.
            if (mBattleClickListener != null) {
                mBattleClickListener?.let { (it as ReadyDialogListener).dialog.requestMatch(true) }
            }
        }
    }
}
