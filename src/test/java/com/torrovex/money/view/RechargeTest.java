package com.torrovex.money.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.personal.fragment.MinePageContainerFragment;
import com.app.user.task.CheckInTest;
import com.app.view.HeaderFooterRecyclerView;
import com.joyinme.cheezlive.R;

import com.android.billingclient.api.GPBillingClientImplFixed;
import com.im.imlogic.IMNetworkHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.UserSession;
import app.recharge2.GooglePayManager;
import app.user.login.VisitorLoginManager;
import backend.BackendStandIn;

/**
 * Buying coins: a signed-in user opens recharge from the Me page's wallet button, the screen lists
 * the backend's coin products, and tapping one starts the store's purchase flow, which the billing
 * stand-in answers unpaid, so no purchase completes and the coin balance stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class, shadows = RechargeTest.PlayServicesPresent.class)
public class RechargeTest {
    /** The test device has Google Play services, as a phone with the Play store does. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Signs the visitor out again, so later tests in the JVM start as a guest. */
    @After
    public void signOut() throws InterruptedException {
        UserSession.instance.logout();
        VisitorLoginManager.instance.clearVisitorLogin();
        idle();
    }

    @Test
    public void anUnpaidPurchaseLeavesTheBalance() throws Exception {
        AppStartTest.mapHosts(backend);
        backend.products.add(new JSONObject().put("product_id", "coins_60").put("money", "99")
                .put("gold", "60").put("moneydesc", "US$0.99"));
        GPBillingClientImplFixed.setPriceForTest("coins_60", "US$0.99");
        backend.products.add(new JSONObject().put("product_id", "coins_300").put("money", "499")
                .put("gold", "300").put("moneydesc", "US$4.99"));
        GPBillingClientImplFixed.setPriceForTest("coins_300", "US$4.99");
        VideoListActivity list = AppStartTest.startHome(backend);
        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class).setup().get();
        login.onChannelSelected(301);
        for (long end = System.currentTimeMillis() + 10000; !UserSession.instance.isLoggedIn()
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("the guest channel signs in", UserSession.instance.isLoggedIn());
        long gold = UserSession.instance.getAccount().gold;

        list.switchTab(VideoListActivity.TAB_ME);
        idle();
        ((MinePageContainerFragment) list.meFragment).personPage.binding.imgWallet.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertNotNull("the wallet button opens recharge", open);
        assertEquals(RechargActivity.class.getName(), open.getComponent().getClassName());
        RechargActivity recharge = Robolectric.buildActivity(RechargActivity.class, open).setup().get();
        idle();
        idle();

        TextView product = null;
        for (long end = System.currentTimeMillis() + 10000; product == null && System.currentTimeMillis() < end; ) {
            idle();
            product = findText(recharge.getWindow().getDecorView(), "$");
        }
        assertNotNull("the screen lists a product with its price", product);
        assertNotNull("the other product shows too", findText(recharge.getWindow().getDecorView(), "US$4.99"));
        WatchLiveTest.showsWord(recharge.findViewById(R.id.img_left), R.drawable.placeholder_back);

        // The store flow first checks the network through the IM SDK's network helper, which the IM
        // SDK's start registers; that start does not complete under the test, so it is registered here.
        IMNetworkHelper.regist(recharge);
        // Tapping the product starts the store's purchase flow, which the billing stand-in answers unpaid.
        View item = product;
        while (item.getId() != R.id.recharge_item_layout) {
            item = (View) item.getParent();
        }
        item.performClick();
        for (int i = 0; i < 4; i++) {
            idle();
        }
        assertEquals("the tap opens one order on the backend", 1, backend.orders.size());
        JSONObject order = backend.orders.values().iterator().next();
        assertEquals("coins_60", order.getString("product_id"));
        assertFalse("the order stays unpaid", order.getBoolean("paid"));
        GooglePayManager store = (GooglePayManager) recharge.presenter.rechargeFragment.presenter.payManager;
        assertEquals("the store flow was started for the order", order.getString("order_id"), store.payload);
        assertEquals("the app shows its failure", recharge.getString(R.string.recharge_failed),
                ShadowToast.getTextOfLatestToast());
        assertFalse("no purchase is sent for crediting", backend.posted.containsKey("/payx/gp/v1/consume"));
        assertEquals("the balance is unchanged", gold, UserSession.instance.getAccount().gold);
    }

    private static TextView findText(View view, String part) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs what the main thread has queued and gives the app's background threads a moment. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            AppStartTest.idle();
        }
    }

    /** A coin tile's amount and price read whole on the tile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTilesAmountAndPriceRead() throws Exception {
        JSONObject product = new JSONObject().put("product_id", "coins_120").put("money", "199").put("gold", "120")
                .put("moneydesc", "US$1.99");
        backend.products.add(product);
        GPBillingClientImplFixed.setPriceForTest("coins_120", "US$1.99");
        try {
            VideoListActivity list = AppStartTest.startHome(backend);
            AppStartTest.signInAsVisitor();
            list.switchTab(VideoListActivity.TAB_ME);
            idle();
            AppStartTest.tapOn(((MinePageContainerFragment) list.meFragment).personPage.binding.imgWallet);
            RechargActivity recharge = Robolectric.buildActivity(RechargActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            View tile = null;
            for (long end = System.currentTimeMillis() + 10000; tile == null && System.currentTimeMillis() < end; ) {
                idle();
                tile = findText(recharge.getWindow().getDecorView(), "US$1.99");
            }
            while (tile.getId() != R.id.recharge_item_layout) {
                tile = (View) tile.getParent();
            }
            assertTrue("the tile shows its amount and price whole", WatchLiveTest.readable(tile, "120") != null
                    && WatchLiveTest.readable(tile, "US$1.99") != null);
            CheckInTest.readsOnItsOwn(tile);
        } finally {
            backend.products.remove(product);
        }
    }

    /**
     * The product list's footer and header rows: a footer added after the adapter shows, a second
     * one takes its place, an item the adapter adds shows below the rest, and two headers each show.
     */
    @Test
    public void theListsFootersHeadersAndNewItemsShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderFooterRecyclerView list = new HeaderFooterRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new HeaderFooterRecyclerView.HeaderFooterViewHolder(new TextView(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        idle();
        View footer = new View(activity);
        list.addFooterView(footer);
        idle();
        assertTrue("a footer added after the adapter shows", footer.getParent() == list);
        View other = new View(activity);
        list.addFooterView(other);
        idle();
        assertTrue("the new footer takes the old one's place", other.getParent() == list && footer.getParent() == null);
        items.add("c");
        adapter.notifyItemInserted(2);
        idle();
        assertNotNull("the added item shows", findText(list, "c"));
        View first = new View(activity);
        View second = new View(activity);
        list.headers.add(first);
        list.headers.add(second);
        list.setAdapter(adapter);
        idle();
        assertTrue("each header shows", first.getParent() == list && second.getParent() == list);
    }
}
