/*
 * Keeps the gallery activity's current index and its "n/total" counter text in step with the page
 * the pager selects.
 */
package app.letter.gallery.listener;

import androidx.viewpager.widget.ViewPager;

import com.app.letter.view.gallery.LetterGalleryActivity;

public class GalleryPageListener implements ViewPager.OnPageChangeListener {
    public final LetterGalleryActivity activity;

    public GalleryPageListener(LetterGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based and the counter one-based: position 2 with five chatInfos
        // shows "3/5".
        activity.currentIndex = position;
        int index = activity.currentIndex + 1;

        activity.numberIndicator.setText(String.valueOf(index + "/" + activity.chatInfos.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
