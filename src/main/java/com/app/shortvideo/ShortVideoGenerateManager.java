/*
 * Process-wide singleton that drives short-video tasks from encoding through upload. postTask adds
 * a task and gives it a TaskListenerImpl pointing back at the manager. It also attaches a
 * GenFileListener that fans results out to every registered GenFileListener, then starts encoding.
 * Each task's main-looper handler receives client results and turns them into generation
 * callbacks. uploadTask makes a task the currentTask, notifies UI callbacks, stores the post
 * metadata and begins the upload. Upload callbacks reach uiCallbacks only for currentTask, and
 * finished tasks are removed from the list. release stops everything and nulls the singleton, so
 * the old manager ignores postTask and removeTask afterwards.
 */
package com.app.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.net.callback.BaseUtils;
import app.task.BackgroundExecutor;
import app.context.AppState;
import app.config.ChatWindowHost;
import app.feed.NotifyItemChangedTask;
import app.live.fragment.listener.PublishCoverCallback;
import app.share.LiveUtils;
import app.share.ShareSwitches;
import app.shortvideo.FeedUpdateTask;
import app.shortvideo.RecorderVideoListener;
import app.tag.TagCache;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.PublishVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.GenerateListener;
import com.app.user.VideoShortFra;
import com.app.util.TagMatcher;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.ShortVideoGenerateClient;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 短视频生成管理类
 */
public class ShortVideoGenerateManager {

    /**
     * Set by uploadTask and compared by identity in every upload callback to decide whether the UI
     * is told. release nulls it.
     */
    public volatile ShortVideoTask currentTask; //当前任务,release时会置空
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built manager. release
     * nulls it so the next getInstance builds a fresh one.
     */
    public volatile static ShortVideoGenerateManager instance;
    /**
     * Created lazily as a LinkedList by postTask. It is read and changed only inside synchronized
     * methods.
     */
    public List<ShortVideoTask> tasks;
    /**
     * Created lazily on the first add and set back to null by release. Add and remove are not
     * synchronized.
     */
    public List<GenFileListener> genFileListeners;//多个监听
    /**
     * Every element is cast to GenerateListener when notified.
     */
    public List<UploadCallback> uiCallbacks = new ArrayList<>();
    /**
     * Static, so it outlives release. postTask resets it, a what-4 message with a genListener sets
     * it, and a failure fan-out clears it.
     */
    public static boolean generateSucceeded;

    public static ShortVideoGenerateManager getInstance() {
        if (instance == null) {
            synchronized (ShortVideoGenerateManager.class) {
                if (instance == null) {
                    instance = new ShortVideoGenerateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored. Duplicates are kept, so a listener added twice is called twice per result.
     */
    public void addGenFileListener(GenFileListener listener) {
        if (listener == null) {
            return;
        }
        if (genFileListeners == null) {
            genFileListeners = new ArrayList<>();
        }
        this.genFileListeners.add(listener);
    }

    /**
     * List.remove drops only the first matching occurrence.
     */
    public void removeGenFileListener(GenFileListener listener) {
        if (listener == null) {
            return;
        }
        if (genFileListeners != null) {
            genFileListeners.remove(listener);
        }
    }

    /**
     * The task is stopped even when it is not in the list. The return value reports whether it was
     * listed. A released manager returns false without stopping anything.
     */
    public synchronized boolean removeTask(ShortVideoTask task) {
        if (instance == null) {
            //已经调用了release
            return false;
        }
        if (tasks != null) {
            task.stop();
            return tasks.remove(task);
        }
        return false;
    }

    public synchronized void postTask(ShortVideoTask task) {
        if (instance == null) {
            //已经调用了release
            return;
        }
        String.format("postTask: ");
        // A new task clears the success flag left by any earlier task.
        generateSucceeded = false;
        if (tasks == null) {
            tasks = new LinkedList<>();
        }
        tasks.add(task);
        // Gives the task a route back to this manager's currentTask and uiCallbacks for its upload
        // callbacks.
        task.mListener = new TaskListenerImpl(this);
        // The wrapper reads genFileListeners when it fires, so listeners added after posting still
        // hear the result.
        GenFileListener genFileListener = new GenFileListener() {
            @Override
            public void onGenerated(ShortVideoTask task) {
                if(genFileListeners != null) {
                    for(GenFileListener genFileListener : genFileListeners) {
                        genFileListener.onGenerated(task);
                    }
                    String.format("setOnGenFileListener succeess: ");
                }
            }

            @Override
            public void onGenerateFailed(ShortVideoTask task, int errorCode, String errorMessage) {
                if(genFileListeners != null) {
                    for(GenFileListener genFileListener : genFileListeners) {
                        genFileListener.onGenerateFailed(task, errorCode, errorMessage);
                    }
                    String.format("setOnGenFileListener fail: ");
                    generateSucceeded = false;
                }
            }
        };
        task.genListener = genFileListener;
        // A task that already failed or finished before posting reports at once. A missing
        // TaskError falls back to code -1. start is still called afterwards.
        if (task.getState() == ShortVideoTask.STATE_FAILED) {
            TaskError error = task.getError();
            if (error != null) {
                genFileListener.onGenerateFailed(task, error.code, error.message);
            } else {
                genFileListener.onGenerateFailed(task, -1, "生成视频失败");
            }
        } else if (task.getState() == ShortVideoTask.STATE_READY) {
            genFileListener.onGenerated(task);
        }
        task.start();
    }

    /**
     * Tasks are stopped before the list is cleared. currentTask is stopped separately, so a task
     * that is both listed and current gets stop twice. instance is nulled last.
     */
    public synchronized void release() {
        if (tasks != null) {
            for (ShortVideoTask task : tasks) {
                task.stop();
            }
            tasks.clear();
        }
        if (this.genFileListeners != null) {
            this.genFileListeners.clear();
            this.genFileListeners = null;
        }
        uiCallbacks.clear();
        if (this.currentTask != null) {
            this.currentTask.stop();
            this.currentTask = null;
        }
        instance = null;
    }

    public void uploadTask(ShortVideoTask task, String description, List<TagMatcher.Tag> tags, List<TagMatcher.Tag> selectedTags, float cutTime, boolean uploadWhenReady) {
        if (task == null) {
            return;
        }
        // Assigned before the state checks, so UI callbacks see the new task even when it has
        // failed.
        currentTask = task;
        if (currentTask != null && currentTask.getState() == ShortVideoTask.STATE_UPLOAD_FAILED) {
            // A task whose last upload failed is dropped from the list and its client stopped, but
            // the code below still begins a new upload for it.
            removeTask(currentTask);//删除失败的
        }

        if(uiCallbacks != null) {
            // Every UploadCallback is cast to GenerateListener, so registering any
            // other implementation throws ClassCastException here.
            for (UploadCallback uiCallback : uiCallbacks) {
                ((GenerateListener) uiCallback).onTaskChanged(this.currentTask);
            }
        }
        //生成失败,通知UI并删除
        if (task.getState() == ShortVideoTask.STATE_FAILED) {
            // A failed generation gives each UI callback code 3, drops the task and returns before
            // any upload field is set.
            if (uiCallbacks != null) {
                for (UploadCallback uploadCallback : uiCallbacks) {
                    GenerateListener listener = (GenerateListener) uploadCallback;
                    listener.onUploadFailed(3);
                }
                removeTask(task);
            }
            return;
        }

        // The metadata must be stored before beginUpload, because buildVidInfo copies it into a
        // type-1 VidInfo. For example, a cutTime of 12.5f is stored as "12.5".
        task.uploadWhenReady = uploadWhenReady;
        task.tags = tags;
        task.selectedTags = selectedTags;
        task.description = description;
        task.cutTime = String.valueOf(cutTime);
        String.format("uploadTask: cuttime = %s", String.valueOf(cutTime));
        // Ignored while the task's uploading flag is already set.
        task.beginUpload();
    }

    /**
     * Linear search that returns the first task whose taskId equals the argument. It returns null
     * when there is no list, no id or no match.
     */
    public synchronized ShortVideoTask findTask(String taskId) {
        if (tasks == null || taskId == null) {
            return null;
        }
        for (ShortVideoTask task : tasks) {
            if (taskId.equals(task.taskId)) {
                return task;
            }
        }
        return null;
    }

    /**
     * editHelper is dereferenced straight away, so it must be non-null. The result is null when
     * the recorder config could not be built.
     */
    public ShortVideoTask createTask(Context context, int frameIndexStart, int frameIndexEnd, int type, int cameraId,
                                    int width, int height, int rotation, String outputPath, String sourcePath,
                                    long startTime, long duration, MediaEditHelper editHelper) {
        new StringBuilder("createTask--").append(editHelper.getMediaPlayerController().mVideoPlayMode).toString();
        TaskParams params = new TaskParams(context, frameIndexStart, frameIndexEnd, type, cameraId,
                                                    width, height, rotation, outputPath, sourcePath,
                                                    startTime, duration, editHelper);
        // config stays null only when the builder threw inside TaskParams.
        if (params.config != null) {
            return new ShortVideoTask(params);
        }
        return null;
    }

    public boolean isGenerateSucceeded() {
        return generateSucceeded;
    }

    /**
     * Holds the manager so task callbacks can reach currentTask, uiCallbacks and removeTask. Each
     * task casts its mListener back to this class.
     */
    static class TaskListenerImpl implements TaskListener {

        ShortVideoGenerateManager outer;

        TaskListenerImpl(ShortVideoGenerateManager outer) {
            this.outer = outer;
        }

        /**
         * @param type onFailure type : 1->prepare 2->upload
         */
        public void onFailure(ShortVideoTask task, int type) {
            // For the current task the UI gets state 2 and the task stays listed, so uploadTask
            // can retry it. Any other task is dropped. type is only logged.
            new StringBuilder("onFailure errorCode ").append(type).toString();
            if (task == outer.currentTask) {
                if (outer.uiCallbacks != null) {
                    for (UploadCallback uploadCallback : outer.uiCallbacks) {
                        GenerateListener listener = (GenerateListener) uploadCallback;
                        listener.onUploadFailed(2);
                    }
                }
            } else {
                outer.removeTask(task);
            }
        }

        /**
         * Only the current task's progress reaches the UI. Each listener's fragment activity runs
         * a NotifyItemChangedTask on the UI thread with the progress value.
         */
        public void onProgress(ShortVideoTask task, int progress) {
            new StringBuilder("onProgress progress ").append(progress).toString();
            if (task == outer.currentTask) {
                if (outer.uiCallbacks != null) {
                    for (UploadCallback uploadCallback : outer.uiCallbacks) {
                        GenerateListener listener = (GenerateListener) uploadCallback;
                        listener.fra.getActivity().runOnUiThread(new NotifyItemChangedTask(listener, progress));
                    }
                }
            }
        }
    }

    /**
     * Error code and message carried from the encoder to generation listeners.
     */
    public static class TaskError implements Parcelable {
        public int code;
        public String message;

        public TaskError() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as code then message; the Parcel constructor must read them in the same
            // order.
            dest.writeInt(this.code);
            dest.writeString(this.message);
        }

        public TaskError(Parcel in) {
            this.code = in.readInt();
            this.message = in.readString();
        }

        public static final Creator<TaskError> CREATOR = new Creator<TaskError>() {
            @Override
            public TaskError createFromParcel(Parcel source) {
                return new TaskError(source);
            }

            @Override
            public TaskError[] newArray(int size) {
                return new TaskError[size];
            }
        };
    }

    /**
     * Holds the inputs for one task, and builds the recorder config from LiveUtils'
     * short-recording settings when constructed.
     */
    public static class TaskParams {
        public Context context;
        public KsyRecordClientConfig config;
        public int frameIndexStart;
        public int frameIndexEnd;
        public String sourcePath;
        public String outputPath;
        public int type;
        public int width;
        public int height;
        public int rotation;
        public int cameraId;
        public long startTime;
        public long duration;
        public MediaEditHelper editHelper;

        public TaskParams(Context context, int frameIndexStart, int frameIndexEnd, int type, int cameraId, int width,
                            int height, int rotation, String outputPath, String sourcePath, long startTime, long duration,
                            MediaEditHelper editHelper) {

            this.type = type;
            this.width = width;
            this.height = height;
            this.rotation = rotation;

            //宽大于等于高时视为横屏
            boolean isVideoModeHorizontal = (width >= height);
            // Landscape input keeps its own size. For example, 1280x720 becomes a 1280x720
            // surface, while 720x1280 uses the width and height configured for the current
            // recording level.
            KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
            builder.setMode(2);
            builder.setVideoProfile(BaseMediaHelper.getQuality(LiveUtils.getShortRecLevel()));
            int width_surfaceview = isVideoModeHorizontal?
                    width : BaseMediaHelper.getVidWidthConfig(LiveUtils.getShortRecLevel());
            int height_surfaceview = isVideoModeHorizontal?
                    height : BaseMediaHelper.getVidHeightConfig(LiveUtils.getShortRecLevel());
            builder.setVideoWidth(width_surfaceview);
            builder.setVideoHeigh(height_surfaceview);
            builder.setVideoBitRate(LiveUtils.getShortRecVbr());
            builder.setVideoFrameRate(LiveUtils.getShortRecVfr());
            builder.setVideoKeyframeInterval(LiveUtils.getShortRecVki());
            builder.setAudioBitRate(LiveUtils.getShortRecAbr());
            builder.setMediaCodecEnabled(true);
            builder.setRotateByCodec(false);
            // A failed build is printed and config is left null, which makes createTask return
            // null.
            try {
                this.config = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.frameIndexStart = frameIndexStart;
            this.frameIndexEnd = frameIndexEnd;
            this.cameraId = cameraId;
            this.outputPath = outputPath;
            this.sourcePath = sourcePath;
            this.startTime = startTime;
            this.duration = duration;
            this.context = context;
            this.editHelper = editHelper;
        }

        /**
         * Static accessors that ShortVideoTask's constructor uses to read the config and edit
         * helper.
         */
        public static KsyRecordClientConfig getConfig(TaskParams params) {
            return params.config;
        }

        public static MediaEditHelper getEditHelper(TaskParams params) {
            return params.editHelper;
        }

    }

    /**
     * One encode-and-upload job. STATE_FAILED is 0, below STATE_INIT. tryUpload checks getState()
     * < STATE_READY, so states 0, 1 and 2 block an upload and states 3 and above allow one.
     */
    public static class ShortVideoTask implements VidInfo.UploadCallback, ShortVideoGenerateClient.OnSnapshotListener {
        public static final int STATE_INIT = 1;
        public static final int STATE_GENERATING = 2;
        public static final int STATE_READY = 3;
        public static final int STATE_FAILED = 0;
        public static final int STATE_UPLOAD_FAILED = 5;
        public static final int STATE_UPLOAD_PROGRESS = 6;
        public static final int STATE_UPLOAD_COMPLETE = 7;
        public static final int STATE_PUBLISH_SUCCESS = 8;
        /**
         * Read and written through the synchronized getState and setState.
         */
        public int state;

        public String taskId;
        public boolean uploadWhenReady;

        public TaskParams params;
        public TaskError error;
        public UploadBitmap mUploadBitmap;
        public int progress;

        public boolean uploading;
        public TaskListener mListener;
        public GenFileListener genListener;//短视频生成监听
        public SnapshotCallback callback;
        public String description;
        public String cutTime;
        public List<TagMatcher.Tag> tags;
        public List<TagMatcher.Tag> selectedTags;
        public VidInfo vidInfo;
        public ShortVideoGenerateClient client;
        public FeedBO feed;

        /**
         * handle generate client result
         */
        public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the main thread. what 1 carries a snapshot from onSnapshot. What 2 and 3
                // carry a TaskError and mean failure, and start's error path sends 3. what 4 means
                // the file is generated.
                switch (msg.what) {
                    case 1: {String.format("handleMessage: ");
                        // Kept so buildVidInfo can use the first snapshot path as the cover. The
                        // callback is cast to PublishCoverCallback.
                        mUploadBitmap = (UploadBitmap) msg.obj;
                        new StringBuilder("mUploadBitmap ").append(mUploadBitmap).toString();
                        if (callback != null &&mUploadBitmap != null) {String.format("handleMessage: != null");
                            ((PublishCoverCallback) callback).onSnapshot(mUploadBitmap.paths, mUploadBitmap.bitmaps);
                        }
                        break;
                    }
                    case 2:
                    case 3: {//操作失败
                        // Removal also stops the client. msg.obj must be a TaskError, since its
                        // fields are read.
                        ShortVideoGenerateManager.getInstance().removeTask(ShortVideoTask.this);//失败的删除
                        if (genListener != null) {
                            TaskError error = (TaskError) msg.obj;
                            genListener.onGenerateFailed(ShortVideoTask.this, error.code, error.message);
                        }
                        break;
                    }
                    case 4: {
                        if (genListener != null) {
                            genListener.onGenerated(ShortVideoTask.this);
                            // The success flag is set only when a generation listener exists.
                            generateSucceeded = true;//生成成功
                        }
                        break;
                    }
                }
            }
        };

        /**
         * The handler is passed to the client so client results arrive as handler messages. Edit
         * info is applied only when an edit helper is present.
         */
        public ShortVideoTask(TaskParams params) {
            this.params = params;
            setState(STATE_INIT);
            this.client = new ShortVideoGenerateClient(params.context, params.width, params.height, params.rotation,
                     params.frameIndexStart, params.frameIndexEnd, params.cameraId, handler);
            this.client.getShortVideoRecorder().
                    setOnVideoListener(new RecorderVideoListener(this));
            this.client.setConfig(TaskParams.getConfig(params));
            this.client.setOnSnapshotListener(this);
            // outputPath is converted to a Uri; sourcePath is passed as given.
            this.client.setInPath(BaseUtils.getUriFromFile(params.outputPath), params.sourcePath);//设置输入路径和解码输入path
            if(TaskParams.getEditHelper(params) != null) {
                this.client.getShortVideoRecorder().setEditVideoInfo(TaskParams.getEditHelper(params).getEditVideoInfo());
            }
        }

        public static void startUpload(ShortVideoTask task) {
            task.beginUpload();
        }

        public synchronized void setState(int state) {
            this.state = state;
        }

        /**
         * Parses the recorder's output file. With no video track it logs event 203 and returns the
         * current vidInfo unchanged. Type 1 builds a PublishVidInfo with the post metadata, and
         * types 2, 5 and 6 build a NormalVidInfo. Duration, cover, path and size are then filled
         * in.
         */
        public VidInfo buildVidInfo() {
            MediaInfoParser parser = new MediaInfoParser();
            try {
                parser.initDataSource(BaseUtils.getUriFromFile(client.getShortVideoRecorder().getMediaRecHelper().getOutputPath()));
                boolean hasVideo = parser.hasVideo();
                if (!hasVideo) {
                    AppState.onEvent(203, 0, "error = no video");
                    return vidInfo;
                }
                // Cleared before the type check, so an unknown type returns null.
                vidInfo = null;
                if (params.type == 1) {
                    vidInfo = new PublishVidInfo();
                    ((PublishVidInfo) vidInfo).title = description;
                    ((PublishVidInfo) vidInfo).topicTags = tags;
                    ((PublishVidInfo) vidInfo).location = cutTime;
                    ((PublishVidInfo) vidInfo).followTags = selectedTags;
                    ((PublishVidInfo) vidInfo).published = true;
                } else if (params.type == 2
                        || params.type == 6
                        || params.type == 5) {
                    vidInfo = new NormalVidInfo();
                } else {
                    if (ShareSwitches.enabled) {
                        // The throw is caught below, reported as a new exception naming the output
                        // path, and the method returns null.
                        throw new IllegalArgumentException("type incorrect");
                    }
                    return vidInfo;
                }
                vidInfo.setUploadType(params.type);
                // Milliseconds to whole seconds by integer division; 65400 ms gives 65.
                vidInfo.progress = (int) (parser.getDurations() / (long) 1000);
                if (mUploadBitmap != null && !mUploadBitmap.paths.isEmpty() && !TextUtils.isEmpty(mUploadBitmap.paths.get(0))) {
                    vidInfo.coverPath = mUploadBitmap.paths.get(0);//封面路径
                }
                vidInfo.videoPath = client.getShortVideoRecorder().getMediaRecHelper().getOutputPath();
                int[] videoSize = parser.getVideoSize(parser.getVideoFormat());//详见Format
                // The first element of videoSize is the width and the second the height, stored in
                // these two fields.
                vidInfo.maxRetry = videoSize[0];//宽
                vidInfo.priority = videoSize[1];//高

            } catch (IOException e) {
                ((ChatWindowHost) AppState.config).reportThrowable(e, false);
            }catch (IllegalArgumentException e) {
                IllegalArgumentException ilegale = new IllegalArgumentException(new StringBuilder(" outPath = ").append(client.getShortVideoRecorder().getMediaRecHelper().getOutputPath()).toString());;
                ((ChatWindowHost) AppState.config).reportThrowable(ilegale, false);
            }
            return vidInfo;
        }

        public synchronized int getState() {
            return state;
        }


        public synchronized TaskError getError() {
            return error;
        }


        public synchronized void setError(TaskError error) {
            this.error = error;
        }

        public synchronized boolean isUploading() {
            return uploading;
        }

        public synchronized void setUploading(boolean uploading) {
            this.uploading = uploading;
        }



        /**
         * Description: 开始生成短视频
         */
        public void start() {
            // Does nothing without a client. params.editHelper must be non-null because it is
            // dereferenced here and handed to the encoder.
            if (client != null) {
                new StringBuilder("start--").append(params.editHelper.getMediaPlayerController().mVideoPlayMode).toString();
                client.setUpEncoder(params.startTime, params.duration, new Processor.InfoListener() {
                    @Override
                    public void onProcessorReady() {
                    }

                    @Override
                    public void onProgress(long progress, long max) {
                        new StringBuilder("InfoListener onProgress current ").append(progress).append(" max ").append(max).toString();
                    }

                    @Override
                    public void onProcessorError(int errorCode, String errorMessage) {
                        // An existing TaskError is reused and overwritten, so anyone holding the
                        // earlier object sees the new code and message.
                        if (error == null) {
                            error = new TaskError();
                        }
                        error.code = errorCode;
                        error.message = errorMessage;
                        setState(STATE_FAILED);
                        setError(error);
                        if (handler != null) {
                            Message msg = Message.obtain();
                            msg.what = 3;
                            msg.obj = error;
                            handler.sendMessage(msg);
                        }
                        // Reports event 200 with the encoder's error code and message after the
                        // handler has been notified.
                        AppState.onEvent(200, 0, "errorCode = " + errorCode + " errorMsg " + errorMessage);
                    }

                    @Override
                    public void onProcessorDestroyed() {
                    }

                    @Override
                    public void onProcessorQosStats(Processor.QosStats stats) {
                    }

                }, params.editHelper);
                // Set once setUpEncoder has returned.
                setState(STATE_GENERATING);
            }
        }

        public void stop() {
            if (client != null) {
                // stopVideoClient gets false; the shown code never passes true.
                client.stopVideoClient(false);
            }
        }

        /**
         * 开始上传任务
         */
        public final synchronized void beginUpload() {
            // The flag blocks a second concurrent upload and is cleared by onFeedReady, onFailure,
            // onComplete and onPrepareError. If tryUpload returns early because the task is not
            // ready, the flag stays set and later beginUpload calls do nothing, but tryUpload is
            // public and can be called directly.
            if (isUploading()) {
                return;
            }
            setUploading(true);
            tryUpload();
        }

        @Override
        public void onSnapshot(List<String> paths, List<Bitmap> bitmaps) {
            // Snapshots are handed to the main-thread handler as what 1 rather than handled on the
            // calling thread.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = new UploadBitmap(paths, bitmaps);
            handler.sendMessage(msg);
        }

        public final synchronized void tryUpload() {
            if (getState() < STATE_READY) {
                return;
            }
            // Built once and cached, so a retry reuses the same VidInfo.
            if (vidInfo == null) {
                buildVidInfo();
            }
            if (vidInfo != null) {
                vidInfo.prepareAndUpload(this);
            }
            String s = "beginUpload " + Thread.currentThread().getName();
        }

        /**
         * Marks the task published and keeps the feed. Only for the current task are tags cached,
         * a FeedUpdateTask run in the background and the UI told. The task leaves the list
         * whenever it has a manager listener.
         */
        @Override
        public void onFeedReady(FeedBO obj) {
            setUploading(false);
            setState(STATE_PUBLISH_SUCCESS);
            this.feed = obj;
            if (mListener != null) {
                TaskListenerImpl listenerImpl = (TaskListenerImpl) mListener;
                if (this == listenerImpl.outer.currentTask) {
                    // For an anonymous feed the TagCache is reset, then filled with the feed id,
                    // hashtags and mention tags.
                    if (obj.anonymous) {
                        TagCache.getInstance().reset();
                        TagCache.getInstance().onKeyword(obj.getFeedId());
                        TagCache.getInstance().setSelectedTags(obj.hashTags);
                        TagCache.getInstance().setTags(obj.mentionTags);
                    }
                    BackgroundExecutor.execute(new FeedUpdateTask(listenerImpl, obj));
                    if (listenerImpl.outer.uiCallbacks != null) {
                        for (UploadCallback uploadCallback : listenerImpl.outer.uiCallbacks) {
                            GenerateListener listener = (GenerateListener) uploadCallback;
                            listener.onFeedReady(obj);
                        }
                    }
                }
                listenerImpl.outer.removeTask(this);
            }
            // Local files are deleted only when the upload was requested to start as soon as the
            // video was ready.
            if(uploadWhenReady) {
                if(vidInfo != null) {
                    vidInfo.deleteFiles();
                }
            }
        }

        @Override
        public void onFailure(VidInfo.ErrorCode errorCode) {
            setState(STATE_UPLOAD_FAILED);
            setUploading(false);
            if (mListener != null) {
                TaskListenerImpl listenerImpl = (TaskListenerImpl) mListener;
                listenerImpl.onFailure(this, 2);
            }
        }

        @Override
        public void onProgress3(int progress) {
            this.progress = progress;
            setState(STATE_UPLOAD_PROGRESS);
            if (mListener != null) {
                TaskListenerImpl listenerImpl = (TaskListenerImpl) mListener;
                listenerImpl.onProgress(this, progress);
            }
        }

        @Override
        public void onComplete() {
            setUploading(false);
            setState(STATE_UPLOAD_COMPLETE);
            if (this.mListener != null) {
                TaskListenerImpl listenerImpl = (TaskListenerImpl) this.mListener;
                if (this == listenerImpl.outer.currentTask) {
                    if (listenerImpl.outer.uiCallbacks != null) {
                        for (UploadCallback uploadCallback : listenerImpl.outer.uiCallbacks) {
                            GenerateListener listener = (GenerateListener) uploadCallback;
                            listener.onComplete();
                        }
                    }
                }
                listenerImpl.outer.removeTask(this);
            }
        }

        @Override
        public void onPrepareError(String error) {
            setUploading(false);
            if (mListener != null) {
                TaskListenerImpl listenerImpl = (TaskListenerImpl) mListener;
                listenerImpl.onFailure(this, 1);
            }
        }


    }

    /**
     * Marker interface; the code casts each element to GenerateListener.
     */
    public interface UploadCallback {//上传监听(UI界面)
    }

    /**
     * Marker interface; tasks cast it to TaskListenerImpl.
     */
    public interface TaskListener {
    }

    /**
     * 短视频生成监听
     */
    public interface GenFileListener {
        /**
         * 短视频生成成功
         *
         * @param task 生成Task
         */
        void onGenerated(ShortVideoTask task);

        /**
         * 短视频生成失败
         *
         * @param task         生成Task
         * @param errorCode    失败错误码
         * @param errorMessage 失败原因
         */
        void onGenerateFailed(ShortVideoTask task, int errorCode, String errorMessage);
    }

    /**
     * Cover files saved from a snapshot and their bitmaps, passed from onSnapshot to the handler.
     */
    public static class UploadBitmap implements Parcelable {
        public List<String> paths;//保存的封面文件
        public List<Bitmap> bitmaps;

        public UploadBitmap(List<String> paths, List<Bitmap> bitmaps) {
            this.paths = paths;
            this.bitmaps = bitmaps;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Paths are written before bitmaps; the Parcel constructor reads them back in the same
            // order.
            dest.writeList(this.paths);
            dest.writeList(this.bitmaps);
        }

        public UploadBitmap(Parcel in) {
            this.paths = in.readArrayList(ArrayList.class.getClassLoader());
            this.bitmaps = in.readArrayList(ArrayList.class.getClassLoader());
        }

        public static final Creator<UploadBitmap> CREATOR = new Creator<UploadBitmap>() {
            @Override
            public UploadBitmap createFromParcel(Parcel source) {
                return new UploadBitmap(source);
            }

            @Override
            public UploadBitmap[] newArray(int size) {
                return new UploadBitmap[size];
            }
        };
    }

    /**
     * The handler casts the task's callback to PublishCoverCallback before calling it.
     */
    public interface SnapshotCallback {
        void onSnapshot(List<String> paths, List<Bitmap> bitmaps);
    }

}
