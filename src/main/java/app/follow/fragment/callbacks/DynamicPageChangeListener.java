/*
 * Keeps DynamicFragment's tab strip and currentTab in step with ViewPager swipes. Page 0 maps to
 * currentTab 1 and every other page to 2, and scroll progress and state are ignored.
 */
package app.follow.fragment.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.app.follow.fragment.DynamicFragment;

public class DynamicPageChangeListener implements ViewPager.OnPageChangeListener {
    public final DynamicFragment fragment;

    public DynamicPageChangeListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.tabLayout.setPosition(position);
        fragment.currentTab = (position == 0) ? 1 : 2;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
