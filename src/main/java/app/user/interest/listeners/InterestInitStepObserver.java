/*
 * Reacts to the init flow's step index. It enables the progress segments up to that step and
 * slides the indicator over the current segment with a 300 ms layout transition. It also changes
 * the indicator's icon to the default icon for that step's tab type. The icon change plays as a
 * 150 ms shrink, then the image swap in ScaleTransitionListener, then a 150 ms grow, unless
 * needRefresh requests an immediate swap. It relies on InterestInitTabsObserver having placed the
 * segments at children 1 to n of tabContainer.
 */
package app.user.interest.listeners;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import app.interest.InterestUtils;
import com.app.user.interest.view.InterestInitFragment;

public class InterestInitStepObserver implements Observer<Integer> {
    public final InterestInitFragment fragment;

    public InterestInitStepObserver(InterestInitFragment f) {
        this.fragment = f;
    }

    @Override
    public void onChanged(Integer integer) {
        // 修改tab状态
        integer = integer + 1;
        // The step is zero-based while segments start at child 1, so the +1 shift lines them up.
        // For example, step 2 becomes 3 and enables children 1 to 3, while step 0 enables only the
        // first segment.
        for (int i = 1; i < fragment.binding.tabContainer.getChildCount(); i++) {
            fragment.binding.tabContainer.getChildAt(i).setEnabled(i <= integer);
        }
        // getChildAt returns null past the last child, so a step beyond the built segments skips
        // both the indicator move and the icon change.
        if (fragment.binding.tabContainer.getChildAt(integer) != null) {
            fragment.binding.indicator.setVisibility(View.VISIBLE);
            ConstraintSet cs = new ConstraintSet();
            cs.clone(fragment.binding.tabContainer);
            // Tying both the start and the end of the indicator to the segment places it over that
            // segment, the same anchoring InterestInitTabsObserver applies to segment 1.
            cs.connect(fragment.binding.indicator.getId(), ConstraintSet.START, fragment.binding.tabContainer.getChildAt(integer).getId(), ConstraintSet.START);
            cs.connect(fragment.binding.indicator.getId(), ConstraintSet.END, fragment.binding.tabContainer.getChildAt(integer).getId(), ConstraintSet.END);
            AutoTransition set = new AutoTransition();
            set.setDuration(300);
            // beginDelayedTransition must run before applyTo so that the constraint change is
            // animated rather than applied at once.
            TransitionManager.beginDelayedTransition(fragment.binding.tabContainer, set);
            cs.applyTo(fragment.binding.tabContainer);
            int imageResId;
            // integer - 1 turns the shifted value back into the original step index into
            // interestList. A missing list or an out-of-range step gives 0, and 0 skips the icon
            // update.
            if (fragment.viewModel.interestList.getValue() != null &&
                    integer - 1 < fragment.viewModel.interestList.getValue().size()) {
                imageResId = InterestUtils.getDefaultIcon(fragment.viewModel.interestList.getValue().get(integer - 1).tabType);
            } else {
                imageResId = 0;
            }
            if (imageResId != 0) {
                // When needRefresh is unset, endSet shrinks the indicator to 0.1 scale.
                // ScaleTransitionListener then sets the image and starts startSet to grow it back.
                if (!fragment.needRefresh) {
                    ObjectAnimator startSX = ObjectAnimator.ofFloat(fragment.binding.indicator, View.SCALE_X, 0.1f, 1f);
                    ObjectAnimator startSY = ObjectAnimator.ofFloat(fragment.binding.indicator, View.SCALE_Y, 0.1f, 1f);
                    AnimatorSet startSet = new AnimatorSet();
                    startSet.playTogether(startSX, startSY);
                    startSet.setDuration(150);
                    ObjectAnimator endSX = ObjectAnimator.ofFloat(fragment.binding.indicator, View.SCALE_X, 1f, 0.1f);
                    ObjectAnimator endSY = ObjectAnimator.ofFloat(fragment.binding.indicator, View.SCALE_Y, 1f, 0.1f);
                    AnimatorSet endSet = new AnimatorSet();
                    endSet.playTogether(endSX, endSY);
                    endSet.setDuration(150);
                    endSet.addListener(new ScaleTransitionListener(fragment, imageResId, startSet));
                    endSet.start();
                } else {
                    fragment.binding.indicator.setImageResource(imageResId);
                }
                // needRefresh is cleared only when an icon was found, so a requested immediate
                // update carries over to the next step that has a valid icon.
                fragment.needRefresh = false;
            }
        }
    }
}
