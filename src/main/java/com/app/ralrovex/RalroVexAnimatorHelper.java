/*
 * Runs gift animations for one activity. The constructor builds a GiftPlayDispatcher whose
 * GiftAnimator draws into the given container and creates a GameHost engine sized to the screen.
 * It also registers listeners on the particle and frame-animation singletons, which pass those
 * effects' events back to the dispatcher and its animator. handleMessage feeds gifts to the
 * dispatcher, and sendProtocol sends a particle command with a bitmap to the engine. Once added to
 * a Lifecycle, the helper pauses and resumes the engine and tears everything down on destroy,
 * where a static count decides whether the engine is destroyed.
 */
package com.app.ralrovex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.net.callback.ScreenUtils2;
import app.game.view.GameHost;
import app.ralrovex.core.GiftAnimatorCallback;
import app.config.Marker2;
import app.live.gift.bonus.GiftItem;
import app.gift.anim.GiftAnimController;
import app.chat.gift.anim.GiftOffset;
import app.chat.gift.anim.GiftPlayDispatcher;
import app.chat.gift.anim.GiftVideoPlayer;
import app.chat.gift.anim.NotifyLiveStateRunnable;

import cc.openframeworks.OFAndroid;

import com.torrovex.video.chat.R;
import com.torrovex.video.chat.gift.webp.FullGiftAnimView;
import com.torrovex.video.chat.giftanim.GiftAnimator;
import com.torrovex.video.chat.giftanim.GiftStateTask;
import com.torrovex.video.chat.giftanim.GiftStopTask;
import com.libofengine.Engine;
import com.libofengine.FrameAnimationManager;
import com.libofengine.particle.LiveParticleManager;

import org.json.JSONObject;

public class RalroVexAnimatorHelper implements LifecycleObserver {
    public Activity activity;
    public FrameLayout container;
    public GiftPlayDispatcher animatorHolder;
    /**
     * Number of helpers constructed and not yet destroyed; the engine is destroyed only when this
     * falls to zero.
     */
    public static int s_refCount;
    /**
     * The helper whose listeners are currently set on the two singletons.
     */
    private static RalroVexAnimatorHelper s_listenerOwner;
    public Marker2 engine = null;
    public LiveParticleManager.ParticleLifecycleListener particleListener = new LiveParticleManager.ParticleLifecycleListener() {
        @Override
        public void onParticleStart(String name) {
        }

        @Override
        public void onParticleFinished(String name) {
            GiftPlayDispatcher dispatcher = RalroVexAnimatorHelper.this.animatorHolder;
            if (dispatcher != null) {
                dispatcher.playGiftStep(null, null);
            }
        }

        @Override
        public void onParticleError(String name) {
            GiftPlayDispatcher dispatcher = RalroVexAnimatorHelper.this.animatorHolder;
            if (dispatcher != null) {
                dispatcher.playGiftStep(null, null);
            }
        }

        @Override
        public void onParticleExpire(String name) {
        }
    };
    public FrameAnimationManager.FrameAnimListener frameListener = new FrameAnimationManager.FrameAnimListener() {
        @Override
        public void onStart(String giftId) {
            // Each frame callback wraps the id in a GiftItem of type 1000 and posts the work to
            // the animator's handler, so the task runs on that handler's thread rather than the
            // caller's.
            if (RalroVexAnimatorHelper.this.animatorHolder != null) {
                GiftItem gift = new GiftItem();
                gift.animationType = 1000;
                gift.giftId = giftId;
                GiftAnimator holder = RalroVexAnimatorHelper.this.animatorHolder.animator;
                if (holder != null) {
                    holder.handler.post(new GiftStateTask(holder, gift));
                }
            }
        }

        @Override
        public void onFinish(String giftId) {
            if (RalroVexAnimatorHelper.this.animatorHolder != null) {
                GiftItem gift = new GiftItem();
                gift.animationType = 1000;
                gift.giftId = giftId;
                GiftOffset offset = new GiftOffset();
                offset.row = 0;
                GiftAnimator holder = RalroVexAnimatorHelper.this.animatorHolder.animator;
                if (holder != null) {
                    holder.handler.post(new GiftStopTask(holder, gift, offset));
                }
            }
        }

        @Override
        public void onError(String giftId) {
            if (RalroVexAnimatorHelper.this.animatorHolder != null) {
                GiftItem gift = new GiftItem();
                gift.animationType = 1000;
                gift.giftId = giftId;
                GiftOffset offset = new GiftOffset();
                offset.row = 0;
                GiftAnimator holder = RalroVexAnimatorHelper.this.animatorHolder.animator;
                if (holder != null) {
                    holder.handler.post(new GiftStopTask(holder, gift, offset));
                }
            }
        }
    };

    public RalroVexAnimatorHelper(Activity act, FrameLayout container) {
        this.activity = act;
        this.container = container;
        this.animatorHolder = new GiftPlayDispatcher();
        GiftPlayDispatcher dispatcher = this.animatorHolder;
        Activity hostActivity = this.activity;
        FrameLayout hostContainer = this.container;
        // The animator is created only for a live, non-finishing activity and a non-null
        // container; without one, the null checks below skip all animator setup.
        if (dispatcher.animator == null && hostActivity != null && !hostActivity.isDestroyed() && !hostActivity.isFinishing() && hostContainer != null) {
            dispatcher.animator = new GiftAnimator(hostActivity, null, null, true, "", "", "", "", hostContainer);
        }
        GiftAnimator animator = this.animatorHolder.animator;
        if (animator != null) {
            animator.giftListener = null;
            animator.isLiveShow = true;
            if (animator.isLiveShow) {
                // isLiveShow was set just above, so when an animator exists this notification is
                // queued to run one second later.
                animator.handler.postDelayed(new NotifyLiveStateRunnable(animator), 1000L);
            }
            animator.fullGiftEnabled = false;
            GiftAnimController fullGiftController = animator.giftViewHolder;
            if (fullGiftController != null) {
                // Full-screen gift playback starts disabled and its controller paused.
                fullGiftController.setPaused(true);
            }
        }
        int i = Build.VERSION.SDK_INT;
        int width = ScreenUtils2.getScreenWidth();
        int height = ScreenUtils2.getScreenHeight();
        // The engine is sized to the whole screen, not to the container.
        this.engine = new GameHost(this.activity, this.container, "OnProtocolScene", 60, width, height);
        // These listeners sit on process-wide singletons. A newer helper replaces an older one's
        // listeners, and only the helper whose listeners are registered clears them in onDestroy.
        s_listenerOwner = this;
        LiveParticleManager.getInstance().setParticleLifecycleListener(this.particleListener);
        FrameAnimationManager.getInstance().setAnimListener(this.frameListener);
        // Installed as the animator's engine field; it holds a reference back to this helper.
        GiftAnimatorCallback callback = new GiftAnimatorCallback(this);
        GiftAnimator callbackTarget = this.animatorHolder.animator;
        if (callbackTarget != null) {
            callbackTarget.engine = callback;
        }
        s_refCount++;
    }

    public void handleMessage(GiftItem gift) {
        // Gifts are ignored when null, after onDestroy, or unless their animationType is 500000.
        if (gift != null && this.animatorHolder != null) {
            switch (gift.animationType) {
                case 500000:
                    this.animatorHolder.playGift(gift);
                    return;
                default:
                    return;
            }
        }
    }

    public final void sendProtocol(String gameName, Bitmap bmp) {
        if (bmp == null) {
            // With no bitmap given, the bundled chat_gift drawable is decoded, which needs a
            // non-null activity.
            Activity activity = this.activity;
            bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.chat_gift);
        }
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("k_command", 1);
            // gameName is used as a path prefix with no separator added: "snow/" gives
            // "snow/config.json".
            jsobj.put("k_particle_json", gameName + "config.json");
            // Horizontal start is the middle of the screen, for example 540 on a screen 1080
            // pixels wide.
            jsobj.put("start_x", ScreenUtils2.getScreenWidth() / 2);
            jsobj.put("start_y", -100);
        } catch (Exception e) {
        }
        // A failed put is swallowed, and the JSON built up to that point is still sent.
        Engine.sendProtocolWithBitmap(jsobj.toString(), bmp);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Marker2 engine = this.engine;
        if (engine != null) {
            // Pausing and resuming go through GameHost's OFAndroid, so engine must be the GameHost
            // the constructor creates.
            OFAndroid ofAndroid = ((GameHost) engine).ofAndroid;
            if (ofAndroid != null) {
                ofAndroid.pause();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Marker2 engine = this.engine;
        if (engine != null) {
            OFAndroid ofAndroid = ((GameHost) engine).ofAndroid;
            if (ofAndroid != null) {
                ofAndroid.resume();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The count drops first so that the check below can tell whether this was the last helper.
        s_refCount--;
        // Listeners are cleared only if a newer helper has not replaced them, so destroying an
        // older helper leaves the newer one's callbacks in place.
        if (s_listenerOwner == this) {
            s_listenerOwner = null;
            LiveParticleManager.getInstance().setParticleLifecycleListener(null);
            FrameAnimationManager.getInstance().setAnimListener(null);
        }
        Marker2 engine = this.engine;
        if (engine != null && s_refCount == 0) {
            OFAndroid ofAndroid = ((GameHost) engine).ofAndroid;
            if (ofAndroid != null) {
                ofAndroid.destroy();
            }
        }
        if (this.animatorHolder != null) {
            GiftAnimator holder = this.animatorHolder.animator;
            if (holder != null) {
                holder.handler.removeMessages(1002);
                // Clears every queued message and runnable, including the delayed notification
                // posted by the constructor.
                holder.handler.removeCallbacksAndMessages(null);
                GiftAnimController fullGiftController = holder.giftViewHolder;
                if (fullGiftController != null) {
                    FullGiftAnimView fullView = fullGiftController.giftView;
                    if (fullView != null) {
                        fullView.stopAnimation();
                    }
                }
                GiftVideoPlayer videoPlayer = holder.vvPlayerHelper;
                if (videoPlayer != null) {
                    videoPlayer.release();
                }
                GiftItem firstGift = holder.firstGift;
                if (firstGift != null && firstGift.slot == 2) {
                    // These messages are sent after the queue was cleared above, so that clearing
                    // does not remove them.
                    holder.handler.sendEmptyMessage(1);
                }
                GiftItem secondGift = holder.secondGift;
                if (secondGift != null && secondGift.slot == 2) {
                    holder.handler.sendEmptyMessage(2);
                }
                holder.dismissTopPopup(false);
                holder.stopLoop();
                holder.activity = null;
            }
            // With animatorHolder null, the particle and frame listeners and handleMessage do
            // nothing for this helper.
            this.animatorHolder = null;
        }
    }
}
