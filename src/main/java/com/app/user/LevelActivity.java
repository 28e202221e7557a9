/*
 * Shows the user's level page: the level icon and number, experience within the level, an animated
 * progress value, and a grid of ten level rights styled as got or locked. onCreate builds the
 * rights grid and reads level and experience values from the launching Intent. It then fills the
 * views through initData and asks NotiShowConfig.loadFirstPage for fresh data. A refreshed account
 * handled by handler reaches applyAccountInfo, which reloads the four numbers and runs initData
 * again. Scrolling fades in the title bar. The raise button either closes the page or opens a live
 * room or the broadcast screen. Tapping a right opens its detail screen using the level, right
 * index and got flag stored as view tags.
 */
package com.app.user;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.feed.LevelHandlerCallback;
import app.feed.LevelProgressUpdater;
import app.feed.LevelScrollForwarder;
import app.api.UserSession;
import app.share.ShareUrls;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.view.LevelView;
import com.app.user.view.MyScrollView;
import com.app.view.ServerFrescoImage;
import com.app.user.personal.activity.LevelRightDetailActivity;

import java.util.ArrayList;
import java.util.Random;

public class LevelActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public ServerFrescoImage levelImage;
    public TextView levelNumText;
    public LevelView levelView;
    public TextView levelStartText;
    public TextView levelEndText;
    public TextView raiseButton;
    public TextView expInfoText;
    /**
     * The four view arrays are parallel, with one slot per entry of RIGHT_ICONS_GOT; they are
     * sized and filled in onCreate.
     */
    public LinearLayout[] prerogativeItems;
    public ImageView[] prerogativeIcons;
    public TextView[] prerogativeNames;
    public TextView[] prerogativeLevels;
    public View titleBar;
    public MyScrollView scrollView;

    public ImageView levelEndImage;

    /**
     * Filled from the Intent in readPageFrom and replaced by applyAccountInfo; initData derives
     * every displayed value from these four fields.
     */
    public long currentExp;
    public long nextExp;
    public long currentLevel;

    public long startLevelExp;

    public long expInLevel;   //当前等级内的经验
    public long levelExpRange;  //升级经验范围总值

    /**
     * Kept so onDestroy and applyAccountInfo can cancel a running animation before it is replaced
     * or the page goes away.
     */
    public ValueAnimator animator;
    public float progress;

    static {
        // evaluated but not kept
        String levelPageUrl = ShareUrls.getServerHost() + "/app/grade/dist/index.html#/";
    }

    /**
     * The five static tables are parallel by index and each has ten entries; the view arrays and
     * both loops take their size from RIGHT_ICONS_GOT.length.
     */
    public static final int[] RIGHT_ICONS_GOT = new int[]{R.drawable.levelup_right_positive_lv1_01,
            R.drawable.levelup_right_positive_lv3_01,
            R.drawable.levelup_right_positive_lv4_02,
            R.drawable.levelup_right_positive_lv5_02,
            R.drawable.levelup_right_positive_lv30_01,
            R.drawable.levelup_right_positive_lv30_02,
            R.drawable.levelup_right_positive_lv80_01,
            R.drawable.levelup_right_positive_lv80_02,
            R.drawable.levelup_right_positive_lv100_01,
            R.drawable.levelup_right_positive_lv100_02};

    public static final int[] RIGHT_ICONS_LOCKED = new int[]{R.drawable.levelup_right_positive_lv1_01,
            R.drawable.levelup_right_negative_lv3_01,
            R.drawable.levelup_right_negative_lv4_02,
            R.drawable.levelup_right_negative_lv5_02,
            R.drawable.levelup_right_negative_lv30_01,
            R.drawable.levelup_right_negative_lv30_02,
            R.drawable.levelup_right_negative_lv80_01,
            R.drawable.levelup_right_negative_lv80_02,
            R.drawable.levelup_right_negative_lv100_01,
            R.drawable.levelup_right_negative_lv100_02};

    public static final int[] RIGHT_NAMES = new int[]{R.string.level_right_lv1_01,
            R.string.level_right_lv3_01,
            R.string.level_right_lv4_02,
            R.string.level_right_lv5_02,
            R.string.level_right_lv30_01,
            R.string.level_right_lv30_02,
            R.string.level_right_lv80_01,
            R.string.level_right_lv80_02,
            R.string.level_right_lv100_01,
            R.string.level_right_lv100_02};

    /**
     * Level number shown under each right.
     */
    public static final int[] RIGHT_LEVELS = new int[]{1, 3, 4, 5, 30, 30, 80, 80, 100, 100};
    /**
     * Flag position for each right, passed to AccountInfo.isFlagSetFromEnd. Entries sharing an
     * index, such as the two level-30 rights at 5, always show the same got or locked state.
     */
    public static final int[] RIGHT_FLAG_INDEXES = new int[]{0, 1, 2, 3, 5, 5, 6, 6, 7, 7};

    /**
     * Message 801 with arg1 == 1 carries a refreshed AccountInfo. The saved copy takes its
     * last-login info and login type from the current session before it is stored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // account refresh result
                case 801:
                    // Runs before the arg1 check, so it also happens when the refresh did not
                    // succeed.
                    dismissTip();
                    if (msg.arg1 == 1) {
                        AccountInfo accountInfo = (AccountInfo) msg.obj;
                        if (accountInfo != null) {
                            accountInfo.lastLoginInfo = UserSession.AccountManagerHolder.getInstance().lastLoginInfo;
                            accountInfo.loginType = UserSession.AccountManagerHolder.getInstance().loginType;
                            UserSession.AccountManagerHolder.saveAccountInfo(accountInfo);
                        }
                        // Receives null too; applyAccountInfo then returns early and the values
                        // already shown stay.
                        handleAccountUpdate(LevelActivity.this, accountInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the web level page with the current uid as a query parameter after the hash route; a
     * null context does nothing.
     */
    public static void openLevelPage(Context context) {
        if (context == null) {
            return;
        }
        final String url = ShareUrls.getServerHost() + "/app/grade/dist/index.html#/?uid=" + UserSession.AccountManagerHolder.getUid();
        ActivityAct.openWithTitleAndClose(context, url, "", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);

        backButton = (ImageView) findViewById(R.id.backIv);
        backButton.setOnClickListener(this);

        titleBar = findViewById(R.id.titleTopRl);
        levelImage = (ServerFrescoImage) findViewById(R.id.levelIv);
        levelNumText = (TextView) findViewById(R.id.levelNumTv);
        expInfoText = (TextView) findViewById(R.id.expInfo);

        levelView = (LevelView) findViewById(R.id.levelView);
        levelStartText = (TextView) findViewById(R.id.levelStart);
        levelEndText = (TextView) findViewById(R.id.levelEnd);
        raiseButton = (TextView) findViewById(R.id.levelRaise);

        raiseButton.setOnClickListener(new RaiseClickListener(this));

        LinearLayout parent = (LinearLayout) findViewById(R.id.level_prerogative_container);
        prerogativeItems = new LinearLayout[RIGHT_ICONS_GOT.length];
        prerogativeIcons = new ImageView[RIGHT_ICONS_GOT.length];
        prerogativeNames = new TextView[RIGHT_ICONS_GOT.length];
        prerogativeLevels = new TextView[RIGHT_ICONS_GOT.length];
        LinearLayout subLLayout = null;
        // Places items three per horizontal row, starting a new row whenever i % 3 == 0, so ten
        // rights give rows of 3, 3, 3 and 1. Each item is one third of the screen width.
        for (int i = 0; i < RIGHT_ICONS_GOT.length; ++i) {
            if (i % 3 == 0) {
                subLLayout = new LinearLayout(this);
                subLLayout.setOrientation(LinearLayout.HORIZONTAL);
                parent.addView(subLLayout);
                // Not null only because addView above already gave the row default LinearLayout
                // params; reading them before addView would give null.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) subLLayout.getLayoutParams();
                llp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                llp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                llp.topMargin = ScreenUtils2.dpToPx(16.0f);
            }
            // Inflated without a root, so the item gets its LinearLayout params from addView; the
            // width cast on the next line depends on that order.
            prerogativeItems[i] = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.level_prerogative_item, null);
            subLLayout.addView(prerogativeItems[i]);
            ((LinearLayout.LayoutParams) prerogativeItems[i].getLayoutParams()).width = ScreenUtils2.getScreenWidth() / 3;

            prerogativeIcons[i] = prerogativeItems[i].findViewById(R.id.prerogative_icon);
            prerogativeNames[i] = prerogativeItems[i].findViewById(R.id.prerogative_name);
            prerogativeLevels[i] = prerogativeItems[i].findViewById(R.id.prerogative_level);

            prerogativeItems[i].setOnClickListener(new PrerogativeClickListener(this));
        }
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        scrollView.setOnMyScrollChangedListener(new LevelScrollForwarder(this));
        levelEndImage = (ImageView) findViewById(R.id.level_end_im);

        // Order matters: readPageFrom fills the fields that initData reads, and initData needs the
        // views found above.
        readPageFrom();
        initData();
        showLoadingMessage();
        NotiShowConfig.loadFirstPage(UserSession.AccountManagerHolder.getUid(), "", new LevelHandlerCallback(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            currentExp = intent.getLongExtra("exp_current", 0);
            nextExp = intent.getLongExtra("exp_next", 0);
            currentLevel = intent.getLongExtra("level_current", 0);
            startLevelExp = intent.getLongExtra("exp_start_level_current", 0);
            intent.getStringExtra("level_right");
        }
        return super.readPageFrom();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backIv) {
            finish();
        }
    }

    public final void initData() {
        // Example: currentExp 1500, startLevelExp 1000 and nextExp 3000 give expInLevel 500 out of
        // levelExpRange 2000. A negative difference is clamped to 0, and a range of 0 or less
        // falls back to startLevelExp.
        expInLevel = currentExp - startLevelExp;
        if (expInLevel <= 0) {
            expInLevel = 0;
        }
        levelExpRange = nextExp - startLevelExp;
        if (levelExpRange <= 0) {
            levelExpRange = startLevelExp;
        }
        levelImage.loadImage(AccountInfo.getLevelIconName(currentLevel));
        levelNumText.setText(getResources().getString(R.string.level_info, String.valueOf(currentLevel)));
        expInfoText.setText(getResources().getString(R.string.level_exp_detail, expInLevel + "", levelExpRange + ""));
        levelStartText.setText(getResources().getString(R.string.level_info, String.valueOf(currentLevel)));
        // Level 100 and above has no next-level label.
        if (currentLevel >= 100) {
            levelEndText.setText("");
        } else {
            levelEndText.setText(getResources().getString(R.string.level_info, String.valueOf(currentLevel + 1)));
        }

        for (int i = 0; i < RIGHT_ICONS_GOT.length; ++i) {
            int flagIndex = RIGHT_FLAG_INDEXES[i];
            // The got state comes from the session account's level-right value, not from the
            // Intent values.
            boolean get = AccountInfo.isFlagSetFromEnd(UserSession.AccountManagerHolder.getInstance().getLevelRight(), flagIndex);
            // PrerogativeClickListener casts these tags back, so they must stay Boolean, Long (currentLevel
            // is boxed) and Integer.
            prerogativeItems[i].setTag(R.id.level_right_got, get);
            prerogativeItems[i].setTag(R.id.level_value, currentLevel);
            prerogativeItems[i].setTag(R.id.level_right_id, i);

            prerogativeIcons[i].setImageResource(get ? RIGHT_ICONS_GOT[i] : RIGHT_ICONS_LOCKED[i]);
            prerogativeNames[i].setText(RIGHT_NAMES[i]);
            prerogativeNames[i].setTextColor(get ? 0xff333333 : 0xff999999);
            prerogativeLevels[i].setText(getString(R.string.level_info, RIGHT_LEVELS[i] + ""));
            prerogativeLevels[i].setTextColor(get ? 0xfff5ae45 : 0xff999999);
            prerogativeLevels[i].setBackgroundResource(get ? R.drawable.level_item_bg : R.drawable.level_item_negative_bg);
        }

        // Animates from 0 to expInLevel over 1000 ms after a 200 ms delay; LevelProgressUpdater
        // receives each value.
        animator = ValueAnimator.ofFloat(0, expInLevel);
        animator.addUpdateListener(new LevelProgressUpdater(this));
        CommonStrings.attachAnimator(animator);
        animator.setDuration(1000);
        animator.setStartDelay(200);
        animator.start();

        // inJustDecodeBounds reads only the size of level_tail, without decoding a bitmap. The
        // image is then scaled to screen width with its aspect ratio kept; for example, a 750x200
        // source on a 1080-pixel screen gives ratio 1.44 and a size of 1080x288.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.level_tail, options);
        int width = ScreenUtils2.getScreenWidth();
        float ratio = 1.f * width / options.outWidth;
        width = options.outWidth;
        int height = options.outHeight;
        width = (int) (width * ratio);
        height = (int) (height * ratio);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) levelEndImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

    }

    /**
     * Maps scroll offset to title alpha linearly over 0..320 px: y 160 gives 0.5, anything above
     * 320 is fully opaque, and negatives are transparent. It also forces the bar visible on the
     * first call.
     */
    public final void setTitleAlpha(int y) {
        if (titleBar != null) {
            if (titleBar.getVisibility() != View.VISIBLE) {
                titleBar.setVisibility(View.VISIBLE);
            }
            if (y < 0) {
                y = 0;
            } else if (y > 320) {
                y = 320;
            }
            titleBar.setAlpha(y * 1.f / 320);
        }
    }

    /**
     * Collects the first video of each group index 0..size-1 in tab "1" whose status is 0, picks
     * one at random and plays it with code 38. If there are no groups or none qualify, it opens
     * the broadcast screen with code 10.
     */
    public final void startRandomLive() {
        String tabId = "1";
        HomePageDataMgr.DataType type = HomePageDataMgr.DataType.LIVE_ROOM;

        int size = HomePageDataMgr.Holder.INSTANCE.getLastGroupIndex(tabId);
        if (size > 0) {
            ArrayList<VideoDataInfo> arr = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                VideoDataInfo videoDataInfo = HomePageDataMgr.Holder.INSTANCE.getFirstVideo(type, tabId, i);
                if (videoDataInfo != null && videoDataInfo.getStatus() == 0) {
                    arr.add(videoDataInfo);
                }
            }
            int validSize = arr.size();
            if (validSize > 0) {
                // Seeded with the current time, so each tap can pick a different room.
                Random random = new Random(System.currentTimeMillis());
                int value = random.nextInt(validSize);
                VideoDataInfo dataInfo = arr.get(value);
                if (dataInfo != null) {
                    LiveVideoPlayerFragment.launchSimple(this, dataInfo, null, null, 38);
                }
            } else {
                UpLiveActivity.launchUpLiveSimple(this, 10);
            }
        } else {
            //直接进入开播页面
            UpLiveActivity.launchUpLiveSimple(this, 10);
        }
    }

    /**
     * Cancels any running progress animation before initData creates a new one, then reloads the
     * four values and redraws everything, including the tags on the rights.
     */
    public final void applyAccountInfo(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }

        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }

        currentLevel = accountInfo.level;
        currentExp = accountInfo.userExp;
        nextExp = accountInfo.userExpForNextLevel;
        startLevelExp = accountInfo.startExpForCurrentLevel;

        initData();
    }

    public static void handleAccountUpdate(LevelActivity activity, AccountInfo accountInfo) {
        activity.applyAccountInfo(accountInfo);
    }

    /**
     * Exposes BaseActivity's pageFrom, filled by super.readPageFrom, to the static click listener.
     */
    public static byte getStatus(LevelActivity activity) {
        return activity.pageFrom;
    }

    /**
     * Only scrollY is used; the other offsets are ignored.
     */
    public static void handleScrollChanged(LevelActivity activity, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.setTitleAlpha(scrollY);
    }

    public static class RaiseClickListener implements View.OnClickListener{

        public final LevelActivity activity;

        public RaiseClickListener(LevelActivity act){
            this.activity = act;
        }

        @Override
        public void onClick(View view) {
            byte pageFrom = LevelActivity.getStatus(activity);
            // When pageFrom is 8, the button only closes this page instead of starting a live.
            if (pageFrom == 8) {
                activity.finish();
                return;
            }
            activity.startRandomLive();
        }


    }

    public static class PrerogativeClickListener implements View.OnClickListener{
        public final LevelActivity activity;
        public PrerogativeClickListener(LevelActivity act){
            this.activity = act;
        }

        @Override
        public void onClick(View view) {
            // The casts rely on the tag types set in initData. The long level is narrowed to int
            // for the detail screen, which is launched from the application context.
            Long level = (Long) view.getTag(R.id.level_value);
            int rightId = (Integer) view.getTag(R.id.level_right_id);
            boolean got = (Boolean) view.getTag(R.id.level_right_got);
            int lv = level.intValue();
            LevelRightDetailActivity.launch(activity.getApplicationContext(), lv, rightId, got);
        }
    }
}
