/*
 * A share panel for a user profile. It describes the account (avatar, nickname, title, user share
 * URL) as a VideoDataInfo for the DirectShareUIFragment and ShareMgr flow, and builds QR card
 * bitmaps. In QR mode it can also save a card to the gallery. fromType must be set before the view
 * is created, because it picks the layout styling, whether the save button shows, and the source
 * and position values used by reportShareClick. Every click and every finished share is reported
 * as kewl_personalpage_share_qrcode, and onShareStateChanged shows or hides the host
 * BaseActivity's loading tip.
 */
package com.app.live.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.BloodEyeApplication;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.user.account.AccountInfo;
import com.app.user.lib_zxing.view.QRCardCreateUtil;
import com.joyinme.cheezlive.R;

import app.api.UserSession;
import app.qrcode.QrCodeHelper;
import app.share.ShareUrls;
import app.stats.infoc.NetworkInfoHelper;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.net.callback.BaseUtils;
import app.util.ToastUtils;

public class UserShareFragment extends DirectShareUIFragment {

    /**
     * Filled by the createCard callbacks started in the constructor; the fields stay null until
     * those callbacks run, so the getters can return null.
     */
    public Bitmap oblateQrBitmap;
    public Bitmap squareQrBitmap;
    /**
     * The view id from the last onClick, kept so that the later onShareChannelSelected report
     * carries the same position.
     */
    public int clickedViewId;
    public LinearLayout saveQrCardView;
    /**
     * Null unless setFromType was called. A null value gets the untitled white layout, a hidden
     * save button and source 0.
     */
    public FromType fromType;
    public enum  FromType {
        FROM_QR,
        FROM_USER_PAGE,
        FROM_ANCHOR_PAGE,
        FROM_SEARCH_PAGE
    }
    public AccountInfo accountInfo;
    /**
     * Both QR card builds start at construction, before the fragment is attached to any activity.
     */
    public UserShareFragment() {
        createOblateQrCard();
        createSquareQrCard();
    }

    @Override
    public int getLayoutResId() {
        return 211;
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        VideoDataInfo videoDataInfo = new VideoDataInfo("");
        accountInfo = getAccountInfoOrDefault();
        videoDataInfo.proxy.access_videocapture(accountInfo.bigHeadImgUrl, 2);
        videoDataInfo.proxy.access_uname(accountInfo.nickname, 2);
        videoDataInfo.proxy.access_title("@" + getString(R.string.qr_share_title, accountInfo.nickname), 2);
        videoDataInfo.proxy.access_shareurl(ShareUrls.userUrl, 2);
        videoDataInfo.reload();
        return videoDataInfo;
    }

    @Override
    public int getShareGroup() {
        return 27;
    }

    @Override
    public int getShareSubType() {
        return 0;
    }

    public Bitmap getOblateQrBitmap() {
        return oblateQrBitmap;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public Bitmap getSquareQrBitmap() {
        return squareQrBitmap;
    }

    public FromType getFromType() {
        return fromType;
    }

    /**
     * Once accountInfo is set, UserSession is no longer consulted.
     */
    public AccountInfo getAccountInfoOrDefault() {
        return this.accountInfo == null ? UserSession.instance.getAccountInfo() : this.accountInfo;
    }

    /**
     * Also requires a BaseActivity host, which makes the casts in onShareStateChanged hold.
     */
    public final boolean isActivityAvailable () {
        return getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof BaseActivity;
    }

    public void createOblateQrCard() {
        new QRCardCreateUtil(QRCardCreateUtil.QRCardType.OBLATE).createCard(new QRCardCreateUtil.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                oblateQrBitmap = bitmap;
            }
        });
    }

    public void createSquareQrCard() {
        new QRCardCreateUtil(QRCardCreateUtil.QRCardType.SQUEAR).createCard(new QRCardCreateUtil.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                squareQrBitmap = bitmap;
            }
        });
    }

    @Override
    public void onShareChannelSelected(int shareChannel) {
        reportShareClick(fromType, 3, shareTo, clickedViewId);
        onShareStateChanged(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        clickedViewId = v.getId();
        reportShareClick(fromType, 2, shareTo, v.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated fresh on each call. Share views and shareMgr are bound only when
        // the activity is available, so otherwise shareMgr keeps whatever it held before.
        rootView = View.inflate(getActivity(), R.layout.frg_share_user, null);
        if (isActivityAvailable()) {
            if (fromType != null && fromType == FromType.FROM_QR) {
                shareMgr = new ShareMgr(this, 211);
                bindShareViews(rootView);
            } else {
                rootView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                shareMgr = new ShareMgr(this, 211);
                bindShareViewsWithoutTitles(rootView);
            }
        }
        saveQrCardView = (LinearLayout) rootView.findViewById(R.id.dlg_save_qrcard);
        // The save button shows only for FROM_QR. FROM_SEARCH_PAGE has no case, so it keeps the
        // visibility set in the layout.
        if (fromType == null) {
            saveQrCardView.setVisibility(View.GONE);
        } else {
            switch (fromType) {
                case FROM_QR:
                    saveQrCardView.setVisibility(View.VISIBLE);
                    break;
                case FROM_USER_PAGE:
                case FROM_ANCHOR_PAGE:
                    saveQrCardView.setVisibility(View.GONE);
                    break;
            }
        }
        saveQrCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports op 2 with tag 1 for the save button, then builds a NORMAL card and saves
                // it from the callback.
                reportShareClick(fromType, 2, 1, v.getId());
                new QRCardCreateUtil(QRCardCreateUtil.QRCardType.NORMAL).createCard(new QRCardCreateUtil.BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        saveBitmap(bitmap);
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears the loading tip, drops both card bitmaps, sends pause and back to shareMgr, and
        // resets the static QrCodeHelper.qrBitmap that other code shares.
        super.onDestroy();
        onShareStateChanged(false);
        squareQrBitmap = null;
        oblateQrBitmap = null;
        if (shareMgr != null) {
            shareMgr.onHostPause();
            shareMgr.onBackPressed();
        }

        if (QrCodeHelper.qrBitmap != null) {
            QrCodeHelper.qrBitmap = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the loading tip on resume, for example when the user comes back from a share
        // target.
        onShareStateChanged(false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onShareStateChanged(boolean started) {
        // With no usable BaseActivity host the call does nothing.
        if (isActivityAvailable()) {
            if (started) {
                ((BaseActivity) getActivity()).showLoadingMessage();
            } else {
                ((BaseActivity) getActivity()).dismissTip();
            }
        }
    }

    public void saveBitmap(Bitmap bitmap) {
        // Inserts into DCIM with empty title and description strings and shows the success toast
        // unconditionally. It then reports op 3 with tag 1, at position 1 when in FROM_QR mode.
        BaseUtils.insertBitmapToDcim(bitmap, "", "", null);
        ToastUtils.showToastRes(BloodEyeApplication.instance.getApplicationContext(), R.string.save_success, Toast.LENGTH_SHORT);
        reportShareClick(fromType, 3, 1, saveQrCardView.getId());
    }

    /**
     * Source is 2 for FROM_QR, 1 for the user page, 3 for search, and 0 for the anchor page or
     * null. In QR mode the save button takes position 1, so share buttons first to thirteenth
     * become 2 to 14; in other modes they are 1 to 13. Unknown ids give -1. For example,
     * FROM_USER_PAGE with the third button gives source 1 and position 3.
     */
    public static void reportShareClick(FromType fromType, int op, int sharTo, int viewId) {
        int source = 0;
        if (fromType == FromType.FROM_QR) {
            source = 2;
        } else if (fromType == FromType.FROM_USER_PAGE) {
            source = 1;
        } else if (fromType == FromType.FROM_SEARCH_PAGE) {
            source = 3;
        }

        int position = -1;
        if (fromType == FromType.FROM_QR) {
            switch (viewId) {
                case R.id.dlg_save_qrcard:
                    position = 1;
                    break;
                case R.id.dlg_uplive_share_first:
                    position = 2;
                    break;
                case R.id.dlg_uplive_share_second:
                    position = 3;
                    break;
                case R.id.dlg_uplive_share_third:
                    position = 4;
                    break;
                case R.id.dlg_uplive_share_fourth:
                    position = 5;
                    break;
                case R.id.dlg_uplive_share_fifth:
                    position = 6;
                    break;
                case R.id.dlg_uplive_share_sixth:
                    position = 7;
                    break;
                case R.id.dlg_uplive_share_seventh:
                    position = 8;
                    break;
                case R.id.dlg_uplive_share_eighth:
                    position = 9;
                    break;
                case R.id.dlg_uplive_share_ninth:
                    position = 10;
                    break;
                case R.id.dlg_uplive_share_tenth:
                    position = 11;
                    break;
                case R.id.dlg_uplive_share_eleventh:
                    position = 12;
                    break;
                case R.id.dlg_uplive_share_twelfth:
                    position = 13;
                    break;
                case R.id.dlg_uplive_share_thirteenth:
                    position = 14;
                    break;
                default:
                    break;
            }
        } else {
            switch (viewId) {
                case R.id.dlg_uplive_share_first:
                    position = 1;
                    break;
                case R.id.dlg_uplive_share_second:
                    position = 2;
                    break;
                case R.id.dlg_uplive_share_third:
                    position = 3;
                    break;
                case R.id.dlg_uplive_share_fourth:
                    position = 4;
                    break;
                case R.id.dlg_uplive_share_fifth:
                    position = 5;
                    break;
                case R.id.dlg_uplive_share_sixth:
                    position = 6;
                    break;
                case R.id.dlg_uplive_share_seventh:
                    position = 7;
                    break;
                case R.id.dlg_uplive_share_eighth:
                    position = 8;
                    break;
                case R.id.dlg_uplive_share_ninth:
                    position = 9;
                    break;
                case R.id.dlg_uplive_share_tenth:
                    position = 10;
                    break;
                case R.id.dlg_uplive_share_eleventh:
                    position = 11;
                    break;
                case R.id.dlg_uplive_share_twelfth:
                    position = 12;
                    break;
                case R.id.dlg_uplive_share_thirteenth:
                    position = 13;
                    break;
                default:
                    break;
            }
        }
        // map share channel codes to report tags
        switch (sharTo) {
            // Codes with no case pass through unchanged; for instance, the 1 used for the save
            // button stays 1, while 106 becomes 3.
            case 100:
                sharTo = 2;
                break;
            case 106:
                sharTo = 3;
                break;
            case 112:
                sharTo = 9;
                break;
            case 105:
                sharTo = 8;
                break;
            case 108:
                sharTo = 6;
                break;
            case 111:
                sharTo = 7;
                break;
            case 109:
                sharTo = 4;
                break;
            case 101:
                sharTo = 5;
                break;
            case 107:
                sharTo = 10;
                break;
            case 110:
                sharTo = 11;
                break;
            case 103:
                sharTo = 12;
                break;
            case 114:
                sharTo = 14;
                break;
        }
        // userid2 is sanitized and empty when no user is signed in, and data1 carries the current
        // network type.
        ReportEvent report = new KewlReport("kewl_personalpage_share_qrcode");
        String userId = UserSession.instance.getUserId();
        report.putSanitizedString("userid2", userId == null ? "" : userId);
        report.params.put("data1", Integer.valueOf(NetworkInfoHelper.getNetworkType()));
        report.params.put("source", Integer.valueOf(source));
        report.params.put("op", Integer.valueOf(op));
        report.params.put("tag", Integer.valueOf(sharTo));
        report.params.put("position", Integer.valueOf(position));
        report.flush();
    }
}
