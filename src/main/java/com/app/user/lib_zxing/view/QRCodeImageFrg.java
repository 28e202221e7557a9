/*
 * Shows the current user's QR card on a page. Generating the QR bitmap starts as soon as the
 * fragment is constructed. onCreateView inflates the page and a card layout, then onViewCreated
 * attaches the card, adds a share fragment and fills the card from the session account. The QR
 * result arrives through QrImageCallback, which can reach this fragment's main handler through
 * getHandler. The qrBitmap field and the loading bar's visibility together decide when the image
 * is shown.
 */
package com.app.user.lib_zxing.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.UserSession;
import app.net.callback.ScreenUtils2;
import app.qrcode.QrCodeHelper;
import app.qrcode.QrImageCallback;
import app.share.ShareUrls;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;
import com.app.live.activity.fragment.UserShareFragment;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.UserUtils;
import com.app.view.RoundRectImageView;
import com.joyinme.cheezlive.R;

public class QRCodeImageFrg extends BaseFra {

    public View rootView = null;
    public View cardView = null;
    public FrameLayout cardContainer = null;
    public AccountInfo account;
    public Bitmap qrBitmap;
    public ImageView genderView, levelView, qrImageView;
    public RoundRectImageView faceView;
    public TextView nameView, idView, locationView, followingView, followersView;
    public ProgressBar loadingBar;

    /**
     * Generation is started before any view exists, so the result may arrive before or after
     * onViewCreated; 120 dp sets the QR code's size.
     */
    public QRCodeImageFrg() {
        final String url = ShareUrls.userUrl + "s=" + UserSession.instance.getUid();
        final int width = ScreenUtils2.dipToPx(120f);
        QrCodeHelper.generate(url, width, new QrImageCallback(this));
    }

    // Exposes the fragment's handler to the QR image callback.
    public static Handler getHandler(QRCodeImageFrg frg) {
        return frg.mainHandler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.qr_image, null);
        // The card is inflated with the application context and no parent; it is attached later in
        // onViewCreated with explicit layout params.
        cardView = View.inflate(BloodEyeApplication.instance.getApplicationContext(), R.layout.qr_mypage_user_card, null);
        // onViewCreated reads this account, so it depends on onCreateView having run first.
        account = UserSession.instance.getAccount();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.cancelLoading();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        cardContainer = rootView.findViewById(R.id.qr_usercard_img);
        // The card is fixed at 315 dp wide and wraps its content vertically.
        int width = ScreenUtils2.dipToPx(315f);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardView.setLayoutParams(params);
        cardContainer.addView(cardView);

        UserShareFragment shareFragment = new UserShareFragment();
        shareFragment.setFromType(UserShareFragment.FromType.FROM_QR);
        // commitAllowingStateLoss lets the transaction go through even after the fragment state
        // has been saved, at the cost of losing it if state is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.share_content, shareFragment).commitAllowingStateLoss();

        faceView = cardView.findViewById(R.id.user_face);
        nameView = cardView.findViewById(R.id.user_name);
        genderView = cardView.findViewById(R.id.gender_and_old);
        levelView = cardView.findViewById(R.id.user_level);
        idView = cardView.findViewById(R.id.user_id);
        locationView = cardView.findViewById(R.id.user_location);
        followingView = cardView.findViewById(R.id.user_following);
        followersView = cardView.findViewById(R.id.user_followers);
        qrImageView = cardView.findViewById(R.id.user_qr_img);
        loadingBar = cardView.findViewById(R.id.qr_loading);

        faceView.setImageResource(R.drawable.recommend_card_default_avatar);


        nameView.setText(account.nickname);
        // The gender badge is forced to 43 by 16 dp. The same pixel sizes are passed to
        // createGenderAvatar, so the bitmap matches the view.
        int genderwidth = ScreenUtils2.dipToPx(43f);
        int genderheight = ScreenUtils2.dipToPx(16f);

        ViewGroup.LayoutParams p = genderView.getLayoutParams();
        // New params are made only when the view has none; either way their width and height are
        // overwritten below.
        if (p == null) {
            p = new ViewGroup.LayoutParams(genderwidth, genderheight);
        }
        p.width = genderwidth;
        p.height = genderheight;
        genderView.setLayoutParams(p);
        genderView.setImageBitmap(SupportHelper.createGenderAvatar(account.gender, account.age, 3, genderwidth, genderheight));
        UserUtils.hideImageView(levelView, (int) account.level);
        idView.setText("ID: " + account.shortId);
        // Same location rules as QRCardCreateUtil.fillCard: a hidden location or an empty city and
        // country give the unknown text. A city alone is shown by itself; otherwise the text is
        // "city,country".
        if (account.isHideLocation) {
            locationView.setText(R.string.nearby_header_location_unknown);
        } else if (account.country.isEmpty() && account.city.isEmpty()) {
            locationView.setText(R.string.nearby_header_location_unknown);
        } else if (account.country.isEmpty() && !account.city.isEmpty()) {
            locationView.setText(account.city);
        } else {
            locationView.setText(account.city + "," + account.country);
        }
        followingView.setText(UserUtils.formatCountShort(account.following));
        followersView.setText(UserUtils.formatCountShort(account.follower));
        // The default avatar set above stays visible until the head image loads, and it is also
        // passed here as the placeholder.
        faceView.displayImage(account.bigHeadImgUrl, R.drawable.recommend_card_default_avatar);

        // This covers a QR bitmap that arrived before the views existed. A still-visible loading
        // bar is taken as the sign that the image has not been shown yet.
        if (qrBitmap != null && loadingBar.getVisibility() == View.VISIBLE) {
            qrImageView.setImageBitmap(qrBitmap);
            loadingBar.setVisibility(View.GONE);
        }
    }


}
