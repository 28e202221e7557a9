/*
 * Builds the interest edit screen: a title bar with back and save, a wrapping strip of chosen tags
 * using InterestAdapter mode 2, and a tab bar over a pager of category pages. All parts share the
 * activity-scoped InterestViewModel. InterestEditObserver receives interestList changes, and the
 * scroll, insert, tab and page listeners are each given this fragment. The view is built once,
 * loadInterests runs on every view creation, and onDestroy resets the model.
 */
package com.app.user.interest.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import app.user.interest.listeners.FlexboxScrollListener;
import app.user.interest.listeners.InterestEditObserver;
import app.user.interest.listeners.ScrollOnInsertCallback;
import app.user.interest.listeners.TabPageChangeListener;
import app.user.interest.listeners.TabSelectListener;
import app.image.AppUtils;

import com.app.live.databinding.FragmentInterestEditBinding;
import com.app.user.fra.BaseFra;
import com.app.user.interest.InterestViewModel;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class InterestEditFragment extends BaseFra implements View.OnClickListener {
    public FragmentInterestEditBinding binding;
    public List<InterestAllFragment> pages = new ArrayList<>();
    public FragmentActivity activity;
    public InterestAdapter tagAdapter;
    public InterestPagerAdapter pagerAdapter;
    public InterestViewModel viewModel;

    public int lastIndex;
    public boolean pending;
    public int scrollState;

    public static InterestAdapter getTagAdapter(InterestEditFragment fragment) {
        return fragment.tagAdapter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // rootView is kept between view creations, so setup and observer registration happen once
        // while loadInterests still runs each time.
        if (rootView == null) {
            binding = FragmentInterestEditBinding.inflate(inflater);
            rootView = binding.getRoot();
            binding.titleView.setTitleText(R.string.title_edit);
            binding.titleView.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            binding.titleView.setRightTextVisibility(View.VISIBLE);
            binding.titleView.setRightText(R.string.save);
            binding.titleView.setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 2 comes back through jumpPosition when the save succeeds, which
                    // tells this screen's save apart from next(), which passes 1.
                    viewModel.saveInterests(2);
                }
            });

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            binding.flowLayoutInterestSelect.setLayoutManager(layoutManager);
            // Mode 2 shows every selected tag with a close icon, and tapping one moves it back
            // into its category.
            tagAdapter = new InterestAdapter(2);
            // Diff updates from updateTags are also sent to this callback as well as to the
            // adapter.
            tagAdapter.setUpdateCallback(new ScrollOnInsertCallback(this));
            binding.flowLayoutInterestSelect.setAdapter(tagAdapter);
            binding.flowLayoutInterestSelect.addOnScrollListener(new FlexboxScrollListener(this));

            pagerAdapter = new InterestPagerAdapter(getChildFragmentManager());
            binding.viewPager.setAdapter(pagerAdapter);
            binding.viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
            binding.tabLayout.setCallBack(new TabSelectListener(this));

            viewModel = ViewModelProviders.of(activity).get(InterestViewModel.class);
            binding.setViewModel(viewModel);
            // Setting a lifecycle owner lets the data-binding expressions observe the view model's
            // LiveData.
            binding.setLifecycleOwner(activity);
            tagAdapter.setInterestData(viewModel.interestList);
            viewModel.interestList.observe(activity, new InterestEditObserver(this));
        }
        viewModel.loadInterests();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isRapidClick500()) {
            return;
        }
        // Only views tagged with an Integer index switch the current category.
        if (v.getTag() instanceof Integer) {
            viewModel.setCurrentIndex((Integer) v.getTag());
        }

    }

    public static class InterestPagerAdapter extends FragmentStatePagerAdapter {
        public List<InterestAllFragment> fragments;

        public InterestPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // An unset fragments list counts as zero pages.
            return fragments == null ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page state for later restoration.
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared list and sets the index back to 0 so the next visit starts on the
        // first page.
        viewModel.reset();
    }
}
