/*
 * Shows one interest category's tags as wrapping chips through an InterestAdapter in add mode 3.
 * It shares the activity-scoped InterestViewModel with the edit screen. The view is built once and
 * kept in rootView, while PARAM_TYPE is read again on every call. Changes to interestList reach
 * this page through InterestAllObserver, which is given this fragment.
 */
package com.app.user.interest.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.user.interest.listeners.InterestAllObserver;

import com.app.live.activity.BaseActivity;
import com.app.user.fra.BaseFra;
import com.app.user.interest.InterestViewModel;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.joyinme.cheezlive.R;

/**
 * 每个标签分类fragment
 */
public class InterestAllFragment extends BaseFra {
    public BaseActivity activity;
    public InterestViewModel viewModel;
    public RecyclerView recyclerView;
    public InterestAdapter adapter;
    public int type;

    public static InterestAdapter getAdapter(InterestAllFragment fragment) {
        return fragment.adapter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        Bundle arguments = getArguments();
        // Needs a non-null arguments Bundle; a missing PARAM_TYPE key gives 0.
        type = arguments.getInt("PARAM_TYPE");
        // rootView outlives view recreation, so the layout, adapter and observer are set up only
        // the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_interest_all, container, false);
            recyclerView = rootView.findViewById(R.id.flow_layout_interest_all);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new InterestAdapter(3);
            recyclerView.setAdapter(adapter);
            // Scoped to the activity, so every category page and the edit screen share one list.
            viewModel = ViewModelProviders.of(activity).get(InterestViewModel.class);
            adapter.setInterestData(viewModel.interestList);
            // Observed with the activity as owner, so the observer lives as long as the activity,
            // not as long as this fragment's view.
            viewModel.interestList.observe(activity, new InterestAllObserver(this));
        }
        return rootView;
    }


}
