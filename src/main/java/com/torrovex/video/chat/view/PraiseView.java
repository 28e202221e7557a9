/*
 * Shows a 60dp like button at the bottom right of this view with a count beside it, and sends
 * floating heart images up from it for each like. Touches on the heart are accepted only with a
 * logged-in session. A press sends one like at once, then the handler keeps sending one roughly
 * every 200 ms while the finger stays down and the view is active. Each like raises the shown
 * count, notifies the PraiseCallBack and feeds a ten-second PraiseResetTask window. Heart icons
 * come from either the normal or the Christmas icon set, chosen once in init from remote config,
 * and pooled heart views in recycledHearts are reused before new ones are inflated.
 */
package com.torrovex.video.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.UserSession;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.chatroom.effect.PraiseAnimEndListener;
import app.chatroom.effect.PraiseResetTask;
import app.image.AppUtils;
import app.live.ui.TagFlyAnimListener;
import app.live.ui.TagFlyState;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.perf.DevicePerformance;

import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 点赞相关逻辑（包含点赞动画）
 */
public class PraiseView extends RelativeLayout {
    /**
     * The tappable heart icon; its alpha drops to 0.6 while pressed and goes back to normalAlpha
     * otherwise.
     */
    public View heartView = null;
    /**
     * Likes sent since the current PraiseResetTask was posted; while it is zero, the next
     * sendPraise posts a new task.
     */
    public int delayedCount = 0;
    /**
     * 1-based code of the icon set entry used for every heart of this view; stays 0 until
     * getIconResource picks one.
     */
    public int iconIndex = 0;
    public View praiseView;
    public LinearLayout praiseClickLayout;
    public Context context = null;
    /**
     * Set in init from remote config; makes getIconResource and getHeartConfig use ChristmasIcon
     * instead of HeartIcon.
     */
    public boolean christmasMode = false;

    public boolean active;
    public boolean enabled;
    public TextView praiseCountView;
    /**
     * Shown like count; addPraise and setPraiseCount both refresh the text and the callback after
     * changing it.
     */
    public int praiseCount = 0;
    /**
     * When larger than this view's height, the heart start Y is pushed down by the difference.
     */
    public int bottomOffset = 0;
    public int isFirstIn = 0;
    /**
     * The heart icon's alpha as inflated, kept so press feedback can restore it.
     */
    public float normalAlpha = 0;

    /**
     * Hearts launched; compared with the limit only for hearts added with includeCount false.
     */
    public int heartCount = 0;
    public PraiseCallBack praiseCallBack;

    /**
     * Read in init before the touch listener is attached and again on every touch in handleTouch.
     */
    public boolean disabled;

    /**
     * A negative add lowers the count; the new value goes straight to the text view and the
     * callback.
     */
    public void addPraise(int add) {
        this.praiseCount += add;
        refreshCount();
    }


    public void setActive(boolean enable) {
        this.active = enable;
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
    }

    /**
     * Returns false, leaving the event unconsumed, when not enabled or when disabled. ACTION_DOWN
     * sends one like and queues a HEART message that starts the repeat loop in handler; up, cancel
     * and outside clear heartPressed and drop the queued message, which ends the loop. Every other
     * action is consumed so the rest of the gesture keeps arriving.
     */
    public final boolean handleTouch(MotionEvent event) {
        if (!this.enabled) {
            return false;
        } else if (disabled) {
            return false;
        } else {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    heartPressed = true;
                    // The first HEART message is handled almost at once; the press time lets the
                    // handler skip a second like within 60 ms of this one.
                    pressedTime = System.currentTimeMillis();
                    sendPraise();
                    handler.sendEmptyMessage(TouchEvent.HEART);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    heartPressed = false;
                    handler.removeMessages(TouchEvent.HEART);
                    break;

                default:
                    break;
            }
            return true;
        }
    }

    public boolean heartPressed;
    public long pressedTime;

    public final void init() {
        Integer.valueOf(2);
        // Only a remote value equal to PRAISE_UI_MODE_CHRISTMAS (1) turns the Christmas icons on;
        // a missing value falls back to normal mode (0).
        christmasMode = AppUtils.getRemoteConfigInt("livepraise", "christmas", PRAISE_UI_MODE_NORMAL) == PRAISE_UI_MODE_CHRISTMAS;
        context = getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so addView gives it default RelativeLayout params, which are
        // then resized to 60dp square and pinned to the bottom right.
        praiseView = RelativeLayout.inflate(getContext(), R.layout.chat_praise_ui_layout, null);
        addView(praiseView);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) praiseView.getLayoutParams();

        params1.width = ScreenUtils2.dpToPx(60);
        params1.height = ScreenUtils2.dpToPx(60);

        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        praiseClickLayout = (LinearLayout) praiseView.findViewById(R.id.chat_praise_click_layout);
        praiseCountView = (TextView) praiseClickLayout.findViewById(R.id.chat_praise_count_tv);
        heartView = praiseClickLayout.findViewById(R.id.icon_heart_view);
        // Read before any touch has dimmed the icon, so it holds the layout's own alpha.
        normalAlpha = heartView.getAlpha();
        praiseClickLayout = (LinearLayout) praiseClickLayout.findViewById(R.id.chat_praise_click_layout);
        if (!disabled) {
            heartView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Any action other than down, moves included, puts the alpha back.
                        heartView.setAlpha(0.6f);
                    } else {
                        heartView.setAlpha(normalAlpha);
                    }
                    CommonStrings.newBuilder("praise 2 heart on focus change listener has focus onTouch = ")
                            .append(event.getAction()).toString();
                    // Without a login the login screen is opened and false is returned, so no like
                    // is sent and the gesture is not consumed.
                    boolean isLogined = UserSession.instance.isLoggedIn();
                    if (isLogined) {
                        return PraiseView.onHeartTouch(PraiseView.this, v, event);
                    }
                    ((ChatWindowHost) AppState.config).openLoginWithParams(AppState.application, 2, 5);
                    return false;
                }
            });
        }

        // Called for its side effect: if iconIndex is still 0 it picks one now, so every heart of
        // this view uses the same icon.
        getIconResource(iconIndex);
    }

    public static boolean onHeartTouch(PraiseView praiseView, View v, MotionEvent event) {
        return praiseView.handleTouch(event);
    }

    public String praiseTag;

    /**
     * Does nothing when canSend is false. The heart is added with includeCount true, so it skips
     * the heart limit and also raises praiseCount. If context or inflater is null, no heart is
     * added and praiseCount stays, yet delayedCount and totalPraiseCount still go up.
     */
    public void sendPraise() {
        if (!canSend) {
            return;
        }
        if (context != null && inflater != null) {
            addFloatingHeart(inflater, iconIndex, true);
        }

        if (delayedCount == 0) {
            delayedCount++;
            String tag = praiseTag;
            // The task gets this view and the praiseTag read now, and runs ten seconds later on
            // the handler's thread.
            handler.postDelayed(new PraiseResetTask(this, tag), 10 * 1000);
        } else {
            // 在delay期间内
            ++delayedCount;
        }
        ++totalPraiseCount;
    }

    class TouchEvent {
        /**
         * Message code that drives the repeat loop between handleTouch and handler.
         */
        static final int HEART = 7;
    }

    public LayoutInflater inflater;
    private final static int MAX_HEARTS = 20;
    /**
     * Limit used instead of MAX_HEARTS when DevicePerformance asks for reduced effects.
     */
    private final static int MAX_HEARTS_DEGRADED = 5;

    public int totalPraiseCount = 0;

    /**
     * Every call raises praiseCount by one, even when the heart is then dropped by the limit. For
     * example, on a device asking for reduced effects with heartCount already 5 and includeCount
     * false, the count goes up but no heart is shown.
     */
    public final void addFloatingHeart(LayoutInflater inflate, int iconIndex, boolean includeCount) {
        addPraise(1);
        int maxCount = MAX_HEARTS;
        if (DevicePerformance.getInstance().shouldReduceEffects()) {
            maxCount = MAX_HEARTS_DEGRADED;
        }
        // when includeCount is true the heart is always added, ignoring the limit
        if (!includeCount && heartCount >= maxCount) {
            return;
        }
        heartCount++;
        // A pooled heart is used when one is still alive; otherwise a new one is inflated.
        ImageView heart = getPraiseHeart();
        if (heart == null) {
            heart = (ImageView) inflate.inflate(R.layout.chat_praise_heart_layout, null);
        }
        int resID = getIconResource(iconIndex);
        heart.setImageResource(resID);

        addView(heart);
        // Example: with a view height of 400 and bottomOffset 500, the heart starts 100 px below
        // the click layout's Y.
        float heartY = praiseClickLayout.getY();
        if (bottomOffset > getHeight()) {
            // bottomOffset 超出当前高度时修正 y 坐标
            heartY += (bottomOffset - getHeight());
        }
        heart.setTag(includeCount);
        heart.setY(heartY);
        // Centred on the click layout, then moved 12dp to the left.
        heart.setX(praiseClickLayout.getX() + praiseClickLayout.getWidth() / 2 - ScreenUtils2.dpToPx(12));
        ViewGroup.LayoutParams lip = heart.getLayoutParams();
        // Size comes from the icon's config entry, which is 30 by 30 dp for every icon in both
        // sets.
        lip.width = ScreenUtils2.dpToPx((float) getHeartConfig(iconIndex).width);
        lip.height = ScreenUtils2.dpToPx((float) getHeartConfig(iconIndex).height);

        CommonStrings.newBuilder(" lip.width = ").append(lip.width).append(" lip.height = ").append(lip.height)
                .toString();
        heart.setLayoutParams(lip);

        final TagFlyState state = new TagFlyState();
        // Runs from 0 to 3000 at a constant rate over 2200 ms; each frame value goes to
        // TagFlyAnimListener with the shared TagFlyState, the heart and the icon index.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 3000);
        valueAnimator.addUpdateListener(new TagFlyAnimListener(state, heart, iconIndex));

        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.setDuration(2200);
        valueAnimator.setTarget(heart);
        valueAnimator.start();
        // Added after start, but the end is reported later on an animation frame, so this listener
        // still gets it.
        valueAnimator.addListener(new PraiseAnimEndListener(this, heart));
    }


    /**
     * The count goes to the callback as a long after the text is set.
     */
    public void refreshCount() {
        String countStr = formatCount(praiseCount);
        praiseCountView.setText(countStr);

        if (praiseCallBack != null) {
            praiseCallBack.onPraiseCount(praiseCount);
        }
    }

    public static String formatCount(long count) {
        return CommonsSDK.formatCount(count);
    }

    /**
     * Runs the press repeat loop. It stops at once if there is no context, and when the context is
     * a BaseActivity it goes on only while that activity reports touching. While active, pressed
     * and touching, it sends a like if more than 60 ms have passed since the press, then queues
     * itself again 200 ms later. Example: press at 0 ms, the first message at about 0 ms sends
     * nothing extra, then likes follow at about 200, 400 and 600 ms. Once any condition fails,
     * nothing is queued and the loop ends.
     */
    public Handler handler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            if (context == null)
                return;
            boolean bNeedSend = true;
            if (context instanceof BaseActivity) {
                bNeedSend = ((BaseActivity) context).isTouching();
            }
            if (active && heartPressed && bNeedSend) {
                if (System.currentTimeMillis() - pressedTime > 60) {
                    sendPraise();
                }
                handler.sendEmptyMessageDelayed(TouchEvent.HEART, 200);
            }
        }
    };

    public int getIsFirstIn() {
        return isFirstIn;
    }

    public void setIsFirstIn(int isFirstIn) {
        this.isFirstIn = isFirstIn;
    }

    public void setPressedTime(long pressedTime) {
        this.pressedTime = pressedTime;
    }

    public void setIsHeartPressed(boolean heartPressed) {
        this.heartPressed = heartPressed;
    }

    /**
     * Weak references, so pooled hearts freed by the garbage collector are skipped instead of kept
     * alive.
     */
    public ArrayList<WeakReference<ImageView>> recycledHearts = new ArrayList<>();

    /**
     * Returns and removes the first entry that is still alive; cleared references stay in the list
     * and null comes back when none is alive.
     */
    private ImageView getPraiseHeart() {
        ImageView heart = null;
        for (int i = 0; i < recycledHearts.size(); i++) {
            WeakReference<ImageView> weak = recycledHearts.get(i);
            if (weak != null) {
                heart = weak.get();
                if (heart != null) {
                    recycledHearts.remove(weak);
                    return heart;
                }
            }
        }
        return null;
    }

    /**
     * A positive index is used as given. Zero or less means iconIndex, and if that is still 0 it
     * is first set from the clock: milliseconds mod 8, plus 1, so it falls in 1 to 8. For example,
     * a time ending in 13 gives 13 % 8 = 5, so icon 6. The result goes through getHeartConfig, so
     * an unknown code falls back to icon_like_4.
     */
    public int getIconResource(int oldIconIndex) {
        int tempIconIndex = oldIconIndex;
        if (tempIconIndex <= 0) {
            if (iconIndex == 0) {
                if (christmasMode) {
                    iconIndex = (int) (System.currentTimeMillis() % ChristmasIcon.values().length) + 1;
                } else {
                    iconIndex = (int) (System.currentTimeMillis() % HeartIcon.values().length) + 1;
                }
            }
            tempIconIndex = iconIndex;
        }
        return getHeartConfig(tempIconIndex).resId;
    }

    /**
     * Compared against the remote "christmas" value in init.
     */
    private final static int PRAISE_UI_MODE_CHRISTMAS = 1;
    private final static int PRAISE_UI_MODE_NORMAL = 0;

    /**
     * Normal icon set; code is the 1-based index matched against iconIndex, and width and height
     * are in dp.
     */
    public enum HeartIcon {
        icon_like_1(1, R.mipmap.icon_like_1, 30, 30),
        icon_like_2(2, R.mipmap.icon_like_2, 30, 30),
        icon_like_3(3, R.mipmap.icon_like_3, 30, 30),
        icon_like_4(4, R.mipmap.icon_like_4, 30, 30),
        icon_like_5(5, R.mipmap.icon_like_5, 30, 30),
        icon_like_6(6, R.mipmap.icon_like_6, 30, 30),
        icon_like_7(7, R.mipmap.icon_like_7, 30, 30),
        icon_like_8(8, R.mipmap.icon_like_8, 30, 30);

        public int code;
        public int resId;
        public int width;
        public int height;

        private HeartIcon(int code, int resId, int width, int height) {
            this.code = code;
            this.resId = resId;
            this.width = width;
            this.height = height;
        }
    }

    public enum ChristmasIcon {
        icon_like_1(1, R.mipmap.christmas_ico_01, 30, 30),
        icon_like_2(2, R.mipmap.christmas_ico_02, 30, 30),
        icon_like_3(3, R.mipmap.christmas_ico_03, 30, 30),
        icon_like_4(4, R.mipmap.christmas_ico_04, 30, 30),
        icon_like_5(5, R.mipmap.christmas_ico_05, 30, 30),
        icon_like_6(6, R.mipmap.christmas_ico_06, 30, 30),
        icon_like_7(7, R.mipmap.christmas_ico_07, 30, 30),
        icon_like_8(8, R.mipmap.christmas_ico_08, 30, 30);

        public int code;
        public int resId;
        public int width;
        public int height;

        ChristmasIcon(int code, int resId, int width, int height) {
            this.code = code;
            this.resId = resId;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Mutable copy of an icon's values, so getHeartConfig can overwrite it with a Christmas entry.
     */
    public static class HeartConfig {
        public int resId;
        public int width;
        public int height;

        public HeartConfig(HeartIcon heartIcon) {
            resId = heartIcon.resId;
            width = heartIcon.width;
            height = heartIcon.height;
        }
    }

    /**
     * Starts from HeartIcon.icon_like_4 as the fallback, then copies the first entry in the active
     * set whose code matches. With no match, even in Christmas mode, the normal icon_like_4 is
     * returned.
     */
    public final HeartConfig getHeartConfig(int index) {
        HeartConfig config = new HeartConfig(HeartIcon.icon_like_4);
        if (christmasMode) {
            ChristmasIcon[] values = ChristmasIcon.values();
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    if (values[i].code == index) {
                        config.height = values[i].height;
                        config.width = values[i].width;
                        config.resId = values[i].resId;
                        break;
                    }

                }
            }
        } else {
            HeartIcon[] values = HeartIcon.values();
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    if (values[i].code == index) {
                        config.height = values[i].height;
                        config.width = values[i].width;
                        config.resId = values[i].resId;
                        break;
                    }

                }
            }
        }
        return config;
    }

    /**
     * Returns totalPraiseCount, which counts each sendPraise that passed the canSend check.
     */
    public int getmAllPraseCount() {
        return totalPraiseCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
        refreshCount();
    }

    /**
     * Gives the same alpha feedback as the touch listener.
     */
    public void setHeartClickedState(boolean isHeartClicked) {
        if (isHeartClicked) {
            heartView.setAlpha(0.6f);
        } else {
            heartView.setAlpha(normalAlpha);
        }
    }

    public interface FragmentCallback {
    }

    public void setPraiseCallBack(PraiseCallBack praiseCallBack) {
        this.praiseCallBack = praiseCallBack;
    }

    public static interface PraiseCallBack {
        public void onPraiseCount(long count);
    }

    /**
     * When false, sendPraise does nothing, though handleTouch and the repeat loop still run.
     */
    public boolean canSend = true;

    /**
     * Both constructors call init at once, so fields set on the view afterwards, such as disabled,
     * are not yet set when init checks them.
     */
    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

}
