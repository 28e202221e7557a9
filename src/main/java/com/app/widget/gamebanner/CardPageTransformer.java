package com.app.widget.gamebanner;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Set;

public class CardPageTransformer implements ViewPager.PageTransformer {

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position) {
        // The current page and the pages to its left keep their place and take taps again.
        if (position <= 0) {
            view.setTranslationX(0);
            view.setClickable(true);
        } else {
            // Cancels the pager's own horizontal offset so the incoming page stays stacked in
            // place, e.g. width 300 at position 0.5 gives -150.
            view.setTranslationX(-(view.getWidth()) * position);
            view.setTranslationY(0);
            view.setClickable(false);
        }
    }

    public static class PageSetHolder {
        public static Set getPageSet() {
            throw null;
        }
    }
}
