package com.app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.config.ActivityResultHandler;
import app.config.JsBridge;
import app.notification.ActivityReloadTask;
import app.notification.ActivityTouchListener;
import app.share.ShareUrls;
import app.task.BackgroundExecutor;
import app.webview.WebViewListenerAdapter;
import app.webview.WebViewUtils;

import com.app.common.webview.LiveWebView;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.WebViewFragment;
import com.app.user.account.BasicUserInfo;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;

/**
 * The in-app browser: hosts one web page (extra "url") in a LiveWebView with the app's JavaScript
 * bridge under the name "android". With the fullscreen flag the title bar is hidden; otherwise it
 * shows the given title and a back (or close) button. Pages opened with host info (type 1) are
 * guard purchase pages for that host.
 */
public class ActivityAct extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FULLSCREEN = "fullscreen";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_CLOSE = "show_close";
    public static final String EXTRA_SINGLE_BACK = "single_back";
    public static final String EXTRA_HOST_INFO = "host_info";
    public static final String EXTRA_HOST_INFO_TYPE = "host_info_type";

    /** Opened when no page is given for the verified-user rules. */
    public static String verifiedUserCriteriaUrl = ShareUrls.getServerHost() + "/protocol/verified_user_criteria.html";

    public LiveWebView webView;
    public String currentUrl = "";
    public JsBridge jsBridge;
    public JSShareFragment shareFragment;
    public boolean shareShown = false;
    public boolean singleBack;
    public ActivityResultHandler activityResultHandler;

    /** Puts the page and the fullscreen flag (no title bar) into the intent. */
    public static void putUrlExtras(Intent intent, String url, boolean fullscreen) {
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FULLSCREEN, fullscreen);
    }

    public static Intent createIntent(Context context, String url, boolean fullscreen) {
        Intent intent = new Intent(context, ActivityAct.class);
        putUrlExtras(intent, url, fullscreen);
        return intent;
    }

    /** Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. */
    public static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openActivity(Context context, String url, boolean fullscreen) {
        start(context, createIntent(context, url, fullscreen));
    }

    public static void openUrl(Context context, String url, boolean fullscreen) {
        openActivity(context, url, fullscreen);
    }

    public static void openActivityUrl(Context context, String url, boolean fullscreen) {
        openActivity(context, url, fullscreen);
    }

    public static void startWithUrl(Context context, String url, boolean fullscreen) {
        openActivity(context, url, fullscreen);
    }

    public static void openWebPage(Context context, String url, boolean fullscreen) {
        openActivity(context, url, fullscreen);
    }

    public static void openWebWithBar(Context context, String url, boolean fullscreen) {
        openActivity(context, url, fullscreen);
    }

    public static void openWithLoading(Context context, String url, boolean fullscreen) {
        openActivity(context, url, fullscreen);
    }

    /** Back closes the page at once instead of going back in the page's history. */
    public static void openSingleBack(Context context, String url, boolean fullscreen) {
        Intent intent = createIntent(context, url, fullscreen);
        intent.putExtra(EXTRA_SINGLE_BACK, true);
        start(context, intent);
    }

    public static void openWithTitle(Context context, String url, String title) {
        openWithTitleAndClose(context, url, title, false);
    }

    public static void openWeb(Context context, String url, String title) {
        openWithTitle(context, url, title);
    }

    /** Shows the title bar with the title; showClose makes its button close the page. */
    public static void openWithTitleAndClose(Context context, String url, String title, boolean showClose) {
        Intent intent = createIntent(context, url, false);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHOW_CLOSE, showClose);
        start(context, intent);
    }

    /** Type 1 marks a guard purchase page for the host in hostInfo. */
    public static void openWithHostInfo(Context context, String url, Parcelable hostInfo, int type) {
        Intent intent = createIntent(context, url, false);
        intent.putExtra(EXTRA_HOST_INFO, hostInfo);
        intent.putExtra(EXTRA_HOST_INFO_TYPE, type);
        start(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_webview);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        final boolean showClose = intent.getBooleanExtra(EXTRA_SHOW_CLOSE, false);
        this.singleBack = intent.getBooleanExtra(EXTRA_SINGLE_BACK, false);
        this.webView = findViewById(R.id.webView1);
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showClose) {
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });
        TextView titleView = findViewById(R.id.title_left);
        String title = intent.getStringExtra(EXTRA_TITLE);
        titleView.setText(title == null ? "" : title);
        findViewById(R.id.title_text).setVisibility(View.GONE);
        findViewById(R.id.title_right).setVisibility(View.GONE);
        if (intent.getBooleanExtra(EXTRA_FULLSCREEN, false)) {
            findViewById(R.id.left_area).setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
        this.jsBridge = new JsBridge(this, this.webView);
        this.webView.addJavascriptInterface(this.jsBridge, "android");
        this.jsBridge.setOnJSCallBack(new PageCallback());
        this.webView.setListener(new WebViewListenerAdapter() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                if (pageUrl != null) {
                    currentUrl = pageUrl;
                }
            }
        });
        this.webView.setOnTouchListener(new ActivityTouchListener(this));
        setWebViewBackgroundWhite();
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        this.currentUrl = url;
        this.webView.loadUrl(url);
    }

    public void setWebViewBackgroundWhite() {
        webView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Calls the page's function with the share channel name (a quoted, escaped JavaScript string, as
     * callJs takes JavaScript values) and its outcome (1, 0 or 2).
     */
    public void callJavascript(String function, String channel, int status) {
        if (!TextUtils.isEmpty(function)) {
            WebViewUtils.callJs(webView, function, null, JSONObject.quote(channel), String.valueOf(status));
        }
    }

    /** Closes the share bar if it is showing; true when it was. */
    public boolean hideShareIfShown() {
        if (shareShown && shareFragment != null) {
            shareFragment.toggleGiftBar(Boolean.FALSE);
            shareShown = false;
            return true;
        }
        return false;
    }

    /** The dialog (a recharge panel) receives this activity's results while it is attached. */
    public void attachDialog(ActivityResultHandler dialog) {
        setActivityResultHandler(dialog);
    }

    public void setActivityResultHandler(ActivityResultHandler handler) {
        this.activityResultHandler = handler;
    }

    public boolean isPurchase() {
        return getIntent().getIntExtra(EXTRA_HOST_INFO_TYPE, 0) == 1;
    }

    public String getPurchaseUid() {
        Parcelable info = getIntent().getParcelableExtra(EXTRA_HOST_INFO);
        return info instanceof BasicUserInfo ? ((BasicUserInfo) info).uid : null;
    }

    public String getPurchaseName() {
        Parcelable info = getIntent().getParcelableExtra(EXTRA_HOST_INFO);
        return info instanceof BasicUserInfo ? ((BasicUserInfo) info).nickname : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultHandler != null && activityResultHandler.handleCode(requestCode)) {
            activityResultHandler.onActivityResult2(requestCode, resultCode, data);
        } else if (webView != null) {
            webView.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** Coming back to the page reloads the kingdom activity page. */
    @Override
    public void onRestart() {
        super.onRestart();
        getMainHandler().post(new ActivityReloadTask(this));
    }

    @Override
    public void onBackPressed() {
        if (hideShareIfShown()) {
            return;
        }
        if (!singleBack && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * The page's bridge calls, as the app's web fragment takes them (its title goes to the title bar, close
     * ends this page, a user id opens that user's page); a share menu or a letter call opens the share bar.
     */
    private class PageCallback extends WebViewFragment.PageCallback {
        @Override
        public TextView titleView() {
            return findViewById(R.id.title_left);
        }

        @Override
        public Context pageContext() {
            return ActivityAct.this;
        }

        @Override
        public void closePage() {
            finish();
        }

        @Override
        public void onShareMenu(final String value) {
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (shareFragment == null) {
                        shareFragment = new JSShareFragment();
                        getSupportFragmentManager().beginTransaction().add(android.R.id.content, shareFragment)
                                .commitNowAllowingStateLoss();
                    }
                    if (shareFragment.shareFromJson(value)) {
                        shareFragment.toggleGiftBar(Boolean.TRUE);
                        shareShown = true;
                    }
                }
            });
        }

        /** The page's letter call brings share data and opens the share bar, as the room's web dialog takes it. */
        @Override
        public void onLetterPage(String value) {
            onShareMenu(value);
        }
    }
}
