package com.app.user.fansgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.notification.ActivityAct;
import com.app.setting.SettingAct;
import com.app.setting.SettingsSteps;
import com.app.user.account.BasicUserInfo;
import com.app.user.guardin.page.GuardInfoActivity;
import com.app.user.vip.VipTest;
import com.app.user.welvilio.MyWelviLioActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.alertdialog.AlertDialog2;
import app.api.UserSession;
import app.api.SessionManager;
import app.config.ChatWindowHost;
import app.config.JsBridge;
import app.context.AppState;
import app.share.ShareUrls;
import backend.BackendStandIn;
import backend.SocialArea;

/**
 * My fan clubs list the club I joined at the backend, whose row opens the club's page
 * (WelviLioInfoActivity), which shows the club; the guard page lists my guardian, its header counts
 * them, and the guarded tab counts and lists the host I guard; a line and a larger word mark the open tab.
 * The club's, the guardian's and the guarded rows show the face beside the name; the guard page's Back
 * reads its word. The guarded row's Renew opens the purchase dialog with the term on sale and its price
 * under its header, and a tap on another term shows that term and its price; the dialog refuses too few coins
 * and, with enough, buys the term once its question (its price and the host's name reading, its coin within its
 * line) is confirmed: the guarded tab shows the longer guard, and the dialog offered again reads
 * the days left under the price. The web page opened with a host's info buys a guard of a host I don't guard yet through its bridge: my guarded tab
 * lists the host, and the host's own app lists me among its guardians. Nothing in the app starts the fan-club
 * list, the guard page or that web page, so the test opens them. A guarded row's Unrenew asks in words and, confirmed,
 * leaves the row offering Renew; a super guard's stealth toggle reads its word, turns and is kept; my guardians read
 * the coins they paid. Unsubscribing, confirmed, from a club that renews itself leaves its page offering Join again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.DeviceApplication.class)
public class FanClubTest {
    private BackendStandIn backend;

    /** A stand-in of its own for each test (the guard terms one test puts on sale would come first in the other's dialog). */
    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @After
    public void signOut() throws InterruptedException {
        AppStartTest.signOut();
        // The next test's visitor sign-in makes an account of its own (the session keeps the last visitor's).
        SessionManager.INSTANCE.setVisitorPwd("");
        backend.stop();
    }

    @Test
    public void fanClubAndGuardPagesShowWhatTheBackendHolds() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String hostUid = host.getJSONObject("user").getJSONObject("user_info").getString("uid");
        SocialArea.of(backend).openFanClub(hostUid, "Night Owls", 10);
        JSONObject fan = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        backend.giveGold(UserSession.instance.getUserId(), 25);
        JSONObject joined = new JSONObject(AppStartTest.post(backend, "/welviLio/join", "token="
                + SessionManager.INSTANCE.getToken() + "&anchorID=" + hostUid));
        assertEquals(15, joined.getJSONObject("data").getInt("leftCoin"));

        // My fan clubs (MyWelviLioActivity, which nothing in the app starts) list the club I joined;
        // its row opens the club's page.
        ActivityController<MyWelviLioActivity> clubs = Robolectric.buildActivity(MyWelviLioActivity.class).setup();
        View root = clubs.get().getWindow().getDecorView();
        ListView rows = ((PullToRefreshListView) clubs.get().findViewById(R.id.recycler_view)).getRefreshableView();
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(root, "Night Owls")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            rows.setSelection(rows.getCount() - 1);
        }
        assertTrue("my joined clubs list Night Owls", AppStartTest.showsText(root, "Night Owls"));
        assertTrue("its row tells until when I am a member", AppStartTest.showsText(root, "Member until "));
        View row = AppStartTest.viewWithText(root, "Night Owls");
        while (row.findViewById(R.id.welvilio_category_container) == null) {
            row = (View) row.getParent();
        }
        AppStartTest.faceBeside(row.findViewById(R.id.welvilio_item_avatar), AppStartTest.viewWithText(row, "Night Owls"));
        row.findViewById(R.id.welvilio_category_container).performClick();
        Intent page = shadowOf(clubs.get()).getNextStartedActivity();
        // Screens started earlier in the test (the sign-in's) come first.
        while (page != null && !WelviLioInfoActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(clubs.get()).getNextStartedActivity();
        }
        assertNotNull("the club's row opens its page", page);
        WelviLioInfoActivity clubPage = Robolectric.buildActivity(WelviLioInfoActivity.class, page).setup().get();
        assertTrue("the club's page opens", clubPage
                .getSupportFragmentManager().findFragmentById(R.id.welvilio_fragment_container) != null);
        View club = clubPage.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(club, "Fan club: Night Owls")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the club's page shows its name", AppStartTest.showsText(club, "Fan club: Night Owls"));

        String me = UserSession.instance.getUserId();
        String fanName = fan.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        SocialArea.of(backend).giveGuard(fan.getJSONObject("user").getJSONObject("user_info").getString("uid"), me, 30);
        SocialArea.of(backend).giveGuard(me, hostUid, 7);
        SocialArea.of(backend).offerGuardStage(1, "30 days", 30, 50, 0);
        SocialArea.of(backend).offerGuardStage(1, "90 days", 90, 120, 0);
        GuardInfoActivity guardPage = Robolectric.buildActivity(GuardInfoActivity.class).setup().get();
        View guards = guardPage.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(guards, fanName)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("my guardians list " + fanName, AppStartTest.showsText(guards, fanName));
        TextView guardian = AppStartTest.viewWithText(guards, fanName);
        AppStartTest.faceBeside(((View) guardian.getParent().getParent()).findViewById(R.id.headIcon), guardian);
        WatchLiveTest.showsWord(guardPage.findViewById(R.id.btnBack), R.drawable.placeholder_back);
        marksOpenTab(guardPage, R.id.checkGuardian, R.id.tagGuardian, R.id.checkGuarded, R.id.tagGuarded);
        assertTrue("the guardians' header counts them", AppStartTest.showsText(guards, "Guardians: 1")
                && !AppStartTest.showsText(guards, "Guardians: 0"));
        // The pager loads both tabs at once; the guarded one's loading cover takes taps until it has loaded.
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(guards, "Guarding: 1")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        openGuardedTab(guardPage);
        assertTrue("the guarded tab counts the host I guard", AppStartTest.showsText(guards, "Guarding: 1")
                && !AppStartTest.showsText(guards, "Guarding: 0"));
        marksOpenTab(guardPage, R.id.checkGuarded, R.id.tagGuarded, R.id.checkGuardian, R.id.tagGuardian);
        String hostName = host.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(guards, hostName)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        TextView guarded = AppStartTest.viewWithText(guards, hostName);
        assertNotNull("the guarded tab lists the host I guard", guarded);
        AppStartTest.faceBeside(((View) guarded.getParent().getParent()).findViewById(R.id.headIcon), guarded);

        // The guarded row's Renew opens the purchase dialog with the term on sale and its price; with too few
        // coins the purchase is refused, with enough it asks to confirm and buys the term with my coins.
        View renew = ((View) guarded.getParent().getParent()).findViewById(R.id.renew);
        assertTrue("the guarded row offers Renew on the screen: " + AppStartTest.onScreen(renew), renew.isShown()
                && new Rect(0, 0, guards.getWidth(), guards.getHeight()).contains(AppStartTest.onScreen(renew)));
        AppStartTest.tapOn(renew);
        View buy = purchaseDialog(guardPage);
        assertTrue("the purchase dialog reads the term and its price", buy != null
                && AppStartTest.showsText(buy, "30 days") && AppStartTest.showsText(buy, "50"));
        assertTrue("the header, the term and its price read top to bottom", readsInOrder(buy,
                AppStartTest.viewWithText(buy, "Guard duration"), buy.findViewById(R.id.guard_select_time),
                buy.findViewById(R.id.txt_discount_price)));
        // The terms on sale stand apart at a finger's size; a tap on the other shows it and its price.
        View longer = AppStartTest.viewWithText(buy.findViewById(R.id.list_charge_stage), "90 days");
        View shorter = AppStartTest.viewWithText(buy.findViewById(R.id.list_charge_stage), "30 days");
        float dp = guardPage.getResources().getDisplayMetrics().density;
        assertTrue("the terms stand apart at a finger's size: " + AppStartTest.onScreen(shorter) + " "
                + AppStartTest.onScreen(longer), longer.getHeight() >= 48 * dp && shorter.getHeight() >= 48 * dp
                && AppStartTest.onScreen(longer).left - AppStartTest.onScreen(shorter).right
                + longer.getPaddingLeft() + shorter.getPaddingRight() >= 12 * dp
                && WatchLiveTest.readable(buy, "90 days") != null);
        AppStartTest.tapOn(longer);
        assertTrue("the tapped term shows with its price", WatchLiveTest.readable(buy.findViewById(R.id.guard_select_time),
                "90 days") != null && WatchLiveTest.readable(buy.findViewById(R.id.txt_discount_price), "120") != null);
        AppStartTest.tapOn(AppStartTest.viewWithText(buy.findViewById(R.id.list_charge_stage), "30 days"));
        assertTrue("its button reads Renew across the screen", AppStartTest.clickableWith(buy, "Renew")
                == buy.findViewById(R.id.layout_purchase) && AppStartTest.onScreen(buy.findViewById(R.id.layout_purchase))
                .width() == guards.getWidth());
        AppStartTest.tapOn(buy.findViewById(R.id.layout_purchase));
        assertEquals("too few coins are refused", guardPage.getString(R.string.chat_gift_send_no_money),
                ShadowToast.getTextOfLatestToast());
        backend.giveGold(me, 100);
        UserSession.instance.refresh();
        for (long end = System.currentTimeMillis() + 10000; UserSession.instance.getCurrentAccount().gold != 115
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        AppStartTest.tapOn(buy.findViewById(R.id.layout_purchase));
        confirmBuying(hostName);
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(guards, "36 days left")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the guarded tab shows the renewed term", AppStartTest.showsText(guards, "36 days left"));
        assertEquals("the term cost 50 of my coins", 65, UserSession.instance.getCurrentAccount().gold);

        // The web page below, opened with the host I now guard, offers the term again: under its price the
        // dialog reads the days my guard has left.
        BasicUserInfo guardedHost = new BasicUserInfo();
        guardedHost.uid = hostUid;
        guardedHost.nickname = hostName;
        ActivityAct guardedWeb = guardWebPage(guardPage, guardedHost);
        View held = purchaseDialog(guardedWeb);
        assertTrue("the header, the term, its price and the days left read top to bottom", held != null
                && readsInOrder(held, held.findViewById(R.id.tv_purchase_hint_head), held.findViewById(R.id.guard_select_time),
                held.findViewById(R.id.txt_discount_price), held.findViewById(R.id.layout_renew_info))
                && AppStartTest.showsText(held.findViewById(R.id.layout_renew_info), "Days left:")
                && "36".equals(((TextView) held.findViewById(R.id.tv_left_time)).getText().toString()));
        AppStartTest.tapOn(held.findViewById(R.id.transparent_area));
        guardedWeb.finish();

        // A host I don't guard yet: the web page opened with the host's info (ChatWindowHost.openActivityWithParcel,
        // which nothing in the app calls) asks through its bridge to buy the host's guard; the dialog offers the
        // term, and buying it makes me the host's guardian and closes the page.
        JSONObject other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        BasicUserInfo otherHost = new BasicUserInfo();
        otherHost.uid = other.getJSONObject("user").getJSONObject("user_info").getString("uid");
        otherHost.nickname = other.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        ActivityAct web = guardWebPage(guardPage, otherHost);
        View offer = purchaseDialog(web);
        assertTrue("the page's purchase opens the dialog with the term and its price", offer != null
                && AppStartTest.showsText(offer, "30 days") && AppStartTest.showsText(offer, "50"));
        AppStartTest.tapOn(offer.findViewById(R.id.layout_purchase));
        confirmBuying(otherHost.nickname);
        assertTrue("the page closes after the purchase", web.isFinishing());
        assertEquals("the new guard cost 50 of my coins", 15, UserSession.instance.getCurrentAccount().gold);

        // My guard page, opened again, lists the new host on the guarded tab.
        GuardInfoActivity again = Robolectric.buildActivity(GuardInfoActivity.class).setup().get();
        View mine = again.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(mine, "Guarding: 2")
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        openGuardedTab(again);
        assertTrue("the guarded tab counts and lists the new host", AppStartTest.showsText(mine, "Guarding: 2")
                && AppStartTest.showsText(mine, otherHost.nickname));

        // The new host's own app (I log out in the settings, and the phone signs in with the host's visitor sign-in,
        // as the host's phone keeps it): its guardians list me, with the term I bought (the part day left is dropped).
        String myName = UserSession.instance.getCurrentAccount().nickname;
        SettingAct settings = SettingsSteps.openSettings(list);
        settings.findViewById(R.id.item_logout).performClick();
        AppStartTest.idle();
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStartTest.idle();
        SessionManager.INSTANCE.setVisitorPwd(other.getString("pwd"));
        AppStartTest.signInAsVisitor();
        assertEquals("the host's app signs in as the host", otherHost.uid, UserSession.instance.getUserId());
        View hosts = Robolectric.buildActivity(GuardInfoActivity.class).setup().get().getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(hosts, myName)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the host's guardians count and list me with my term", AppStartTest.showsText(hosts, "Guardians: 1")
                && AppStartTest.showsText(hosts, myName) && (AppStartTest.showsText(hosts, "29 days left")
                || AppStartTest.showsText(hosts, "30 days left")));
    }

    @Test
    public void guardedRowsUnrenewAndHideAndTheHostSeesTheCoinsPaid() throws Exception {
        JSONObject renewed = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        JSONObject hiding = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String renewedName = renewed.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        String hidingName = hiding.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        JSONObject fan = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String fanName = fan.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        VideoListActivity home = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserId();
        backend.giveGold(me, 200);
        UserSession.instance.refresh();
        SettingsSteps.waitFor(() -> UserSession.instance.getCurrentAccount().gold == 200);
        backend.giveGold(fan.getJSONObject("user").getJSONObject("user_info").getString("uid"), 120);
        // A fan bought my super guard. I buy a super guard of one host through the guard web page (the dialog offers
        // one who guards no one the first tier on sale: the super one, on sale alone yet).
        String superGuard = SocialArea.of(backend).offerGuardStage(2, "Super 30 days", 30, 120, 0);
        AppStartTest.post(backend, "/newGuard/purchaseV2", "token=" + fan.getString("token") + "&userID=" + me
                + "&stageID=" + superGuard + "&renew=0");
        BasicUserInfo hidingHost = new BasicUserInfo();
        hidingHost.uid = hiding.getJSONObject("user").getJSONObject("user_info").getString("uid");
        hidingHost.nickname = hidingName;
        AppStartTest.tapOn(purchaseDialog(guardWebPage(home, hidingHost)).findViewById(R.id.layout_purchase));
        confirmBuying(hidingName);
        SocialArea.of(backend).offerGuardStage(1, "30 days", 30, 50, 0);
        SocialArea.of(backend).giveGuard(me, renewed.getJSONObject("user").getJSONObject("user_info").getString("uid"), 7);

        // My guardians tab reads the coins the fan paid.
        GuardInfoActivity guardPage = Robolectric.buildActivity(GuardInfoActivity.class).setup().get();
        View guards = guardPage.getWindow().getDecorView();
        SettingsSteps.waitFor(() -> AppStartTest.showsText(guards, fanName));
        View guardian = (View) AppStartTest.viewWithText(guards, fanName).getParent();
        assertEquals("my guardian reads the coins paid", "120", ((TextView) guardian.findViewById(R.id.textCoin)).getText().toString());
        assertNotNull("and they read", WatchLiveTest.readable(guardian, "120"));

        // The other host's row's Renew buys (as the purchase test does) a term that renews itself; the row's Unrenew
        // then asks in words and, confirmed, the row offers Renew.
        SettingsSteps.waitFor(() -> AppStartTest.showsText(guards, "Guarding: 2"));
        openGuardedTab(guardPage);
        AppStartTest.tapOn(((View) AppStartTest.viewWithText(guards, renewedName).getParent().getParent()).findViewById(R.id.renew));
        AppStartTest.tapOn(purchaseDialog(guardPage).findViewById(R.id.layout_purchase));
        confirmBuying(renewedName);
        SettingsSteps.waitFor(() -> ((View) AppStartTest.viewWithText(guards, renewedName).getParent().getParent())
                .findViewById(R.id.unrenew).isShown());
        View renewedRow = (View) AppStartTest.viewWithText(guards, renewedName).getParent().getParent();
        assertTrue("the renewing row offers Unrenew", renewedRow.findViewById(R.id.unrenew).isShown()
                && !renewedRow.findViewById(R.id.renew).isShown());
        AppStartTest.tapOn(renewedRow.findViewById(R.id.unrenew));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull("Unrenew asks in words", WatchLiveTest.readable(ask, "Stop renewing this guard automatically?"));
        WatchLiveTest.showsWord(ask.findViewById(R.id.btnClose), R.drawable.placeholder_close);
        for (String word : new String[]{"Confirm", "Cancel"}) {
            View button = AppStartTest.clickableWith(ask, word);
            assertTrue(word + " reads its word at a finger's size", button != null && WatchLiveTest.readable(ask, word) == button
                    && button.getHeight() >= 48 * button.getResources().getDisplayMetrics().density);
        }
        AppStartTest.tapOn(ask.findViewById(R.id.btnConfirm));
        SettingsSteps.waitFor(() -> renewedRow.findViewById(R.id.renew).isShown());
        assertTrue("the row then offers Renew", renewedRow.findViewById(R.id.renew).isShown()
                && !renewedRow.findViewById(R.id.unrenew).isShown());

        // The super guard's stealth toggle reads its word; tapped, it hides me in the host's list and says so.
        View hidingRow = (View) AppStartTest.viewWithText(guards, hidingName).getParent().getParent();
        WatchLiveTest.showsWord(hidingRow.findViewById(R.id.imgStealth), R.drawable.ic_stealth_disable);
        AppStartTest.tapOn(hidingRow.findViewById(R.id.imgStealth));
        SettingsSteps.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("guardian list"));
        assertEquals("the toast tells what was asked", "You are now hidden in " + hidingName + "'s guardian list",
                ShadowToast.getTextOfLatestToast());
        WatchLiveTest.showsWord(hidingRow.findViewById(R.id.imgStealth), R.drawable.ic_stealth);

        // Opened again, the guarded tab keeps both: Renew on the first host, stealth on the second.
        GuardInfoActivity again = Robolectric.buildActivity(GuardInfoActivity.class).setup().get();
        View mine = again.getWindow().getDecorView();
        SettingsSteps.waitFor(() -> AppStartTest.showsText(mine, "Guarding: 2"));
        openGuardedTab(again);
        View keptRow = (View) AppStartTest.viewWithText(mine, renewedName).getParent().getParent();
        assertTrue("the row still offers Renew", keptRow.findViewById(R.id.renew).isShown()
                && !keptRow.findViewById(R.id.unrenew).isShown());
        WatchLiveTest.showsWord(((View) AppStartTest.viewWithText(mine, hidingName).getParent().getParent())
                .findViewById(R.id.imgStealth), R.drawable.ic_stealth);
    }

    @Test
    public void unsubscribingFromAClubOffersJoiningAgain() throws Exception {
        JSONObject host = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String hostUid = host.getJSONObject("user").getJSONObject("user_info").getString("uid");
        SocialArea.of(backend).openFanClub(hostUid, "Night Owls", 10);
        AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        backend.giveGold(UserSession.instance.getUserId(), 25);
        AppStartTest.post(backend, "/welviLio/join", "token=" + SessionManager.INSTANCE.getToken() + "&anchorID=" + hostUid + "&renew=1");

        // The club's page (as its row in my fan clubs opens it) offers Unsubscribe while my membership renews itself.
        View page = Robolectric.buildActivity(WelviLioInfoActivity.class, new Intent().putExtra("extra_uid", hostUid))
                .setup().get().getWindow().getDecorView();
        View join = page.findViewById(R.id.welvilio_join_btn);
        View cancel = page.findViewById(R.id.welvilio_cancel_btn);
        View privilege = page.findViewById(R.id.welvilio_privilege_1);
        assertTrue("a renewing member is offered Unsubscribe", SettingsSteps.waitFor(() -> cancel.isShown() && !join.isShown()));
        cancel.requestRectangleOnScreen(new Rect(0, 0, cancel.getWidth(), cancel.getHeight()), true); // scrolled to
        AppStartTest.tapOn(cancel);
        AppStartTest.tapOn(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        SettingsSteps.waitFor(join::isShown);
        assertTrue("unsubscribed, the page offers Join (shown " + join.isShown() + ") and privilege 1 (shown "
                + privilege.isShown() + "), not Unsubscribe (shown " + cancel.isShown() + ")",
                join.isShown() && privilege.isShown() && !cancel.isShown());
    }

    /** The confirmation names the host; confirmed, the purchase is told, and its notice closed. */
    private static void confirmBuying(String hostName) throws InterruptedException {
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the confirmation names the host " + hostName, AppStartTest.showsText(confirm, hostName));
        // The question's words, its price and the host's name read on its panel; its coin stands whole in its line.
        VipTest.wordsRead(VipTest.shownOver(((Activity) ((ContextWrapper) ShadowDialog.getLatestDialog().getContext())
                .getBaseContext()).getWindow().getDecorView()));
        coinInItsLine(confirm.findViewById(R.id.textHint));
        Thread.sleep(500); // the user reads it before confirming (a second tap within half a second is dropped)
        AppStartTest.tapOn(confirm.findViewById(R.id.btnConfirm));
        String bought = "You are now " + hostName + "'s guardian";
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), bought) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        View done = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the purchase is told", AppStartTest.showsText(done, bought));
        // Its words read where they stand, over the page and the purchase dialog under its dim.
        VipTest.wordsRead(VipTest.shownOver(((Activity) ((ContextWrapper) ShadowDialog.getLatestDialog().getContext())
                .getBaseContext()).getWindow().getDecorView()));
        AppStartTest.tapOn(done.findViewById(R.id.btnClose));
    }

    /** The question's coin (its picture over the price) shows whole between its line's top and the next line's. */
    private static void coinInItsLine(TextView question) {
        Spanned text = (Spanned) question.getText();
        ImageSpan coin = text.getSpans(0, text.length(), ImageSpan.class)[0];
        Rect size = coin.getDrawable().getBounds();
        Bitmap alone = Bitmap.createBitmap(size.width(), size.height(), Bitmap.Config.ARGB_8888);
        coin.getDrawable().draw(new Canvas(alone));
        Bitmap shot = Bitmap.createBitmap(question.getWidth(), question.getHeight(), Bitmap.Config.ARGB_8888);
        question.draw(new Canvas(shot));
        int top = -1;
        int bottom = -1;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) == alone.getPixel(size.width() / 2, size.height() / 2)) {
                    top = top < 0 ? y : top;
                    bottom = y;
                    break;
                }
            }
        }
        Layout lines = question.getLayout();
        int line = lines.getLineForOffset(text.getSpanStart(coin));
        int lineTop = question.getTotalPaddingTop() + lines.getLineTop(line);
        int nextTop = question.getTotalPaddingTop() + lines.getLineTop(line + 1);
        assertTrue("the coin (rows " + top + "-" + bottom + ") shows whole in its line (" + lineTop + "-" + nextTop + ")",
                bottom - top + 1 == size.height() && top >= lineTop && bottom < nextTop);
    }

    /**
     * The web page opened with host's info (ChatWindowHost.openActivityWithParcel, which nothing in the app calls),
     * once it has asked through its bridge to buy the host's guard.
     */
    private static ActivityAct guardWebPage(FragmentActivity page, BasicUserInfo host) {
        ((ChatWindowHost) AppState.config).openActivityWithParcel(page, ShareUrls.getServerHost() + "/app/fans/rule.html", host);
        Intent opened = shadowOf(page).getNextStartedActivity();
        while (opened != null && !ActivityAct.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull("the host's guard page opens", opened);
        ActivityAct web = Robolectric.buildActivity(ActivityAct.class, opened).setup().get();
        ((JsBridge) shadowOf(web.webView).getJavascriptInterface("android")).purchaseGuard();
        return web;
    }

    /** The views show on the dialog's screen, each under the one before it. */
    private static boolean readsInOrder(View dialog, View... views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null || !views[i].isShown() || AppStartTest.onScreen(views[i]).isEmpty()
                    || AppStartTest.onScreen(views[i]).bottom > dialog.getHeight()
                    || i > 0 && AppStartTest.onScreen(views[i]).top < AppStartTest.onScreen(views[i - 1]).bottom) {
                return false;
            }
        }
        return true;
    }

    /** The guard purchase dialog the page shows, once it is up (null if it is not within 20 s). */
    private static View purchaseDialog(FragmentActivity page) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            DialogFragment shown = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("GuardPurchase");
            if (shown != null && shown.getDialog() != null) {
                return shown.getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Taps the guard page's Guarded tab; the pager slides to it as the screen draws its frames. */
    private static void openGuardedTab(GuardInfoActivity page) throws InterruptedException {
        AppStartTest.tapOn(page.findViewById(R.id.checkGuarded));
        View pager = page.findViewById(R.id.viewPager);
        View screen = page.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; pager.getScrollX() < pager.getWidth()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The open tab's word shows larger than the other tab's, over a line in the open tab; the other tab shows no line. */
    private static void marksOpenTab(GuardInfoActivity page, int tab, int line, int otherTab, int otherLine) {
        TextView word = AppStartTest.viewWithText(page.findViewById(tab), "");
        Rect wordAt = AppStartTest.onScreen(word);
        Rect lineAt = AppStartTest.onScreen(page.findViewById(line));
        assertTrue("the open tab's word shows larger: " + word.getText(),
                word.getScaleX() > AppStartTest.viewWithText(page.findViewById(otherTab), "").getScaleX());
        assertTrue("a line under it marks the open tab: " + lineAt + " " + wordAt, page.findViewById(line).isShown()
                && !lineAt.isEmpty() && lineAt.top > wordAt.centerY() && AppStartTest.onScreen(page.findViewById(tab)).contains(lineAt));
        assertFalse("the other tab shows no line", page.findViewById(otherLine).isShown());
    }
}
