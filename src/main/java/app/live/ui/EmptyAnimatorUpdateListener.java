/*
 * Abstract update listener with no members, leaving onAnimationUpdate to each concrete subclass.
 */
package app.live.ui;

import android.animation.ValueAnimator;

public abstract class EmptyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
}
