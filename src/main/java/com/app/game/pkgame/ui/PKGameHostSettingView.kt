/*
 * Settings panel with two switch icons, friends PK and challenge PK, each drawn from a stored
 * preference where 1 means on. A tap on either switch is forwarded to the single mOnClickListener
 * along with the tapped view, so the receiver tells the two apart by that view. The panel does not
 * toggle an icon on a tap; the caller must call setFriendsIcon or setChallgendsIcon to redraw it.
 */
package com.app.game.pkgame.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RequiresApi
import app.context.AppState
import app.prefs2.PrefsCache
import com.app.livesdk.R

class PKGameHostSettingView : FrameLayout {
    private var friendsSwitch:ImageView? = null
    private var challengeSwitch:ImageView? = null
    var mOnClickListener: View.OnClickListener? = null

    /**
     * Kinds 0 and 1 forward the tap in the same way, any other kind throws, and the listener is
     * read at tap time.
     */
    class SwitchClickListener(private val kind:Int, val host : Any) : View.OnClickListener{
        override fun onClick(v: View?) {
            when(kind){
                0-> (host as PKGameHostSettingView).mOnClickListener?.onClick(v)
                1-> (host as PKGameHostSettingView).mOnClickListener?.onClick(v)
                else -> throw NullPointerException()
            }
        }
    }

    constructor(context: Context) :super(context)
    constructor(context: Context,attrs: AttributeSet?) :super(context, attrs)
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int) :super(context, attrs, defStyleAttr)
    /**
     * FrameLayout's constructor with four arguments exists only from API 21.
     */
    @RequiresApi(21)
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int,defStyleRes: Int) :super(context, attrs, defStyleAttr, defStyleRes)

    init {
        LayoutInflater.from(context).inflate(R.layout.pkgame_host_setting_layout,this)
        friendsSwitch = findViewById(R.id.switch_friends)
        challengeSwitch = findViewById(R.id.switch_challenge)

        friendsSwitch?.setOnClickListener(SwitchClickListener(0,this))
        challengeSwitch?.setOnClickListener (SwitchClickListener(1,this))

        // Any stored value other than 1 shows check_off.
        setFriendsIcon(PrefsCache.getInstance(AppState.application).friendsPk() == 1)

        setChallgendsIcon(PrefsCache.getInstance(AppState.application).challengePk() == 1)
    }



    /**
     * Only the drawable changes; the stored preference is not written.
     */
    fun setChallgendsIcon(choose:Boolean){
        challengeSwitch?.setImageResource( if(choose){R.drawable.check_on} else{ R.drawable.check_off } )
    }

    fun setFriendsIcon(choose:Boolean) {
        friendsSwitch?.setImageResource(if (choose) {
            R.drawable.check_on
        } else {
            R.drawable.check_off
        })
    }
}
