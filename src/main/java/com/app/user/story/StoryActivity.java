/*
 * A full-screen host for a StoryFragment that can be dismissed by dragging down. The launch
 * overloads build an intent with the target uid list, position, source code and video id. onCreate
 * reads these back and hands them to a new StoryFragment, or reuses one restored under the tag
 * "story". StoryFrameLayout reports drag offsets: applyDragEffect moves the container and fades
 * the window background, and onMoveFinished either goes back or snaps to zero. Back presses go to
 * the fragment first once the story is ready.
 */
package com.app.user.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.net.callback.ScreenUtils2;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class StoryActivity extends BaseActivity {

    /**
     * One seventh of the screen height, computed once when the class loads; a 2400 px screen gives
     * 342.
     */
    public static final int dragThreshold = ScreenUtils2.getScreenHeight() / 7;
    public StoryFrameLayout rootLayout;
    public View container;
    public StoryFragment storyFragment;
    public ArrayList<String> targetUids;
    public int targetPosition;
    public int from;
    public String targetVid;
    public float dragOffset = 0;
    /**
     * Static, so it is shared by every launch in the process and debounces repeated taps.
     */
    public static long lastLaunchTime;

    private float setDragOffset(float dragOffset) {
        this.dragOffset = dragOffset;
        return dragOffset;
    }

    private float getDragOffset() {
        return dragOffset;
    }

    public static void launch(Context context, String uid) {
        launch(context, uid, 0, 0, "");
    }

    public static void launch(Context context, String uid, int position) {
        launch(context, uid, position, 0, "");
    }

    public static void launch(Context context, String uid, int position, int from, String vid) {
        ArrayList<String> uids = new ArrayList<>();
        uids.add(uid);
        launch(context, uids, position, from, vid);
    }

    /**
     * A null or empty list is ignored. A call within 600 ms of the last accepted one is dropped:
     * calls at 0 and 400 ms start one screen, while a call at 700 ms starts another.
     */
    public static void launch(Context context, ArrayList<String> uids, int position, int from, String vid) {
        if (null == uids || uids.isEmpty()) {
            return;
        }
        if (System.currentTimeMillis() - lastLaunchTime < 600) {
            return;
        }
        lastLaunchTime = System.currentTimeMillis();
        // Only a from of 0 is replaced, with 101 or 100 depending on the calling activity type;
        // other contexts keep 0.
        if (from == 0) {
            if (context instanceof UpLiveActivity) {
                from = 101;
            } else if (context instanceof LiveVideoPlayerActivity) {
                from = 100;
            }
        }
        Intent intent = new Intent();
        intent.setClass(context, StoryActivity.class);
        intent.putExtra("extra_override_pending_transition_oncreate_bottom", true);
        intent.putStringArrayListExtra("TARGET_UID", uids);
        intent.putExtra("TARGET_POSITION", position);
        intent.putExtra("FROM", from);
        intent.putExtra("TARGET_VID", vid);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch hides the chat guide while the fragment is visible, and the event is then
        // dispatched normally.
        if (null != storyFragment && storyFragment.isVisible()) {
            storyFragment.hideChatGuide();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // While the fragment is visible and ready, back calls followAnchor and keeps the screen
        // open. Otherwise it closes normally unless destruction has already begun.
        if (null != storyFragment && storyFragment.isVisible() && storyFragment.isStoryReady()) {
            storyFragment.followAnchor();
            return;
        }
        if (!isDestroyCalled()) {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        targetUids = getIntent().getStringArrayListExtra("TARGET_UID");
        from = getIntent().getIntExtra("FROM", 0);
        targetPosition = getIntent().getIntExtra("TARGET_POSITION", 0);
        targetVid = getIntent().getStringExtra("TARGET_VID");
        rootLayout = (StoryFrameLayout) findViewById(R.id.layout_root);
        rootLayout.setCallBack(new StoryFrameLayout.TouchCallback() {
            @Override
            public void onMoving(float dragOffset) {
                // The layout passes the downward drag so far; the container follows it.
                setDragOffset(dragOffset);
                applyDragEffect();
            }

            @Override
            public void onMoveFinished() {
                // A zero offset means no drag happened, so there is nothing to settle.
                if (getDragOffset() == 0) {
                    return;
                }
                // At or beyond the threshold the screen is dismissed; a shorter drag snaps back
                // and restores full opacity.
                if (getDragOffset() >= dragThreshold) {
                    onBackPressed();
                } else {
                    setDragOffset(0);
                    applyDragEffect();
                }
            }
        });
        container = findViewById(R.id.container_story);
        // After recreation, the fragment manager already holds the fragment under "story", and
        // reusing it avoids adding a second copy.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("story");
        if (restored instanceof StoryFragment) {
            storyFragment = (StoryFragment) restored;
        } else {
            storyFragment = new StoryFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("TARGET_UID", targetUids);
            bundle.putInt("FROM", from);
            bundle.putInt("TARGET_POSITION", targetPosition);
            bundle.putString("TARGET_VID", targetVid);
            storyFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(container.getId(), storyFragment, "story").commitAllowingStateLoss();
        }
    }

    /**
     * The alpha percent is 80 at rest and falls linearly to 10 at the threshold. With a threshold
     * of 342 and an offset of 171, (171/342)*70+10 gives 45.
     */
    public void applyDragEffect() {
        // 根据滑动值，调整背景透明度及滑动容器的位移
        int alpha;
        if (getDragOffset() == 0) {
            alpha = 80;
        } else {
            float threshold = dragThreshold;
            alpha = getDragOffset() >= threshold ? 10 : (int) ((threshold - getDragOffset()) / threshold * 70.0f + 10.0f);
        }
        // The percent is scaled to 0–255: 45 gives 114.75, rounded to 115, which is hex "73" and
        // the color "#73000000"; 80 gives 204, which is "CC".
        String alphaHex = Integer.toHexString(Math.round(alpha * 255 * 1.0f / 100));
        if (alphaHex.length() < 2) {
            alphaHex = alphaHex + "0";
        }
        String color = "#" + alphaHex.toUpperCase() + "000000";
        getWindow().getDecorView().setBackgroundColor(Color.parseColor(color));
        // The container moves down by the same offset that drives the fade.
        container.setTranslationY(getDragOffset());
    }
}
