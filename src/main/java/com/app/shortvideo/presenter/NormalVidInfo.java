/*
 * Upload job that ends once the video and cover are stored, with no publish step. The uploader
 * reports per-task progress through onTaskResult, then calls either setUploadUrls or
 * onUploadFailed. Each of those two stamps both phase results, reports the outcome, and notifies
 * the callback once before dropping it.
 */
package com.app.shortvideo.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.dynamic.presenter.bo.FeedBO;

public class NormalVidInfo extends VidInfo implements Parcelable {

  public String feedId = "";
  public int duration;

  public static final Creator<NormalVidInfo> CREATOR = new Creator<NormalVidInfo>() {
    @Override
    public NormalVidInfo createFromParcel(Parcel in) {
      return new NormalVidInfo(in);
    }

    @Override
    public NormalVidInfo[] newArray(int size) {
      return new NormalVidInfo[size];
    }
  };

  public NormalVidInfo() {
    super();
  }

  @Override
  public void onTaskResult(int percent, String taskId) {
    // Only the video task in slot 0 drives progress; cover progress is ignored.
    if(TextUtils.equals(taskId, taskIds[0])) {
      notifyProgress(percent);
    }
  }

  @Override
  public void setUploadUrls(String videoUrl, String coverUrl) {
    recordTokenResult(true);
    recordUploadResult(true);
    this.videoUrl = videoUrl;
    this.imageUrl = coverUrl;

    // A plain upload has no feed, so onFeedReady receives null.
    markSuccess(null);

  }

  public void notifyProgress(int progress) {
    if(callback != null) {
      callback.onProgress3(progress);
    }
  }

  @Override
  public void onUploadFailed(int code, String string) {
    recordTokenResult(false);
    recordUploadResult(false);
    markError(VidInfo.ErrorCode.UPLOAD_ERROR, string);
  }

  @Override
  public void markError(VidInfo.ErrorCode errorCode, String message) {
    resultCode = "500";
    errorMessage = message;
    processEndTime = -1L;
    processDuration = -1L;
    // Type 2 is the failure report; call length is 0 because nothing is published.
    reportUpload(uploadType, 2, vid, videoSizeKb, tokenDuration, 0, message);
    if(callback != null) {
      callback.onFailure(errorCode);
      // Dropping the callback makes the first outcome the only one delivered.
      callback = null;
    }
  }

  @Override
  public void markSuccess(FeedBO feedBO) {
    super.markSuccess(feedBO);
    reportUpload(uploadType, 1, vid, videoSizeKb, tokenDuration, 0, "");
    if(callback != null) {
      callback.onFeedReady(feedBO);
      callback = null;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // No fields are added here, so feedId and duration do not survive parcelling.
    super.writeToParcel(parcel,i);
  }

  public NormalVidInfo(Parcel in) {
    super(in);
  }
}
