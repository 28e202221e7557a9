/*
 * Shows a vertical list of audience entries for the "vid" taken from the fragment arguments,
 * loaded through an AudiencePresenter with the key "level". onViewCreated starts a refresh of type
 * 0, and results come back through onResult, where type 0 replaces the list and type 1 appends a
 * further page. The public fields loading, hasMore and page hold the paging state, and the scroll
 * listener, item decoration and click listener are all built with this fragment. An empty adapter
 * is shown as the blank layout, which is toggled through setRefreshing.
 */
package com.app.live.activity.audience.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audience.AudienceHolder;
import app.audience.net.model.AudienceList;
import app.audience.presenter.AudiencePresenter;
import app.audience.view.AudienceView;
import app.audience.view.listener.NormalClickListener;
import app.audience.view.listener.NormalItemDecoration;
import app.audience.view.listener.NormalScrollListener;

import com.app.live.activity.audience.AudienceAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.user.fra.BaseFra;
import com.app.view.ServerImageView;
import com.joyinme.cheezlive.R;

public class NormalAudienceFragment extends BaseFra implements AudienceView<AudienceList> {

    public RecyclerView recyclerView;
    public LinearLayout blankLayout;
    public AudiencePresenter presenter;
    public AudienceAdapter adapter;
    /**
     * Set true while a request is outstanding; cleared again in onResult and onLoadFinish.
     */
    public boolean loading = false;
    /**
     * Turns false once an empty page or an empty refresh marks the end of the list, and nothing
     * here sets it back to true.
     */
    public boolean hasMore = true;
    /**
     * Page number sent with the first refresh; it starts at 1.
     */
    public int page = 1;
    public String vid = null;
    public AudienceListener listener;
    public ProgressBar progressBar;
    public View rootView;

    @Override
    public void setRefreshing(boolean refreshing) {
        // True shows the blank placeholder and false hides it; nothing happens before the view has
        // been created.
        if (blankLayout != null) {
            blankLayout.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadFinish() {
        loading = false;
        if (adapter != null) {
            // The blank layout is shown only when the adapter holds no items: a count of 0 passes
            // true, and any loaded item hides it.
            presenter.view.setRefreshing(adapter.getItemCount() <= 0);
        }
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public interface AudienceListener {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AudiencePresenter(this, mainHandler);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated only once and kept in rootView. A later call returns the same view
        // with its adapter and listeners already attached, so they are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_normal_audience, container, false);
            recyclerView = rootView.findViewById(R.id.normal_list);
            blankLayout = rootView.findViewById(R.id.blank_layout);
            ServerImageView blankIcon = (ServerImageView) rootView.findViewById(R.id.blank_icon);
            if (CommonsSDK.isBrandedBuild()) {
                blankIcon.loadImage("cheez_empty_icon.png");
            }
            progressBar = rootView.findViewById(com.facebook.R.id.progress_bar);
            // Adapter mode 0 is used for this plain list, while the VIP list uses mode 1.
            adapter = new AudienceAdapter(0, getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The scroll listener, decoration and click listener each receive this fragment, which
            // gives them its public paging state and presenter.
            recyclerView.addOnScrollListener(new NormalScrollListener(this));
            recyclerView.addItemDecoration(new NormalItemDecoration(this));
            adapter.setOnItemClickListener(new NormalClickListener(this));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearAudiences();
        }
        // Pending callbacks and messages are removed before the handler reference is dropped, so
        // nothing still queued on that handler runs after the fragment is destroyed.
        presenter.handler.removeCallbacksAndMessages(null);
        presenter.handler = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            vid = args.getString("vid");
            // A missing or empty id stops here without any request, and loading stays false.
            if (TextUtils.isEmpty(vid)) {
                return;
            }
            // loading is raised before the request and stays true until onResult or onLoadFinish
            // clears it.
            loading = true;
            presenter.refresh(vid, "level", 0, page);
        }
    }

    public void setListener(AudienceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int type, AudienceList response) {
        // Both result types end the current load; any type other than 0 or 1 only clears the flag.
        loading = false;
        switch (type) {
            case 1: // 加载更多
                if (adapter != null) {
                    adapter.addAudiences(response.items);
                    // An empty further page marks the end: the adapter is put into its end state
                    // and hasMore turns false.
                    if (response.items.isEmpty()) {
                        adapter.setEndReached(true);
                        hasMore = false;
                    } else {
                        presenter.view.setRefreshing(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 0: // 刷新
                // An empty or missing refresh keeps the items already shown, shows the blank
                // layout and marks the end of the list.
                if (response == null || response.items.isEmpty()) {
                    presenter.view.setRefreshing(true);
                    adapter.setEndReached(true);
                    hasMore = false;
                    return;
                }

                if (adapter != null) {
                    // A refresh replaces the list. For example, a 3-item response that arrives
                    // after 20 items were loaded leaves exactly 3.
                    adapter.clearAudiences();
                    presenter.view.setRefreshing(false);
                    adapter.addAudiences(response.items);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    public void refreshData(AudienceHolder holder) {
        if (adapter != null) {
            // Appends the holder's request as one more item at the end of the list, without
            // changing the paging state.
            adapter.addAudiences(java.util.Collections.singletonList(holder.request));
            adapter.notifyDataSetChanged();
        }
    }
}
