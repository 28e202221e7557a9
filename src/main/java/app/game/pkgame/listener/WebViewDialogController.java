/*
 * Shows a web page in a bottom-anchored dialog, full width and 400 dp tall through
 * ScreenUtils2.dp, with no dimming. show() builds the dialog only when none exists, finds its
 * views, calls initWebView and then loads the URL. The dismiss and cancel listeners clear dialog
 * so the next show() builds a fresh one. The FinishListener is called when the page signals close,
 * when a custom view is hidden, and when the title area is clicked.
 */
package app.game.pkgame.listener;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.alertdialog.ManagedDialog;
import app.config.AppNavigator;
import app.live.fragment.listener.FinishListener;
import app.navigation.JsBridge;
import app.navigation.ServiceLocator;
import app.net.callback.ScreenUtils2;
import app.task.BackgroundExecutor;
import app.webview.WebViewListenerAdapter;

import com.app.livesdk.R;
import com.app.view.RoundRectWebView;

public class WebViewDialogController {
    public String url;
    public RoundRectWebView webView;
    public JsBridge jsBridge;
    public Context context;
    public ManagedDialog dialog;
    public View backButton;
    /**
     * The bridge and custom-view paths check this for null, but the title click handler calls it
     * directly, so it must be non-null whenever the title can be clicked.
     */
    public FinishListener listener = null;
    public WebViewDialogController(Context context,String url,FinishListener listener){
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView(){
        webView.requestFocus();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Throws ClassCastException unless the context is an Activity and the locator's navigator
        // is an AppNavigator.
        jsBridge = ((AppNavigator)ServiceLocator.getInstance().navigator).createLiveWebHelper((Activity) context,webView);
        jsBridge.setOnJSCallBack(new JsBridge.JsCallback() {
            @Override
            public void onPageClosed(String origin) {
                // The page-closed signal reaches the listener through BackgroundExecutor, unlike
                // the custom-view path, which calls onFinish directly.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });

            }
        });
        // Registered after the close callback is set, so the bridge already has its handler when
        // the page can reach it under the name "android".
        webView.addJavascriptInterface(jsBridge, "android");
        webView.setListener(new WebViewListenerAdapter() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // A drawable background shows while the page loads; onPageFinished swaps it for
                // transparency.
                WebViewDialogController.this.webView.setBackgroundResource(R.drawable.bg_dialog_webview_bottom);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Resource 0 removes the loading drawable before the colour is made transparent.
                WebViewDialogController.this.webView.setBackgroundResource(0);
                WebViewDialogController.this.webView.setBackgroundColor(Color.TRANSPARENT);
                // The same value 10 goes through ScreenUtils2.dp for each of the four nonzero
                // entries; the first four entries stay 0.
                float cornerRadius =10;
                // only the bottom corners are rounded
                float[] radii = new float[]{
                        0, 0,
                        0, 0,
                        ScreenUtils2.dp(cornerRadius),ScreenUtils2.dp( cornerRadius),
                        ScreenUtils2.dp(cornerRadius),ScreenUtils2.dp( cornerRadius)
                };
                WebViewDialogController.this.webView.setRadiusArray(radii);


            }

            @Override
            public void onHideCustomView() {

                // Leaving a custom view is treated as a finish and calls the listener on the web
                // view's callback thread, without the executor hop.
                if (listener != null) {
                    listener.onFinish();
                }

            }
        });
    }
    /**
     * Does nothing when no dialog exists; a dismiss fires the listener set in show(), which clears
     * dialog.
     */
    public void dismiss(){
        if(dialog!=null)
            dialog.dismiss();
    }
    /**
     * False both when no dialog has been built and when one exists but is not showing.
     */
    public boolean isShowing(){
        return dialog!=null && dialog.isShowing();
    }
    /**
     * Returns early while a dialog reference exists, so repeated calls do not stack dialogs; only
     * the dismiss and cancel listeners clear it.
     */
    public void show(){
        if(dialog!=null)
            return;
        dialog = new ManagedDialog(context, R.style.cashDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_webview_new);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is fixed at 400 dp through ScreenUtils2.dp, the width matches the parent, and
        // dimAmount 0 leaves the content behind unshaded.
        wlp.height = ScreenUtils2.dp(400);
        wlp.dimAmount = 0.0F;
        window.setAttributes(wlp);
        // Both this and the cancel listener null the field, so isShowing and show find no dialog
        // after it closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog = null;
            }
        });
        dialog.findViewById(R.id.layout_title).setOnClickListener(new FinishClickListener(this));
        backButton = dialog.findViewById(R.id.img_back);
        webView = (RoundRectWebView) dialog.findViewById(R.id.webview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through the web history first and closes the dialog only when there is
                // no earlier page.
                if(!webView.canGoBack()){
                    dialog.dismiss();
                }
                else
                webView.goBack();
            }
        });
        // The order must stay: look up the views, then initWebView, which needs webView, then load
        // the URL.
        initWebView();
        webView.loadUrl(url);
        // The loading background is set before showing; onPageFinished replaces it.
        webView.setBackgroundResource(R.drawable.bg_dialog_webview_bottom);
        dialog.show();
    }

    /**
     * Forwards a click to the controller's finish listener.
     */
    public static class FinishClickListener implements View.OnClickListener {
        public final WebViewDialogController controller;

        public FinishClickListener(WebViewDialogController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            // Calls the listener without a null check, so a click with no listener set throws
            // NullPointerException.
            this.controller.listener.onFinish();
        }
    }
}
