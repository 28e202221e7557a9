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
    /**
     * verticalOffset is 0 when fully expanded and grows more negative as the bar collapses.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The collapsed style applies past 100dp, but the expanded style returns only above 90dp.
        // Between the two, nothing changes, so small scrolls do not flip back and forth. At
        // density 3: -300px and -270px, and an offset of -285 keeps the current style.
        if (verticalOffset < -ScreenUtils2.dpToPx(100.0f)) {
            fragment.binding.walletIcon.setImageResource(R.drawable.setting_wallet_black);
            fragment.binding.settingIcon.setImageResource(R.drawable.icon_profile_setting_black);
            fragment.binding.topBar.setBackgroundResource(R.color.white);
            fragment.binding.collapsedTitle.setVisibility(View.VISIBLE);
            fragment.binding.header.expandedView.setVisibility(View.INVISIBLE);
            fragment.binding.hostAnchorIcon.setImageResource(R.drawable.icon_host_anchor_black);
            fragment.binding.collapsedDivider.setVisibility(View.VISIBLE);
        } else if (verticalOffset > -ScreenUtils2.dpToPx(90.0f)) {
            fragment.binding.settingIcon.setImageResource(R.drawable.icon_profile_setting_white);
            fragment.binding.walletIcon.setImageResource(R.drawable.setting_wallet_white);
            fragment.binding.topBar.setBackgroundResource(0);
            fragment.binding.header.expandedView.setVisibility(View.VISIBLE);
            fragment.binding.collapsedTitle.setVisibility(View.INVISIBLE);
            fragment.binding.hostAnchorIcon.setImageResource(R.drawable.icon_host_anchor_white);
            fragment.binding.collapsedDivider.setVisibility(View.GONE);
        }
    }
}
