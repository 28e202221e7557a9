package com.torrovex.video.chat.whisper.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torrovex.video.chat.whisper.view.ConvBaseFra;

import java.util.List;

/**
 * The pages of the whisper panel: one conversation list fragment a page.
 */
public class WhisperMainAdapter extends FragmentPagerAdapter {
    public final List<ConvBaseFra> fragments;

    public WhisperMainAdapter(FragmentManager fm, List<ConvBaseFra> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
