/*
 * Hosts a tabbed ViewPager of child pages. onCreate reads the tab position from the arguments and
 * installs a new SocialPageImpl on the SocialManager singleton. Its tab titles decide whether a
 * tab strip is shown and feed the pager adapter. onCreateView inflates the layout once and picks a
 * top or bottom tab strip; requestData must run after it, because it binds the adapter to
 * viewPager and tabLayout. The fragments list is shared by reference with the adapter and is read
 * by the page listener and by the methods that pass visibility and hidden state to the current
 * child.
 */
package com.app.user.social.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.social.SocialPageImpl;
import app.homepage.tab.SocialManager;
import app.homepage.tab.HomePageTab;
import app.config.AlgDataReporter;

import com.app.homepage.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.AudioListFragment;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.user.fra.HomeTabChildBaseFragment;
import com.app.user.social.adapter.SocialFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 找人
 */
public class SocialFragment extends HomeTabBaseFragment {
	/**
	 * Replaced in onCreate by the titles from the installed page; its size decides whether the tab
	 * strip or the title text is shown.
	 */
	public List<HomePageTab> tabInfos = new ArrayList<HomePageTab>();
	public ViewPager viewPager;
	public SocialFragmentAdapter adapter;
	public SmartTabLayout tabLayout;

	/**
	 * Passed to the adapter by reference; the page listener and the forwarding methods treat index
	 * i as pager page i.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Set on the first requestData call, so the adapter is built and bound only once per instance.
	 */
	public boolean mIsInit;

	@Override
	public PagerAdapter getPagerAdapter() {
		return adapter;
	}

	@Override
	public void requestData() {
		// Needs onCreateView to have run first; otherwise viewPager and tabLayout are null and
		// setAdapter throws.
		if (!mIsInit) {
			mIsInit = true;
			// The new adapter starts from an empty shared list.
			fragments.clear();
			adapter = new SocialFragmentAdapter(getChildFragmentManager(), fragments, tabInfos);
			viewPager.setAdapter(adapter);
			tabLayout.setViewPager(viewPager);
		}
	}

	@Override
	public RecyclerView.Adapter getAdapter() {
		// There is no list adapter of its own, because the content lives in the pager pages that
		// hasSubFragment signals.
		return null;
	}

	@Override
	public boolean hasSubFragment() {
		return true;
	}

	@Override
	public void refreshItems(int updateTypes) {

	}

	@Override
	public void setupData() {

	}

	@Override
	public void refreshData(boolean isSoftwareRefresh) {

	}

	@Override
	public void onLoadFinished() {

	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
	}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Keeps its inherited value when there are no arguments; a value of 1 selects the top
			// tab strip in onCreateView.
			this.tabIndex = bundle.getInt("show_position");
		}

		// The new page replaces whatever page the singleton held, and the cast on the next line
		// relies on it being a SocialPageImpl.
		SocialManager.getInstance().page = new SocialPageImpl();
		this.tabInfos = ((SocialPageImpl) SocialManager.getInstance().page).getTabTitles();
    }

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	    // The root view is reused when the view is recreated, so the stubs are inflated and the
	    // page listener is added only once.
	    if (rootView == null) {
	        rootView = inflater.inflate(R.layout.fra_social, container, false);
			// Example: tabIndex 1 with two titles shows the top strip frame, while tabIndex 0 with
			// one title hides the bottom strip and shows the title text instead.
			if (tabIndex == 1) {
				ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.social_tab_top_stub_new);
				// The stub is checked for null because findViewById finds no ViewStub once that
				// stub has been inflated.
				if (viewStub != null) {
					viewStub.inflate();
				}
				View tabLayoutFrame = rootView.findViewById(R.id.social_tabs_top_layout);
				tabLayout = (SmartTabLayout) rootView.findViewById(R.id.social_tabs_top);
				if (tabInfos.size() > 1) {
					tabLayoutFrame.setVisibility(View.VISIBLE);
				} else {
					tabLayoutFrame.setVisibility(View.GONE);
				}
			} else {
				ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.social_tab_bottom_stub);
				if (viewStub != null) {
					viewStub.inflate();
				}
				TextView titleTextName = (TextView) rootView.findViewById(R.id.social_title_tv);
				tabLayout = (SmartTabLayout) rootView.findViewById(R.id.social_tab_bottom);
				if (tabInfos.size() > 1) {
					titleTextName.setVisibility(View.GONE);
					tabLayout.setVisibility(View.VISIBLE);
				} else {
					titleTextName.setVisibility(View.VISIBLE);
					tabLayout.setVisibility(View.GONE);
				}
			}
	        viewPager = (ViewPager) rootView.findViewById(R.id.social_view_pager);
			viewPager.addOnPageChangeListener(pageChangeListener);
	    }

	    return rootView;
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
	    super.onResume();
	}

	@Override
	public void onStop() {
	    super.onStop();
	}

	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Example: with two pages, position 2 fails the bound check and nothing is reported;
			// an empty list before requestData is skipped as well.
			if (!fragments.isEmpty() && position < fragments.size()) {
				Fragment fragment = fragments.get(position);
				// Each known child type reports its own function code, and other page types report
				// nothing.
				if (fragment instanceof MultiBeamListFra) {
					AlgDataReporter.postLmFunction(3);
				} else if (fragment instanceof PKVideoListFra) {
					AlgDataReporter.postLmFunction(5);
				} else if (fragment instanceof SubSocialFragment) {
					AlgDataReporter.postLmFunction(18);
				} else if (fragment instanceof AudioListFragment) {
					AlgDataReporter.postLmFunction(22);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Until the inherited created2 flag is set, the hint is not passed on.
		if (!created2) {
			return;
		}
		// Only the top-strip layout forwards the hint, and only to the page currently shown.
		if (tabIndex == 1 && fragments != null && viewPager != null) {
			int currItem = viewPager.getCurrentItem();
			if (currItem < fragments.size()) {
				Fragment fragment = fragments.get(currItem);
				if (fragment instanceof HomeTabChildBaseFragment) {
					((HomeTabChildBaseFragment) fragment).setUserVisibleHint(isVisibleToUser);
				}
			}
		}
	}

	@Override
	public void setHomePageHidden(boolean hidden) {
		super.setHomePageHidden(hidden);
		// Unlike the visibility hint, the hidden state reaches the current page whatever tabIndex
		// is.
		if (fragments != null && viewPager != null) {
			int currItem = viewPager.getCurrentItem();
			if (currItem < fragments.size()) {
				Fragment fragment = fragments.get(currItem);
				if (fragment instanceof HomeTabChildBaseFragment) {
					((HomeTabChildBaseFragment) fragment).setHomePageHidden(hidden);
				}
			}
		}
	}

	@Override
	public void onTrackerReady(AlgDataReporter reporter) {

	}
}
