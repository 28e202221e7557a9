/*
 * Shows the initial interest picker: a title bar with back and close buttons, and a wrapping grid
 * of interests fed by an InterestViewModel scoped to the activity. Views, the adapter and the
 * LiveData observers are set up only when the root view is first built. Later onCreateView calls
 * reuse them and only reload interests and set needRefresh. The observers for the interest list,
 * current step, selected interest and loading state each receive this fragment and reach its
 * activity and adapter through the static accessors. onDestroy resets the shared view model.
 */
package com.app.user.interest.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import app.user.interest.listeners.EmptyItemActionListener;
import app.user.interest.listeners.InterestInitBeanObserver;
import app.user.interest.listeners.InterestInitLoadingObserver;
import app.user.interest.listeners.InterestInitStepObserver;
import app.user.interest.listeners.InterestInitTabsObserver;
import app.prefs2.PrefsCache;
import app.context.AppState;

import com.app.live.databinding.FragmentInterestInitBinding;
import com.app.notification.NotiShowConfig;
import com.app.user.fra.BaseFra;
import com.app.user.interest.InterestViewModel;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.joyinme.cheezlive.R;

public class InterestInitFragment extends BaseFra {

    public FragmentInterestInitBinding binding;
    public InterestViewModel viewModel;
    public FragmentActivity activity;
    public OnSelectListener listener;
    public boolean firstLoad = true;
    public InterestAdapter adapter;
    public boolean needRefresh = true;

    /**
     * Used by observers constructed with this fragment. These accessors return the fields as they
     * stand at call time, which is null before the first onCreateView.
     */
    public static FragmentActivity activityOf(InterestInitFragment fragment) {
        return fragment.activity;
    }

    public static InterestAdapter adapterOf(InterestInitFragment fragment) {
        return fragment.adapter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This is assigned on every call, before the null check, so the click lambdas below read
        // the fragment's current activity at tap time.
        activity = getActivity();
        if (rootView == null) {
            binding = FragmentInterestInitBinding.inflate(inflater);
            rootView = binding.getRoot();
            NotiShowConfig.requestByKey("user_interest_off", new EmptyItemActionListener(this));
            PrefsCache.getInstance(AppState.getAppContext()).setEditInitInterest(false);

            binding.titleView.setTitleText(R.string.profile_interests);
            binding.titleView.setLeftVisibility(View.VISIBLE);
            binding.titleView.setLeftOnClickListener(v -> {
                activity.onBackPressed();
            });
            binding.titleView.setRightImageVisibility(View.VISIBLE);
            binding.titleView.setRightImageResource(com.ralviria.recordlib.R.drawable.icon_close_black96);
            binding.titleView.setRightImageOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                // The close button reports tab 1 to the listener. Without a listener the tap is
                // ignored.
                listener.onSelect(1);
            });

            // 设置 FlexboxLayoutManager
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
            // Row direction with FLEX_START places interests left to right, wrapping onto new
            // lines and packing each line at its start.
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            binding.recyclerView.setLayoutManager(layoutManager);
            adapter = new InterestAdapter(1);
            binding.recyclerView.setAdapter(adapter);
            // ViewModelProviders.of(activity) returns the same InterestViewModel to every fragment
            // of this activity, so this screen and InterestLabelFra share its interest list and
            // state.
            viewModel = ViewModelProviders.of(activity).get(InterestViewModel.class);
            binding.setViewModel(viewModel);
            // The owner here is the activity rather than the fragment, so these observers stay
            // registered for the activity's lifetime, even after this fragment's view goes away.
            binding.setLifecycleOwner(activity);
            viewModel.interestList.observe(activity, new InterestInitTabsObserver(this));

            // The adapter receives the LiveData object itself rather than a copy of its current
            // list.
            adapter.setInterestData(viewModel.interestList);

            viewModel.currentIndex.observe(activity, new InterestInitStepObserver(this));

            viewModel.selectedInterest.observe(activity, new InterestInitBeanObserver(this));

            viewModel.loading.observe(activity, new InterestInitLoadingObserver(this));
        }
        // This runs outside the null check, so the interest list is requested again every time the
        // view is created, not only the first time.
        viewModel.loadInterests();
        needRefresh = true;
        return rootView;

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the view model is scoped to the activity, this reset also affects any other
        // fragment on the same activity that uses it.
        viewModel.reset();
    }


    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(int tab);
    }
}
