/*
 * Coordinates the report dialog. It supplies reason options, keeps picked media in pendingItems,
 * starts image and video uploads through NotiShowConfig, and turns upload callbacks into
 * ReportItem updates on the view. Callback results are posted to a Handler on the main looper, and
 * each posted task first checks isViewInvalid, so a dismissed dialog gets no updates. An item
 * shown as uploading (state 2) is later reported as state 1 or 3. The class also sends analytics
 * events and requests storage permissions, routing the permission results back to the view.
 */
package app.feedback2;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.config.AlgDataReporter;
import app.config.BadBroadcastTask;
import app.context.AppState;
import app.log2.CommonStrings;
import app.util.ThreadHandlers;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.util.PermissionUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportPresenter implements ReportHandle {

    public ReportView view;

    /**
     * Bound to the main looper, so callbacks from any thread reach the view on the UI thread;
     * ShowSuccessTask and ShowFailureTask are posted here too.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Items accepted by addItem. Used for the duplicate check by Uri string and trimmed by
     * removeItem.
     */
    public List<ReportItem> pendingItems;
    public ReportItemRepository itemProvider;

    public ReportCallback videoCallback;
    public ReportCallback imageCallback;

    public ReportPresenter(ReportView view) {
        pendingItems = new ArrayList<>();
        // Image results build a new ReportItem of type 11 for the reported Uri instead of changing
        // the stored item.
        imageCallback = new ReportCallback() {
            @Override
            public void onSuccess(Uri sourceUri, final String videoUrl, final String coverUrl) {
                if (handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewInvalid(ReportPresenter.this)) {
                                return;
                            }
                            // State 1, with the remote address from coverUrl.
                            ReportItem item = new ReportItem(sourceUri, 1, 11);
                            item.coverUrl = coverUrl;
                            item.videoUrl = coverUrl;
                            ReportPresenter.this.view.updateItem(item,null);
                        }
                    });
            }

            @Override
            public void onFailure(int errorCode, Uri sourceUri, final String reason) {
                CommonStrings.appendAndLog(new StringBuilder().append("upload image failed errorCode = ").append(errorCode).append(", sourceUri = ").append(sourceUri).append(", reason = "), reason, "LiveReportUtil");
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewInvalid(ReportPresenter.this)) {
                                return;
                            }
                            ReportItem item = new ReportItem(sourceUri, 3, 11);
                            String msg = AppState.application.getString(R.string.report_upload_fail);
                            // Code 2 comes from ImageSelectTask's size check and gets the size
                            // message with the argument 5; every other code uses the generic
                            // upload-failure text.
                            if (errorCode == 2) {
                                msg = AppState.application.getString(R.string.report_image_fail, Integer.valueOf(5));
                            }
                            ReportPresenter.this.view.updateItem(item,msg);
                        }
                    });
                }
            }

            @Override
            public void onProgress(Uri sourceUri, int percent) {
            }
        };
        // Mirrors the image callback with type 12, but keeps the video and cover URLs separate.
        videoCallback = new ReportCallback() {
            @Override
            public void onSuccess(final Uri sourceUri, final String videoUrl, final String coverUrl) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewInvalid(ReportPresenter.this)) {
                                return;
                            }
                            ReportItem item = new ReportItem(sourceUri, 1, 12);
                            item.coverUrl = coverUrl;
                            item.videoUrl = videoUrl;
                            ReportPresenter.this.view.updateItem(item,null);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, final Uri sourceUri, final String reason) {
                CommonStrings.appendAndLog(new StringBuilder().append("upload video failed errorCode = ").append(errorCode).append(", sourceUri = ").append(sourceUri).append(", reason = "), reason, "LiveReportUtil");
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewInvalid(ReportPresenter.this)) {
                                return;
                            }
                            ReportItem item = new ReportItem(sourceUri, 3, 12);
                            String msg = AppState.application.getString(R.string.report_upload_fail);
                            // Code 3 is VideoSelectTask's size failure, shown with the argument
                            // 10; other codes, such as 8 for duration, use the generic text.
                            if (errorCode == 3) {
                                msg = AppState.application.getString(R.string.report_video_fail, Integer.valueOf(10));
                            }
                            ReportPresenter.this.view.updateItem(item,msg);
                        }
                    });
                }
            }

            // Both callbacks ignore progress.
            @Override
            public void onProgress(final Uri sourceUri, int percent) {
            }
        };

        this.view = view;
        itemProvider = new ReportItemRepository();
    }

    public List<ReportItemRepository.ReportOption> getOptions(boolean isPrimary) {
        return itemProvider.buildOptions(isPrimary);
    }

    /**
     * The view is invalid when it is null, or when it is a ReportAndAppealDialog that is detached,
     * not added or not showing; any other non-null view counts as valid.
     */
    public static boolean isViewInvalid(ReportPresenter presenter) {
        final ReportView view = presenter.view;
        boolean invalid = true;
        if (view != null) {
            // 对话框已脱离或未显示时视为无效
            if (view instanceof ReportAndAppealDialog) {
                ReportAndAppealDialog dialog = (ReportAndAppealDialog) view;
                if (dialog.isDetached() || !dialog.isAdded() || !dialog.isDialogShowing()) {
                    return invalid;
                }
            }
            invalid = false;
        }
        return invalid;
    }

    /**
     * Returns "" when the resource lookup throws, so callers always get a string to pass to the
     * view.
     */
    public String getStringSafe(int res) {
        String result = "";
        try {
            result = AppState.application.getString(res);
        } catch (Exception e) {
            LogHelper.d("b.a.a.j3.y.j", e.toString());
        }
        return result;
    }

    /**
     * Does nothing unless the video info and option are non-null and isStatusZero or isFlagA
     * holds. Otherwise it queues a BadBroadcastTask on the IO thread with the option's code and
     * getCData().
     */
    public void reportVideoOption(VideoDataInfo videoDataInfo, ReportItemRepository.ReportOption reportOption) {
        if (videoDataInfo == null || (!videoDataInfo.isStatusZero() && !videoDataInfo.isFlagA()) || reportOption == null) {
            return;
        }
        ThreadHandlers.postIo(new BadBroadcastTask(new AlgDataReporter(), reportOption.code, videoDataInfo.getCData()));
    }

    /**
     * Stores kid and result under "act", eventType under "result", and both user ids; a null id is
     * replaced by "" first.
     */
    public void sendSubmitEvent(int kid, int result, byte eventType, String bUserID) {
        HiveReport hiveReport = new HiveReport("kewl_report_sh");
        hiveReport.setLocalFlag(true);
        hiveReport.values.put("kid", Integer.valueOf(kid));
        hiveReport.values.put("act", Integer.valueOf(result));
        hiveReport.values.put("result", Byte.valueOf(eventType));
        String useID = UserSession.AccountManagerHolder.getUserId();
        hiveReport.putSanitizedString("userid2", useID == null ? "" : useID);
        if (bUserID == null) {
            bUserID = "";
        }
        hiveReport.putSanitizedString("buserid2", bUserID);
        hiveReport.flush();
    }

    public void sendClickEvent(int kid, int click) {
        ReportEvent event = new KewlReport("kewl_report_cl");
        event.values.put("kid", kid);
        event.values.put("Click", click);
        event.flush();
    }

    /**
     * Restarts the upload of an existing item. It disables submit, marks the item state 2 and
     * shows it, then hands its Uri to NotiShowConfig; any type other than 11 is sent as video.
     */
    public void startUpload(ReportItem item) {
        if (item != null) {
            view.setSubmitEnabled(false);
            if (item.type == 11) {
                item.state = 2;
                view.updateItem(item,null);
                NotiShowConfig.onImageSelected(item.getUri(), imageCallback);
            } else {
                item.state = 2;
                view.updateItem(item,null);
                NotiShowConfig.onVideoSelected(item.getUri(), videoCallback);
            }
        }
    }

    /**
     * True as soon as one item has state 2; an empty or null list gives false.
     */
    public boolean hasUploading(List<ReportItem> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return false;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).state == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the view is an EditText and the event coordinates fall outside the
     * rectangle built from getLocationInWindow and the view's size; any other view gives false.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // EditText 判断触摸点是否在 View 内部
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            Rect rect = new Rect(left, top, right, bottom);
            // 点击的是输入框区域，保留点击 View 的事件
            return !rect.contains((int) event.getX(), (int) event.getY());
        }
        return false;
    }

    /**
     * A picked video starts in state 2 because addItem begins uploading at once; busy is cleared
     * even when the Uri is null.
     */
    public void onVideoPicked(Uri videoUri) {
        if (videoUri != null) {
            ReportItem item = new ReportItem(videoUri, 2, 12);
            addItem(item, videoUri);
        }
        view.setBusy(false);
    }

    /**
     * Both branches request the same storage permissions. Only the request code differs, 123 for
     * images and 125 for videos, and onPermissionResult branches on it.
     */
    public void requestMediaPermission(Activity activity, boolean isImage) {
        if (activity == null)
            return;
        if (isImage) {
            ActivityCompat.requestPermissions(activity,
                    PermissionUtil.storagePermissions,
                    123);
        } else {
            ActivityCompat.requestPermissions(activity,
                    PermissionUtil.storagePermissions,
                    125);
        }
    }

    /**
     * Code 125 with no denied permission calls setPermissionDenied(false), and code 123 with none
     * denied calls setPermissionDenied(true). Any other code, or any denial, goes to
     * view.onPermissionsResult.
     */
    public void onPermissionResult(int requestCode, @NonNull String[] permissions) {
        if (requestCode == 125) {
            if (!PermissionUtil.isAnyPermissionDenied(permissions)) {
                view.setPermissionDenied(false);
                return;
            }
        }
        if (requestCode == 123) {
            if (!PermissionUtil.isAnyPermissionDenied(permissions)) {
                view.setPermissionDenied(true);
                return;
            }
        }
        view.onPermissionsResult(permissions);
    }

    public void onImagePicked(Uri imageUri) {
        if (imageUri != null) {
            ReportItem item = new ReportItem(imageUri, 2, 11);
            addItem(item, imageUri);
        }
        view.setBusy(false);
    }

    /**
     * If a stored item has the same Uri string, it shows the repeat-file toast and stops, so
     * nothing is added or uploaded. Otherwise the view receives the new item before submit is
     * disabled, and then the upload for type 11 or 12 starts; any other type is added but never
     * uploaded.
     */
    public final void addItem(ReportItem item, Uri imageUri) {
        if (pendingItems.isEmpty()) {
            pendingItems.add(item);
        } else {
            // 查重
            for (int i = 0; i < pendingItems.size(); i++) {
                ReportItem itemInList = pendingItems.get(i);
                if (itemInList == null)
                    continue;

                // imageUri must be non-null; both pickers only call addItem with a non-null Uri.
                if (TextUtils.equals(itemInList.getUri().toString(), imageUri.toString())) {
                    view.showToast(getStringSafe(R.string.report_file_repeat));
                    /* 不重复提交文件 */
                    return;
                }
            }
            pendingItems.add(item);
        }
        view.onItemAdded(item);
        //状态刷新，需要立即更新item后再更新禁止按钮
        view.setSubmitEnabled(false);
        int itemType = item.type;
        switch (itemType) {
            case 11: {
                //压缩和上传图片
                NotiShowConfig.onImageSelected(imageUri, imageCallback);
                break;
            }
            case 12: {
                //上传视频
                NotiShowConfig.onVideoSelected(imageUri, videoCallback);
                break;
            }
        }
    }

    /**
     * Removes stored items whose Uri string equals that of the clicked item; a null clicked item
     * is ignored.
     */
    public void removeItem(ReportItem clickedItem) {
        if (clickedItem == null)
            return;
        if (pendingItems.size() > 0) {
            for (int i = 0; i < pendingItems.size(); i++) {
                ReportItem item = pendingItems.get(i);
                Uri clickUri = clickedItem.getUri();

                if (clickUri != null && TextUtils.equals(item.getUri().toString(), clickUri.toString()))
                    pendingItems.remove(item);
            }
        }
    }
}
