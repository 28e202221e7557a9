/*
 * Wraps an inflated PK gift header view by looking up its head image, name text and two side
 * images. Taps on the head layout go to the caller's callback with the current selectedIndex, and
 * setVisible shows or hides the whole root.
 */
package com.app.game.pkgame

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.livesdk.R
import com.app.user.view.RoundImageView

// PK礼物topbar视图
class PkGiftTopbar(val rootView: View,block: (number: Int) -> Unit) {

    val headImage : RoundImageView
    val nameText : TextView
    val leftImage : ImageView
    val rightImage : ImageView
    var selectedIndex = 0

    init {
        // 礼物顶部按钮
        rootView.findViewById<View>(R.id.pkHeadLayout).setOnClickListener {
            // selectedIndex is read when the tap happens, so later assignments reach the callback.
            block(selectedIndex)
        }
        leftImage = rootView.findViewById(R.id.pkLeftImg)
        rightImage = rootView.findViewById(R.id.pkRightImg)
        headImage = rootView.findViewById(R.id.pkHead)
        nameText = rootView.findViewById(R.id.pkName)
    }

    // 设置礼物topbar是否可见
    fun setVisible(visible: Boolean) {
        val v = if (visible) View.VISIBLE else View.GONE
        rootView.visibility = v
    }
}
