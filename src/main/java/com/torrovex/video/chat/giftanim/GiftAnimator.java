/*
 * Queues incoming live-room gifts and plays them on screen in one of three ways: as combo banners
 * in two slots, as icons that fly between user views in secondary mode, or as full-screen effects
 * driven by a frame view, a two-track video player or an external engine. enqueueGift either
 * merges a gift into a slot already showing the same gift or adds it to a priority-sorted queue
 * under queueLock, and then wakes the loop thread started in the constructor. A slot runs
 * startGift, inflate and bind, slide or fly in, a repeating hit animation, a two-second wait, then
 * a fade-out and releaseGift, which wakes the queue thread again. The state of each slot lives in
 * the slot field of firstGift and secondGift: 0 entering, 1 hitting, 2 waiting, 3 fading. Timers
 * and callbacks from other threads are turned into handler messages and posted tasks so that view
 * work stays on the handler's thread.
 */
package com.torrovex.video.chat.giftanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.AppUtils;
import app.api.UserSession;
import app.context.AppState;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.task.ThreadPool;
import app.net.callback.ScreenUtils2;
import app.social.facebook.FlavorConfig;
import app.ralrovex.core.GiftAnimatorCallback;
import app.analytics2.HiveReport;
import app.analytics2.HiveReport;
import app.sticker.manager.StickerManager;
import app.chat.gift.anim.AnchorLogoLoadCallback;
import app.chat.gift.anim.AnimEndRemoveListener;
import app.chat.gift.anim.BottomIconLoader;
import app.chat.gift.anim.CounterDecRunnable;
import app.chat.gift.anim.DismissResetListener;
import app.chat.gift.anim.GiftAnimHandler;
import app.chat.gift.anim.AnimEndResetListener;
import app.chat.gift.anim.GiftOffset;
import app.chat.gift.anim.GiftQueueRunner;
import app.chat.gift.anim.GiftStepOptions;
import app.chat.gift.anim.GiftVideoPlayer;
import app.chat.gift.anim.DiamondAnimStartListener;
import app.chat.gift.anim.ReshowRunnable;
import app.chat.gift.anim.SlideOutUpdateListener;
import app.chat.gift.anim.SlotResetAnimatorListener;
import app.chat.gift.anim.SpanImageLoader;
import app.chat.gift.anim.TopIconLoader;
import app.chat.gift.anim.UserLogoLoadCallback;
import app.frame.animation.BubbleConfig;
import app.frame.animation.FrameConfig;
import app.frame.animation.TextStyleConfig;
import app.live.gift.bonus.GiftItem;
import app.gift.anim.GiftAnimController;
import app.live.util.GiftTextHelper;
import app.media.vvgift.logo.GiftLayoutConfig;

import com.app.LiveMeCommonFlavor;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.RTLPopupWindow;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.R;
import com.torrovex.video.chat.frame.FrameAnimationView;
import com.torrovex.video.chat.view.StrokeTextView;
import com.dalbebex.dalbebex.runtime.VVGiftPlayerRuntime;
import com.dalbebex.dalbebex.views.VVPlayerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for product-layout info views and as the GiftAnimHandler
 * listener for the nine-gift controller, the frame view and the video player.
 */
public class GiftAnimator implements View.OnClickListener, GiftAnimHandler.Listener {
    /**
     * Assigned 5000 in the static block after the flavor config loads. Gifts of this type count as
     * expensive only in the host's own room, are never merged into a running combo, and go through
     * the sticker engine path in startGift.
     */
    public static final int SPECIAL_GIFT_TYPE;
    /**
     * Nine-gift layouts for secondary mode, one per slot. Each inflateNineGiftLayout call removes
     * the previous layout of that slot from giftRootLayer before it adds the new one.
     */
    public RelativeLayout firstGiftLayout;
    public RelativeLayout secondGiftLayout;
    public View teachFirstView;
    public View teachSecondView;
    /**
     * When null, enqueueGift drops type 500000 gifts and turns engine types 1000 and 1001 into
     * normal gifts. When set, it is cast to GiftAnimatorCallback to receive JSON commands.
     */
    public GiftEngine engine;
    public TopPopupHolder topPopup;
    /**
     * Infinite panel loops, kept so that cancelPanelAnimator can stop the loop of a slot before a
     * new one starts or the slot fades out.
     */
    public ValueAnimator firstPanelAnimator;
    public ValueAnimator secondPanelAnimator;
    public GiftListener giftListener;
    /**
     * End point of the slot-1 car animation, computed in startGift from the container's screen
     * position and reused when a combo of the same engine gift arrives.
     */
    public int firstX;
    public int firstY;
    /**
     * Same end point for slot 2, filled the same way by startGift.
     */
    public int secondX;
    public int secondY;
    /**
     * Guards giftQueue and running. The loop thread waits on this monitor; enqueueGift,
     * releaseGift and stopLoop each call notify while holding it.
     */
    public Object queueLock = new Object();
    /**
     * Cleared only by stopLoop. playGiftAnim also reads it, so once it is false a hit sequence
     * stops repeating and goes straight to showTeachGuide.
     */
    public boolean running = true;
    public boolean paused = false;
    /**
     * Set while the live show is on; the queue thread takes gifts only then. fullGiftEnabled is
     * cleared by hosts that turn the full-screen gift view off.
     */
    public boolean isLiveShow = false;
    public boolean fullGiftEnabled = true;
    /**
     * Set by showGiftLayoutIfNeeded so the giftLayout of a slot animates in once. animateFadeOut
     * clears it again, but only for engine types 1000 and 1001.
     */
    public boolean firstLayoutShown = false;
    public boolean secondLayoutShown = false;
    public int counter = 0;
    public int retryCount = 0;
    /**
     * Readiness flags and head bitmaps for the two bubbles of a frame gift. startSelfFrameGift
     * plays only when both flags are true.
     */
    public boolean firstFrameDone = false;
    public boolean secondFrameDone = false;
    public Bitmap firstFrameBitmap = null;
    public Bitmap secondFrameBitmap = null;
    /**
     * Makes the check-and-set of currentGift.slot from 0 to 2 in startSelfFrameGift atomic, so
     * concurrent callers cannot start the same frame gift twice.
     */
    public Object frameLock = new Object();
    /**
     * Chooses the flying nine-gift layouts in giftRootLayer over the banner containers. It also
     * changes fade-out, hit layout and level styling.
     */
    public boolean isSecondaryMode = false;
    public boolean isSelfRoom = false;
    /**
     * teachEnabled lets the teaching overlay appear once. teachState is 0 when the overlay is
     * hidden, 1 on the first page and 2 on the second; the overlay's click handler moves it
     * forward.
     */
    public boolean teachEnabled = false;
    public int teachState = 0;
    /**
     * Counts expensive gifts at enqueue time, on their first attempt only. A batched type 6700
     * gift adds its gradeCount.
     */
    public AtomicInteger expensiveCount = new AtomicInteger(0);
    /**
     * Incremented each time a special gift is handed to giftListener.onGiftShown in startGift.
     */
    public AtomicInteger giftCallCount = new AtomicInteger(0);
    /**
     * Handler created with no looper argument, so it binds to the looper of the thread that
     * constructs this animator. Message what values 1 and 2 fade out that slot, 1001 hides the
     * teaching overlay, 1002 shows a slot's giftLayout, 1003 restarts gifts waiting on a
     * downloaded zip, and 1004 is the timeout for an expensive gift.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            // Values 1 and 2 are slot numbers sent by showTeachGuide after its two-second delay.
            // They are handled in the else branches below, and every other value goes to the
            // switch.
            if (what != 1) {
                if (what != 2) {
                    switch (what) {
                        case 1001:
                            GiftAnimator.callHideTeach(GiftAnimator.this);
                            break;
                        case 1002:
                            GiftAnimator.callShowGiftLayout(GiftAnimator.this, message.arg1);
                            break;
                        case 1003:
                            GiftAnimator.callRestartPendingGift(GiftAnimator.this, message.obj);
                            break;
                        case 1004:
                            {
                                // Expensive gift took too long: dismiss it if it is still the current one
                                Object obj = message.obj;
                                if (obj != null && obj instanceof String) {
                                    GiftItem gift = GiftAnimator.this.currentGift;
                                    if (gift != null) {
                                        String key = (String) obj;
                                        int state = gift.slot;
                                        // Dismisses only when the current gift is neither fading
                                        // (3) nor idle (-1) and still carries the key queued with
                                        // the timeout. A late timeout from an earlier gift
                                        // therefore cannot end a later gift that is playing.
                                        if (state != 3 && state != -1 && TextUtils.equals(gift.userItemKey, key)) {
                                            String logMsg = "handleMessage: EXPENSIVE_TIMEOUT : " + state + " " + key;
                                            GiftAnimator animator = GiftAnimator.this;
                                            CommonsSDK.runOnMainThread(animator.handler, new DisappearGiftTask(animator, 9));
                                        }
                                    }
                                }
                                break;
                            }
                        default:
                            break;
                    }
                } else {
                    GiftAnimator animator = GiftAnimator.this;
                    if (animator.isSecondaryMode) {
                        // In secondary mode the slot shows a flying nine-gift layout rather than a
                        // banner in a container, so the nine-gift fade is used.
                        GiftAnimator.fadeOutNineGift(animator, what);
                    } else {
                        animator.animateFadeOut(what, animator.secondContainer);
                    }
                }
            } else {
                GiftAnimator animator = GiftAnimator.this;
                if (animator.isSecondaryMode) {
                    GiftAnimator.fadeOutNineGift(animator, what);
                } else {
                    animator.animateFadeOut(what, animator.firstContainer);
                }
            }
        }
    };
    /**
     * mapLock guards pendingGifts, which maps a resource zip URL to copies of the gifts that
     * failed because that resource was missing. The list for a URL is removed in one piece when
     * message 1003 reports the download.
     */
    public Object mapLock = new Object();
    public HashMap<String, ArrayList<GiftItem>> pendingGifts = new HashMap<>();
    /**
     * Side length of a flying gift, 72dp; at density 3 that is 216 px. Half of it centres the icon
     * on a target point in the fly animations.
     */
    public final int giftSize = ScreenUtils2.dp(72.0F);
    /**
     * Reads the GiftItem that bindGiftView stored as the tag of the info layout. A gift with an
     * empty userId produces no callback.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (GiftAnimator.this.giftListener != null && tag != null && tag instanceof GiftItem) {
                GiftItem gift = (GiftItem) tag;
                if (!TextUtils.isEmpty(gift.userId)) {
                    GiftAnimator.this.giftListener.onGiftAction(gift.userId, gift.userName);
                }
            }
        }
    };
    public Activity activity;
    public FrameLayout rootLayout;
    public LinearLayout firstContainer;
    public LinearLayout secondContainer;
    public String anchorLogo;
    public String anchorName;
    public String hostId;
    public String vid;
    public int screenWidth;
    public int screenHeight;
    public FrameLayout teachLayer;
    public FrameAnimationView frameView;
    public ViewGroup senderInfoView;
    public ViewGroup giftRootLayer;
    public GiftAnimController giftViewHolder;
    public VVPlayerView vvPlayerView;
    public GiftVideoPlayer vvPlayerHelper;
    /**
     * firstGift and secondGift are reused for every gift shown in their slot, and their slot field
     * is the slot state. currentGift plays the same role for the single full-screen expensive
     * gift.
     */
    public GiftItem firstGift;
    public GiftItem secondGift;
    public GiftItem currentGift;
    /**
     * Sorts giftQueue by descending priority; see GiftComparator.
     */
    public GiftComparator comparator;
    public LayoutInflater inflater;
    /**
     * Pending gifts, highest priority first, capped at 2000 entries. It is read and changed under
     * queueLock.
     */
    public ArrayList<GiftItem> giftQueue;

    static {
        ((FlavorConfig) LiveMeCommonFlavor.flavorImpl).load();
        SPECIAL_GIFT_TYPE = 5000;
    }

    /**
     * Builds nothing when the activity is finishing or destroyed or when rootLayout is null. In
     * that case the views and gift holders stay null and no loop thread starts. Otherwise layers
     * are added to rootLayout in this order: teaching overlay, frame view, sender info, nine-gift
     * layer and video surface, so each later layer draws above the earlier ones.
     */
    public GiftAnimator(Activity activity, LinearLayout firstLayout, LinearLayout secondLayout, boolean regular,
            String anchorLogo, String anchorName, String hostId, String vid, FrameLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        if (isAlive() && this.rootLayout != null) {
            // The room is the host's own when hostId equals the logged-in user. The teaching
            // overlay is turned off in every other room.
            if (TextUtils.equals(hostId, UserSession.instance.getUserId())) {
                isSelfRoom = true;
            } else {
                isSelfRoom = false;
                teachEnabled = false;
            }
            firstContainer = firstLayout;
            secondContainer = secondLayout;
            this.anchorLogo = anchorLogo;
            this.anchorName = anchorName;
            this.hostId = hostId;
            this.vid = vid;
            new DisplayMetrics();
            DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            teachLayer = new FrameLayout(this.activity);
            FrameLayout layer = teachLayer;
            if (layer != null) {
                // In state 1 a click cancels the ten-second auto-hide (message 1001), dims the
                // first page, and over 500ms slides it one screen width left while the second page
                // slides in from the right. In state 2 a click closes the overlay.
                layer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GiftAnimator animator = GiftAnimator.this;
                        int state = animator.teachState;
                        if (state == 1) {
                            animator.teachState = 2;
                            animator.handler.removeMessages(1001);
                            if (animator.teachLayer != null) {
                                animator.teachFirstView.findViewById(R.id.teach_gift_item).setAlpha(0.3F);
                                animator.teachSecondView.setVisibility(View.VISIBLE);
                                ObjectAnimator firstOut = ObjectAnimator.ofFloat(animator.teachFirstView,
                                        View.TRANSLATION_X, new float[]{0.0F, -animator.screenWidth});
                                ObjectAnimator secondIn = ObjectAnimator.ofFloat(animator.teachSecondView,
                                        View.TRANSLATION_X, new float[]{animator.screenWidth, 0.0F});
                                AnimatorSet set = new AnimatorSet();
                                set.setDuration(500L);
                                set.playTogether(firstOut, secondIn);
                                set.addListener(new DiamondAnimStartListener(animator));
                                set.start();
                            }
                        } else if (state == 2) {
                            animator.hideTeach();
                        }
                    }
                });
                // Added at full size but hidden; showTeachGuide fills it and makes it visible.
                this.rootLayout.addView(teachLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                teachLayer.setVisibility(View.GONE);
            }
            frameView = new FrameAnimationView(this.activity);
            FrameAnimationView view = frameView;
            if (view != null) {
                // Completion callbacks from the frame view come back to this object through the
                // listener interface it implements.
                view.setOnCompletionListener(this);
                this.rootLayout.addView(frameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            senderInfoView = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.layout_senderinfo_item,
                    this.rootLayout, false);
            ViewGroup group = senderInfoView;
            if (group != null) {
                this.rootLayout.addView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((FrameLayout.LayoutParams) senderInfoView.getLayoutParams()).topMargin = ScreenUtils2.dp(150.0F);
                senderInfoView.setVisibility(View.GONE);
                TextView nameText = (TextView) senderInfoView.findViewById(R.id.nameText);
                RoundImageView headView = (RoundImageView) senderInfoView.findViewById(R.id.headView);
            }
            // Frame that holds the flying nine-gift layouts. The GiftAnimController wraps it and
            // reports selection and playback back to this object.
            FrameLayout nineLayer = new FrameLayout(this.activity);
            giftRootLayer = nineLayer;
            giftViewHolder = new GiftAnimController(nineLayer);
            giftViewHolder.listener = this;
            this.rootLayout.addView(nineLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            vvPlayerView = new VVPlayerView(this.activity);
            // The video surface sits above the window with a transparent format
            // (PixelFormat.TRANSPARENT), so the gift video blends over the view below it.
            vvPlayerView.setZOrderOnTop(true);
            vvPlayerView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            this.rootLayout.addView(vvPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The video helper receives the regular flag and this object as its listener. The
            // anchor logo URL is copied so the video's anchor logo slot has a default image.
            vvPlayerHelper = new GiftVideoPlayer(regular, this);
            vvPlayerHelper.anchorLogoUrl = this.anchorLogo;
            firstGift = new GiftItem();
            secondGift = new GiftItem();
            currentGift = new GiftItem();
            // Prepares the three reusable holders with distinct arguments: 1 and 2 for the banner
            // slots, 200 for the full-screen gift.
            firstGift.resetState(1);
            secondGift.resetState(2);
            currentGift.resetState(200);
            comparator = new GiftComparator();
            inflater = LayoutInflater.from(this.activity);
            giftQueue = new ArrayList<>();
            giftQueue.clear();
            // Started last, so every field the loop reads already exists when it first runs.
            ThreadPool.startNamedThread(new GiftQueueRunner(this), "Thread_GiftAnimator_Loop", 0);
        }
    }

    /**
     * Static forwarders such as this one let helper objects that hold a GiftAnimator reach its
     * instance methods.
     */
    public static void callReportBigGiftFail(GiftAnimator animator, GiftItem gift, int errType, int errCode,
            GiftOffset result) {
        animator.reportBigGiftFail(gift, errType, errCode, result);
    }

    public static boolean callIsAlive(GiftAnimator animator) {
        return animator.isAlive();
    }

    /**
     * Queues message 1004 with the gift's key 30 seconds ahead before the engine starts, so a gift
     * that never finishes is still dismissed. An empty engine resource path goes to
     * onEngineGiftFailed with -1 as its slot.
     */
    public static void startExpensiveEngineGift(GiftAnimator animator, int slot) {
        Handler handler = animator.handler;
        handler.sendMessageDelayed(handler.obtainMessage(1004, animator.currentGift.userItemKey), 30000L);
        String engineSrc = DownloadUtil.getInstance().getFilePath(animator.currentGift.mZipUrl, "engineSrc", false);
        if (TextUtils.isEmpty(engineSrc)) {
            animator.onEngineGiftFailed(-1, slot, 4);
        } else {
            GiftEngine engine = animator.engine;
            GiftItem gift = animator.currentGift;
            ((GiftAnimatorCallback) engine).onGiftProtocol(gift, engineSrc);
        }
    }

    public static void callStartGift(GiftAnimator animator, int slot) {
        animator.startGift(slot);
    }

    public static void callPlayHit(GiftAnimator animator, int slot) {
        animator.playGiftAnim(slot);
    }

    public static void callStartPanelAnim(GiftAnimator animator, int slot) {
        animator.startPanelAnim(slot);
    }

    /**
     * Marks the slot as hitting (1), then slides the gift image in from 183dp to the left while
     * its alpha rises from 0.2 to 1 over 200ms. If the container or its views are missing, a
     * ReshowRunnable is posted for the slot.
     */
    public static void showGiftImage(GiftAnimator animator, int slot) {
        animator.setGiftState(slot, 1);
        GiftItem gift = null;
        ViewGroup container;
        if (slot == 1) {
            container = animator.firstContainer;
        } else if (slot == 2) {
            container = animator.secondContainer;
        } else {
            container = null;
        }
        if (container == null) {
            animator.handler.post(new ReshowRunnable(animator, slot));
        } else {
            View giftImage = container.findViewById(R.id.giftImage);
            TextView discountView = (TextView) container.findViewById(R.id.gift_off);
            if (giftImage != null && discountView != null) {
                // Official gifts hide the normal image and animate the official image view in its
                // place.
                if (slot == 1 ? animator.firstGift.isOfficial : slot == 2 ? animator.secondGift.isOfficial : false) {
                    giftImage.setVisibility(View.INVISIBLE);
                    giftImage = container.findViewById(R.id.rl_offical_gift);
                }
                giftImage.setVisibility(View.VISIBLE);
                float offset = ScreenUtils2.dp(183.0F);
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(giftImage, View.ALPHA, new float[]{0.2F, 1.0F});
                float startX = -offset;
                ObjectAnimator translateAnim = ObjectAnimator.ofFloat(giftImage, View.TRANSLATION_X,
                        new float[]{startX, 0.0F});
                AnimatorSet set = new AnimatorSet();
                set.setDuration(200L);
                set.addListener(new AnimEndResetListener(animator, slot));
                set.playTogether(alphaAnim, translateAnim);
                if (slot == 1) {
                    gift = animator.firstGift;
                } else if (slot == 2) {
                    gift = animator.secondGift;
                }
                // Discount percent is 100 - price * 100 / originalPrice, truncated to an int.
                // Example: price 70 and original 90 give 100 - 77.78 = 22.22, shown as 22. A
                // missing price, equal prices or source 15 give -1, and -1 hides the label.
                int discount;
                if (gift != null && gift.source != 15) {
                    int price = gift.getPrice();
                    int originalPrice = gift.getOriginalPrice();
                    if (price > 0 && originalPrice > 0 && price != originalPrice) {
                        discount = (int) (100.0F - price * 100.0F / (originalPrice * 1.0F));
                    } else {
                        discount = -1;
                    }
                } else {
                    discount = -1;
                }
                if (discount != -1) {
                    discountView.setVisibility(View.VISIBLE);
                    discountView.setText(AppState.application.getString(R.string.gift_off, Integer.valueOf(discount)));
                    // A second playTogether adds the discount label's fade and slide to the same
                    // set, so they run with the image animators under the same 200ms duration.
                    set.playTogether(ObjectAnimator.ofFloat(discountView, View.ALPHA, new float[]{0.2F, 1.0F}),
                            ObjectAnimator.ofFloat(discountView, View.TRANSLATION_X, new float[]{startX, 0.0F}));
                } else {
                    discountView.setVisibility(View.GONE);
                }
                set.start();
            } else {
                animator.handler.post(new ReshowRunnable(animator, slot));
            }
        }
    }

    public static void callIncrementHitCount(GiftAnimator animator, int slot) {
        animator.incrementHitCount(slot);
    }

    public static void callShowGiftLayout(GiftAnimator animator, int slot) {
        animator.showGiftLayoutIfNeeded(slot);
    }

    public static void callPostDisappearTask(GiftAnimator animator, int slot) {
        CommonsSDK.runOnMainThread(animator.handler, new DisappearGiftTask(animator, slot));
    }

    /**
     * Maps a gift to style levels 1 to 6. Star messages are always 1 and super-lucky messages
     * always 6; every other gift is scored by its total value. Null returns -1.
     */
    public final int getGiftLevel(GiftItem gift) {
        if (gift == null) {
            return -1;
        }
        if (TextUtils.equals(gift.messageType, "StarMsgContent")) {
            return 1;
        }
        if (TextUtils.equals(gift.messageType, "SuperLuckyMsg")) {
            return 6;
        }
        int total;
        try {
            int value = Integer.parseInt(gift.msgContentGold);
            // Total value is the per-unit value times the hits shown so far. When a grade count
            // exists, the value is first divided by it. Example: "300" with gradeCount 3 gives 100
            // per hit, and at spanCount 5 the total is 500. A value that does not parse falls back
            // to spanCount alone.
            total = (gift.hasGradeCount() ? value / gift.gradeCount : value) * gift.spanCount;
        } catch (Exception e) {
            total = gift.spanCount;
        }
        // Bands: under 40 is level 1, 40 to 199 is 2, 200 to 799 is 3, 800 to 1999 is 4, and 2000
        // or more is 5. The example total of 500 lands at level 3.
        if (total < 40) {
            return 1;
        }
        if (total >= 40 && total < 200) {
            return 2;
        }
        if (total >= 200 && total < 800) {
            return 3;
        }
        if (total >= 800 && total < 2000) {
            return 4;
        }
        if (total >= 2000) {
            return 5;
        }
        return -1;
    }

    /**
     * Replaces the nine-gift layout of the slot, binds it to the slot's gift and starts its
     * flight. Slot numbers other than 1 or 2 add nothing to the layer.
     */
    public final void inflateNineGiftLayout(int slot) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.nine_gift_item_layout, null);
        if (layout != null) {
            ViewGroup group = giftRootLayer;
            if (group != null) {
                if (slot == 1) {
                    RelativeLayout oldLayout = firstGiftLayout;
                    if (oldLayout != null) {
                        group.removeView(oldLayout);
                    }
                    firstGiftLayout = layout;
                    giftRootLayer.addView(firstGiftLayout);
                    bindGiftView(layout, slot);
                    startNineGiftFly(slot);
                } else if (slot == 2) {
                    RelativeLayout oldLayout = secondGiftLayout;
                    if (oldLayout != null) {
                        group.removeView(oldLayout);
                    }
                    secondGiftLayout = layout;
                    giftRootLayer.addView(secondGiftLayout);
                    bindGiftView(layout, slot);
                    startNineGiftFly(slot);
                }
                // Layout params exist only after addView, so they are adjusted here. Gravity is
                // TOP|LEFT, so translations are measured from the layer's top-left corner, and
                // clipping is off so scaled-up gifts can draw past the layer.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.height = layoutParams.width = giftSize;
                giftRootLayer.setClipChildren(false);
                giftRootLayer.setClipToPadding(false);
            }
        }
    }

    public static void setGiftState(GiftAnimator animator, int slot, int state) {
        animator.setGiftState(slot, state);
    }

    public static void callReleaseGift(GiftAnimator animator, int slot, int unused) {
        animator.releaseGift(slot);
    }

    /**
     * Types 500000, 6700 and 67000 always count. The frame types count only when frameView exists,
     * and 6600 only when the nine-gift controller exists. enqueueGift gives special gifts maximum
     * priority, and findOtherReceiverIndex skips them.
     */
    public final boolean isSpecialGift(GiftItem gift) {
        int type = gift.animationType;
        return type == 500000 || type == 6700 || type == 67000
                || (type == 6500 || type == 1004 || type == 1003 || type == 1002 || type == 4301) && frameView != null
                || gift.animationType == 6600 && giftViewHolder != null;
    }

    /**
     * Creates a new top popup holder on each call, even when nothing is shown. The popup appears
     * only when the gift has display content or a logo; each of its two halves is hidden when its
     * own field is empty.
     */
    public final void showSenderInfo(GiftItem gift) {
        if (gift != null && isAlive()) {
            this.topPopup = new TopPopupHolder(giftRootLayer);
            TopPopupHolder popupHolder = this.topPopup;
            if (popupHolder.parent != null && (!TextUtils.isEmpty(gift.showContent) || !TextUtils.isEmpty(gift.showLogo))) {
                View view = (ViewGroup) LayoutInflater.from(AppState.application)
                        .inflate(R.layout.layout_senderinfo_item2, null);
                popupHolder.accountLayout = (ViewGroup) view.findViewById(R.id.accountLayout);
                View headLayout = view.findViewById(R.id.head_layout);
                LowMemImageView headView = (RoundImageView) view.findViewById(R.id.headView);
                FrescoImageWarpper headBg = (FrescoImageWarpper) view.findViewById(R.id.headBg);
                View contentLayout = view.findViewById(R.id.content_layout);
                TextView nameText = (TextView) view.findViewById(R.id.nameText);
                FrescoImageWarpper contentBg = (FrescoImageWarpper) view.findViewById(R.id.content_bg);
                if (!TextUtils.isEmpty(gift.showContent)) {
                    nameText.setText(gift.showContent);
                    nameText.setTextColor(CommonsSDK.parseColorOrDefault(gift.getShowTxtColor(), -8704));
                    contentBg.loadImage(gift.getShowContentBg(), -1);
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(gift.showLogo)) {
                    headView.loadImage(gift.showLogo, R.drawable.default_icon);
                    headBg.loadImage(gift.getShowHeadBg(), -1);
                    headLayout.setVisibility(View.VISIBLE);
                } else {
                    headLayout.setVisibility(View.GONE);
                }
                popupHolder.popup = new RTLPopupWindow(view, -1, -2, false);
                popupHolder.popup.setTouchable(false);
                popupHolder.popup.setOutsideTouchable(false);
                popupHolder.popup.setFocusable(false);
                popupHolder.popup.update();
                popupHolder.popup.setOnDismissListener(new DismissResetListener(popupHolder));
                // Gravity 49 is TOP (48) combined with CENTER_HORIZONTAL (1). The popup is shown
                // 100dp from the top and does not take touch or focus.
                popupHolder.popup.showAtLocation(popupHolder.parent, 49, 0, ScreenUtils2.dp(100.0F));
                ViewGroup accountLayout = popupHolder.accountLayout;
                // The account bar starts just inside the right screen edge, overshoots 5dp to the
                // left, then settles at 0. Example: a 1080 px screen with a 1026 px popup (342dp
                // at density 3) gives a margin of 27 and a start of 1053.
                int margin = (ScreenUtils2.screenWidth() - TopPopupHolder.popupWidth) / 2;
                int unit = ScreenUtils2.dp(1.0F);
                int startX = ScreenUtils2.screenWidth() - margin;
                ValueAnimator animator = new ValueAnimator();
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500L);
                animator.setFloatValues(startX, unit * -5, 0.0F);
                animator.addUpdateListener(new app.chat.gift.anim.SlideInUpdateListener(popupHolder, accountLayout));
                animator.start();
            }
        }
    }

    /**
     * Runs the looping highlight behind a banner for levels 2 to 6; level 1 gets none. It needs
     * both the panel view and the end view in the container. Any running loop of the slot is
     * cancelled first, so at most one loop runs per slot.
     */
    public final void startPanelAnim(int slot) {
        GiftItem first;
        ViewGroup container;
        int level;
        if (slot == 1 && (first = firstGift) != null) {
            container = firstContainer;
            level = first.level;
        } else if (slot == 2) {
            GiftItem second = this.secondGift;
            if (second != null) {
                container = secondContainer;
                level = second.level;
            } else {
                container = null;
                level = -1;
            }
        } else {
            container = null;
            level = -1;
        }
        if (container != null && level != 1) {
            LowMemImageView panelView = (LowMemImageView) container.findViewById(R.id.panel_anim_view);
            LowMemImageView panelEnd = (LowMemImageView) container.findViewById(R.id.panel_end);
            if (panelView != null && panelEnd != null) {
                cancelPanelAnimator(slot);
                ValueAnimator animator = new ValueAnimator();
                // Levels 2, 3 and the super level 6 sweep one drawable across in 400ms over values
                // 0 to 1. Levels 4 and 5 sweep over 0 to 2 and then pop the end drawable over 2 to
                // 2.5, taking 600ms.
                if (level != 2) {
                    if (level != 3) {
                        if (level != 4) {
                            if (level != 5) {
                                if (level == 6) {
                                    panelView.setResource(R.drawable.gift_panel_super);
                                    animator.setFloatValues(0.0F, 1.0F);
                                    animator.addUpdateListener(new SlideInUpdateListener(panelView, panelEnd));
                                    animator.setDuration(400L);
                                }
                            } else {
                                panelView.setResource(R.drawable.gift_panel_5);
                                panelEnd.setResource(R.drawable.gift_panel_end_5);
                                animator.setFloatValues(0.0F, 2.0F, 2.5F);
                                animator.addUpdateListener(new BounceUpdateListener(panelView, panelEnd));
                                animator.setDuration(600L);
                            }
                        } else {
                            panelView.setResource(R.drawable.gift_panel_4);
                            panelEnd.setResource(R.drawable.gift_panel_end_4);
                            animator.setFloatValues(0.0F, 2.0F, 2.5F);
                            animator.addUpdateListener(new BounceUpdateListener(panelView, panelEnd));
                            animator.setDuration(600L);
                        }
                    } else {
                        panelView.setResource(R.drawable.gift_panel_3);
                        animator.setFloatValues(0.0F, 1.0F);
                        animator.addUpdateListener(new SlideInUpdateListener(panelView, panelEnd));
                        animator.setDuration(400L);
                    }
                } else {
                    panelView.setResource(R.drawable.gift_panel_2);
                    animator.setFloatValues(0.0F, 1.0F);
                    animator.addUpdateListener(new SlideInUpdateListener(panelView, panelEnd));
                    animator.setDuration(400L);
                }
                // The loop runs until
                // cancelPanelAnimator is called for the slot, as animateFadeOut does.
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                if (slot == 1) {
                    firstPanelAnimator = animator;
                } else if (slot == 2) {
                    secondPanelAnimator = animator;
                }
                animator.start();
            }
        }
    }

    /**
     * Moves the slot into the waiting state (2), shows the teaching overlay when its conditions
     * hold, and on every path queues message number slot two seconds later to fade the slot out.
     * enqueueGift removes that message when a combo arrives during the wait, which keeps the
     * banner up.
     */
    public final void showTeachGuide(int slot) {
        setGiftState(slot, 2);
        if (isSelfRoom && teachEnabled && !isSecondaryMode) {
            int type;
            if (slot == 1) {
                GiftItem first = firstGift;
                type = first.animationType;
                String receiverId = first.rUid;
            } else if (slot == 2) {
                GiftItem second = this.secondGift;
                type = second.animationType;
                String receiverId = second.rUid;
            } else {
                type = 0;
            }
            // The overlay skips type 7000 gifts, and for video-call gifts it appears only when the
            // host is the receiver. teachEnabled is cleared right away, so the overlay appears at
            // most once.
            if (type != 7000) {
                GiftItem slotGift = slot == 1 ? firstGift : this.secondGift;
                if (slotGift.giftType != CommonsSDK.GiftType.VCALL || TextUtils.equals(hostId, slotGift.rUid)) {
                    teachEnabled = false;
                    teachState = 1;
                    if (teachLayer != null) {
                        String senderName;
                        String senderAvatar;
                        String giftName;
                        String giftImageUrl;
                        String giftIconUrl;
                        if (slot == 1) {
                            GiftItem first = firstGift;
                            senderName = first.userName;
                            senderAvatar = first.userLogo;
                            giftName = first.giftName;
                            giftImageUrl = first.giftUrl;
                            giftIconUrl = first.giftIcon;
                        } else if (slot == 2) {
                            GiftItem secondItem = this.secondGift;
                            senderName = secondItem.userName;
                            senderAvatar = secondItem.userLogo;
                            giftName = secondItem.giftName;
                            giftImageUrl = secondItem.giftUrl;
                            giftIconUrl = secondItem.giftIcon;
                        } else {
                            giftIconUrl = null;
                            senderName = null;
                            senderAvatar = null;
                            giftName = null;
                            giftImageUrl = null;
                        }
                        teachFirstView = inflater.inflate(R.layout.gift_teach_first_layout, null);
                        if (!TextUtils.isEmpty(senderName)) {
                            ((TextView) teachFirstView.findViewById(R.id.userName)).setText(senderName);
                        }
                        if (!TextUtils.isEmpty(giftName)) {
                            ((TextView) teachFirstView.findViewById(R.id.giftName)).setText(giftName);
                        }
                        RoundImageView portrait = (RoundImageView) teachFirstView.findViewById(R.id.portrait);
                        portrait.loadImageSized(senderAvatar, R.drawable.main_home_me_normal);
                        portrait.setVisibility(View.VISIBLE);
                        FrescoImageWarpper giftImage = (FrescoImageWarpper) teachFirstView.findViewById(R.id.giftImage);
                        giftImage.loadImage(!TextUtils.isEmpty(giftImageUrl) ? giftImageUrl : giftIconUrl,
                                R.drawable.chat_gift);
                        giftImage.setVisibility(View.VISIBLE);
                        teachFirstView.findViewById(R.id.hitView).setVisibility(View.VISIBLE);
                        teachFirstView.setVisibility(View.VISIBLE);
                        teachSecondView = inflater.inflate(R.layout.gift_teach_second_layout, null);
                        teachSecondView.setVisibility(View.GONE);
                        teachLayer.addView(teachFirstView);
                        teachLayer.addView(teachSecondView);
                        teachLayer.setVisibility(View.VISIBLE);
                        // Auto-hides the overlay after ten seconds unless the first click on the
                        // overlay removes this message.
                        handler.sendEmptyMessageDelayed(1001, 10000L);
                    }
                }
            }
        }
        handler.sendEmptyMessageDelayed(slot, 2000L);
    }

    /**
     * Cancels the loop, drops its update listeners and clears the field. The early return means a
     * slot-1 call never touches slot 2.
     */
    public final void cancelPanelAnimator(int slot) {
        if (slot == 1) {
            ValueAnimator animator = this.firstPanelAnimator;
            if (animator != null) {
                animator.cancel();
                this.firstPanelAnimator.removeAllUpdateListeners();
                this.firstPanelAnimator = null;
                return;
            }
        }
        if (slot == 2) {
            ValueAnimator animator = this.secondPanelAnimator;
            if (animator != null) {
                animator.cancel();
                this.secondPanelAnimator.removeAllUpdateListeners();
                this.secondPanelAnimator = null;
            }
        }
    }

    /**
     * spanCount is the number of the next hit to show. playGiftAnim repeats while it stays at or
     * below amount.
     */
    public final void incrementHitCount(int slot) {
        if (slot == 1) {
            firstGift.spanCount++;
        } else if (slot == 2) {
            secondGift.spanCount++;
        }
    }

    public static void callRestartPendingGift(GiftAnimator animator, Object zipUrl) {
        animator.restartPendingGift(zipUrl);
    }

    /**
     * Entry point for new gifts. It counts expensive gifts, downgrades gifts the device should not
     * play, and raises special gifts to maximum priority. It then either feeds a slot already
     * running the same combo or queues the gift and wakes the loop thread. Null is ignored.
     */
    public void enqueueGift(GiftItem gift) {
        if (gift == null) {
            return;
        }
        int type = gift.animationType;
        boolean selfRoom = isSelfRoom;
        boolean merged = false;
        // && binds tighter than ||, so the special type counts only in the host's own room while
        // the other listed types count anywhere. The trailing check counts only first attempts,
        // not re-enqueued retries.
        if ((selfRoom && type == SPECIAL_GIFT_TYPE || type == 6000 || type == 6600 || type == 6500 || type == 1002
                || type == 1004 || type == 1003 || type == 4301 || type == 6700) && gift.retryCount == 0) {
            if (gift.animationType == 6700) {
                int batchCount = gift.gradeCount;
                if (batchCount > 0) {
                    expensiveCount.addAndGet(batchCount);
                } else {
                    expensiveCount.incrementAndGet();
                }
            } else {
                expensiveCount.incrementAndGet();
            }
        }
        if (!isSelfRoom) {
            // On low memory, gifts from other users are downgraded to normal gifts
            CommonsSDK.updateAvailableMemory();
            long availableMemory = CommonsSDK.availableMemory;
            // For other users' gifts, available memory below the remote "low_memory" megabyte
            // value (default 150, so 157,286,400 bytes) turns the gift into a normal one. The
            // viewer's own gifts and join-chatroom entries are kept.
            if (availableMemory < AppUtils.getRemoteConfigInt("broadcast", "low_memory", 150) * 1024 * 1024
                    && !TextUtils.equals(UserSession.instance.getUserId(), gift.userId)
                    && !gift.giftName.contains("JoinChatroomMsgContent")) {
                try {
                    logGiftEvent("change ExpensiveGift to normal", gift.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gift.animationType = 0;
            }
        }
        // Without an engine, type 500000 gifts are dropped and engine types 1000 and 1001 play as
        // normal banner gifts.
        if (engine == null) {
            int engineType = gift.animationType;
            if (engineType == 500000) {
                return;
            }
            if (engineType == 1000 || engineType == 1001) {
                try {
                    logGiftEvent("change Engine Gift to normal", gift.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gift.animationType = 0;
            }
        }
        if (isSpecialGift(gift)) {
            gift.priority = Integer.MAX_VALUE;
        }
        if (gift.animationType != 0) {
            logGiftEvent("add gift ", gift.toString());
        }
        // A slot that is entering or hitting (0 or 1) only gets its amount raised, and the running
        // hit loop picks up the new target. A waiting slot (2) has its pending fade message
        // removed and the hit loop restarted. Example: a slot shows x3 with amount 3, and a gift
        // with amount 5 arrives; updateGiftCount returns true and playGiftAnim shows x4 and then
        // x5.
        if (isSameComboGift(1, gift)) {
            int state = firstGift.slot;
            if (state >= 0 && state <= 1) {
                // Engine combos are not counted up here; each repeat sends another command to the
                // engine using the slot's stored end point or the screen size.
                if (!isSecondaryMode && gift.animationType == 1000) {
                    sendEngineCommand(1, firstX, firstY, 1000);
                } else if (!isSecondaryMode && gift.animationType == 1001) {
                    sendEngineCommand(1, screenWidth, screenHeight, 1001);
                } else {
                    updateGiftCount(1, gift.amount);
                }
            } else if (state == 2) {
                if (!isSecondaryMode && gift.animationType == 1000) {
                    handler.removeMessages(1);
                    sendEngineCommand(1, firstX, firstY, 1000);
                } else if (!isSecondaryMode && gift.animationType == 1001) {
                    handler.removeMessages(1);
                    sendEngineCommand(1, screenWidth, screenHeight, 1001);
                } else if (updateGiftCount(1, gift.amount)) {
                    handler.removeMessages(1);
                    playGiftAnim(1);
                }
            }
        } else if (isSameComboGift(2, gift)) {
            int state = secondGift.slot;
            if (state >= 0 && state <= 1) {
                if (!isSecondaryMode && gift.animationType == 1000) {
                    sendEngineCommand(2, secondX, secondY, 1000);
                } else if (!isSecondaryMode && gift.animationType == 1001) {
                    sendEngineCommand(2, screenWidth, screenHeight, 1001);
                } else {
                    updateGiftCount(2, gift.amount);
                }
            } else if (state == 2) {
                if (!isSecondaryMode && gift.animationType == 1000) {
                    handler.removeMessages(2);
                    sendEngineCommand(2, secondX, secondY, 1000);
                } else if (!isSecondaryMode && gift.animationType == 1001) {
                    handler.removeMessages(2);
                    sendEngineCommand(2, screenWidth, screenHeight, 1001);
                } else if (updateGiftCount(2, gift.amount)) {
                    handler.removeMessages(2);
                    playGiftAnim(2);
                }
            }
        } else if (giftQueue != null) {
            Object lock = this.queueLock;
            synchronized (lock) {
                // Only normal gifts merge. The first queued gift with the same key and a smaller
                // amount takes the new amount, and its priority rises by the parsed gold value (1
                // if it does not parse). Example: priority 10 plus gold "20" gives 30.
                if (gift.animationType == 0) {
                    // Merge into a queued gift of the same kind
                    for (int i = 0; i < giftQueue.size(); i++) {
                        GiftItem queued = giftQueue.get(i);
                        if (queued.userItemKey.equals(gift.userItemKey) && queued.amount < gift.amount) {
                            int priority = queued.priority;
                            int count = 1;
                            try {
                                count = Integer.parseInt(gift.msgContentGold);
                            } catch (Exception e) {}
                            int newPriority = priority + count;
                            // The bound is Integer.MAX_VALUE minus 100, which keeps merged
                            // priorities below the maximum priority given to special gifts.
                            if (newPriority < 2147483547) {
                                queued.priority = newPriority;
                            }
                            queued.amount = gift.amount;
                            merged = true;
                            break;
                        }
                    }
                }
                if (!merged) {
                    // Batched type 6700 gifts enter as one single-count copy per grade. Any other
                    // gift enters as itself.
                    ArrayList<GiftItem> batchGifts = getBatchGifts(gift);
                    if (batchGifts != null && batchGifts.size() > 0) {
                        giftQueue.addAll(batchGifts);
                    } else {
                        giftQueue.add(gift);
                    }
                }
                // Collections.sort is stable, so gifts of equal priority keep their arrival order.
                Collections.sort(giftQueue, comparator);
                try {
                    // Above 2000 entries the last entry is dropped: the lowest priority, and among
                    // equals the newest arrival.
                    if (giftQueue != null && giftQueue.size() > 2000) {
                        GiftItem removed = giftQueue.remove(giftQueue.size() - 1);
                        if (removed != null) {
                            String logMsg = "size " + giftQueue.size() + " " + removed.toString();
                            logGiftEvent("delete gift", "size " + giftQueue.size() + " " + removed.toString());
                        }
                    }
                } catch (Exception e) {}
                // Wakes the loop thread, which waits on this monitor for new work.
                this.queueLock.notify();
            }
        }
    }

    /**
     * A gift joins a slot's combo only when no full-screen gift is playing, the gift is not the
     * special type, the keys match, and the slot is entering, hitting or waiting (0 to 2). A
     * fading (3) or free slot never merges. Null gives false.
     */
    public final boolean isSameComboGift(int slot, GiftItem gift) {
        if (gift == null) {
            return false;
        }
        String key = gift.userItemKey;
        int type = gift.animationType;
        if (!isExpensiveGiftPlaying() && type != SPECIAL_GIFT_TYPE) {
            if (slot == 1) {
                GiftItem first = firstGift;
                int state = first.slot;
                return TextUtils.equals(first.userItemKey, key) && state >= 0 && state <= 2;
            }
            if (slot == 2) {
                GiftItem second = this.secondGift;
                int state = second.slot;
                if (second.userItemKey.equals(key) && state >= 0 && state <= 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the flag and wakes the loop thread under the lock, so a waiting thread sees the
     * change.
     */
    public final void stopLoop() {
        synchronized (queueLock) {
            running = false;
            queueLock.notify();
        }
    }

    /**
     * Plays the current gift with the two-track video player. A null gift reports GiftOffset(-1,
     * -1, -1, 0) and an unsupported device reports GiftOffset(-1, -2, -1, 0) to the player's
     * listener. Otherwise the logo bitmaps and flags are reset, the optional logo layout and the
     * required sprite config are read from the gift's frame resource directory, logo images are
     * requested, and playback starts.
     */
    public static void startVVGift(GiftAnimator animator, int slot) {
        GiftVideoPlayer player = animator.vvPlayerHelper;
        if (player != null) {
            GiftItem gift = animator.currentGift;
            player.giftItem = gift;
            boolean missingGift;
            if (gift == null) {
                GiftOffset result = new GiftOffset(-1, -1, -1, 0);
                GiftAnimHandler.Listener listener = player.listener;
                if (listener != null) {
                    listener.onGiftPlayed(gift, result);
                }
                missingGift = true;
            } else {
                missingGift = false;
            }
            if (!missingGift) {
                boolean validDevice;
                if (!VVGiftPlayerRuntime.isValidDevice()) {
                    player.forwardToListener(player.giftItem, new GiftOffset(-1, -2, -1, 0));
                    validDevice = false;
                } else {
                    validDevice = true;
                }
                if (validDevice) {
                    GiftVideoPlayer.LogoLayout layoutInfo = null;
                    player.anchorBitmap = null;
                    player.userBitmap = null;
                    player.anchorLoaded = false;
                    player.userLoaded = false;
                    player.noAnchorMask = false;
                    String frameSrc = DownloadUtil.getInstance().getFilePath(gift.mZipUrl, "frameSrc", false);
                    String videoA = frameSrc + "vvgift-a.mp4";
                    String videoB = frameSrc + "vvgift-b.mp4";
                    // Both video files must exist. Without them the gift is reported as played
                    // with step options built from the player's sound flag, so the flow moves on.
                    if (!TextUtils.isEmpty(frameSrc) && DownloadUtil.getInstance().isFileExists(videoA)
                            && DownloadUtil.getInstance().isFileExists(videoB)) {
                        if (!TextUtils.isEmpty(frameSrc)) {
                            FileInputStream stream = null;
                            try {
                                stream = new FileInputStream(new File(frameSrc, "layout.txt"));
                                int available = stream.available();
                                byte[] bytes = new byte[available];
                                if (stream.read(bytes) == available) {
                                    // layout.txt is read in one go. Its "layout" object supplies
                                    // the logo position, offsets, scale type and scale ratio. A
                                    // short read, bad JSON or an I/O error leaves no layout, and a
                                    // default LogoLayout is used below.
                                    JSONObject object = new JSONObject(new String(bytes)).optJSONObject("layout");
                                    if (object != null) {
                                        layoutInfo = new GiftVideoPlayer.LogoLayout();
                                        layoutInfo.logoIndex = object.optInt("positionType", -1);
                                        layoutInfo.offsetX = (float) object.optDouble("verticalOffsetRatio", 0.0);
                                        layoutInfo.offsetY = (float) object.optDouble("horizontalOffsetRatio",
                                                0.0);
                                        layoutInfo.rotation = object.optInt("scaleType", -1);
                                        layoutInfo.scale = (float) object.optDouble("scaleToScreenRatio", 1.0);
                                    }
                                }
                            } catch (JSONException | IOException e) {
                                layoutInfo = null;
                                e.printStackTrace();
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (Exception e) {}
                                }
                            }
                        }
                        player.layoutConfig = layoutInfo;
                        if (player.layoutConfig == null) {
                            player.layoutConfig = new GiftVideoPlayer.LogoLayout();
                        }
                        GiftLayoutConfig config = new GiftLayoutConfig();
                        String configPath = frameSrc + "vvgift.cfg";
                        // 0 on success, otherwise a negative error code
                        int loadResult;
                        if (TextUtils.isEmpty(configPath)) {
                            loadResult = -1;
                        } else {
                            File file = new File(configPath);
                            if (!file.exists()) {
                                loadResult = -2;
                            } else if (!file.isFile()) {
                                loadResult = -3;
                            } else {
                                long length = file.length();
                                if (length <= 0L) {
                                    loadResult = -4;
                                } else {
                                    FileInputStream stream;
                                    try {
                                        stream = new FileInputStream(file);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        stream = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        stream = null;
                                    }
                                    if (stream == null) {
                                        loadResult = -10;
                                    } else {
                                        byte[] bytes = new byte[(int) length];
                                        int read;
                                        try {
                                            read = stream.read(bytes);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            read = 0;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            read = 0;
                                        } finally {
                                            try {
                                                stream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (length != read) {
                                            loadResult = -20;
                                        } else {
                                            int parseResult = -1;
                                            if (bytes.length > 0) {
                                                String content;
                                                try {
                                                    content = new String(bytes, "UTF-8");
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                    content = null;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    content = null;
                                                }
                                                if (content != null && content.length() > 0) {
                                                    JSONObject object;
                                                    try {
                                                        object = new JSONObject(content);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        object = null;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        object = null;
                                                    }
                                                    if (object == null) {
                                                        parseResult = -11;
                                                    } else {
                                                        int configResult;
                                                        if (object.length() <= 0) {
                                                            configResult = -2;
                                                        } else {
                                                            // The config needs positive cwidth, cheight, fps and
                                                            // frames and a non-empty sprites array. Each missing
                                                            // or non-positive field stops the checks with its
                                                            // own code.
                                                            config.width = object.optInt("cwidth", 0);
                                                            if (config.width <= 0) {
                                                                configResult = -10;
                                                            } else {
                                                                config.height = object.optInt("cheight", 0);
                                                                if (config.height <= 0) {
                                                                    configResult = -11;
                                                                } else {
                                                                    config.x = object.optInt("fps", 0);
                                                                    if (config.x <= 0) {
                                                                        configResult = -12;
                                                                    } else {
                                                                        config.y = object.optInt("frames", 0);
                                                                        if (config.y <= 0) {
                                                                            configResult = -13;
                                                                        } else {
                                                                            JSONArray sprites = object.optJSONArray("sprites");
                                                                            if (sprites != null && sprites.length() > 0) {
                                                                                configResult = 0;
                                                                                // Each sprite needs a tag and a non-empty matrices
                                                                                // array. Its matrices are written in order into one
                                                                                // buffer from the runtime, and the buffer is stored
                                                                                // with the tag and matrix count. The first bad
                                                                                // sprite stops the loop with its code.
                                                                                for (int i = 0; i < sprites.length(); i++) {
                                                                                    JSONObject sprite = sprites.optJSONObject(i);
                                                                                    if (sprite == null || sprite.length() <= 0) {
                                                                                        configResult = -20;
                                                                                        break;
                                                                                    }
                                                                                    String tag = sprite.optString("tag");
                                                                                    if (TextUtils.isEmpty(tag)) {
                                                                                        configResult = -21;
                                                                                        break;
                                                                                    }
                                                                                    JSONArray matrices = sprite.optJSONArray("matrices");
                                                                                    if (matrices == null || matrices.length() <= 0) {
                                                                                        configResult = -22;
                                                                                        break;
                                                                                    }
                                                                                    byte[] matrixBuffer = null;
                                                                                    if (!TextUtils.isEmpty(tag) && matrices.length() > 0) {
                                                                                        byte[] buffer = VVGiftPlayerRuntime
                                                                                                .allocMatrixBuffer(matrices.length());
                                                                                        if (buffer != null) {
                                                                                            boolean filled = true;
                                                                                            for (int m = 0; m < matrices.length(); m++) {
                                                                                                JSONObject matrix = matrices.optJSONObject(m);
                                                                                                if (matrix == null) {
                                                                                                    filled = false;
                                                                                                    break;
                                                                                                }
                                                                                                // An empty matrix object writes all zeros. Any other
                                                                                                // object must have exactly seven keys, read as ia,
                                                                                                // iw, ih, a, d, tx and ty; a missing key reads as
                                                                                                // NaN through optDouble.
                                                                                                if (matrix.length() <= 0) {
                                                                                                    if (VVGiftPlayerRuntime.fillMatrixData(buffer, m,
                                                                                                            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                                                                                                            0.0F) != 0) {
                                                                                                        filled = false;
                                                                                                        break;
                                                                                                    }
                                                                                                } else {
                                                                                                    if (7 != matrix.length()) {
                                                                                                        filled = false;
                                                                                                        break;
                                                                                                    }
                                                                                                    if (VVGiftPlayerRuntime.fillMatrixData(buffer, m,
                                                                                                            (float) matrix.optDouble("ia"),
                                                                                                            (float) matrix.optDouble("iw"),
                                                                                                            (float) matrix.optDouble("ih"),
                                                                                                            (float) matrix.optDouble("a"),
                                                                                                            (float) matrix.optDouble("d"),
                                                                                                            (float) matrix.optDouble("tx"),
                                                                                                            (float) matrix.optDouble("ty")) != 0) {
                                                                                                        filled = false;
                                                                                                        break;
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            if (filled) {
                                                                                                matrixBuffer = buffer;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    if (matrixBuffer == null || matrixBuffer.length <= 0) {
                                                                                        configResult = -23;
                                                                                        break;
                                                                                    }
                                                                                    config.logoNames.add(tag);
                                                                                    config.logoRotations.add(Integer.valueOf(matrices.length()));
                                                                                    config.logoScales.add(matrixBuffer);
                                                                                }
                                                                            } else {
                                                                                configResult = -14;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        if (configResult != 0) {
                                                            parseResult = configResult - 100;
                                                        } else {
                                                            parseResult = 0;
                                                        }
                                                    }
                                                } else {
                                                    parseResult = -10;
                                                }
                                            }
                                            loadResult = parseResult != 0 ? parseResult - 1000 : 0;
                                        }
                                    }
                                }
                            }
                        }
                        // When the sprite config loaded, an image is requested for each logo tag
                        // present and the video starts right away. Tags that are absent are marked
                        // loaded with no bitmap, and tags being fetched keep their loaded flag
                        // false.
                        if (loadResult == 0) {
                            ArrayList<String> tags = (ArrayList<String>) config.logoNames;
                            if (tags != null && tags.size() > 0) {
                                int anchorIndex = config.logoNames.indexOf("anchorLogo");
                                int userIndex = config.logoNames.indexOf("userLogo");
                                if (anchorIndex != -1) {
                                    String logoUrl = player.anchorLogoUrl;
                                    // Non-common gifts use the receiver's logo, with null mapped
                                    // to an empty string. Source-12 gifts with a family icon use
                                    // that icon and also set noAnchorMask.
                                    if (gift.giftType != CommonsSDK.GiftType.COMMON) {
                                        logoUrl = gift.rLogo;
                                        if (logoUrl == null) {
                                            logoUrl = "";
                                        }
                                    }
                                    if (gift.source == 12 && !TextUtils.isEmpty(gift.familyIcon)) {
                                        logoUrl = gift.familyIcon;
                                        player.noAnchorMask = true;
                                    }
                                    int logoSize = player.logoSize;
                                    CommonsSDK.loadImageWithSizeAndViewListener(logoUrl, logoSize, logoSize,
                                            new AnchorLogoLoadCallback(player, config, videoA, videoB));
                                } else {
                                    player.anchorBitmap = null;
                                    player.anchorLoaded = true;
                                }
                                if (userIndex != -1) {
                                    String avatar = gift.userLogo;
                                    int logoSize = player.logoSize;
                                    CommonsSDK.loadImageWithSizeAndViewListener(avatar, logoSize, logoSize,
                                            new UserLogoLoadCallback(player, config, videoA, videoB));
                                } else {
                                    player.userBitmap = null;
                                    player.userLoaded = true;
                                }
                                player.playGift(config, videoA, videoB);
                                return;
                            }
                        }
                        // With no usable sprite config or no logo tags, both logos count as loaded
                        // and the video plays without them.
                        player.anchorLoaded = true;
                        player.userLoaded = true;
                        player.playGift(config, videoA, videoB);
                    } else {
                        GiftStepOptions result = new GiftStepOptions(1, 1, 0, 0, player.soundEnabled);
                        GiftAnimHandler.Listener listener = player.listener;
                        if (listener != null) {
                            listener.onGiftPlayed(gift, result);
                        }
                    }
                }
            }
        }
    }

    /**
     * Flies the slot's nine-gift layout from the sender's view to the receiver's view, then starts
     * the hit loop. Without a receiver rectangle, or without a layout or gift, it posts a
     * ReshowRunnable instead.
     */
    public final void startNineGiftFly(final int slot) {
        setGiftState(slot, 0);
        GiftItem gift = null;
        ViewGroup group;
        if (slot == 1) {
            group = firstGiftLayout;
            gift = this.firstGift;
        } else if (slot == 2) {
            group = secondGiftLayout;
            gift = secondGift;
        } else {
            group = null;
        }
        if (group != null && gift != null) {
            Rect senderRect = findViewRect(gift.userId);
            Rect receiverRect = findViewRect(gift.rUid);
            if (receiverRect == null) {
                handler.post(new ReshowRunnable(this, slot));
                return;
            }
            int half = (int) (giftSize / 2.0F);
            // A missing sender rectangle has two fallbacks. The viewer's own gifts start just
            // above the top centre, and others start at the bottom right. Example on 1080x1920
            // with giftSize 216 and half 108: own (432, -216, 648, 0), others (756, 1704, 972,
            // 1920).
            if (senderRect == null) {
                if (TextUtils.equals(UserSession.instance.getUserId(), gift.userId)) {
                    senderRect = new Rect(ScreenUtils2.screenWidth() / 2 - half, -giftSize,
                            ScreenUtils2.screenWidth() / 2 + half, 0);
                } else {
                    senderRect = new Rect(ScreenUtils2.screenWidth() - (giftSize + half),
                            ScreenUtils2.getScreenHeight() - giftSize, ScreenUtils2.screenWidth() - half,
                            ScreenUtils2.getScreenHeight());
                }
            }
            group.setVisibility(View.VISIBLE);
            // The receiver rectangle is kept so playGiftAnim can move the icon if that view later
            // moves.
            gift.bounds = receiverRect;
            AnimatorSet set = buildFlyAnimator(senderRect, receiverRect, group, half, 800, true);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    GiftAnimator.callPlayHit(GiftAnimator.this, slot);
                }
            });
            set.start();
            return;
        }
        handler.post(new ReshowRunnable(this, slot));
    }

    /**
     * Splits a type 6700 gift with gradeCount above 1 into gradeCount copies, each with one grade,
     * span, amount and multiplier. Example: gradeCount 3 gives three single gifts. Other
     * grade-count types return null and are queued whole, as are gifts without grades.
     */
    public final ArrayList<GiftItem> getBatchGifts(GiftItem gift) {
        ArrayList<GiftItem> list = null;
        if (gift != null && gift.hasGradeCount() && gift.gradeCount > 1) {
            if (gift.animationType != 6700) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < gift.gradeCount; i++) {
                GiftItem copy = new GiftItem(gift);
                copy.gradeCount = 0;
                copy.multiplier = 1;
                copy.spanCount = 1;
                copy.amount = 1;
                list.add(copy);
            }
            logGiftEvent("getBatchList",
                    new StringBuilder().append("length: ").append(list.size()).append(" gift: ").append(gift.toString())
                            .toString());
        }
        return list;
    }

    /**
     * Takes the waiting list for the downloaded URL under mapLock, then re-enqueues outside it, so
     * mapLock is never held while enqueueGift takes queueLock. Each gift gets one retry; setting
     * retryCount to 1 blocks a second retry and skips the expensive counter.
     */
    public final void restartPendingGift(Object zipUrlObj) {
        if (zipUrlObj != null && zipUrlObj instanceof String) {
            String zipUrl = (String) zipUrlObj;
            ArrayList<GiftItem> gifts = null;
            synchronized (mapLock) {
                if (pendingGifts.containsKey(zipUrl)) {
                    gifts = pendingGifts.remove(zipUrl);
                }
            }
            if (gifts != null && !gifts.isEmpty()) {
                for (GiftItem gift : gifts) {
                    logGiftEvent("reStartAnim", gift == null ? "null" : gift.toString());
                    if (gift != null && gift.retryCount <= 0) {
                        gift.retryCount = 1;
                        enqueueGift(gift);
                    }
                }
            }
        }
    }

    /**
     * Slides a slot's giftLayout in from 183dp to the left and fades it and its gift image from
     * 0.2 to 1 over 200ms. The panel loop starts when this ends.
     */
    public final void animateEnter(final int slot, ViewGroup group) {
        setGiftState(slot, 0);
        float offset = ScreenUtils2.dp(183.0F);
        group.setVisibility(View.VISIBLE);
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(group, View.TRANSLATION_X, new float[]{-offset, 0.0F});
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(group, View.ALPHA, new float[]{0.2F, 1.0F});
        ImageView giftImage = (ImageView) group.findViewById(R.id.giftImage);
        giftImage.setVisibility(View.VISIBLE);
        ObjectAnimator imageAlphaAnim = ObjectAnimator.ofFloat(giftImage, View.ALPHA, new float[]{0.2F, 1.0F});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200L);
        set.playTogether(translateAnim, alphaAnim, imageAlphaAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                GiftAnimator.callStartPanelAnim(GiftAnimator.this, slot);
            }
        });
        set.start();
    }

    /**
     * Appends to the existing list for the URL, or starts a new one when there is no entry or it
     * is null. Callers hand in copies, because the shared holders are reused.
     */
    public final void cachePendingGift(String zipUrl, GiftItem gift) {
        synchronized (mapLock) {
            if (pendingGifts.containsKey(zipUrl) && pendingGifts.get(zipUrl) != null) {
                pendingGifts.get(zipUrl).add(gift);
            } else {
                ArrayList<GiftItem> list = new ArrayList<>();
                list.add(gift);
                pendingGifts.put(zipUrl, list);
            }
        }
    }

    /**
     * Callbacks from the nine-gift controller and the players are posted to the handler, so the
     * task runs on the handler's thread.
     */
    @Override
    public void onGiftSelected(GiftItem gift) {
        handler.post(new GiftStateTask(this, gift));
    }

    /**
     * -2 for unknown slots, which never equals any state a slot can hold.
     */
    public final int getSlotState(int slot) {
        if (slot == 1) {
            return firstGift.slot;
        }
        if (slot == 2) {
            return secondGift.slot;
        }
        return -2;
    }

    @Override
    public void onGiftPlayed(GiftItem gift, GiftOffset result) {
        handler.post(new GiftStopTask(this, gift, result));
    }

    /**
     * Layout type 161 inflates the plain banner, and its info tap reports the sender. Type 162
     * inflates the product banner, wired to this object's onClick. Any other type shows nothing
     * for the slot.
     */
    public final void inflateGiftItem(int slot, int layoutType) {
        RelativeLayout layout = null;
        if (layoutType != 161) {
            if (layoutType == 162) {
                layout = (RelativeLayout) inflater.inflate(R.layout.gift_product_item_layout, null);
                layout.findViewById(R.id.info_layout).setOnClickListener(this);
            }
        } else {
            layout = (RelativeLayout) inflater.inflate(R.layout.gift_item_layout, null);
            layout.findViewById(R.id.info_layout).setOnClickListener(itemClickListener);
        }
        if (layout == null) {
            return;
        }
        if (slot == 1) {
            firstContainer.removeAllViews();
            firstContainer.addView(layout);
            bindGiftView(layout, slot);
            animateSlideIn(1, layout);
        } else if (slot == 2) {
            secondContainer.removeAllViews();
            secondContainer.addView(layout);
            bindGiftView(layout, slot);
            animateSlideIn(2, layout);
        }
    }

    /**
     * Returns whether the activity is still usable, not whether an animation is currently running.
     */
    @Override
    public boolean isAnimating() {
        return isAlive();
    }

    /**
     * Sets the banner background and the hit text's fill and border colours from gift.level. Level
     * 1, level 6 and any unknown level share the same text colours, while level 6 has its own
     * background. Either view may be null and is then skipped.
     */
    public final void applyGiftLevelStyle(ViewGroup group, StrokeTextView view, GiftItem gift) {
        if (gift == null) {
            return;
        }
        switch (gift.level) {
            case 1:
                if (group != null) {
                    group.setBackgroundResource(R.drawable.bg_gift_item_normal);
                }
                if (view != null) {
                    view.setTextColor(Color.WHITE);
                    view.setBorderColor(-9539986);
                }
                break;
            case 2:
                if (group != null) {
                    group.setBackgroundResource(R.drawable.bg_gift_item_2);
                }
                if (view != null) {
                    view.setTextColor(-4858);
                    view.setBorderColor(-33757);
                }
                break;
            case 3:
                if (group != null) {
                    group.setBackgroundResource(R.drawable.bg_gift_item_3);
                }
                if (view != null) {
                    view.setTextColor(-40440);
                    view.setBorderColor(-7168);
                }
                break;
            case 4:
                if (group != null) {
                    group.setBackgroundResource(R.drawable.bg_gift_item_4);
                }
                if (view != null) {
                    view.setTextColor(-1369089);
                    view.setBorderColor(-4064);
                }
                break;
            case 5:
                if (group != null) {
                    group.setBackgroundResource(R.drawable.bg_gift_item_5);
                }
                if (view != null) {
                    view.setTextColor(-8709121);
                    view.setBorderColor(-3072);
                }
                break;
            case 6:
                if (group != null) {
                    group.setBackgroundResource(R.drawable.bg_gift_item_super);
                }
                if (view != null) {
                    view.setTextColor(Color.WHITE);
                    view.setBorderColor(-9539986);
                }
                break;
            default:
                if (group != null) {
                    group.setBackgroundResource(R.drawable.bg_gift_item_normal);
                }
                if (view != null) {
                    view.setTextColor(Color.WHITE);
                    view.setBorderColor(-9539986);
                }
                break;
        }
    }

    /**
     * Frees the slot's holder and wakes the loop thread so the next queued gift can take the slot.
     */
    public final void releaseGift(int slot) {
        if (slot == 1) {
            firstGift.clearState();
        } else if (slot == 2) {
            secondGift.clearState();
        }
        synchronized (queueLock) {
            queueLock.notify();
        }
    }

    /**
     * Starts a full-screen frame gift. A missing resource directory reports GiftOffset(1, 1, 2, 0)
     * and a config that fails to load reports GiftOffset(1, 1001, 3, 0). Head images for the two
     * bubbles load asynchronously; a missing bubble counts as ready with no bitmap.
     */
    public final void startFrameGift() {
        String frameSrc = DownloadUtil.getInstance().getFilePath(currentGift.mZipUrl, "frameSrc", false);
        if (!TextUtils.isEmpty(frameSrc)) {
            String name = anchorName;
            if (name == null) {
                name = "";
            }
            FrameConfig config = frameView.loadConfig(frameSrc);
            if (config != null) {
                String text = GiftTextHelper.getDisplayName(currentGift, isSecondaryMode);
                TextStyleConfig textStyle = config.topText;
                // A top-text style with nameStyle 1 shows the sender's name; any other style, or
                // no style, uses the display name from GiftTextHelper.
                if (textStyle != null) {
                    if (textStyle.nameStyle == 1) {
                        text = currentGift.userName;
                    } else {
                        text = GiftTextHelper.getDisplayName(currentGift, isSecondaryMode);
                    }
                }
                BubbleConfig anchorFrame = config.bubble;
                BubbleConfig userFrame = config.reverseBubble;
                if (anchorFrame != null) {
                    String logoUrl = anchorLogo;
                    GiftItem gift = currentGift;
                    if (gift.giftType != CommonsSDK.GiftType.COMMON) {
                        logoUrl = gift.rLogo;
                        if (logoUrl == null) {
                            logoUrl = "";
                        }
                    }
                    GiftItem current = currentGift;
                    CommonsSDK.loadImageWithCallback(current.source == 12 && !TextUtils.isEmpty(current.familyIcon)
                            ? currentGift.familyIcon : logoUrl,
                            new TopIconLoader(this, frameSrc, config, name, text));
                } else {
                    firstFrameDone = true;
                    firstFrameBitmap = null;
                }
                if (userFrame != null) {
                    CommonsSDK.loadImageWithCallback(currentGift.userLogo, new BottomIconLoader(this, frameSrc, config, name, text));
                } else {
                    secondFrameDone = true;
                    secondFrameBitmap = null;
                }
                // Plays now only when neither bubble needs an image. Otherwise startSelfFrameGift
                // returns at once, and the gift waits for a later call made after both flags are
                // true.
                startSelfFrameGift(frameSrc, config, name, text);
            } else {
                GiftOffset result = new GiftOffset(1, 1001, 3, 0);
                onGiftPlayed(currentGift, result);
            }
        } else {
            GiftOffset result = new GiftOffset(1, 1, 2, 0);
            onGiftPlayed(currentGift, result);
        }
    }

    /**
     * Usable only while the activity exists and is neither finishing nor destroyed.
     */
    public final boolean isAlive() {
        Activity current = activity;
        return current != null && !current.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Handles a missing engine resource. Expensive gifts (types other than 1000 and 1001) cache a
     * copy of the current gift under its zip URL and dismiss it. Combo engine gifts replay the
     * slot's gift and reshow the slot. In both cases the resource is downloaded again; on success
     * the listener posts message 1003 and the waiting gifts are re-enqueued.
     */
    public final void onEngineGiftFailed(int slot, int animationType, int index) {
        try {
            String zipUrl;
            if (animationType != 1000 && animationType != 1001) {
                zipUrl = currentGift.mZipUrl;
                logGiftEvent("onEngineGiftFaild expensive", currentGift.toString());
                cachePendingGift(zipUrl, new GiftItem(currentGift));
                CommonsSDK.runOnMainThread(handler, new DisappearGiftTask(this, 4));
            } else {
                zipUrl = (slot == 1 ? firstGift : secondGift).mZipUrl;
                GiftItem gift = slot == 1 ? firstGift : secondGift;
                handler.post(new ReplayGiftTask(this, gift, 0));
                logGiftEvent("onEngineGiftFaild",
                        new StringBuilder().append("index ").append(index).append(" | ")
                        .append((slot == 1 ? firstGift : secondGift).toString()).toString());
                handler.post(new ReshowRunnable(this, slot));
            }
            String logMsg = slot + " GiftAnimator::onEngineGiftFaild animationType = " + animationType + " zipUrl = "
                    + zipUrl;
            // Download the resources again; waiting gifts restart once it succeeds
            StickerManager.getInstance().loadSticker(zipUrl, "engineSrc", new GiftDownloadListener(handler), "9999");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * args is the "slot,type" id sent in k_anim_id by sendEngineCommand, for example "1,1000".
     * Anything other than exactly two parts is ignored, and a non-numeric slot throws
     * NumberFormatException.
     */
    public static void onGiftIndexReady(GiftAnimator animator, String args) {
        String[] parts = animator.splitArgs(args);
        if (parts != null && parts.length == 2) {
            int slot = Integer.parseInt(parts[0]);
            animator.handler.post(new CounterDecRunnable(animator, slot));
        }
    }

    /**
     * Asks the listener for the on-screen rectangle of a user's view. An empty id or no listener
     * gives null.
     */
    public final Rect findViewRect(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            GiftListener listener = giftListener;
            if (listener != null) {
                return listener.findRect(userId);
            }
        }
        return null;
    }

    /**
     * Without animation the popup closes at once. With it, the bar slides left by min(popupWidth +
     * margin, screenWidth - 20dp) over 500ms. Example on 1080 px with a 1026 px popup: min(1053,
     * 1020) = 1020.
     */
    public final void dismissTopPopup(boolean animated) {
        if (this.topPopup != null && isAlive()) {
            TopPopupHolder popupHolder = this.topPopup;
            ViewGroup accountLayout = popupHolder.accountLayout;
            if (accountLayout != null) {
                if (!animated) {
                    popupHolder.dismiss();
                } else {
                    int popupWidth = TopPopupHolder.popupWidth;
                    int margin = (ScreenUtils2.screenWidth() - TopPopupHolder.popupWidth) / 2;
                    SlotResetAnimatorListener endListener = new SlotResetAnimatorListener(popupHolder);
                    int unit = ScreenUtils2.dp(1.0F);
                    int distance = Math.min(popupWidth + margin, ScreenUtils2.screenWidth() - unit * 20);
                    ValueAnimator animator = new ValueAnimator();
                    animator.setStartDelay(0);
                    animator.setDuration(500L);
                    animator.setFloatValues(0.0F, -distance);
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.addUpdateListener(new SlideOutUpdateListener(popupHolder, accountLayout));
                    animator.addListener(endListener);
                    animator.start();
                }
            }
        }
    }

    /**
     * Shows one hit, " xN ", and calls itself again from the end listener until the hit count
     * passes the amount. The slot is set to hitting (1) first. A gift marked invisible, or a
     * container without the hit views, skips straight to the waiting step. A missing gift or
     * container posts a ReshowRunnable.
     */
    public final void playGiftAnim(final int slot) {
        setGiftState(slot, 1);
        GiftItem gift;
        ViewGroup container;
        if (slot == 1) {
            gift = this.firstGift;
            container = isSecondaryMode ? firstGiftLayout : firstContainer;
        } else if (slot == 2) {
            gift = secondGift;
            container = isSecondaryMode ? secondGiftLayout : secondContainer;
        } else {
            gift = null;
            container = null;
        }
        if (gift != null && container != null) {
            if (!gift.visible) {
                showTeachGuide(slot);
                return;
            }
            if (isSecondaryMode) {
                // Follow the receiver when its position changed
                Rect receiverRect = findViewRect(gift.rUid);
                if (receiverRect != null) {
                    Rect lastRect = gift.bounds;
                    // Moves the icon to the receiver in 200ms, without scaling, only when the
                    // receiver's rectangle changed since the last flight.
                    if (lastRect != null && !(receiverRect == lastRect || receiverRect.right == lastRect.right
                            && receiverRect.left == lastRect.left && receiverRect.top == lastRect.top
                            && receiverRect.bottom == lastRect.bottom)) {
                        int half = (int) (giftSize / 2.0F);
                        buildFlyAnimator(gift.bounds, receiverRect, container, half, 200, false).start();
                        gift.bounds = receiverRect;
                    }
                }
            }
            StrokeTextView hitView = (StrokeTextView) container.findViewById(R.id.hitView);
            View hitStar = container.findViewById(R.id.hit_star_view);
            if (hitStar != null && hitView != null) {
                hitStar.setVisibility(View.GONE);
                hitView.setText(" x" + gift.spanCount + " ");
                int level = getGiftLevel(gift);
                // Restyles on the first hit, or whenever the level from the current total differs
                // from the stored one. Banner mode also restarts the panel loop so it matches the
                // new level.
                if (gift.spanCount == 1 || level > 0 && level != gift.level) {
                    gift.level = level;
                    if (isSecondaryMode) {
                        applyGiftLevelStyle(null, hitView, gift);
                    } else {
                        applyGiftLevelStyle((ViewGroup) container.findViewById(R.id.info_layout), hitView, gift);
                        startPanelAnim(slot);
                    }
                }
                hitView.setVisibility(View.VISIBLE);
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(hitView, View.ALPHA, new float[]{0.2F, 1.0F, 1.0F, 1.0F});
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(hitView, View.SCALE_X,
                        new float[]{4.0F, 0.2F, 1.5F, 1.0F});
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(hitView, View.SCALE_Y,
                        new float[]{4.0F, 0.2F, 1.5F, 1.0F});
                AnimatorSet set = new AnimatorSet();
                long duration = 500L;
                // Later hits play faster when more remain: 500 - 2 * (amount - spanCount) ms, kept
                // between 300 and 500. Example: amount 60 and spanCount 10 give 400ms, while
                // amount 200 and spanCount 1 give 300ms. A spanCount above amount leaves the
                // default 500.
                long computed = 500 - (gift.amount - gift.spanCount) * 2;
                if (computed < 300L) {
                    duration = 300L;
                } else if (computed <= 500L) {
                    duration = computed;
                }
                set.setDuration(duration);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        GiftAnimator.callIncrementHitCount(GiftAnimator.this, slot);
                        GiftAnimator owner = GiftAnimator.this;
                        int index = slot;
                        boolean isRunning = owner.running;
                        boolean finished = true;
                        if (isRunning) {
                            GiftItem item = null;
                            if (index == 1) {
                                item = owner.firstGift;
                            } else if (index == 2) {
                                item = owner.secondGift;
                            }
                            // Continues while the loop is running, the receiver is still on screen
                            // in secondary mode, and the incremented count is within amount.
                            // Example with amount 3: x1, x2 and x3 play, spanCount becomes 4, and
                            // the slot moves to waiting.
                            if (item != null && (!owner.isSecondaryMode || owner.findViewRect(item.rUid) != null)
                                    && item.spanCount <= item.amount) {
                                finished = false;
                            }
                        }
                        if (finished) {
                            GiftAnimator.this.showTeachGuide(slot);
                        } else {
                            GiftAnimator.this.playGiftAnim(slot);
                        }
                    }
                });
                set.playTogether(scaleXAnim, scaleYAnim, fadeAnim);
                set.start();
                return;
            }
            showTeachGuide(slot);
            return;
        }
        handler.post(new ReshowRunnable(this, slot));
    }

    /**
     * Logging errors are swallowed, so logging can never break an animation path.
     */
    public final void logGiftEvent(String tag, String content) {
        try {
            String logMsg = "GiftAnimator::" + tag + " content: " + content;
            KewlLiveLogger.log("GiftAnimator::" + tag, "content: " + content);
        } catch (Exception e) {}
    }

    /**
     * Sends an "lm_biggift_fail" report. Playback statistics come from GiftStepOptions when the
     * result is of that type; otherwise fixed defaults are used (decoder 2, both hardware flags 1,
     * zero counts). Null strings are sent as empty strings.
     */
    public final void reportBigGiftFail(GiftItem gift, int errType, int errCode, GiftOffset result) {
        int decoder;
        float avgFps;
        int renderedFrames;
        float audioDuration;
        float videoDuration;
        int videoAErrorFrames;
        int videoBErrorFrames;
        int videoAHardware;
        int videoBHardware;
        int trlMode;
        if (result != null && result instanceof GiftStepOptions) {
            GiftStepOptions options = (GiftStepOptions) result;
            decoder = options.autoRelease ? 2 : 1;
            avgFps = options.scale;
            renderedFrames = options.priority;
            audioDuration = options.fadeAlpha;
            videoDuration = options.offsetY;
            videoAErrorFrames = options.lane;
            videoBErrorFrames = options.repeatCount;
            videoAHardware = options.visible ? 1 : 0;
            videoBHardware = options.clickable ? 1 : 0;
            trlMode = options.retryCount;
        } else {
            trlMode = 0;
            decoder = 2;
            avgFps = 0.0F;
            renderedFrames = 0;
            audioDuration = 0.0F;
            videoDuration = 0.0F;
            videoAErrorFrames = 0;
            videoBErrorFrames = 0;
            videoAHardware = 1;
            videoBHardware = 1;
        }
        HiveReport report = HiveReport.createHiveReport("lm_biggift_fail");
        String giftName = gift.giftName;
        report.putSanitizedString("giftname", giftName == null ? "" : giftName);
        String value = gift.msgContentGold;
        report.putSanitizedString("value", value == null ? "" : value);
        String senderId = gift.userId;
        report.putSanitizedString("senderId", senderId == null ? "" : senderId);
        String receiverId = gift.rUid;
        report.putSanitizedString("receiverId", receiverId == null ? "" : receiverId);
        int selfRoom = isSelfRoom ? 1 : 0;
        report.values.put("isBozhu", Integer.valueOf(selfRoom));
        int animationType = gift.animationType;
        report.values.put("animationType", Integer.valueOf(animationType));
        String roomVid = vid;
        report.putSanitizedString("vid", roomVid == null ? "" : roomVid);
        // messageType is 2 for star messages and 1 for everything else.
        int messageType = TextUtils.equals(gift.messageType, "StarMsgContent") ? 2 : 1;
        report.values.put("messageType", Integer.valueOf(messageType));
        String zipUrl = gift.mZipUrl;
        report.putSanitizedString("zipUrl", zipUrl == null ? "" : zipUrl);
        report.values.put("errCode", Integer.valueOf(errCode));
        report.values.put("actType", Integer.valueOf(errType));
        report.values.put("decoder", Integer.valueOf(decoder));
        String avgFpsText = "" + avgFps;
        report.putSanitizedString("vvgavgfps", avgFpsText == null ? "" : avgFpsText);
        report.values.put("vvgrframes", Integer.valueOf(renderedFrames));
        String audioDurationText = "" + audioDuration;
        report.putSanitizedString("vvgadur", audioDurationText == null ? "" : audioDurationText);
        String videoDurationText = "" + videoDuration;
        report.putSanitizedString("vvgvdur", videoDurationText == null ? "" : videoDurationText);
        report.values.put("vvgvaefs", Integer.valueOf(videoAErrorFrames));
        report.values.put("vvgvbefs", Integer.valueOf(videoBErrorFrames));
        report.values.put("vvgvahw", Integer.valueOf(videoAHardware));
        report.values.put("vvgvbhw", Integer.valueOf(videoBHardware));
        report.values.put("vvgtrlmode", Integer.valueOf(trlMode));
        report.flush();
        logGiftEvent("reportBigGiftFail", "errType " + errType + " errCode " + errCode + " | " + currentGift.toString());
    }

    /**
     * Empty or null input gives null. Otherwise it splits on commas, with no trimming.
     */
    public final String[] splitArgs(String args) {
        if (TextUtils.isEmpty(args)) {
            return null;
        }
        return args.split(",");
    }

    /**
     * Starts the gift just assigned to a slot. Outside secondary mode, engine types 1000 and 1001
     * get a hidden banner and an engine command. Everything else goes to the banner or nine-gift
     * path, with the special type also passing through the sticker engine and the listener.
     */
    public final void startGift(int slot) {
        GiftItem gift;
        if (slot == 1) {
            gift = firstGift;
        } else if (slot == 2) {
            gift = secondGift;
        } else {
            gift = null;
        }
        if (gift == null) {
            return;
        }
        if (gift.animationType != 0) {
            logGiftEvent("start normal Gift", slot + " " + gift.toString());
        }
        if (!isSecondaryMode) {
            int type = gift.animationType;
            if (type == 1000 || type == 1001) {
                int engineType = gift.animationType;
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.gift_item_layout, null);
                layout.findViewById(R.id.info_layout).setOnClickListener(itemClickListener);
                if (slot == 1) {
                    firstContainer.removeAllViews();
                    firstContainer.addView(layout);
                    bindGiftView(layout, slot);
                    // The car ends 130dp from the left at the container's on-screen top. The heart
                    // is sized to the whole screen. The bound banner stays hidden, because
                    // bindGiftView sets it to GONE.
                    int[] location = new int[2];
                    firstContainer.getLocationOnScreen(location);
                    firstX = ScreenUtils2.dp(130.0F);
                    firstY = location[1];
                    if (engineType == 1000) {
                        sendEngineCommand(1, firstX, firstY, engineType);
                        return;
                    }
                    if (engineType == 1001) {
                        sendEngineCommand(1, screenWidth, screenHeight, engineType);
                    }
                    return;
                }
                if (slot == 2) {
                    secondContainer.removeAllViews();
                    secondContainer.addView(layout);
                    bindGiftView(layout, slot);
                    int[] location = new int[2];
                    secondContainer.getLocationOnScreen(location);
                    secondX = ScreenUtils2.dp(130.0F);
                    secondY = location[1];
                    if (engineType == 1000) {
                        sendEngineCommand(2, secondX, secondY, engineType);
                        return;
                    }
                    if (engineType == 1001) {
                        sendEngineCommand(2, screenWidth, screenHeight, engineType);
                        return;
                    }
                }
                return;
            }
        }
        // The special type applies to every non-video-call gift, and to video-call gifts only when
        // the host is the receiver.
        if (gift.giftType != CommonsSDK.GiftType.VCALL && gift.animationType == SPECIAL_GIFT_TYPE
                || gift.giftType == CommonsSDK.GiftType.VCALL && gift.animationType == SPECIAL_GIFT_TYPE
                && TextUtils.equals(hostId, gift.rUid)) {
            StickerManager.getInstance().resumeEngine();
            if (isSelfRoom && giftListener != null) {
                giftCallCount.incrementAndGet();
                giftListener.onGiftShown(gift);
                if (isSecondaryMode) {
                    inflateNineGiftLayout(slot);
                } else {
                    inflateGiftItem(slot, gift.layoutType);
                }
            } else {
                // In the host's own room with no listener, the failure is logged and reported as
                // error 3001. The normal slot animation still runs, so the gift is not lost.
                if (isSelfRoom) {
                    logGiftEvent("StickerGift err",
                            new StringBuilder().append("isBozhu ").append(isSelfRoom).append(" FaceModelExist ")
                            .append(true).append(" giftInterface ").append(giftListener != null).append(" ")
                            .append(gift.toString()).toString());
                    reportBigGiftFail(gift, 1, 3001, null);
                }
                if (isSecondaryMode) {
                    inflateNineGiftLayout(slot);
                } else {
                    inflateGiftItem(slot, gift.layoutType);
                }
            }
        } else if (isSecondaryMode) {
            inflateNineGiftLayout(slot);
        } else {
            inflateGiftItem(slot, gift.layoutType);
        }
    }

    /**
     * Plays the frame gift once both bubble images are ready. Under frameLock only a caller that
     * finds currentGift.slot at 0 moves it to 2 and plays; any later caller returns.
     */
    public final void startSelfFrameGift(String frameSrc, FrameConfig config, String name, String text) {
        // Starts only after both head images are ready
        if (firstFrameDone && secondFrameDone) {
            synchronized (frameLock) {
                if (currentGift.slot != 0) {
                    return;
                }
                currentGift.slot = 2;
            }
            // Repeats once per grade when the gift has a grade count; otherwise the config's
            // repeat count applies.
            int repeat;
            if (currentGift.hasGradeCount()) {
                repeat = currentGift.gradeCount;
            } else {
                repeat = config.repeatCount;
            }
            try {
                logGiftEvent("tryToStartSelfFrameGift", repeat + " " + currentGift.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FrameAnimationView.Params params = new FrameAnimationView.Params();
            params.src = frameSrc;
            params.name = name;
            params.text = text;
            params.firstFrame = firstFrameBitmap;
            params.secondFrame = secondFrameBitmap;
            params.repeat = repeat;
            GiftListener listener = giftListener;
            // Alpha depends on the listener. In landscape, or with no listener, the host's own
            // room uses 0.5 and other rooms 1.0; a listener that reports portrait gets 0.0.
            float selfRoomAlpha = 0.5F;
            if (listener != null) {
                if (listener.isLandscapeMode()) {
                    params.alpha = !isSelfRoom ? 1.0F : selfRoomAlpha;
                } else {
                    params.alpha = 0.0F;
                }
            } else {
                params.alpha = !isSelfRoom ? 1.0F : selfRoomAlpha;
            }
            frameView.play(config, params);
        }
    }

    public final void postDisappearTask(int slot) {
        CommonsSDK.runOnMainThread(handler, new DisappearGiftTask(this, slot));
    }

    /**
     * A full-screen gift counts as playing while currentGift.slot is 0 or more. Negative values
     * mean free.
     */
    public boolean isExpensiveGiftPlaying() {
        GiftItem gift = currentGift;
        return gift != null && gift.slot >= 0;
    }

    /**
     * Only in secondary mode with a receiver id: returns the index of the first queued gift that
     * goes to a different receiver and is not special, or -1 if there is none. In every other case
     * it returns 0, the queue head.
     */
    public static int findOtherReceiverIndex(GiftAnimator animator, String receiverId) {
        boolean secondary = animator.isSecondaryMode;
        int index = 0;
        if (secondary && !TextUtils.isEmpty(receiverId)) {
            for (; index < animator.giftQueue.size(); index++) {
                GiftItem gift = animator.giftQueue.get(index);
                if (gift != null && !TextUtils.equals(receiverId, gift.rUid) && !animator.isSpecialGift(gift)) {
                    return index;
                }
            }
            index = -1;
        }
        return index;
    }

    /**
     * Slides a newly inflated banner in from 183dp to the left while fading it from 0.2 to 1 over
     * 200ms, then starts showGiftImage. The slot is in state 0 while this runs.
     */
    public final void animateSlideIn(final int slot, ViewGroup group) {
        setGiftState(slot, 0);
        float offset = ScreenUtils2.dp(183.0F);
        group.setVisibility(View.VISIBLE);
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(group, View.TRANSLATION_X, new float[]{-offset, 0.0F});
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(group, View.ALPHA, new float[]{0.2F, 1.0F});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200L);
        set.playTogether(translateAnim, alphaAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                GiftAnimator.showGiftImage(GiftAnimator.this, slot);
            }
        });
        set.start();
    }

    /**
     * Moves the group so its centre follows the two rectangles. X ends at the target's centreX
     * minus half. Y ends 12dp above the target's vertical middle. Example: target (100, 400, 300,
     * 600), half 108 and 12dp = 36 give an end of (92, 464).
     */
    public final AnimatorSet buildFlyAnimator(Rect from, Rect to, ViewGroup group, int half, int duration,
            boolean withScale) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translateX = ObjectAnimator.ofFloat(group, View.TRANSLATION_X,
                new float[]{from.centerX() - half, to.centerX() - half});
        float[] valuesY = new float[2];
        valuesY[0] = from.centerY() - half;
        int top = to.top;
        valuesY[1] = to.height() / 2 - ScreenUtils2.dp(12.0F) + top;
        ObjectAnimator translateY = ObjectAnimator.ofFloat(group, View.TRANSLATION_Y, valuesY);
        set.setDuration(duration);
        set.setInterpolator(new LinearInterpolator());
        // The scale keyframes 0.2, 0.7, 1.2, 1.7 and 1.0 grow the icon past full size and settle
        // it, while alpha reaches 1 in the first quarter.
        if (withScale) {
            set.playTogether(translateX, translateY,
                    ObjectAnimator.ofFloat(group, View.ALPHA, new float[]{0.2F, 1.0F, 1.0F, 1.0F, 1.0F}),
                    ObjectAnimator.ofFloat(group, View.SCALE_X, new float[]{0.2F, 0.7F, 1.2F, 1.7F, 1.0F}),
                    ObjectAnimator.ofFloat(group, View.SCALE_Y, new float[]{0.2F, 0.7F, 1.2F, 1.7F, 1.0F}));
        } else {
            set.playTogether(translateX, translateY);
        }
        return set;
    }

    /**
     * True only when no full-screen gift is playing and the slot's holder exists with a negative
     * state. Unknown slots give false.
     */
    public static boolean isSlotIdle(GiftAnimator animator, int slot) {
        boolean expensivePlaying = animator.isExpensiveGiftPlaying();
        boolean idle = false;
        if (!expensivePlaying) {
            GiftItem first;
            if (slot == 1 && (first = animator.firstGift) != null) {
                if (first.slot >= 0) {
                    return idle;
                }
            } else {
                if (slot != 2) {
                    return idle;
                }
                GiftItem second = animator.secondGift;
                if (second == null || second.slot >= 0) {
                    return idle;
                }
            }
            idle = true;
        }
        return idle;
    }

    /**
     * Returns teachState to 0 and empties the overlay, so the next showTeachGuide inflates fresh
     * pages.
     */
    public final void hideTeach() {
        teachState = 0;
        FrameLayout layer = teachLayer;
        if (layer != null) {
            layer.setVisibility(View.GONE);
            teachLayer.removeAllViews();
        }
    }

    /**
     * Fades a nine-gift layout to 0 over 500ms and sets the slot to fading (3). With no layout,
     * only a waiting slot (2) is released directly.
     */
    public static void fadeOutNineGift(GiftAnimator animator, int slot) {
        RelativeLayout layout;
        if (slot == 1) {
            layout = animator.firstGiftLayout;
        } else if (slot == 2) {
            layout = animator.secondGiftLayout;
        } else {
            layout = null;
        }
        if (layout == null) {
            if (animator.getSlotState(slot) == 2) {
                animator.releaseGift(slot);
            }
        } else {
            animator.setGiftState(slot, 3);
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(layout, View.ALPHA, new float[]{1.0F, 0.0F});
            AnimatorSet set = new AnimatorSet();
            set.setDuration(500L);
            set.addListener(new AnimEndRemoveListener(animator, slot));
            set.setInterpolator(new LinearInterpolator());
            set.playTogether(fadeAnim);
            set.start();
        }
    }

    /**
     * Only raises the target amount and returns true when it rose. Example: amount 5 with an
     * incoming 3 gives false, so an older message that arrives late never shrinks a combo.
     */
    public final boolean updateGiftCount(int slot, int targetHitCount) {
        if (slot == 1) {
            GiftItem first = firstGift;
            if (first.amount < targetHitCount) {
                first.amount = targetHitCount;
                return true;
            }
            return false;
        }
        if (slot == 2) {
            GiftItem second = this.secondGift;
            if (second.amount < targetHitCount) {
                second.amount = targetHitCount;
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the engine a start command for the slot's gift after setting the slot to 0. A missing
     * resource directory goes to onEngineGiftFailed with index 1. Example for a car in slot 1:
     * {"k_command":2, "k_anim_id":"1,1000", "k_frame_anim_json":{"name":"car",
     * "k_res_sub_dir":..., "end_x":..., "end_y":...}}. The heart sends no end point, and any other
     * type sends an empty object.
     */
    public final void sendEngineCommand(int slot, int endX, int endY, int animationType) {
        String engineSrc = DownloadUtil.getInstance().getFilePath((slot == 1 ? firstGift : secondGift).mZipUrl,
                "engineSrc", false);
        if (TextUtils.isEmpty(engineSrc)) {
            onEngineGiftFailed(slot, animationType, 1);
            return;
        }
        setGiftState(slot, 0);
        JSONObject command = new JSONObject();
        if (animationType == 1000) {
            JSONObject frameAnim = new JSONObject();
            try {
                command.put("k_command", 2);
                command.put("k_anim_id", slot + "," + animationType);
                frameAnim.put("name", "car");
                frameAnim.put("k_res_sub_dir", engineSrc);
                frameAnim.put("end_x", endX);
                frameAnim.put("end_y", endY);
                command.put("k_frame_anim_json", frameAnim);
            } catch (Exception e) {
            }
        } else if (animationType == 1001) {
            JSONObject frameAnim = new JSONObject();
            try {
                command.put("k_command", 2);
                command.put("k_anim_id", slot + "," + animationType);
                frameAnim.put("name", "heart");
                frameAnim.put("k_res_sub_dir", engineSrc);
                command.put("k_frame_anim_json", frameAnim);
            } catch (Exception e) {
            }
        }
        GiftEngine giftEngine = engine;
        GiftItem gift = slot == 1 ? firstGift : secondGift;
        String json = command.toString();
        ((GiftAnimatorCallback) giftEngine).onGiftProtocol(gift, json);
    }

    /**
     * Fills a freshly inflated slot layout from the slot's gift and leaves it GONE, so the entry
     * animation reveals it. Any view other than the gift image and the user name may be absent and
     * is then skipped.
     */
    public final void bindGiftView(RelativeLayout layout, int slot) {
        layout.setVisibility(View.GONE);
        RoundImageView portrait = (RoundImageView) layout.findViewById(R.id.portrait);
        FrescoImageWarpper giftImage = (FrescoImageWarpper) layout.findViewById(R.id.giftImage);
        TextView userNameView = (TextView) layout.findViewById(R.id.userName);
        TextView giftNameView = (TextView) layout.findViewById(R.id.giftName);
        ViewGroup infoLayout = (ViewGroup) layout.findViewById(R.id.info_layout);
        GiftItem gift;
        if (slot == 1) {
            gift = firstGift;
        } else if (slot == 2) {
            gift = secondGift;
        } else {
            gift = null;
        }
        if (portrait != null) {
            portrait.loadImageSized(gift.userLogo, R.drawable.default_icon);
            portrait.setVirefiedType(gift.userVerifyType);
        }
        if (infoLayout != null) {
            int level = getGiftLevel(gift);
            if (level > 0) {
                gift.level = level;
            }
            applyGiftLevelStyle(infoLayout, null, gift);
            // The gift stored as the tag is what itemClickListener reads on a tap.
            infoLayout.setTag(gift);
        }
        if (giftNameView != null) {
            if (gift.giftType == CommonsSDK.GiftType.VCALL && !TextUtils.isEmpty(gift.vcallText)) {
                giftNameView.setText(gift.vcallText);
            } else if (TextUtils.equals(gift.messageType, "SuperLuckyMsg")) {
                // Replace the "holder_icon" placeholder with the gift icon
                giftNameView.setText(R.string.gift_get);
                String iconUrl = gift.giftIcon;
                int iconSize = ScreenUtils2.dp(15.0F);
                // The placeholder "holder_icon" is 11 characters long, which gives end = start +
                // 11. The span is filled only after the icon bitmap loads, and only when the
                // placeholder and an icon URL both exist.
                if (!TextUtils.isEmpty("holder_icon") && !TextUtils.isEmpty(giftNameView.getText())) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(giftNameView.getText());
                    int start = builder.toString().indexOf("holder_icon");
                    int end = start + 11;
                    if (start >= 0 && !TextUtils.isEmpty(iconUrl)) {
                        SpanImageLoader loader = new SpanImageLoader(this, builder, start, end, giftNameView);
                        ImageUtils.loadBitmap(iconUrl, iconSize, iconSize, loader);
                    }
                }
            } else {
                giftNameView.setText(gift.giftName);
            }
        }
        // In secondary mode, star messages draw 24dp smaller than giftSize inside the flying
        // layout; every other gift fills it.
        if (isSecondaryMode) {
            ViewGroup.LayoutParams layoutParams = giftImage.getLayoutParams();
            if (TextUtils.equals("StarMsgContent", gift.messageType)) {
                layoutParams.width = giftSize - ScreenUtils2.dp(24.0F);
                layoutParams.height = giftSize - ScreenUtils2.dp(24.0F);
            } else {
                layoutParams.height = layoutParams.width = giftSize;
            }
        }
        giftImage.loadImage(TextUtils.isEmpty(gift.giftUrl) ? gift.giftIcon : gift.giftUrl,
                R.drawable.chat_gift);
        userNameView.setText(gift.userName);
        // Official gifts in banner mode show the official image in place of the normal one.
        if (gift.isOfficial && !isSecondaryMode) {
            layout.findViewById(R.id.rl_offical_gift).setVisibility(View.VISIBLE);
            RoundImageView officialImage = (RoundImageView) layout.findViewById(R.id.giftImage3);
            officialImage.loadImageSized(gift.giftUrl, R.drawable.chat_gift);
            giftImage.setVisibility(View.GONE);
            officialImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates the slot's giftLayout in once, when it exists and has not been shown since the last
     * reset.
     */
    public final void showGiftLayoutIfNeeded(int slot) {
        if (slot == 1) {
            if (!firstLayoutShown && firstContainer.findViewById(R.id.giftLayout) != null) {
                firstLayoutShown = true;
                animateEnter(slot, (ViewGroup) firstContainer.findViewById(R.id.giftLayout));
            }
        } else if (slot == 2 && !secondLayoutShown && secondContainer.findViewById(R.id.giftLayout) != null) {
            secondLayoutShown = true;
            animateEnter(slot, (ViewGroup) secondContainer.findViewById(R.id.giftLayout));
        }
    }

    /**
     * Ends a banner slot. The panel loop stops, the slot is set to fading (3), and the layout
     * fades and slides 250dp left over 200ms. When that ends, the container is emptied and the
     * slot released, which wakes the queue. Without a giftLayout, only a waiting slot is released
     * directly.
     */
    public final void animateFadeOut(final int slot, final ViewGroup container) {
        ViewGroup giftLayout = (ViewGroup) container.findViewById(R.id.giftLayout);
        cancelPanelAnimator(slot);
        if (giftLayout == null) {
            if (getSlotState(slot) == 2) {
                container.removeAllViews();
                releaseGift(slot);
            }
            return;
        }
        setGiftState(slot, 3);
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(giftLayout, View.ALPHA, new float[]{1.0F, 0.5F, 0.0F});
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(giftLayout, View.TRANSLATION_X,
                new float[]{0.0F, -ScreenUtils2.dp(250.0F)});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200L);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                container.removeAllViews();
                GiftAnimator.callReleaseGift(GiftAnimator.this, slot, -1);
            }
        });
        set.playTogether(fadeAnim, translateAnim);
        set.start();
        // Engine banners clear their shown flag here, so the next engine gift in the slot can
        // animate its layout in again.
        if (slot == 1) {
            int type = this.firstGift.animationType;
            if (type == 1000 || type == 1001) {
                firstLayoutShown = false;
            }
        } else if (slot == 2) {
            int type = secondGift.animationType;
            if (type == 1000 || type == 1001) {
                secondLayoutShown = false;
            }
        }
    }

    public final void postReplay(GiftItem gift, int repeat) {
        handler.post(new ReplayGiftTask(this, gift, repeat));
    }

    /**
     * Writes the slot state into the holder. Unknown slots are ignored.
     */
    public final void setGiftState(int slot, int state) {
        if (slot == 1) {
            firstGift.slot = state;
        } else if (slot == 2) {
            secondGift.slot = state;
        }
    }

    /**
     * Does the same as hideTeach, for callers that hold only the animator.
     */
    public static void callHideTeach(GiftAnimator animator) {
        animator.teachState = 0;
        FrameLayout layer = animator.teachLayer;
        if (layer != null) {
            layer.setVisibility(View.GONE);
            animator.teachLayer.removeAllViews();
        }
    }

    @Override
    public void onClick(View view) {}

    /**
     * Uses the animated value directly as sweep progress.
     */
    public static class SlideInUpdateListener extends SlideUpdateBase {
        public SlideInUpdateListener(View firstView, View secondView) {
            super(firstView, secondView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            applyProgress((Float) animator.getAnimatedValue());
        }
    }

    /**
     * For values up to 2, the value is halved into sweep progress. From 2 to 2.5 the sweep view is
     * hidden and the end view pops: progress (v - 2) * 2 grows alpha and scale to 1 by 0.8, then
     * fades out while scale keeps rising to 1.25. Example: v = 2.45 gives progress 0.9, alpha 0.5
     * and scale 1.125.
     */
    public static class BounceUpdateListener extends SlideUpdateBase {
        public BounceUpdateListener(View firstView, View secondView) {
            super(firstView, secondView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            float value = (Float) animator.getAnimatedValue();
            if (value <= 2.0F) {
                applyProgress(value / 2.0F);
            } else {
                float progress = (value - 2.0F) * 2.0F;
                View first = firstView;
                if (first != null) {
                    first.setVisibility(View.GONE);
                }
                View second = this.secondView;
                if (second != null) {
                    second.setVisibility(View.VISIBLE);
                    if (progress >= 0.0F && progress <= 0.8F) {
                        View end = this.secondView;
                        float scale = progress / 0.8F;
                        end.setAlpha(scale);
                        this.secondView.setScaleX(scale);
                        this.secondView.setScaleY(scale);
                    } else if (progress > 0.8F && progress <= 1.0F) {
                        this.secondView.setAlpha(1.0F - (progress - 0.8F) / 0.2F);
                        View end = this.secondView;
                        float scale = progress / 0.8F;
                        end.setScaleX(scale);
                        this.secondView.setScaleY(scale);
                    }
                }
            }
        }
    }

    /**
     * Shared sweep for the panel loop. firstView is the moving highlight and secondView the end
     * image that only the bounce variant shows.
     */
    public abstract static class SlideUpdateBase implements ValueAnimator.AnimatorUpdateListener {
        public View firstView;
        public View secondView;

        public SlideUpdateBase(View firstView, View secondView) {
            this.firstView = firstView;
            this.secondView = secondView;
        }

        /**
         * The highlight stays transparent until progress 0.3 and then turns opaque. It moves from
         * -68dp at 0 to 112dp at 1; for example progress 0.5 puts it at 22dp.
         */
        public void applyProgress(float progress) {
            View second = this.secondView;
            if (second != null) {
                second.setVisibility(View.GONE);
            }
            View first = firstView;
            if (first != null) {
                if (progress < 0.3F) {
                    first.setAlpha(0.0F);
                } else {
                    first.setAlpha(1.0F);
                }
                firstView.setVisibility(View.VISIBLE);
                firstView.setTranslationX(progress * ScreenUtils2.dp(180.0F) - ScreenUtils2.dp(68.0F));
            }
        }
    }

    /**
     * Holds the handler weakly. The handler subclass refers to its animator, so a download still
     * in flight does not keep a closed room alive.
     */
    public static class GiftDownloadListener implements DownloadListener {
        public WeakReference<Handler> handlerRef;

        public GiftDownloadListener(Handler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onRequestChanged(DownloadRequest request) {
            if (request != null && !TextUtils.isEmpty(request.downloadUrl)) {
                String url = request.downloadUrl;
                // Treats a request whose isResumable() is true as finished. It then posts message
                // 1003 with the URL, which restarts the gifts cached under that URL.
                if (request.isResumable()) {
                    KewlLiveLogger.log("GiftAnimator::MyDownloadListener download success " + url);
                    String logMsg = "GiftAnimator::MyDownloadListener download success " + url;
                    WeakReference<Handler> ref = handlerRef;
                    if (ref != null && ref.get() != null) {
                        Handler handler = handlerRef.get();
                        handler.sendMessage(handler.obtainMessage(1003, url));
                    }
                }
            }
        }
    }

    /**
     * Orders gifts by descending priority and treats equal priorities as equal, so the stable sort
     * keeps their arrival order.
     */
    public class GiftComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            GiftItem first = (GiftItem) o1;
            GiftItem second = (GiftItem) o2;
            int firstPriority = first.priority;
            int secondPriority = second.priority;
            if (firstPriority > secondPriority) {
                return -1;
            }
            if (firstPriority < secondPriority) {
                return 1;
            }
            return 0;
        }
    }

    public static class TopPopupHolder {
        /**
         * Fixed popup width, 342dp, used to centre the account bar and to size the slide-in and
         * slide-out distances.
         */
        public static final int popupWidth = ScreenUtils2.dp(342.0F);
        public PopupWindow popup;
        public ViewGroup accountLayout;
        public ViewGroup parent;

        public TopPopupHolder(ViewGroup parent) {
            this.parent = parent;
        }

        public static void dismissPopup(TopPopupHolder holder) {
            PopupWindow popup = holder.popup;
            if (popup != null) {
                popup.dismiss();
            }
        }

        public final void dismiss() {
            PopupWindow popup = this.popup;
            if (popup != null) {
                popup.dismiss();
            }
        }
    }

    /**
     * Host callbacks. findRect supplies user-view positions for the flying gifts, and
     * isLandscapeMode chooses the frame gift's alpha.
     */
    public interface GiftListener {
        void onGiftReceived(GiftItem gift);

        void onGiftShown(GiftItem gift);

        void onGiftAction(String userId, String userName);

        void onGiftHidden(GiftItem gift);

        void onGiftRemoved(GiftItem gift);

        Rect findRect(String userId);

        boolean isLandscapeMode();
    }

    public interface GiftEngine {}

    public interface AnimListener {}
}
