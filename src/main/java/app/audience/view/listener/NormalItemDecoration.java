/*
 * Sets vertical spacing for rows of a list laid out by a LinearLayoutManager or a subclass of it.
 * The first row gets extra room above it, and later rows get equal room above and below.
 */
package app.audience.view.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.live.activity.audience.view.fragment.NormalAudienceFragment;

public class NormalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The fragment argument is not stored.
     */
    public NormalItemDecoration(NormalAudienceFragment fragment) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if  (parent.getLayoutManager() instanceof LinearLayoutManager) {
            int pos = parent.getChildAdapterPosition(view);
            // Position 0 gets 10dp above and no bottom offset, and every other row gets 6dp above
            // and below. Rows 0 and 1 are therefore 6dp apart, while two later rows are 12dp
            // apart. NO_POSITION (-1) is treated as a later row.
            if (pos == 0) {
                outRect.top = ScreenUtils2.dpToPx(10.f);
            } else {
                outRect.top = ScreenUtils2.dpToPx(6.f);
                outRect.bottom = ScreenUtils2.dpToPx(6.f);
            }
        }

    }
}
