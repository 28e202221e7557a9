package com.app.user.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.H5TransActivity;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.im.imlogic.IMNetworkHelper;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargeTest;
import com.torrovex.tasksystem.TaskActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.UserSession;
import app.share.DeepLinkRouter;
import backend.BackendStandIn;
import backend.MoneyArea;

/**
 * The VIP page (the app's page link 34) shows the backend's VIP offer (and no dead Upgrade); buying it with
 * coins takes them and makes the user VIP, and is refused (the recharge offer) when the coins are too few; buying
 * it in the store shows the payment-failed dialog (its reason above Confirm, its words reading on its panel) and opens
 * an order, which the store leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class, shadows = RechargeTest.PlayServicesPresent.class)
public class VipTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
        MoneyArea.of(backend).addVipOffer("vip_month", "US$4.99", 300, 30);
    }

    @After
    public void signOut() throws InterruptedException {
        AppStartTest.signOut();
        backend.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buyingVipWithCoinsMakesTheUserVip() throws Exception {
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        // The user earns 500 coins with the daily task on the task page (the app's task link).
        MoneyArea.of(backend).addTask("1", "Daily sign in", "Sign in once a day", 500, 1);
        Activity link = Robolectric.buildActivity(H5TransActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cheezlive://opentasklistpage"))).setup().get();
        Activity tasks = Robolectric.buildActivity(TaskActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 50 && tasks.findViewById(R.id.task_item_button) == null; i++) {
            AppStartTest.idle();
        }
        tasks.findViewById(R.id.task_item_button).performClick();
        for (int i = 0; i < 50 && UserSession.instance.getAccount().gold != 500; i++) {
            AppStartTest.idle();
        }
        assertEquals(500, UserSession.instance.getAccount().gold);

        VipActivity page = openVipPage(home);
        View root = page.getWindow().getDecorView();
        assertNotNull("the page shows the offer", find(root, "US$4.99 / 300 coins"));
        WatchLiveTest.showsWord(root.findViewById(R.id.vip_title_back), R.drawable.placeholder_back);
        assertFalse("no Upgrade that does nothing", AppStartTest.showsText(root, page.getString(R.string.label_privacy_update)));
        Dialog buy = tapSubscribe(page);
        assertNotNull(find(buy.getWindow().getDecorView(), "300"));
        // The purchase dialog's and the success dialog's words (the coin price in its tint) read on their panels over
        // the dimmed page; its close shows its word and, like its two ways to pay and the success dialog's OK, takes
        // a finger.
        AppStartTest.idle();
        wordsRead(root, buy.getWindow().getDecorView());
        WatchLiveTest.showsWord(buy.findViewById(R.id.vip_purchase_close), R.drawable.placeholder_close);
        View store = buy.findViewById(R.id.vip_purchase_official);
        View coins = buy.findViewById(R.id.vip_purchase_coin);
        Rect storeAt = AppStartTest.onScreen(store);
        Rect coinsAt = AppStartTest.onScreen(coins);
        assertTrue("the ways to pay take a finger each, apart: " + storeAt + " " + coinsAt, fingerSized(store)
                && fingerSized(coins) && storeAt.bottom < coinsAt.top);
        AppStartTest.tapOn(coins);
        Dialog done = waitForNewDialog(buy);
        assertNotNull("the page says VIP is on", find(done.getWindow().getDecorView(), page.getString(R.string.vip_has_opend)));
        AppStartTest.idle();
        wordsRead(root, done.getWindow().getDecorView());
        View ok = done.findViewById(R.id.vip_success_ok);
        assertTrue("OK takes a finger: " + AppStartTest.onScreen(ok), fingerSized(ok));
        AppStartTest.tapOn(ok);
        assertFalse("OK closes the dialog", done.isShowing());
        assertEquals("the coins are taken", 200, UserSession.instance.getAccount().gold);
        for (int i = 0; i < 50 && UserSession.instance.getAccount().isVip != 1; i++) {
            AppStartTest.idle();
        }
        assertEquals("the user is VIP", 1, UserSession.instance.getAccount().isVip);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tooFewCoinsAreRefusedAndTheStoreGrantsNothing() throws Exception {
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        VipActivity page = openVipPage(home);
        Dialog buy = tapSubscribe(page);
        buy.findViewById(R.id.vip_purchase_coin).performClick();
        Dialog refused = waitForNewDialog(buy);
        assertNotNull("the page offers to recharge", find(refused.getWindow().getDecorView(),
                page.getString(R.string.market_buy_content_money)));

        // The store purchase opens a subscription order for the offer; the store answers it unpaid. (The store
        // flow checks the network through the IM SDK's network helper, which the IM SDK's start registers; that
        // start does not complete under the test, so it is registered here.)
        IMNetworkHelper.regist(page);
        tapSubscribe(page).findViewById(R.id.vip_purchase_official).performClick();
        // The store path shows the payment-failed dialog: its reason stands above Confirm.
        Dialog notPaidDialog = ShadowDialog.getLatestDialog();
        AppStartTest.idle();
        View notPaid = notPaidDialog.getWindow().getDecorView();
        View reason = AppStartTest.viewWithText(notPaid, page.getString(R.string.init_pay_failed_explainion));
        View confirm = AppStartTest.viewWithText(notPaid, page.getString(R.string.label_cash_dialog_bottom_confirm));
        assertTrue("the reason stands above Confirm", AppStartTest.showsText(notPaid, page.getString(R.string.init_pay_failed_title))
                && reason != null && confirm != null && AppStartTest.onScreen(reason).bottom <= AppStartTest.onScreen(confirm).top);
        assertFalse(AppStartTest.showsText(notPaid, page.getString(R.string.label_privacy_update)));
        // Its words (Close, the title, the reason, Confirm) read on its white panel.
        wordsRead(notPaid);
        String failed = page.getString(R.string.recharge_failed);
        for (int i = 0; i < 50 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppStartTest.idle();
        }
        assertEquals("the store purchase opens one order", 1, MoneyArea.of(backend).subscriptionOrders.size());
        JSONObject order = MoneyArea.of(backend).subscriptionOrders.values().iterator().next();
        assertEquals("for the offer", "vip_month", order.getString("product_id"));
        assertEquals("the app shows its failure", failed, ShadowToast.getTextOfLatestToast());
        JSONObject state = new JSONObject(AppStartTest.post(backend, "/user/vipstate",
                "token=" + UserSession.instance.getToken())).getJSONObject("data");
        assertEquals("the store purchase, unpaid, makes no one VIP", 0, state.getInt("vipState"));
        assertEquals(0, UserSession.instance.getAccount().gold);
    }

    /** The VIP page as the app's page link (cmlive://openapp/page_34) opens it, with the offers loaded. */
    private static VipActivity openVipPage(VideoListActivity home) throws InterruptedException {
        DeepLinkRouter.Holder.INSTANCE.navigate(home, Uri.parse("cmlive://openapp/page_34"));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), open.getComponent().getClassName());
        VipActivity page = Robolectric.buildActivity(VipActivity.class, open).setup().get();
        for (int i = 0; i < 50 && page.vipInfo.products == null; i++) {
            AppStartTest.idle();
        }
        return page;
    }

    /** Taps the subscribe button: the purchase dialog, with the store's and the coins' buttons. */
    private static Dialog tapSubscribe(VipActivity page) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.vip_subscribe_button).performClick();
        return waitForNewDialog(before);
    }

    private static Dialog waitForNewDialog(Dialog before) throws InterruptedException {
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == before; i++) {
            AppStartTest.idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Asserts that each word of the top window that stands on what is drawn under it (a shown text with no background
     * of its own, or a plain colour) reads there: its colour and the colour most of its box shows on the screen, the
     * windows given (bottom first) drawn as the screen shows them, a window's dim over those under it, stand at a
     * contrast ratio of 4.5:1 or more (natively drawn); a word coloured by a span is read in the span's colour.
     */
    public static void wordsRead(View... windows) {
        Rect screen = AppStartTest.onScreen(windows[0]);
        Bitmap shot = Bitmap.createBitmap(screen.right, screen.bottom, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        for (View window : windows) {
            Rect at = AppStartTest.onScreen(window);
            WindowManager.LayoutParams params = window.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) window.getLayoutParams() : null;
            if (params != null && (params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(255 * params.dimAmount), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        wordsRead(windows[windows.length - 1], shot);
    }

    /** The screen's windows, bottom first: the activity's (under), then each dialog showing over it. */
    public static View[] shownOver(View under) {
        List<View> screen = new ArrayList<>();
        screen.add(under);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing()) {
                screen.add(shown.getWindow().getDecorView());
            }
        }
        return screen.toArray(new View[0]);
    }

    private static void wordsRead(View view, Bitmap shot) {
        if (view instanceof TextView && view.isShown() && view.getAlpha() > 0 && ((TextView) view).length() > 0
                && (view.getBackground() == null || view.getBackground() instanceof ColorDrawable)) {
            Rect box = AppStartTest.onScreen(view);
            // A word wholly outside the shot (slid or scrolled off the window) is not seen: nothing to read.
            boolean seen = box.intersect(0, 0, shot.getWidth(), shot.getHeight());
            int under = seen ? mostSeen(shot, box) : 0;
            CharSequence text = ((TextView) view).getText();
            for (int i = 0; seen && i < text.length(); i++) {
                // A letter is drawn in the colour of the last colour span over it (the text's own where none is).
                Object[] spans = text instanceof Spanned ? ((Spanned) text).getSpans(i, i + 1, Object.class) : new Object[0];
                int colour = ((TextView) view).getCurrentTextColor();
                boolean drawn = !Character.isWhitespace(text.charAt(i));
                for (Object span : spans) {
                    colour = span instanceof ForegroundColorSpan ? ((ForegroundColorSpan) span).getForegroundColor() : colour;
                    drawn &= !(span instanceof ReplacementSpan);
                }
                double ratio = (Math.max(luminance(colour), luminance(under)) + 0.05) / (Math.min(luminance(colour), luminance(under)) + 0.05);
                assertTrue("\"" + text + "\" reads where it stands: " + Integer.toHexString(colour) + " on "
                        + Integer.toHexString(under) + ", " + ratio + ":1", !drawn || ratio >= 4.5);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wordsRead(((ViewGroup) view).getChildAt(i), shot);
        }
    }

    /** The colour most of the box shows in the shot. */
    public static int mostSeen(Bitmap shot, Rect box) {
        Map<Integer, Integer> seen = new HashMap<>();
        int most = 0;
        for (int x = box.left; x < box.right; x++) {
            for (int y = box.top; y < box.bottom; y++) {
                if (seen.merge(shot.getPixel(x, y), 1, Integer::sum) > seen.getOrDefault(most, 0)) {
                    most = shot.getPixel(x, y);
                }
            }
        }
        return most;
    }

    /** A colour's relative luminance (WCAG 2). */
    private static double luminance(int colour) {
        double[] weights = {0.2126, 0.7152, 0.0722};
        int[] parts = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        double luminance = 0;
        for (int i = 0; i < 3; i++) {
            double part = parts[i] / 255.0;
            luminance += weights[i] * (part <= 0.03928 ? part / 12.92 : Math.pow((part + 0.055) / 1.055, 2.4));
        }
        return luminance;
    }

    /** Whether the view is shown at least 48dp each way. */
    private static boolean fingerSized(View view) {
        float dp = view.getResources().getDisplayMetrics().density;
        return view.isShown() && view.getWidth() >= 48 * dp && view.getHeight() >= 48 * dp;
    }

    private static TextView find(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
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
