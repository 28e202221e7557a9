/*
 * Sets vertical spacing for rows of a VIP list laid out by a LinearLayoutManager or a subclass of
 * it. The first row gets extra room above it, and every row gets a small equal gap below.
 */
package app.audience.view.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.live.activity.audience.view.fragment.VipAudienceFragment;

public class VipItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The fragment argument is not stored.
     */
    public VipItemDecoration(VipAudienceFragment fragment) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Position 0 gets 10dp above and 2dp below, and every other row gets 2dp above and
            // below, so any two adjacent rows are 4dp apart. NO_POSITION (-1) is treated as a
            // later row.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = ScreenUtils2.dpToPx(10.f);
                outRect.bottom = ScreenUtils2.dpToPx(2.f);
            } else {
                outRect.top = ScreenUtils2.dpToPx(2.f);
                outRect.bottom = ScreenUtils2.dpToPx(2.f);
            }
        }

    }
}
