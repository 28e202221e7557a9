/*
 * Handles a tap on a video in the pick list and decides how the clip goes on to editing. It reads
 * the tapped bean from the fragment and rejects clips outside the allowed length with a toast.
 * Short clips are cut at once. Longer clips first get thumbnails from the presenter, which calls
 * back into the fragment. The fragment's handler then receives the clip details as a message.
 */
package app.live.fragment.listener;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.shortvideo.ShortCutVideoManager;
import app.util.ToastUtils;
import com.app.live.activity.ShortVideoCutActivity;
import com.app.live.activity.fragment.ChooseVidFra;
import com.app.live.activity.fragment.ViewNewSelectBean;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

/**
 * 视频列表 item 单击：
 *   - <6s/>600s 弹 toast
 *   - ≤17s 走直接裁剪
 *   - >17s 异步处理后通过 handler 发送剪辑信息
 */
public class ChooseVidItemClickListener implements AdapterView.OnItemClickListener {

    public final ChooseVidFra fragment;

    public ChooseVidItemClickListener(ChooseVidFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The bean's duration is copied onto fragment.duration before any check, so the fragment
        // keeps the last tapped duration even when the tap is rejected.
        final ViewNewSelectBean bean = fragment.beanList.get(pos);
        fragment.duration = bean.getDuration();
        // Durations are in milliseconds. For example, 5999 is too short and 600001 is too long,
        // while 6000 and 600000 both pass.
        if (fragment.duration < 6000) {
            ToastUtils.showToastRes(fragment.getContext(), R.string.cut_video_too_short, Toast.LENGTH_SHORT);
            return;
        }
        if (fragment.duration > 600000) {
            ToastUtils.showToastRes(fragment.getContext(), R.string.cut_video_too_long, Toast.LENGTH_SHORT);
            return;
        }
        // 17000 is the split point: a 17000 ms clip goes straight to cutVideo, and a 17001 ms clip
        // goes through thumbnail generation first.
        if (fragment.duration <= 17000) {
            fragment.showLoadingRes(R.string.cut_video_clip);
            fragment.cutVideo(bean);
        } else {
            fragment.showLoading();
            fragment.presenter.generateThumbnails(fragment.getContext(), bean.getUri(),
                    new ShortCutVideoManager.ShortCutCallback() {
                        @Override
                        public void onResult(Object data) {
                            // Both callbacks cancel the loading shown by showLoading(), so it ends
                            // on success and on failure alike.
                            fragment.cancelLoading();
                            // The handler is fetched here and stored on the fragment. It gets a
                            // what=2 message whose obj is the Info built below, with the callback
                            // data cast to an ArrayList for setSor.
                            fragment.handler = fragment.getHandler();
                            Message msg = new Message();
                            ShortVideoCutActivity.Info info = new ShortVideoCutActivity.Info();
                            info.setHigh(bean.getHeight());
                            info.setWidth(bean.getWidth());
                            info.setSor((ArrayList) data);
                            info.setTime(bean.getDuration());
                            info.setUri(bean.getUri());
                            msg.obj = info;
                            msg.what = 2;
                            // 长视频（≥17s）上报埋点
                            if (bean.getDuration() >= 17000) {
                                ReportEvent report = new KewlReport("kewl_video_upload");
                                // Integer division truncates to whole seconds; for example, 25500
                                // ms is reported as 25.
                                long seconds = bean.getDuration() / 1000;
                                report.params.put("duration", seconds);
                                report.params.put("action", 2);
                                report.flush();
                            }
                            fragment.handler.sendMessage(msg);
                        }

                        @Override
                        public void onNoResult(boolean result) {
                            fragment.cancelLoading();
                            // fragment 已不可用时不再提示
                            if (fragment.isActivityAlive()) {
                                ToastUtils.showToastRes(fragment.getContext(), R.string.cut_video_err, Toast.LENGTH_SHORT);
                            }
                        }
                    });
        }
    }
}
