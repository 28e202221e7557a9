/*
 * Mirrors swipes of the edit fragment's ViewPager onto its tab layout by moving the tab position
 * to each newly selected page. Scroll offsets and scroll-state changes are ignored.
 * TabSelectListener drives the opposite direction.
 */
package app.user.interest.listeners;

import androidx.viewpager.widget.ViewPager;

import com.app.user.interest.view.InterestEditFragment;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final InterestEditFragment fragment;

    public TabPageChangeListener(InterestEditFragment f) {
        this.fragment = f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.binding.tabLayout.setPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
