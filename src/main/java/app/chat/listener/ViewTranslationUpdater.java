/*
 * Moves a view horizontally by setting each animated value as its X translation; the ChatFraBase
 * argument is not stored.
 */
package app.chat.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.torrovex.video.chat.activity.ChatFraBase;

//updates translation
public class ViewTranslationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public ViewTranslationUpdater(ChatFraBase chatFraBase, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that yields Float values; a null view skips the update.
        float value = (Float) animation.getAnimatedValue();
        View target = this.view;
        if (target != null) {
            target.setTranslationX(value);
        }
    }
}
