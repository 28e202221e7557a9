/*
 * Drives a publish screen that uploads picked images and a video and reports results through a
 * main-looper Handler. uploadPictures resolves each image, asks for one upload URL per image, then
 * startImageTasks runs one PicCompressTask per image; each upload ends in a what 1 or 2 message
 * that counts pendingCount down, and at zero the batch is sorted, added to the image adapter and
 * counted. uploadVideo ends in message 3 or 4, and messages 5 and 6 report a published or failed
 * post. The counters and picInfos are shared by these steps and changed inside handleMessage,
 * apart from the reset of pendingCount when URLs arrive.
 */
package app.dynamic.feed.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.api.SessionManager;
import app.context.AppState;
import app.feed.request.UploadUrlItem;
import app.feed.request.UploadUrlRequest;
import app.log2.CommonStrings;
import app.net.callback.BaseUtils;
import app.net.callback.ImageInfo2;
import app.network.ResponseContext;
import app.task.ThreadPool;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.activity.DynamicPublishActivity.PublishViewImpl;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.PicInfo;
import com.app.follow.bean.VideoInfo;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import app.follow.ui.MomentsStats;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPublishPresenter {
    /**
     * The presenter casts view to PublishViewImpl before each call, so the view it is given must
     * be that type.
     */
    public interface PublishView {
        void showLoading(boolean loading);

        /**
         * Receives totalCount and videoCount, the running totals across all batches.
         */
        void onMediaCountChanged(int numberImg, int numberVid);
    }
    public Context context;
    /**
     * Assigned from outside; while null, handler messages still update the counters but skip all
     * UI work.
     */
    public PublishView view;
    public DynamicPublishPresenter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list does nothing; images whose info lookup returns null are left out of
     * both readableImages and typeList, so the two lists stay aligned by index.
     */
    public void uploadPictures(List<ImageFolderBean> selectedImages) {
        if (selectedImages != null && selectedImages.size() != 0) {
            List<String> typeList = new ArrayList<>();
            List<ImageFolderBean> readableImages = new ArrayList<>();
            for (int i = 0; i < selectedImages.size(); i++) {
                ImageFolderBean folderBean = selectedImages.get(i);
                ImageInfo2 imageInfo = ((BaseUtils)null).queryImageUriInfo(folderBean.uri, null, null, "date_added DESC");
                if (imageInfo != null) {
                    ((CommonStrings)null).concatStrings("queryUploadUrlList: ").append(imageInfo.toString()).toString();
                    String filePath = imageInfo.path;
                    // Takes the text after the last dot: "/x/a.b/photo.jpg" gives "jpg"; with no
                    // dot, lastIndexOf returns -1 and the whole path is kept.
                    String imageType = filePath.substring(filePath.lastIndexOf(".") + 1);
                    typeList.add(imageType);
                    readableImages.add(folderBean);
                }
            }

            // If no image resolved, no URL request is sent and loading is never shown.
            if (!typeList.isEmpty()) {
                PublishView loadingView = this.view;
                if (loadingView != null) {
                    ((PublishViewImpl)loadingView).showLoading(true);
                }

                SessionManager.BaseSessionMsg request =
                        new UploadUrlRequest(typeList);

                // This view is dereferenced when the observer is attached below without a null
                // check, so it must be set before any image resolves.
                PublishView view = this.view;
                Observer uploadObserver = new Observer() {
                    @Override
                    public void onChanged(Object response) {
                        ResponseContext responseContext = (ResponseContext) response;
                        // Success needs both code 1 and a List payload; anything else only hides
                        // loading.
                        if (responseContext.resultCode == 1 && responseContext.resultObj instanceof List) {
                            // Set before any task starts, to the number of tasks about to run, so
                            // the handler knows when the last one reports; any earlier count is
                            // overwritten.
                            pendingCount = typeList.size();
                            // Index i must refer to the same image in readableImages, typeList and
                            // the returned URL list.
                            startImageTasks(readableImages, typeList, (List<UploadUrlItem>)responseContext.resultObj);
                        } else {
                            PublishView view = DynamicPublishPresenter.this.view;
                            if (view != null) {
                                ((PublishViewImpl) view).showLoading(false);
                                return;
                            }
                        }
                    }
                };

                // The observer is attached to the request's liveData before the send.
                request.liveData =  ((PublishViewImpl)view).activity.observeNetworkData(uploadObserver);
                HttpManager.getInstance().send(request);
            }
        }
    }

    /**
     * The index i travels with each task so the handler can restore selection order; uploadUrls
     * must hold at least as many items as selectedImages.
     */
    public final void startImageTasks(List<ImageFolderBean> selectedImages, List<String> typeList, List<UploadUrlItem> uploadUrls) {
        for(int i = 0; i < selectedImages.size(); ++i) {
            ImageFolderBean bean = selectedImages.get(i);

            UploadUrlItem urlItem = uploadUrls.get(i);

            ThreadPool.execute2(new PicCompressTask(this, typeList, i, bean, urlItem));
        }

    }
    /**
     * Successful uploads of the current batch only; emptied when the batch completes.
     */
    public List<PicInfo> picInfos = new ArrayList<>();
    /**
     * Uploads not yet reported in this batch; the report that brings it to 0 finishes the batch.
     */
    public int pendingCount = 0;
    /**
     * Images added to the adapter across all batches; failed ones are not counted.
     */
    public int totalCount = 0;
    public int videoCount = 0;
    /**
     * Set by any failed upload in the batch and reset when the batch finishes.
     */
    private boolean batchFailed = false;
    /**
     * Built on the main Looper, so handleMessage and all the counter changes in it run on the main
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Codes: 1 image uploaded, 2 image failed, 3 video uploaded, 4 video failed, 5 post
            // published, 6 post failed.
            switch (msg.what) {
                case 1:
                    PicInfo info = (PicInfo) msg.obj;
                    DynamicPublishPresenter.this.picInfos.add(info);
                    --DynamicPublishPresenter.this.pendingCount;
                    // The batch ends on the last report, success or failure, so the completion
                    // work also appears in case 2.
                    if (DynamicPublishPresenter.this.pendingCount == 0) {
                        Collections.sort(DynamicPublishPresenter.this.picInfos, new Comparator<Object>() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                PicInfo a = (PicInfo) o1;
                                PicInfo b = (PicInfo) o2;
                                // Ascending by index: arrivals with indices 2, 0, 1 become 0, 1,
                                // 2.
                                return a.index - b.index;
                            }

                        });
                        // A batch of three with one failure adds 2 here, since only successes
                        // reach picInfos.
                        DynamicPublishPresenter.this.totalCount += DynamicPublishPresenter.this.picInfos.size();
                        if (DynamicPublishPresenter.this.view != null) {
                            ((PublishViewImpl)DynamicPublishPresenter.this.view).showLoading(false);
                            ((PublishViewImpl)DynamicPublishPresenter.this.view).activity.imageAdapter.addPics(DynamicPublishPresenter.this.picInfos);
                            PublishView progressView = DynamicPublishPresenter.this.view;
                            DynamicPublishPresenter presenter = DynamicPublishPresenter.this;
                            int total = presenter.totalCount;
                            int videos = presenter.videoCount;
                            ((PublishViewImpl)progressView).onMediaCountChanged(total, videos);
                            // Shows the failure toast when an earlier report in this batch failed,
                            // even though this last one succeeded.
                            if (DynamicPublishPresenter.this.batchFailed) {
                                ((PublishViewImpl)DynamicPublishPresenter.this.view).activity.showToastRes(R.string.post_publish_image_failed);
                            }
                        }

                        // Emptied and reset after the adapter call so the next batch starts fresh.
                        DynamicPublishPresenter.this.picInfos.clear();
                        DynamicPublishPresenter.this.batchFailed = false;
                        return;
                    }

                    return;
                // A failed image adds no PicInfo, so it is absent from the adapter and from
                // totalCount.
                case 2: {
                    --DynamicPublishPresenter.this.pendingCount;
                    DynamicPublishPresenter.this.batchFailed = true;
                    // Same completion as case 1, except the failure toast is always shown because
                    // this report failed.
                    if (DynamicPublishPresenter.this.pendingCount == 0) {
                        Collections.sort(DynamicPublishPresenter.this.picInfos, new Comparator<Object>() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                PicInfo a = (PicInfo) o1;
                                PicInfo b = (PicInfo) o2;
                                return a.index - b.index;
                            }

                        });
                        DynamicPublishPresenter.this.totalCount += DynamicPublishPresenter.this.picInfos.size();
                        if (DynamicPublishPresenter.this.view != null) {
                            ((PublishViewImpl)DynamicPublishPresenter.this.view).showLoading(false);
                            ((PublishViewImpl)DynamicPublishPresenter.this.view).activity.imageAdapter.addPics(DynamicPublishPresenter.this.picInfos);
                            PublishView progressView = DynamicPublishPresenter.this.view;
                            DynamicPublishPresenter presenter = DynamicPublishPresenter.this;
                            ((PublishViewImpl)progressView).onMediaCountChanged(presenter.totalCount, presenter.videoCount);
                            ((PublishViewImpl)DynamicPublishPresenter.this.view).activity.showToastRes(R.string.post_publish_image_failed);
                        }

                        DynamicPublishPresenter.this.picInfos.clear();
                        DynamicPublishPresenter.this.batchFailed = false;
                        return;
                    }

                    return;
                }
                // Copies the finished NormalVidInfo into a VideoInfo for the adapter; duration is
                // filled from the progress field as text.
                case 3:
                    if (DynamicPublishPresenter.this.view != null) {
                        ((PublishViewImpl)DynamicPublishPresenter.this.view).showLoading(false);
                        NormalVidInfo videoInfo = (NormalVidInfo)msg.obj;
                        //Parse NormalVidInfo.class data to VideoInfo.class
                        VideoInfo info1 = new VideoInfo();
                        info1.cover_url = videoInfo.imageUrl;
                        info1.video_url = videoInfo.videoUrl;
                        info1.duration = String.valueOf(videoInfo.progress);
                        info1.localPath = videoInfo.videoPath;

                        ((PublishViewImpl)DynamicPublishPresenter.this.view).activity.imageAdapter.setVideo(info1);
                        // Counted only while view is set, unlike image totals, which grow even
                        // without a view.
                        ++DynamicPublishPresenter.this.videoCount;
                        PublishView progressView = DynamicPublishPresenter.this.view;
                        int total = DynamicPublishPresenter.this.totalCount;
                        int videos = DynamicPublishPresenter.this.videoCount;
                        ((PublishViewImpl)progressView).onMediaCountChanged(total, videos);
                    }

                    return;
                case 4:
                    if (DynamicPublishPresenter.this.view != null) {
                        ((PublishViewImpl)DynamicPublishPresenter.this.view).showLoading(false);
                        ((PublishViewImpl)DynamicPublishPresenter.this.view).activity.showToastRes(R.string.post_publish_image_failed);
                        return;
                    }

                    return;
                // msg.obj must be a DynamicBean; it is marked as added locally.
                case 5:
                    if (DynamicPublishPresenter.this.view != null) {
                        DynamicBean bean = (DynamicBean)msg.obj;
                        bean.localAdd = true;
                        PublishViewImpl publishView = ((PublishViewImpl)DynamicPublishPresenter.this.view);
                        // With a share target chosen and both share text and URL present,
                        // publishing continues through the share fragment and the page stays open.
                        if (publishView.activity.shareFragment.hasSelectedItem()
                                && !TextUtils.isEmpty(bean.share_text)
                                && !TextUtils.isEmpty(bean.share_url)) {
                            publishView.activity.beginPublish();
                            publishView.activity.shareFragment.prepareShare(bean);
                        } else {
                            // The ViewModel is scoped to context, which must be a FragmentActivity
                            // for this cast; the bean reaches it through the DynamicLiveData
                            // singleton.
                            DynamicViewModel viewModel = ViewModelProviders.of((FragmentActivity) DynamicPublishPresenter.this.context).get(DynamicViewModel.class);
                            DynamicLiveData liveData = DynamicLiveData.getInstance();
                            liveData.setValue(bean);
                            viewModel.setDynamicLiveData(liveData);
                            MomentsStats.Holder.instance.trackMomentAction(bean, 13, 4);

                            publishView.activity.beginPublish();
                            // Returns RESULT_OK to the opener and closes the page; the success
                            // toast below shows on both branches.
                            publishView.activity.setResult(Activity.RESULT_OK);
                            publishView.activity.closePage();
                            ((PublishViewImpl) DynamicPublishPresenter.this.view).showLoading(false);
                        }

                        ((PublishViewImpl)DynamicPublishPresenter.this.view).activity.showToastRes(R.string.post_publish_success);
                    }

                    return;
                // msg.obj is shown only if it is a non-empty String; otherwise the default failure
                // text is used.
                case 6:
                    if (DynamicPublishPresenter.this.view != null) {
                        ((PublishViewImpl)DynamicPublishPresenter.this.view).showLoading(false);
                        Object message = msg.obj;
                        if (!(message instanceof String) || TextUtils.isEmpty((CharSequence)message)) {
                            message = AppState.application.getString(R.string.post_publish_failed);
                        }

                        String errMsg = (String)message;
                        ((PublishViewImpl)DynamicPublishPresenter.this.view).activity.showMessage(errMsg);
                        return;
                    }
                // When view is null, case 6 falls through to default, which does nothing.
                default:
            }
        }
    };

    /**
     * Only uploadType 5 is handled; any other type returns without showing loading or sending a
     * message.
     */
    public void uploadVideo(NormalVidInfo videoInfo) {
        if (videoInfo.uploadType == 5) {
            PublishView view = this.view;
            if (view != null) {
                ((PublishViewImpl)view).showLoading(true);
            }

            videoInfo.prepareAndUpload(new VidInfo.UploadCallback() {
                @Override
                public void onFeedReady(FeedBO feedBO) {
                    // Sends the NormalVidInfo, not the FeedBO, because case 3 reads the video's
                    // URLs, path and progress.
                    Message finishMessage = Message.obtain();
                    finishMessage.what = 3;
                    finishMessage.obj = videoInfo;
                    handler.sendMessage(finishMessage);
                }
                @Override
                public void onProgress3(int progress) {
                }
                @Override
                public void onPrepareError(String errorMsg) {
                }
                @Override
                public void onFailure(VidInfo.ErrorCode errorCode) {
                    // The error code is not passed on; case 4 shows the generic failure text.
                    Message failMessage = Message.obtain();
                    failMessage.what = 4;
                    DynamicPublishPresenter.this.handler.sendMessage(failMessage);
                }
                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * Returns the first details entry only when status is 400: {"status":400,"details":["Too
     * long"]} gives "Too long". A non-String, invalid JSON, another status or empty details gives
     * "".
     */
    public final String parseErrorMessage(Object msgContent) {
        if (!(msgContent instanceof String)) {
            return "";
        } else {
            String msg = "";

            try {
                JSONObject json = new JSONObject((String)msgContent);
                int status = json.optInt("status");
                if (status == 400) {
                    JSONArray details = json.optJSONArray("details");
                    if (details != null && details.length() > 0) {
                        msg = details.optString(0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return msg;
        }
    }

}
