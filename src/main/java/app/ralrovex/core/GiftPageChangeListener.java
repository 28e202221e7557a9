/*
 * Keeps the gift fragment's page-indicator dots in step with the pager. On each page change the
 * previously selected dot is disabled, the new one is enabled, and pageIndex records the new page.
 */
package app.ralrovex.core;

import androidx.viewpager.widget.ViewPager;

import com.app.ralrovex.LetterChatGiftFragment;

public class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LetterChatGiftFragment fragment;

    public GiftPageChangeListener(LetterChatGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // pageIndex must still hold the old page here, so it is updated only after both dots
        // change. dotGroup needs a child for every page index.
        fragment.dotGroup.getChildAt(fragment.pageIndex).setEnabled(false);
        fragment.dotGroup.getChildAt(position).setEnabled(true);
        fragment.pageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
