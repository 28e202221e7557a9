/*
 * Adds spacing around the items of a grid RecyclerView using the dialog's marginPx; any other
 * layout manager gets only the base offsets.
 */
package app.checkin;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.task.DailyCheckInDialog;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final DailyCheckInDialog dialog;

    public GridSpacingDecoration(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) return;
        int count = parent.getChildAdapterPosition(view);
        // Adapter positions above 3 get a top gap of twice the margin: with marginPx 10, position
        // 4 gets top 20 while positions 0 to 3 get none. Every item gets marginPx on the left and
        // right.
        if (count > 3) {
            outRect.top = dialog.marginPx + dialog.marginPx;
        }
        outRect.right = outRect.left = dialog.marginPx;
    }

}
