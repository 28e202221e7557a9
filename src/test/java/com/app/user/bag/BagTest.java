package com.app.user.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.market.MarketActivity;
import com.app.user.task.DailyCheckInDialog;
import com.joyinme.cheezlive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.UserSession;
import app.prefs2.PrefsCache;
import app.share.DeepLinkRouter;
import backend.BackendStandIn;
import backend.MoneyArea;

/**
 * The item the daily check-in gave is listed in the bag (opened from the mall's bag button) under a tab marked
 * with a red dot, and using it makes it the one in use, marked in its row; Take off takes it off. Text is measured
 * as drawn (native graphics), so the name's lines are the user's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class BagTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    /**
     * Signs out, and forgets the check-in pop-up's day and the first check-in's reminder flag (the app's store
     * outlives a test).
     */
    @After
    public void signOut() throws InterruptedException {
        PrefsCache.getInstance(RuntimeEnvironment.getApplication())
                .setLatestCheckInDialogShowDate(UserSession.instance.getUserId(), "");
        CheckInPresenter.setCheckInFlag(false);
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    public void theCheckInsItemIsListedAndUsed() throws Exception {
        MoneyArea.of(backend).addCheckInReward("3", 1, "Gold frame");
        // A new process: no check-in pop-up was shown yet (earlier tests in the JVM leave the flag).
        CheckInPresenter.setCheckInFlag(false);
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        // Back on the home screen, the user checks in and gets the day's item.
        Dialog before = ShadowDialog.getLatestDialog();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof DailyCheckInDialog); i++) {
            AppStartTest.idle();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.check_in_positive).performClick();
        for (int i = 0; i < 50 && !AppStartTest.post(backend, "/bag/homelist2",
                "token=" + UserSession.instance.getToken()).contains("Gold frame"); i++) {
            AppStartTest.idle();
        }

        // The mall (the app's page link 101), then its bag button.
        DeepLinkRouter.Holder.INSTANCE.navigate(home, Uri.parse("cmlive://openapp/page_101"));
        Activity mall = Robolectric.buildActivity(MarketActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        mall.findViewById(R.id.market_top_package).performClick();
        Intent open = shadowOf(mall).getNextStartedActivity();
        assertEquals(MyBagActivity.class.getName(), open.getComponent().getClassName());
        MyBagActivity bag = Robolectric.buildActivity(MyBagActivity.class, open).setup().get();
        View root = bag.getWindow().getDecorView();
        for (int i = 0; i < 50 && find(root, bag.getString(R.string.bagproduct_item_headborder)) == null; i++) {
            AppStartTest.idle();
        }
        WatchLiveTest.showsWord(root.findViewById(R.id.mybag_back), R.drawable.placeholder_back);
        // The bag opens on its first tab, which is empty: the words stand beside the tabs, so Chat bubble shows whole.
        RecyclerView menu = root.findViewById(R.id.mybag_menu);
        TextView empty = find(root, bag.getString(R.string.bag_empty));
        assertNotNull("the empty tab says so", empty);
        Rect emptyAt = AppStartTest.onScreen(empty);
        Rect menuAt = AppStartTest.onScreen(menu);
        assertTrue("the words stand beside the tabs", emptyAt.left >= menuAt.right
                && emptyAt.top >= menuAt.top && emptyAt.bottom <= menuAt.bottom);
        TextView bubble = find(menu, bag.getString(R.string.bagproduct_item_chatpop));
        assertTrue("Chat bubble shows whole", AppStartTest.onScreen(bubble).bottom <= menuAt.bottom);
        View tab = (View) find(root, bag.getString(R.string.bagproduct_item_headborder)).getParent();
        // The tab with the new item shows its dot, drawn red.
        ImageView dot = tab.findViewById(R.id.red_dot);
        assertTrue("the tab with the new item shows its dot", dot.isShown());
        int centre = AppStartTest.centreColour(dot);
        assertTrue("the dot is red", Color.red(centre) > 200 && Color.green(centre) < 100 && Color.blue(centre) < 100);
        tab.performClick();
        for (int i = 0; i < 5; i++) {
            AppStartTest.idle();
        }
        TextView item = find(root, "Gold frame");
        assertNotNull("the bag lists the check-in's item", item);

        ((View) item.getParent()).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.bag_info_btn).performClick();
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            AppStartTest.idle();
        }
        assertEquals(bag.getString(R.string.bagproduct_use_succ), ShadowToast.getTextOfLatestToast());
        // The item in use shows its mark (not the grey placeholder), and its name reads whole: no word broken.
        for (int i = 0; i < 50 && !root.findViewById(R.id.bag_normal_chose).isShown(); i++) {
            AppStartTest.idle();
        }
        ImageView mark = root.findViewById(R.id.bag_normal_chose);
        assertTrue("the item in use shows its mark", mark.isShown());
        TextView name = find(root, "Gold frame");
        assertEquals("the mark is the in-use mark (On)", R.drawable.check_on, shadowOf(mark.getDrawable()).getCreatedFromResId());
        for (int i = 1; i < name.getLayout().getLineCount(); i++) {
            assertEquals("the name breaks between words", ' ', name.getText().charAt(name.getLayout().getLineStart(i) - 1));
        }
        ((View) find(root, "Gold frame").getParent()).performClick();
        AppStartTest.idle();
        assertEquals("the item is in use: it can be stopped", bag.getString(R.string.bagproduct_btn_unuse),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bag_info_btn)).getText().toString());

        // Take off: the item can be used again.
        AppStartTest.tapOn(ShadowDialog.getLatestDialog().findViewById(R.id.bag_info_btn));
        String takenOff = bag.getString(R.string.bagproduct_unuse_succ);
        for (int i = 0; i < 50 && !takenOff.equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppStartTest.idle();
        }
        ((View) find(root, "Gold frame").getParent()).performClick();
        AppStartTest.idle();
        assertEquals("the item is taken off", bag.getString(R.string.bagproduct_btn_use),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bag_info_btn)).getText().toString());
    }

    private static TextView find(View view, String part) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
