/*
 * Builds the progress bar of the init flow. For a non-empty list, tabContainer ends up holding the
 * indicator plus one thin segment per interest, chained horizontally with equal weights, and the
 * indicator is then anchored over the first segment. Segments are rebuilt only when the child
 * count differs from the list size plus one, so a same-sized list keeps the existing views and
 * their enabled states. InterestInitStepObserver depends on the segments sitting at child indexes
 * 1 to n.
 */
package app.user.interest.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.net.callback.ScreenUtils2;
import com.app.user.InterestBean;
import com.app.user.interest.view.InterestInitFragment;
import com.joyinme.cheezlive.R;

import java.util.List;

public class InterestInitTabsObserver implements Observer<List<InterestBean>> {

    public final InterestInitFragment fragment;

    public InterestInitTabsObserver(InterestInitFragment f) {
        this.fragment = f;
    }

    @Override
    public void onChanged(List<InterestBean> interestBeans) {
        // A null or empty list leaves the container and the indicator untouched.
        if (interestBeans != null && interestBeans.size() > 0) {
            // Rebuild one tab segment per item; child 0 of the container is the indicator
            if (interestBeans.size() + 1 != fragment.binding.tabContainer.getChildCount()) {
                // Removes every child after index 0, so only the indicator remains before the
                // segments are recreated.
                fragment.binding.tabContainer.removeViews(1, fragment.binding.tabContainer.getChildCount() - 1);
                for (int i = 0; i < interestBeans.size(); i++) {
                    View tab = new View(InterestInitFragment.activityOf(fragment));
                    tab.setBackgroundResource(R.drawable.drawable_edit_tab);
                    ConstraintLayout.LayoutParams params;
                    // A newly created View has no layout params, so fresh params with
                    // MATCH_CONSTRAINT width and 5 dp height are created here.
                    if ((params = (ConstraintLayout.LayoutParams) tab.getLayoutParams()) == null) {
                        params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ScreenUtils2.dp2px(5.0f));
                    }
                    // MATCH_CONSTRAINT width with equal horizontal weights splits the row evenly
                    // once the second loop closes the chain. Each segment sits below the indicator
                    // with 10 dp side margins.
                    params.horizontalWeight = 1.0f;
                    params.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                    params.height = ScreenUtils2.dp2px(5.0f);
                    params.topToBottom = fragment.binding.indicator.getId();
                    params.rightMargin = ScreenUtils2.dp2px(10.0f);
                    params.leftMargin = ScreenUtils2.dp2px(10.0f);
                    if (i == 0) {
                        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    } else {
                        // At this moment the last child is the previous segment, and it already
                        // has its generated id because setId runs before addView.
                        params.startToEnd = fragment.binding.tabContainer.getChildAt(fragment.binding.tabContainer.getChildCount() - 1).getId();
                    }
                    // Only the first segment starts enabled, which matches step 0.
                    tab.setEnabled(i == 0);
                    tab.setId(View.generateViewId());
                    tab.setLayoutParams(params);
                    fragment.binding.tabContainer.addView(tab);
                }
                // End constraints need the next segment's id, so they are set in a second pass
                // after all segments exist. The last segment is tied to the parent's end, which
                // closes the chain.
                for (int i = 1; i < fragment.binding.tabContainer.getChildCount(); i++) {
                    View tab2 = fragment.binding.tabContainer.getChildAt(i);
                    ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) tab2.getLayoutParams();
                    if (i == fragment.binding.tabContainer.getChildCount() - 1) {
                        params2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    } else {
                        params2.endToStart = fragment.binding.tabContainer.getChildAt(i + 1).getId();
                    }
                    tab2.setLayoutParams(params2);
                }
            }
            // This runs on every non-empty emission, so the indicator returns to the first segment
            // even when the segments were not rebuilt.
            ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) fragment.binding.indicator.getLayoutParams();
            // Child 1 always exists here: the list is non-empty, and the child count is either
            // list size plus one or was just rebuilt to that.
            params3.startToStart = fragment.binding.tabContainer.getChildAt(1).getId();
            params3.endToEnd = fragment.binding.tabContainer.getChildAt(1).getId();
            fragment.binding.indicator.setLayoutParams(params3);
        }
    }
}
