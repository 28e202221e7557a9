/*
 * Builds the About screen: a back button, version text, rows that open in-app web pages or the
 * server site, and hidden tap-count toggles. Which rows appear depends on the product checks in
 * CommonsSDK and, for the violation row, on the account being in the United States. The nested
 * listeners share state with the activity through its public fields. DebugSwitchClickListener
 * counts fast taps on the debug area to show or hide the test-switch row, and saves that choice
 * under "test_switch_show", which onCreate reads back. ShortVideoSwitchClickListener counts fast
 * taps on the blank title-right area to flip "shortvideo_open". Most content rows go through
 * onClick, which maps each view id to a page number for AboutWebViewActivity.
 */
package com.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.CountryUtil;
import app.api.UserSession;
import app.prefs2.PrefsCache;
import app.share.ShareUrls;
import app.share.SupportHelper;
import app.log2.CommonStrings;
import app.util.ToastUtils;

import com.app.BloodEyeApplication;
import com.app.live.activity.AboutWebViewActivity;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.joyinme.cheezlive.R;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Debug-switch tap counter, advanced by DebugSwitchClickListener; a tap more than 200 ms after the
     * previous one resets it.
     */
    public int testClickCount = 0;
    /**
     * Time of the previous debug-area tap. It starts at 0, so the first tap always falls outside
     * the 200 ms window and resets the count.
     */
    public long lastTestClickTime;
    /**
     * Row whose visibility the debug listener toggles and saves; tapping it opens TestSwitchAct.
     */
    public View testSwitchView;
    /**
     * Preference store that onCreate reads and the debug listener writes; each use checks it for
     * null first.
     */
    public PrefsCache switchPrefs;
    public ImageView logoView;

    /**
     * Title-right tap counter, advanced by ShortVideoSwitchClickListener with a 300 ms window between taps.
     */
    public int shortVideoClickCount = 0;
    /**
     * Time of the previous title-right tap. It starts at 0, so the first tap resets the count.
     */
    public long lastShortVideoClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        findViewById(R.id.title);

        // The nested listeners are static, so each one takes the activity explicitly and reaches
        // its fields through that reference.
        View backView = findViewById(R.id.left_area);
        backView.setOnClickListener(new BackClickListener(this));
        TextView leftView = (TextView)findViewById(R.id.title_left);
        leftView.setText(R.string.about_us);
        leftView.setVisibility(View.VISIBLE);

        TextView titleView = (TextView)findViewById(R.id.title_text);
        titleView.setVisibility(View.GONE);
        TextView rightView = (TextView)findViewById(R.id.title_right);
        rightView.setVisibility(View.VISIBLE);
        // The view shows only spaces, so this part of the title bar takes taps for the short-video
        // toggle without displaying a label.
        rightView.setText("        ");
        rightView.setOnClickListener(new ShortVideoSwitchClickListener(this));
        TextView versionView = (TextView)findViewById(R.id.id_version);
        // The version text is built from literals here rather than read from the package.
        versionView.setText("4.3.92" + "(" + 43920413 + ")");

        testSwitchView = findViewById(R.id.test_switch);
        switchPrefs = PrefsCache.getInstance(this);
        // The saved flag can only make the row visible; when it is false, the row keeps the
        // visibility set in the layout.
        if (switchPrefs != null) {
            boolean visible = switchPrefs.getBoolean("test_switch_show", false);
            if (visible && testSwitchView.getVisibility() != View.VISIBLE) {
                testSwitchView.setVisibility(View.VISIBLE);
            }
        }
        testSwitchView.setOnClickListener(new TestSwitchClickListener(this));

        findViewById(R.id.terms).setOnClickListener(this);
        findViewById(R.id.eula).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.official_web).setOnClickListener(this);

        View contestRulesView = findViewById(R.id.contest_rules);
        // The row is hidden when isCheezProduct() is true. The listener is attached either way,
        // since a gone view receives no taps.
        contestRulesView.setVisibility(CommonsSDK.isCheezProduct() ? View.GONE : View.VISIBLE);
        contestRulesView.setOnClickListener(this);
        boolean isUS = CountryUtil.isUnitedStates(UserSession.instance.getAccount().accountId);
        // The violation row gets its visibility and its listener only here. For other accounts or
        // products it keeps the layout's visibility and has no click handling.
        if (isUS && CommonsSDK.isPrimaryProduct()) {
            View violationView = findViewById(R.id.violation_policy);
            violationView.setVisibility(View.VISIBLE);
            violationView.setOnClickListener(this);
        }

        logoView = (ImageView) findViewById(R.id.logo);
        logoView.setOnClickListener(new LogoClickListener(this));

        View communityRules = findViewById(R.id.community_policy);
        communityRules.setVisibility(CommonsSDK.isCheezProduct() ? View.GONE : View.VISIBLE);
        communityRules.setOnClickListener(this);

        View guideLineView = findViewById(R.id.item_guide_line);
        guideLineView.setVisibility(CommonsSDK.isCheezProduct() ? View.GONE : View.VISIBLE);
        guideLineView.setOnClickListener(this);

        findViewById(R.id.item_advocate).setOnClickListener(this);

        // The parents-guide row is hidden in the same way, but its listener is attached in every
        // case.
        if (CommonsSDK.isCheezProduct()) {
            findViewById(R.id.item_parents_guide).setVisibility(View.GONE);
        }
        findViewById(R.id.item_parents_guide).setOnClickListener(this);

        findViewById(R.id.debug_switch).setOnClickListener(new DebugSwitchClickListener(this));
        TextView maxMemView = (TextView)findViewById(R.id.tv_max_mem);
        // The value is treated as bytes and divided twice by 1024 using integer division. For
        // example, 268435456 shows as "max mem : 256MB", and any remainder below 1 MB is dropped.
        maxMemView.setText(CommonStrings.newBuilder("max mem : ").append(SupportHelper.getMaxMemory() / 1024 / 1024).append("MB").toString());
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a fixed page number passed to AboutWebViewActivity.start, with the
        // application instance as context. Ids that have no case do nothing.
        switch (v.getId()) {
            case R.id.terms:
                AboutWebViewActivity.start(BloodEyeApplication.instance, 1);
                break;
            case R.id.eula:
                AboutWebViewActivity.start(BloodEyeApplication.instance, 2);
                break;
            case R.id.contest_rules:
                AboutWebViewActivity.start(BloodEyeApplication.instance, 5);
                break;
            case R.id.official_web: {
                // The official site opens outside the app: the ShareUrls server host plus
                // "/?f=aboutus" is sent as an ACTION_VIEW intent for that URI.
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                String loadurl = ShareUrls.getServerHost() + "/?f=aboutus";
                it.setData(Uri.parse(loadurl));
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                break;
            }
            case R.id.privacy:
                AboutWebViewActivity.start(BloodEyeApplication.instance, 3);
                break;
            case R.id.violation_policy:
                AboutWebViewActivity.start(BloodEyeApplication.instance, 6);
                break;
            case R.id.community_policy:
                AboutWebViewActivity.start(BloodEyeApplication.instance, 4);
                break;
            case R.id.item_guide_line:
                AboutWebViewActivity.start(BloodEyeApplication.instance, 7);
                break;
            case R.id.item_advocate:
                AboutWebViewActivity.start(BloodEyeApplication.instance, 8);
                break;
            case R.id.item_parents_guide:
                AboutWebViewActivity.start(BloodEyeApplication.instance, 9);
                break;
        }
    }

    /**
     * Opens TestSwitchAct from the activity this listener was built with.
     */
    public static class TestSwitchClickListener implements View.OnClickListener {
        public final AboutActivity activity;

        public TestSwitchClickListener(AboutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            TestSwitchAct.start(this.activity);
        }
    }

    public static class LogoClickListener implements View.OnClickListener {
        public LogoClickListener(AboutActivity activity) {
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Counts rapid taps on the debug area. After a pause, the first tap resets testClickCount to
     * 0. Each of the next ten taps, if it comes within 200 ms of the one before, adds 1, and the
     * tenth brings the count to 10. So eleven quick taps toggle the test-switch row, and any gap
     * of 200 ms or more resets the count.
     */
    public static class DebugSwitchClickListener implements View.OnClickListener {
        public final AboutActivity activity;

        public DebugSwitchClickListener(AboutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.activity.lastTestClickTime < 200) {
                this.activity.testClickCount++;
                if (this.activity.testClickCount == 10) {
                    // Flips between VISIBLE and GONE, then saves the new state so onCreate
                    // restores it next time.
                    this.activity.testSwitchView.setVisibility(this.activity.testSwitchView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    // The count restarts after a toggle, so another eleven quick taps are needed
                    // to flip the row back.
                    this.activity.testClickCount = 0;
                    // When the preference store is null, the toggle lasts only while this screen
                    // is open.
                    if (this.activity.switchPrefs != null) {
                        boolean visible = this.activity.testSwitchView.getVisibility() == View.VISIBLE;
                        CommonStrings.putAndCommit(this.activity.switchPrefs.editor, "test_switch_show", visible, visible, this.activity.switchPrefs, "test_switch_show");
                    }
                }
            } else {
                this.activity.testClickCount = 0;
            }
            // The time is read again here rather than reusing currentTime. It is stored on every
            // tap, including a tap that resets the count.
            this.activity.lastTestClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Closes the About screen.
     */
    public static class BackClickListener implements View.OnClickListener {
        public final AboutActivity activity;

        public BackClickListener(AboutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }

    /**
     * Flips the "shortvideo_open" preference after three quick taps. The first tap (after a gap of
     * 300 ms or more) resets shortVideoClickCount to 0, the second makes it 1, and the third makes
     * it 2. Reaching 2 triggers the flip and resets the count.
     */
    public static class ShortVideoSwitchClickListener implements View.OnClickListener {
        public final AboutActivity activity;

        public ShortVideoSwitchClickListener(AboutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.activity.lastShortVideoClickTime < 300) {
                this.activity.shortVideoClickCount++;
                if (this.activity.shortVideoClickCount == 2) {
                    boolean shouldOpen = PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("shortvideo_open", false);
                    // The toast reports the state after the flip: a stored true becomes false and
                    // shows "closed", and a stored false becomes true and shows "open".
                    if (shouldOpen) {
                        ToastUtils.showToast(this.activity, "Short Video is closed", 0);
                    } else {
                        ToastUtils.showToast(this.activity, "Short Video is open", 0);
                    }
                    PrefsCache prefs = PrefsCache.getInstance(BloodEyeApplication.instance);
                    // Writes the negated value that the toast just announced, using a second
                    // getInstance call for the store.
                    CommonStrings.putAndCommit(prefs.editor, "shortvideo_open", !shouldOpen, !shouldOpen, prefs, "shortvideo_open");
                    this.activity.shortVideoClickCount = 0;
                }
            } else {
                this.activity.shortVideoClickCount = 0;
            }
            this.activity.lastShortVideoClickTime = System.currentTimeMillis();
        }
    }
}
