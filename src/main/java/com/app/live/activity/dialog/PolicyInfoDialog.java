/*
 * Presents a policy page in a web view with agree and disagree buttons and reports each step as an
 * lm_authorize event: action 3 on creation, 1 on agree, 2 on disagree. The back key and outside
 * touches cannot cancel the dialog, and back only steps through the web view's history. Agreeing
 * disables both buttons and requests the notification config for showId, with a
 * PolicyResultHandler bound to this dialog. Disagreeing opens a non-cancelable tip dialog whose
 * button and dismiss listeners also receive this dialog.
 */
package com.app.live.activity.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.UserSession;
import app.alertdialog.ManagedDialog;
import app.alertdialog.AlertDialog2;
import app.hostcheck.AppHelper;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.config.JsBridge;
import app.live.dialog.helper.PolicyInfoClickListener;
import app.live.dialog.helper.PolicyInfoDismissListener;
import app.live.dialog.helper.PolicyResultHandler;
import app.share.SupportHelper;
import app.share.ShareUrls;
import app.net.callback.ScreenUtils2;

import com.app.common.webview.LiveWebView;
import com.app.notification.NotiShowConfig;
import com.joyinme.cheezlive.R;

public class PolicyInfoDialog extends ManagedDialog implements View.OnClickListener {

    public LiveWebView webView;
    public TextView agreeTv;
    public TextView disagreeTv;
    public String url;
    public String showId;
    public String disagreeText;
    public String agreeText;
    /**
     * Used to create the JS bridge and the tip dialog; the bridge is only added when this context
     * is an Activity.
     */
    public Context context;
    public Handler handler = new Handler(Looper.getMainLooper());
    public JsBridge jsBridge;
    public AlertDialog2 policyDialog;
    /**
     * Built once when the class is loaded, from the server host, a fixed path and the user tag; it
     * is used when no url is given.
     */
    public static final String protocolUrl =
            ShareUrls.getServerHost()
            + "/protocol/updatedialog.html?"
            + SupportHelper.getUserTag();

    public PolicyInfoDialog(@NonNull Context context, String url, String showId, String disagreeText, String agreeText) {
        super(context, R.style.christmasResultDialog);
        this.context = context;
        this.url = url;
        this.showId = showId;
        this.disagreeText = disagreeText;
        this.agreeText = agreeText;
    }

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        webView.requestFocus();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (context instanceof Activity) {
            jsBridge = new JsBridge((Activity) context, webView);
            webView.addJavascriptInterface(jsBridge, "android");
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    /**
     * When there is no back history nothing happens; together with setCancelable(false), this
     * means the back key never closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * A null showId is sent as an empty string; the action code goes into the act parameter, and
     * the event is flushed at once.
     */
    public static void reportAuthorize(String showId, int action) {
        ReportEvent report = HiveReport.createHiveReportQuiet("lm_authorize");
        if (showId == null) {
            showId = "";
        }
        report.putSanitizedString("showid", showId);
        report.params.put("act", Integer.valueOf(action));
        report.flush();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agree_tv) {
            // Both buttons stay disabled after agreeing, so further taps cannot send a second
            // request.
            agreeTv.setEnabled(false);
            disagreeTv.setEnabled(false);
            NotiShowConfig.requestByKey(showId, new PolicyResultHandler(this));
            reportAuthorize(showId, 1);
        } else if (id == R.id.disagree_tv) {
            // A new tip dialog is built only when none exists or the previous one is no longer
            // showing, so repeated taps do not stack dialogs; the reports below are still sent on
            // every tap.
            if (policyDialog == null || !policyDialog.isShowing()) {
                AlertDialog2 .Builder builder = new AlertDialog2.Builder(context);
                builder.setMessage(R.string.policy_tips_dialog_content);
                builder.setPositiveButton(R.string.ok, new PolicyInfoClickListener(this));
                policyDialog = builder.create();
                policyDialog.setCancelable(false);
                policyDialog.setCanceledOnTouchOutside(false);
                policyDialog.userDismissListener = new PolicyInfoDismissListener(this);
                policyDialog.show();
            }
            reportAuthorize(showId, 2);
            // Sent on every disagree tap, with the fixed codes 2, 5 and 3, the loaded url and the
            // current user id.
            AppHelper.reportLmFbPopup(2,
                    5,
                    3,
                    url,
                    UserSession.AccountManagerHolder.getUserId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_policy_info);
        agreeTv = (TextView) findViewById(R.id.agree_tv);
        disagreeTv = (TextView) findViewById(R.id.disagree_tv);
        webView = (LiveWebView) findViewById(R.id.web_view);
        // Empty texts keep the labels defined in the layout.
        if (!TextUtils.isEmpty(disagreeText)) {
            disagreeTv.setText(disagreeText);
        }
        if (!TextUtils.isEmpty(agreeText)) {
            agreeTv.setText(agreeText);
        }
        agreeTv.setOnClickListener(this);
        disagreeTv.setOnClickListener(this);
        // Together with onBackPressed, this leaves the buttons as the only way to answer.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams =
                    window.getAttributes();
            window.setGravity(Gravity.CENTER);
            layoutParams.x = 0;
            layoutParams.y = 0;
            // Fixed size of 288 by 300 dp, converted to pixels and centered.
            int width = 288;
            layoutParams.width = ScreenUtils2.dpToPx(width);
            int height = 300;
            layoutParams.height = ScreenUtils2.dpToPx(height);
            window.setAttributes(layoutParams);
        }
        initWebView();
        // Falls back to protocolUrl and keeps the chosen value in url, which the disagree report
        // later sends.
        if (TextUtils.isEmpty(url)) {
            url = protocolUrl;
        }
        webView.loadUrl(url);

        reportAuthorize(showId, 3);
    }
}
