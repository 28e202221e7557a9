/*
 * Reacts to page selection in the main fragment's pager: it reports the tab through the fragment
 * and posts a function code. The scrolling callbacks do nothing.
 */
package chat.whisper.listener;

import androidx.viewpager.widget.ViewPager;

import app.config.AlgDataReporter;

import com.torrovex.video.chat.whisper.view.WhisperMainFra;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    public final WhisperMainFra fragment;

    public MainPageChangeListener(WhisperMainFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        WhisperMainFra.reportTabOf(fragment, position);
        // There are only two codes, so every page past 0 reports the same code.
        if (position == 0) {
            AlgDataReporter.postLmFunction(171301);
        } else {
            AlgDataReporter.postLmFunction(171302);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
