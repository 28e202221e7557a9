/*
 * Shows a two-page pager, the user's QR image and the camera scanner, and turns each scan into an
 * action. The CaptureFragment reports through scanCallback, which parses the text as a URL:
 * numeric user links open that user's story, other links on the app's own hosts pass through
 * buildTargetUrl into a confirm dialog, and other http or https links get an external-open dialog.
 * canDecode lets only one result be handled at a time; failure paths and the dialog's cancel
 * button set it back and restart the preview, and onResume resets it too.
 */
package com.app.user.lib_zxing.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.CountryUtil;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;
import app.api.SessionManager;
import app.api.UserSession;
import app.qrcode.QrCodeHelper;
import base.app.live.scan.listener.PageChangeListener;
import base.app.live.scan.listener.ScanCallback;
import app.stats.infoc.NetworkInfoHelper;
import app.analytics.KewlReport;
import app.alertdialog.AlertDialog2;
import app.share.ShareUrls;
import app.share.UrlAppender;
import app.image.AppUtils;

import com.app.BloodEyeApplication;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.notification.NotiShowConfig;
import com.app.security.util.MyAlertController;
import com.app.user.BaseAnchorAct;
import com.app.user.lib_zxing.adapter.QRCodePagerAdapter;
import com.app.user.lib_zxing.view.QRCodeImageFrg;
import com.app.util.PermissionUtil;
import com.google.android.material.tabs.TabLayout;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 最外层的activity，存放二维码展示页面 & 扫码页面
 */
public class QRCodeActivity extends BaseActivity {

    /**
     * A null context is ignored; otherwise the launch goes through PermissionUtil with the camera
     * permissions.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, QRCodeActivity.class);
        PermissionUtil.startActivityWithPermissions(context, intent, PermissionUtil.cameraPermissions, null);
    }


    public List<Fragment> fragments = null;
    public boolean initialized = true;

    public ViewPager viewPager = null;
    public QRCodePagerAdapter pagerAdapter = null;
    public CaptureFragment captureFragment = null;

    public TabLayout tabLayout = null;

    public ImageView backButton = null;


    public View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.qr_act_back) {
                finishWithTransition();
            }

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        float density = dm.density;
        int densityDpi = dm.densityDpi;
        int screenWidthDip = dm.widthPixels;
        int screenHeightDip = dm.heightPixels;
        NotiShowConfig.pxToDp((Context) this, (float) screenWidthDip);
        NotiShowConfig.pxToDp((Context) this, (float) dm.heightPixels);

        setContentView(R.layout.activity_qrcode);

        fragments = new ArrayList<>();
        // Page 0 is the QR image and page 1 the scanner, which is also kept in a field so scan
        // handling can restart its preview.
        fragments.add(new QRCodeImageFrg());
        captureFragment = new CaptureFragment();
        captureFragment.setScanListener(scanCallback);
        fragments.add(captureFragment);

        pagerAdapter = new QRCodePagerAdapter(getSupportFragmentManager(), this, fragments);

        viewPager = findViewById(R.id.qr_act_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager raises a limit below 1 to 1, so the neighbouring scanner page is still created
        // while the QR page shows.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tab titles come from the pager adapter.
        tabLayout.setupWithViewPager(viewPager);

        backButton = findViewById(R.id.qr_act_back);
        backButton.setOnClickListener(backClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The generated bitmap is held in a static field; clearing it keeps it from outliving this
        // activity.
        if (QrCodeHelper.qrBitmap != null) {
            QrCodeHelper.qrBitmap = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissTip();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables decoding after returning from a page opened by a scan, since those paths
        // leave canDecode false.
        canDecode = true;
    }


    /**
     * Set false when a result is accepted; until it is set back, further results are ignored.
     */
    public boolean canDecode = true;

    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanSuccess(Bitmap barcode, String result) {
            if (!canDecode) {
                return;
            }
            canDecode = false;
            // do-while(false) lets each rejection break to the shared toast and preview restart at
            // the end, while handled cases return before it.
            do {
                if (null == result) {
                    break;
                }

                try {
                    UrlAppender paser = new UrlAppender(result.trim());
                    String host = "";
                    String query = "";
                    // Only exactly http or https continues; a null or other scheme breaks to the
                    // unable toast.
                    String http = paser.scheme;

                    if (paser.host != null) {
                        host = paser.host;
                    }
                    if (paser.query != null)
                        query = paser.query;
                    String parseInfo = "paser = " + paser + " host = " + host + " http = " + http;

                    if (!TextUtils.equals("http", http) && !TextUtils.equals("https", http)) {
                        break;
                    }
                    String queryInfo = "query = " + query;
                    // A user link (the QR card's link, whose host was fixed when ShareUrls loaded)
                    // opens that user's story, or just closes when it is the current user. It qualifies only when the query minus "s=" is all digits: "s=12345"
                    // does, "s=12&x=1" does not.
                    if (paser.toString().contains(ShareUrls.getServerHost()) || paser.toString().contains(ShareUrls.userUrl)) {
                        if (paser.toString().contains(ShareUrls.userUrl) && paser.getParam("s") != null) {
                            String uid = paser.getParam("s");
                            if (query.replace("s=", "").matches("[0-9]+")) {
                                String uidInfo = "uid = " + uid;
                                // A null current uid would throw here; the catch below turns that
                                // into the unable toast.
                                if (UserSession.instance.getUid().equals(uid)) {
                                    finishWithTransition();
                                } else {
                                    BaseAnchorAct.openStoryFromPlayer(QRCodeActivity.this, uid, null, 0, true);
                                    finishWithTransition();
                                }

                                return;
                            }
                        }

                        // Other links on these hosts, and user links failing the digit check, are
                        // rewritten by buildTargetUrl before the confirm dialog.
                        String url = buildTargetUrl(paser);
                        showOpenUrlDialog(url, getString(R.string.open_live_url));

                        return;
                    } else {
                        // Hosts containing one specific word in lowercase, capitalised or
                        // uppercase form are rejected at once; other case mixes are not matched
                        // and reach the external dialog.
                        if (host.contains("bigo") || host.contains("Bigo") || host.contains("BIGO")) {
                            canDecode = true;
                            captureFragment.restartPreview();
                            ToastUtils.showToast(BloodEyeApplication.instance.getApplicationContext(), getString(R.string.scan_unable), Toast.LENGTH_SHORT);
                            return;
                        } else {
                            // The external dialog gets the raw scanned text, not the parsed form.
                            showOpenUrlDialog(result, getString(R.string.open_external_url));
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Any parsing or routing error falls through to the unable toast and a
                    // restarted preview.
                    e.printStackTrace();
                }

            } while (false);

            ToastUtils.showToast(BloodEyeApplication.instance.getApplicationContext(), getString(R.string.scan_unable), Toast.LENGTH_SHORT);

            canDecode = true;
            captureFragment.restartPreview();
        }

        // Only shows a toast; canDecode and the preview are left unchanged.
        @Override
        public void onScanFailed() {
            ToastUtils.showToast(BloodEyeApplication.instance.getApplicationContext(), getString(R.string.scan_unable), Toast.LENGTH_SHORT);
        }
    };

    /**
     * Returns the appender's string form, or an empty string for null. When the check below
     * passes, it first adds the uid, session token, device id, country code and language as query
     * parameters.
     */
    public final String buildTargetUrl(UrlAppender appender) {
        SessionManager.INSTANCE.sendRequest((ResultCallback) null);
        String url = "";
        if (appender != null) {
            // Both must hold: the host is the server host or a subdomain of it, and the URL
            // contains that ShareUrls value; otherwise no parameters are added.
            if (isServerHost(appender.host) && appender.toString().contains(ShareUrls.vipPaypalUrl)) {

                appender.putParam("uid", UserSession.instance.getUid());
                String token = SessionManager.INSTANCE.getToken();
                appender.putParam("token", token);

                String deviceid = CommonsSDK.getAndroidId(getApplicationContext());
                appender.putParam("deviceid", deviceid);

                String area = CountryUtil.getIsoCode();
                appender.putParam("area", area);

                Locale locale = AppUtils.getCurrentLocale();
                String lan = locale.getLanguage();
                appender.putParam("lan", lan);

                String finalUrlInfo = "finalUrl = " + appender.toString();
            }
            url = appender.toString();
        }

        return url;
    }

    /**
     * Compares case-insensitively and accepts the server host itself or any subdomain. The server
     * value is parsed as a URI, and its raw text is used when it has no host part. For server host
     * S, "m.S" passes the dot-suffix test while "xS" fails because the dot is required. An empty
     * value on either side returns false.
     */
    private static boolean isServerHost(String host) {
        String server = ShareUrls.getServerHost();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(server)) {
            return false;
        }
        String serverHost = Uri.parse(server).getHost();
        if (TextUtils.isEmpty(serverHost)) {
            serverHost = server;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String s = serverHost.toLowerCase(Locale.ROOT);
        return h.equals(s) || h.endsWith("." + s);
    }

    public final void showOpenUrlDialog(final String url, String title) {
        AlertDialog2.Builder builder = new AlertDialog2.Builder(this);

        MyAlertController.DialogParams params = builder.params;
        params.title = title;
        // Not cancelable, so only a button closes it, and only the cancel button resets canDecode
        // and restarts the preview.
        params.isCancelable = false;
        builder.setPositiveButton(getString(R.string.open_external_url_open), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opening leaves canDecode false; onResume resets it when the user returns.
                ActivityAct.openActivity(QRCodeActivity.this, url, false);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(getString(R.string.open_external_url_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                canDecode = true;
                captureFragment.restartPreview();
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Sends one kewl_personpage_qrcode event with the uid (an empty string when null so the field
     * is always present), network type, page index and show type.
     */
    public final void reportPageShow(int index, int tabshow) {
        KewlReport kewlReport = new KewlReport("kewl_personpage_qrcode");

        String uid = UserSession.instance.getUid();
        if (uid == null) {
            uid = "";
        }

        kewlReport.putString("userid2", uid);
        int networkType = NetworkInfoHelper.getNetworkType();
        kewlReport.values.put("data1", Integer.valueOf(networkType));
        kewlReport.values.put("page", Integer.valueOf(index));
        kewlReport.values.put("showtype", Integer.valueOf(tabshow));
        kewlReport.flush();
    }
}
