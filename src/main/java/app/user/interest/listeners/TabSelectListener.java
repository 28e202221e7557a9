/*
 * Switches the edit fragment's ViewPager to whichever tab index is selected, the reverse direction
 * of TabPageChangeListener.
 */
package app.user.interest.listeners;

import com.app.user.interest.view.InterestEditFragment;
import com.app.view.TabLayout;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final InterestEditFragment fragment;

    public TabSelectListener(InterestEditFragment f) {
        this.fragment = f;
    }

    @Override
    public void onTabSelected(int position) {
        fragment.binding.viewPager.setCurrentItem(position);
    }
}
