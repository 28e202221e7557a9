/*
 * Shows a floating "+score" label inside a FrameLayout. The label drifts up, sways sideways,
 * shrinks and fades over 1.5 seconds, then removes itself. A ValueAnimator runs from 0 to 1, and
 * its update listener maps that progress to the label's alpha, translation and scale.
 */
package app.game.pk.host

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.net.callback.ScreenUtils2
import com.app.livesdk.R
import java.util.Random
import kotlin.math.sin
import kotlin.math.sqrt

object PkScoreFloater {
    fun showScore(frameLayout: FrameLayout, i: Int, @ColorInt i2: Int) {
        val inflate =
            LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.layout_pk_soucre_inc, frameLayout, false)
        val textView = inflate.findViewById<TextView>(R.id.text)
        textView.setText("+$i")
        textView.setTextColor(i2)
        frameLayout.addView(inflate)
        // Random phase in [0, 3.14), so each label's sway starts at a different point.
        val nextDouble = Random().nextDouble() * 3.14
        val a = ScreenUtils2.dpToPx(30.0f)
        val a2 = ScreenUtils2.dpToPx(110.0f)
        val ofFloat = ValueAnimator.ofFloat(*floatArrayOf(0.0f, 1.0f))
        // Fades the score out while it drifts upwards along a sine curve
        ofFloat.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val floatValue = valueAnimator.getAnimatedValue() as Float
                // The square root makes motion fast at first and slow near the end. At progress
                // 0.25 the root is 0.5, so alpha is 0.5, the label has risen 55 dp and its scale
                // is about 0.917.
                val sqrt = sqrt(floatValue.toDouble()).toFloat()
                textView.setAlpha(1.0f - sqrt)
                // The sideways amplitude grows with the root up to 30 dp, and the sine sweeps 5
                // radians over the run.
                textView.setTranslationX(sin(((sqrt * 5.0f).toDouble() + nextDouble).toDouble()).toFloat() * sqrt * a)
                textView.setTranslationY(sqrt.unaryMinus() * a2)
                textView.setScaleX(1.0f - floatValue / 3)
                textView.setScaleY(1.0f - floatValue / 3)
            }
        })
        ofFloat.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                // Removes the label when done, so repeated scores do not pile up views.
                frameLayout.removeView(inflate)
            }
        })
        ofFloat.setDuration(1500)
        ofFloat.start()
    }
}
