/*
 * Reports a user in a video room by capturing a screenshot of the current video and posting it,
 * along with the report fields, as a multipart request. reportVideo checks the ids and content,
 * marks the report in BoolCache to block repeats, and schedules three uploader instances on
 * BackgroundExecutor. Each instance's run sends a screenshot command to the video listener
 * registered on VideoUtil, or posts a fallback runnable when there is none. onResult then saves
 * the Bitmap as a JPEG in the cache directory on the IO handler, uploads it and deletes the file.
 * Shared VideoUtil fields are read under its read lock.
 */
package app.config;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.api.UserSession.AccountManagerHolder;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.context.AppState;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;
import app.util.ThreadHandlers;

import com.app.common.http.HttpManager;
import com.app.util.VideoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

/*********************************************************************
 *
 * 截图上传
 *
 **********************************************************************/
public class ScreenshotUploader implements VideoUtil.OnCommandListener.ResultCallback, Runnable
{
    // 举报的视频id
    public String videoId;
    // 被举报者uid
    public String reportedUid;
    // 举报者uid
    public String reporterUid;
    // 举报内容
    public String reportContent;

    // 构造函数
    public ScreenshotUploader(String uid, String content)
    {
        // 获取当前视频id
        VideoUtil videoUtil = VideoUtil.getInstance();
        // The video id is captured under the read lock when the instance is built, so an upload
        // sent later still names the video that was playing when the report was made.
        videoUtil.rwLock.readLock().lock();
        String currentVideoId = videoUtil.currentVideoId;
        videoUtil.rwLock.readLock().unlock();
        videoId = currentVideoId;
        // 当前被举报者uid
        reportedUid = uid;
        // 当前举报者uid
        reporterUid = AccountManagerHolder.getUid();
        // 举报内容
        reportContent = content;
    }


    @Override
    public void run()
    {
        VideoUtil videoUtil = VideoUtil.getInstance();
        VideoUtil.Command command = VideoUtil.Command.CMD_SCREENSHOT;
        videoUtil.rwLock.readLock().lock();
        // Copying the reference under the lock gives a consistent snapshot even if another thread
        // replaces listenerRef.
        WeakReference<VideoUtil.OnCommandListener> listenerRef = videoUtil.listenerRef;
        VideoUtil.OnCommandListener listener;
        if (listenerRef != null)
        {
            listener = listenerRef.get();
        }
        else
        {
            listener = null;
        }
        // The lock is released before onCommand, so the listener's work never runs under it. A
        // cleared weak reference falls back to CallbackRunnable.
        videoUtil.rwLock.readLock().unlock();
        // 向视频播放器发送截图命令，获取异步的bitmap，然后上传
        if (listener != null)
        {
            // This uploader is passed along inside a VideoCallbackWrapper together with VideoUtil.
            listener.onCommand(command, new VideoCallbackWrapper(videoUtil, this));
        }
        else
        {
            BackgroundExecutor.post(new CallbackRunnable(videoUtil, this));
        }
    }

    /**
     * A failure or any non-Bitmap result is dropped without a retry; the only repeats are the
     * three instances scheduled by reportVideo.
     */
    @Override
    public void onResult(boolean success, Object content)
    {
        // 回调成功
        if (success && content != null && content instanceof Bitmap)
        {
            final Bitmap bitmap = (Bitmap) content;

            // 收到上传请求就尝试发送
            ThreadHandlers.postIo(new Runnable()
            {

                @Override
                public void run()
                {
                    // 保存文件
                    File file = saveBitmapToFile(bitmap);

                    // 截图已经处理完，回收
                    if (!bitmap.isRecycled())
                    {
                        // The bitmap is recycled after it has been written to the file and before
                        // the upload, so its memory is released early.
                        bitmap.recycle();
                    }

                    // 文件保存成功则上传，同时删除该文件
                    if (file != null)
                    {
                        // The file can be deleted right after send because FeedbackUploadRequest
                        // reads the file's bytes into memory in its constructor.
                        uploadFile(file, true);
                    }
                }
            });
        }
    }

    /**
     * 保存文件
     */
    public final File saveBitmapToFile(Bitmap bitmap)
    {
        // 图片保存是否成功
        boolean isSure = false;
        File screenShotDirFile = AppState.application.getCacheDir();
        // 图片文件
        String fileName = String.format(Locale.US, "CMSVideoShot_%s_%d.jpg", videoId, System.currentTimeMillis());

        // 图片文件
        File myCaptureFile = new File(screenShotDirFile, fileName);

        try
        {
            FileOutputStream fileOutputStream = new FileOutputStream(myCaptureFile);
            // The JPEG is written at quality 70.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();
            isSure = true;
        }
        catch (Exception e)
        {
            // 有异常不处理了
        }

        // Any exception during writing yields null, and onResult then skips the upload.
        return isSure ? myCaptureFile : null;
    }

    /**
     * 上传文件，选择性删除
     */
    public final void uploadFile(File file, boolean needDelete)
    {
        CommonStrings.newBuilder("upload: ").append(file.getAbsolutePath()).toString();
    
        // 发送请求
        FeedbackUploadRequest request =
                new FeedbackUploadRequest(file, videoId, reporterUid, reportedUid, 1, reportContent, null);
        // 发送请求
        HttpManager.getInstance().send(request);

        // 本地文件删除
        if (needDelete)
        {
            file.delete();
        }
    }

    public static class FeedbackUploadRequest extends MultipartRequest
    {
        public FeedbackUploadRequest(File file, String vid, String fromUid, String uid, int type, String content,
                ResultCallback callback)
        {
            super(true);

            // 文件名
            String fileName = file.getName();
            
            byte[] fileContent = null;
            // An empty or unreadable file produces no file part, but the form fields below are
            // still sent.
            if (file.length() > 0)
            {
                try
                {
                    // The file length is cast to int for the buffer size.
                    fileContent = new byte[(int) file.length()];
                    // 读取文件
                    FileInputStream inputStream = new FileInputStream(file);
                    // 读取
                    inputStream.read(fileContent);
                    // 关闭流
                    inputStream.close();
                }
                catch (Exception ignored)
                {
                    fileContent = null;
                }

            }

            if (fileContent != null)
            {
                FilePart filePart = new FilePart();
                filePart.fieldName = "uploaded_file";
                filePart.fileName = fileName;
                filePart.contentType = "application/octet-stream";
                filePart.data = fileContent;
                // File parts are keyed by field name, so a second part with the same name would
                // replace this one.
                fileParts.put(filePart.fieldName, filePart);
            }

            formFields.put("from_uid", fromUid);
            formFields.put("uid", uid);
            formFields.put("vid", vid);
            formFields.put("type", String.valueOf(type));
            formFields.put("content", content);

            // When no callback is given, a NoopCallback is installed, so callback3 is never null.
            callback3 = callback != null ? callback : new NoopCallback(this);
        }
        
        @Override
        public String getUrl()
        {
            return CommonStrings.appendToString(new StringBuilder(), "/feedback/send_v2");
        }
        
        @Override
        public int parseResponse(String content)
        {
            // The raw body is stored, and 1 is returned whatever the response content is.
            responseBody = content;
            return 1;
        }
    }

    /**
     * 生成举报记录的键名
     */
    public static String formatReportName(String uid, String fromUid, String videoId)
    {
        // Example: uid "u2", fromUid "u1", videoId "v9" gives "u2_reported_by_u1_in_room_v9", so
        // each reporter can report a given user only once per video.
        return String.format(Locale.US, "%s_reported_by_%s_in_room_%s", uid, fromUid, videoId);
    }

    /**
     * 举报视频截图
     * 
     * @param uid
     *            被举报用户的id
     * @param content
     *            举报内容
     */
    public static void reportVideo(String uid, String content)
    {
        // 当前用户uid
        String fromUid = AccountManagerHolder.getUid();
        // 获取视频id
        VideoUtil videoUtil = VideoUtil.getInstance();
        videoUtil.rwLock.readLock().lock();
        String vid = videoUtil.currentVideoId;
        videoUtil.rwLock.readLock().unlock();
        
        // uid不能为空
        // 视频id不能为空
        // 被举报者的id不能为空
        // 举报内容不能为空。
        // 不能重复上传
        if (TextUtils.isEmpty(fromUid) || TextUtils.isEmpty(vid) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(content)
                || BoolCache.getInstance().getBoolean(formatReportName(uid, fromUid, vid), false))
        {
            return;
        }

        // 记录已举报，避免重复上传
        BoolCache.getInstance().putBoolean(formatReportName(uid, fromUid, vid), true);

        // 每1秒一次，总共 3 次
        int u = 3;

        // 执行间隔，毫秒
        long execTime = 1000;

        // 用于保存触发时间
        long delay = 200;

        // 循环
        for (int i = 0; i < u; i++)
        {
            // Each iteration posts a separate instance after 200, 1200 and 2200 ms; every instance
            // reads the video id now, at construction, not when it runs.
            BackgroundExecutor.postDelayed(new ScreenshotUploader(uid, content), delay);
            // 增加相应的时间。
            delay += execTime;
        }
    }
}
