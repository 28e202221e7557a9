/*
 * Hosts a Fresco SimpleDraweeView that plays an animated gift and reports playback state to a
 * callback. startAnimation chooses a scale type from AnimConfig and attaches a controller whose
 * ImageLoadListener starts the loaded AnimatedDrawable2. For position 3 it also scales and hides
 * giftLayout before posting a GiftLayoutPositioner. AnimationEventListener counts repeats and
 * stops the drawable on its last frame once repeatCount reaches loopCount. Stops are reported as
 * state 0, and load failures or non-animated images as state 1, after casting the callback to
 * PlaybackListener.
 */
package com.torrovex.video.chat.gift.webp

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.gift.anim.AnimConfig
import app.gift.anim.AnimDrawListener
import app.gift.anim.GiftLayoutPositioner
import app.gift.anim.PlaybackListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.facebook.imagepipeline.image.ImageInfo
import com.torrovex.video.chat.R

class FullGiftAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr){

    /**
     * One listener instance is attached to every drawable this view loads, so it reads the view's
     * shared counters.
     */
    private val animationListener: AnimationListener = AnimationEventListener()

    private val controllerListener = ImageLoadListener()
    /**
     * Created on first use and bound to the main looper, so posted work runs on the UI thread.
     */
    private val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private var callback: PlaybackCallback? = null
    private var infinite = true
    /**
     * Loops seen so far; reset to 1 by each startAnimation and increased in onAnimationRepeat.
     */
    private var repeatCount = 1
    /**
     * Loops to play before stopping; an infinite animation gets 1, so it plays a single pass.
     */
    private var loopCount = 2
    /**
     * Frame count of the current drawable, used to detect its last frame.
     */
    private var frameCount = 0

    init {
        inflate(context, R.layout.layout_full_gift_anim, this)
    }

    val animView: ImageView
        get() = findViewById<SimpleDraweeView>(R.id.fullGiftView)

    fun log(message: String) {
    }

    /**
     * Runs inline when already on the main thread, otherwise posts, so listener code touching
     * views or the callback runs on the main thread.
     */
    fun runOnUiThread(action: () -> Unit) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.invoke()
        } else {
            uiHandler.post(action)
        }
    }

    fun startAnimation(settings: AnimConfig, uri: Uri, calback: PlaybackCallback?) {
        callback = calback
        repeatCount = 1
        // Full screen takes priority over position; otherwise 1, 2 and 3 map to FIT_START, FIT_END
        // and FIT_CENTER, and any other value to CENTER.
        val scaleType = when {
            settings.fullScreen -> ScalingUtils.ScaleType.CENTER_CROP
            else -> when (settings.position) {
                1 -> ScalingUtils.ScaleType.FIT_START
                2 -> ScalingUtils.ScaleType.FIT_END
                3 -> ScalingUtils.ScaleType.FIT_CENTER
                else -> ScalingUtils.ScaleType.CENTER
            }
        }



        val hierarchy = findViewById<SimpleDraweeView>(R.id.fullGiftView).hierarchy as GenericDraweeHierarchy
        hierarchy.actualImageScaleType = scaleType
        val c = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(controllerListener)
                .build()
        // Setting the controller starts the load; ImageLoadListener then receives the result.
        findViewById<SimpleDraweeView>(R.id.fullGiftView).controller = c

        // Scales around the top-left corner by widthPercent, e.g. 50 gives 0.5, and hides the
        // layout until the posted positioner runs after layout.
        if(!settings.fullScreen && settings.position == 3){
            val fac = settings.leftPercent
            val sc = settings.topPercent
            val wp = settings.widthPercent
            log("leftPercent:${fac} topPercent:${sc} widthPercent:${wp}")
            findViewById<FrameLayout>(R.id.giftLayout).visibility = View.INVISIBLE
            findViewById<FrameLayout>(R.id.giftLayout).pivotX = 0f
            findViewById<FrameLayout>(R.id.giftLayout).pivotY = 0f
            findViewById<FrameLayout>(R.id.giftLayout).scaleX = wp / 100f
            findViewById<FrameLayout>(R.id.giftLayout).scaleY = wp / 100f
            post(GiftLayoutPositioner(this, fac, sc))
        }

    }

    fun stopAnimation() {
        // Safe calls make this a no-op when there is no controller or no animatable.
        findViewById<SimpleDraweeView>(R.id.fullGiftView).controller?.animatable?.stop()
    }


    interface PlaybackCallback

    inner class ImageLoadListener : BaseControllerListener<Any>() {
        val view: FullGiftAnimView get() = this@FullGiftAnimView
        /**
         * For an animated image, loop and frame counts are captured before start so the frame
         * check has them; anything else is reported as state 1.
         */
        override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
            val imageInfo = imageInfo as ImageInfo?
            if (animatable != null && animatable is AnimatedDrawable2) {
                infinite = animatable.isInfiniteAnimation
                loopCount = if (infinite) 1 else animatable.loopCount
                frameCount = animatable.frameCount
                animatable.setDrawListener(AnimDrawListener(this))
                animatable.setAnimationListener(animationListener)
                animatable.start()
            } else  {
                (callback as PlaybackListener?)?.onPlaybackState(1)
            }
        }

        /**
         * A failed load is reported the same way as a non-animated image.
         */
        override fun onFailure(id: String?, throwable: Throwable?) {
            (callback as PlaybackListener?)?.onPlaybackState(1)
        }
    }

    private inner class AnimationEventListener : AnimationListener {
        override fun onAnimationStart(drawable: AnimatedDrawable2) {
            log("onAnimationStart")
            runOnUiThread{
                // the callback is expected to be a PlaybackListener
                callback as PlaybackListener?
            }

        }

        override fun onAnimationStop(drawable: AnimatedDrawable2) {
            log("onAnimationStop $repeatCount")
            runOnUiThread {
                (callback as PlaybackListener?)?.onPlaybackState(0)
            }
        }

        override fun onAnimationReset(drawable: AnimatedDrawable2) {
        }

        override fun onAnimationRepeat(drawable: AnimatedDrawable2) {

            log("onAnimationRepeat $repeatCount")

            // The increment runs on the main thread, like the other state changes.
            runOnUiThread {
                // the callback is expected to be a PlaybackListener
                callback as PlaybackListener?
                repeatCount++
            }
        }

        override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {

            // With loopCount 2 and 30 frames, the stop fires at frame 29 once repeatCount has
            // reached 2.
            if (loopCount <= repeatCount && frameNumber >= frameCount - 1) {
                log("onAnimationFrame do stop")
                runOnUiThread {
                    stopAnimation()
                }

            }

        }

    }
}
