/*
 * Builds and drives a login screen with two panels: a new-user panel of sign-in channel buttons,
 * and an existing-user panel that offers the last account again. initView finds the new-user
 * views, fills the terms and privacy line, builds the channel buttons and adds a welcome guide
 * banner. updateExistUser chooses which panel shows, and initLogin acts on the status flags and
 * starts login once privacy consent is given. The button groups come from LoginStatusFetcher's
 * config or a built-in default, and are rebuilt on config events and configuration changes. Every
 * channel tap ends in onChannelSelected, and the panels slide by one screen width through two
 * animators.
 */
package com.app.user.login.view.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.app.BloodEyeApplication;
import com.app.http.check.HostCheckManager;
import com.app.live.activity.AboutWebViewActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ShareMgr;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.account.UserForbidBO;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.login.view.ui.ForbidUserDialog;
import com.app.user.login.view.ui.LoginItemView;
import com.app.user.login.view.ui.LoginWelcomeGuideView;
import com.app.user.view.RoundImageView;
import com.app.view.PressAlphaImageView;
import com.joyinme.cheezlive.R;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.user.login.VisitorLoginManager;
import app.user.checklogin.CheckLoginStatusRequest;
import app.user.checklogin.LoginStatusFetcher;
import app.user.checklogin.NotiShowGroups;
import app.user.checklogin.NotiShowItem;
import app.user.profile.DeviceStatusFetcher;
import app.user.profile.login.LoginEventHandler;
import app.login.visitor.VisitorLoginPopup;
import app.login.flow.LoginFlow;
import app.share.SupportHelper;
import app.hostcheck.AppHelper;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 登录页面
 */
public class LoginMainBaseAct extends LoginBaseAct implements SupportHelper.AuthorizeCallback {

    /**
     * Holds the canonical name of LoginMainAct, not of this base class.
     */
    public static final String CLASS_NAME = LoginMainAct.class.getCanonicalName();

    public boolean canShow = true;
    /**
     * Set by the first startLogin call and not reset anywhere here.
     */
    public boolean hasStarted = false;
    public boolean isLoading = false;
    public UserForbidBO userForbidBo;
    public String emptyText = "";
    public String remark;
    public Dialog pendingDialog;
    public Dialog loginFailedDialog;
    public ForbidUserDialog forbidUserDialog;
    public ViewGroup newUserLayout;
    /**
     * Bit set tested in initLogin (bit 1 logs out) and passed whole to handleStatus.
     */
    public int statusFlags;

    public ViewGroup existUserLayout;
    public ViewGroup loginChannelLayout;
    public RoundImageView avatarImage;
    public VisitorLoginPopup loginPresenter;
    public AccountInfo accountInfo;
    public TextView otherAccountsText;
    public String tipText;
    public TextView privacyText;
    public TextView existUserPrivacyText;
    /**
     * 分组
     */
    public NotiShowGroups itemGroups;
    /**
     * 最上层,大的
     */
    public LinearLayout topLoginLayout;
    /**
     * 最底层,小的
     */
    public LinearLayout bottomLoginLayout;

    public long timestamp2;
    public LoginFlow sessionManager;
    /**
     * Created lazily by startLogin and reused on later calls.
     */
    public DeviceStatusFetcher loginHelper;
    /**
     * Built by initSlideAnimators; each animator moves both panels together, one screen width
     * apart.
     */
    public ValueAnimator existUserAnimator;
    public ValueAnimator newUserAnimator;

    public void initLogin() {
        readPageFrom();
        // The logout runs before handleStatus, so any status dialog appears once the session has
        // already been dropped.
        if ((statusFlags & 1) != 0) {
            LoginFlow.logout(this);
            LoginEventHandler.onLogoutComplete();
        }

        handleStatus(statusFlags);

        // Without consent, this activity waits as a listener and onAuthorized calls startLogin
        // later; onDestroy removes the listener.
        if (SupportHelper.isPrivacyAuthorized()) {
            startLogin();
        }else{
            SupportHelper.addListener(this);
        }
        // Afterwards an AccountInfo is always present, an empty one when none existed.
        if(!UserSession.AccountManagerHolder.hasAccount()) {
            UserSession.AccountManagerHolder.setAccount(new AccountInfo());
        }

    }

    public void initSlideAnimators(){
        // The width is captured once, so onConfigurationChanged calls this again to rebuild both
        // animators for a new width.
        int screenWidth = ScreenUtils2.getScreenWidth(AppState.getAppContext());
        existUserAnimator = ValueAnimator.ofInt(-screenWidth, 0);
        existUserAnimator.setDuration(250);
        existUserAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                // Example with width 1080: value -540 puts the existing-user panel at x -540 and
                // the new-user panel at x 540; at the end value 0 they sit at 0 and 1080.
                existUserLayout.setX((int)valueAnimator.getAnimatedValue());
                newUserLayout.setX((int)valueAnimator.getAnimatedValue() + screenWidth);
            }
        });
        CommonStrings.attachAnimator(existUserAnimator);

        // Mirror image: with width 1080, value 540 puts the new-user panel at 540 and the
        // existing-user panel at -540, so the new-user panel comes in from the right.
        newUserAnimator = ValueAnimator.ofInt(screenWidth, 0);
        newUserAnimator.setDuration(250);
        newUserAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                newUserLayout.setX(((int)valueAnimator.getAnimatedValue()));
                existUserLayout.setX(((int)valueAnimator.getAnimatedValue()) - screenWidth);
            }
        });
    }

    public void updateExistUser() {
        existUserLayout = findViewById(R.id.layout_exist_user);
        avatarImage = findViewById(R.id.img_avatar);
        loginChannelLayout = findViewById(R.id.layout_login_channel);
        otherAccountsText = findViewById(R.id.txt_other_accounts);
        ImageView icon = findViewById(R.id.img_login_channel_logo);
        TextView nameText = findViewById(R.id.txt_user_name);

        // Only login types 101 to 113 pass this test; 100 and 301 drop out. The panel also needs
        // loginFrom 11 and a button config for the type, else control falls to the new-user path
        // below.
        if (loginFrom == 11 && accountInfo != null) {
            int loginType = accountInfo.loginType.type;
            if (loginType != 100 && loginType != 301
                    && (loginType >= 100 && loginType <= 113 || loginType == 301)) {
                newUserLayout.setVisibility(View.GONE);
                existUserLayout.setVisibility(View.VISIBLE);
                // default_icon is the fallback image for the avatar.
                avatarImage.loadImageSized(accountInfo.face, com.ralviria.recordlib.R.drawable.default_icon);
                otherAccountsText.setText(getString(R.string.login_last_name, accountInfo.nickname));
                nameText.setText(accountInfo.nickname);
                // The config fields map to views: position is the icon, priority the background,
                // link the name colour and showType the tag. With no link (Instagram, LINE, Huawei)
                // the name keeps its own colour, as on the sign-in buttons.
                final NotiShowItem item = NotiShowConfig.getLoginButtonConfig(accountInfo.loginType.type);
                if (item != null) {
                    icon.setImageResource(item.position);
                    loginChannelLayout.setBackgroundResource(item.priority);
                    if (!TextUtils.isEmpty(item.link)) nameText.setTextColor(Color.parseColor(item.link));
                    loginChannelLayout.setTag(item.showType);
                    avatarImage.setTag(item.showType);
                    // Returning here keeps the new-user panel hidden and skips the host check
                    // toast and the report, which run only when the new-user panel is chosen.
                    return;
                }
            }
        }
        newUserLayout.setVisibility(View.VISIBLE);
        existUserLayout.setVisibility(View.GONE);

        // The host check toast attaches to the layout_host_check frame only on the new-user path.
        HostCheckManager.INSTANCE.setupToast(BloodEyeApplication.instance,(FrameLayout)findViewById(R.id.layout_host_check));
        // Sends this event with kid "1" each time the new-user panel is shown.
        ReportEvent report = new KewlReport("kewl_20005");
        report.putSanitizedString("kid","1");
        report.flush();
    }

    /**
     * 创建登录按钮
     */
    public void refreshLoginItems() {
        // Server groups are used when at least one of the four lists is non-empty; otherwise a
        // default set is built. Example: a config whose lists are all empty yields big buttons for
        // 104 and 101, small icons for 103, 102 and 108, and no more button.
        CheckLoginStatusRequest.LoginStatusConfig cfg = LoginStatusFetcher.getInstance().config;
        NotiShowGroups tmpItemGroups = cfg == null ? null : cfg.navigation;
        if (tmpItemGroups == null || !(!tmpItemGroups.showBig.isEmpty() || !tmpItemGroups.showSmall.isEmpty() || !tmpItemGroups.moreHide.isEmpty() || !tmpItemGroups.selectMode.isEmpty())) {

            final int[] showAll = new int[]{104, 101};
            final int[] showSmall = new int[]{103, 102, 108};
            final int[] moreHide = new int[]{};
            final int[] selectMode = new int[]{};

            tmpItemGroups = new NotiShowGroups();

            for (int loginType : showAll) {
                NotiShowItem item = NotiShowConfig.getLoginButtonConfig(loginType);
                // A type with no button config is dropped here, so a default group can end up
                // shorter than its array.
                if (item != null) {
                    tmpItemGroups.showBig.add(item);
                }
            }

            for (int loginType : showSmall) {
                NotiShowItem item = NotiShowConfig.getLoginButtonConfig(loginType);
                if (item != null) {
                    tmpItemGroups.showSmall.add(item);
                }
            }

            for (int loginType : moreHide) {
                NotiShowItem item = NotiShowConfig.getLoginButtonConfig(loginType);
                if (item != null) {
                    tmpItemGroups.moreHide.add(item);
                }
            }

            for (int loginType : selectMode) {
                NotiShowItem item = NotiShowConfig.getLoginButtonConfig(loginType);
                if (item != null) {
                    tmpItemGroups.selectMode.add(item);
                }
            }

        }

        // Stored before the views are built so showMoreLogins later works on the same groups as
        // the visible buttons.
        itemGroups = tmpItemGroups;

        final ArrayList<NotiShowItem> big = itemGroups.showBig;

        // Clearing first keeps repeated calls, from config events or rotation, from stacking
        // duplicate buttons.
        topLoginLayout.removeAllViews();

        //登录方式提示
        if (topLoginLayout != null &&
                !TextUtils.isEmpty(tipText)) {
            // The tip sits above the big buttons, wraps to at most four lines and leaves an 80dp
            // gap before the first button.
            TextView tipLayout = new TextView(this);
            tipLayout.setTextSize(15);
            tipLayout.setTextColor(0xFF767676);
            tipLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            tipLayout.setMaxLines(4);
            tipLayout.setText(LoginGuideDialog.getGuideText(tipText));
            LinearLayout.LayoutParams textlayoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            textlayoutParams.setMarginStart(ScreenUtils2.dpToPx(30));
            textlayoutParams.setMarginEnd(ScreenUtils2.dpToPx(30));
            textlayoutParams.bottomMargin = ScreenUtils2.dpToPx(80);
            tipLayout.setLayoutParams(textlayoutParams);
            topLoginLayout.addView(tipLayout);
        }
        for (int i = 0; i < big.size(); i++) {
            final NotiShowItem item = big.get(i);
            // One full-width button per showBig item, with height from login_top_btn_size, 32dp
            // side margins and 12dp above and below.
            LoginItemView itemView = new LoginItemView(this);
            int size = (int) getResources().getDimension(R.dimen.login_top_btn_size);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
            layoutParams.setMarginStart(ScreenUtils2.dpToPx(32));
            layoutParams.setMarginEnd(ScreenUtils2.dpToPx(32));
            layoutParams.topMargin = ScreenUtils2.dpToPx(12);
            layoutParams.bottomMargin = ScreenUtils2.dpToPx(12);
            itemView.setLayoutParams(layoutParams);
            itemView.setData(item);
            if (item.showType == 301) {
                // The visitor channel has no word or art of its own: a plain placeholder with its word.
                itemView.text.setText(R.string.login_visitor);
                itemView.text.setTextColor(0xFF171717);
                itemView.setBackgroundResource(R.drawable.bg_new_user_visitor_login_btn);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelSelected(item.showType);
                }
            });
            topLoginLayout.addView(itemView);
        }

        final NotiShowGroups groups = itemGroups;
        final ArrayList<NotiShowItem> small = groups.showSmall;
        final ArrayList<NotiShowItem> more = groups.moreHide;
        final ArrayList<NotiShowItem> selects = groups.selectMode;

        bottomLoginLayout.removeAllViews();
        // Each small icon is a square from createItemParams with 14dp on both sides, wrapped by
        // labelled so its name shows underneath.
        float margin = ScreenUtils2.dpToPx(14);
        for (int i = 0; i < small.size(); i++) {
            PressAlphaImageView loginIV = new PressAlphaImageView(this);
            loginIV.setLayoutParams(createItemParams((int) margin));
            final NotiShowItem item = small.get(i);
            loginIV.setImageResource(item.flag);
            loginIV.setBackgroundResource(R.drawable.bg_white_radius_26);
            loginIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelSelected(item.showType);
                }
            });
            bottomLoginLayout.addView(labelled(loginIV, item.title));
        }

        //如果有更多按钮,那么显示更多
        if (more.size() > 0) {
            // The more button is added after the small icons only when moreHide has items; tapping
            // it calls showMoreLogins, which rebuilds this row with the small and hidden channels.
            PressAlphaImageView moreIV = new PressAlphaImageView(this);
            moreIV.setLayoutParams(createItemParams((int) margin));
            moreIV.setImageResource(R.drawable.login_icon_big_more);
            moreIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMoreLogins();
                }
            });
            bottomLoginLayout.addView(labelled(moreIV, getString(R.string.label_more_icon)));
        }
        // Row padding equals the item margin, so the outer gap (14dp padding plus 14dp margin)
        // matches the 28dp gap between neighbours.
        int padding = (int) margin;
        bottomLoginLayout.setPaddingRelative(padding, 0, padding, 0);

        if (selects != null) {
            for (int i = 0; i < selects.size(); i++) {
                int showType = selects.get(i).showType;
            }
        }
    }

    /**
     * 初始化隐私协议,默认继承父处理
     */
    public void initPrivacyText() {
        // The new-user and existing-user panels get the same policy line; setPolicyText returns
        // without change if a view is missing from the layout.
        privacyText = findViewById(R.id.privacy_txt);
        existUserPrivacyText = findViewById(R.id.exist_user_privacy_txt);
        setPolicyText(privacyText, R.string.login_policy_tip);
        setPolicyText(existUserPrivacyText, R.string.login_policy_tip);
    }

    public void initShareMgr() {
        // The share manager is pre-initialised only while no account is logged in.
        if(!UserSession.AccountManagerHolder.isLoggedIn()) {
            new ShareMgr(null, 0).callMethod("preInit");
        }
    }

    /**
     * Reached from initLogin when consent already exists, or later from onAuthorized; device
     * status is requested on every call.
     */
    public void startLogin() {
        initShareMgr();
        if(loginHelper == null) {
            loginHelper = new DeviceStatusFetcher();
        }

        loginHelper.requestDeviceStatus();

        if(!hasStarted) {
            hasStarted = true;
        }
    }

    public final void setPolicyText(TextView view, @StringRes int strId) {
        // The template strId receives the terms label and the privacy label as its two format
        // arguments. The whole text is coloured, then each label is made clickable where it
        // occurs.
        if (view == null) {
            return;
        }
        int policyTextColor;
        // White text for the Frill product, grey 0xFF767676 otherwise; the links use the same
        // colour.
        if (CommonsSDK.isFrillProduct()) {
            policyTextColor = 0xFFFFFFFF;
        } else {
            policyTextColor = 0xFF767676;
        }
        final ForegroundColorSpan colorSpanGrey = new ForegroundColorSpan(policyTextColor);
        final int color = policyTextColor;
        String termsOfService = getString(R.string.policy_login_term_of_service);
        String privacy = getString(R.string.policy_login_privacy_policy);
        String policyText = getString(strId, termsOfService, privacy);
        SpannableString policySpan = new SpannableString(policyText);
        policySpan.setSpan(colorSpanGrey, 0, policyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only the first occurrence is linked; if a translated template lacks the label, indexOf
        // gives -1 and that link is skipped while the text still shows.
        int index = policyText.indexOf(termsOfService);
        // 服务条款
        if (index >= 0) {
            policySpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The terms link opens AboutWebViewActivity with 1 and the privacy link with
                    // 3, both started from the application context.
                    AboutWebViewActivity.start(BloodEyeApplication.instance, 1);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link keeps the body colour and differs only by its underline.
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            }, index, index + termsOfService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 隐私协议
        index = policyText.indexOf(privacy);
        if (index >= 0) {
            policySpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AboutWebViewActivity.start(BloodEyeApplication.instance, 3);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            }, index, index + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without LinkMovementMethod the ClickableSpans get no taps; the transparent highlight
        // hides the press background on a link.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(getResources().getColor(R.color.transparent));
        view.setText(policySpan);
    }

    public void initView() {
        // These three views must be found before refreshLoginItems, which fills the top and bottom
        // layouts.
        newUserLayout = findViewById(R.id.layout_new_user);
        topLoginLayout = findViewById(R.id.top_login_layout);
        bottomLoginLayout = findViewById(R.id.bottom_login_layout);
        initPrivacyText();

        // 在UI View 初始化时候进行
        refreshLoginItems();

        FrameLayout bannerContainer = findViewById(R.id.login_banner);
        LoginWelcomeGuideView guideView = new LoginWelcomeGuideView(this, null);
        ArrayList<LoginWelcomeGuideView.GuideItem> items = new ArrayList<>();
        // Titles and animation files are paired by index; the loop runs over headArray, so
        // imageArray must be at least as long.
        int[] headArray = new int[]{
                R.string.login_guide_1,
                R.string.login_guide_2,
                R.string.login_guide_3
        };
        String[] imageArray = new String[]{
                "random_match.zip",
                "guide_1.zip",
                "guide_2.zip"
        };

        for (int i = 0; i < headArray.length; i++) {
            LoginWelcomeGuideView.GuideItem guideItem = new LoginWelcomeGuideView.GuideItem();
            guideItem.animationPath = imageArray[i];
            guideItem.titleResId = headArray[i];
            items.add(guideItem);
        }

        guideView.setGuideData(items);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The guide banner is pinned to the bottom of login_banner, 38dp up.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = ScreenUtils2.dpToPx(38);
        guideView.setLayoutParams(layoutParams);
        bannerContainer.addView(guideView);
    }

    /**
     * Empty hook that subclasses fill in; every channel button in the top list, the small row and
     * the expanded row calls it with the item's showType.
     */
    public void onChannelSelected(int showType) {

    }

    public final LinearLayout.LayoutParams createItemParams(int margin) {
        // Square item of size login_thrid_size, with equal start and end margins; labelled later
        // moves these margins onto its cell.
        int size = (int) getResources().getDimension(R.dimen.login_thrid_size);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(size, size);
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        return layoutParams;

    }

    /**
     * A small channel button with the channel's name under its icon, in a cell that takes the button's place and
     * margins in the row; a tap on the cell is the button's.
     */
    public final View labelled(final View button, CharSequence name) {
        // The button must already carry LinearLayout.LayoutParams, as createItemParams sets, or
        // the cast fails. The margins move to the cell and the button keeps only its width and
        // height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cellParams.setMarginStart(params.getMarginStart());
        cellParams.setMarginEnd(params.getMarginEnd());
        cell.setLayoutParams(cellParams);
        cell.addView(button, new LinearLayout.LayoutParams(params.width, params.height));
        TextView label = new TextView(this);
        label.setText(name);
        label.setTextSize(11);
        cell.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding to performClick runs the button's own listener, so a tap on the label
                // acts like a tap on the icon.
                button.performClick();
            }
        });
        return cell;
    }

    public void handleStatus(int info) {
        // Bits are tested in the order 0x10, 0x20, 0x40, 0x200, and only the first bit set acts.
        // Example: flags 0x30 show the signed-in-elsewhere dialog and no forbid dialog.
        if ((info & 0x10) != 0) {//被登录了
            // While a failure dialog is already showing, no second one is stacked on it.
            if (loginFailedDialog != null && loginFailedDialog.isShowing()) {

            } else {
                loginFailedDialog = NotiShowConfig.createLoginFailedDialog(this, getString(R.string.sign_another) + " (living)");
                loginFailedDialog.show();
            }
        } else if ((info & 0x20) != 0) {// forbidden dialog
            // The forbid dialog is also held back while a failure dialog shows.
            if (loginFailedDialog != null && loginFailedDialog.isShowing()) return;
            if (userForbidBo != null) {

                // The tip is the default string unless userForbidBo's uid is non-empty, in which
                // case that text is used. The flavor is appended in parentheses and written back
                // through setUid before the dialog reads it.
                String tips = BloodEyeApplication.instance.getString(R.string.account_forbid_default_tips);
                if (!TextUtils.isEmpty(userForbidBo.getUid())) {
                    tips = userForbidBo.getUid();
                }

                if (!TextUtils.isEmpty(tips)) {
                    // Any earlier forbid dialog is dismissed so only one stays on screen.
                    if (forbidUserDialog != null) {
                        forbidUserDialog.dismiss();
                        forbidUserDialog = null;
                    }

                    String xx = tips + "(" + SupportHelper.getDefaultFlavor() + ")";

                    userForbidBo.setUid(xx);

                    // The day count is at least 1: forbidDays of 0 or below gives 1, while 7 stays
                    // 7.
                    int d = 1;
                    if (userForbidBo.getForbidDays() > 0) {
                        d = userForbidBo.getForbidDays();
                    }

                    forbidUserDialog = new ForbidUserDialog(this, userForbidBo, d);
                    forbidUserDialog.show();
                }
            }

        } else if ((info & 0x40) != 0) {
            if (loginFailedDialog != null && loginFailedDialog.isShowing()) {

            } else {
                loginFailedDialog = NotiShowConfig.createLoginFailedDialog(this, getString(R.string.sign_another) + " (error)");
                loginFailedDialog.show();
            }
        } else if ((info & 0x200) != 0) {// token expired
            // An expired token only shows a toast; no dialog opens.
            showToastRes(R.string.token_expire_hint);
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Buttons and animators are rebuilt for the new screen width, then the hidden panel's
        // offset is realigned to that width.
        super.onConfigurationChanged(newConfig);
        refreshLoginItems();
        initSlideAnimators();

        if(newUserLayout == null || existUserLayout == null) {
            return;
        }
        int screenWidth = ScreenUtils2.getScreenWidth(AppState.getAppContext());
        // When both translations are 0, no panel has been shifted, so nothing is moved.
        if(newUserLayout.getTranslationX() == 0 && existUserLayout.getTranslationX() == 0) {
            return;
        }
        // The panel at 0 is the visible one; the other is pushed one new screen width off, to the
        // left for the existing-user panel and to the right for the new-user panel.
        if(newUserLayout.getTranslationX() == 0) {
            existUserLayout.setTranslationX(-screenWidth);
        }else if(existUserLayout.getTranslationX() == 0) {
            newUserLayout.setTranslationX(screenWidth);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //配置的界面更新事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //配置的界面更新事件
        EventBus.getDefault().unregister(this);
        SupportHelper.removeListener(this);
        // The static field is cleared so it keeps no reference after this activity is destroyed.
        VisitorLoginManager.LoginTracker.currentInstance = null;
    }

    /**
     * greenrobot EventBus delivers this on the main thread by its method name. The rebuild is
     * skipped once the activity is finishing or destroyed.
     */
    public void onEventMainThread(CheckLoginStatusRequest.LoginStatusConfig config) {
        //登录Item配置文件发生变化
        if (!isFinishing() && !isDestroyed()) {
            refreshLoginItems();
        }
    }

    // 更多按钮的点击事件
    public void showMoreLogins() {
        // Both report calls run before the null check, so the click is reported even when there
        // are no groups to show.
        AppHelper.loginTypeToByte(9);
        AppHelper.reportHomepageButton(8, 1);
        final NotiShowGroups itemGroups = this.itemGroups;
        // Null when refreshLoginItems has not run yet; the row is then left untouched.
        if (itemGroups == null) {
            return;
        }

        ArrayList<NotiShowItem> smalls = itemGroups.showSmall;
        ArrayList<NotiShowItem> more = itemGroups.moreHide;

        // The row is hidden when neither list has items and shown otherwise, in case an earlier
        // call hid it.
        if (smalls.isEmpty() && more.isEmpty()) {
            bottomLoginLayout.setVisibility(View.GONE);
        }else{
            bottomLoginLayout.setVisibility(View.VISIBLE);
        }
        bottomLoginLayout.removeAllViews();

        int width = ScreenUtils2.getScreenWidth(AppState.getAppContext());
        int smallWidth = (int) getResources().getDimension(R.dimen.login_thrid_size);
        int childCount = smalls.size() + more.size();
        // Margins spread the items evenly: with width 1080, item size 120 and 6 items, (1080 -
        // 720) / (7 * 2) is about 25.7, so 25 px on each side. When items overflow the width the
        // margin turns negative and 8dp is used.
        float margin = 1.0f * (width - smallWidth * childCount)/((childCount + 1) * 2);
        if (margin < 0) {
            margin = ScreenUtils2.dpToPx(8);
        }

        for (int i = 0; i < smalls.size(); i++) {
            PressAlphaImageView loginIV = new PressAlphaImageView(this);
            loginIV.setLayoutParams(createItemParams((int) margin));
            final NotiShowItem item = smalls.get(i);
            // These icons get no white rounded background, unlike the small row built in
            // refreshLoginItems.
            loginIV.setImageResource(item.flag);
            loginIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelSelected(item.showType);
                }
            });
            bottomLoginLayout.addView(labelled(loginIV, item.title));
        }

        // Hidden channels follow the small ones in the same row, and no more button is added this
        // time.
        for (int i = 0; i < more.size(); i++) {
            PressAlphaImageView loginIV = new PressAlphaImageView(this);
            loginIV.setLayoutParams(createItemParams((int) margin));
            final NotiShowItem item = more.get(i);
            loginIV.setImageResource(item.flag);
            loginIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelSelected(item.showType);
                }
            });
            bottomLoginLayout.addView(labelled(loginIV, item.title));
        }
        // Padding equals the margin, as in refreshLoginItems, keeping the edge gaps equal to the
        // gaps between items.
        int padding = (int) margin;
        bottomLoginLayout.setPaddingRelative(padding, 0, padding, 0);

    }

    @Override
    public void onAuthorized() {
        // Consent callback registered by initLogin when consent was still missing; it starts login
        // the same way initLogin would.
        startLogin();
    }
}
