/*
 * Loops a one-line text that is wider than its view. It draws the layout itself, shifted left by a
 * Scroller2 offset, with a second copy following after a gap of a third of the content width.
 * After attach it waits 5 s, then starts Scroller2 if the text overflows. Scroller2 advances 3 px
 * every 50 ms on the main-thread handler it shares with the view, pauses 5 s at the end, then
 * starts over. A repeatTimes of -1 repeats without end, and n gives n passes.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;

public class SimpleMarqueeView extends AppCompatTextView {
    /**
     * 重复滚动的次数
     */
    public int repeatTimes = -1;
    public Scroller2 scroller;

    /**
     * 复用的Handler
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public SimpleMarqueeView(Context context) {
        super(context);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //从启动到开始暂停5秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scroller == null || scroller.isStopped()) {
                    // Starts only when no scroller is running, the text is a single line, and its
                    // measured width exceeds a positive content area (width minus compound
                    // paddings). The running check means a reattach does not start a second loop.
                    boolean needStart = (getLineCount() == 1 && (getRight() - getLeft() - getCompoundPaddingLeft() - getCompoundPaddingRight()) > 0
                            && getLayout().getLineWidth(0) > (getRight() - getLeft() - getCompoundPaddingLeft() - getCompoundPaddingRight()));
                    if (needStart) {
                        if (scroller == null) {
                            scroller = new Scroller2(SimpleMarqueeView.this, handler);
                        }
                        scroller.start(repeatTimes);
                    }
                }
            }
        }, 5000L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every pending post on the shared handler, including the delayed start and all
        // scroller steps.
        handler.removeCallbacksAndMessages(null);
        if (scroller != null && !scroller.isStopped()) {
            scroller.stop();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        try {
            // The shift is multiplied by paragraph direction, so right-to-left text moves the
            // other way.
            if (null != scroller && scroller.state == Scroller2.STATE_AFTER_START) {
                canvas.translate(-scroller.scrollOffset * getLayout().getParagraphDirection(0), 0);
            }
            getLayout().draw(canvas, null, null, 0);
            // Example: content width 300 and line width 500 give resetOffset 300 and drawOffset
            // 600. Past offset 300, the first copy's end plus the 100 px gap reaches the right
            // edge, so the second copy is drawn entering from there.
            if (null != scroller && Scroller2.STATE_AFTER_START == scroller.state && scroller.scrollOffset > scroller.resetOffset) {
                canvas.translate(scroller.drawOffset * getLayout().getParagraphDirection(0), 0);
                getLayout().draw(canvas, null, null, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * 滚动类
     */
    public static final class Scroller2 {

        private static final byte STATE_INIT = 0;
        private static final byte STATE_BEFORE_START = 1;//暂停状态
        private static final byte STATE_AFTER_START = 2;
        /**
         * 滚动状态
         */
        public byte state = STATE_INIT;
        /**
         * 滚动距离
         */
        public float scrollOffset;
        /**
         * 最大距离
         */
        public float maxOffset;
        /**
         * 辅助绘制的偏移距离
         */
        public float drawOffset;
        /**
         * 重置距离
         */
        public float resetOffset;
        /**
         * 每步滚动的距离
         */
        private float speed = 3.0f;

        private int scrollTime = 5000;

        /**
         * 重复绘制次数
         */
        public int repeatsLeft;

        /**
         * The reference is weak, so the scroller does not keep the view alive. Once it is cleared,
         * step stops posting.
         */
        public final WeakReference<TextView> viewRef;

        public Handler handler;

        public Scroller2(TextView view, Handler handler) {
            super();
            viewRef = new WeakReference<TextView>(view);
            this.handler = handler;
        }

        /**
         * 开始移动
         */
        public void start(int repeatsLeft) {
            // Zero repeats left ends scrolling instead of starting another pass.
            if (repeatsLeft != 0) {
                this.repeatsLeft = repeatsLeft;

                TextView view = viewRef.get();
                if (view == null || view.getLayout() == null) {
                    return;
                }

                state = Scroller2.STATE_BEFORE_START;
                scrollOffset = 0f;
                int textWidth = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
                float lineWidth = view.getLayout().getLineWidth(0);
                resetOffset = lineWidth - textWidth + textWidth / 3.0f;
                maxOffset = resetOffset + textWidth;
                drawOffset = lineWidth + textWidth / 3.0f;
                view.invalidate();
                handler.post(startRunnable);
            } else {
                stop();
            }
        }

        /**
         * 停止滚动
         */
        public void stop() {
            // The handler is the view's, so this also drops the view's own pending start post.
            state = Scroller2.STATE_INIT;
            handler.removeCallbacksAndMessages(null);
            scrollOffset = 0f;
            TextView view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }

        public Runnable stepRunnable = new Runnable() {
            @Override
            public void run() {
                step();
            }
        };

        public Runnable startRunnable = new Runnable() {
            @Override
            public void run() {
                state = STATE_AFTER_START;
                step();
            }
        };

        public Runnable restartRunnable = new Runnable() {
            @Override
            public void run() {
                // Only a pass that is still running restarts. Negative counts are left as they
                // are, so -1 never reaches 0.
                if (state == STATE_AFTER_START) {
                    int repeatTimes = repeatsLeft;
                    if (repeatTimes >= 0) {
                        repeatsLeft = --repeatTimes;
                    }
                    start(repeatsLeft);
                }
            }
        };

        /**
         * 移动这么多
         */
        public void step() {
            if (state != Scroller2.STATE_AFTER_START) {
                return;
            }
            // Removing the pending step first keeps a single step chain when startRunnable calls
            // step directly.
            handler.removeCallbacks(stepRunnable);
            TextView view = viewRef.get();
            if (view != null) {
                scrollOffset += speed;
                // The offset is clamped to maxOffset, and the next pass is scheduled after
                // scrollTime instead of another step.
                if (scrollOffset > maxOffset) {
                    scrollOffset = maxOffset;
                    handler.postDelayed(restartRunnable, scrollTime);
                } else {
                    handler.postDelayed(stepRunnable, 50);
                }
                view.invalidate();
            }
        }

        public boolean isStopped() {
            return state == STATE_INIT;
        }
    }
}
