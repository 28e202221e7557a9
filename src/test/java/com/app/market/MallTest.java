package com.app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.game.livestar.dialog.DrawResultDia;
import com.app.live.activity.H5TransActivity;
import com.app.live.activity.VideoListActivity;
import com.app.market.dialog.BuyResultDialog;
import com.app.user.bag.MyBagActivity;
import com.joyinme.cheezlive.R;
import com.torrovex.tasksystem.TaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.UserSession;
import app.share.DeepLinkRouter;
import backend.BackendStandIn;
import backend.MoneyArea;

/**
 * The coin mall (the app's page link 101) lists the backend's products; buying one on its page
 * (within its limit per user) takes the coins and puts the item in the bag. The mall's lucky draw shows its prizes and, with
 * coins earned on another screen, a draw gives one (its button looks off until the coins are enough).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class MallTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @After
    public void signOut() throws InterruptedException {
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    public void aProductBoughtIsInTheBag() throws Exception {
        MoneyArea.of(backend).addMallProduct(7, 3, "Silver frame", 120, 5);
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        earnCoins(500);

        Activity mall = openMall(home).get();
        View root = mall.getWindow().getDecorView();
        for (int i = 0; i < 50 && find(root, "Silver frame") == null; i++) {
            AppStartTest.idle();
        }
        assertNotNull("the mall lists the product", find(root, "Silver frame"));
        assertNotNull(find(root, "120"));
        ((View) find(root, "Silver frame").getParent()).performClick();
        Intent open = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallGiftsDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(MallGiftsDetailActivity.class, open).setup().get();
        assertNotNull("the page shows the product's limit", find(page.getWindow().getDecorView(), "Limit 5"));
        assertNull("on a tag drawn as a grey outline, with no fill over its words",
                ((GradientDrawable) find(page.getWindow().getDecorView(), "Limit 5").getBackground()).getColor());
        View buy = page.findViewById(R.id.mall_purchase_btn);
        assertTrue("Buy can be tapped", buy.isShown() && buy.isClickable());
        buy.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.result_ok).performClick();
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof BuyResultDialog); i++) {
            AppStartTest.idle();
        }
        assertNotNull("the purchase succeeds", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                page.getString(R.string.market_buy_title_succ)));
        assertEquals("the coins are taken", 380, UserSession.instance.getAccount().gold);
        for (int i = 0; i < 50 && find(page.getWindow().getDecorView(), "Limit 4") == null; i++) {
            AppStartTest.idle();
        }
        assertNotNull("the purchase counts against the limit", find(page.getWindow().getDecorView(), "Limit 4"));

        mall.findViewById(R.id.market_top_package).performClick();
        Activity bag = Robolectric.buildActivity(MyBagActivity.class, shadowOf(mall).getNextStartedActivity()).setup().get();
        View bagRoot = bag.getWindow().getDecorView();
        for (int i = 0; i < 50 && find(bagRoot, bag.getString(R.string.bagproduct_item_headborder)) == null; i++) {
            AppStartTest.idle();
        }
        ((View) find(bagRoot, bag.getString(R.string.bagproduct_item_headborder)).getParent()).performClick();
        AppStartTest.idle();
        assertNotNull("the bag holds the item bought", find(bagRoot, "Silver frame"));
    }

    @Test
    public void theLuckyDrawGivesAPrizeForItsCoins() throws Exception {
        MoneyArea.of(backend).addPrize("p1", "Ruby bubble", "12", 1);
        MoneyArea.of(backend).addPrize("p2", "Lucky frame", "3", 1);
        MoneyArea.of(backend).setDrawPrices(50, 450);
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();

        ActivityController<MarketActivity> mall = openMall(home);
        mall.get().findViewById(R.id.market_tab_lottery).performClick();
        View root = mall.get().getWindow().getDecorView();
        for (int i = 0; i < 50 && find(root, "Lucky frame") == null; i++) {
            AppStartTest.idle();
        }
        assertNotNull("the lucky draw shows its prizes", find(root, "Ruby bubble"));
        int off = find(root, "1 x 50").getCurrentTextColor();
        // The coins are earned on the task page; the draw follows them when the mall shows again.
        mall.pause().stop();
        earnCoins(500);
        mall.restart().start().resume();
        AppStartTest.idle();
        assertNotEquals("with the coins the draw no longer looks off", off, find(root, "1 x 50").getCurrentTextColor());
        find(root, "1 x 50").performClick();
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof DrawResultDia); i++) {
            AppStartTest.idle();
        }
        assertNotNull("the draw gives a prize", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ruby bubble"));
        assertEquals("for its coins", 450, UserSession.instance.getAccount().gold);
    }

    /** The mall, as the app's page link (cmlive://openapp/page_101) opens it. */
    private static ActivityController<MarketActivity> openMall(VideoListActivity home) {
        DeepLinkRouter.Holder.INSTANCE.navigate(home, Uri.parse("cmlive://openapp/page_101"));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MarketActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MarketActivity.class, open).setup();
    }

    /** The user earns coins with the daily task on the task page (the app's task link). */
    private void earnCoins(int gold) throws Exception {
        MoneyArea.of(backend).addTask("1", "Daily sign in", "Sign in once a day", gold, 1);
        Activity link = Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://opentasklistpage"))).setup().get();
        Activity tasks = Robolectric.buildActivity(TaskActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 50 && tasks.findViewById(R.id.task_item_button) == null; i++) {
            AppStartTest.idle();
        }
        tasks.findViewById(R.id.task_item_button).performClick();
        for (int i = 0; i < 50 && UserSession.instance.getAccount().gold != gold; i++) {
            AppStartTest.idle();
        }
        assertEquals(gold, UserSession.instance.getAccount().gold);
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
