/*
 * Shows game videos in tabs, with one BraroRiaFra for each game type in a ViewPager. onCreate uses
 * the types cached in GameTypeManager, with the "all" type 0 put first, and sets up the pager at
 * once; if nothing is cached it asks the manager to fetch the types through a callback.
 * MyPagerAdapter creates each fragment with its type ID and name and keeps it by position, so the
 * current page can be found later. The source extra drives reporting: when it is 1, a
 * search-source event is sent and the time from resume to stop is reported.
 */
package com.app.record.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.ReportEvent;
import app.analytics.KewlReport;
import app.braroria.GameType;
import app.braroria.GameTypeManager;
import app.braroria.BraroRiaListActivityPageListener;
import app.braroria.BraroRiaListActivityTypeCallback;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.notification.NotiShowConfig;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one BraroRiaFra per game type in a ViewPager, with an "all games" tab (type 0) always at
 * index 0.
 */
public class BraroRiaListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pager positions index straight into this list, so it must be filled before setupPager
     * installs the adapter.
     */
    public List<GameType> gameTypes;
    public ViewPager pager;
    public MyPagerAdapter pagerAdapter;
    public SmartTabLayout tabLayout;
    public int source;
    /**
     * The game type to open first; 0 leaves the pager on the "all" tab.
     */
    public int gtype;
    public LowMemImageView liveButton;
    public ImageView backButton;
    /**
     * Set when the activity is built and reset on each resume when the source is 1.
     */
    public long startTime = System.currentTimeMillis();

    /**
     * Static accessor for mainHandler.
     */
    public static Handler getHandler(BraroRiaListActivity activity) {
        return activity.mainHandler;
    }

    @Override
    public void handleHomeKey() {
        super.handleHomeKey();
        // Forwards the home-key event to the fragment on the current page, if one is recorded for
        // that position.
        if (pager != null && pagerAdapter != null) {
            BraroRiaFra fragment = pagerAdapter.getFragment(pager.getCurrentItem());
            if (fragment != null) {
                fragment.onHostVisible();
            }
        }
    }

    public static void start(Context context, int source) {
        Intent intent = new Intent(context, BraroRiaListActivity.class);
        intent.putExtra("source", source);
        // A context that is not an Activity has no task to join, so the new-task flag is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the live button is handled here; the back button has its own listener.
        if (v == liveButton) {
            NotiShowConfig.reportBroadcastStart((short) 2, (byte) 31, (byte) 0, "", (byte) 0, 0, "");
            UpLiveActivity.launchUpLive(this, null, 13, 2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_video_list_2);
        backButton = (ImageView) findViewById(com.sobot.chat.R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager = (ViewPager) findViewById(R.id.game_view_pager);
        pager.addOnPageChangeListener(new BraroRiaListActivityPageListener(this));
        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        liveButton = (LowMemImageView) findViewById(R.id.iv_game_live);
        liveButton.setOnClickListener(this);
        int sdkInt = Build.VERSION.SDK_INT;
        liveButton.setVisibility(View.VISIBLE);
        NotiShowConfig.reportBroadcastStart((short) 1, (byte) 31, (byte) 0, "", (byte) 0, 0, "");
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to source 1 and type 0 when the extras are absent.
            source = intent.getIntExtra("source", 1);
            gtype = intent.getIntExtra("gtype", 0);
        }

        gameTypes = new ArrayList<GameType>();
        GameTypeManager manager = GameTypeManager.Holder.instance;
        ArrayList<GameType> types = manager.getTypes();
        // Cached types are copied, the "all" tab is put at index 0, and the pager is built at
        // once. With no cached types the pager is not built here; the callback receives this
        // activity.
        if (types != null && types.size() > 0) {
            gameTypes.addAll(types);
            // Inserting at 0 after addAll shifts every manager index up by one, which is why
            // setupPager uses j + 1.
            gameTypes.add(0, new GameType(0, getResources().getString(R.string.live_game_game_type_all)));
            setupPager();
        } else {
            manager.fetchTypes(new BraroRiaListActivityTypeCallback(this));
        }

        if (!isFinishing() && !isDestroyed()) {
            ReportEvent report = new KewlReport("kewl_game_page");
            report.params.put("source", Integer.valueOf(source));
            report.flush();
        }
        if (source == 1) {
            NotiShowConfig.reportSearchSource(1, "3", "", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public int getSource() {
        return source;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here measures only the latest foreground span. Example: a resume at 1000 ms
        // and a stop at 4500 ms report 3500; a zero or negative span is not reported.
        if (source == 1) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (source == 1) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 0) {
                NotiShowConfig.reportSearchTime(4, time);
            }
        }
    }

    public final void setupPager() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current page alive, so their fragments are not
        // destroyed as the user swipes nearby.
        pager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(pager);
        if (gtype != 0) {
            GameTypeManager manager = GameTypeManager.Holder.instance;
            int index = 0;
            // Finds the requested type in the manager's list. Example: types [id 7, id 12] with
            // gtype 12 match at j = 1, giving tab 2 because of the "all" tab at 0.
            if (!manager.types.isEmpty())
                for (int j = 0; j < manager.types.size(); j++) {
                    GameType type = manager.types.get(j);
                    if (type != null) {
                        if (type.gameTypeId == gtype) {
                            index = j + 1;
                            break;
                        }
                    }
                }

            // An index of 0 means no match, so the pager stays on the first tab; the bound check
            // stops an index past the adapter's count.
            if (index != 0 && index < pagerAdapter.getCount()) {
                pager.setCurrentItem(index);
            }
        }

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled only when getItem runs, and FragmentPagerAdapter skips getItem for fragments the
         * FragmentManager already holds. A restored page can therefore be missing here, and
         * getFragment then returns null.
         */
        public SparseArray<BraroRiaFra> fragments = new SparseArray<BraroRiaFra>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public BraroRiaFra getFragment(int position) {
            return fragments != null ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return gameTypes.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the ID and name that BraroRiaFra.onCreate reads back from its arguments.
            int gameId = gameTypes.get(position).gameTypeId;
            String gameName = gameTypes.get(position).typeName;
            Fragment fra = new BraroRiaFra();
            Bundle bundle = new Bundle();
            // These keys must match those read in BraroRiaFra.onCreate.
            bundle.putInt("gtype", gameId);
            bundle.putString("game_name", gameName);
            fra.setArguments(bundle);
            fragments.put(position, (BraroRiaFra) fra);
            return fra;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return gameTypes.get(position).typeName;
        }
    }

    /**
     * Unlike start, this adds no new-task flag, so the caller chooses how to launch it.
     */
    public static Intent createIntent(Context context, int source) {
        Intent intent = new Intent(context, BraroRiaListActivity.class);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * Like start, but also passes the start page, which each fragment forwards to the player.
     */
    public static void startWithPage(Context context, int source, byte startPage) {
        Intent intent = new Intent(context, BraroRiaListActivity.class);
        intent.putExtra("source", source);
        // Each BraroRiaFra reads this extra from the activity's intent when it is created.
        intent.putExtra("lm_view_start_page", startPage);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
