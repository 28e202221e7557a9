/*
 * Sends one tracking event each time the person page's pager settles on a page. The scroll
 * callbacks do nothing, and the fragment argument is not kept.
 */
package app.live.minepage.listener;

import androidx.viewpager.widget.ViewPager;

import app.config.AlgDataReporter;

import com.app.live.Fragment.PersonPageFra;

/**
 * 页面切换埋点
 */
public class PersonPageChangeListener implements ViewPager.OnPageChangeListener {
    public PersonPageChangeListener(PersonPageFra fragment) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // Page 0 sends code 1557 and page 1 sends 1558. Every other index, such as 2 or 5, sends
        // 1559.
        if (position == 0) {
            AlgDataReporter.postLmFunction(1557);
        } else if (position == 1) {
            AlgDataReporter.postLmFunction(1558);
        } else {
            AlgDataReporter.postLmFunction(1559);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
