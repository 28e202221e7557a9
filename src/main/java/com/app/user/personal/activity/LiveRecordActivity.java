/*
 * Hosts a replay list for one account inside a single fragment and plays the video that the
 * fragment reports. launch stores the page type and account in the intent, and readPageFrom reads
 * them back in onCreate. onCreate closes the page when either value is missing; otherwise it sets
 * up the title bar and attaches the list fragment, passing the same two values as arguments. The
 * fragment calls back through onVideoThumbnail, which may ask for confirmation in a dialog before
 * playing.
 */
package com.app.user.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.analytics.KewlReport;
import app.api.UserSession;
import app.user.personal.listener.LiveRecordTitleListener;
import app.image.AppUtils;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.WatchAlertDialog;
import com.app.user.fra.LiveRecordFragment;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.joyinme.cheezlive.R;

public class LiveRecordActivity extends BaseActivity implements LiveRecordFragment.VideoActionListener {

    public ActCustomTitleLayout titleLayout;
    public int pageType;
    public AccountInfo account;

    private static final String KEY_PAGE_TYPE = "key_page_type";
    private static final String KEY_ACCOUNT = "key_account";

    /**
     * A null context is ignored. The page type serves twice: cast to a byte as the base class's
     * page-from value, and stored as an extra. Values outside the byte range wrap in the cast.
     */
    public static void launch(Context cxt, int pageType, AccountInfo info) {
        if (cxt == null) {
            return;
        }
        Intent intent = BaseActivity.createIntentWithPageFrom(cxt, LiveRecordActivity.class, (byte) pageType);
        intent.putExtra(KEY_PAGE_TYPE, pageType);
        intent.putExtra(KEY_ACCOUNT, info);
        cxt.startActivity(intent);
    }

    @Override
    public void handleHomeKey() {
        super.handleHomeKey();
    }

    /**
     * 播放回放
     */
    public void playVideo(VideoDataInfo dataInfo, Bitmap bitmap) {
        LiveVideoPlayerFragment.launchSimple(this, dataInfo, null, bitmap, 2);
    }

    /**
     * Static, so it is shared by every instance in the process. Once the user confirms playback in
     * the dialog, later thumbnails play without asking until the process restarts.
     */
    public static boolean alertEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_record);
        readPageFrom();
        // pageType defaults to 0 when the extra is absent, so a missing extra or a missing account
        // closes the page. The report after this block still runs in that case.
        if (pageType == 0 || account == null) {
            finish();
        } else {
            titleLayout = (ActCustomTitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
            titleLayout.addBack().addTitleText().setTitleText(getString(R.string.replay));
            titleLayout.setOnComponentClicked(new LiveRecordTitleListener(this));

            // After recreation the fragment manager has already restored the fragment, so only the
            // listener is set again. Adding a new one would stack a second list in the same
            // container.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.live_record_layout);
            if (restored instanceof LiveRecordFragment) {
                ((LiveRecordFragment) restored).setVideoListener(this);
            } else {
                LiveRecordFragment recordFragment = new LiveRecordFragment();
                Bundle args = new Bundle();
                // The fragment receives its arguments under the same keys the activity's intent
                // uses.
                args.putParcelable(KEY_ACCOUNT, account);
                args.putInt(KEY_PAGE_TYPE, pageType);
                recordFragment.setArguments(args);
                recordFragment.setVideoListener(this);
                getSupportFragmentManager().beginTransaction().add(R.id.live_record_layout, recordFragment).commitAllowingStateLoss();
            }
        }
        new KewlReport("kewl_40011").flush();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getIntExtra(KEY_PAGE_TYPE, 0);
            account = intent.getParcelableExtra(KEY_ACCOUNT);
        }
        // Reports only when viewing another user's records with a non-zero account (verify) flag.
        // TextUtils.equals accepts nulls.
        if (account != null && !TextUtils.equals(UserSession.instance.getUserId(), account.uid) && account.verifyFlag != 0) {
            new KewlReport("kewl_110005").flush();
        }
        return super.readPageFrom();
    }

    @Override
    public void onVideoThumbnail(final VideoDataInfo dataInfo, final Bitmap bitmap) {
        // Ignores null data and callbacks that arrive once the activity is finishing or destroyed,
        // so no dialog is shown on a closed window.
        if (dataInfo != null && !isFinishing() && !isDestroyed()) {
            // The dialog appears only while alerts remain enabled and the network type code is 0;
            // otherwise the video plays at once.
            if (alertEnabled && AppUtils.getNetworkTypeCode(getApplicationContext()) == 0) {
                WatchAlertDialog dialog = new WatchAlertDialog(this);
                dialog.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel and close only dismiss the dialog. Any other clicked view
                        // confirms: it dismisses, disables further alerts for the process and
                        // plays the video.
                        if (v.getId() == R.id.txt_cancel || v.getId() == R.id.img_close) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            alertEnabled = false;
                            playVideo(dataInfo, bitmap);
                        }
                    }
                };
                dialog.show();
            } else {
                playVideo(dataInfo, bitmap);
            }
        }
    }

    @Override
    public void onVideoSelected(VideoDataInfo dataInfo) {

    }

    @Override
    public void onCountUpdated(int count) {

    }
}
