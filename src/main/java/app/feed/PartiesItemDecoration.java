/*
 * Gives every item in the parties list a right gap of 7 dp and no other offset.
 */
package app.feed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.user.VideoPartiesFragment;

public class PartiesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The fragment is not kept.
     */
    public PartiesItemDecoration(VideoPartiesFragment fragment) {
        super();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call zeroes outRect, so only the right edge ends up non-zero.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = (ScreenUtils2.dpToPx((float) 7));
    }
}
