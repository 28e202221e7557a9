/*
 * Gives every item of the decorated RecyclerView an 8dp gap on its left side. The fragment passed
 * to the constructor is not kept.
 */
package app.live.minepage.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.live.Fragment.MinePageFragment;

public class ListItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public ListItemSpacingDecoration(MinePageFragment fragment) {

    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the left offset is set, so the top, right and bottom offsets keep the zero values
        // that the base call wrote.
        outRect.left = ScreenUtils2.dpToPx(8.0F);
    }
}
