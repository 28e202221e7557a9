/*
 * Lets the user pick a local video from a paged grid and cut it for editing. onViewCreated creates
 * the ShortCutVideoManager and loads page 1. Pull-down reloads page 1 and pull-up advances the
 * page, with loadVideoPage merging each result into beanList and the adapter. cutVideo reads the
 * clip's size and rotation, then asks the manager to generate the clip. CutVideoCallback reports
 * the upload event and passes the result to ShortVideoCutActivity.openVideoEdit while the activity
 * is alive.
 */
package com.app.live.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.live.fragment.listener.ChooseVidItemClickListener;
import app.live.uplive.select.VideoChooseAdapter;
import app.analytics.ReportEvent;
import app.analytics.KewlReport;
import app.util.ToastUtils;
import app.shortvideo.ShortCutVideoManager;
import app.image.AppUtils;

import com.app.live.activity.ShortVideoCutActivity;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import java.util.ArrayList;
import java.util.List;

public class ChooseVidFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {
    public View contentView = null;
    public PullToRefreshGridView gridView;//展示视频
    public List<ViewNewSelectBean> beanList = new ArrayList<>();
    public VideoChooseAdapter adapter;//适配器
    public ShortCutVideoManager presenter;
    /**
     * 1-based page index shared by loadVideoPage and both refresh callbacks.
     */
    public int page = 1;
    /**
     * Clip duration passed to startVideoGeneration; reports send duration / 1000.
     */
    public long duration;
    public Handler handler = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fra_choose_vid, null);
        gridView = (PullToRefreshGridView) contentView.findViewById(R.id.grid_view);//展示区域
        gridView.setMode(PullToRefreshBase.Mode.BOTH);//设置可下拉刷新和拉动加载
        gridView.setOnRefreshListener(this);
        adapter = new VideoChooseAdapter(getContext());//数据适配器
        gridView.setAdapter(adapter);//让展示区域显示数据
        contentView.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back area reports action 4 with duration 0 before finishing
                // the activity.
                ReportEvent report = new KewlReport("kewl_video_upload");
                report.values.put("duration", 0);
                report.values.put("action", 4);
                report.flush(); //提交上报
                getActivity().finish();
            }
        });
        TextView titleLeft = (TextView) contentView.findViewById(R.id.title_left);
        titleLeft.setText("Choose the Video");
        titleLeft.setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.title_text)).setVisibility(View.GONE);
        ((TextView) contentView.findViewById(R.id.title_right)).setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Lazily borrows the handler of a ShortVideoCutActivity host; it stays null for any other
     * host.
     */
    public Handler getHandler() {
        if (handler == null) {
            if(activity!=null&&activity instanceof ShortVideoCutActivity){
                handler=((ShortVideoCutActivity) activity).getHandler();
            }
        }
        return handler;
    }

    class CutVideoCallback implements ShortCutVideoManager.ShortCutCallback{
        @Override
        public void onResult(Object t) {
            BaseMediaHelper.EditVideoInfo editVideoInfo=(BaseMediaHelper.EditVideoInfo)t;
            // A null result, or one missing either the video path or the audio path, counts as a
            // failure.
            if (editVideoInfo==null|| AppUtils.isEmptyString(editVideoInfo.mVideoPath)|| AppUtils.isEmptyString(editVideoInfo.mAudioPath)){
                onNoResult(false);
                return ;
            }
            cancelLoading();
            // Whole seconds decide the action. For example, a duration of 12500 gives 12, inside
            // 6..17, so action 1; 5000 gives 5 and action 3.
            boolean is2017 = duration / 1000 <= 17 && duration / 1000 >= 6 ? true : false;
            ReportEvent report = new KewlReport("kewl_video_upload");
            report.values.put("duration",duration/1000);
            int action = 1;
            if(!is2017){
                action = 3;
            }
            report.values.put("action",action);
            report.flush(); //提交上报
            if(isActivityAlive()) {
                ((ShortVideoCutActivity) activity).openVideoEdit(t);
            }
        }

        @Override
        public void onNoResult(boolean purchaseSuccess) {
            if(isActivityAlive()) {
                ToastUtils.showToastRes(activity, R.string.cut_video_clip_err, 0);
                cancelLoading();
            }
        }
    }

    public final void loadVideoPage(){
        presenter.loadPage(page, new ShortCutVideoManager.ShortCutCallback() {
            @Override
            public void onResult(Object t) {
                // Page 1 replaces both lists. Later pages append, with addBeans skipping beans
                // already in beanList while the adapter gets the whole batch.
                if (page==1){
                    beanList.clear();
                    adapter.items.clear();
                }
                addBeans((List<ViewNewSelectBean>) t);
                adapter.addItems((List<ViewNewSelectBean>) t);
                adapter.notifyDataSetChanged();
                gridView.onRefreshComplete();
                cancelLoading();
            }

            @Override
            public void onNoResult(boolean needLock) {
                // needLock on a page after the first skips to the next page and loads again
                // without ending the refresh. Every other case ends loading and shows the no-video
                // toast.
                if (needLock&&page!=1){
                    page++;
                    loadVideoPage();
                    return ;
                }
                cancelLoading();
                gridView.onRefreshComplete();
                ToastUtils.showToastRes(getContext(),R.string.cut_video_no_video,0);
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager must exist before loadVideoPage, which calls it straight away.
        presenter=new ShortCutVideoManager(mainHandler);
        gridView.setOnItemClickListener(new ChooseVidItemClickListener(this));
        showLoading();
        page=1;
        loadVideoPage();
    }

    public void addBeans(List<ViewNewSelectBean> addList) {
        if (addList != null) {
            for (ViewNewSelectBean bean : addList) {//循环添加beanList的值
                // Duplicates are judged by ViewNewSelectBean.equals.
                if (!beanList.contains(bean)) {
                    beanList.add(bean);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            // Marks the manager cancelled before releasing it and dropping the reference.
            presenter.cancelled=true;
            presenter.release();
            presenter=null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page=1;
        loadVideoPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page, whose results append to the lists.
        page++;
        loadVideoPage();
    }

    public final void cutVideo(ViewNewSelectBean bean) {
        MediaInfoParser parser = new MediaInfoParser();
        try {
            // size and rotation of the picked clip, zero when it has no video track
            parser.initDataSource(bean.getUri());
            int width;
            int rotation;
            int height;
            if (parser.hasVideo()) {
                int[] videoSize = parser.getVideoSize(parser.getVideoFormat());
                width = videoSize[0];
                height = videoSize[1];
                rotation = parser.getVideoRotation();
            } else {
                width = 0;
                height = 0;
                rotation = 0;
            }
            // Landscape when width >= height, so a square clip or a source with no video track (0
            // x 0) counts as landscape.
            boolean landscape = width >= height;
            Thread.sleep(100L);
            // Generates from offset 0 for the full duration; CutVideoCallback handles the result.
            presenter.startVideoGeneration(getContext(), bean.getUri(), width, height, rotation, landscape, 0L, duration, new CutVideoCallback());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while probing or starting the cut takes the same error path: a toast and
            // cancelled loading, if the activity is alive.
            new CutVideoCallback().onNoResult(false);
        }
    }
}
