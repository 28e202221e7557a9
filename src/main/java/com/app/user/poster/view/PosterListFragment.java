/*
 * Shows the current account's posters in a three-column grid sized from the screen width, lets
 * items be reordered by dragging, and keeps the grid in step with a PosterViewModel scoped to the
 * host activity. The view is built once and cached in rootView, so a later onCreateView returns it
 * without repeating setup or registering observers twice. The adapter starts from the session's
 * poster list, and ItemTouchCallBack sends each drag step to the adapter. submitSortOrder sends
 * the adapter's current order to the view model, and onResume re-reads posters from the session.
 */
package com.app.user.poster.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.user.poster.listener.ListChangeObserver;
import app.user.poster.listener.PosterAdapterListener;
import app.user.poster.listener.PosterBackObserver;
import app.api.UserSession;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;

import com.app.live.databinding.FragmentPosterListBinding;
import com.app.user.account.AccountPoster;
import com.app.user.fra.BaseFra;
import com.app.user.personal.adapter.MyPosterAdapter;
import com.app.user.personal.fragment.MinePageContainerFragment;
import com.app.user.poster.ItemTouchCallBack;
import com.app.user.poster.viewmodel.PosterViewModel;
import com.joyinme.cheezlive.R;

import java.util.List;

public class PosterListFragment extends BaseFra implements View.OnClickListener {
    public FragmentPosterListBinding binding;
    /**
     * Set in onCreateView and null before that, so onClick and activityOf depend on the view
     * having been created.
     */
    public FragmentActivity activity;
    public PosterViewModel viewModel;
    public ItemTouchCallBack touchCallBack;
    public ItemTouchHelper itemTouchHelper;
    public MyPosterAdapter adapter;
    public MinePageContainerFragment.MineActionListener containerListener;// 由MinePageContainerFragment传入的监听
    /**
     * While true, canLoadMore returns false; clearSelection sets it back to false.
     */
    public boolean selectionLocked = false;

    public static FragmentActivity activityOf(PosterListFragment fragment) {
        return fragment.activity;
    }

    /**
     * True only when the adapter exists, the selection is unlocked and the adapter reports a
     * modification.
     */
    public boolean canLoadMore() {
        return adapter != null && !selectionLocked && adapter.getModified();
    }

    /**
     * The adapter null check lets this run before the view exists; in that case only the lock is
     * cleared.
     */
    public void clearSelection() {
        selectionLocked = false;
        if(adapter != null) {
            adapter.setModified(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only the first time for this fragment instance; the cached rootView is
        // returned after that.
        if (rootView == null) {
            binding = FragmentPosterListBinding.inflate(inflater);
            rootView = binding.getRoot();
            activity = getActivity();
            int verticalSpacing = ScreenUtils2.dpToPx(6.0F);
            int horizontalSpacing = ScreenUtils2.dpToPx(6.0F);
            int itemWidth = CommonStrings.calcIndex(56.0F, ScreenUtils2.getScreenWidth(), 3);
            // Items use a 9:16 width-to-height ratio with integer division, e.g. width 300 gives
            // 4800 / 9 = 533.
            int itemHeight = (itemWidth * 16) / 9;
            // The adapter receives the values in this order: width, height, horizontal spacing,
            // vertical spacing.
            int[] parameters = new int[]{itemWidth, itemHeight, horizontalSpacing, verticalSpacing};
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            binding.recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new MyPosterAdapter(activity, binding.recyclerView, parameters, 1, new PosterAdapterListener(this));
            binding.recyclerView.setAdapter(adapter);
            adapter.setData(UserSession.instance.getCurrentAccount().posterList);

            // touch move
            touchCallBack = new ItemTouchCallBack();
            // The adapter itself is the move listener, so every drag step reorders the adapter's
            // list, which submitSortOrder later reads.
            touchCallBack.setMoveListener(adapter);
            itemTouchHelper = new ItemTouchHelper(touchCallBack);
            itemTouchHelper.attachToRecyclerView(binding.recyclerView);

            // Scoping to the activity lets other fragments of the same activity share this
            // instance, and it outlives this fragment's view.
            viewModel = ViewModelProviders.of(activity).get(PosterViewModel.class);
            binding.setViewModel(viewModel);
            binding.setLifecycleOwner(activity);

            binding.titleView.setLeftOnClickListener(this);
            binding.frameLayout.setOnClickListener(this);

            // Both observers use the activity as owner, so they stay active until the activity is
            // destroyed, not just while this fragment is shown.
            viewModel.posters.observe(activity, new ListChangeObserver(this));

            viewModel.sortSaved.observe(activity, new PosterBackObserver(this));
        }
        return rootView;
    }

    public void submitSortOrder() {
        if (adapter == null) {
            return;
        }
        // The list is in the order left by any drags since it was set.
        List<AccountPoster> newPosters = adapter.getData();
        viewModel.saveSortOrder(newPosters);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers onResume running before onCreateView has created the view model.
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the add view are handled; any other clicked id does nothing.
        switch (v.getId()) {
            case R.id.img_left:
                activity.onBackPressed();
                break;

            case R.id.view_add:
                if (containerListener != null) {
                    containerListener.onShortVideoSelected();
                }
                break;
        }
    }

    public void setContainerListener(MinePageContainerFragment.MineActionListener containerListener) {
        this.containerListener = containerListener;
    }
}
