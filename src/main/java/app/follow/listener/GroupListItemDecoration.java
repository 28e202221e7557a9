/*
 * Spaces the items of a RecyclerView whose layout manager is a LinearLayoutManager or a subclass:
 * 5 dp above and below, 14 dp left and right. Any other layout manager keeps the offsets from
 * super. The constructor's fragment is not stored.
 */
package app.follow.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.fra.GroupListFra;

import app.net.callback.ScreenUtils2;

public class GroupListItemDecoration extends RecyclerView.ItemDecoration {

    public GroupListItemDecoration(GroupListFra fragment) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example: two adjacent items sit 10 dp apart, since each adds 5 dp.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            outRect.top = ScreenUtils2.dpToPx(5.0f);
            outRect.left = ScreenUtils2.dpToPx(14.0f);
            outRect.right = ScreenUtils2.dpToPx(14.0f);
            outRect.bottom = ScreenUtils2.dpToPx(5.0f);
        }
    }
}
