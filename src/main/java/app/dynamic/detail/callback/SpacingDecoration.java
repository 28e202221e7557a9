/*
 * Gives each RecyclerView item 1.5dp of space on all four sides, converting to pixels through
 * ScreenUtils2 each time offsets are requested. Because both neighbours add their own 1.5dp,
 * adjacent items end up 3dp apart.
 */
package app.dynamic.detail.callback;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.dynamic.view.activity.DynamicPublishActivity;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public SpacingDecoration(DynamicPublishActivity dynamicPublishActivity) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        rect.right = ScreenUtils2.dpToPx(1.5f);
        rect.left = ScreenUtils2.dpToPx(1.5f);
        rect.bottom = ScreenUtils2.dpToPx(1.5f);
        rect.top = ScreenUtils2.dpToPx(1.5f);
    }
}
