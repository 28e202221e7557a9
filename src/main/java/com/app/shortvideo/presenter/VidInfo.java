/*
 * Base state and flow for uploading a recorded video with its cover. prepareAndUpload checks the
 * video file, extracts a cover frame if none exists, resets per-attempt state and requests two
 * upload tokens. When both tokens arrive, startUpload hands the job to an uploader built by the
 * app config. The uploader reports back through onTaskResult, setUploadUrls or onUploadFailed, and
 * subclasses finish with markSuccess or markError, which time the phases and send an analytics
 * report. The object can be parcelled: every instance field but the callback, plus the shared
 * service, is written in one fixed order.
 */
package com.app.shortvideo.presenter;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.video.request.TokenRequest;
import app.bgm.MediaInfo;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.util.ToastUtils;
import app.util.ThreadHandlers;
import app.image.AppUtils;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;
import app.task.ThreadPool;
import app.task.BackgroundExecutor;

import com.app.chatcommon.R;
import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class VidInfo implements Parcelable {

  public int uploadType;
  /**
   * Static, so one service choice applies to every job; reading any parcel overwrites it for all.
   */
  public static BaseUploader.SERVICE service = BaseUploader.SERVICE.SERVICE_TENCENT;
  public static final String TAG = VidInfo.class.getCanonicalName();
  public String token = "";

  public int priority;
  public int maxRetry;
  public String vid = "";
  public String imageVid = "";
  public String videoPath = "";
  public String coverPath = "";
  public String videoUrl = "";
  public String imageUrl = "";
  public String videoExtension = "mp4";
  public String coverExtension = "jpg";
  public long videoSizeKb;
  public long coverSizeKb;
  public int progress;
  /**
   * Slot 0 is the video and slot 1 the cover. partStatus becomes 1 when that part's token arrives.
   * phaseResults holds the token (slot 0) and upload (slot 1) outcomes as 1 for success and 0 for
   * failure. In either array, -1 means not yet known.
   */
  public volatile int[] partStatus = new int[]{-1, -1};
  public volatile int[] phaseResults = new int[]{-1, -1};
  /**
   * Task ids come from the token response; onTaskResult matches progress against slot 0.
   */
  public volatile String[] taskIds = new String[]{"", ""};

  public String resultCode = "", errorMessage = "";
  public long tokenStartTime, tokenEndTime, tokenDuration;
  public long uploadStartTime, uploadEndTime, uploadDuration;
  public long processStartTime, processDuration, processEndTime;
  public int retryCount;

  public UploadCallback callback = null;

  public abstract void onTaskResult(int percent, String taskId);

  public void setUploadType(int uploadType) {
    this.uploadType = uploadType;
  }

  /**
   * True when no token is held or the upload type is anything but 1.
   */
  public boolean needsReupload() {
    return TextUtils.isEmpty(token) || uploadType != 1;
  }

  public void prepareAndUpload(final UploadCallback callback) {

    Application context = AppState.application;
    // The offline toast is only a warning; preparation continues and the token request is still
    // sent.
    if (!AppUtils.isNetworkConnected()) {
      
      BackgroundExecutor.execute(new Runnable() {
        @Override
        public void run() {
          ToastUtils.showToastRes(AppState.application, R.string.message_for_network_error , 0);
        }
      });

    }

    final File videoFile = new File(videoPath);

    // A missing or empty video fails before any state is touched, and markError is not called.
    if (!videoFile.exists() || videoFile.length() == 0) {

      if (callback != null) {
        callback.onPrepareError("vid file not exist");
      }
      return;
    }
    File videoCoverFile = new File(coverPath);
    // An existing non-empty cover file is reused as is.
    boolean needGenCover = !videoCoverFile.exists() || videoCoverFile.length() == 0;
    //如果需要生成封面
    if (needGenCover) {
      MediaMetadataRetriever mediaMetadataRetriever = null;
      try {
        mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(videoPath);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (mediaMetadataRetriever != null) {
        // Tries the frame at time 0, then the retriever's default frame.
        Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(0L);
        if (frameAtTime == null) {
          frameAtTime = mediaMetadataRetriever.getFrameAtTime();
        }
        // The frame is a bitmap of its own, so the retriever is released before it is used.
        try {
          mediaMetadataRetriever.release();
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (frameAtTime == null) {
          if (callback != null) {
            callback.onPrepareError("Cant not generate Cover Image");
          }
          markError(ErrorCode.GENERATE_COVER_ERROR, ErrorCode.GENERATE_COVER_ERROR.msg);
          return;
        } else {

          FileOutputStream fos = null;
          try {
            String msg = " coverLocPath = " + coverPath;
            fos = new FileOutputStream(coverPath);
            // Writes the frame as a full-quality JPEG over coverPath; write failures are only
            // logged, and the size check that follows catches a missing or empty result.
            frameAtTime.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } finally {
            if (fos != null) {
              try {
                fos.flush();
                fos.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
    }

    //检查封面是否生成成功
    videoCoverFile = new File(coverPath);
    if (videoCoverFile.exists() && videoCoverFile.length() != 0) {

      // The callback is stored only after both files check out; errors before this point reach
      // only the argument passed in.
      this.callback = callback;
      // Sizes are whole kilobytes rounded down: 5,000,000 bytes / 1024 gives 4882.
      videoSizeKb = videoFile.length() / 1024;
      coverSizeKb = videoCoverFile.length() / 1024;

      processStartTime = System.currentTimeMillis();

      // Counts every attempt that reaches the token step, including the first, and appears in
      // reports.
      retryCount++;

      // The previous vid, if any, goes to the token request as oldKey before being cleared below.
      String oldKey = !TextUtils.isEmpty(vid) ? vid : "";

      // Clears everything from an earlier attempt, so a retry starts with no stale task ids, URLs
      // or token.
      partStatus[0] = -1;
      partStatus[1] = -1;
      phaseResults[0] = -1;
      phaseResults[1] = -1;
      taskIds[0] = "";
      taskIds[1] = "";

      token = "";
      vid = "";
      imageVid = "";
      videoUrl = "";
      imageUrl = "";

      String type = "video,image";
      // Asks for one token per part; code 1 is success and code 2 failure, and other codes are
      // ignored.
      requestToken(uploadType, type, oldKey, new ResultCallback() {

        @Override
        public void onResult(int code, Object result) {
          if (code == 1) {
            if (result != null && result instanceof MediaInfo[]) {
              MediaInfo[] tokens = (MediaInfo[]) result;
              // Exactly two entries are required; any other count leads to neither upload nor
              // error, so nothing further happens.
              if (tokens.length == 2) {
                for (int i = 0; i < tokens.length; i++) {
                  // Each entry's title picks the slot. For both video and image, its description
                  // is the task id, coverPath the remote key and filePath the URL.
                  if (TextUtils.equals(tokens[i].title, "video")) {
                    taskIds[0] = tokens[i].description;
                    partStatus[0] = 1;
                    vid = tokens[i].coverPath;
                    videoUrl = tokens[i].filePath;
                  } else if (TextUtils.equals(tokens[i].title, "image")) {
                    taskIds[1] = tokens[i].description;
                    partStatus[1] = 1;
                    imageVid = tokens[i].coverPath;
                    imageUrl = tokens[i].filePath;
                  }
                }
                // Both parts must be matched; two entries with the same title leave one slot at -1
                // and end in a token error.
                if (partStatus[0] == 1 && partStatus[1] == 1) {
                  startUpload();
                } else {
                  markError(ErrorCode.TOKEN_ERROR, ErrorCode.TOKEN_ERROR.msg + " lack params " + result.toString());
                }
              }
            }
          } else if (code == 2) {
            // The server reply, if any, is appended to the message for the report.
            markError(ErrorCode.TOKEN_ERROR, ErrorCode.TOKEN_ERROR.msg + " " + (result != null ? result.toString() : ""));
          }
        }
      });

    } else {
      if (callback != null) {
        callback.onPrepareError("cover file not exist");
      }
      markError(ErrorCode.GENERATE_COVER_ERROR, ErrorCode.GENERATE_COVER_ERROR.msg);
    }


  }

  /**
   * Both timers start together, so tokenDuration and uploadDuration both measure from here to the
   * uploader's result, not from the token request.
   */
  public final void startUpload() {
    tokenStartTime = System.currentTimeMillis();
    uploadStartTime = System.currentTimeMillis();
    dispatchUpload();
  }

  /**
   * Both services create the uploader the same way, through the app config, which must be a
   * ChatWindowHost.
   */
  public void dispatchUpload() {
    if (service == BaseUploader.SERVICE.SERVICE_CHINA_NET) {
      BaseUploader baseUploader = (BaseUploader) ((ChatWindowHost) AppState.config).createHelper();
      baseUploader.upload(this);
    } else {
      BaseUploader baseUploader = (BaseUploader) ((ChatWindowHost) AppState.config).createHelper();
      baseUploader.upload(this);
    }
  }

  public enum ErrorCode {
    FILE_NOT_EXIST("FILE DOES NOT EXIST"),
    TOKEN_ERROR("GET TOKEN FAILURE"),
    UPLOAD_ERROR("UPLOAD TO CHINA NET CENTER FAILURE"),
    PUBLISH_ERROR("VIDEO PUBLISH FAILURE"),
    FEED_ERROR("GENERATE FEED FAILURE"),
    GENERATE_COVER_ERROR("GENERATE_COVER_ERROR");

    public String msg;

    ErrorCode(String msg) {
      this.msg = msg;
    }
  }

  public interface UploadCallback {

    void onPrepareError(String msg);

    void onProgress3(int progress);

    void onFeedReady(FeedBO feedBO);

    void onComplete();

    void onFailure(ErrorCode code);
  }

  public VidInfo() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(uploadType);
    // The service is stored by ordinal, so reordering SERVICE changes what earlier parcels mean.
    parcel.writeInt(service.ordinal());
    parcel.writeString(token);
    parcel.writeString(vid);
    parcel.writeString(imageVid);
    parcel.writeString(videoPath);
    parcel.writeString(coverPath);
    parcel.writeString(videoUrl);
    parcel.writeString(imageUrl);
    parcel.writeString(videoExtension);
    parcel.writeString(coverExtension);
    parcel.writeString(resultCode);
    parcel.writeString(errorMessage);
    parcel.writeLong(videoSizeKb);
    parcel.writeLong(coverSizeKb);
    parcel.writeInt(progress);
    parcel.writeInt(maxRetry);
    parcel.writeInt(priority);
    parcel.writeIntArray(partStatus);
    parcel.writeIntArray(phaseResults);
    parcel.writeStringArray(taskIds);
    parcel.writeLong(tokenStartTime);
    parcel.writeLong(tokenEndTime);
    parcel.writeLong(tokenDuration);
    parcel.writeLong(uploadStartTime);
    parcel.writeLong(uploadEndTime);
    parcel.writeLong(uploadDuration);
    parcel.writeLong(processStartTime);
    parcel.writeLong(processEndTime);
    parcel.writeLong(processDuration);
    parcel.writeInt(retryCount);
  }

  public VidInfo(Parcel parcel) {
    uploadType = parcel.readInt();
    // Assigns the static field, changing the service for every job in this process.
    service = BaseUploader.SERVICE.values()[parcel.readInt()];
    token = parcel.readString();
    vid = parcel.readString();
    imageVid = parcel.readString();
    videoPath = parcel.readString();
    coverPath = parcel.readString();
    videoUrl = parcel.readString();
    imageUrl = parcel.readString();
    videoExtension = parcel.readString();
    coverExtension = parcel.readString();
    resultCode = parcel.readString();
    errorMessage = parcel.readString();
    videoSizeKb = parcel.readLong();
    coverSizeKb = parcel.readLong();
    progress = parcel.readInt();
    maxRetry = parcel.readInt();
    priority = parcel.readInt();
    // These read into the existing two-slot arrays, so the written arrays must also have length 2
    // or Parcel throws.
    parcel.readIntArray(partStatus);
    parcel.readIntArray(phaseResults);
    parcel.readStringArray(taskIds);
    tokenStartTime = parcel.readLong();
    tokenEndTime = parcel.readLong();
    tokenDuration = parcel.readLong();
    uploadStartTime = parcel.readLong();
    uploadEndTime = parcel.readLong();
    uploadDuration = parcel.readLong();
    processStartTime = parcel.readLong();
    processEndTime = parcel.readLong();
    processDuration = parcel.readLong();
    retryCount = parcel.readInt();
  }

  /**
   * Fills slot 0 of phaseResults and ends the token timer started in startUpload.
   */
  public final void recordTokenResult(boolean isSuccess) {
    phaseResults[0] = isSuccess ? 1 : 0;
    tokenEndTime = System.currentTimeMillis();
    tokenDuration = tokenEndTime - tokenStartTime;
  }

  /**
   * Sends the shared service id with the upload type, requested parts and previous key; the result
   * arrives on callback2.
   */
  public void requestToken(int uploadType, String type, String oldKey, ResultCallback callback2) {
    TokenRequest request = new TokenRequest(service.num, uploadType, type, oldKey, callback2);
    HttpManager.getInstance().send(request);
  }

  /**
   * The base version only records success and stores the URLs; subclasses add the finishing step.
   */
  public void setUploadUrls(String videoUrl, String coverUrl) {
    recordTokenResult(true);
    recordUploadResult(true);
    this.videoUrl = videoUrl;
    this.imageUrl = coverUrl;
  }

  /**
   * Sets code 200 and the total time since processStartTime, which is set when preparation
   * succeeds.
   */
  public void markSuccess(FeedBO feedBO) {
    resultCode = "200";
    processEndTime = System.currentTimeMillis();
    processDuration = processEndTime - processStartTime;
  }

  /**
   * Failure uses code 500 and -1 for end time and duration instead of measured values.
   */
  public void markError(ErrorCode errorCode, String message) {
    resultCode = "500";
    errorMessage = message;
    processEndTime = -1L;
    processDuration = -1L;
  }

  /**
   * The base version records both phases as failed but reports nothing; subclasses add markError.
   */
  public void onUploadFailed(int code, String string) {
    recordTokenResult(false);
    recordUploadResult(false);
  }

  /**
   * Same as recordTokenResult, but for slot 1, ending the upload timer.
   */
  public final void recordUploadResult(boolean isSuccess) {
    phaseResults[1] = isSuccess ? 1 : 0;
    uploadEndTime = System.currentTimeMillis();
    uploadDuration = uploadEndTime - uploadStartTime;
  }

  /**
   * Sends one analytics event on the IO thread: type 1 for success, type 2 for failure. Callers
   * pass tokenDuration as uploadLength, and the publish time or 0 as callLength.
   */
  public void reportUpload(final int source, final int type, final String vid, final long vSize, final long uploadLength, final long callLength, final String reason) {

    ThreadHandlers.postIo(new Runnable() {
      @Override
      public void run() {

        if (type == 2) {
          // Network state is refreshed only for failures.
          NetworkMonitor.updateNetwork();
        }

        String shortVideoPath = "";
        if (videoPath != null) {
          // Long paths are cut to a 19-character slice ending four characters before the end: a
          // 40-character path yields characters 17 to 35.
          if (videoPath.length() > 30) {
            shortVideoPath = videoPath.substring(videoPath.length() - 23, videoPath.length() - 4);
          } else {
            shortVideoPath = videoPath;
          }
        }

        String reportReason = "";
        // A one-letter prefix records which service was used, alongside the retry count and path
        // slice.
        if (service == BaseUploader.SERVICE.SERVICE_TENCENT) {
          StringBuilder builder = CommonStrings.newBuilder("T : retry = ");
          CommonStrings.appendRetry(builder, retryCount, ", time = ", shortVideoPath, " ");
          reportReason = builder.append(reason).toString();
        } else if (service == BaseUploader.SERVICE.SERVICE_CHINA_NET) {
          StringBuilder builder = CommonStrings.newBuilder("W : retry = ");
          CommonStrings.appendRetry(builder, retryCount, ", time = ", shortVideoPath, " ");
          reportReason = builder.append(reason).toString();
        }

        // Reasons over 256 characters are cut to 250; a reason of exactly 256 is kept.
        if (reportReason.length() > 256) {  //can't more than 256
          reportReason = reportReason.substring(0, 250);
        }

        ReportEvent kewlReport = new KewlReport("kewl_video_send_new");
        kewlReport.values.put("types", Integer.valueOf(type));
        // vid here is the captured parameter, which shadows the field.
        kewlReport.putSanitizedString("vid", vid != null ? vid : "");
        kewlReport.values.put("vsize", vSize);
        kewlReport.values.put("uploadlength", uploadLength);
        kewlReport.values.put("calllength", callLength);
        kewlReport.values.put("source", source);
        kewlReport.putSanitizedString("reason", reportReason != null ? reportReason : "");
        kewlReport.values.put("service", service.num);
        kewlReport.flush();

        String logStr = " type = " + type + " vid = " + vid + " vsize = " + vSize + "  uploadDuration = " + uploadLength + " serverDuration = " + callLength + " reason = " + reportReason + " service = " + service + "retryCount = ";
        CommonStrings.logMessage(new StringBuilder(logStr), retryCount, "UploadFile");

      }
    });
  }

  /**
   * Deletes both local files on a pool thread; failures are only printed, and videoPath and
   * coverPath are read when the task runs.
   */
  public void deleteFiles() {

    ThreadPool.execute2(  /*删除文件*/
            new Runnable() {
              @Override public void run() {
                try {
                  new File(videoPath).delete();

                  new File(coverPath).delete();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
    );
  }
}
