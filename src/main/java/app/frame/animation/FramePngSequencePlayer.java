/*
 * Plays a PNG frame sequence in which each frame's color image is masked by a matching alpha image
 * and drawn by a FrameAnimationView. The constructor works out a horizontal text offset, sets up
 * the blend paints and builds a Handler on the shared player thread. scheduleFrames gives each
 * frame an absolute draw time and hands it to a two-thread decode pool. Each FrameDecodeTask
 * blends its pair of images, computes the per-frame layer matrices from the view's TextLayout, and
 * posts itself back as MSG_DRAW at its deadline, or as MSG_SCHEDULE when it fails or runs late.
 * The handler draws the frame, tunes frameDelay and frameStep, and schedules more frames;
 * MSG_ON_END stops playback once.
 */
package app.frame.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.image.AppUtils;
import app.net.callback.ScreenUtils2;
import app.task.NamedThreadFactory;
import app.util.NamedHandlerThread;

import com.app.appmultilibrary.graphics.APPGraphics;
import com.im.imcore.IMCore;
import com.torrovex.video.chat.frame.FrameAnimationView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PNG序列播放器， 通过子线程解码执行队列完成下一帧的解码， 通过Handler队列获取播放时机（绘制时机）并执行， 将Drawer交付给View完成绘制
 *
 */
public class FramePngSequencePlayer {

    /**
     * 播放调度线程
     */
    public static final HandlerThread playerThread = new NamedHandlerThread("BQLive_PNG_Sequence_Player");
    /**
     * 解码线程池
     */
    public static final ExecutorService decodeExecutor = Executors.newFixedThreadPool(2, new NamedThreadFactory("FramePngSequencePlayer"));
    /**
     * 对应的PNG文件路径列表
     */
    public String[] pngPaths;
    /**
     * Read in step with pngPaths: the same file index picks the color image and its mask.
     */
    public String[] alphaPaths;
    /**
     * Maps a logical frame number to a file index; when null, frame n uses file n.
     */
    public int[] indexMap;
    /**
     * Taken from pngPaths, so alphaPaths and any indexMap values must index within this length.
     */
    public int frameCount;
    /**
     * 在队列中的解码任务数
     */
    public int queueDepth = 2;
    /**
     * 正在等待的帧数目
     */
    public int pendingCount = 0;
    /**
     * 下一个待解码的帧序号
     */
    public int frameIndex = 0;
    /**
     * Held weakly so the player does not keep the view alive; once it is cleared, the handler
     * drops every message.
     */
    public WeakReference<FrameAnimationView> viewRef;
    /**
     * Runs on playerThread, so draw, rate changes and the scheduleFrames calls it makes are
     * serialized there.
     */
    public Handler handler;
    /**
     * Absolute wall-clock millisecond target of the most recently scheduled frame; 0 means not
     * started yet, and the first scheduleFrames call seeds it with the current time.
     */
    public long nextFrameTime = 0;
    /**
     * Current milliseconds per frame: multiplied by 1.25 on each failed or late frame, and by 0.97
     * on each drawn frame until it returns to the base delay.
     */
    public int frameDelay;
    /**
     * 帧采样步长
     */
    public int frameStep = 1;
    /**
     * MSG_DRAW and MSG_SCHEDULE are ignored while this is false; MSG_ON_END uses compareAndSet, so
     * each true-to-false change notifies the view once.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Horizontal shift handed to every task; it is applied to the second layer and to the content
     * text matrix.
     */
    public float offsetX = 0f;

    /**
     * SRC_IN keeps color pixels only where the destination already has alpha, so the color frame
     * is clipped to the mask drawn before it.
     */
    public Paint drawPaint = new Paint();
    public Paint filterPaint = new Paint();
    /**
     * 0 loops forever; otherwise it is the number of passes. With 3, the index wraps after the
     * first and second passes, and the third pass ends playback.
     */
    public int loopMode = 1;
    public int loopCount = 0;

    /**
     * Bitmap对象池
     */
    public BitmapPool bitmapPool = new BitmapPool();

    /**
     * Indexes pngPaths[0] and alphaPaths[0], so both arrays must be non-empty; the shared
     * playerThread is started by the first player that finds it not alive.
     */
    public FramePngSequencePlayer(String[] pngPaths, String[] alphaPaths, int[] indexMap, FrameAnimationView view,
                                  int baseFrameDelay, boolean crop, int gravity, int offsetType, int loopMode, long duration) {
        this.pngPaths = pngPaths;
        this.alphaPaths = alphaPaths;
        this.indexMap = indexMap;
        this.frameCount = pngPaths.length;
        this.viewRef = new WeakReference<FrameAnimationView>(view);
        this.frameDelay = baseFrameDelay;
        this.loopMode = loopMode;
        if (!playerThread.isAlive()) {
            playerThread.start();
        }

        offsetX = 0f;
        if (offsetType == 0) {
            // 处理只能用rightBubble来占位的文字的情况
            if (view != null && view.getAnimationContext() != null) {
                TextLayout ctx = view.getAnimationContext();

                float leftWidth = 0f;
                // leftWidth comes from the first entry of rightLayers, and measureContent for
                // frame 0 gives the text width and padding.
                LayerConfig leftBubble = ctx.rightLayers == null ? null : ctx.rightLayers[0];
                if (leftBubble != null) {
                    leftWidth = leftBubble.width;
                }
                RectF out = new RectF();
                LayerConfig lefttextBounds = ctx.measureContent(0, out);
                float leftTextWidth = 0f;
                float leftTextPadding = 0f;
                if (lefttextBounds != null) {
                    leftTextWidth = out.width();
                    leftTextPadding = lefttextBounds.x;
                }

                String path = pngPaths[0];
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                // With inJustDecodeBounds, only the image size is read into op; no pixels are
                // allocated.
                BitmapFactory.decodeFile(path, op);
                int width = op.outWidth;
                int height = op.outHeight;
                float scale = 1f;
                // The scale maps image pixels to the screen width when crop is set or gravity is 0
                // to 3; otherwise it stays 1.
                if (crop) {
                    int screenWidth = ScreenUtils2.getScreenWidth();
                    scale = screenWidth / (float) width;
                } else {
                    if (gravity == 1 || gravity == 0 || gravity == 2 || gravity == 3) {
                        int screenWidth = ScreenUtils2.getScreenWidth();
                        scale = screenWidth / (float) width;
                    }
                }
                // Since -leftWidth - (padding - leftWidth) equals -padding, this is (screen/scale
                // - textWidth - padding)/2. Example: screen 1080 and image width 540 give scale 2,
                // so 540 - 200 text - 150 padding = 190, and offsetX is 95.
                offsetX = (ScreenUtils2.getScreenWidth() / scale - leftWidth - leftTextWidth - (leftTextPadding - leftWidth)) / 2;
            }
        } else if (offsetType == 1) {
            offsetX = 0f;
        }

        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Probes the first mask, asking for ALPHA_8. If the decoder returns another config, or
        // nothing, filterPaint gets a matrix whose last row copies red into alpha and zeroes the
        // color channels, so a grayscale mask takes its alpha from its red channel.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inPreferredConfig = Bitmap.Config.ALPHA_8;
        Bitmap bitmap = BitmapFactory.decodeFile(alphaPaths[0], op);
        Bitmap.Config config = bitmap == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        if (config != Bitmap.Config.ALPHA_8) {
            ColorMatrix alphaMatrix = new ColorMatrix(new float[]{
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    1, 0, 0, 0, 0
            });
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(alphaMatrix);
            filterPaint.setColorFilter(colorFilter);
        }

        handler = new Handler(playerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                FrameAnimationView current = viewRef.get();
                if (current == null) {
                    return;
                }

                // msg.obj is the FrameDecodeTask that sent the message, or null for MSG_ON_END; it
                // is cleared so the message no longer refers to the task.
                FrameDecodeTask t = (FrameDecodeTask) msg.obj;
                msg.obj = null;

                switch (msg.what) {
                    case MSG_DRAW:// 绘制时机

                        if (!running.get()) {// 播放已停止后的调用
                            return;
                        }

                        // frameDelay is an int, so each 0.97 step truncates. With base 40, 50
                        // becomes 48 and then 46, and so on. When it falls below base it is reset
                        // to base and frameStep drops by one, to no less than 1.
                        if (frameDelay > baseFrameDelay) {
                            frameDelay *= 0.97;
                            if (frameDelay < baseFrameDelay) {
                                if (frameStep > 1) {
                                    frameStep--;
                                }
                                frameDelay = baseFrameDelay;// 在正常帧速下.
                            }
                        }

                        // Every geometry argument comes from the task; any of them is null when
                        // that layer was missing, fully transparent or skipped because the frame
                        // was late.
                        current.drawFrame(t.resultBitmap, t.primaryMatrix, t.scaleMatrix, t.bounds, t.localRect,
                                t.secondMatrix, t.secondScaleMatrix, t.secondBounds, t.secondRect,
                                t.alpha, t.alphaSecond, t.matrix, t.alphaThird, t.matrixSecond, t.alphaFourth, t.heightFirst, t.heightSecond, t.matrices, t.index);

                        // Each drawn frame releases one pending slot, so scheduleFrames dispatches
                        // a replacement decode.
                        scheduleFrames(FramePngSequencePlayer.this, current);
                        break;
                    case MSG_SCHEDULE:// 解码失败或太慢，调整帧率

                        if (!running.get()) {
                            return;
                        }

                        // Example, with base 40 and step 1: 40 becomes 50, then 62, then 77, which
                        // is over 1.7*40 = 68. frameStep then doubles to 2 and the delay goes back
                        // to 40, so later frames skip every other image instead of slowing down
                        // further.
                        frameDelay *= 1.25;
                        if (frameDelay > frameStep * 1.7 * baseFrameDelay) {
                            frameStep *= 2;
                            frameDelay = baseFrameDelay;
                            // 恢复原来的播放速度
                        }

                        scheduleFrames(FramePngSequencePlayer.this, current);
                        break;
                    case MSG_ON_END: // 延时一帧调用播放的结束

                        // onPlayEnd runs on the view's thread and only if the view is still
                        // attached. Clearing the queue afterwards drops draws and repeat end
                        // messages that are still pending.
                        if (running.compareAndSet(true, false) && current.isAttachedToWindow()) {
                            current.post(new Runnable() {
                                @Override
                                public void run() {
                                    current.onPlayEnd(duration);
                                }
                            });
                        }

                        handler.removeMessages(MSG_DRAW);
                        handler.removeMessages(MSG_SCHEDULE);
                        handler.removeMessages(MSG_ON_END);
                        break;
                }
            }
        };
    }

    /**
     * 调度下一批绘制时机和对应的解码任务,<br>
     * 每一帧都将排定绘制时间后，再分派新的解码任务.
     *
     * @param player 播放器
     * @param view   绘制的View
     */
    public static void scheduleFrames(FramePngSequencePlayer player, FrameAnimationView view) {
        // Counts down the frame just consumed, then fills back up to queueDepth. On the first
        // call, pendingCount goes from 0 to -1, so i runs 0..2 and three tasks go out, leaving
        // pendingCount at 2. Each later call dispatches one task.
        player.pendingCount--;
        for (int i = player.pendingCount + 1; i <= player.queueDepth; ++i) {// 循环分配解码任务

            if (player.nextFrameTime == 0) {// 第一帧的时间
                player.nextFrameTime = System.currentTimeMillis();
            }
            // Moves forward one slot per frame before the end check, so on the final pass the
            // MSG_ON_END time falls one slot after the last frame. With delay 40 and step 2,
            // frames are 80 ms apart.
            player.nextFrameTime += (player.frameDelay * player.frameStep);

            if (player.frameIndex >= player.frameCount) {
                break;
            }
            int index = player.frameIndex;
            if (null != player.indexMap) {
                index = player.indexMap[player.frameIndex];
            }
            // The task gets the logical frameIndex, which it uses for layer lookups, while the
            // file paths use the mapped index.
            decodeExecutor.execute(new FrameDecodeTask(player.pngPaths[index], player.alphaPaths[index], player.nextFrameTime, player.frameIndex, player.drawPaint, player.filterPaint, view.getAnimationContext(), player.handler, player.offsetX, player.bitmapPool));

            // In endless mode the index wraps modulo frameCount. Example: frameCount 10, step 2,
            // index 9 goes to 11 and then to 1. In finite mode it wraps only while loopCount is
            // below loopMode.
            player.frameIndex += player.frameStep;
            if (player.loopMode == 0) {
                player.frameIndex = player.frameIndex % player.frameCount;
            } else if (player.frameIndex >= player.frameCount) {
                player.loopCount++;
                if (player.loopCount < player.loopMode) {
                    player.frameIndex = player.frameIndex % player.frameCount;
                }
            }

            player.pendingCount++;
        }

        // Once the index has run past the end, the end message is queued for the last slot time; a
        // negative delay makes it run at once. Later calls may queue it again, but only the first
        // one notifies the view.
        if (player.frameIndex >= player.frameCount) {// 渲染还在进行中，通知结束时机
            player.handler.sendMessageDelayed(player.handler.obtainMessage(MSG_ON_END), player.nextFrameTime - System.currentTimeMillis());
        }
    }

    static final int MSG_DRAW = 100;
    static final int MSG_SCHEDULE = 101;
    static final int MSG_ON_END = 102;

    /**
     * Carries one frame's inputs and, after run, its outputs; the handler reads the output fields
     * when the task arrives as msg.obj.
     */
    public static class FrameDecodeTask implements Runnable {

        /**
         * Pool-managed result; null when decoding or blending failed.
         */
        public BitmapPool.PooledBitmap resultBitmap;// 结果

        public String pngPath;
        public String alphaPath;
        /**
         * Absolute time at which the frame should be drawn; 0 turns off the lateness checks.
         */
        public long deadline;
        public int index;
        public Handler handler;
        public TextLayout ctx;
        public Paint drawPaint;
        public Paint blendPaint;
        public float offset;
        /**
         * A separate Options per task, set up for decoding the mask as ALPHA_8.
         */
        public BitmapFactory.Options options;
        public BitmapPool pool;

        public FrameDecodeTask(String pngPath, String alphaPath, long deadline, int index,
                               Paint drawPaint, Paint blendPaint, TextLayout ctx,
                               Handler handler, float offset, BitmapPool pool) {
            options = new BitmapFactory.Options();
            this.pngPath = pngPath;
            this.alphaPath = alphaPath;
            this.deadline = deadline;
            this.index = index;
            this.handler = handler;
            this.ctx = ctx;
            this.drawPaint = drawPaint;
            this.blendPaint = blendPaint;
            this.offset = offset;
            this.pool = pool;

            options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        }


        // bitmap mat 相关
        public Matrix primaryMatrix;
        /**
         * Outputs for the first layer, filled only when that layer exists for this frame and has
         * non-zero alpha.
         */
        public Matrix scaleMatrix;
        public RectF bounds;
        public RectF localRect;
        public Matrix secondMatrix;
        public Matrix secondScaleMatrix;
        public RectF secondBounds;
        public RectF secondRect;
        public int alpha;
        public int alphaSecond;
        public Matrix matrix;
        public int alphaThird;
        public Matrix matrixSecond;
        public int alphaFourth;
        public float heightFirst;
        public float heightSecond;
        /**
         * One placement matrix per text line name, filled only when ctx is present.
         */
        public Map<String, Matrix> matrices;


        /**
         * Blends the frame with either the native call or a Canvas, then computes layout, and
         * reports back through MSG_DRAW or MSG_SCHEDULE.
         */
        @Override
        public void run() {
            // 配置为1时使用C++ 融合方案
            boolean useJni = AppUtils.getRemoteConfigInt("gift_bitmap_blend_config", "gift_bitmap_blend_mode", 0) == 1;
            // When this config value is 1, each successful blend logs how long it took and which
            // path was used.
            int blend = AppUtils.getRemoteConfigInt("gift_bitmap_blend_config", "gift_bitmap_blend_log", 0);
            boolean isLog = (blend == 1);
            Bitmap colorBitmap = BitmapFactory.decodeFile(pngPath);
            long blend_delay ;
            boolean isSuccess = false;
            if (colorBitmap != null) {
                Bitmap blendBitmap = BitmapFactory.decodeFile(alphaPath, options);
                if (blendBitmap != null) {
                    int ret = 0;
                    long time = System.currentTimeMillis();
                    if (useJni) {
                        colorBitmap.setHasAlpha(true);
                        // The native path blends the mask into the pooled wrapper of the color
                        // bitmap in place; a null wrapper counts as failure through ret -1.
                        resultBitmap = pool.wrap(colorBitmap);
                        if (resultBitmap != null) {
                            ret = APPGraphics.blendBitmap(resultBitmap.bitmap, blendBitmap, 2);
                        } else {
                            ret = -1;
                        }
                    } else {
                        //java Canvas 绘制方案
                        resultBitmap = pool.obtain(colorBitmap.getWidth(), colorBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        if (resultBitmap == null) {
                            ret = -1;
                        } else {
                            Canvas canvas = new Canvas(resultBitmap.bitmap);
                            canvas.drawBitmap(blendBitmap, 0, 0, blendPaint);
                            canvas.drawBitmap(colorBitmap, 0, 0, drawPaint);
                            ret = 0;
                        }
                    }

                    // Only ret 0 counts as success; any other return leaves isSuccess false.
                    if (ret == 0) {
                        if (isLog) {
                            blend_delay = System.currentTimeMillis() - time;
                            IMCore.writeLogContent(false, "CM_BITMAP_BLEND_DELAY(" + blend_delay + ") JNI(" + useJni + ")");
                        }
                        isSuccess = true;
                    }
                }
            }

            // A failed frame is skipped, and MSG_SCHEDULE slows the rate and dispatches a
            // replacement.
            if (!isSuccess) {//解码失败，则跳过
                resultBitmap = null;
                Message msg = handler.obtainMessage(MSG_SCHEDULE, this);
                handler.sendMessage(msg);
                return;
            }

            long now = System.currentTimeMillis();
            // The lateness check comes before the layout work, so a frame that is already late
            // skips it entirely.
            if (now <= deadline || deadline == 0) {// 解码成功,判断是否需要丢帧
                if (ctx != null) {
                    LayerConfig layer = null;
                    try {
                        int frameIndex = index;
                        // An out-of-range frame index is caught here and leaves layer null, so
                        // only this layer is skipped.
                        layer = ctx.leftLayers == null ? null : ctx.leftLayers[frameIndex];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (layer != null) {
                        // Layer alpha in 0..1 becomes 0..255; at 0 no matrices are built and these
                        // fields stay null.
                        alpha = (int) (layer.alpha * 255);
                        if (alpha != 0) {
                            {
                                float resultWidth = layer.width;
                                float resultHeight = layer.height;
                                // resultWidth equals layer.width, so the fit ratio inside
                                // buildMatrix is 1 on width.
                                primaryMatrix = buildMatrix(resultWidth, resultHeight, layer.width, layer.height, layer.x, layer.y, layer.scale, layer.rotate, 1, 0);
                                scaleMatrix = new Matrix();
                                float scale = fitScale(ctx.bitmapWidth, ctx.bitmapHeight, resultWidth, resultHeight);
                                scaleMatrix.setScale(scale, scale);
                                int imageWidth = ctx.leftBubble.width;
                                // Extends the layer box by half the leftBubble width on every
                                // side; the width is also used for the vertical margin.
                                bounds = new RectF(-imageWidth / 2f, -imageWidth / 2f, layer.width + imageWidth / 2f, layer.height + imageWidth / 2f);
                                localRect = new RectF(0, 0, layer.width, layer.height);
                            }

                        }
                    }

                    layer = null;
                    try {
                        int frameIndex = index;
                        layer = ctx.rightLayers == null ? null : ctx.rightLayers[frameIndex];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (layer != null) {
                        alphaSecond = (int) (layer.alpha * 255);
                        if (alphaSecond != 0) {

                            {
                                float resultWidth = layer.width;
                                float resultHeight = layer.height;
                                // Unlike the first layer, this one is shifted by the player's
                                // offset.
                                secondMatrix = buildMatrix(resultWidth, resultHeight, layer.width, layer.height, layer.x, layer.y, layer.scale, layer.rotate, 1, offset);
                                secondScaleMatrix = new Matrix();
                                float scale = fitScale(ctx.avatarWidth, ctx.avatarHeight, resultWidth, resultHeight);
                                secondScaleMatrix.setScale(scale, scale);
                                int imageWidth = ctx.rightBubble.width;
                                secondBounds = new RectF(-imageWidth / 2f, -imageWidth / 2f, layer.width + imageWidth / 2f, layer.height + imageWidth / 2f);
                                secondRect = new RectF(0, 0, layer.width, layer.height);
                            }
                        }
                    }

                    // The same out rectangle receives both the name and the content measurements,
                    // so each height is read before the next measure call overwrites it.
                    RectF out = new RectF();
                    layer = null;
                    try {
                        int frameIndex = index;
                        // out 布局区域信息
                        layer = ctx.measureName(frameIndex, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (layer != null) {
                        alphaThird = (int) (layer.alpha * 255);
                        if (alphaThird != 0) {
                            heightFirst = out.height();
                            // Without a nameStyle, alignment defaults to 1, which is centered.
                            matrix = buildMatrix(out.width(), heightFirst, layer.width, layer.height, layer.x, layer.y, layer.scale, layer.rotate, ctx.nameStyle == null ? 1 : ctx.nameStyle.alignment, 0);
                        }
                    }

                    layer = null;
                    try {
                        int frameIndex = index;
                        layer = ctx.measureContent(frameIndex, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (layer != null) {
                        alphaFourth = (int) (layer.alpha * 255);
                        if (alphaFourth != 0) {
                            heightSecond = out.height();
                            matrixSecond = buildMatrix(out.width(), heightSecond, layer.width, layer.height, layer.x, layer.y, layer.scale, layer.rotate, ctx.contentStyle == null ? 1 : ctx.contentStyle.alignment, offset);
                        }
                    }

                    // Each line name gets a matrix built from its measured width and height and
                    // from its style's layer at this frame.
                    matrices = new HashMap<>(ctx.lines.size());
                    for (String name : ctx.lines) {
                        layer = ctx.styles.get(name).layers[index];
                        matrices.put(name, buildMatrix(ctx.lineWidths.get(name), ctx.lineHeights.get(name), layer.width, layer.height, layer.x, layer.y, layer.scale, layer.rotate, 1, 0));
                    }
                }

                now = System.currentTimeMillis();
                long delay = deadline - now;
                if (delay < 0) {
                    delay = 0;
                }
                // The time is checked again after the layout work. The first three frames (index <
                // 3) are drawn even when late, so playback can start; otherwise a late frame
                // becomes MSG_SCHEDULE.
                if ((deadline == 0) || now <= deadline || index < 3) {
                    Message msg = handler.obtainMessage(MSG_DRAW, this);
                    handler.sendMessageDelayed(msg, delay);
                } else {
                    Message msg = handler.obtainMessage(MSG_SCHEDULE, this);
                    handler.sendMessage(msg);
                }
            } else {// 解码太慢，下一帧激进追赶
                Message msg = handler.obtainMessage(MSG_SCHEDULE, this);
                handler.sendMessage(msg);
            }
        }

        /**
         * Picks the width ratio unless the height scaled by it, truncated to an int, exceeds the
         * area height. Example: content 100x50 in area 200x200 gives 2, since 100 ≤ 200. Content
         * 100x100 in area 200x100 gives 1, since 200 > 100.
         */
        public static float fitScale(float contentWidth, float contentHeight, float areaWidth, float areaHeight) {
            float wScale1 = areaWidth / contentWidth;
            float hScale1 = areaHeight / contentHeight;
            float scale1 = (int) (wScale1 * contentHeight);
            if (scale1 > areaHeight) {
                return hScale1;
            }

            return wScale1;
        }

        /**
         * Returns null for zero width, height or scale. Because of the pre-concatenation, points
         * are rotated first, then scaled by the layer scale about the pivot, then shifted for
         * alignment, and finally moved to x+offset, y.
         */
        public static Matrix buildMatrix(float imageWidth, float imageHeight,
                                  float width, float height,
                                  float x, float y,
                                  float scale, float rotate, int alignment, float offset) {

            if (width == 0 || height == 0 || scale == 0) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.preTranslate(offset + x, y);


            // The fitted ratio only sizes the alignment offsets and the pivot; the matrix itself
            // scales only by the layer's scale.
            float wScale1 = width / imageWidth;
            float hScale1 = height / imageHeight;
            float scale1 = (int) (wScale1 * imageHeight);
            if (scale1 > height) {
                wScale1 = hScale1;
            }

            float rx;
            float ry;
            if (alignment == 0) { // 文本居左
                rx = imageWidth / 2 + (width - imageWidth * wScale1) / 2;  // 旋转时中心的X坐标
                ry = imageHeight / 2;  // 旋转时中心的Y坐标

                matrix.preTranslate(0, (height - imageHeight * wScale1) / 2);
            } else if (alignment == 1) { // 文本居中
                rx = imageWidth / 2;
                ry = imageHeight / 2;
                float scaleY = 1.0f;
                if (wScale1 > 1.0) {
                    scaleY = wScale1;
                }

                // Example: width 300, height 100, image 100x50 gives wScale1 3, but 150 > 100
                // switches it to 2. scaleY is 2, so the shift is ((300-200)/2*2, (100-100)/2*2) =
                // (100, 0).
                matrix.preTranslate((width - imageWidth * wScale1) / 2 * wScale1, (height - imageHeight * scaleY) / 2 * scaleY);

            } else {  // 文本居右显示
                // dx is the width left over after fitting; the text is pushed right by it, and the
                // pivot moves left by half of it.
                float dx = width - imageWidth * wScale1;
                rx = imageWidth / 2 - dx / 2;
                ry = imageHeight / 2;
                matrix.preTranslate(dx, (height - imageHeight * wScale1) / 2);

            }
            matrix.preScale(scale, scale, rx, ry);
            matrix.preRotate(rotate, rx, ry);

            return matrix;
        }

    }

}
