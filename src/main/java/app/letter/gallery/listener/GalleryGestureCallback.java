/*
 * Swipe listener for the letter gesture view that stores the gallery activity so its callbacks can
 * reach it.
 */
package app.letter.gallery.listener;

import com.app.letter.view.gallery.LetterGalleryActivity;
import com.app.letter.view.gallery.view.LetterGestureView;

public class GalleryGestureCallback implements LetterGestureView.OnSwipeListener {
    public final LetterGalleryActivity activity;

    public GalleryGestureCallback(LetterGalleryActivity activity) {
        this.activity = activity;
    }
}
