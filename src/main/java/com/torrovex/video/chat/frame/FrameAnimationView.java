package com.torrovex.video.chat.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.media.SoundPool;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;

import app.chat.gift.anim.GiftAnimHandler;
import app.chat.gift.anim.GiftOffset;
import app.download.DownloadUtil;
import app.frame.animation.BitmapPool;
import app.frame.animation.BubbleConfig;
import app.frame.animation.FrameConfig;
import app.frame.animation.FrameIconCallback;
import app.frame.animation.FrameImageCallback;
import app.frame.animation.FramePngSequencePlayer;
import app.frame.animation.LayerConfig;
import app.frame.animation.LayerGroup;
import app.frame.animation.SoundLoadListener;
import app.frame.animation.TextLayout;
import app.frame.animation.TextStyleConfig;
import com.app.live.utils.ImageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Full-screen view that plays a frame animation (frame gifts, red packets). A frame source is a
 * directory holding {@code config.json}, the colour frames in {@code color/} and their alpha masks
 * in {@code alpha/} (matched by sorted file name) and an optional {@code sound.mp3}.
 * FramePngSequencePlayer decodes and times the frames; drawFrame paints each one on this view's
 * texture, with the two avatar bubbles and the name and content texts laid over it.
 */
public class FrameAnimationView extends TextureView {

    /**
     * What one play shows: the source directory, the two texts, the two bubble images, how many
     * passes to play and the alpha of the whole view.
     */
    public static class Params {
        public String src;
        public String name;
        public String text;
        public Bitmap firstFrame;
        public Bitmap secondFrame;
        public int repeat;
        public float alpha = 1.0f;
    }

    /** Frame delay in ms used when the config gives no frame durations. */
    public static final int DEFAULT_FRAME_DELAY = 40;
    /** Pixel size the texts are drawn at before their layer matrix scales them. */
    public static final float TEXT_SIZE = 40f;

    /** Right (head) bubble image of a url play, set by FrameImageCallback. */
    public Bitmap imageBitmap;
    public boolean imageLoaded;
    /** Left (icon) bubble image of a url play, set by FrameIconCallback. */
    public Bitmap iconBitmap;
    public boolean iconLoaded;

    /** Sound of the playing source: -1 when there is none. */
    public int soundId = -1;
    public int loadedSoundId;
    public float volume = 1.0f;
    public SoundPool soundPool;

    public GiftAnimHandler.Listener completionListener;
    public FramePngSequencePlayer player;
    public TextLayout animationContext;
    public Bitmap firstFrame;
    public Bitmap secondFrame;
    public Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FrameAnimationView(Context context) {
        this(context, null);
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
    }

    /**
     * Called with null and a zero result each time a play ends.
     */
    public void setOnCompletionListener(GiftAnimHandler.Listener listener) {
        this.completionListener = listener;
    }

    public TextLayout getAnimationContext() {
        return animationContext;
    }

    /**
     * Reads {@code config.json} of a frame source directory; null when the directory or the file
     * is missing or does not parse.
     */
    public FrameConfig loadConfig(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        File file = new File(src, "config.json");
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject json = new JSONObject(new String(data, 0, read, "UTF-8"));
            FrameConfig config = new FrameConfig();
            config.frameWidth = json.optInt("frameWidth");
            config.frameHeight = json.optInt("frameHeight");
            config.frameCount = json.optInt("frameCount");
            config.loop = json.optBoolean("loop");
            JSONArray durations = json.optJSONArray("frameDurations");
            if (durations != null) {
                config.frameDurations = new int[durations.length()];
                for (int i = 0; i < durations.length(); i++) {
                    config.frameDurations[i] = durations.optInt(i);
                }
            }
            config.repeatCount = json.optInt("repeatCount");
            config.speed = json.optInt("speed", config.speed);
            config.startFrame = json.optInt("startFrame", config.startFrame);
            config.frameRate = json.optInt("frameRate", config.frameRate);
            config.bubble = json.has("bubble") ? new BubbleConfig(json.getJSONObject("bubble")) : null;
            config.reverseBubble = json.has("reverseBubble") ? new BubbleConfig(json.getJSONObject("reverseBubble")) : null;
            config.leftImages = LayerConfig.parseArray(json.optJSONArray("leftImages"));
            config.rightImages = LayerConfig.parseArray(json.optJSONArray("rightImages"));
            config.topText = json.has("topText") ? new TextStyleConfig(json.getJSONObject("topText")) : null;
            config.bottomText = json.has("bottomText") ? new TextStyleConfig(json.getJSONObject("bottomText")) : null;
            config.topImages = LayerConfig.parseArray(json.optJSONArray("topImages"));
            config.bottomImages = LayerConfig.parseArray(json.optJSONArray("bottomImages"));
            JSONObject stickers = json.optJSONObject("stickers");
            if (stickers != null) {
                config.stickers = new HashMap<>();
                for (Iterator<String> keys = stickers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    JSONObject item = stickers.getJSONObject(key);
                    LayerGroup group = new LayerGroup();
                    group.layers = LayerConfig.parseArray(item.optJSONArray("layers"));
                    group.bubble = item.has("bubble") ? new BubbleConfig(item.getJSONObject("bubble")) : null;
                    config.stickers.put(key, group);
                }
            }
            config.scaleX = (float) json.optDouble("scaleX", config.scaleX);
            config.scaleY = (float) json.optDouble("scaleY", config.scaleY);
            config.alphaLevel = (float) json.optDouble("alphaLevel", config.alphaLevel);
            config.loopIndex = json.optInt("loopIndex", config.loopIndex);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Plays the source at url (a directory or a downloaded frame source) once its icon (left
     * bubble) and head (right bubble) images are loaded; name and text fill the two text layers.
     */
    public void play(String url, String name, String iconUrl, String text, String headUrl) {
        stop();
        iconLoaded = false;
        imageLoaded = false;
        iconBitmap = null;
        imageBitmap = null;
        ImageUtils.loadBitmap(iconUrl, 0, 0, new FrameIconCallback(this, url, null, name, text));
        ImageUtils.loadBitmap(headUrl, 0, 0, new FrameImageCallback(this, url, null, name, text));
    }

    /**
     * Second step of a url play, called by each image callback: starts once both images are in.
     * A source without a readable config ends the play at once as failed.
     */
    public void loadAnimation(String url, FrameConfig config, String animName, String extra) {
        if (!iconLoaded || !imageLoaded) {
            return;
        }
        String src = url;
        if (src != null && !new File(src).isDirectory()) {
            src = DownloadUtil.getInstance().getFilePath(url, "frameSrc", false);
        }
        FrameConfig frameConfig = config != null ? config : loadConfig(src);
        if (frameConfig == null) {
            if (completionListener != null) {
                completionListener.onGiftPlayed(null, new GiftOffset(1, 1001, 3, 0));
            }
            return;
        }
        Params params = new Params();
        params.src = src;
        params.name = animName;
        params.text = extra;
        params.firstFrame = iconBitmap;
        params.secondFrame = imageBitmap;
        params.repeat = frameConfig.repeatCount;
        play(frameConfig, params);
    }

    /**
     * Starts playing params.src with config; a source without frames ends at once as failed.
     */
    public void play(FrameConfig config, Params params) {
        stop();
        String[] colors = listFrames(new File(params.src, "color"));
        String[] alphas = listFrames(new File(params.src, "alpha"));
        if (colors == null || alphas == null || colors.length == 0 || alphas.length < colors.length) {
            if (completionListener != null) {
                completionListener.onGiftPlayed(null, new GiftOffset(1, 1001, 3, 0));
            }
            return;
        }
        setAlpha(params.alpha);
        firstFrame = params.firstFrame;
        secondFrame = params.secondFrame;
        animationContext = new TextLayout(config.leftImages, config.rightImages, config.bubble, config.reverseBubble,
                config.topImages, config.bottomImages, firstFrame, secondFrame,
                createPaint(config.topText), createPaint(config.bottomText),
                params.name == null ? "" : params.name, params.text == null ? "" : params.text,
                config.topText, config.bottomText);
        int delay = config.frameDurations != null && config.frameDurations.length > 0 && config.frameDurations[0] > 0
                ? config.frameDurations[0] : DEFAULT_FRAME_DELAY;
        delay = delay / Math.max(config.speed, 1);
        int loops = config.loop ? 0 : Math.max(params.repeat, 1);
        long duration = (long) delay * colors.length * Math.max(loops, 1);
        player = new FramePngSequencePlayer(colors, alphas, null, this, delay, false, 1, 1, loops, duration);
        player.running.set(true);
        // One frame counts as already queued, so the first call queues queueDepth decodes.
        player.pendingCount = 1;
        final FramePngSequencePlayer started = player;
        started.handler.post(new Runnable() {
            @Override
            public void run() {
                FramePngSequencePlayer.scheduleFrames(started, FrameAnimationView.this);
            }
        });
        playSound(new File(params.src, "sound.mp3"));
    }

    /**
     * Draws one decoded frame fitted to the view width and centred, then the bubbles and texts
     * through their layer matrices (null where a layer is hidden). Runs on the player thread and
     * hands the frame bitmap back to its pool.
     */
    public void drawFrame(BitmapPool.PooledBitmap frame, Matrix primaryMatrix, Matrix scaleMatrix, RectF bounds, RectF localRect,
                          Matrix secondMatrix, Matrix secondScaleMatrix, RectF secondBounds, RectF secondRect,
                          int alpha, int alphaSecond, Matrix matrix, int alphaThird, Matrix matrixSecond, int alphaFourth,
                          float heightFirst, float heightSecond, Map<String, Matrix> matrices, int index) {
        if (frame == null || frame.bitmap == null) {
            return;
        }
        Canvas canvas = isAvailable() ? lockCanvas() : null;
        if (canvas == null) {
            frame.inUse = false;
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Bitmap bitmap = frame.bitmap;
            float scale = getWidth() / (float) bitmap.getWidth();
            Matrix fit = new Matrix();
            fit.setScale(scale, scale);
            fit.postTranslate(0, (getHeight() - bitmap.getHeight() * scale) / 2);
            canvas.drawBitmap(bitmap, fit, framePaint);

            canvas.save();
            canvas.concat(fit);
            TextLayout ctx = animationContext;
            drawBubble(canvas, firstFrame, ctx == null ? null : ctx.leftBubble, primaryMatrix, scaleMatrix, bounds, localRect, alpha);
            drawBubble(canvas, secondFrame, ctx == null ? null : ctx.rightBubble, secondMatrix, secondScaleMatrix, secondBounds, secondRect, alphaSecond);
            if (ctx != null) {
                drawText(canvas, ctx.name, ctx.namePaint, matrix, alphaThird);
                drawText(canvas, ctx.content, ctx.contentPaint, matrixSecond, alphaFourth);
            }
            canvas.restore();
        } finally {
            unlockCanvasAndPost(canvas);
            frame.inUse = false;
        }
    }

    /**
     * Called on the view's thread one frame after the last frame was drawn: clears the view and
     * tells the completion listener.
     */
    public void onPlayEnd(long duration) {
        stop();
        if (completionListener != null) {
            completionListener.onGiftPlayed(null, new GiftOffset());
        }
    }

    /**
     * Stops the playing source, its sound and clears the view, without telling the listener.
     */
    public void stop() {
        FramePngSequencePlayer current = player;
        player = null;
        if (current != null) {
            current.running.set(false);
            current.handler.removeCallbacksAndMessages(null);
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundId = -1;
        loadedSoundId = 0;
        if (isAvailable()) {
            Canvas canvas = lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                unlockCanvasAndPost(canvas);
            }
        }
    }

    public void stopAnimation() {
        stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public static String[] listFrames(File dir) {
        String[] names = dir.list();
        if (names == null) {
            return null;
        }
        Arrays.sort(names);
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            paths[i] = new File(dir, names[i]).getAbsolutePath();
        }
        return paths;
    }

    public static TextPaint createPaint(TextStyleConfig style) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TEXT_SIZE);
        paint.setColor(parseColor(style == null ? null : style.color, Color.WHITE));
        if (style != null && style.shadowBlur > 0) {
            paint.setShadowLayer(style.shadowBlur, style.shadowX, style.shadowY, parseColor(style.shadowColor, Color.BLACK));
        }
        return paint;
    }

    public static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public void drawBubble(Canvas canvas, Bitmap image, BubbleConfig bubble, Matrix layerMatrix, Matrix scaleMatrix,
                           RectF bounds, RectF rect, int alpha) {
        if (image == null || image.isRecycled() || layerMatrix == null || scaleMatrix == null || alpha == 0) {
            return;
        }
        canvas.save();
        canvas.concat(layerMatrix);
        canvas.saveLayerAlpha(bounds, alpha);
        float radius = bubble == null ? 0 : bubble.cornerRadius;
        if (bubble != null && bubble.borderWidth > 0) {
            layerPaint.setStyle(Paint.Style.FILL);
            layerPaint.setColor(parseColor(bubble.borderColor, Color.WHITE));
            RectF border = new RectF(rect);
            border.inset(-bubble.borderWidth, -bubble.borderWidth);
            canvas.drawRoundRect(border, radius + bubble.borderWidth, radius + bubble.borderWidth, layerPaint);
        }
        android.graphics.Path clip = new android.graphics.Path();
        clip.addRoundRect(rect, radius, radius, android.graphics.Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawBitmap(image, scaleMatrix, framePaint);
        canvas.restore();
        canvas.restore();
    }

    public static void drawText(Canvas canvas, String text, TextPaint paint, Matrix matrix, int alpha) {
        if (TextUtils.isEmpty(text) || paint == null || matrix == null || alpha == 0) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        int old = paint.getAlpha();
        paint.setAlpha(alpha);
        canvas.drawText(text, 0, -paint.getFontMetrics().top, paint);
        paint.setAlpha(old);
        canvas.restore();
    }

    public void playSound(File file) {
        if (!file.isFile()) {
            return;
        }
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        soundId = soundPool.load(file.getAbsolutePath(), 1);
    }
}
