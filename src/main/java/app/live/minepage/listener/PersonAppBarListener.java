/*
 * Switches the person page toolbar between a collapsed look and an expanded look as the app bar
 * scrolls. Collapsed shows dark icons, a white background, the small avatar and the divider.
 * Expanded shows white icons, no background and the full basic info block.
 */
package app.live.minepage.listener;

import android.view.View;

import app.net.callback.ScreenUtils2;

import com.app.live.Fragment.PersonPageFra;
import com.google.android.material.appbar.AppBarLayout;
import com.joyinme.cheezlive.R;

/**
 * AppBar偏移监听
 */
public class PersonAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    public final PersonPageFra fragment;
    public PersonAppBarListener(PersonPageFra fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and becomes more negative as it
        // collapses. The collapsed look applies once the bar has moved more than 100dp up.
        if (verticalOffset < -ScreenUtils2.dpToPx(100.0f)) {
            fragment.binding.imgWallet.setImageResource(R.drawable.setting_wallet_black);
            fragment.binding.imgBack.setImageResource(R.drawable.icon_profile_setting_black);
            fragment.binding.toolbar.setBackgroundResource(R.color.white);
            fragment.binding.avatarView.setVisibility(View.VISIBLE);
            fragment.binding.commonBasicInfoMine.getRoot().setVisibility(View.INVISIBLE);
            fragment.binding.cheezIcon.setImageResource(R.drawable.icon_host_anchor_black);
            fragment.binding.divider.setVisibility(View.VISIBLE);
        } else if (verticalOffset > -ScreenUtils2.dpToPx(90.0f)) {
            fragment.binding.imgBack.setImageResource(R.drawable.icon_profile_setting_white);
            fragment.binding.imgWallet.setImageResource(R.drawable.setting_wallet_white);
            // Resource id 0 removes the toolbar background.
            fragment.binding.toolbar.setBackgroundResource(0);
            fragment.binding.commonBasicInfoMine.getRoot().setVisibility(View.VISIBLE);
            fragment.binding.avatarView.setVisibility(View.INVISIBLE);
            fragment.binding.cheezIcon.setImageResource(R.drawable.icon_host_anchor_white);
            fragment.binding.divider.setVisibility(View.GONE);
        }
    }
}
