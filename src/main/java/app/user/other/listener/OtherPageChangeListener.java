/*
 * Implements the ViewPager page-change callbacks with empty bodies, so scrolls, selections and
 * state changes cause no action here. The fragment passed to the constructor is not kept.
 */
package app.user.other.listener;

import androidx.viewpager.widget.ViewPager;

import com.app.user.other.OtherPageFragment;

public class OtherPageChangeListener implements ViewPager.OnPageChangeListener {
    public OtherPageChangeListener(OtherPageFragment fragment) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
