/*
 * Shows the VIP audience list for the "vid" in the fragment arguments, loaded through an
 * AudiencePresenter with the key "viplevel", with a header row above the entries. Results reach
 * onResult, where type 0 rebuilds the list and type 1 appends a page. The paging fields loading,
 * hasMore and page are public and are read by the scroll listener, decoration and click listener
 * built with this fragment. When a refresh comes back empty, the header is removed, the VIP
 * promotion views are shown and the listener is told the VIP list is empty.
 */
package com.app.live.activity.audience.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audience.AudienceHolder;
import app.audience.net.model.AudienceList;
import app.audience.presenter.AudiencePresenter;
import app.audience.view.AudienceView;
import app.audience.view.listener.VipClickListener;
import app.audience.view.listener.VipItemDecoration;
import app.audience.view.listener.VipScrollListener;
import app.config.AlgDataReporter;
import app.share.ShareUrls;

import com.app.live.activity.audience.AudienceAdapter;
import com.app.live.activity.audience.view.LiveAudienceDialog.LiveAudienceDialogListener;
import com.app.notification.ActivityAct;
import com.app.user.fra.BaseFra;
import com.app.view.ServerImageView;
import com.joyinme.cheezlive.R;

public class VipAudienceFragment extends BaseFra implements View.OnClickListener, AudienceView<AudienceList> {

    public RecyclerView vipList;
    public View headView;
    public ServerImageView bgVip;
    public TextView vipDesc;
    public TextView vipArrow;
    public AudiencePresenter presenter;
    public AudienceAdapter adapter;
    /**
     * Set true while a request is outstanding; cleared in onResult and onLoadFinish.
     */
    public boolean loading = false;
    /**
     * Turns false once the end of the list is detected, and is never reset here.
     */
    public boolean hasMore = true;
    public int page = 1;
    public String vid = null;
    public ServerImageView blankImg;
    public TextView blankTxt;
    public AudienceListener listener;
    public ProgressBar progressBar;
    public View rootView;

    @Override
    public void setRefreshing(boolean refreshing) {
        // Both blank views must exist. True shows the blank image and text together, and false
        // hides both.
        if (blankTxt != null && blankImg != null) {
            blankImg.setVisibility(refreshing ? View.VISIBLE : View.GONE);
            blankTxt.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadFinish() {
        loading = false;
        if (adapter != null) {
            // The blank views are shown when the adapter reports no items and hidden otherwise.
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
    public void onClick(View v) {
        // Only the three promotion views are handled; clicks on any other view do nothing.
        if (v == bgVip || v == vipArrow || v == vipDesc) {
            // The report code is sent before the page opens, once for each click.
            AlgDataReporter.postLmFunction(5025);
            // The page address is built on the current server host, so it follows whatever
            // ShareUrls.getServerHost returns.
            String url = ShareUrls.getServerHost() + "/app/vip/dist/index.html";
            ActivityAct.openActivity(getContext(), url, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AudiencePresenter(this, mainHandler);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and view setup run only on the first call; later calls return the cached root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_vip_audience, container, false);
            bgVip = rootView.findViewById(R.id.bg_vip);
            vipDesc = rootView.findViewById(R.id.audience_vip_desc);
            vipArrow = rootView.findViewById(R.id.audience_vip_arrow);
            vipList = rootView.findViewById(R.id.vip_list);
            progressBar = rootView.findViewById(com.facebook.R.id.progress_bar);
            blankImg = rootView.findViewById(R.id.audience_blank_img);
            blankTxt = rootView.findViewById(R.id.audience_blank_txt);
            // The promotion views get this fragment as their click listener but start hidden.
            // onResult shows them only after an empty refresh.
            bgVip.setOnClickListener(this);
            vipArrow.setOnClickListener(this);
            vipDesc.setOnClickListener(this);
            bgVip.setVisibility(View.GONE);
            vipDesc.setVisibility(View.GONE);
            vipArrow.setVisibility(View.GONE);
            // Adapter mode 1 serves this VIP list, with headView attached as its first row.
            adapter = new AudienceAdapter(1, getActivity());
            //添加headview
            headView = View.inflate(getActivity(), R.layout.item_audience_head, null);
            adapter.setHeadView(headView);
            vipList.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            vipList.setLayoutManager(new LinearLayoutManager(getContext()));
            // The scroll listener, decoration and click listener are built with this fragment and
            // read its public paging state.
            vipList.addOnScrollListener(new VipScrollListener(this));
            vipList.addItemDecoration(new VipItemDecoration(this));
            adapter.setOnItemClickListener(new VipClickListener(this));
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
        // nothing still queued on it runs after destruction.
        presenter.handler.removeCallbacksAndMessages(null);
        presenter.handler = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            vid = args.getString("vid");
            // A missing or empty id stops here without a request, and loading stays false.
            if (TextUtils.isEmpty(vid)) {
                return;
            }
            // loading is raised before the request and stays true until a result or onLoadFinish
            // clears it.
            loading = true;
            presenter.refresh(vid, "viplevel", 0, page);
        }
    }

    public void setListener(AudienceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int type, AudienceList response) {
        loading = false;
        switch (type) {
            case 1: // 加载更多
                if (adapter != null) {
                    // A further page is appended after the rows already shown.
                    adapter.addAudiences(response.items);
                    // An empty further page puts the adapter into its end state and sets hasMore
                    // to false.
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
                // An empty or missing refresh drops the header row and reveals the promotion views
                // and the blank views. It then returns before the adapter is notified.
                if (response == null || response.items.size() == 0) {
                    if (adapter != null) {
                        adapter.removeHeadView();
                    }
                    bgVip.setVisibility(View.VISIBLE);
                    vipDesc.setVisibility(View.VISIBLE);
                    vipArrow.setVisibility(View.VISIBLE);
                    presenter.view.setRefreshing(true);
                    // The listener must also implement LiveAudienceDialogListener, because it is
                    // cast to that type here; any other listener type throws a ClassCastException.
                    if (listener != null) {
                        ((LiveAudienceDialogListener) listener).onVipListEmpty();
                    }
                    return;
                }

                // Both the adapter and the saved header are needed because the header is attached
                // again after the list is cleared, which restores it after an earlier empty
                // refresh removed it.
                if (adapter != null && headView != null) {
                    adapter.clearAudiences();
                    presenter.view.setRefreshing(false);
                    adapter.setHeadView(headView);
                    adapter.addAudiences(response.items);
                    if (!response.items.isEmpty()) {
                        boolean isBottom = false;
                        // After the new items are added, this checks whether the footer row is
                        // already on screen. If it is, the whole list fits and further loading is
                        // ended.
                        RecyclerView.LayoutManager layoutManager = vipList.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                            View view = vipList.getChildAt(lastVisibleItem);
                            if (view != null) {
                                RecyclerView.ViewHolder viewHolder = vipList.getChildViewHolder(view);
                                if (viewHolder instanceof AudienceAdapter.FootViewHolder) {
                                    Rect rect = new Rect();
                                    // getGlobalVisibleRect returns true when any part of the
                                    // footer is visible on screen; the rectangle itself is not
                                    // used afterwards.
                                    isBottom = ((AudienceAdapter.FootViewHolder) viewHolder).itemView.getGlobalVisibleRect(rect);
                                }
                            }
                        }

                        if (isBottom) {
                            adapter.setEndReached(true);
                            hasMore = false;
                        }
                    } else {
                        adapter.setEndReached(true);
                        hasMore = false;
                    }
                    // A single notify after the header, items and end state are set redraws the
                    // whole list in one pass.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    public void refreshData(AudienceHolder holder) {
        if (adapter != null) {
            // Appends the holder's request as one more item at the end, leaving the paging state
            // untouched.
            adapter.addAudiences(java.util.Collections.singletonList(holder.request));
            adapter.notifyDataSetChanged();
        }
    }
}
