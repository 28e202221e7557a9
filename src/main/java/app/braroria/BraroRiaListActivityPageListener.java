/*
 * Attaches to a ViewPager in BraroRiaListActivity but reacts to no page event. The constructor
 * ignores its activity argument, and every callback is empty.
 */
package app.braroria;

import androidx.viewpager.widget.ViewPager;

import com.app.record.game.BraroRiaListActivity;

public class BraroRiaListActivityPageListener implements ViewPager.OnPageChangeListener{
    public BraroRiaListActivityPageListener(BraroRiaListActivity activity) {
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
