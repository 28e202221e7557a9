/*
 * Shows the user's bag as a menu of item categories beside a list of the items in the selected
 * category, with use, unuse, renew and fans-card actions. initData requests the bag, and
 * onBagListLoaded keeps it in bagItems. It also builds the menu rows, setting red dots by
 * comparing with a snapshot cached in PrefsCache, reselects the current menu and starts a
 * one-second countdown on handler. Item actions send requests whose callback classes post back to
 * handler, clear the per-type flags in loadingStates and redraw the list and productInfoDialog. A
 * GooglePayManager serves the first-recharge item, and the PayCallback methods decrement that item
 * after a successful purchase.
 */
package com.app.user.bag;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;
import app.billing.BillingManager;
import app.prefs2.PrefsCache;
import app.api.UserSession;
import app.api.SessionManager;
import app.bag.BagDialogListener;
import app.bag.BagItemClickListener;
import app.bag.BagMenuClickListener;
import app.bag.ProductEffectManager;
import app.guard.info.GuardInfo;
import app.bag.request.AttrDetailRequest;
import app.bag.request.BagExtendRequest;
import app.bag.request.BagHomeListRequest;
import app.bag.request.UnchoseAttrRequest;
import app.fans.model.card.FansCardData;
import app.fans.request.card.UseFansCardRequest;
import app.dialog.support.CashDialog;
import app.alertdialog.ManagedDialog;
import app.recharge2.BasePayController;
import app.recharge2.GooglePayManager;
import app.recharge2.PayReporter;
import app.recharge.model.IabResult;
import app.recharge.model.ProductInfo;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.notification.NotiShowConfig;
import com.app.user.bag.dialog.BagRenewConfirmDialog;
import com.app.user.bag.dialog.ProductInfoDialog;
import com.app.user.dialog.BagFansCardCloseClickListener;
import com.app.user.dialog.BagFansCardOkClickListener;
import com.app.view.CommonEmptyLayout;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBagActivity extends BaseActivity implements View.OnClickListener, BasePayController.PayCallback {

    /**
     * Set to this in onCreate; used as the Context of the renew dialog and cast to Activity when
     * the recharge screen is opened.
     */
    public Context context;
    /**
     * True while the countdown loop should reschedule itself; a tick sets it false when no item
     * still counts down, and SaveItemRunnable sets it back after a renewal to restart the loop.
     */
    public AtomicBoolean polling = new AtomicBoolean(true);
    /**
     * Set before leaving for a screen that can change the bag (web page, recharge, action 8 with
     * stage 9800); onResume clears it and reloads once.
     */
    public AtomicBoolean needRefresh = new AtomicBoolean(false);

    /**
     * Menu category codes in display order; MENU_NAME and MenuAdapter.colors are read by the same
     * index, so the three arrays must keep the same order and length (12 entries each).
     */
    public int[] MENU_TYPE = {0, 13, 1, 5, 15, 14, 3, 12, 18, 20, 23, 16};
    public int[] MENU_NAME = {
        R.string.bagproduct_item_gift, R.string.bagproduct_item_freedanmaku, R.string.bagproduct_item_danmakustyle,
        R.string.bagproduct_item_cards, R.string.bagproduct_item_joinstyle, R.string.bagproduct_item_dialogborder,
        R.string.bagproduct_item_headborder, R.string.bagproduct_item_chatpop, R.string.bagproduct_item_fragment, R.string.feature_card_bag_menu_name,
        R.string.feature_constel_menu_name,R.string.bagproduct_item_other,
    };
    /**
     * Category shown first; onCreate replaces it with the menu_type extra, which launchMenuType
     * limits to codes from MENU_TYPE.
     */
    public int selectedMenuType = MENU_TYPE[0];

    /**
     * Message code for one countdown tick on handler.
     */
    static final int MSG_POST_COUNTDOWN = 1;
    /**
     * Target period of a tick in milliseconds; each tick subtracts its own run time from it.
     */
    private static final int COUNT_DOWN_INTERVAL = 1000;

    /**
     * Item types (GuardInfo.level, not menu codes) that get a busy flag in loadingStates; initData
     * seeds a false flag for each.
     */
    public int[] STATE_LOADING_KEYS = {5, 4, 15, 12, 10, 14, 3, 1, 16, 21, 23, 26, 28};


    public RecyclerView menuRecyclerView;
    public MenuAdapter menuAdapter;
    public RecyclerView bagRecyclerView;
    public MyBagAdapter bagAdapter;
    public CommonEmptyLayout emptyLayout;
    public View loadingView;

    /**
     * Full bag from the last non-empty server reply; each menu shows a filtered copy built by
     * filterItemsByMenu.
     */
    public ArrayList<GuardInfo> bagItems;
    public ProductInfoDialog productInfoDialog;
    public CashDialog promptDialog;

    /**
     * Created in onCreate and cancelled in onDestroy; used for the first-recharge item and fed
     * every activity result.
     */
    public BasePayController payHelper = null;
    /**
     * Launch data read from the starting Intent; onServerResult stamps launchEndTime on it before
     * passing it to onOrderResult.
     */
    public PayReporter.LaunchInfo payParams;
    /**
     * Per-type busy flags, created once by initData and never replaced, so the flag objects handed
     * to ProductInfoDialog stay the same across reloads.
     */
    public HashMap<Integer, AtomicBoolean> loadingStates;

    /**
     * Order matters: payParams is read before the pay manager is built, and loadingView and both
     * adapters must exist before initData, because onBagListLoaded writes into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payParams = new PayReporter.LaunchInfo();
        payParams.loadFromIntent(getIntent());

        setContentView(R.layout.bag_my_layout);
        // Registers for FansCardData events handled in onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // Without an Intent the default menu from the field initializer stays selected.
        if (intent != null) {
            selectedMenuType = intent.getIntExtra("menu_type", MENU_TYPE[0]);
        }

        context = this;
        // The pay manager gets this activity's handler and is wired back so its results arrive in
        // the PayCallback methods below.
        payHelper = new GooglePayManager(6, this, handler, true, true);
        payHelper.activity = this;
        payHelper.callback = this;
        payHelper.onClose();

        ((ImageView) findViewById(R.id.mybag_back)).setOnClickListener(this);

        emptyLayout = (CommonEmptyLayout) findViewById(R.id.mybag_empty);
        emptyLayout.setText(R.string.bag_empty);
        if (!CommonsSDK.isCheezProduct()) {
            emptyLayout.setImageResource(R.drawable.bag_empty);
        }
        loadingView = findViewById(R.id.mybag_loading);

        bagRecyclerView = (RecyclerView) findViewById(R.id.mybag_recycler_view);
        bagAdapter = new MyBagAdapter(this, null, new BagItemClickListener(this));
        bagRecyclerView.setAdapter(bagAdapter);
        bagRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        menuRecyclerView = (RecyclerView) findViewById(R.id.mybag_menu);
        // Both adapters start without items; MenuAdapter reports 0 rows for a null list until the
        // bag arrives.
        menuAdapter = new MenuAdapter(null, new BagMenuClickListener(this));
        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // compareAndSet clears the flag, so one return from an outside screen triggers exactly one
        // reload.
        if (needRefresh.compareAndSet(true, false)) {
            initData();
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payHelper != null) {
            // Forwards billing results so the pay flow started from the bag can complete.
            payHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued countdown ticks and result runnables already posted to handler before the
        // activity goes away.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (payHelper != null)
            payHelper.onCancel();
    }

    /**
     * Called on the main thread for each FansCardData event: shows fans-card dialog 1 and reports
     * position 24; result 1 uses the card with use type 1, results 2 and 5 only report positions
     * 27 and 26, other results do nothing.
     */
    public void onEventMainThread(final FansCardData card) {
        if (isFinishing() || isDestroyed() || card == null) {
            return;
        }

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    invokeUseFansCard(card, 1);
                } else if (result == 2) {
                    NotiShowConfig.reportFansCard(2, 27, card.id, card.closeValue, 0);
                } else if(result == 5){
                    NotiShowConfig.reportFansCard(2, 26, card.id, card.closeValue, 0);
                }
            }
        };
        NotiShowConfig.createFansCardDialog(this, 1, callback).show();
        NotiShowConfig.reportFansCard(1, 24, card.id, card.closeValue, 0);
    }

    /**
     * Second-stage dialog, reached when the server answers a use with result 2: showing it reports
     * position 28, result 1 retries with use type 2, and results 2 and 5 report 31 and 30.
     */
    public final void invokeShowFansCardConfirm(final FansCardData card) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    invokeUseFansCard(card, 2);
                } else if (result == 2) {
                    NotiShowConfig.reportFansCard(2, 31, card.id, card.closeValue, 0);
                } else if (result == 5) {
                    NotiShowConfig.reportFansCard(2, 30, card.id, card.closeValue, 0);
                }
            }
        };
        NotiShowConfig.createFansCardDialog(this, 2, callback).show();
        NotiShowConfig.reportFansCard(1, 28, card.id, card.closeValue, 0);
    }

    /**
     * A null card or empty id does nothing; otherwise the loading tip is shown and the reply comes
     * back through UseFansCardCallback and UseFansCardRunnable on the main handler.
     */
    public final void invokeUseFansCard(FansCardData card, int useType) {
        if (card == null) {
            return;
        }
        String cardId = card.id;
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        showLoadingMessage();
        UseFansCardCallback callback = new UseFansCardCallback(this, cardId, card, useType);
        UseFansCardRequest request = new UseFansCardRequest(cardId, useType, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Shows the usage tips dialog centered and 288 dp wide; showing it reports position 32 with
     * type 1, and the ok button reports 32 with type 2 through the callback.
     */
    public final void showFansCardTips(final FansCardData card) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    if (card != null) {
                        NotiShowConfig.reportFansCard(2, 32, card.id, card.closeValue, 0);
                    }
                }
            }
        };
        ManagedDialog dialog = new ManagedDialog(this, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fans_card_using_tips);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = ScreenUtils2.dpToPx(288.0F);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        TextView okView = (TextView) dialog.findViewById(R.id.ok_tv);
        ((ImageView) dialog.findViewById(R.id.img_close)).setOnClickListener(new BagFansCardCloseClickListener(dialog));
        okView.setOnClickListener(new BagFansCardOkClickListener(dialog, callback));
        dialog.show();
        if (card != null) {
            NotiShowConfig.reportFansCard(1, 32, card.id, card.closeValue, 0);
        }
    }

    /**
     * Sets status 2 on the first special item whose poster id equals cardId and redraws even when
     * nothing matched; it searches bagAdapter.items, so only the list currently shown is covered.
     */
    public final void markCardUsedById(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        ArrayList<GuardInfo> items = bagAdapter.items;
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                GuardInfo item = items.get(i);
                if (item != null && item.isSpecial()) {
                    FansCardData card = item.poster;
                    if (card != null && TextUtils.equals(card.id, cardId)) {
                        card.status = 2;
                        break;
                    }
                }
            }
            bagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives UseFansCardCallback access to mainHandler; the other callbacks post to handler
     * instead.
     */
    public static Handler getMainHandler(MyBagActivity activity) {
        return activity.mainHandler;
    }

    public final void initData() {
        // Seeded only on the first call, so reloads from onResume keep the same flag objects.
        if (loadingStates == null) {
            loadingStates = new HashMap<Integer, AtomicBoolean>();
            for (int key : STATE_LOADING_KEYS) {
                loadingStates.put(key, new AtomicBoolean(false));
            }
        }
        loadingView.setVisibility(View.VISIBLE);
        BagHomeListRequest request = new BagHomeListRequest(UserSession.instance.getUid(), new ResultCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                // The reply is moved onto handler and checked with isActivityDestroyed before any
                // view is touched; a failed request or an unexpected payload reaches
                // onBagListLoaded as null.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityDestroyed()) return;
                        if (result == 1 && objParam != null && (objParam instanceof BagHomeListRequest.BagHomeListResult)) {
                            BagHomeListRequest.BagHomeListResult res = (BagHomeListRequest.BagHomeListResult) objParam;
                            onBagListLoaded(MyBagActivity.this, res.products);
                            return;
                        }
                        onBagListLoaded(MyBagActivity.this, null);
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Opens the bag at the default menu with srcType 0, an empty srcName and the current time in
     * milliseconds as launchBeginTime; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context,MyBagActivity.class);
        intent.putExtra("srcType", 0);
        intent.putExtra("srcName", "");
        intent.putExtra("launchBeginTime", System.currentTimeMillis());
        if (!(context instanceof Activity)) {
            intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread after every bag load. A null or empty list keeps the previous
     * bagItems, so a failed reload still shows the old bag. It then snapshots each menu's items,
     * compares them with the snapshot cached for this uid to set the red dots, rebuilds the menu
     * rows, reselects the current menu, restarts the countdown and stores the new snapshot.
     */
    public static void onBagListLoaded(MyBagActivity activity, ArrayList<GuardInfo> products) {
        activity.loadingView.setVisibility(View.GONE);
        if (products != null && products.size() > 0) {
            activity.bagItems = products;
        }

        JSONObject curJsonValue = null;
        try {
            // Snapshot shape: key type_<menu code>, value an array of {id: unit, count, out_time:
            // expireTime}; menus without items get no key, and any JSON error discards the whole
            // snapshot.
            curJsonValue = new JSONObject();
            for (int i = 0; i < activity.MENU_TYPE.length; ++i) {
                final int type = activity.MENU_TYPE[i];
                ArrayList<GuardInfo> items = activity.filterItemsByMenu(type);
                if (items == null || items.isEmpty()) {
                    continue;
                }
                final JSONArray jsonArray = new JSONArray();
                for (GuardInfo item : items) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", item.unit);
                    jsonObject.put("count", item.count);
                    jsonObject.put("out_time", item.expireTime);
                    jsonArray.put(jsonObject);
                }

                if (jsonArray.length() > 0) {
                    curJsonValue.put("type_" + type, jsonArray);
                }
            }
        } catch (Exception e) {
            curJsonValue = null;
        }

        // A missing or unparsable cached snapshot leaves lastJsonValue null, so every menu that
        // now has items gets a dot.
        JSONObject lastJsonValue = null;
        try {
            final String key = PrefsCache.getInstance(BloodEyeApplication.instance).bagProductList(UserSession.instance.getUid());
            lastJsonValue = new JSONObject(key);
        } catch (Exception e) {
        }

        // One row per MENU_TYPE entry, always in the same order, so a row's adapter position
        // equals its index in MENU_TYPE and MENU_NAME. GuardInfo serves as the row model: level
        // holds the menu code, title the label, checked the red dot.
        final ArrayList<GuardInfo> menuItems = new ArrayList<GuardInfo>();
        for (int i = 0; i < activity.MENU_TYPE.length; ++i) {
            final int type = activity.MENU_TYPE[i];
            final int name = activity.MENU_NAME[i];
            GuardInfo title = new GuardInfo();
            title.level = type;
            title.title = BloodEyeApplication.instance.getString(name);
            // 与上次缓存比较，有新增或数量/有效期增加时显示红点
            boolean check = false;
            try {
                final String jsonKey = "type_" + type;
                if (curJsonValue != null) {
                    if (lastJsonValue == null) {
                        check = curJsonValue.has(jsonKey);
                    } else {
                        boolean change = false;
                        final JSONArray cur = curJsonValue.optJSONArray(jsonKey);
                        final JSONArray last = lastJsonValue.optJSONArray(jsonKey);
                        if (cur != null && cur.length() > 0) {
                            if (last != null && last.length() > 0) {
                                // Example: cached type_13 [{id a, count 2}] and current [{id a,
                                // count 3}] gives a dot because the count rose; current [{id b,
                                // count 1}] gives a dot because b is new; a lower count or earlier
                                // out_time alone gives none.
                                for (int j = 0; j < cur.length(); ++j) {
                                    JSONObject curItem = cur.optJSONObject(j);
                                    boolean contains = false;
                                    for (int k = 0; k < last.length(); ++k) {
                                        JSONObject oldItem = last.optJSONObject(k);
                                        if (oldItem == null || curItem == null) {
                                            continue;
                                        }
                                        // Items are matched by id, which holds the unit, and only
                                        // the first cached entry with that id is compared.
                                        if (TextUtils.equals(oldItem.optString("id"), curItem.optString("id"))) {
                                            contains = true;
                                            if (curItem.optInt("count") > oldItem.optInt("count")) {
                                                change = true;
                                            }

                                            if (curItem.optLong("out_time") > oldItem.optLong("out_time")) {
                                                change = true;
                                            }
                                            break;
                                        }
                                    }

                                    if (change) {
                                        check = true;
                                        break;
                                    }

                                    if (!contains && curItem != null) {
                                        check = true;
                                        break;
                                    }
                                }
                            } else {
                                // Items now but none cached for this menu count as new.
                                check = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            title.checked = check;
            menuItems.add(title);
        }

        MenuAdapter adapter = activity.menuAdapter;
        adapter.items = menuItems;
        adapter.notifyDataSetChanged();

        // Rebuilds the list for the stored menu from the new bagItems; binding the selected row
        // then clears its dot.
        activity.selectMenu(activity.selectedMenuType);
        // removeMessages first so a reload never leaves two tick chains queued; the tick
        // reschedules itself only while polling is true.
        activity.handler.removeMessages(MSG_POST_COUNTDOWN);
        activity.handler.sendEmptyMessage(MSG_POST_COUNTDOWN);

        // Stored after the dots are computed, so the next load compares against this snapshot; a
        // failed snapshot is stored as an empty string.
        PrefsCache.getInstance(BloodEyeApplication.instance).setBagProductList(UserSession.instance.getUid(), curJsonValue == null ? "" : curJsonValue.toString());
    }

    public final void showBagList(ArrayList<GuardInfo> items) {
        // Null or empty hides the list and shows the empty layout without clearing the adapter's
        // items; otherwise the adapter gets the given list object.
        if (items == null || items.size() <= 0) {
            bagRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            MyBagAdapter adapter = bagAdapter;
            adapter.items = items;
            adapter.notifyDataSetChanged();
            bagRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 过滤，按选择的标签显示对应的商品
     */
    public final ArrayList<GuardInfo> filterItemsByMenu(int menuType) {
        // Returns null when bagItems is null or empty, but an empty list when no item maps to
        // menuType; callers handle both. Grouping goes through toMenuType, so several item types
        // can share one menu.
        if (bagItems != null && bagItems.size() > 0) {
            ArrayList<GuardInfo> items = new ArrayList<GuardInfo>();
            for (GuardInfo item : bagItems) {
                if (toMenuType(item.level) == menuType) {
                    items.add(item);
                }
            }

            return items;
        }

        return null;
    }

    /**
     * 选中标签，选择相应的商品显示
     */
    public final void selectMenu(int menuType) {
        this.selectedMenuType = menuType;
        MenuAdapter adapter = menuAdapter;
        adapter.selectedType = menuType;
        adapter.notifyDataSetChanged();

        ArrayList<GuardInfo> items = filterItemsByMenu(menuType);
        showBagList(items);
        // Opening menu 20 reports every special item's fans card as shown, with a position derived
        // from the card's status.
        if(menuType == 20){
            ArrayList<GuardInfo> fanCards = filterItemsByMenu(20);
            if(fanCards ==null || fanCards.isEmpty()){
                return;
            }
            int size = fanCards.size();
            for(int i =0;i<size;i++){
                GuardInfo tmp = fanCards.get(i);
                if(tmp != null && tmp.isSpecial()){
                    FansCardData fansCardData = tmp.poster;
                    if (fansCardData != null) {
                        NotiShowConfig.reportFansCard(1, NotiShowConfig.statusToPosition(fansCardData.status),
                                fansCardData.id, fansCardData.closeValue, 0);
                    }
                }
            }
        }
    }

    /**
     * Called after one unit was consumed: the count drops by one in place, and at 0 or below the
     * item leaves bagItems and the open menu is rebuilt if it holds that item. Example: count 1
     * becomes 0 and the row disappears; count 3 becomes 2 and only a redraw follows. The product
     * dialog is then updated with the type's busy flag.
     */
    public final void refreshItemAfterUse(GuardInfo item) {
        if (item == null) return;

        if (--item.count <= 0) {
            bagItems.remove(item);
            int type = toMenuType(item.level);
            if (type == selectedMenuType) {
                showBagList(filterItemsByMenu(selectedMenuType));
            }
        }

        if (bagAdapter != null) {
            bagAdapter.notifyDataSetChanged();
        }

        final int stateKey = item.level;
        if (productInfoDialog != null) productInfoDialog.updateProduct(item, getLoadingFlag(stateKey));
    }

    /**
     * Rebuilds the list only when the item type maps to the open menu; the countdown posts this
     * after removing an expired item.
     */
    public static void refreshMenuItem(MyBagActivity activity, int type) {
        int menuType = toMenuType(type);
        int selected = activity.selectedMenuType;
        if (menuType == selected)
            activity.showBagList(activity.filterItemsByMenu(selected));
    }

    /**
     * Redraws the product dialog, if any, with the item and its type's current busy flag; callers
     * use it after a failed request once the flag is cleared.
     */
    public static void refreshProductDialog(MyBagActivity activity, GuardInfo item, int stateKey) {
        ProductInfoDialog dialog = activity.productInfoDialog;
        if (dialog != null) dialog.updateProduct(item, activity.getLoadingFlag(stateKey));
    }

    /**
     * A type missing from loadingStates gets a fresh false flag that is not stored.
     */
    public final AtomicBoolean getLoadingFlag(int key) {
        AtomicBoolean load = loadingStates.get(key);
        if (load == null) {
            load = new AtomicBoolean(false);
        }

        return load;
    }

    /**
     * Only types seeded from STATE_LOADING_KEYS keep the value; for any other type it is set on a
     * fresh flag that is not stored.
     */
    public final void setLoadingFlag(int key, boolean loading) {
        AtomicBoolean old = loadingStates.get(key);
        if (old == null) {
            old = new AtomicBoolean(false);
        }

        old.set(loading);
    }
    /**
     * True only for item types seeded into loadingStates; false for null.
     */
    public final boolean hasLoadingKey(GuardInfo item){

        return item!=null && loadingStates.containsKey(item.level);
    }
    /**
     * Handles a button of the product dialog parent: 2 uses the item, 3 unuses it, 6 asks to
     * renew, and 8 or any other code only closes. A null parent does nothing and a null item only
     * closes. The item's getLabel() travels with each request so the result runnable can find it
     * again through findItemById.
     */
    public final void handleProductAction(int action, GuardInfo item, Dialog parent) {
        if (parent == null) return;

        if (item == null) {
            parent.dismiss();
            return;
        }

        final int type = item.level;
        final String unit = item.unit;
        final String label = item.getLabel();
        switch (action) {
            // Use: type 5 with stage 8020 starts the first-recharge purchase, other type 5 items
            // open a web page, type 21 with stage 10001 opens recharge, and every other type sends
            // AttrDetailRequest with its busy flag set; types 5 and 21 send no request.
            case 2:
                if (type == 5) {
                    if (item.stage == 8020) {
                        ProductInfo product = new ProductInfo();
                        // The SKU comes from the session's first-recharge data; an empty SKU skips
                        // the purchase and the dialog just closes.
                        product.skuId = UserSession.instance.getDataHolder().firstRecharge.itemId;
                        if (!TextUtils.isEmpty(product.skuId)) {
                            // When the pay channel reports success but checkPlayServices fails,
                            // the order goes through startPay with code 5901 and a message holding
                            // the code from getPlayServicesErrorCode.
                            if (BasePayController.isSuccess(payHelper.getPayChannel()) && !BillingManager.checkPlayServices(this, true)) {
                                if (payHelper != null) {
                                    int errorCode = BillingManager.getPlayServicesErrorCode(this);
                                    ((GooglePayManager)payHelper).orderInfo.startPay(product.skuId, product.money, product.gold,
                                            product.moneyDesc, 5901L, payHelper.getPayChannel(),
                                            "Google service is unavailable! ECODE(" + errorCode + ")" + " " + MyBagActivity.class.getCanonicalName());
                                }
                            } else {
                                // Otherwise the dialog from buildInitFailedDialog is shown unless
                                // the pay manager is marked destroyed, then error 804 is reported
                                // and the product passed to onProductLoaded.
                                if (payHelper == null || !payHelper.destroyed) {
                                    promptDialog = BasePayController.buildInitFailedDialog(this);
                                    promptDialog.listener = new BagDialogListener(this);
                                    promptDialog.show();
                                }

                                if (payHelper != null) {
                                    final int initErrorCode = 804;
                                    final String errorMsg = "背包首冲";
                                    payHelper.onPayError(initErrorCode, errorMsg);
                                    payHelper.onProductLoaded(product);
                                }
                            }
                        }
                    } else {
                        this.needRefresh.compareAndSet(false, true);
                        // item.label is a format template that receives uid, session token and
                        // Android ID in that order; the view intent starts only if some activity
                        // resolves it.
                        String contentUrl = String.format(item.label, UserSession.instance.getUid(), SessionManager.INSTANCE.getToken(), CommonsSDK.getAndroidId(this.getApplicationContext()));
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(contentUrl));
                        if (it.resolveActivity(getPackageManager()) != null) {
                            startActivity(it);
                        }
                    }
                } else if (type == 21){
                    if(item.stage == 10001){
                        this.needRefresh.compareAndSet(false, true);
                        RechargActivity.start(this, -1, 7, 0, "我的背包-充值红包");
                    }
                }else {
                    // Cleared by UseItemRunnable when the reply arrives.
                    setLoadingFlag(type, true);

                    AttrDetailRequest request = new AttrDetailRequest(unit, new UseItemCallback(this, type, label));
                    HttpManager.getInstance().send(request);
                }

                // Closed right after sending, so the result reaches the product dialog only
                // through productInfoDialog.
                parent.dismiss();
                break;
            case 3:
                // Unuse: the flag is cleared in UnuseItemRunnable.
                setLoadingFlag(type, true);

                UnchoseAttrRequest request = new UnchoseAttrRequest(unit, new UnuseItemCallback(this, type, label));
                HttpManager.getInstance().send(request);

                parent.dismiss();
                break;
            case 6:
                // Renew: item.count is shown as the price, and saveItem compares the same value
                // with the user's gold. The product dialog stays open; RenewConfirmAction keeps it
                // so it can be closed after confirming.
                int price = item.count;
                BagRenewConfirmDialog dialog = new BagRenewConfirmDialog(context);
                dialog.setCanceledOnTouchOutside(true);
                dialog.count = price;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.confirmListener = new RenewConfirmAction(this, item, type, unit, label, parent);

                dialog.show();

                break;
            case 8:
                parent.dismiss();

                // Stage 9800 marks the bag for a reload on the next resume.
                if (item.stage == 9800) {
                    needRefresh.compareAndSet(false, true);
                }
                break;
            default:
                parent.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button is the only view registered with this listener.
        if (id == R.id.mybag_back) {
            finish();
        }
    }

    /**
     * Returns the first item with this level and stage; negative arguments or an empty bag give
     * null. The pay callbacks look up (5, 8020), the first-recharge item.
     */
    public static GuardInfo findItemByTypeAndGid(MyBagActivity activity, int type, int gid) {
        ArrayList<GuardInfo> bagItems = activity.bagItems;
        if (bagItems != null && bagItems.size() > 0 && type >= 0 && gid >= 0) {
            for (GuardInfo item : bagItems) {
                if (item != null && item.level == type && item.stage == gid) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Built on the main thread, so ticks and every runnable posted to it run there. Each tick
     * walks bagItems and acts only on items that are not permanent, not valid and not special;
     * when none is left, polling stops and no further tick is queued.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_POST_COUNTDOWN) {
                long startTime = System.currentTimeMillis();

                int validCount = 0;
                if (bagAdapter != null && bagItems != null && bagItems.size() > 0) {
                    for (Iterator<GuardInfo> iter = bagItems.iterator(); iter.hasNext(); ) {
                        GuardInfo item = iter.next();
                        if (item != null && !item.isPermanent() && !item.isValid() && !item.isSpecial()) {
                            ++validCount;
                            // Remaining 1 or 0 ends the countdown: state 2 is applied and
                            // reported, and an item with count -1 is removed through the iterator,
                            // with the menu refresh posted so it runs after the walk.
                            if (item.remainingSeconds == 1 || item.remainingSeconds == 0) {
                                // 下架了
                                final int type = item.level;
                                updateItemState(item, 2, true);
                                if (item.count == -1) {
                                    iter.remove();

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshMenuItem(MyBagActivity.this, type);
                                        }
                                    });
                                }
                            } else {
                                // 还可以继续倒计时
                                --item.remainingSeconds;
                                if (productInfoDialog != null) {
                                    productInfoDialog.postCountDown(item);
                                }
                            }
                        }
                    }
                }

                // validCount counts the items still counting down in this tick.
                if (validCount == 0) {
                    polling.set(false);
                }

                if (polling.get()) {
                    bagAdapter.notifyDataSetChanged();

                    int costTime = (int) (System.currentTimeMillis() - startTime);
                    // Keeps ticks about one second apart: a tick that took 30 ms queues the next
                    // after 970 ms, and one that took over 1000 ms queues it at once.
                    handler.sendEmptyMessageDelayed(MSG_POST_COUNTDOWN, costTime > COUNT_DOWN_INTERVAL ? 0 : COUNT_DOWN_INTERVAL - costTime);
                }
            }
        }
    };

    /**
     * With less gold than item.count, the recharge screen opens and no renewal request is sent.
     */
    public final void saveItem(GuardInfo item, int type, String unit, String label) {
        if (UserSession.instance.getAccountInfo().gold < item.count) {
            RechargActivity.start((Activity)context, -1, 7, 901, null);
        } else {
            // The flag stays set until SaveItemRunnable handles the BagExtendRequest reply.
            setLoadingFlag(type, true);
            BagExtendRequest request = new BagExtendRequest(unit, new SaveItemCallback(this, type, label));
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * State 2 also zeroes the remaining seconds. The list and the product dialog are redrawn
     * either way, and with reportOpt the level as a string, stage and state go to
     * ProductEffectManager.
     */
    public final void updateItemState(GuardInfo item, int state, boolean reportOpt) {
        if (item != null) {
            if (state == 2) {
                item.state = state;
                item.remainingSeconds = 0;
            } else {
                item.state = state;
            }

            bagAdapter.notifyDataSetChanged();
            final int stateKey = item.level;
            if (productInfoDialog != null) productInfoDialog.updateProduct(item, getLoadingFlag(stateKey));

            if (reportOpt) {
                ProductEffectManager.getInstance().setEffectByType(item.level + "", item.stage, state);
            }
        }
    }

    /**
     * Maps an item type to its menu with toMenuType and keeps the result only if it is one of the
     * MENU_TYPE codes; any other result, such as a type that stays 7, opens menu 0.
     */
    public static void launchMenuType(Context context, int type) {
        Intent intent = new Intent(context, MyBagActivity.class);
        int menuType = toMenuType(type);
        switch (menuType) {
            case 0:
            case 13:
            case 1:
            case 5:
            case 15:
            case 14:
            case 3:
            case 12:
            case 16:
            case 18:
            case 20:
            case 23:
                break;
            default: menuType = 0; break;
        }
        intent.putExtra("menu_type", menuType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Checks run in order: free types map to 0, monthly to 5, 20 to itself, quarterly or lifetime
     * to 13, and any other type is its own menu code.
     */
    public static int toMenuType(int type) {
        if (GuardInfo.isFreeType(type)) {
            return 0;
        } else if (GuardInfo.isMonthlyType(type)) {
            return 5;
        } else if (type == 20) {
            return 20;
        } else if (GuardInfo.isQuarterlyType(type) || GuardInfo.isLifetimeType(type)) {
            return 13;
        }
        return type;
    }
    /**
     * Compares unit with each item's getLabel() and returns the first match; an empty key or empty
     * bag gives null.
     */
    public static GuardInfo findItemById(MyBagActivity activity, String unit) {
        ArrayList<GuardInfo> bagItems = activity.bagItems;
        if (bagItems != null && bagItems.size() > 0 && !TextUtils.isEmpty(unit)) {
            for (GuardInfo item : bagItems) {
                if (item != null && TextUtils.equals(item.getLabel(), unit)) {
                    return item;
                }
            }
        }

        return null;
    }
    @Override
    public void onStatus(String status, int result) {
    }

    @Override
    public void onFinished(final boolean success, final boolean recved, final String errorMsg) {

        // Runs the bag update on handler; only a successful and received purchase decrements the
        // first-recharge item (5, 8020) and refreshes the session.
        if (isActivityDestroyed() || isDestroyed()) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success && recved) {
                    GuardInfo item = findItemByTypeAndGid(MyBagActivity.this, 5, 8020);
                    refreshItemAfterUse(item);
                    UserSession.instance.refresh();
                }
            }
        });
    }

    @Override
    public void onLoading(boolean loading, String msg) {
        // Mirrors the pay manager's loading state on the bag's loading view.
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onServerResult(boolean init, int code, int ecode, String errorMsg) {
        // Stamps the end time, then reports init success as a successful order with zero values,
        // or failure as order 5001 carrying code, ecode and errorMsg.
        payParams.launchEndTime = System.currentTimeMillis();
        if (payHelper != null) {
            if (init) {
                final long orderId = 0, inProgressErrorCode = 0, objectAddCount = 0, productLastGold = 0;
                final String msgTag = null, msg = null;
                payHelper.onOrderResult(true, payParams, orderId, inProgressErrorCode, objectAddCount, productLastGold, msgTag, msg);
            } else {
                final long orderId = 5001;
                final long productLastGold = 0;
                final String msgTag = "Failed to initialize Google payment service.";
                payHelper.onOrderResult(false, payParams, orderId, code, ecode, productLastGold, msgTag, errorMsg);
            }
        }
    }

    @Override
    public void onPaymentResult(final boolean success, IabResult result, final int purchaseType, final String extra, BasePayController.OrderState orderState) {
        // A toast appears for every result; only a successful purchase of type 1 decrements the
        // first-recharge item and refreshes the session.
        if (isActivityDestroyed() || isDestroyed()) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                Application application = BloodEyeApplication.instance;
                ToastUtils.showToast(application, success ? application.getString(R.string.time_limit_buy_success_toast) : application.getString(R.string.recharge_failed), Toast.LENGTH_SHORT);

                if (success && purchaseType == 1) {
                    GuardInfo item = findItemByTypeAndGid(MyBagActivity.this, 5, 8020);
                    refreshItemAfterUse(item);
                    UserSession.instance.refresh();
                }
            }
        });

    }

    /**
     * Confirm action of the renew dialog: renews item through saveItem and closes the product
     * dialog it was opened from.
     */
    public static class RenewConfirmAction implements BagRenewConfirmDialog.ConfirmListener {
        public final MyBagActivity outer;
        public final GuardInfo item;
        public final int type;
        public final String gid;
        public final String extra;
        public final Dialog dialog;

        /**
         * gid receives the item's unit and extra its label, the same order saveItem takes them.
         */
        public RenewConfirmAction(MyBagActivity outer, GuardInfo item, int type, String gid, String extra, Dialog dialog) {
            this.outer = outer;
            this.item = item;
            this.type = type;
            this.gid = gid;
            this.extra = extra;
            this.dialog = dialog;
        }
    }

    /**
     * selectedType is the highlighted menu code, -1 until selectMenu runs; items are the rows
     * built in onBagListLoaded.
     */
    public static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int selectedType = -1;
        /**
         * Read by row position, so it follows MENU_TYPE order.
         */
        public int[] colors = {R.color.bag_menu_gift, R.color.bag_menu_freedanmaku, R.color.bag_menu_danmakucolor,
                R.color.bag_menu_card, R.color.bag_menu_join, R.color.bag_menu_dialogborder,
                R.color.bag_menu_headborder, R.color.bag_menu_popstyle, R.color.bag_menu_card, R.color.bag_menu_others,
                R.color.bag_menu_dialogborder, R.color.bag_menu_others};
        public ArrayList<GuardInfo> items;
        public OnMenuItemClickListener listener;

        public MenuAdapter(ArrayList<GuardInfo> items, OnMenuItemClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            ArrayList<GuardInfo> list = items;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // items is non-null here because getItemCount reports 0 rows for null.
            GuardInfo item = items.get(position);
            if (holder instanceof MenuViewHolder) {
                ((MenuViewHolder) holder).bind(item, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.bag_title_item, group, false);
            return new MenuViewHolder(view);
        }

        public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public View rootView;
            public TextView titleView;
            public ImageView indexView;
            public LowMemImageView redDotView;

            public MenuViewHolder(View view) {
                super(view);
                rootView = view;
                view.setOnClickListener(this);
                titleView = (TextView) view.findViewById(R.id.bag_title);
                indexView = (ImageView) view.findViewById(R.id.bag_menu_index);
                redDotView = (LowMemImageView) view.findViewById(R.id.red_dot);
            }

            /**
             * Colors are picked by position, which matches only while rows follow MENU_TYPE order.
             * Binding the selected row clears its checked flag, so its red dot disappears once the
             * menu is opened and stays off until the next load.
             */
            public void bind(GuardInfo item, int position) {
                if (item == null) {
                    return;
                }
                // The row model is kept as the view tag so onClick can hand it to the listener.
                rootView.setTag(item);
                boolean selected = MenuAdapter.this.selectedType == item.level;
                if (selected) {
                    indexView.setBackgroundColor(CommonsSDK.isCheezProduct() ? -11008
                            : BloodEyeApplication.instance.getResources().getColor(MenuAdapter.this.colors[position]));
                }
                indexView.setVisibility(selected ? View.VISIBLE : View.GONE);
                rootView.setBackgroundColor(MenuAdapter.this.selectedType == item.level && CommonsSDK.isCheezProduct() ? -657931 : -1);
                if (MenuAdapter.this.selectedType == item.level) {
                    item.checked = false;
                    titleView.setTextColor(CommonsSDK.isCheezProduct() ? -15263977
                            : BloodEyeApplication.instance.getResources().getColor(MenuAdapter.this.colors[position]));
                } else {
                    titleView.setTextColor(-10066330);
                }
                titleView.setText(item.title);
                redDotView.setVisibility(item.checked ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick(View view) {
                OnMenuItemClickListener clickListener = MenuAdapter.this.listener;
                if (clickListener != null) {
                    // Null only when bind returned early for a null row.
                    GuardInfo tag = (GuardInfo) view.getTag();
                    clickListener.onItemClick(tag, view);
                }
            }
        }

        public interface OnMenuItemClickListener {
            void onItemClick(GuardInfo info, View view);
        }
    }

}
