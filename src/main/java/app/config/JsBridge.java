/*
 * Serves as the object a LiveWebView page calls into: getters hand account, device and theme data
 * back as strings or JSON, forwarding methods pass the page's arguments to the inherited callback,
 * and navigation methods post a Runnable to the main thread that opens a screen, often sending
 * logged-out users through the login flow first. Results that arrive later, from the HTTP proxy in
 * getRequest or the image checks in autoZoomAndClipImage, go back to the page as javascript: URLs
 * loaded through LoadUrlTask. Shared state is the host activity, its web view, an ActivityAct view
 * of the host when there is one, and a lazily cached risk-control key.
 */
package app.config;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import app.core.CountryUtil;
import app.hostcheck.HostUrls;
import app.api.SessionManager;
import app.api.UserSession;
import app.feedback.FeedbackManager;
import app.user.guardin.ui.GuardChargeInfo;
import app.user.checklogin.CheckLoginStatusRequest;
import app.user.checklogin.LabeledValue;
import app.user.checklogin.LoginStatusFetcher;
import app.navigation.ServiceLocator;
import app.stats.infoc.ChannelUtil;
import app.net.callback.BaseUtils;
import app.net.callback.ResultCallback;
import core.app.common.thread.MainThreadHandler;
import app.task.ThreadPool;
import app.util.ToastUtils;
import app.webview.WebViewUtils;
import app.recharge.DiscountRecharge;
import app.recharge.RechargeOrder;
import app.riskcontrol.RiskControlManager;
import app.skin.SkinManager;
import app.skin.theme.SkinTheme;
import app.share.DeepLinkRouter;
import app.share.ShareUrls;
import app.share.SupportHelper;
import app.log2.CommonStrings;

import com.app.BloodEyeApplication;
import com.app.LiveMeCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.common.webview.LiveWebView;
import com.app.http.check.HostCheckManager;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.market.NewActivityHomePage;
import com.app.notification.ActivityAct;
import com.app.notification.NotiShowConfig;
import com.app.record.game.BraroRiaListActivity;
import com.app.user.FavorActivity;
import com.app.user.account.AccountInfo;
import com.app.user.bag.MyBagActivity;
import com.app.user.guardin.GuardPurchaseDialog;
import com.app.user.lib_zxing.activity.QRCodeActivity;
import com.app.user.login.presenter.ILoginRunner;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.UserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.im.imlogic.utils.Base64Utils;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.money.view.RechargActivity;
import com.torrovex.tasksystem.TaskActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.FutureTask;

import app.image.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods the page calls run on the WebView's bridge thread, not the main thread, which is why the
 * ones that start activities or show dialogs post their work through MainThreadHandler.
 */
public class JsBridge extends app.navigation.JsBridge {
    /**
     * Host activity, set only by the constructor; it is the Context for the launches, toasts,
     * clipboard lookup and finish calls in this class.
     */
    public Activity mAct;
    /**
     * Web view the page lives in: LoadUrlTask loads callback scripts into it, pageFinish and
     * pageShow hand it timing data, and isAppPage reads its current address.
     */
    public LiveWebView webView;
    /**
     * Risk-control key cached by doTmxProfile; empty or null means the next doTmxProfile call
     * fetches a new one, and switchFontAndBack clears it to force that.
     */
    public String tmxProfile;
    /**
     * Same object as mAct when the host is an ActivityAct, otherwise null; the recharge dialog and
     * guard purchase code test it before use.
     */
    public ActivityAct mActivityAct;

    /**
     * mActivityAct is decided once here from the activity's type, so a bridge stays tied to the
     * host it was built with.
     */
    public JsBridge(Activity activity, LiveWebView liveWebView) {
        this.mAct = activity;
        this.webView = liveWebView;
        if (activity instanceof ActivityAct) {
            this.mActivityAct = (ActivityAct) this.mAct;
        }
    }

    @Override
    @JavascriptInterface
    public String getUserInfo() {
        // Builds an array of eight label/value entries; each entry's index is the array length
        // just before it is added, so indexes run 0 to 7 in insertion order and stay correct if
        // entries are reordered or added. A JSONException discards the whole array and returns an
        // empty string.
        try {
            JSONArray items = new JSONArray();
            JSONObject uidItem = new JSONObject();
            uidItem.put("index", items.length());
            uidItem.put("key", "long-uid");
            uidItem.put("label", "\u7528\u6237ID");
            uidItem.put("value", UserSession.AccountManagerHolder.getUserId());
            items.put(uidItem);
            JSONObject areaItem = new JSONObject();
            areaItem.put("index", items.length());
            areaItem.put("key", "area");
            areaItem.put("label", "\u7ec8\u8eab\u5206\u533a");
            // Empty or null area becomes "" because JSONObject.put with a null value removes the
            // key instead of storing it, which would leave the entry without a value; country code
            // and SDK version get the same treatment.
            String area = UserSession.AccountManagerHolder.getAccountInfo().getArea();
            areaItem.put("value", TextUtils.isEmpty(area) ? "" : area);
            items.put(areaItem);
            JSONObject countryItem = new JSONObject();
            countryItem.put("index", items.length());
            countryItem.put("key", "country_code");
            countryItem.put("label", "\u56fd\u5bb6\u7801");
            String countryCode = UserSession.AccountManagerHolder.getAccountInfo().countryCode;
            countryItem.put("value", TextUtils.isEmpty(countryCode) ? "" : countryCode);
            items.put(countryItem);
            JSONObject versionItem = new JSONObject();
            versionItem.put("index", items.length());
            versionItem.put("key", "app_version");
            versionItem.put("label", "App\u7248\u672c");
            String sdkVersion = AppUtils.getSdkVersion();
            versionItem.put("value", TextUtils.isEmpty(sdkVersion) ? "" : sdkVersion);
            items.put(versionItem);
            JSONObject systemItem = new JSONObject();
            systemItem.put("index", items.length());
            systemItem.put("key", "system");
            systemItem.put("label", "\u8bbe\u5907\u7cfb\u7edf");
            systemItem.put("value", "android");
            items.put(systemItem);
            JSONObject modelItem = new JSONObject();
            modelItem.put("index", items.length());
            modelItem.put("key", "device_model");
            modelItem.put("label", "\u8bbe\u5907\u578b\u53f7");
            // The model and the encoded device key are stored without the empty check the account
            // fields get.
            modelItem.put("value", Build.MODEL);
            items.put(modelItem);
            JSONObject deviceItem = new JSONObject();
            deviceItem.put("index", items.length());
            deviceItem.put("key", "device_id");
            deviceItem.put("label", "\u8bbe\u5907ID");
            deviceItem.put("value", CommonsSDK.getEncodedDeviceKey());
            items.put(deviceItem);
            JSONObject packageItem = new JSONObject();
            packageItem.put("index", items.length());
            packageItem.put("key", "package_name");
            packageItem.put("label", "\u5305\u540d");
            packageItem.put("value", BaseUtils.getCachedPackageName());
            items.put(packageItem);
            // The first entry comes out as index 0, key long-uid, the label as written and the
            // current user id as value; the others follow with indexes 1 to 7.
            return items.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    @JavascriptInterface
    public String getUserName() {
        // Returns the nickname as stored, with no empty-string substitution unlike getUserInfo();
        // the phone, avatar and email getters do the same with their fields.
        return UserSession.AccountManagerHolder.getAccountInfo().nickname;
    }

    @Override
    @JavascriptInterface
    public String getUserId() {
        return UserSession.AccountManagerHolder.getUserId();
    }

    @Override
    @JavascriptInterface
    public String getUserPhone() {
        return UserSession.AccountManagerHolder.getAccountInfo().phone;
    }

    @Override
    @JavascriptInterface
    public String getUserAvatar() {
        return UserSession.AccountManagerHolder.getAccountInfo().face;
    }

    @Override
    @JavascriptInterface
    public void openBoZhuPage(String params) {
        // Reads the inherited callback once into a local so the null check and the call see the
        // same reference even if the field changes on another thread. The call runs on the bridge
        // thread, not the main thread; the other methods built the same way follow these rules.
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onBoZhuPage(params);
        }
    }

    @Override
    @JavascriptInterface
    public void openSendGifts(String first, String second) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onSendGifts(first, second);
        }
    }

    @JavascriptInterface
    public void onApiAuthorization() {
        // The page's authorization signal is passed on as onStarted with no arguments.
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onStarted();
        }
    }

    @Override
    @JavascriptInterface
    public String getApiDomain(String domains) {
        // Logs the raw list, then splits it on commas: "a,b" gives a two-item list for
        // HostCheckManager.toJsonHosts, while null or empty input returns "{}" without calling it.
        LogHelper.d("f0", "getApiDomain domain = " + domains);
        if (TextUtils.isEmpty(domains)) {
            return "{}";
        }
        // Items are not trimmed, so "a, b" passes " b" with its leading space, and String.split
        // drops the empty item a trailing comma would make.
        return HostCheckManager.toJsonHosts(Arrays.asList(domains.split(",")));
    }

    @JavascriptInterface
    public String getDiscountRechargeCurrency() {
        JSONObject json = new JSONObject();
        try {
            // The discount SKU id goes under the key localCurrency; a null id or a failed put
            // leaves the object empty, so the page gets "{}".
            json.put("localCurrency", DiscountRecharge.getDiscountSkuId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    @JavascriptInterface
    public String getUserInfo(String params) {
        // params is ignored. alias and channel_id are always sent; userId, token, countryCode and
        // area hold real values only for a logged-in user on an app page, and otherwise are empty
        // strings so the keys still exist; deviceId is sent in both cases.
        JSONObject json = new JSONObject();
        try {
            LiveMeCommonFlavor.getFlavorName();
            json.put("alias", "demolive");
            json.put("channel_id", ChannelUtil.getChannel());
            // isLoggedIn is tested first, so isAppPage, which may block this thread until the main
            // thread reads the page address, is only reached for logged-in users.
            if (UserSession.AccountManagerHolder.isLoggedIn() && isAppPage()) {
                json.put("userId", UserSession.AccountManagerHolder.getUserId());
                json.put("token", SessionManager.INSTANCE.getToken());
                json.put("deviceId", CommonsSDK.getAndroidId(this.mAct));
                json.put("countryCode", UserSession.AccountManagerHolder.getAccountInfo().countryCode);
                // Unlike the logged-out branch, nulls are not replaced here, so a null countryCode
                // or area removes that key from the result.
                json.put("area", UserSession.AccountManagerHolder.getAccountInfo().getArea());
            } else {
                json.put("userId", "");
                json.put("token", "");
                json.put("deviceId", CommonsSDK.getAndroidId(this.mAct));
                json.put("countryCode", "");
                json.put("area", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder("getUserInfo = ").append(json.toString());
        return json.toString();
    }

    @Override
    @JavascriptInterface
    public void changeTitle(String title) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onTitleChanged(title);
        }
    }

    @Override
    @JavascriptInterface
    public void closePage(String params) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onPageClosed(params);
        }
    }

    @Override
    @JavascriptInterface
    public void openShareMenu(String params) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onShareMenu(params);
        }
    }

    @Override
    @JavascriptInterface
    public void openLetterPage(String params) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onLetterPage(params);
        }
    }

    @Override
    @JavascriptInterface
    public void openUrlInternal(String encodedUrl, final boolean keepTitle) {
        if (TextUtils.isEmpty(encodedUrl)) {
            return;
        }
        // Decodes the Base64 argument and builds the string with the platform default charset,
        // UTF-8 on Android; an empty decoded string stops the call.
        final String url = new String(Base64Utils.decode(encodedUrl));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The activity is opened from the main thread; keepTitle is negated on the way, so true
        // from the page becomes false in openActivity's third argument.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ActivityAct.openActivity(JsBridge.this.mAct, url, !keepTitle);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void updatestar(String first, String second) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onStarUpdated(first, second);
        }
    }

    @Override
    @JavascriptInterface
    public void switchFontAndBack(String params) {
        // params is ignored; clearing the cached key makes the next doTmxProfile call ask
        // RiskControlManager again.
        this.tmxProfile = "";
    }

    @Override
    @JavascriptInterface
    public void closeParticleCheChest(boolean closed) {
        UserSession.AccountManagerHolder.setParticleChestClosed(closed);
    }

    @Override
    @JavascriptInterface
    public void onFamilyActStart(String params) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onFamilyActStart(params);
        }
    }

    @Override
    @JavascriptInterface
    public void onFamilyActEnd(String params) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onFamilyActEnd(params);
        }
    }

    @JavascriptInterface
    public void openDiscountRecharge(final String params) {
        // In test mode the request is dropped before anything is posted.
        if (SupportHelper.isTestMode()) {
            return;
        }
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback field is read when the Runnable runs, so a callback cleared after
                // the post is skipped; the page's params reach it through onFamilyAction.
                if (JsBridge.this.callback != null) {
                    JsBridge.this.callback.onFamilyAction(params);
                }
            }
        });
    }

    @JavascriptInterface
    public void openDiscountRechargeKeyboard(final String params) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JsBridge.this.callback != null) {
                    String value = params;
                    // For an Arabic locale the params are replaced by an empty string before
                    // onGiftSent, so the page's value is not passed on there.
                    if (LocaleInfo.isArabicLocale()) {
                        value = "";
                    }
                    JsBridge.this.callback.onGiftSent(value);
                }
            }
        });
    }

    @JavascriptInterface
    public void openH5Dialog(final String params) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                String url;
                // The callback gets null when params is empty or not JSON, "" when it is JSON
                // without a url key (optString's default), and the url otherwise, so {"url":"x"}
                // gives "x".
                if (!TextUtils.isEmpty(params)) {
                    try {
                        url = new JSONObject(params).optString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        url = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        url = null;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        url = null;
                    }
                } else {
                    url = null;
                }
                if (JsBridge.this.callback != null) {
                    JsBridge.this.callback.onH5Dialog(url);
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public String getThemeInfo() {
        // Only the cached home_page_style theme is read; a miss returns "{}", a hit is serialized
        // whole by a new Gson instance.
        SkinTheme skinTheme = SkinManager.getInstance().cache.themeCache.get("home_page_style");
        if (skinTheme == null) {
            return "{}";
        }
        return new Gson().toJson(skinTheme);
    }

    @JavascriptInterface
    public void onSettleAccount(long gold) {
        // The long is narrowed to int, so values past Integer.MAX_VALUE wrap: 2147483648 is stored
        // as -2147483648.
        UserSession.AccountManagerHolder.setGold((int) gold);
    }

    @Override
    @JavascriptInterface
    public void pageFinish(String first, String second) {
        // Timing data goes to the web view on the bridge thread without a main-thread hop, as does
        // pageShow's data below.
        this.webView.recordTiming(first, second);
    }

    @Override
    @JavascriptInterface
    public void pageShow(String params) {
        this.webView.finishStat(params);
    }

    @Override
    @JavascriptInterface
    public void taskfinish(String taskId, int status) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onTaskFinished(taskId, status);
        }
    }

    @Override
    @JavascriptInterface
    public void copy(String text) {
        ((ClipboardManager) this.mAct.getApplicationContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("JS label", text));
        // The text is put on the clipboard of the application context under the label JS label,
        // then the clipped toast is shown; both happen on the bridge thread.
        Activity activity = this.mAct;
        ToastUtils.showToast(activity, activity.getString(R.string.clipped), 0);
    }

    @Override
    @JavascriptInterface
    public void robRedPacket(String params) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onRobRedPacket(params);
        }
    }

    @Override
    @JavascriptInterface
    public int getVerCode(String params) {
        // Fixed values: the argument is ignored, so the page always gets the same code here and
        // the same name below.
        return 43920413;
    }

    @Override
    @JavascriptInterface
    public String getVerName(String params) {
        return "4.3.92";
    }

    @Override
    @JavascriptInterface
    public String getUserEmail() {
        return UserSession.AccountManagerHolder.getAccountInfo().email;
    }

    @Override
    @JavascriptInterface
    public void openLivePage(final String videoId) {
        // Empty ids are ignored. The player gets replay extras with the final flag true, where
        // openReplayPage passes false, plus start page and source extras stored as bytes.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                LiveVideoPlayerFragment.attachReplayExtras(intent, videoId, 5, true);
                intent.putExtra("lm_view_start_page", (byte) 21);
                intent.putExtra("lm_view_start_source", (byte) 21);
                intent.setClass(JsBridge.this.mAct, LiveVideoPlayerActivity.class);
                JsBridge.this.mAct.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void openReplayPage(final String videoId) {
        // Same launch as openLivePage but with the flag false and without the start page and
        // source extras.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                LiveVideoPlayerFragment.attachReplayExtras(intent, videoId, 5, false);
                intent.setClass(JsBridge.this.mAct, LiveVideoPlayerActivity.class);
                JsBridge.this.mAct.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void openMarket(final String params) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(params)) {
                    // Uses the application instance rather than mAct as the Context; empty params
                    // do nothing.
                    SupportHelper.openMarket(BloodEyeApplication.instance, params);
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void openurl(String encodedUrl) {
        if (TextUtils.isEmpty(encodedUrl)) {
            return;
        }
        // Decoded the same way as openUrlInternal, but the address goes to
        // DeepLinkRouter.tryOpenExternal instead of an in-app page.
        final String url = new String(Base64Utils.decode(encodedUrl));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                DeepLinkRouter.tryOpenExternal(JsBridge.this.mAct, url);
            }
        });
    }

    @JavascriptInterface
    public void openPrepareLivePage(final String tag1, final String tag2, final String tag3) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Order matters: visitors get the login guide and stop; then empty tags are
                // dropped, so ("a", "", "c") becomes [a, c]; logged-out users enter the login flow
                // with UpLiveActivity as destination and the tags are not carried along; logged-in
                // users start the live screen with the tags.
                if (UserSession.AccountManagerHolder.isVisitor()) {
                    LoginGuideDialog.showGuide(JsBridge.this.mAct, "13");
                    return;
                }
                ArrayList<String> tags = new ArrayList<>();
                if (!TextUtils.isEmpty(tag1)) {
                    tags.add(tag1);
                }
                if (!TextUtils.isEmpty(tag2)) {
                    tags.add(tag2);
                }
                if (!TextUtils.isEmpty(tag3)) {
                    tags.add(tag3);
                }
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    Intent intent = new Intent();
                    // buildGotoIntent prepares the intent with the destination class before
                    // startLoginFlow receives it; the same pair of calls, with other destinations,
                    // guards the pages below.
                    LoginMainAct.buildGotoIntent(JsBridge.this.mAct, intent, UpLiveActivity.class);
                    VideoListActivity.startLoginFlow(JsBridge.this.mAct, 11, 0, 10, intent, null);
                    return;
                }
                UpLiveActivity.launchUpLive(JsBridge.this.mAct, tags, 3, 1);
            }
        });
    }

    @JavascriptInterface
    public void hostmission(String params) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onFinished(params);
        }
    }

    @JavascriptInterface
    public void openmyfamlist() {
        // Runs on the bridge thread with no main-thread post and opens the KINGDOM list; the int
        // overload further down opens the FAMILY list instead.
        FavorActivity.start(this.mAct, UserUtils.PageKind.KINGDOM, 0);
    }

    @JavascriptInterface
    public void openVIPService(final String first, final String second, final String third, final String fourth) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // All four arguments are ignored; a logged-out user is sent to login with
                // UpLiveActivity as destination, a logged-in one to the VIP service chat.
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    Intent intent = new Intent();
                    LoginMainAct.buildGotoIntent(JsBridge.this.mAct, intent, UpLiveActivity.class);
                    VideoListActivity.startLoginFlow(JsBridge.this.mAct, 11, 0, 10, intent, null);
                    return;
                }
                LetterChatAct.startVipServiceChat(JsBridge.this.mAct, 9);
            }
        });
    }

    @JavascriptInterface
    public void openRechargePage(final String params) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                String srcName;
                // srcName comes from the params JSON; empty or unparsable params give null, a
                // missing key gives "", and either case is logged together with the raw params.
                if (!TextUtils.isEmpty(params)) {
                    try {
                        srcName = new JSONObject(params).optString("srcName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        srcName = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        srcName = null;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        srcName = null;
                    }
                } else {
                    srcName = null;
                }
                if (TextUtils.isEmpty(srcName)) {
                    KewlLiveLogger.log("JsonError", "Error when parse json from javascript(openRechargePage(str)), str=[" + params + "]");
                }
                // Login is checked before srcName matters. Then LingXianGame selects request
                // 10011, NewVIPCenter 10001 and anything else -1; for {"srcName":"NewVIPCenter"}
                // the call is RechargActivity.start(mAct, 10001, 5, 501, "NewVIPCenter").
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    Intent intent = new Intent();
                    LoginMainAct.buildGotoIntent(JsBridge.this.mAct, intent, ActivityAct.class);
                    VideoListActivity.startLoginFlow(JsBridge.this.mAct, 11, 0, 10, intent, null);
                } else if (TextUtils.equals("LingXianGame", srcName)) {
                    RechargActivity.start(JsBridge.this.mAct, 10011, 5, 501, srcName);
                } else {
                    int requestId = "NewVIPCenter".equals(srcName) ? 10001 : -1;
                    RechargActivity.start(JsBridge.this.mAct, requestId, 5, 501, srcName);
                }
            }
        });
    }

    @JavascriptInterface
    public void openCashPage(String params) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    Intent intent = new Intent();
                    LoginMainAct.buildGotoIntent(JsBridge.this.mAct, intent, ActivityAct.class);
                    VideoListActivity.startLoginFlow(JsBridge.this.mAct, 11, 0, 10, intent, null);
                    return;
                }
                UserUtils.isUsAccount();
                // params is ignored; the address from getWebViewUrl is opened with a plain VIEW
                // intent, so the system chooses the app that handles it.
                Uri uri = Uri.parse(UserUtils.getWebViewUrl());
                Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                JsBridge.this.mAct.startActivity(viewIntent);
            }
        });
    }

    @JavascriptInterface
    public void openBagPage(final int menuType) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    Intent intent = new Intent();
                    LoginMainAct.buildGotoIntent(JsBridge.this.mAct, intent, ActivityAct.class);
                    VideoListActivity.startLoginFlow(JsBridge.this.mAct, 11, 0, 10, intent, null);
                    return;
                }
                // menuType is passed through unchecked.
                MyBagActivity.launchMenuType(JsBridge.this.mAct, menuType);
            }
        });
    }

    @JavascriptInterface
    public void openTaskListPage(String params) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    Intent intent = new Intent();
                    // Unlike the other guards here, the login destination is TaskActivity itself.
                    LoginMainAct.buildGotoIntent(JsBridge.this.mAct, intent, TaskActivity.class);
                    VideoListActivity.startLoginFlow(JsBridge.this.mAct, 11, 0, 10, intent, null);
                    return;
                }
                TaskActivity.start(JsBridge.this.mAct);
            }
        });
    }

    @JavascriptInterface
    public void performPhoneLogin(final String code, final String phoneNum, final String extra) {
        LogHelper.d("f0", "performPhoneLogin code = " + code + ", phoneNum = " + phoneNum);
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // After the log line, the main-thread step finishes the host activity if it is
                // still open, then posts a LabeledValue with all three arguments to the default
                // EventBus, so subscribers get it after the finish has been requested.
                Activity activity = JsBridge.this.mAct;
                if (activity != null && !activity.isFinishing()) {
                    JsBridge.this.mAct.finish();
                }
                EventBus.getDefault().post(new LabeledValue(code, phoneNum, extra));
            }
        });
    }

    @JavascriptInterface
    public void openFamilyManagerPage(final String gid, final int source) {
        LogHelper.d("f0", "openFamilyManagerPage gid = " + gid + ", source = " + source);
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing opens when the activity is null or gid is empty; source is forwarded
                // unchanged.
                if (JsBridge.this.mAct != null && !TextUtils.isEmpty(gid)) {
                    GroupInfoActivity.start(JsBridge.this.mAct, gid, source);
                }
            }
        });
    }

    @JavascriptInterface
    public void openHomePage(String params) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // params is ignored, as it is in openBraroRiaList below.
                VideoListActivity.startVideoListWithSource(JsBridge.this.mAct, 3);
            }
        });
    }

    @JavascriptInterface
    public void openBraroRiaList(String params) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                BraroRiaListActivity.start(JsBridge.this.mAct, 4);
            }
        });
    }

    @JavascriptInterface
    public void openPrepareLivePage(String params) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same gate as the three-tag overload without tags: a visitor gets the login
                // guide, a logged-out user the login flow toward UpLiveActivity, a logged-in user
                // the simple live launch.
                if (UserSession.AccountManagerHolder.isVisitor()) {
                    LoginGuideDialog.showGuide(JsBridge.this.mAct, "13");
                } else if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    Intent intent = new Intent();
                    LoginMainAct.buildGotoIntent(JsBridge.this.mAct, intent, UpLiveActivity.class);
                    VideoListActivity.startLoginFlow(JsBridge.this.mAct, 11, 0, 10, intent, null);
                } else {
                    UpLiveActivity.launchUpLiveSimple(JsBridge.this.mAct, 3);
                }
            }
        });
    }

    @JavascriptInterface
    public void openPersonalPage(String params) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    Intent intent = new Intent();
                    // open_param is put on the intent before buildGotoIntent so it travels through
                    // the login flow to VideoListActivity; the no-argument overload below does
                    // exactly the same.
                    intent.putExtra("open_param", 3);
                    LoginMainAct.buildGotoIntent(JsBridge.this.mAct, intent, VideoListActivity.class);
                    VideoListActivity.startLoginFlow(JsBridge.this.mAct, 11, 0, 10, intent, null);
                    return;
                }
                VideoListActivity.startVideoList(JsBridge.this.mAct, 3, 4);
            }
        });
    }

    @JavascriptInterface
    public void openPersonalPage() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.putExtra("open_param", 3);
                    LoginMainAct.buildGotoIntent(JsBridge.this.mAct, intent, VideoListActivity.class);
                    VideoListActivity.startLoginFlow(JsBridge.this.mAct, 11, 0, 10, intent, null);
                    return;
                }
                VideoListActivity.startVideoList(JsBridge.this.mAct, 3, 4);
            }
        });
    }

    @JavascriptInterface
    public void openChargePanel(final String params) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // showChargePanel creates and shows a dialog fragment, so it runs inside the
                // posted Runnable on the main thread.
                showChargePanel(params);
            }
        });
    }

    /**
     * Reads srcName the way openRechargePage does, asks the navigator, cast to AppNavigator, for a
     * recharge dialog, wires its results back to the page's rechargeCallback function and shows
     * it; a null dialog means nothing is shown and the page gets no callback.
     */
    private void showChargePanel(String params) {
        String srcName;
        if (!TextUtils.isEmpty(params)) {
            try {
                srcName = new JSONObject(params).optString("srcName");
            } catch (Exception e) {
                e.printStackTrace();
                srcName = null;
            }
        } else {
            srcName = null;
        }
        RechargeBaseDialogFragment rechargeDialog = ((AppNavigator) ServiceLocator.getInstance().navigator).createRechargeDialog(501, srcName, false, false);
        if (rechargeDialog != null) {
            rechargeDialog.setCallback(new RechargeBaseDialogFragment.RechargeCallback() {
                @Override
                public void onStatusChanged(int rechargeAmount, int amount) {
                    // Status 1 uses the second argument as amount and the first as rechargeAmount,
                    // so onStatusChanged(100, 900) sends status 1, amount 900 and rechargeAmount
                    // 100.
                    try {
                        JSONObject json = new JSONObject();
                        json.put("status", 1);
                        json.put("amount", amount);
                        json.put("rechargeAmount", rechargeAmount);
                        WebViewUtils.callJs(JsBridge.this.webView, "rechargeCallback", null, json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPayResult(String first, String second) {
                    // A pay result is reported as status 0 with the account's current gold and a
                    // rechargeAmount of 0; the two string arguments are not passed on.
                    try {
                        JSONObject json = new JSONObject();
                        json.put("status", 0);
                        json.put("amount", UserSession.AccountManagerHolder.getAccountInfo().gold);
                        json.put("rechargeAmount", 0);
                        WebViewUtils.callJs(JsBridge.this.webView, "rechargeCallback", null, json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStateChanged(boolean state, int first, int second) {
                }
            });
            rechargeDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // On dismiss the host ActivityAct's result handler is set to null; hosts that
                    // are not an ActivityAct skip this.
                    ActivityAct activityAct = JsBridge.this.mActivityAct;
                    if (activityAct != null) {
                        activityAct.setActivityResultHandler(null);
                    }
                }
            });
            ActivityAct activityAct = this.mActivityAct;
            if (activityAct != null) {
                // The dialog is attached to the ActivityAct before it is shown; other hosts skip
                // this step.
                activityAct.attachDialog(rechargeDialog);
            }
            Activity activity = this.mAct;
            // BaseActivity is tested before FragmentActivity; a host that is neither gets no
            // dialog at all.
            if (activity instanceof BaseActivity) {
                rechargeDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "f0");
            } else if (activity instanceof FragmentActivity) {
                rechargeDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "f0");
            }
        }
    }

    @JavascriptInterface
    public void openShortVideoPlayer(String vid) {
        // Forwards with the other five arguments null, so only vid is set on the video data.
        openShortVideoPlayer(vid, null, null, null, null, null);
    }

    @JavascriptInterface
    public void openShortVideoPlayer(final String vid, final String overrideVid, final String videoSource, final String videoCapture, final String userId, final String userFace) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each non-empty argument is copied in through its proxy setter; overrideVid is
                // applied last, so vid "a" with overrideVid "b" plays "b", while an empty
                // overrideVid keeps "a".
                VideoDataInfo videoDataInfo = new VideoDataInfo("");
                videoDataInfo.proxy.access_vid(vid, 2);
                if (!TextUtils.isEmpty(videoSource)) {
                    videoDataInfo.proxy.access_videosource(videoSource, 2);
                }
                if (!TextUtils.isEmpty(userFace)) {
                    videoDataInfo.proxy.access_uface(userFace, 2);
                }
                if (!TextUtils.isEmpty(userId)) {
                    videoDataInfo.proxy.access_userid(userId, 2);
                }
                if (!TextUtils.isEmpty(videoCapture)) {
                    videoDataInfo.proxy.access_videocapture(videoCapture, 2);
                }
                if (!TextUtils.isEmpty(overrideVid)) {
                    videoDataInfo.proxy.access_vid(overrideVid, 2);
                }
                Intent intent = new Intent();
                intent.putExtra("extra_dynamic_comment_like", 0);
                LiveVideoPlayerFragment.launchPlayer(JsBridge.this.mAct, intent, videoDataInfo, null, null, 5, "5");
            }
        });
    }

    @JavascriptInterface
    public void openactivitycenter(String params) {
        // params is ignored. The private overload is not callable from the page because the
        // WebView exposes only public methods, so this public one is the entry point.
        openactivitycenter();
    }

    @JavascriptInterface
    private void openactivitycenter() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                NewActivityHomePage.startWithSource(JsBridge.this.mAct, false);
            }
        });
    }

    @JavascriptInterface
    public void purchaseGuard() {
        // A host that is not an ActivityAct is finished at once. An ActivityAct in purchase mode
        // with a purchase uid shows the guard purchase on the main thread and finishes once a
        // result arrives, whether it succeeded or not; any other ActivityAct is finished directly.
        ActivityAct activityAct = this.mActivityAct;
        if (activityAct == null) {
            this.mAct.finish();
        } else if (activityAct.isPurchase() && !TextUtils.isEmpty(this.mActivityAct.getPurchaseUid())) {
            // Posts through a new main-looper Handler rather than MainThreadHandler, and the
            // Runnable reads mActivityAct again when it runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ActivityAct activityAct2 = JsBridge.this.mActivityAct;
                    NotiShowConfig.purchaseGuard(activityAct2, activityAct2.getPurchaseUid(), JsBridge.this.mActivityAct.getPurchaseName(), "", 5, new GuardPurchaseDialog.PurchaseCallback() {
                        @Override
                        public void onPurchaseResult(GuardChargeInfo.StageGroup stageGroup, boolean isSucc) {
                            JsBridge.this.mAct.finish();
                        }
                    });
                }
            });
        } else {
            this.mAct.finish();
        }
    }

    @JavascriptInterface
    public void refreshGold(String params) {
        // Waits one second before reloading the account, then accepts only result 1 carrying an
        // AccountInfo whose uid still matches the current user, so a reply for a user who has
        // since changed is dropped; on a match the gold is stored and a RechargeOrder event is
        // posted.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotiShowConfig.loadFirstPage(UserSession.AccountManagerHolder.getUserId(), "", new ResultCallback() {
                    @Override
                    public void onResult(int result, Object data) {
                        if (result != 1 || data == null || !(data instanceof AccountInfo)) {
                            return;
                        }
                        AccountInfo accountInfo = (AccountInfo) data;
                        if (UserSession.AccountManagerHolder.getUserId().equals(accountInfo.uid)) {
                            UserSession.AccountManagerHolder.setGold(accountInfo.gold);
                            EventBus.getDefault().post(new RechargeOrder(accountInfo.uid, accountInfo.gold));
                        }
                    }
                });
            }
        }, 1000L);
    }

    @JavascriptInterface
    public void openSyviFenPage(String params) {
    }

    @JavascriptInterface
    public void openFirstRechargeCommodity(String params) {
        JsCallback callback = this.callback;
        if (callback != null) {
            // Forwarded as onFamilyEvent on the bridge thread.
            callback.onFamilyEvent(params);
        }
    }

    @JavascriptInterface
    public void openFeedback(String params) {
        // Called on the bridge thread without a main-thread post; params is ignored.
        FeedbackManager.INSTANCE.startPostMessage(this.mAct, 3, false);
    }

    @JavascriptInterface
    public void openShortVideoRecord(final String tag) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // tag is null when this is reached through the no-argument overload.
                ShortVideoRecorderActivity.launchWithTag(JsBridge.this.mAct, 1, 1, tag);
            }
        });
    }

    @JavascriptInterface
    public void openShortVideoRecord() {
        openShortVideoRecord(null);
    }

    @JavascriptInterface
    public void openqrcodepage(String params) {
        openqrcodepage();
    }

    @Override
    @JavascriptInterface
    public void showShareMenu(String params) {
        JsCallback callback = this.callback;
        if (callback != null) {
            callback.onShowShareMenu(params);
        }
    }

    @JavascriptInterface
    public void openqrcodepage() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                JsBridge.getTag();
                QRCodeActivity.start(JsBridge.this.mAct);
            }
        });
    }

    @JavascriptInterface
    public void logoutApp() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Logout runs only for a logged-in user; otherwise the call does nothing.
                if (UserSession.AccountManagerHolder.isLoggedIn()) {
                    NotiShowConfig.logoutFromSetting(JsBridge.this.mAct, 3);
                }
            }
        });
    }

    @JavascriptInterface
    public void openmyfamlist(int params) {
        // The int argument is ignored; this overload opens the FAMILY list.
        FavorActivity.start(this.mAct, UserUtils.PageKind.FAMILY, 0);
    }

    @JavascriptInterface
    public String doTmxProfile() {
        // Fetched lazily: an empty or null cache asks RiskControlManager and the result is
        // returned as cached; if the key comes back empty, each later call asks again.
        if (TextUtils.isEmpty(this.tmxProfile)) {
            this.tmxProfile = RiskControlManager.getRiskControlKey();
        }
        return this.tmxProfile;
    }

    @JavascriptInterface
    public String getExtraString() {
        CheckLoginStatusRequest.LoginStatusConfig loginStatusConfig = LoginStatusFetcher.getInstance().config;
        // Returns "" until the fetcher holds a config, and after that its ext field as stored.
        if (loginStatusConfig == null) {
            return "";
        }
        return loginStatusConfig.ext;
    }

    @JavascriptInterface
    public String getBindInfo() {
        // Logged-out users get "". For logged-in users the JSON holds the mobile country code from
        // the pair's second value, the ISO country and the login type; any exception while
        // building it, such as a null login type, is printed and "" returned.
        if (UserSession.AccountManagerHolder.isLoggedIn()) {
            ILoginRunner.LOGIN_TYPE loginType = UserSession.AccountManagerHolder.getAccountInfo().loginType;
            try {
                JSONObject json = new JSONObject();
                json.put("country_mobile_code", NotiShowConfig.getCountryCodePair().second);
                json.put("geo", CountryUtil.getIsoCode());
                json.put("login_type", loginType.type);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Proxies an HTTP request to one of the app's own hosts (isAppUrl) for the page and hands the Base64 body to the
     * named JS callback.
     */
    @JavascriptInterface
    public void getRequest(String requestJson, final String callbackName) {
        LogHelper.d("f0", requestJson);
        final JsHttpRequest request = new JsHttpRequest(true);
        request.rawJson = requestJson;
        // The page's JSON is kept raw and parsed for url, method and params; a parse error is
        // printed and leaves the url unset, which isAppUrl then rejects.
        if (!TextUtils.isEmpty(request.rawJson)) {
            try {
                JSONObject json = new JSONObject(request.rawJson);
                request.url = json.optString("url");
                request.method = request.parseMethod(json.optString("method"));
                JSONObject params = json.optJSONObject("params");
                if (params != null) {
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every param value becomes text by string concatenation, so {"page":2} is
                        // sent as "2" and a JSON null as "null".
                        String value = "" + params.opt(key);
                        request.params.put(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Parser and request type are set before the request can be sent; the type copies the
        // request's own default.
        request.responseParser = new JsResponseParser(request);
        request.requestType = request.defaultRequestType;
        request.callback = new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                // Success needs result 1 with a String body; the body's UTF-8 bytes are
                // Base64-encoded into {"content":...} and handed to the page function as a quoted
                // string literal inside a javascript: URL.
                if (result == 1 && data instanceof String) {
                    try {
                        String content = Base64Utils.encode(((String) data).getBytes(StandardCharsets.UTF_8));
                        JSONObject json = new JSONObject();
                        json.put("content", content);
                        String script = "javascript:" + callbackName + "('" + json.toString() + "')";
                        loadUrlOnMainThread(script);
                        LogHelper.d("b.a.i1.f0", request.url + "__success");
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every other outcome, including a JSON failure above and a rejected address,
                // calls the same function with "{}".
                JSONObject json = new JSONObject();
                String script = "javascript:" + callbackName + "('" + json.toString() + "')";
                loadUrlOnMainThread(script);
                LogHelper.d("b.a.i1.f0", request.url + "__failure");
            }
        };
        // Only the app's own hosts are asked for the page; any other address fails as a failed request does.
        if (isAppUrl(request.url)) {
            HttpManager.getInstance().send(request);
        } else {
            // Result 2 with no data runs the failure branch synchronously on this thread.
            request.callback.onResult(2, null);
        }
    }

    @JavascriptInterface
    public void autoZoomAndClipImage(String str) {
        // Input must be a JSON object with at least one member; empty input, other JSON types, an
        // empty object or a parse error return with no callback, since no callback name is known
        // yet.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        JsonObject object = null;
        try {
            JsonElement parse = new JsonParser().parse(str);
            if (!(parse == null || !parse.isJsonObject() || (object = parse.getAsJsonObject()) == null)) {
                if (object.size() <= 0) {
                    return;
                }
            } else {
                return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.getStackTrace();
        }
        if (object != null && object.size() > 0) {
            // Without a callback name nothing can be reported, so the request is dropped silently.
            String callbackName = ImageUtil.getString(object, "callback", null);
            if (!TextUtils.isEmpty(callbackName)) {
                JsonArray jsonArray = null;
                if (!TextUtils.isEmpty("images")) {
                    try {
                        // A missing images key makes get return null and a non-array value makes
                        // the cast throw; either way jsonArray stays null and the page gets code
                        // -1.
                        jsonArray = object.get("images").getAsJsonArray();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable t) {
                        t.getStackTrace();
                    }
                }
                if (jsonArray == null || jsonArray.size() <= 0) {
                    sendErrorCallback(callbackName, -1, "invalid image table");
                    return;
                }
                // Parallel arrays indexed by image position, plus a list of decoded bytes in the
                // same order; an image's slots are filled only after all its checks pass.
                String[] names = new String[jsonArray.size()];
                int[] limitSizes = new int[jsonArray.size()];
                int[] limitWidths = new int[jsonArray.size()];
                int[] limitHeights = new int[jsonArray.size()];
                int[] limitQualities = new int[jsonArray.size()];
                List<byte[]> images = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement element = jsonArray.get(i);
                    // Each image is checked in a fixed order and the first failure ends the whole
                    // request: -101 not an object, -102 empty object, -103 name, -104 limitSize,
                    // -105 limitWidth, -106 limitHeight, -107 limitQuality, -108 missing data,
                    // -109 empty decoded data. The four limits must be above zero, so an image at
                    // index 1 with limitWidth 0 gets -105 and no image is processed.
                    if (element == null || !element.isJsonObject()) {
                        sendErrorCallback(callbackName, -101, "invalid image table");
                        return;
                    }
                    JsonObject image = element.getAsJsonObject();
                    if (image != null && image.size() > 0) {
                        String name = ImageUtil.getString(image, "name", null);
                        if (!TextUtils.isEmpty(name)) {
                            int limitSize = ImageUtil.getInt(image, "limitSize", 0);
                            if (limitSize <= 0) {
                                sendErrorCallback(callbackName, -104, CommonStrings.concatMixed("invalid image(", i, ") limitSize"));
                                return;
                            }
                            int limitWidth = ImageUtil.getInt(image, "limitWidth", 0);
                            if (limitWidth <= 0) {
                                sendErrorCallback(callbackName, -105, CommonStrings.concatMixed("invalid image(", i, ") limitWidth"));
                                return;
                            }
                            int limitHeight = ImageUtil.getInt(image, "limitHeight", 0);
                            if (limitHeight <= 0) {
                                sendErrorCallback(callbackName, -106, CommonStrings.concatMixed("invalid image(", i, ") limitHeight"));
                                return;
                            }
                            int limitQuality = ImageUtil.getInt(image, "limitQuality", 0);
                            if (limitQuality <= 0) {
                                sendErrorCallback(callbackName, -107, CommonStrings.concatMixed("invalid image(", i, ") limitQuality"));
                                return;
                            }
                            String data = ImageUtil.getString(image, "data", null);
                            if (TextUtils.isEmpty(data)) {
                                sendErrorCallback(callbackName, -108, CommonStrings.concatMixed("invalid image(", i, ") data"));
                                return;
                            }
                            // Decoded with the DEFAULT flags, the 0 passed here.
                            byte[] decode = Base64.decode(data, 0);
                            if (decode == null || decode.length <= 0) {
                                sendErrorCallback(callbackName, -109, CommonStrings.concatMixed("invalid image(", i, ") data"));
                                return;
                            }
                            names[i] = name;
                            limitSizes[i] = limitSize;
                            limitWidths[i] = limitWidth;
                            limitHeights[i] = limitHeight;
                            limitQualities[i] = limitQuality;
                            images.add(decode);
                        } else {
                            sendErrorCallback(callbackName, -103, CommonStrings.concatMixed("invalid image(", i, ") name"));
                            return;
                        }
                    } else {
                        sendErrorCallback(callbackName, -102, "invalid image table");
                        return;
                    }
                }
                // Reached only when every image passed; the arrays, the bytes and the callback
                // name go to ClipImageTask on a new thread named js_clip_img, and this call
                // returns without waiting for it.
                ThreadPool.startNamedThread(new ClipImageTask(this, names, limitSizes, limitWidths, limitHeights, limitQualities, images, callbackName), "js_clip_img", 10);
            }
        }
    }

    /**
     * The web view has to be driven from the main thread while these calls come from the bridge
     * thread or request callbacks, so the load is posted as a LoadUrlTask.
     */
    public final void loadUrlOnMainThread(String url) {
        MainThreadHandler.post(new LoadUrlTask(this, url));
    }

    /** Calls the page's JS callback with an error object holding the code and message. */
    public final void sendErrorCallback(String callbackName, int code, String message) {
        // With callback cb, code -105 and message m the page runs
        // cb('{"ver":"1","emsg":"m","ecode":"-105"}'): the code is sent as a quoted string and the
        // object as a single-quoted JS string.
        StringBuilder sb = new StringBuilder("javascript:");
        sb.append(callbackName);
        sb.append("('");
        sb.append("{\"ver\":\"1\",\"emsg\":\"").append(message).append("\"");
        sb.append(",\"ecode\":\"").append(code).append("\"}");
        sb.append("')");
        MainThreadHandler.post(new LoadUrlTask(this, sb.toString()));
    }

    /**
     * Returns the same literal this class uses as its log tag and dialog fragment tag.
     */
    public static String getTag() {
        return "f0";
    }

    /** Whether the web view shows a page of the app's own hosts (isAppUrl). */
    @Override
    public boolean isAppPage() {
        // The web view gives its address on the main thread only; the page calls the bridge on another one.
        FutureTask<String> pageUrl = new FutureTask<>(webView::getUrl);
        // On the main thread the task runs inline, because posting it and then waiting would block
        // the very thread that has to run it; on any other thread it is posted and get() waits for
        // the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pageUrl.run();
        } else {
            MainThreadHandler.post(pageUrl);
        }
        try {
            // A null address is handled inside isAppUrl; an interrupted or failed read counts as
            // not an app page.
            return isAppUrl(pageUrl.get());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Whether the address is on the app's web host or one of its backend hosts: the same scheme, host and port as
     * the host mapping gives them.
     */
    public static boolean isAppUrl(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        // Candidates are the server and H5 hosts plus each HostUrls.HOSTS entry after resolveUrl,
        // rebuilt on every call so the current host mapping is always used.
        List<String> appHosts = new ArrayList<>(Arrays.asList(ShareUrls.getServerHost(), ShareUrls.getH5Host()));
        for (String host : HostUrls.HOSTS) {
            appHosts.add(HostUrls.resolveUrl(host));
        }
        for (String host : appHosts) {
            Uri appUri = Uri.parse(host);
            // A match needs a scheme on the address, equal ignoring case, and an identical encoded
            // authority, compared case-sensitively including any port or user info; an http
            // address fails against an https host, as does an explicit port the entry lacks, while
            // paths and queries are not compared. A null or empty address has no scheme and never
            // matches.
            if (uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(appUri.getScheme())
                    && TextUtils.equals(uri.getEncodedAuthority(), appUri.getEncodedAuthority())) {
                return true;
            }
        }
        return false;
    }
}
