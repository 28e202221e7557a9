/*
 * Switches the mine page title bar between opaque white and fully transparent as the scroll view's
 * vertical position crosses 43dp.
 */
package app.live.minepage.listener;

import app.net.callback.ScreenUtils2;

import com.app.live.Fragment.MinePageFragment;
import com.app.user.view.MyScrollView;

/**
 * 滚动监听
 */
public class MinePageScrollListener implements MyScrollView.OnScrollChangedListener {
    public final MinePageFragment fragment;

    public MinePageScrollListener(MinePageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * -1 is the ARGB int for opaque white and 16777215 is 0x00FFFFFF, the same white with zero
     * alpha. Only the new top offset t is read.
     */
    @Override
    public void onScrollChanged2(int l, int t, int oldl, int oldt) {
        // 滚动超过43dp时标题栏背景为白色，否则为透明
        fragment.binding.layoutTitle.setBackgroundColor(t > ScreenUtils2.dpToPx(43.0f) ? -1 : 16777215);
    }
}
