package app.user.other.listener;

import android.view.View;

import app.net.callback.ScreenUtils2;
import com.app.user.other.OtherPageFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.joyinme.cheezlive.R;

/**
 * AppBar偏移监听 - 切换标题栏显示
 */
public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final OtherPageFragment fragment;

    public AppBarOffsetListener(OtherPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Uses two thresholds. Past 100 dp of collapse, the pinned bar shows on white. Back within
        // 90 dp, the header bar returns. Between the two, neither branch runs, so the bars keep
        // their last state. The pinned bar is the toolbar include (its divider the cut-up line);
        // the header is the basic-info block.
        if (verticalOffset < -ScreenUtils2.dpToPx(100f)) {
            fragment.binding.toolbar.setBackgroundResource(R.color.white);
            fragment.binding.toolbarLayout.contentFrame.setVisibility(View.VISIBLE);
            fragment.binding.basicInfoLayout.getRoot().setVisibility(View.INVISIBLE);
            fragment.binding.toolbarLayout.titleBar.setVisibility(View.VISIBLE);
        } else if (verticalOffset > -ScreenUtils2.dpToPx(90f)) {
            fragment.binding.toolbar.setBackgroundResource(0);
            fragment.binding.basicInfoLayout.getRoot().setVisibility(View.VISIBLE);
            fragment.binding.toolbarLayout.contentFrame.setVisibility(View.INVISIBLE);
            fragment.binding.toolbarLayout.titleBar.setVisibility(View.GONE);
        }
    }
}
