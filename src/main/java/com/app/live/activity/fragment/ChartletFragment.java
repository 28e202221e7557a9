/*
 * Shows a pull-to-refresh grid of chartlet items in the video editor and serves as the view for a
 * FeedPresenter. onResume takes the presenter from the edit session, points it at this fragment
 * and its adapter, and then either starts a reload or shows the list the presenter already holds.
 * The presenter then drives the grid through showEmpty, showContent and hideProgress.
 * onDestroyView cancels any request still in flight.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.live.fragment.listener.ChartletItemClickListener;
import app.live.fragment.listener.ChartletRefreshListener;
import app.shortvideo.chartlet.ChartletAdapter;
import app.bgm.FeedPresenter;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoEditActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.joyinme.cheezlive.R;

public class ChartletFragment extends EditBaseFra implements View.OnClickListener,FeedPresenter.FeedView {

    public View contentView;
    public View backButton;//返回按钮
    public PullToRefreshGridView gridView;
    public ChartletAdapter adapter;//列表适配器
    public FeedPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_chartlet, container, false);
        backButton = contentView.findViewById(R.id.btn_back);
        gridView = (PullToRefreshGridView) contentView.findViewById(R.id.chartlet_list);
        // BOTH allows pull-down refresh and pull-up loading; showEmpty narrows this to pull-down
        // only, and showContent restores it.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ChartletAdapter(getContext());
        gridView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        gridView.setOnRefreshListener(new ChartletRefreshListener(this));//设置下拉刷新
        gridView.setOnItemClickListener(new ChartletItemClickListener(this));//设置item点击事件

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelLoading();//刷新取消
        // While the presenter is still loading, its request is cancelled by message id after the
        // loading indicator is dismissed.
        if (presenter != null && presenter.loading) {
            HttpManager.getInstance().cancel2(presenter.request.msgId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter = this.getEditSession();
        presenter.refresh = this;
        // Reads the adapter back through the view reference assigned on the line above, so these
        // two steps must stay in this order.
        presenter.adapter = presenter.refresh.getAdapter();
        // With no cached feed, shows loading and reloads from the start. Otherwise it reuses
        // presenter.feedList without a request.
        if (presenter.feedList == null || presenter.feedList.size() == 0) {
            showLoading();//刷新
            presenter.reload(true);
        } else {
            adapter.setItems(presenter.feedList);//显示页面
            adapter.notifyDataSetChanged();
        }
        ((VideoEditActivity) getActivity()).hideAllContainer();
    }

    @Override
    public ChartletAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();//点击返回时销毁当前Fragment
        }
    }


    @Override
    public void showProgress() {
        // Calling showProgress finishes this fragment.
        finish();
    }

    @Override
    public void showEmpty() {
        if (gridView != null) {
            gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void hideProgress() {
        if (gridView != null) {
            gridView.onRefreshComplete();
        }
        cancelLoading();//刷新取消
    }

    @Override
    public void showContent() {
        if (gridView != null) {
            gridView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public boolean isFinished() {
        // Reports finished whenever the fragment is not visible.
        return !isVisible();
    }
}
