/*
 * Page change listener whose three callbacks all do nothing, so attaching it only satisfies the
 * ViewPager interface; the activity given to the constructor is not stored.
 */
package app.feed;

import androidx.viewpager.widget.ViewPager;

import com.app.user.FavorActivity;

public class FavorPageChangeListener implements ViewPager.OnPageChangeListener {
    public FavorPageChangeListener(FavorActivity favorActivity) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 页面滑动时调用
    }

    @Override
    public void onPageSelected(int position) {
        // 页面被选中时调用
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 页面滑动状态改变时调用
    }
}
