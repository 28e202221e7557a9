/*
 * Adapts Fresco's draw callback to end a full-screen gift animation. After each frame draw it
 * checks the two next-render timestamps and stops the owning view when either is -1.
 */
package app.gift.anim

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.frame.FrameScheduler
import com.torrovex.video.chat.gift.webp.FullGiftAnimView

class AnimDrawListener(val listener: FullGiftAnimView.ImageLoadListener): AnimatedDrawable2.DrawListener {

    override fun onDraw(
        drawable: AnimatedDrawable2,
        frameScheduler: FrameScheduler,
        frameNumber: Int,
        frameDrawn: Boolean,
        animationRunning: Boolean,
        animStartTime: Long,
        animTime: Long,
        lastFrameTime: Long,
        renderStartTime: Long,
        renderEndTime: Long,
        nextRenderStartTime: Long,
        nextRenderScheduledTime: Long
    ) {
        if (nextRenderStartTime == -1L || nextRenderScheduledTime == -1L) {
            listener.view.run {
                log("setDrawListener do stop")
                // The stop goes through runOnUiThread, so the view is only touched on the UI
                // thread.
                runOnUiThread{ stopAnimation() }
            }
        }
    }
}
