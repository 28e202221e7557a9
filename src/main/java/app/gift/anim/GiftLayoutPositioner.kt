/*
 * A Runnable that shifts the view's giftLayout child by percentages of the view's current size and
 * then makes it visible.
 */
package app.gift.anim

import android.view.View
import android.widget.FrameLayout
import com.torrovex.video.chat.R
import com.torrovex.video.chat.gift.webp.FullGiftAnimView

/**
 * 动画布局位置校准
 */
class GiftLayoutPositioner(val view: FullGiftAnimView, val widthPercent: Int, val heightPercent: Int): Runnable {
    override fun run() {
        view.log("w: ${view.width} h:${view.height}")
        (view.findViewById<View>(R.id.giftLayout) as FrameLayout).translationX = view.width * this.widthPercent / 100.0f
        (view.findViewById<View>(R.id.giftLayout) as FrameLayout).translationY = view.height * this.heightPercent / 100.0f
        (view.findViewById<View>(R.id.giftLayout) as FrameLayout).visibility = View.VISIBLE
    }
}
