/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. Getters return account
 * fields, device data, the theme and domain lists as strings, and action methods forward page
 * events to a single JsCallback. Action calls made before setOnJSCallBack, or after it is given
 * null, are silently dropped. Methods that open pages check or decode the URL on the calling
 * thread and start the activity from BackgroundExecutor using the application context. Methods
 * without the annotation, such as isAppPage, cannot be called from the page.
 */
package app.navigation;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.api.SessionManager;
import app.api.UserSession;
import app.context.AppState;
import app.image.AppUtils;
import app.net.callback.BaseUtils;
import app.skin.SkinManager;
import app.skin.theme.SkinTheme;
import app.task.BackgroundExecutor;
import app.util.ToastUtils;

import com.app.http.check.HostCheckManager;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.google.gson.Gson;
import com.im.imlogic.utils.Base64Utils;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 与应用端的交互的类,js调用此类,此类在通过回调的方式通知交互页
 */
public class JsBridge {

    /**
     * The one receiver of forwarded page events; each setOnJSCallBack call replaces it rather than
     * adding another.
     */
    public JsCallback callback;

    public void setOnJSCallBack(JsCallback callback) {
        this.callback = callback;
    }

    /**
     * Every hook has an empty default, so a page host overrides only the events it handles.
     */
    public static abstract class JsCallback {
        public void onStarted() {
        }

        public void onFinished(String url) {
        }

        public void onTitleChanged(String title) {
        }

        public void onTaskFinished(String taskId, int isFinished) {
        }

        public void onStarUpdated(String starInfo, String extraInfo) {

        }

        public void onBoZhuPage(String param) {

        }

        public void onFamilyAction(String param) {

        }

        public void onFamilyEvent(String action) {

        }

        public void onShowShareMenuItem(String cover) {

        }

        public void onSendGifts(String favorRoomId, String favorType) {
        }

        public void onLetterPage(String url) {

        }

        public void onPageClosed(String url){
        }

        public void onShareMenu(String params) {
        }

        public void onRobRedPacket(String redId){
        }

        public void onFamilyActStart(String packetId){

        }

        public void onFamilyActEnd(String packetId){
        }

        public void onGiftSent(String giftType){

        }

        public void onShowShareMenu(String link){

        }

        public void onH5Dialog(String url) {
        }
    }

    @JavascriptInterface
    public String getUserId() {
        return UserSession.AccountManagerHolder.getUserId();
    }

    /**
     * This getter and the three after it each return one field of the current account info as
     * stored, with no fallback for empty values.
     */
    @JavascriptInterface
    public String getUserEmail() {
        return UserSession.AccountManagerHolder.getAccountInfo().email;
    }

    @JavascriptInterface
    public String getUserPhone() {
        return UserSession.AccountManagerHolder.getAccountInfo().phone;
    }

    @JavascriptInterface
    public String getUserAvatar() {
        return UserSession.AccountManagerHolder.getAccountInfo().face;
    }

    @JavascriptInterface
    public String getUserName() {
        return UserSession.AccountManagerHolder.getAccountInfo().nickname;
    }

    /**
     * Whether the page shown is one of the app's own: only such a page is given the session token and identity. This
     * bridge holds no web view, so it knows of none.
     */
    public boolean isAppPage() {
        return false;
    }

    /**
     * The argument is ignored. Because isAppPage always returns false, the else branch is always
     * taken: userId, token, countryCode and area are empty strings and only deviceId is filled.
     * Both branches write the same five keys, so the page always sees one shape.
     */
    @JavascriptInterface
    public String getUserInfo(String nonsense) {
        JSONObject jsonObject = new JSONObject();
        if(UserSession.AccountManagerHolder.isLoggedIn() && isAppPage()) {
            try {
                jsonObject.put("userId", UserSession.AccountManagerHolder.getUserId());
                jsonObject.put("token", SessionManager.INSTANCE.getToken());
                jsonObject.put("deviceId", CommonsSDK.getAndroidId(AppState.application));
                jsonObject.put("countryCode", UserSession.AccountManagerHolder.getAccountInfo().countryCode);
                jsonObject.put("area", UserSession.AccountManagerHolder.getAccountInfo().getArea());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("userId", "");
                jsonObject.put("token", "");
                jsonObject.put("deviceId", CommonsSDK.getAndroidId(AppState.application));
                jsonObject.put("countryCode", "");
                jsonObject.put("area", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Returns a JSON array of eight entries, indexes 0 to 7, each holding index, key, label and
     * value. Empty or null area, country code and app version become "", and a JSONException
     * returns the empty string rather than an empty array.
     */
    @JavascriptInterface
    public String getUserInfo() {
        try {
            JSONArray jsonArray = new JSONArray();

            //包含获取用户ID：、终身分区、国家码、App版本、设备系统、设备ID、包名
            //0-用户ID
            JSONObject object0 = new JSONObject();
            object0.put("index", 0);
            object0.put("key", "long-uid");
            object0.put("label", "用户ID");
            object0.put("value", UserSession.AccountManagerHolder.getUserId());
            jsonArray.put(object0);


            //1-终身分区
            JSONObject object1 = new JSONObject();
            object1.put("index", 1);
            object1.put("key", "area");
            object1.put("label", "终身分区");
            String area = UserSession.AccountManagerHolder.getAccountInfo().getArea();
            if (!TextUtils.isEmpty(area)){
                object1.put("value", area);
            }else {
                object1.put("value", "");
            }
            jsonArray.put(object1);


            //2-国家码
            JSONObject object2 = new JSONObject();
            object2.put("index", 2);
            object2.put("key", "country_code");
            object2.put("label", "国家码");
            String areaCountry = UserSession.AccountManagerHolder.getAccountInfo().countryCode;
            if (!TextUtils.isEmpty(areaCountry)){
                object2.put("value", areaCountry);
            }else {
                object2.put("value", "");
            }

            jsonArray.put(object2);


            //3-App版本
            JSONObject object3 = new JSONObject();
            object3.put("index", 3);
            object3.put("key", "app_version");
            object3.put("label", "App版本");
            String appVersion = AppUtils.getSdkVersion();
            if (!TextUtils.isEmpty(appVersion)){
                object3.put("value", appVersion);
            }else{
                object3.put("value", "");
            }

            jsonArray.put(object3);


            //4-设备系统
            JSONObject object4 = new JSONObject();
            object4.put("index", 4);
            object4.put("key", "system");
            object4.put("label", "设备系统");
            object4.put("value", "android");
            jsonArray.put(object4);


            //5-设备型号
            JSONObject object5 = new JSONObject();
            object5.put("index", 5);
            object5.put("key", "device_model");
            object5.put("label", "设备型号");
            object5.put("value", Build.MODEL);
            jsonArray.put(object5);


            //6-设备ID
            JSONObject object6 = new JSONObject();
            object6.put("index", 6);
            object6.put("key", "device_id");
            object6.put("label", "设备ID");
            object6.put("value", CommonsSDK.getEncodedDeviceKey());
            jsonArray.put(object6);


            //7-包名
            JSONObject object7 = new JSONObject();
            object7.put("index", 7);
            object7.put("key", "package_name");
            object7.put("label", "包名");
            String packageName = BaseUtils.getCachedPackageName();
            object7.put("value", packageName);
            jsonArray.put(object7);
            return jsonArray.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }

        return "";
    }

    @JavascriptInterface
    public String getThemeInfo() {
        // Only the cached "home_page_style" theme is served, serialized with Gson; without it, the
        // page gets "{}".
        SkinTheme skinTheme = SkinManager.getInstance().cache.themeCache.get("home_page_style");
        if (skinTheme != null) {
            return new Gson().toJson(skinTheme);
        }
        return "{}";
    }


    /**
     * This method and getVerName ignore their argument and return fixed values written in the code
     * rather than values read from the package.
     */
    @JavascriptInterface
    public int getVerCode(String nonsense) {
        return 43920413;
    }

    @JavascriptInterface
    public String getVerName(String nonsense) {
        return "4.3.92";
    }

    /**
     * Splits the comma-separated list as given, without trimming, and lets HostCheckManager turn
     * it into a JSON string; for example "a.com,b.com" becomes a two-item list. Null or empty
     * input returns "{}".
     */
    @JavascriptInterface
    public String getApiDomain(String allDomains) {
        LogHelper.d("JSinterfacebase", "getApiDomain domain = " + allDomains);
        String result = "{}";
        if (TextUtils.isEmpty(allDomains)) {
            return result;
        }

        List<String> domains = Arrays.asList(allDomains.split(","));
        result = HostCheckManager.toJsonHosts(domains);
        return result;
    }

    @JavascriptInterface
    public void pageShow(String url) {
    }

    @JavascriptInterface
    public void pageFinish(String url, String title) {
    }

    /**
     * Like the other forwarding methods below, it passes the page's arguments through unchanged
     * and does nothing when no callback is set.
     */
    @JavascriptInterface
    public void changeTitle(String paramJson) {
        if (callback != null) {
            callback.onTitleChanged(paramJson);
        }
    }

    @JavascriptInterface
    public void updatestar(String starInfo, String extraInfo) {
        if (callback != null) {
            callback.onStarUpdated(starInfo, extraInfo);
        }
    }

    @JavascriptInterface
    public void openBoZhuPage(String paramJson) {
        if (callback != null) {
            callback.onBoZhuPage(paramJson);
        }
    }

    /**
     * 收信
     */
    @JavascriptInterface
    public void openLetterPage(String state) {
        if (callback != null) {
            callback.onLetterPage(state);
        }
    }

    /**
     * 送礼事件:打开送礼页面
     */
    @JavascriptInterface
    public void openSendGifts(String gift, String ctype) {
        if (null != callback) {
            callback.onSendGifts(gift, ctype);
        }
    }

    /**
     * 显示分享菜单
     */
    @JavascriptInterface
    public void showShareMenu(String param) {
        if (null != callback) {
            callback.onShowShareMenu(param);
        }
    }

    /**
     * 分享功能
     */
    @JavascriptInterface
    public void openShareMenu(String url) {
        if (null != callback) {
            callback.onShareMenu(url);
        }
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closePage(String url) {
        if (null != callback) {
            callback.onPageClosed(url);
        }
    }

    /**
     * Puts the text on the system clipboard under the label "JS label" and shows the clipped
     * toast, using the application context for both.
     */
    @JavascriptInterface
    public void copy(String text) {
        ((ClipboardManager) AppState.application.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("JS label", text));
        Application application = AppState.application;
        ToastUtils.showToast(application, application.getString(R.string.clipped), 0);
    }

    public void switchFontAndBack(String s) {
        //doe nothing
    }


    /**
     * 关闭颗粒车精华宝箱
     * */
    @JavascriptInterface
    public void closeParticleCheChest(boolean close){
        // Stores the page's flag in the account holder instead of forwarding it to the callback.
        UserSession.AccountManagerHolder.setParticleChestClosed(close);
    }

    /**
     * 点击红包后调用
     * */
    @JavascriptInterface
    public void robRedPacket(String redId){
        if (null != callback) {
            callback.onRobRedPacket(redId);
        }
    }


    @JavascriptInterface
    public void onFamilyActStart(String packetId){
        if (null != callback) {
            callback.onFamilyActStart(packetId);
        }
    }

    @JavascriptInterface
    public void onFamilyActEnd(String packetId){
        if (null != callback) {
            callback.onFamilyActEnd(packetId);
        }
    }

    @JavascriptInterface
    public void taskfinish(String taskId, int isFinished) {
        if (null != callback) {
            callback.onTaskFinished(taskId, isFinished);
        }
    }

    /**
     * 打开内部Url
     * */
    @JavascriptInterface
    public void openUrlInternal(final String url, final boolean shouldRemoveTitle) {
        // Expects the URL Base64-encoded; empty input, or input that decodes to empty, is ignored.
        // The page opens in the background with !shouldRemoveTitle as the third argument, so true
        // from the page becomes false in that call.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // new String(byte[]) decodes with the platform default charset, which is UTF-8 on Android.
        final String unCodedUrl = new String(Base64Utils.decode(url));
        if (TextUtils.isEmpty(unCodedUrl)) {
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityAct.openActivity(AppState.application,unCodedUrl,!shouldRemoveTitle);
            }
        });
    }

    /**
     * Also takes a Base64-encoded URL, but hands it to whatever app handles ACTION_VIEW for it.
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context rather
     * than an activity.
     */
    @JavascriptInterface
    public void openurl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String unCodedUrl = new String(Base64Utils.decode(url));
        if (TextUtils.isEmpty(unCodedUrl)) {
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = AppState.application;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(unCodedUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The resolver query turns a URL that no installed app can open into a silent
                // no-op instead of a failed start.
                List<ResolveInfo> activities = context.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if ((null != activities) && (activities.size() > 0)) {
                    CommonsSDK.startActivitySafely(context, intent);
                }
            }
        });
    }


    /**
     * Unlike the two methods above, it uses the URL as given, without Base64 decoding, and
     * attaches it as a full-screen replay of type REPLAY_TYPE_STANDARD for
     * LiveVideoPlayerActivity.
     */
    @JavascriptInterface
    public void openLivePage(final String url){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                final int REPLAY_TYPE_STANDARD = 5;
                final boolean isFullScreen = true;
                LiveVideoPlayerFragment.attachReplayExtras(intent, url, REPLAY_TYPE_STANDARD, isFullScreen);
                intent.setClass(AppState.application, LiveVideoPlayerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppState.application.startActivity(intent);
            }
        });
    }

}
