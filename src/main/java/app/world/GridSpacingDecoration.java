/*
 * Adds 5dp of space on all four sides of each item when the RecyclerView uses a GridLayoutManager;
 * the fragment passed to the constructor is not kept.
 */
package app.world;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.user.World.WorldCountryListFra;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public GridSpacingDecoration(WorldCountryListFra fragment) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Neighbouring items each contribute 5dp, so the gap between them is 10dp while the gap at
        // the edges is 5dp; other layout managers keep the offsets set by super.
        if (layoutManager instanceof GridLayoutManager) {
            outRect.top = ScreenUtils2.dpToPx(5.0f);
            outRect.left = ScreenUtils2.dpToPx(5.0f);
            outRect.right = ScreenUtils2.dpToPx(5.0f);
            outRect.bottom = ScreenUtils2.dpToPx(5.0f);
        }
    }
}
