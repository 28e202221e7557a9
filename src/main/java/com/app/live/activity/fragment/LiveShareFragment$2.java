package com.app.live.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.net.callback.ScreenUtils2;

/**
 * Shows the full channel list and hides the "more" icon. The grid height is then set explicitly to
 * fit every row.
 */
public class LiveShareFragment$2 implements View.OnClickListener {
    public final LiveShareFragment owner;

    public LiveShareFragment$2(LiveShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.moreIcon.setVisibility(View.GONE);

        LiveShareFragment liveShareFragment = owner;

        liveShareFragment.shareAdapter.setData(liveShareFragment.shareItems);
        int size = liveShareFragment.shareAdapter.getData().size();
        // Rows of four items, rounded up.
        int row = size / 4 + (size % 4 == 0 ? 0 : 1);
        if (liveShareFragment.recyclerView != null) {
            // 76 dp per row: 9 items gives 3 rows, so 228 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils2.dpToPx(76.0F) * row);
            liveShareFragment.recyclerView.setLayoutParams(params);
        }
    }
}
