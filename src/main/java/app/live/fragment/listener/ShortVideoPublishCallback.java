package app.live.fragment.listener;

import com.app.live.activity.fragment.PublishShortVideoFragment;
import com.ralviria.recordlib.service.util.BaseMediaHelper;

import app.shortvideo.ShareVideoTask;

/**
 * Both outcomes dismiss loading and open sharing. Only success attaches the output path and
 * reloads first.
 */
public class ShortVideoPublishCallback implements ShareVideoTask.Callback2
{

    public final PublishShortVideoFragment publishFragment;

    public final ShareDialog2.ShareData resultCallback;

    public ShortVideoPublishCallback(PublishShortVideoFragment publishFragment, ShareDialog2.ShareData resultCallback)
    {
        this.publishFragment = publishFragment;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onError() {
        this.publishFragment.cancelLoading();
        this.publishFragment.shareMgr.shareVideo(this.resultCallback);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(Object result) {
        this.publishFragment.cancelLoading();
        BaseMediaHelper.EditVideoInfo info = (BaseMediaHelper.EditVideoInfo) result;
        // The generated file's output path is set on the share report before reload() and share
        // run.
        this.resultCallback.videoInfo.proxy.access_shareurl(info.mOutputPath, 2);
        this.resultCallback.videoInfo.reload();
        this.publishFragment.shareMgr.shareVideo(this.resultCallback);
    }
}
