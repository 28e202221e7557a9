/*
 * Produces a watermarked copy of a video. An http URL is first downloaded to a local .mp4 through
 * DownloadRequest and DownloadUtil; any other URL is treated as a local path and goes straight to
 * addWatermark. addWatermark reads the video's size and rotation, then scales a logo bitmap and an
 * optional "@ text" caption to the video. It places both near the bottom-right of the centred
 * square whose side is the shorter video dimension, and hands them with an encoder config to a
 * ShortVideoGenerateClient. A failure at any step calls listener.onError and stops. info,
 * downloadTask and generateClient hold the current job, and cancel tears down whichever stage is
 * active.
 */
package app.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import app.media.proxy.ProxyManager;
import app.download.DownloadInfo;
import app.download.DownloadUtil;
import app.log2.CommonStrings;
import app.net.callback.BaseUtils;
import app.share.LiveUtils;
import app.util.HashUtils;

import com.app.livesdk.R;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.ShortVideoGenerateClient;
import com.ralviria.recordlib.service.core.ShortVideoRecorder;
import com.ralviria.recordlib.service.model.base.WrapBitmap;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import app.net.callback.ScreenUtils2;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class ShareVideoTask implements DownloadRequest.DownloadCallback {
    public static String getTag() {
        return "j";
    }

    public Context context;
    public Handler handler;
    public Callback2 listener;
    /**
     * Screen width in pixels, read once in the constructor. It bounds the logo size, converts dp
     * margins to video pixels, and serves as both the output frame width and height.
     */
    public int screenWidth;

    /**
     * Of these, only onError is called directly in this class.
     */
    public interface Callback2 {
        void onProgress(int progress);

        void onSuccess(Object result);

        void onError();
    }

    /**
     * One share job: url is an http link or a local path, and text is the optional caption. state
     * starts at 0 and is set to 3 by cancel.
     */
    public static class VideoInfo2 {
        public String url;
        public String text;
        public int index;
        public int mode;
        public int state = 0;
    }

    public DownloadRequest downloadTask;
    /**
     * Set by addWatermark once encoding is set up; cancel stops it and clears the field.
     */
    public ShortVideoGenerateClient generateClient;

    public ShareVideoTask(Context context, Handler mHandler, Callback2 mListener) {
        this.context = context;
        this.handler = mHandler;
        this.listener = mListener;
        this.screenWidth = ScreenUtils2.getScreenWidth(context);
    }

    /**
     * info is stored before any check, so even a rejected job replaces the previous one. With no
     * listener the call returns without reporting anything.
     */
    public void start(VideoInfo2 info) {
        this.info = info;

        if (listener == null) {
            return;
        }

        if (info == null) {
            listener.onError();
            return;
        }

        if (context == null) {
            listener.onError();
            return;
        }

        if (TextUtils.isEmpty(info.url)) {
            listener.onError();
            return;
        }

        // Any URL starting with "http", https included, is downloaded first; anything else is
        // taken as a file path.
        if (info.url.startsWith("http")) {
            downloadTask = new DownloadRequest(context, handler, this);
            DownloadRequest request = downloadTask;
            String outPath = "";
            request.stats = info;
            if (info != null && !TextUtils.isEmpty(info.url)) {
                String desUrl = "";
                try {
                    // Tries to route the download through the media proxy. If that throws or
                    // yields an empty string, the original URL is downloaded instead.
                    desUrl = ProxyManager.getInstance(request.context).buildProxyUrl(info.url);
                    LogHelper.d("b.a.c1.f", " desUrl: " + desUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.d("b.a.c1.f", " desUrl is error   desUrl:" + desUrl);
                }
                if (TextUtils.isEmpty(desUrl)) {
                    desUrl = info.url;
                }
                // The download's share of the progress bar is one of the four step weights, at
                // random. The file name is a hash of the download URL, so the same URL maps to the
                // same name within the directory.
                request.progressScale = request.stepWeights[new Random().nextInt(4)];
                // outPath stays empty when desUrl or the directory prefix from isShareDownload()
                // is empty; that case ends in the error branch below.
                if (!TextUtils.isEmpty(desUrl) && !TextUtils.isEmpty(request.isShareDownload())) {
                    outPath = request.isShareDownload() + HashUtils.md5Hex(desUrl) + ".mp4";
                }
                File outFile = new File(outPath);
                // A leftover file with the same hashed name is deleted so the download starts from
                // an empty file. Missing parent directories are created before createNewFile.
                if (outFile.exists()) {
                    outFile.delete();
                }
                if (outFile.getParentFile() != null && !outFile.getParentFile().exists()) {
                    outFile.getParentFile().mkdirs();
                }
                try {
                    outFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the file still does not exist, outPath is cleared and the job fails through
                // the callback the request was built with.
                if (!outFile.exists()) {
                    outPath = null;
                } else {
                    LogHelper.d("b.a.c1.f", CommonStrings.newBuilder("outFile.exists :").append(outFile.exists()).toString());
                }
                if (TextUtils.isEmpty(outPath)) {
                    LogHelper.d("b.a.c1.f", " outPath \u4e3a\u7a7a");
                    DownloadRequest.DownloadCallback callback = request.callback;
                    if (callback != null) {
                        callback.onDownloadError();
                    }
                } else {
                    // tag holds the URL only when a task is queued; cancel uses it to stop that
                    // task.
                    request.tag = desUrl;
                    DownloadInfo.Builder builder = new DownloadInfo.Builder(desUrl);
                    builder.path = outPath;
                    builder.type = "shareDownload";
                    builder.priority = 3;
                    DownloadInfo downloadInfo = new DownloadInfo(builder);
                    // Progress and completion are reported to DownloadProgressListener, which is
                    // given the request and the output path.
                    DownloadUtil.getInstance().postDownload(downloadInfo, new DownloadProgressListener(request, outPath));
                    request.startTime = System.currentTimeMillis();
                }
            } else {
                LogHelper.d("b.a.c1.f", " downLoadUrl is empty");
                DownloadRequest.DownloadCallback callback = request.callback;
                if (callback != null) {
                    callback.onDownloadError();
                }
            }
        } else {
            // A non-http URL is a local file path and skips the download stage.
            addWatermark(BaseUtils.getUriFromFile(info.url));
        }
    }


    /**
     * Cancels a queued download by its URL tag, marks the job state 3, and stops a running
     * generate client. Both fields are cleared, so a second call does nothing.
     */
    public void cancel() {
        DownloadRequest request = downloadTask;
        if (request != null) {
            if (!TextUtils.isEmpty(request.tag)) {
                DownloadUtil.getInstance().sendCancel(request.tag);
            }
            // stats is set in start right after the request is created, so it is non-null
            // here.
            request.stats.state = 3;
            downloadTask = null;
        }

        if (generateClient != null) {
            generateClient.stopVideoClient(false);
            generateClient = null;
        }
    }


    /**
     * Runs the same watermark step that start uses for a non-http URL, on the given local path.
     */
    public void processPath(String inputPath) {
        addWatermark(BaseUtils.getUriFromFile(inputPath));
    }


    /**
     * The job passed to start. addWatermark reads info.text for the caption, so start must have
     * set this before addWatermark runs.
     */
    public VideoInfo2 info;

    /**
     * 设置水印
     */
    public final void addWatermark(Uri inputUri) {
        //生成水印并建视频
        MediaInfoParser parser = new MediaInfoParser();
        // A source that cannot be opened, or one with no video track, ends the job with onError.
        try {
            parser.initDataSource(inputUri);
        } catch (Exception e) {
            if(listener != null){
                listener.onError();
            }
            e.printStackTrace();
            return ;
        }

        if (!parser.hasVideo()) {
            if (listener != null) {
                listener.onError();
            }

            return ;
        }

        // Width and height come from the video format. Rotation is read separately and passed to
        // the generate client; the two sizes are not swapped here.
        int[] vSize = parser.getVideoSize(parser.getVideoFormat());
        videoWidth = 	vSize[0];
        videoHeight	 = vSize[1];
        int videoRotation = parser.getVideoRotation();
        MediaEditHelper helper = new MediaEditHelper(context);
        // The preview rect covers the whole source frame, in the same pixel space as the overlay
        // rects set below.
        helper.setPreVideoRect(new Rect(0,0,videoWidth, videoHeight));

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_watermark_ins_share);
        WrapBitmap logoBmp = null;
        int orgiW = bitmap.getWidth();
        int orgiH = bitmap.getHeight();

        // 屏幕宽度限制在 480 ~ 720 之间
        int tw = screenWidth;
        if (tw >= 720) {
            tw = 720;
        } else if (tw < 480) {
            tw = 480;
        }

        // logoWidth is 238/1080 of the clamped width, and w rescales it to the shorter video side,
        // so w comes to about 238/1080 of that side for any tw. Example: a 1080 screen gives tw
        // 720 and logoWidth 238*720/1080 = 158. A 1280x720 video then gives w = 720*158/720 = 158.
        int logoWidth = 238*tw / 1080;
        int w;
        if(videoWidth <= videoHeight){
            w =  videoWidth*logoWidth / tw;
        }else {
            w =  videoHeight*logoWidth / tw;
        }

        // scaleRatio maps the logo's decoded width to w and is reused for the caption, so both are
        // scaled by the same factor.
        scaleRatio = w * 1.0f / orgiW;

        StringBuilder sbScale = CommonStrings.newBuilder(" zoomBitmap  scaleRatio: ");
        sbScale.append(scaleRatio).append("  mVideoHeight:").append(videoHeight).append("  mVideoWidth: ").append(videoWidth)
                .append("  mDefaultWidth:");
        CommonStrings.appendPairs(sbScale, screenWidth, "   density:", tw, "   destWidth:");
        sbScale.append(w).append("  logoWidth:").append(logoWidth).toString();


        // The scaled copy replaces the decoded bitmap, which is recycled. At exactly 1.0 the
        // decoded bitmap is used as is.
        if(scaleRatio != 1.0) {

            Matrix matrix = new Matrix();
            matrix.setScale(scaleRatio, scaleRatio);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, orgiW, orgiH, matrix, false);
            bitmap.recycle();
            String dsc = " newBitmap.size: " + newBitmap.getByteCount() + "   scaleRatio :" + scaleRatio;
            bitmap = newBitmap;
        }

        logoBmp = new WrapBitmap(bitmap);
        int bitmapWidth = logoBmp.getBitmap().getWidth();
        int bitmapHeight = logoBmp.getBitmap().getHeight();

        //2.标题 text
        WrapBitmap textBitmap =null;
        // The caption is built only for non-empty text. Without it, textBitmap stays null and the
        // logo sits lower, in the caption's place.
        if (!TextUtils.isEmpty(info.text)) {
            String title = CommonStrings.concat("@ ", info.text);
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(ScreenUtils2.dpToPx(context, 12.0F));
            textPaint.setColor(context.getResources().getColor(R.color.white));

            // Width is the measured text width cut to int plus one pixel; height is a fixed 15dp.
            int mTextWidth = (int) textPaint.measureText(title) + 1;
            int mTextHeight = ScreenUtils2.dpToPx(context, 15.0F);
            //截断string
            if(mTextWidth*scaleRatio > videoWidth){
                for (int i = title.length()-1; i >=0; i--) {
                    title = title.substring(0, i);
                    mTextWidth = (int) textPaint.measureText(title) + 1;
                    if (mTextWidth * scaleRatio <= videoWidth) {
                        break;
                    }
                }
            }

            Bitmap textViewBitmap = Bitmap.createBitmap(mTextWidth, mTextHeight, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(textViewBitmap);
            canvas.drawBitmap(textViewBitmap, 0, 0, null);
            // The layout is exactly as wide as the bitmap and centres the caption within it.
            StaticLayout staticLayout = new StaticLayout(title, textPaint, textViewBitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 0, 0, false);
            staticLayout.draw(canvas);

            String textDsc = " textBitMap  scaleRatio: "+scaleRatio+"  mVideoHeight:"+videoHeight+"  mVideoWidth :"+videoWidth;

            Bitmap newBitmap = textViewBitmap;
            // Scaled by the same scaleRatio as the logo; the unscaled bitmap is recycled.
            if(scaleRatio != 1.0){
                Matrix matrix = new Matrix();
                matrix.setScale(scaleRatio, scaleRatio);
                newBitmap = Bitmap.createBitmap(textViewBitmap, 0, 0, mTextWidth, mTextHeight, matrix, false);
                textViewBitmap.recycle();
                String dsc = " newBitmap.size: " + newBitmap.getByteCount() + "   scaleRatio :"+scaleRatio;
            }

            textBitmap = new WrapBitmap(newBitmap);
            int textBitmapWidth = textBitmap.getBitmap().getWidth();
            int textBitmapHeight = textBitmap.getBitmap().getHeight();
             int top2 = 0;
             int bottom2 =  0;
             int left2 = 0;
             int right2 = 0;
            // Both branches anchor the caption at the bottom-right of the centred square whose
            // side is the shorter dimension. In landscape its right edge is w/2 + h/2; in portrait
            // its bottom is h/2 + w/2. The 15dp right and 10dp bottom margins are converted by
            // videoWidth/screenWidth. Example: 1280x720, screen 1080 and 15dp = 45 px give a
            // margin of 45*1280/1080 = 53, so right2 = 640 + 360 - 53 = 947.
            if(videoWidth > videoHeight){                      //文字的位置
                right2 = videoWidth/2 + videoHeight/2 - ScreenUtils2.dpToPx(context, 15.0F) * this.videoWidth / ScreenUtils2.getScreenWidth(context);
                left2 = right2 - textBitmapWidth;
                bottom2 = videoHeight - ScreenUtils2.dpToPx(context, 10.0F) * this.videoWidth / ScreenUtils2.getScreenWidth(context);
                top2 = bottom2 - textBitmapHeight;
            }else {

                 right2 =  videoWidth - ScreenUtils2.dpToPx(context, 15.0F) * this.videoWidth / ScreenUtils2.getScreenWidth(context);
                 left2 = right2 - textBitmapWidth;
                bottom2 = videoHeight/2 + videoWidth/2 -  ScreenUtils2.dpToPx(context, 10.0F) * this.videoWidth / ScreenUtils2.getScreenWidth(context);
                top2 = bottom2 - textBitmapHeight;
            }

            textBitmap.setLoc(new Rect(left2, top2, right2, bottom2));
            // The caption is added to the helper's overlay list before the logo.
            helper.getChartletBitmap().add(textBitmap);
        }

        //3.图标 bitmap 的位置
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom  = 0 ;
        float bottomPos;
        // The logo shares the caption's right edge but uses a 15dp bottom margin and is lifted by
        // the caption's height. That leaves about 5dp (scaled) between the logo's bottom and the
        // caption's top.
        if(videoWidth > videoHeight){

            right  = videoWidth/2 + videoHeight/2 - ScreenUtils2.dpToPx(context, 15.0F) * this.videoWidth / ScreenUtils2.getScreenWidth(context);
            left  = right - bitmapWidth;
            bottomPos = videoHeight - ScreenUtils2.dpToPx(context, 15.0F) * this.videoWidth / ScreenUtils2.getScreenWidth(context);
            if(textBitmap != null){
                bottomPos = bottomPos - textBitmap.getBitmap().getHeight();
            }
        }else {

            right  = videoWidth - ScreenUtils2.dpToPx(context, 15.0F) * this.videoWidth / ScreenUtils2.getScreenWidth(context);
            left  = right - bitmapWidth;
            bottomPos = videoHeight/2 + videoWidth/2 - ScreenUtils2.dpToPx(context, 15.0F) * this.videoWidth / ScreenUtils2.getScreenWidth(context);
            if(textBitmap != null){
                bottomPos = bottomPos - textBitmap.getBitmap().getHeight();
            }
        }
        // bottomPos is cut to int before top is derived from it, so the rect height equals the
        // logo bitmap's height exactly.
        bottom = (int) bottomPos;
        top = bottom - bitmapHeight;
        logoBmp.setLoc(new Rect(left, top, right, bottom));
        helper.getChartletBitmap().add(logoBmp);

        StringBuilder sbBmp = new StringBuilder();
        sbBmp.append("left2:").append(left).append(" right2:");
        CommonStrings.appendPairs(sbBmp, right, " top2:", top, " bottom2:");
        sbBmp.append(bottom).append(" videoWidth:").append(videoWidth).append(" videoHeight:");
        CommonStrings.appendPairs(sbBmp, videoHeight, " bitmapWidth :", bitmapWidth, "  bitmapHeight:");
        CommonStrings.appendLast(sbBmp, bitmapHeight, "b.a.c1.j");
        int width = videoWidth;
        int height = videoHeight;

        if (inputUri == null) {
            listener.onError();
            return;
        }

        // The output frame is square, screenWidth on each side. Quality, bitrates, frame rate and
        // keyframe interval come from LiveUtils' short-recording settings. MediaCodec is enabled
        // and rotation by the codec is turned off.
        KsyRecordClientConfig.Builder configBuilder = new KsyRecordClientConfig.Builder();
        configBuilder.setMode(2);
        configBuilder.setVideoProfile(BaseMediaHelper.getQuality(LiveUtils.getShortRecLevel()));
        configBuilder.setVideoWidth(screenWidth);
        configBuilder.setVideoHeigh(screenWidth);
        configBuilder.setVideoBitRate(LiveUtils.getShortRecVbr());
        //视频帧率
        configBuilder.setVideoFrameRate(LiveUtils.getShortRecVfr());
        configBuilder.setVideoKeyframeInterval(LiveUtils.getShortRecVki());
        configBuilder.setAudioBitRate(LiveUtils.getShortRecAbr());
        configBuilder.setMediaCodecEnabled(true);
        configBuilder.setRotateByCodec(false);
        KsyRecordClientConfig tmpConfig = null;
        // A build failure ends the job with onError.
        try {
            tmpConfig = configBuilder.build();
        } catch (Exception e) {
            if(listener != null){
                listener.onError();
            }

            e.printStackTrace();
            return ;
        }
        if (tmpConfig == null) {
            if(listener != null){
                listener.onError();
                return ;
            }
        }
        // The client gets the source's own size and rotation. It is kept in generateClient so
        // cancel can stop it.
        generateClient = new ShortVideoGenerateClient(context, width, height, videoRotation,
                68, 2,5 , handler);

        ShortVideoRecorder recorder = generateClient.getShortVideoRecorder();
        // Both the recorder's listener and the encoder's listener are bound to this task.
        recorder.setOnVideoListener(new RecordVideoListener(this));
        generateClient.setConfig(tmpConfig);

        generateClient.setInPath(inputUri, "");
        // The range passed runs from 0 to Integer.MAX_VALUE, and the helper carries the caption
        // and logo overlays collected above.
        generateClient.setUpEncoder(0L,2147483647L,new ProcessorListener(this),helper);

    }

    /**
     * Reports the failure first, then runs cancel to clear downloadTask, mark the job state 3 and
     * stop any client.
     */
    @Override
    public void onDownloadError() {
        LogHelper.d("j", " downloadError ");
        if(listener != null){
            listener.onError();
        }
        cancel();
    }

    /**
     * Source video size, set by addWatermark before the overlay layout reads it.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Logo scale from the last addWatermark run, also applied to the caption.
     */
    public float scaleRatio;
    public float defaultScale =1.0f;


}
