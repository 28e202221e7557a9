/*
 * Hosts a web page inside a fragment. The factory stores the URL and title-bar options in fields
 * and in the arguments bundle, and onViewCreated reads them back from the bundle before it builds
 * the title bar, creates a fresh LiveWebView in the container and loads the URL. The page calls
 * back through a JsBridge registered under the script name "android", and its PageCallback routes
 * title changes, close requests and user-page requests to this fragment. The back arrow, the close
 * button, the page and the WebView's onHideCustomView all close it through finish(), and onDestroy
 * tears the WebView and bridge down again.
 */
package com.app.live.activity.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.navigation.JsBridge;
import app.navigation.ServiceLocator;
import app.task.BackgroundExecutor;
import app.util.ToastUtils;
import app.webview.WebViewListenerAdapter;
import app.config.AppNavigator;
import app.live.fragment.listener.FinishListener;
import app.live.fragment.listener.WebViewTouchListener;
import base.lib.billing.codec.Base64Codec;

import com.app.common.webview.LiveWebView;
import com.app.livesdk.R;
import com.app.notification.JSShareFragment;
import com.app.user.fra.BaseFra;
import com.torrovex.money.util.Base64DecoderException;

public class WebViewFragment extends BaseFra {
    /**
     * Set by newInstance and then overwritten from the arguments in onViewCreated; an empty value
     * stops onViewCreated before any WebView is made.
     */
    public String url;
    public LiveWebView webView;
    public FrameLayout webViewContainer;
    public boolean hideTitleBar = false;
    public String titleText = "";
    public TextView titleTextView;
    public boolean hideCloseBar = false;
    /**
     * Only the value 1 makes the bottom button visible; 0 and every other value leave it as the
     * layout has it.
     */
    public int bottomBtnType = 0;
    /**
     * Kept only in this field and never in the arguments, so a fragment the system re-creates has
     * no listener until setFinishListener is called.
     */
    public FinishListener finishListener = null;

    public JsBridge jsCallback;
    /**
     * isUserVisible reports this flag and finish() clears it.
     */
    public boolean running;
    /**
     * Inflated once and reused, so a later onCreateView returns the same view tree and
     * onViewCreated runs against it again.
     */
    public View rootView34 = null;

    /**
     * The fields serve immediate use, while the bundle is what onViewCreated reads, so these
     * options survive the fragment being re-created.
     */
    public static WebViewFragment newInstance(String url, boolean hideTitleBar, String title, boolean hideCloseBar, int bottomBtnType, FinishListener finishListener) {

        WebViewFragment fragment = new WebViewFragment();
        fragment.url = url;
        fragment.hideTitleBar = hideTitleBar;
        fragment.titleText = title;
        fragment.hideCloseBar = hideCloseBar;
        fragment.bottomBtnType = bottomBtnType;
        fragment.finishListener = finishListener;

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("hide_title_bar", hideTitleBar);
        bundle.putString("title_text", title);
        bundle.putBoolean("hide_close_bar", hideCloseBar);
        bundle.putInt("bottom_btn_type", bottomBtnType);
        fragment.setArguments(bundle);
        return fragment;

    }

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        // Each call makes a new WebView that fills the container; onViewCreated releases any
        // earlier one first.
        webView = new LiveWebView(getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewContainer.addView(webView);
        webView.requestFocus();
        // The bridge comes from the app navigator held by the service locator and is bound to both
        // the activity and this WebView.
        jsCallback  = ((AppNavigator) ServiceLocator.getInstance().navigator).createLiveWebHelper(getActivity(), webView);

        // The callback gives the bridge this fragment's title view and activity, and maps a close
        // request from the page onto finish().
        jsCallback.setOnJSCallBack(new PageCallback() {
            @Override
            public TextView titleView() {
                return titleTextView;
            }

            @Override
            public Context pageContext() {
                return getActivity();
            }

            @Override
            public void closePage() {
                finish();
            }
        });
        // The page's scripts reach the bridge as the "android" object; the callback is already
        // attached, and the URL is loaded later in onViewCreated.
        webView.addJavascriptInterface(jsCallback, "android");
        // Leaving a custom view shown by the page also closes the fragment.
        webView.setListener(new WebViewListenerAdapter() {
            @Override
            public void onHideCustomView() {
                finish();
            }
        });
    }

    @Override
    public boolean isUserVisible() {
        return this.running;
    }

    /**
     * Hides the soft keyboard using the decor view's window token; any failure, such as having no
     * activity, is printed and ignored.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager im = (InputMethodManager)this.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Created and placed into layout_share at the end of onViewCreated.
     */
    public JSShareFragment shareFragment;
    public View touchMask;
    public boolean shareShown = false;
    /**
     * Consumes the back press only while the share bar is shown, hiding it and clearing the flag;
     * otherwise it returns false so the caller handles back.
     */
    public boolean handleBack() {
        if (shareShown) {
            shareFragment.toggleGiftBar(false);
            shareShown = false;
            return true;
        }
        return false;
    }

    public void setWebBackground() {
        webView.setBackgroundColor(Color.parseColor("#FF46188D"));
    }

    /**
     * Does not remove the fragment itself, because closing is left to the FinishListener; with no
     * listener, only running is cleared.
     */
    @Override
    public void finish() {
        running = false;
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView34) {
            rootView34 = View.inflate(getActivity(), R.layout.act_activity, null);
        }
        return rootView34;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is released in onDestroy, so it lives as long as the fragment and its
        // retained root view, not just the view.
        releaseWebView();
    }

    /**
     * The WebView is taken out of its parent before destroy(), and the JS callback is unhooked,
     * so later page calls no longer reach this fragment. Does nothing when there is no WebView.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (jsCallback != null) {
            jsCallback.setOnJSCallBack(null);
            jsCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (jsCallback != null) {
            // Each resume passes null to the bridge's switchFontAndBack; it is skipped when an
            // empty URL meant no bridge was created.
            jsCallback.switchFontAndBack(null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The arguments override the fields set by newInstance; a missing string key gives null,
        // so titleText can become null here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            hideTitleBar = bundle.getBoolean("hide_title_bar", false);
            titleText = bundle.getString("title_text");
            hideCloseBar = bundle.getBoolean("hide_close_bar", false);
            bottomBtnType = bundle.getInt("bottom_btn_type", 0);
        }
        View titleBar = rootView34.findViewById(R.id.title);
        titleTextView = (TextView)rootView34.findViewById(R.id.title_text);
        if (hideTitleBar) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleTextView.setText(this.titleText);
            // The back arrow hides the keyboard, waits 200 ms, then steps back in the WebView's
            // history if it can, and otherwise finishes unless isExitBlocked objects.
            rootView34.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    BackgroundExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // webView is checked again because it may have been released during
                            // the delay.
                            if (webView != null && webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                if (isExitBlocked()) {
                                    return;
                                }
                                finish();
                            }
                        }
                    }, 200);
                }
            });
            // Finishes at once without walking the page history.
            rootView34.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            if (hideCloseBar) {
                rootView34.findViewById(R.id.close_btn).setVisibility(View.GONE);
            }
        }
        // With no URL, only the title bar is set up; the WebView, bridge, touch mask and share
        // fragment are not created here.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webViewContainer = (FrameLayout)rootView34.findViewById(R.id.webViewContainer);
        // A rebuilt view drops the WebView made for the previous one before making its own.
        releaseWebView();
        initWebView();
        touchMask = rootView34.findViewById(R.id.touch_mask);
        // With type 1 the button becomes visible, and a click only shows a short toast.
        if (bottomBtnType != 0 && bottomBtnType == 1) {
            final Button button = (Button)rootView34.findViewById(R.id.bottomBtn);
            if (button != null) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showToast(view.getContext(), "Feedback not available, pls contact app developers!", Toast.LENGTH_SHORT);
                    }
                });
            }
        }
        webView.loadUrl(url);
        // Paints the WebView in one fixed opaque colour behind the page content.
        setWebBackground();
        // Touches on the mask go to a WebViewTouchListener that is given this fragment.
        touchMask.setOnTouchListener(new WebViewTouchListener(this));
        shareFragment = new JSShareFragment();
        // replace() swaps out any share fragment left by an earlier view, and
        // commitAllowingStateLoss lets the commit run even after the state has been saved.
        this.getChildFragmentManager().beginTransaction().replace(R.id.layout_share, shareFragment).commitAllowingStateLoss();
    }

    public void setFinishListener(FinishListener listener) {
        finishListener = listener;
    }

    /**
     * Always false, so the back arrow never holds back finish().
     */
    public final boolean isExitBlocked() {
        return false;
    }

    /**
     * The page's bridge calls a web host takes: a Base64 title goes to the host's title view, close
     * ends the host, and a user id opens that user's page. Used by this fragment and ActivityAct.
     */
    public abstract static class PageCallback extends JsBridge.JsCallback {
        /** The view the page's title is shown in. */
        public abstract TextView titleView();

        /** The context the user's page is opened from. */
        public abstract Context pageContext();

        /** Ends the host of the page. */
        public abstract void closePage();

        /**
         * The page sends its title Base64-encoded. It is decoded with the platform default charset
         * and set on the host's title view, empty titles are ignored, and a decode error leaves
         * the title unchanged.
         */
        @Override
        public void onTitleChanged(final String title) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            // Decoding and the view update run in a task posted to BackgroundExecutor rather than
            // on the thread that delivered the bridge call.
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String realTitle = new String(Base64Codec.decode(title));
                        titleView().setText(realTitle);
                    } catch (Base64DecoderException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * The value is ignored, so any close request from the page ends the host through
         * closePage().
         */
        @Override
        public void onPageClosed(String value) {
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    closePage();
                }
            });
        }

        @Override
        public void onSendGifts(String value, String socialInfo) {

        }

        /**
         * Opens the given user's page from pageContext() with fixed extra arguments; an empty id
         * does nothing.
         */
        @Override
        public void onBoZhuPage(final String anchorId) {
            if (TextUtils.isEmpty(anchorId)) {
                return;
            }
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((AppNavigator) ServiceLocator.getInstance().navigator).openAnchorPage(
                            pageContext(),
                            anchorId, null, 0, true, -1);
                }
            });
        }

        @Override
        public void onShareMenu(String value) {

        }
    }
}
