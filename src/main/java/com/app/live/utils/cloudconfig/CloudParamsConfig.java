/*
 * Supplies the device, app and locale values that the base cloud-config class asks for when
 * building its requests. Only clientType, language and deviceKey2 are kept as state and carried
 * through a Parcel. The channel, country, package name, Android id and OS version are looked up
 * again on every getter call. The device key is taken from the user session once, when the object
 * is constructed.
 */
package com.app.live.utils.cloudconfig;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.core.CountryUtil;
import app.api.UserSession;
import app.stats.infoc.ChannelUtil;
import app.net.callback.BaseUtils;
import com.app.live.utils.CommonsSDK;
import app.share.SupportHelper;
import app.image.AppUtils;

import com.app.BloodEyeApplication;
import com.app.LiveMeCommonFlavor;
import com.app.cms_cloud_config.base.BaseParamsConfig;

public class CloudParamsConfig extends BaseParamsConfig {
    /**
     * getAppId returns this field, which stays "1" unless a caller or a parcel replaces it.
     */
    public String clientType = "1";
    /**
     * Starts empty and is filled by getLanguage2 on its first call; an empty value read from a
     * parcel makes that getter look the locale up again.
     */
    public String language = "";
    public String deviceKey2;


    public CloudParamsConfig() {
        // The key is read only once, here. If the session key is not ready yet, the fixed fallback
        // string stays in this instance even after the key becomes ready, because getUid only
        // returns the stored field.
        if (!UserSession.instance.isDeviceKeyReady()) {
            deviceKey2 = "abc_00000000000ff";
        } else {
            deviceKey2 = UserSession.instance.getDeviceKey();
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

    /**
     * Unlike the three stored fields, the channel, country, package name, Android id and OS
     * version are fetched anew on each call and are not parcelled. A copy rebuilt from a Parcel
     * therefore reports the receiving process's own values for them.
     */
    @Override
    public String getChannelId() {
        return ChannelUtil.getChannel();
    }

    @Override
    public String getLanguage2() {
        // Lazily caches the language: the first call with "" stores the current locale's language
        // code. Later calls return that cached value, so a locale change made after the first call
        // is not seen.
        if (TextUtils.isEmpty(language)) {
            language = AppUtils.getCurrentLocale().getLanguage();
        }
        return language;
    }

    @Override
    public String getCountry() {
        return CountryUtil.getIsoCode();
    }

    @Override
    public String getVersion() {
        // The version is a literal here, not read from the package.
        return "4.3.92";
    }

    @Override
    public String getUid() {
        return deviceKey2;
    }

    @Override
    public String getPackageName() {
        return BaseUtils.getCachedPackageName();
    }

    @Override
    public String getXaid() {
         return CommonsSDK.getAndroidId(BloodEyeApplication.instance);
    }

    @Override
    public String getOsVersion() {
        return SupportHelper.osVersion;
    }

    public static final Parcelable.Creator<CloudParamsConfig> CREATOR = new Parcelable.Creator<CloudParamsConfig>() {
        @Override
        public CloudParamsConfig createFromParcel(Parcel in) {
            // The constructor runs first and reads the session's device key. All three fields are
            // then overwritten from the parcel, in the same order writeToParcel wrote them.
            CloudParamsConfig p = new CloudParamsConfig();
            p.clientType = in.readString();
            p.language = in.readString();
            p.deviceKey2 = in.readString();
            return p;
        }
        @Override
        public CloudParamsConfig[] newArray(int size) {
            return new CloudParamsConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in CREATOR; reordering either side silently
        // swaps the string values.
        dest.writeString(clientType);
        dest.writeString(language);
        dest.writeString(deviceKey2);
    }
}
