/*
 * Gives every item except the first a left gap equal to the dialog's tipsPadding in a RecyclerView
 * with a LinearLayoutManager.
 */
package app.login.visitor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.login.view.ui.ForbidUserDialog;

public class ForbidUserLinearSpacing extends RecyclerView.ItemDecoration {

    public final ForbidUserDialog dialog;

    public ForbidUserLinearSpacing(ForbidUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        // GridLayoutManager extends LinearLayoutManager, so grid layouts also pass this check.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // A view not bound to the adapter reports -1 and, like position 0, gets no gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            rect.left = dialog.tipsPadding;
        }
    }
}
