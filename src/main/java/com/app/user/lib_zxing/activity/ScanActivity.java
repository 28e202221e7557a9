/*
 * Hosts a single CaptureFragment in R.id.fl_scan and acts on its results. Scan handling follows
 * QRCodeActivity, except that links on the app's own hosts are offered in the confirm dialog
 * exactly as scanned, with no parameters added, and the dialog uses the support AlertDialog with a
 * negative cancel button. canDecode allows one result at a time and is restored by failure paths,
 * the cancel button and onResume.
 */
package com.app.user.lib_zxing.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.util.ToastUtils;
import app.api.UserSession;
import base.app.live.scan.listener.ScanCallback;
import app.share.ShareUrls;
import app.share.UrlAppender;

import com.app.BloodEyeApplication;
import com.app.live.activity.BaseActivity;
import com.app.notification.ActivityAct;
import com.app.user.BaseAnchorAct;
import com.app.util.PermissionUtil;
import com.joyinme.cheezlive.R;

/**
 * 存放扫码页面的activity
 */
public class ScanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A null context is ignored; the start goes through PermissionUtil so the camera permissions
     * are requested for the scanner.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ScanActivity.class);
        PermissionUtil.startActivityWithPermissions(context, intent, PermissionUtil.cameraPermissions, null);
    }

    public ImageView backButton = null;
    public CaptureFragment captureFragment = null;
    public boolean canDecode = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);
        backButton = findViewById(R.id.qr_act_back);
        backButton.setOnClickListener(this);
        captureFragment = new CaptureFragment();
        captureFragment.setScanListener(scanCallback);
        // commitAllowingStateLoss lets the transaction run even after state was saved, accepting
        // that it may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_scan, captureFragment).commitAllowingStateLoss();
    }

    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanSuccess(Bitmap barcode, String result) {
            // Results are dropped while one is being handled.
            if (!canDecode) {
                return;
            }
            canDecode = false;
            // break jumps to the unable toast and preview restart after the loop; each handled
            // case returns instead.
            do {
                if (null == result) {
                    break;
                }

                try {
                    UrlAppender paser = new UrlAppender(result.trim());
                    String host = "";
                    String query = "";
                    String http = paser.scheme;

                    if (paser.host != null) {
                        host = paser.host;
                    }
                    if (paser.query != null)
                        query = paser.query;
                    String parseInfo = "paser = " + paser + " host = " + host + " http = " + http;

                    // A null or any other scheme is rejected.
                    if (!TextUtils.equals("http", http) && !TextUtils.equals("https", http)) {
                        break;
                    }
                    String queryInfo = "query = " + query;
                    // Links containing the server host or the user URL are treated as the app's
                    // own.
                    if (paser.toString().contains(ShareUrls.getServerHost()) || paser.toString().contains(ShareUrls.userUrl)) {
                        if (paser.toString().contains(ShareUrls.userUrl) && paser.getParam("s") != null) {
                            String uid = paser.getParam("s");
                            // The query must be only digits once "s=" is removed: "s=007" passes,
                            // while "s=" alone leaves an empty string that fails [0-9]+ and falls
                            // through to the dialog.
                            if (query.replace("s=", "").matches("[0-9]+")) {
                                String uidInfo = "uid = " + uid;
                                // Scanning one's own code just closes the scanner; another user's
                                // code opens their story first, and both finish this activity.
                                if (UserSession.instance.getUid().equals(uid)) {
                                    finishWithTransition();
                                } else {
                                    BaseAnchorAct.openStoryFromPlayer(ScanActivity.this, uid, null, 0, true);
                                    finishWithTransition();
                                }

                                return;
                            }
                        }

                        // The scanned text goes to the dialog unchanged, with no parameters added.
                        showOpenUrlDialog(result, getString(R.string.open_live_url));

                        return;
                    } else {
                        // Hosts containing one specific word in three fixed letter cases are
                        // rejected with the toast, and scanning resumes at once.
                        if (host.contains("bigo") || host.contains("Bigo") || host.contains("BIGO")) {
                            canDecode = true;
                            captureFragment.restartPreview();
                            ToastUtils.showToast(BloodEyeApplication.instance.getApplicationContext(), getString(R.string.scan_unable), Toast.LENGTH_SHORT);
                            return;
                        } else {
                            showOpenUrlDialog(result, getString(R.string.open_external_url));
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Any exception here ends in the unable toast and a restarted preview.
                    e.printStackTrace();
                }

            } while (false);

            ToastUtils.showToast(BloodEyeApplication.instance.getApplicationContext(), getString(R.string.scan_unable), Toast.LENGTH_SHORT);

            canDecode = true;
            captureFragment.restartPreview();
        }

        @Override
        public void onScanFailed() {
            ToastUtils.showToast(BloodEyeApplication.instance.getApplicationContext(), getString(R.string.scan_unable), Toast.LENGTH_SHORT);
        }
    };


    /**
     * Cancel is disabled so only the buttons close it: opening leaves canDecode false until
     * onResume, while cancel restores it and restarts the preview.
     */
    public final void showOpenUrlDialog(final String url, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.open_external_url_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityAct.openActivity(ScanActivity.this, url, false);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.open_external_url_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        canDecode = true;
                        captureFragment.restartPreview();
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qr_act_back) {
            finishWithTransition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        canDecode = true;

    }
}
