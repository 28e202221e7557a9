/*
 * On a tab tap, posts an analytics function id for tab 0 or 1 and sets currentTab to 1 or 2, then
 * moves the ViewPager to the tapped page. Other positions only move the pager.
 */
package app.follow.fragment.callbacks;

import app.config.AlgDataReporter;

import com.app.follow.fragment.DynamicFragment;
import com.app.view.TabLayout;

public class DynamicTabSelectListener implements TabLayout.OnTabSelectedListener {
    public final DynamicFragment fragment;

    public DynamicTabSelectListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int position) {
        if (position == 0) {
            AlgDataReporter.postLmFunction(11203);
            fragment.currentTab = 1;
        } else if (position == 1) {
            AlgDataReporter.postLmFunction(11205);
            fragment.currentTab = 2;
        }
        fragment.viewPager.setCurrentItem(position);
    }
}
