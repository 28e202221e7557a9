/*
 * Hosts a two-page pager for the emoji panel: page 0 is the built-in emoji grid and page 1 is
 * stickers. The bottom icons jump between the pages. The listener stored by setListener is handed
 * to both child fragments when the view is first built, so it must be set before onCreateView
 * runs. Typed text is forwarded to the emoji page so it can refresh its send and delete buttons.
 */
package com.app.letter.emoji.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.emoji.listener.PanelPageChangeListener;

import com.app.chatcommon.R;
import com.app.user.fra.BaseFra;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class EmojiPanelFragment extends BaseFra implements View.OnClickListener {

    public ViewPager viewPager;
    public LowMemImageView bottomEmojiIcon;
    public LowMemImageView bottomStickerIcon;
    public EmojiInnerBaseFragment emojiFragment;
    public EmojiInnerBaseFragment stickerFragment;
    /**
     * Copied into the children only once, in onCreateView. Calling setListener afterwards does not
     * reach the existing child fragments.
     */
    public EmojiInnerBaseFragment.EmojiInputListener listener;

    public void setListener(EmojiInnerBaseFragment.EmojiInputListener listener) {
        this.listener = listener;
    }

    public void forwardTextInput(String text) {
        // Only the emoji page reacts to text. The sticker page is not told, and before
        // onCreateView emojiFragment is null, so the call is a no-op.
        if (emojiFragment != null) {
            emojiFragment.onTextInput(text);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == bottomEmojiIcon) {
            // The indices must match the order in which the fragments are added to the adapter
            // list: emoji first, sticker second.
            viewPager.setCurrentItem(0);
        } else if (view == bottomStickerIcon) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView. When the view is recreated, the same pager,
        // adapter and child fragments are reused instead of being built again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_emoji_panel, container, false);
            viewPager = rootView.findViewById(R.id.viewpager_emoji);
            bottomEmojiIcon = rootView.findViewById(R.id.iv_bottom_emoji);
            bottomEmojiIcon.setOnClickListener(this);
            bottomStickerIcon = rootView.findViewById(R.id.iv_bottom_emoji_sticker);
            bottomStickerIcon.setOnClickListener(this);

            ArrayList<EmojiInnerBaseFragment> fragments = new ArrayList<>();
            emojiFragment = new EmojiPanelInnerFragment();
            emojiFragment.setListener(this.listener);
            fragments.add(emojiFragment);
            stickerFragment = new EmojiPanelInnerStickerFragment();
            stickerFragment.setListener(this.listener);
            fragments.add(stickerFragment);
            // The child fragment manager keeps the page fragments scoped to this panel rather than
            // to the hosting activity.
            PanelPagerAdapter adapter = new PanelPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new PanelPageChangeListener(this));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public static class PanelPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds ready-made fragment instances. getItem hands back these same objects instead of
         * creating new ones per position.
         */
        public final ArrayList<EmojiInnerBaseFragment> fragments;

        public PanelPagerAdapter(FragmentManager fm, ArrayList<EmojiInnerBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of a NullPointerException.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles; the bottom icons serve as the page selectors.
            return "";
        }
    }
}
