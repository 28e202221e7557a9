/*
 * Upload job that, once the video and cover are stored, sends a publish request carrying title,
 * description, location and tags. setUploadUrls starts the publish timer and hands this object to
 * the request and its callback. Both markSuccess and markError report the publish time as call
 * length. Unlike the plain job, the callback is kept after an outcome, so notifyComplete can still
 * reach it.
 */
package com.app.shortvideo.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.video.request.PublishRequest;
import app.bgm.PublishCallback;
import app.log2.CommonStrings;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.util.TagMatcher;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishVidInfo extends VidInfo implements Parcelable {

  public static final Creator<PublishVidInfo> CREATOR = new Creator<PublishVidInfo>() {
    @Override
    public PublishVidInfo createFromParcel(Parcel in) {
      return new PublishVidInfo(in);
    }

    @Override
    public PublishVidInfo[] newArray(int size) {
      return new PublishVidInfo[size];
    }
  };

  public String title = "";
  public String description = "";
  public String location = "";
  public List<TagMatcher.Tag> topicTags;
  public List<TagMatcher.Tag> followTags;
  public long publishStartTime, publishEndTime, publishDuration;
  public boolean published;

  public PublishVidInfo() {
    super();
  }

  @Override
  public void onTaskResult(int percent, String taskId) {
    if (TextUtils.equals(taskId, taskIds[0])) {
      notifyProgress(percent);
    }
  }

  @Override
  public void setUploadUrls(String videoUrl, String coverUrl) {
    recordTokenResult(true);
    recordUploadResult(true);
    this.videoUrl = videoUrl;
    this.imageUrl = coverUrl;
    // Read later by markError and markSuccess; it stays 0 if failure comes before publishing,
    // which markError checks.
    publishStartTime = System.currentTimeMillis();
    // The request and its callback both get this object, with its URLs and tags.
    PublishRequest request = new PublishRequest(uploadType, this, new PublishCallback(this));
    HttpManager.getInstance().send(request);
  }


  public String getFollowTagsJson() {
    if (followTags == null || followTags.size() == 0) {
      return "";
    }
    JSONArray followtag = new JSONArray();
    for (TagMatcher.Tag mTag : followTags) {
      JSONObject tag = new JSONObject();
      try {
        tag.put("uid", mTag.label);
        tag.put("name", mTag.text.substring(1));
        followtag.put(tag);
      } catch (JSONException e) {
        // A tag that fails to serialise is left out; the rest are still added.
        e.printStackTrace();
      }
    }
    CommonStrings.newBuilder("followtag ").append(followtag.toString()).toString();
    return followtag.toString();
  }


  /**
   * Joins topic tag texts with commas and no spaces, e.g. "#a" and "#b" give "#a,#b"; a null or
   * empty list gives an empty string.
   */
  public String getTopicTagsText() {
    if (topicTags == null || topicTags.size() == 0) {
      return "";
    }

    StringBuilder builder = new StringBuilder("");
    for (int i = 0; i < topicTags.size(); i++) {
      builder.append(topicTags.get(i).text);
      if (i != topicTags.size() - 1) {
        builder.append(",");
      }
    }

    return builder.toString();
  }

  @Override
  public void markError(VidInfo.ErrorCode errorCode, String message) {
    resultCode = "500";
    errorMessage = message;
    processEndTime = -1L;
    processDuration = -1L;
    // Publish time is measured only if publishing began; otherwise publishDuration keeps its
    // current value.
    if (publishStartTime != 0) {
      publishEndTime = System.currentTimeMillis();
      publishDuration = publishEndTime - publishStartTime;
    }
    reportUpload(uploadType, 2, vid, videoSizeKb, tokenDuration, publishDuration, message);
    if (callback != null) {
      // The callback is kept so later notifications still reach it.
      callback.onFailure(errorCode);
    }
  }

  @Override
  public void markSuccess(FeedBO feedBO) {
    super.markSuccess(feedBO);
    publishEndTime = System.currentTimeMillis();
    publishDuration = publishEndTime - publishStartTime;
    reportUpload(uploadType, 1, vid, videoSizeKb, tokenDuration, publishDuration, "");
    if (callback != null) {
      callback.onFeedReady(feedBO);
    }
  }

  /**
   * Separate from onFeedReady; onComplete fires only when this method is called.
   */
  public void notifyComplete() {
    if (callback != null) {
      callback.onComplete();
    }
  }

  public void notifyProgress(int progress) {
    if (callback != null) {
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
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    super.writeToParcel(parcel, i);
    parcel.writeString(title);
    parcel.writeString(description);
    parcel.writeString(location);
    // After the base fields, this order must match the parcel constructor below exactly.
    parcel.writeTypedList(topicTags);
    parcel.writeTypedList(followTags);
    parcel.writeLong(publishStartTime);
    parcel.writeLong(publishEndTime);
    parcel.writeLong(publishDuration);
  }

  public PublishVidInfo(Parcel in) {
    super(in);
    title = in.readString();
    description = in.readString();
    location = in.readString();
    topicTags = in.createTypedArrayList(TagMatcher.Tag.CREATOR);
    followTags = in.createTypedArrayList(TagMatcher.Tag.CREATOR);
    publishStartTime = in.readLong();
    publishEndTime = in.readLong();
    publishDuration = in.readLong();
  }
}
