/*
 * Hosts a web page in a WebView and turns JSON messages from that page into native actions.
 * onCreateView builds the view tree once, exposes a JsBridge to page script as "android", loads
 * the URL given earlier through setUrl, and installs the client and key listeners. handleTaskJson,
 * also reachable through the static forwardTaskMessage, parses a message and either shows a result
 * dialog built from the first prize or hands DailyTaskRunnable to BackgroundExecutor. onDestroy
 * tears down the WebView and detaches the bridge callback.
 */
package com.app.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.config.JsBridge;
import app.market.home.DailyTaskJsCallback;
import app.market.home.DailyTaskKeyListener;
import app.market.home.DailyTaskRunnable;
import app.core.market.DailyTaskWebViewClient;
import app.task.BackgroundExecutor;
import app.config.JsBridge;

import com.app.common.webview.LiveWebView;
import com.app.user.fra.BaseFra;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.dailytask.DailyTaskResultDialog;
import com.torrovex.video.chat.dailytask.DailyTasksBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyTaskFragment extends BaseFra {

    public LiveWebView webView;
    public ProgressBar progressBar;
    public String url;
    public View rootView;
    public JsBridge jsBridge;

    /**
     * setUrl must be called before the view is first created, because onCreateView reads url only
     * on that first pass.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so a later call returns the same view tree and WebView without
        // loading the page again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_daily_task_webview, container, false);
            webView = rootView.findViewById(R.id.daily_task_webview);
            progressBar = rootView.findViewById(R.id.daily_task_progress);
            jsBridge = new JsBridge(getActivity(), webView);
            jsBridge.setOnJSCallBack(new DailyTaskJsCallback(this));
            // The interface is added before loadUrl so that script on the first loaded page can
            // already find the "android" object.
            webView.addJavascriptInterface(jsBridge, "android");
            // A null or empty url leaves the WebView blank, and nothing else in this class loads
            // it later.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            webView.setWebViewClient(new DailyTaskWebViewClient(this));
            webView.setOnKeyListener(new DailyTaskKeyListener(this));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        // Setting the callback to null drops the bridge's link to the DailyTaskJsCallback that
        // holds this fragment.
        if (jsBridge != null) {
            jsBridge.setOnJSCallBack(null);
            jsBridge = null;
        }
    }

    /**
     * Only forwards to handleTaskJson; a null fragment throws NullPointerException.
     */
    public static void forwardTaskMessage(DailyTaskFragment fragment, String json) {
        fragment.handleTaskJson(json);
    }

    /**
     * Expects an object with string fields actionType, task and data, where data is parsed again
     * into a DailyTasksBean. optString returns "" for missing keys, so a message without
     * actionType goes to the default branch. Example: {"actionType":"8","task":"Done","data":...}
     * calls showResultDialog("Done", true, bean). Malformed JSON is only logged.
     */
    public final void handleTaskJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String action = object.optString("actionType");
            String title = object.optString("task");
            String content = object.optString("data");
            DailyTasksBean bean = DailyTasksBean.parseDailyTasksBean(content);
            // Action types "7" and "8" open the result dialog; anything else is handed to the runnable
            switch (action) {
                case "7":
                    showResultDialog(title, false, bean);
                    break;
                case "8":
                    showResultDialog(title, true, bean);
                    break;
                default:
                    BackgroundExecutor.execute(new DailyTaskRunnable(this));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The content argument only decides whether a dialog appears. The dialog itself shows
     * bean.getTitle() and the icon and count of the first prize. It returns without showing
     * anything when content is empty, the bean is null, or the prize list is null or empty.
     */
    public final void showResultDialog(String content, boolean isFailed, DailyTasksBean bean) {
        if (TextUtils.isEmpty(content) || bean == null) {
            return;
        }
        if (bean.getPrizes() == null || bean.getPrizes().isEmpty()) {
            return;
        }
        DailyTaskResultDialog dialog = DailyTaskResultDialog.create(getActivity(), isFailed, bean.getTitle(), bean.getPrizes().get(0).getIcon(), bean.getPrizes().get(0).getNum());
        dialog.show();
    }
}
