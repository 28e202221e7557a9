package app.core.market;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.market.DailyTaskFragment;

/**
 * Shows the fragment's progress bar while its page loads and hides it once the page is done.
 */
public class DailyTaskWebViewClient extends WebViewClient {
    public final DailyTaskFragment fragment;

    public DailyTaskWebViewClient(DailyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
