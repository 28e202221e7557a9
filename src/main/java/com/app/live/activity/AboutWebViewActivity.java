/*
 * Shows one of nine server-hosted policy pages in a LiveWebView, chosen by an integer WEB_TYPE
 * extra that start puts on the intent. onCreate sets up the header, then a switch maps the type to
 * a page path and a title string. Each URL is built as the server host, the path, '?' and the
 * shared common parameters from SupportHelper. The web view is paused and resumed along with the
 * activity through reflection.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.share.ShareUrls;
import app.share.SupportHelper;

import com.app.common.webview.LiveWebView;
import com.ralviria.recordlib.R;

public class AboutWebViewActivity extends BaseActivity {
    public LiveWebView webView;
    public TextView titleView;

    /**
     * A Context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is added
     * before starting.
     */
    public static void start(Context context, int webType) {
        Intent intent = new Intent(context, AboutWebViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("WEB_TYPE", webType);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so the slide animation replaces the default transition of the finishing
        // activity.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.joyinme.cheezlive.R.layout.layout_about_webview);
        this.webView = findViewById(com.joyinme.cheezlive.R.id.webView1);
        findViewById(com.facebook.R.id.title);
        // The left area closes the page without the slide animation used on back.
        findViewById(com.joyinme.cheezlive.R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.titleView = findViewById(com.joyinme.cheezlive.R.id.title_left);
        // Only the left title is shown, and it holds the
        // page name.
        this.titleView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(com.joyinme.cheezlive.R.id.title_text)).setVisibility(View.GONE);
        ((TextView) findViewById(com.joyinme.cheezlive.R.id.title_right)).setVisibility(View.GONE);
        // WEB_TYPE defaults to -1 when absent. That value, and any value outside 1 to 9, reaches
        // default, loads no page and leaves the title at its layout text.
        switch (getIntent().getIntExtra("WEB_TYPE", -1)) {
            case 1:
                this.webView.loadUrl(ShareUrls.getServerHost() + "/protocol/terms.html?" + SupportHelper.getCommonParams());
                this.titleView.setText(com.joyinme.cheezlive.R.string.policy_login_term_of_service);
                break;
            case 2:
                this.webView.loadUrl(ShareUrls.getServerHost() + "/protocol/eula.html?" + SupportHelper.getCommonParams());
                this.titleView.setText(com.joyinme.cheezlive.R.string.text_eula);
                break;
            case 3:
                this.webView.loadUrl(ShareUrls.getServerHost() + "/protocol/privacy.html?" + SupportHelper.getCommonParams());
                this.titleView.setText(com.joyinme.cheezlive.R.string.text_privacy);
                break;
            case 4:
                this.webView.loadUrl(ShareUrls.getServerHost() + "/protocol/community_policy.html?" + SupportHelper.getCommonParams());
                this.titleView.setText(com.joyinme.cheezlive.R.string.community_policy);
                break;
            case 5:
                this.webView.loadUrl(ShareUrls.getServerHost() + "/protocol/general_contest_rules.html?" + SupportHelper.getCommonParams());
                this.titleView.setText(com.joyinme.cheezlive.R.string.general_contest_rule);
                break;
            case 6:
                this.webView.loadUrl(ShareUrls.getServerHost() + "/protocol/violationpolicy.html?" + SupportHelper.getCommonParams());
                this.titleView.setText(com.joyinme.cheezlive.R.string.broadcaster_violation_policy);
                break;
            case 7:
                this.webView.loadUrl(ShareUrls.getServerHost() + "/protocol/guidelines.html?" + SupportHelper.getCommonParams());
                this.titleView.setText(com.joyinme.cheezlive.R.string.about_us_item_guide_line);
                break;
            case 8:
                this.webView.loadUrl(ShareUrls.getServerHost() + "/protocol/safetyadvocateapplicant.html?" + SupportHelper.getCommonParams());
                this.titleView.setText(com.joyinme.cheezlive.R.string.about_us_item_advocate);
                break;
            case 9:
                this.webView.loadUrl(ShareUrls.getServerHost() + "/protocol/parentsguide.html?" + SupportHelper.getCommonParams());
                this.titleView.setText(com.joyinme.cheezlive.R.string.about_us_item_parents_guide);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web view through reflection; failures are ignored.
        try {
            this.webView.getClass().getMethod("onPause").invoke(this.webView);
        } catch (Throwable e) {
        }
    }

    /**
     * Mirrors onPause: the web view's onResume is looked up and invoked reflectively, and any
     * failure, including a missing method, is swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            this.webView.getClass().getMethod("onResume").invoke(this.webView);
        } catch (Throwable e) {
        }
    }

}
