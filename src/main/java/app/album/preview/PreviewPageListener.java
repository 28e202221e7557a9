/*
 * Keeps the preview screen's title and check button in step with the page the user swipes to.
 */
package app.album.preview;

import androidx.viewpager.widget.ViewPager;

import com.app.letter.Gallery.activity.PreviewImageActivity;

public class PreviewPageListener implements ViewPager.OnPageChangeListener{
     public final PreviewImageActivity activity;

    public PreviewPageListener(PreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows a one-based position, e.g. position 0 of 5 images gives "1/5".
        String text = String.valueOf(position + 1) + "/" + activity.imageFolderBeans.size();
        activity.mTitle.setText(text);
        // Enabled only when the current page's image is in the selected list, so unselected pages
        // have the button disabled.
        activity.mCheckBtn.setEnabled(activity.selectedImageFolderBeans.contains(activity.imageFolderBeans.get(position)));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
