/*
 * Gesture listener for the letter gesture view; its constructor takes the gallery activity but
 * keeps no reference to it.
 */
package app.letter.gallery.listener;

import com.app.letter.view.gallery.LetterGalleryActivity;
import com.app.letter.view.gallery.view.LetterGestureView;

public class GalleryGestureListener implements LetterGestureView.GestureListener {
    public GalleryGestureListener(LetterGalleryActivity activity) {
    }
}
