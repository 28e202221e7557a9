/*
 * Full-screen transparent dialog hosting a LiveWebView and a JS bridge for an H5 page. The
 * intended order is create(activity, url), then setShowDirectly. In direct mode the dialog shows
 * at once and onCreate loads the page. In preload mode the page loads hidden. Reaching 100%
 * progress runs LoadDoneTask, which shows the dialog, while a load error dismisses it. Every
 * dismissal path sets dismissed, runs the caller's listener and releases the web view, and
 * hasShown keeps the dialog from showing more than once.
 */
package app.notification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.alertdialog.ManagedDialog;
import app.context.AppState;
import app.config.AppNavigator;
import app.log2.CommonStrings;
import app.navigation.JsBridge;
import app.navigation.ServiceLocator;
import app.task.BackgroundExecutor;
import app.webview.WebViewListenerAdapter;

import com.app.common.webview.LiveWebView;
import com.app.http.check.HostCheckManager;
import com.app.live.activity.UpLiveActivity;
import com.app.livesdk.R;
import com.app.notification.FullScreenH5CloseClickListener;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class FullScreenH5Dialog extends ManagedDialog {
	public LiveWebView webView;
	public WebChromeClient.CustomViewCallback customViewCallback;
	public String url;
	/**
	 * True by default. Choosing false through setShowDirectly selects hidden preloading and
	 * enables the error-driven dismissal in the web view listener.
	 */
	public boolean showDirectly = true;
	/**
	 * Flipped only inside showIfReady, so show() runs at most once per dialog.
	 */
	public AtomicBoolean hasShown = new AtomicBoolean(false);
	/**
	 * Set by every dismissal path; LoadDoneTask checks it so a dialog dismissed during preloading
	 * is not shown afterwards.
	 */
	public AtomicBoolean dismissed = new AtomicBoolean(false);
	public Activity activity;
	public JsBridge jsCallback;
	public View customView;
	public FrameLayout container;
	public ProgressBar progressBar;
	/**
	 * Installed as userDismissListener in the constructor. It marks the dialog dismissed, calls
	 * the caller's listener, then releases the web view.
	 */
	public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			dismissed.set(true);
			if(null != userDismissListener2) {
				userDismissListener2.onDismiss(dialog);
			}
			release();
		}
	};
	/**
	 * Holds the listener passed to setOnDismissListener; that override stores the listener here
	 * instead of replacing the internal dismissListener.
	 */
	public DialogInterface.OnDismissListener userDismissListener2;


	public FullScreenH5Dialog(Activity activity) {
		super(activity, R.style.christmasRewardDialog);
		Window window = getWindow();
	    window.setWindowAnimations(R.style.share_dialog_anim);
	    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    window.getDecorView().setPaddingRelative(0, 0, 0, 0);
	    android.view.WindowManager.LayoutParams params = window.getAttributes();
	    params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
	    params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
	    window.setAttributes(params);

	    userDismissListener = dismissListener;
		this.activity = activity;
		// Must come after activity is assigned, because initWebView passes activity to
		// createLiveWebHelper.
		initWebView();
	}

	public void switchFont(String fileName){
		if(null != jsCallback){
			jsCallback.switchFontAndBack(fileName);
		}
	}

	/**
	 * Detaches the web view from its parent before destroy and then nulls both fields. A second
	 * call, such as dismissSafely's after the dismiss listener has already released, therefore
	 * does nothing.
	 */
	public final void release(){
		if(null != webView) {
			webView.removeAllViews();
			if(webView.getParent() != null) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.setTag(null);
			webView.clearHistory();
			webView.destroy();
			webView = null;
		}
		if(null != jsCallback){
			jsCallback.setOnJSCallBack(null);
			jsCallback = null;
		}
	}

	/**
	 * Sets dismissed before dismiss() so that a pending LoadDoneTask sees it; any exception from
	 * dismiss or release is printed and swallowed.
	 */
	public void dismissSafely(){
		try {
			dismissed.set(true);
			dismiss();
			release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showIfReady(){
		logEvent("doShow", "isDestroyed = " + (null == activity ? "null" : activity.isDestroyed()) + " isFinishing = " + (null == activity ? "null" : activity.isFinishing()) + "hasShow = " + hasShown.get());
		// Because && short-circuits, hasShown is claimed only when the activity is alive, so a
		// call made while it is finishing does not use up the single show.
		if(null != activity && !activity.isDestroyed() && !activity.isFinishing() && hasShown.compareAndSet(false, true)){
			try {
				show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initWebView() {
		// The web view is built on the application context, while the JS helper receives the
		// activity for page navigation.
		webView = new LiveWebView(AppState.context.getApplicationContext());
		webView.requestFocus();
		webView.setBackgroundColor(Color.TRANSPARENT);
		jsCallback = ((AppNavigator) ServiceLocator.getInstance().navigator).createLiveWebHelper(activity, webView);
		jsCallback.setOnJSCallBack(new JsBridge.JsCallback() {
			@Override
			public void onTitleChanged(String title) {
			}

			@Override
			public void onShareMenu(final String jsn) {
			}

			@Override
			public void onSendGifts(final String jsn, String targetId) {

			}

			@Override
			public void onPageClosed(final String result) {
				// Page-initiated close goes through dismissSafely, so dismissed is set and the web
				// view is released.
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						dismissSafely();
					}
				});
			}

			@Override
			public void onBoZhuPage(final String userId) {
				// An empty user id is ignored. The activity is checked again inside the task
				// because it may have finished by the time the task runs.
				if (TextUtils.isEmpty(userId)) {
					return;
				}
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						if(null == activity || activity.isFinishing() || activity.isDestroyed()){
							return;
						}
						((AppNavigator) ServiceLocator.getInstance().navigator).openAnchorPage(activity, userId, null, 0, true, -1);
					}
				});
			}
		});
		// Exposes the bridge to page scripts under the name "android".
		webView.addJavascriptInterface(jsCallback, "android");

		webView.setListener(new WebViewListenerAdapter() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				CommonStrings.logPair("onPageStarted ", url);
				if(showDirectly && progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				CommonStrings.logPair("onPageFinished ", url);
				if(progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only preload mode reacts. Progress can reach 100 more than once; LoadDoneTask
				// then calls showIfReady, whose hasShown check keeps later runs from showing
				// again.
				if(newProgress == 100 && !showDirectly) {
					BackgroundExecutor.execute(new LoadDoneTask(FullScreenH5Dialog.this));
				}
			}

			@Override
			public void onPreloadReady() {
				webView.setVisibility(View.VISIBLE);
				// With no custom view active, making the web view visible is the only work needed.
				if(customView == null){
					return;
				}
				customView.setVisibility(View.GONE);
				container.removeView(customView);

				container.setBackgroundColor(Color.TRANSPARENT);
				customViewCallback.onCustomViewHidden();
				customView = null;
			}

			@Override
			public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
				// Only one custom view is allowed; a second request is refused at once by
				// reporting it hidden.
				if(customView != null){
					callback.onCustomViewHidden();
					return;
				}
				customView = view;
				container.addView(customView);
				container.setBackgroundColor(Color.BLACK);
				customViewCallback = callback;
				// The web view is hidden while the custom view covers the container on black;
				// onPreloadReady reverses this.
				webView.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				String errorMsg = "onReceivedError " + description + " " + errorCode;
				super.onReceivedError(view, errorCode, description, failingUrl);
				// In direct mode errors are left to the page itself; in preload mode any load
				// error ends the hidden dialog.
				if(!showDirectly) {
					logEvent("onReceivedError", "url = " + failingUrl + " errorCode = " + errorCode + " description = " + description);
					onLoadFailed();
				}
			}

			@Override
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				String errorMsg = "onReceivedHttpError " + errorResponse.toString();
				super.onReceivedHttpError(view, request, errorResponse);
				// Only main-frame failures count, so a failing subresource such as an image does
				// not dismiss the dialog; a null request is treated as main frame.
				if(!showDirectly && (null == request || request.isForMainFrame())) {
					if(null != request) {
						logEvent("onReceivedHttpError", "url = " + request.getUrl() + " errorCode = " + errorResponse.getStatusCode() + " description = " + errorResponse.getReasonPhrase());
					}
					onLoadFailed();
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				String errorMsg = "onReceivedSslError " + error.toString();
				super.onReceivedSslError(view, handler, error);
				if(!showDirectly) {
					logEvent("onReceivedSslError", error.toString());
					onLoadFailed();
				}
			}
		});
	}

	public static boolean isLiveEnded(FullScreenH5Dialog dialog){
		// && binds tighter than ||. The result is true with no activity, or when the activity is
		// an UpLiveActivity that reports its live-end view showing.
		return null == dialog.activity || dialog.activity instanceof UpLiveActivity && ((UpLiveActivity) dialog.activity).isLiveEndShowing();
	}

	public final void loadPage() {
		CommonStrings.newBuilder("initData ").append(url).toString();
		// An empty URL loads nothing; otherwise the host is rewritten by HostCheckManager before
		// loading.
		if(!TextUtils.isEmpty(url)){
			String tmpUrl = HostCheckManager.replaceHostInUrl(url);
			webView.loadUrl(tmpUrl);
		}
	}

	public final void onLoadFailed(){
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				//加载失败
				if(isShowing() && hasShown.get()){
					return;
				}
				logEvent("onLoadErr", "isClick = false" + " url = " + url);
				dismissSafely();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_h5_fullscreen);
		// If release already ran, the views stay unwired and no page loads.
		if(null != webView) {
			findViewById(R.id.close_btn).setOnClickListener(new FullScreenH5CloseClickListener(this));
			progressBar = (ProgressBar)findViewById(R.id.progress_loading);
			progressBar.setVisibility(View.GONE);
			container = (FrameLayout) findViewById(R.id.webViewContainer);
			container.addView(webView);
			ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			// Only direct mode loads here; preload mode has already started loading in
			// setShowDirectly.
			if(showDirectly) {
				loadPage();
			}
			this.setOnKeyListener(new FullScreenH5BackKeyListener(this));
		}
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		userDismissListener2 = listener;
	}

	public static FullScreenH5Dialog create(Activity activity, String url){
		// Returns null for a missing, destroyed or finishing activity or an empty URL, so callers
		// must check before calling setShowDirectly.
		if(null == activity || activity.isDestroyed() || activity.isFinishing() || TextUtils.isEmpty(url)) {
			return null;
		}
		FullScreenH5Dialog dialog = new FullScreenH5Dialog(activity);
		dialog.url = url;
		return dialog;
	}

	public void setShowDirectly(boolean showDirectly) {
		this.showDirectly = showDirectly;
		// Direct mode shows now and leaves loading to onCreate; preload mode starts loading the
		// still detached web view at once.
		if(showDirectly) {
			showIfReady();
		} else {
			loadPage();
			logEvent("showH5Dialog", "isClick = false" + " url = " + url);
		}
	}

	public final void logEvent(String method, String message){
		KewlLiveLogger.log("FullScreenH5Dialog::" + method, message);
	}

}
