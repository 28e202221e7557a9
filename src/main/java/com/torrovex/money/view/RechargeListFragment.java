/*
 * Shows the recharge channels for the user's region and starts a payment when one is tapped.
 * onCreateView inflates the layout once and keeps it in rootView. onViewCreated then picks the
 * region's ViewStub from regionType, shows or hides each channel from remote-config flags, and
 * makes this fragment the click listener. onClick ignores taps that come too quickly, stores the
 * numeric pay type on payController, and then either hands the choice to the listener's outer
 * selector (Google Pay, Huawei IAP) or opens a server or channel pay URL. platform, regionType,
 * channels and payController are read in onViewCreated, so callers set them before the view is
 * created.
 */
package com.torrovex.money.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.api.UserSession;
import app.config.AlgDataReporter;
import app.config.RemoteConfig;
import app.image.AppUtils;
import app.recharge2.ParamEncoder;
import app.recharge2.PayReporter;
import app.recharge2.RechargeChannelSelector;
import app.share.ShareSwitches;
import app.share.ShareUrls;
import app.share.SupportHelper;

import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.user.fra.BaseFra;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

/**
 * 充值开始-充值列表/印尼/越南渠道/第三方渠道
 */
public class RechargeListFragment extends BaseFra
        implements View.OnClickListener {

    /**
     * Value 2 adds the Huawei IAP channel in every region branch; in the default branch, value 3
     * hides Google Pay.
     */
    public int platform; //终端平台
    /**
     * 1 selects the Indonesia stub and 2 the Vietnam stub; 3 with a non-empty channels list
     * selects the third-party branch, and anything else gets the plain Google/Huawei setup.
     */
    public int regionType; //所处地区
    /**
     * Read only when regionType is 3; each entry's channelId picks the FT or PTM layout, and the
     * entry becomes that layout's tag.
     */
    public ArrayList<RechargeChannel> channels;
    public ViewGroup googlePayLayout;
    public ViewGroup huaweiIapLayout;
    /**
     * The region layouts stay null until their stub is inflated; a non-null value stops a second
     * inflation when onViewCreated runs again on the cached rootView.
     */
    public ViewGroup vietnamLayout;
    public ViewGroup indonesiaLayout;
    public ViewGroup thirdPtmLayout;
    public ViewGroup thirdFtLayout;
    public RechargeListener listener;
    /**
     * Time of the last accepted click, used by the 500 ms debounce in onClick.
     */
    public long lastClickTime = 0L;
    /**
     * Optional; when null, pay-type and step recording are skipped.
     */
    public PayReporter payController;
    public View rootView;

    /**
     * Once the stub has been inflated it is no longer in the hierarchy, so a repeat call finds
     * null by stub id and falls back to the inflated layout's own id R.id.huawei_iap.
     */
    public final void inflateHuaweiIap() {
        ViewStub huaweiIapStub;
        huaweiIapStub = rootView.findViewById(R.id.channel_huawei_iap);
        if (huaweiIapStub == null) {
            huaweiIapLayout = rootView.findViewById(R.id.huawei_iap);
        } else {
            huaweiIapLayout = (ViewGroup) huaweiIapStub.inflate();
        }
        huaweiIapLayout.setOnClickListener(this);
    }

    public void setListener(RechargeListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the pay URL of a RechargeChannel that onViewCreated stored as the view's tag; any
     * other tag, or an empty url, does nothing.
     */
    public final void openTaggedUrl(Object tag) {
        if (tag instanceof RechargeChannel) {
            RechargeChannel channel = (RechargeChannel) tag;
            if (TextUtils.isEmpty(channel.url)) {
                return;
            }
            openPayUrl(getContext(), channel.url);
        }
    }

    /**
     * Writes the pay type into the controller before recording, so the record carries that
     * channel; does nothing without a controller.
     */
    public final void setPayType(int payType) {
        if (payController != null) {
            payController.channel = payType;
            payController.recordResult(true, 0L, 0L, 0L, 0L, null, null, true);
        }
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A tap within 500 ms of the last accepted one is dropped without updating lastClickTime.
        // With the last accepted tap at 1000, a tap at 1400 is ignored and a tap at 1501 goes
        // through.
        if (currentTime - lastClickTime <= 500) {
            return;
        }
        lastClickTime = currentTime;
        switch (v.getId()) {
            case R.id.img_left:
                // The back arrow closes whichever container hosts the fragment: a
                // RechargeDialogFragment parent first, otherwise a RechargActivity, which finishes
                // with result false.
                if(getParentFragment()!=null&&getParentFragment() instanceof RechargeDialogFragment){
                    ((RechargeDialogFragment)getParentFragment()).dismissSelf();
                }else if(getActivity()!=null&&getActivity() instanceof RechargActivity){
                    ((RechargActivity)getActivity()).finishWithResult(false);
                }
                break;
            case R.id.recharge_record://充值记录
                ActivityAct.openActivity(this.getContext(), RemoteConfig.getTransactionUrl(), true);
                AlgDataReporter.postLmFunction(1533);
                break;
            case R.id.google_pay://Google支付点击
                setPayType(1);
                if(listener!=null){
                    // The listener must be a RechargeChannelSelector.ChannelListener; its outer
                    // selector receives the channel (1 here, 2 for Huawei) and is flagged
                    // payPending.
                    RechargeChannelSelector.ChannelListener listener1= (RechargeChannelSelector.ChannelListener) listener;
                    listener1.outer.selectChannel(1);
                    listener1.outer.payPending=true;
                }
                break;
            case R.id.huawei_iap://华为支付点击
                setPayType(360);
                if(listener!=null){
                    RechargeChannelSelector.ChannelListener listener1= (RechargeChannelSelector.ChannelListener) listener;
                    listener1.outer.selectChannel(2);
                    listener1.outer.payPending=true;
                }
                break;
            case R.id.ft_layout://第三方支付通道FT
                // The FT and PTM pay types are recorded before the URL check, so they are recorded
                // even when the tagged url is empty.
                setPayType(110);
                openTaggedUrl(v.getTag());
                break;
            case R.id.ptm_layout://第三方支付通道PTM
                setPayType(80);
                openTaggedUrl(v.getTag());
                break;
            // Vietnam and Indonesia channels use the server pay page, with a type parameter equal
            // to the pay type; the card channel, for example, gets "&type=52" appended.
            case R.id.vietnam_sms:
                setPayType(51);
                openPayUrl(getContext(), buildPayUrl("51"));
                break;
            case R.id.vietnam_card:
                setPayType(52);
                openPayUrl(getContext(), buildPayUrl("52"));
                break;
            case R.id.vietnam_bank:
                setPayType(53);
                openPayUrl(getContext(), buildPayUrl("53"));
                break;
            case R.id.phone:
                setPayType(31);
                openPayUrl(getContext(), buildPayUrl("31"));
                break;
            case R.id.alfamart_pay:
                setPayType(33);
                openPayUrl(getContext(), buildPayUrl("33"));
                break;
            case R.id.ATM_pay:
                setPayType(32);
                openPayUrl(getContext(), buildPayUrl("32"));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is reused when the view is recreated, and stubs inflated earlier are gone; this
        // is why onViewCreated guards each inflation with a null check on its layout field.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_new_recharge, null);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ImageView imgLeft = rootView.findViewById(R.id.img_left);
        if(CommonsSDK.isFrillProduct()){
            imgLeft.setImageResource(R.drawable.black_arrow);
        }
        TextView title=rootView.findViewById(R.id.title_text);
        title.setTextColor(getResources().getColor(R.color.black));
        TextView txtCoins = rootView.findViewById(R.id.txt_coins);
        // Shows the coin balance of the session account at the time the view is created.
        txtCoins.setText(UserSession.instance.getAccount().gold + "");
        rootView.findViewById(R.id.recharge_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonsSDK.isPrimaryProduct()) {
                    ActivityAct.openActivity(RechargeListFragment.this.getContext(), RemoteConfig.getTransactionUrl(), true);
                } else {
                    ActivityAct.openActivity(RechargeListFragment.this.getContext(), ShareUrls.getServerHost() + "/user/turnover.html", true);
                }
                AlgDataReporter.postLmFunction(1533);
            }
        });
        imgLeft.setOnClickListener(this);
        rootView.findViewById(R.id.recharge_record).setOnClickListener(this);
        googlePayLayout = rootView.findViewById(R.id.google_pay);
        ViewStub vietnamStub;
        // The label lets the third-party loop leave the whole region switch and go straight to the
        // payController recording below.
        regionSwitch:
        switch (regionType) {
            case 2:
                if (vietnamLayout == null) {
                    vietnamStub = rootView.findViewById(R.id.channel_vietnam);
                    vietnamLayout = (ViewGroup) vietnamStub.inflate();
                    Group smsPay = rootView.findViewById(R.id.vietnam_sms);
                    Group cardPay = rootView.findViewById(R.id.vietnam_card);
                    Group bankPay = rootView.findViewById(R.id.vietnam_bank);
                    // The encoded platform value and a per-channel key name a remote-config int;
                    // setChannelVisible shows the channel only when that int is 1.
                    String code = ParamEncoder.encodeVietnam(platform);
                    setChannelVisible(googlePayLayout, code, "recharge_item_android");
                    setChannelVisible(smsPay, code, "recharge_item_sms");
                    setChannelVisible(cardPay, code, "recharge_item_chargecard");
                    setChannelVisible(bankPay, code, "recharge_item_bankcard");
                    googlePayLayout.setOnClickListener(this);
                    smsPay.setOnClickListener(this);
                    cardPay.setOnClickListener(this);
                    bankPay.setOnClickListener(this);
                    if (platform == 2) {
                        inflateHuaweiIap();
                    }
                }
                break;
            case 1:
                if (indonesiaLayout == null) {
                    vietnamStub = rootView.findViewById(R.id.channel_indonesia);
                    indonesiaLayout = (ViewGroup) vietnamStub.inflate();
                    FrameLayout phonePay = rootView.findViewById(R.id.phone);
                    FrameLayout alfamartPay = rootView.findViewById(R.id.alfamart_pay);
                    FrameLayout atmPay = rootView.findViewById(R.id.ATM_pay);
                    String region = ParamEncoder.encodeIndonesia(platform);
                    setChannelVisible(googlePayLayout, region, "recharge_channels_android");
                    setChannelVisible(phonePay, region, "recharge_channels_phone");
                    setChannelVisible(alfamartPay, region, "recharge_channels_afamart");
                    setChannelVisible(atmPay, region, "recharge_channels_bank");
                    googlePayLayout.setOnClickListener(this);
                    phonePay.setOnClickListener(this);
                    alfamartPay.setOnClickListener(this);
                    atmPay.setOnClickListener(this);
                    if (platform == 2) {
                        inflateHuaweiIap();
                    }
                }
                break;
            default:
                // regionType 3 with an empty or null list falls through to the plain Google/Huawei
                // branch below.
                if (regionType == 3 && channels != null && !channels.isEmpty()) {
                    for (RechargeChannel channel : channels) {
                        if (channel == null) {
                            continue;
                        }
                        // Null entries and unknown ids are skipped. If an id repeats, for example
                        // two "10001" entries, the second finds thirdFtLayout already set and
                        // breaks out of the region switch, skipping the remaining entries and the
                        // Google/Huawei setup.
                        switch (channel.channelId) {
                            case "10001":
                                if (thirdFtLayout == null) {
                                    ViewStub thirdPayStub = rootView.findViewById(R.id.third_ft);
                                    thirdFtLayout = (ViewGroup) thirdPayStub.inflate();
                                    thirdFtLayout.setOnClickListener(this);
                                    thirdFtLayout.setTag(channel);
                                } else {
                                    // already inflated: skip the remaining channel setup
                                    break regionSwitch;
                                }
                                break;
                            case "10002":
                                if (thirdPtmLayout == null) {
                                    ViewStub thirdPayStub = rootView.findViewById(R.id.third_ptm);
                                    thirdPtmLayout = (ViewGroup) thirdPayStub.inflate();
                                    thirdPtmLayout.setOnClickListener(this);
                                    thirdPtmLayout.setTag(channel);
                                } else {
                                    // already inflated: skip the remaining channel setup
                                    break regionSwitch;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    googlePayLayout.setOnClickListener(this);
                    if (platform == 2) {
                        inflateHuaweiIap();
                    }
                } else {
                    googlePayLayout.setOnClickListener(this);
                    if (platform == 2) {
                        inflateHuaweiIap();
                        // Platform 2 keeps Google Pay only if ParamEncoder reports support;
                        // platform 3 always hides it.
                        if (!ParamEncoder.isGooglePaySupported()) {
                            googlePayLayout.setVisibility(View.GONE);
                        }
                    } else if (platform == 3) {
                        googlePayLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // Runs after every branch, including the labelled break: records a result, then moves the
        // controller to step 11.
        if (payController != null) {
            payController.recordResult(true, 0L, 0L, 0L, 0L, null, null, true);
            payController.setStep(11);
        }
    }

    /**
     * A null view is ignored. The config value defaults to 0, so a missing key hides the channel,
     * and only exactly 1 shows it.
     */
    public final void setChannelVisible(View channel, String region, String key) {
        if (channel == null) {
            return;
        }
        Integer.valueOf(2);
        int visible = AppUtils.getRemoteConfigInt(region, key, 0);
        if (1 == visible) {
            channel.setVisibility(View.VISIBLE);
        } else {
            channel.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the url that openTaggedUrl opens and the channelId that onViewCreated matches against
     * "10001" and "10002".
     */
    public static class RechargeChannel {
        public String url;
        public String channelId;

        public RechargeChannel(String data, String id, String channelId) {
            this.url = data;
            this.channelId = channelId;
        }
    }

    /**
     * Builds the server host plus "/app/pay" with the common parameters appended, then adds
     * "&type=" and the pay type string.
     */
    public final String buildPayUrl(String payUid) {
        String payUrl;
        payUrl = SupportHelper.appendCommonParams(ShareUrls.getServerHost() + "/app/pay");
        if (ShareSwitches.enabled) {
            payUrl = SupportHelper.appendCommonParams(ShareUrls.getServerHost() + "/app/pay");
        }
        return payUrl + "&type=" + payUid;
    }

    /**
     * Skips silently when the fragment's activity is no longer alive, the context is null, or the
     * url is empty.
     */
    public final void openPayUrl(Context context, String url) {
        if (isActivityAlive() && context != null && !TextUtils.isEmpty(url)) {
            ActivityAct.openActivity(context, url, false);
        }
    }

    /**
     * Has no methods; onClick casts it to RechargeChannelSelector.ChannelListener.
     */
    public interface RechargeListener {
    }
}
