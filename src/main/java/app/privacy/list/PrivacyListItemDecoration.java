/*
 * Gives each privacy list item a top gap of 22dp and a left gap of 15dp, converted to pixels, but
 * only when the RecyclerView uses a LinearLayoutManager.
 */
package app.privacy.list;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.live.activity.privacy.PrivacyListFgm;

/**
 * 隐私用户列表 RecyclerView 的条目间距
 * */
public class PrivacyListItemDecoration extends RecyclerView.ItemDecoration {
    public PrivacyListItemDecoration(PrivacyListFgm fragment) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, recyclerView, state);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers, or none at all, keep the offsets the superclass set.
        if (layoutManager instanceof LinearLayoutManager) {
            outRect.top = ScreenUtils2.dpToPx(22.0F);
            outRect.left = ScreenUtils2.dpToPx(15.0F);
        }
    }
}
