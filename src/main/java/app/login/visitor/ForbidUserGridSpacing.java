/*
 * Adds gaps between items of a RecyclerView laid out by a GridLayoutManager. Any other layout
 * manager gets only the default offsets.
 */
package app.login.visitor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.user.login.view.ui.ForbidUserDialog;

public class ForbidUserGridSpacing extends RecyclerView.ItemDecoration {


    public ForbidUserGridSpacing(ForbidUserDialog dialog) {
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }

        int position = parent.getChildAdapterPosition(view);
        // Only adapter positions 1 and 3 get a 9dp left gap.
        if (position == 1 || position == 3) {
            rect.left = ScreenUtils2.dpToPx(9.0f);
        }
        // Positions 2 onward get an 18dp top gap, so positions 0 and 1 sit flush at the top; a
        // view with no adapter position (-1) gets none.
        if (position > 1) {
            rect.top = ScreenUtils2.dpToPx(18.0f);
        }
    }
}
