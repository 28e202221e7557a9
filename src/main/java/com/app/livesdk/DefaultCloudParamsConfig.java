/*
 * Gathers the cloud-config request parameters once, in the constructor, and serves them from
 * fields afterwards, so every getter returns a value fixed at construction. Field names do not
 * match their contents: machineId holds the package name, channelCode the country ISO code, and
 * uniqueId the channel. The getters map each of these back to the right parameter. All nine fields
 * travel through a Parcel in one fixed order.
 */
package com.app.livesdk;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.CountryUtil;
import app.api.UserSession;
import app.stats.infoc.ChannelUtil;
import app.net.callback.BaseUtils;
import app.image.AppUtils;

import com.app.LiveMeCommonFlavor;
import com.app.cms_cloud_config.base.BaseParamsConfig;

public class DefaultCloudParamsConfig extends BaseParamsConfig {
    public String machineId;
    public String appVersion;
    public String channelCode;
    public String clientType;
    public String osVersion;
    public String language;
    public String extraInfo;
    public String uniqueId;
    public String deviceKey3;


    public DefaultCloudParamsConfig() {
        machineId = BaseUtils.getCachedPackageName();
        // The version is a literal copied into the field, so getVersion and the parcel both carry
        // it.
        appVersion = "4.3.92";
        channelCode = CountryUtil.getIsoCode();
        clientType = "1"; // 固定传1
        osVersion = android.os.Build.VERSION.RELEASE;
        // Captured once, so unlike the lazily cached language in CloudParamsConfig, a locale
        // change after construction is never picked up.
        language = AppUtils.getCurrentLocale().getLanguage();
        // Left empty, so getXaid returns an empty string unless the field is reassigned or filled
        // from a parcel.
        extraInfo = "";
        uniqueId = ChannelUtil.getChannel();

        // The session key is read only now. If it is not ready yet, the fixed fallback string
        // stays for this instance's lifetime, and also in any parcelled copy.
        if (!UserSession.instance.isDeviceKeyReady()) {
            deviceKey3 = "abc_00000000000ff";
        } else {
            deviceKey3 = UserSession.instance.getDeviceKey();
        }
    }

    @Override
    public String getAlias() {
        LiveMeCommonFlavor.getFlavorName();
        return "cheez";
    }

    @Override
    public String getAppId() {
        return clientType;
    }

    @Override
    public String getChannelId() {
        return uniqueId;
    }

    @Override
    public String getLanguage2() {
        return language;
    }

    @Override
    public String getCountry() {
        return channelCode;
    }

    @Override
    public String getVersion() {
        return appVersion;
    }

    @Override
    public String getUid() {
        return deviceKey3;
    }

    @Override
    public String getPackageName() {
        return machineId;
    }

    @Override
    public String getXaid() {
        return extraInfo;
    }

    @Override
    public String getOsVersion() {
        return osVersion;
    }

    public static final Parcelable.Creator<DefaultCloudParamsConfig> CREATOR = new Parcelable.Creator<DefaultCloudParamsConfig>() {
        @Override
        public DefaultCloudParamsConfig createFromParcel(Parcel in) {
            // The constructor's lookups run first, then all nine fields are overwritten in
            // writeToParcel's order, so the copy carries the sender's values.
            DefaultCloudParamsConfig p = new DefaultCloudParamsConfig();
            p.machineId = in.readString();
            p.appVersion = in.readString();
            p.channelCode = in.readString();
            p.clientType = in.readString();
            p.osVersion = in.readString();
            p.language = in.readString();
            p.extraInfo = in.readString();
            p.uniqueId = in.readString();
            p.deviceKey3 = in.readString();
            return p;
        }
        @Override
        public DefaultCloudParamsConfig[] newArray(int size) {
            return new DefaultCloudParamsConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel field by field. All nine are Strings, so a
        // mismatch still reads without error but silently shifts values between parameters.
        dest.writeString(machineId);
        dest.writeString(appVersion);
        dest.writeString(channelCode);
        dest.writeString(clientType);
        dest.writeString(osVersion);
        dest.writeString(language);
        dest.writeString(extraInfo);
        dest.writeString(uniqueId);
        dest.writeString(deviceKey3);
    }
}
