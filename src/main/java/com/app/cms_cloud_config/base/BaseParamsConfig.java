/*
 * Holds the device and app parameters for a cloud config request and turns them into the query
 * string of the config URL. Two values, the JSON hash file path and the server address, are
 * written to a multi-process key-value store under keys prefixed with getUid(). They are read back
 * only when the in-memory field is empty. Subclasses supply the abstract getters, and the defaults
 * here return fixed values. getApiUrl builds the URL once and caches it in apiUrl. The class
 * implements Parcelable, and DataChangeReceiver reads an instance out of a broadcast bundle.
 */
package com.app.cms_cloud_config.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import app.pelreto.ConfigUrls;
import app.prefs.KvStore;
import app.log2.CommonStrings;
import app.image.AppUtils;

public abstract class BaseParamsConfig implements Parcelable {

    public String serverAddress;
    /**
     * Both states start at -1, and the two receivers set them to 1 just before they trigger a
     * load.
     */
    public int delayState = -1;
    public int changeState = -1;

    public void setJsonHashFile(Context context, String filePath) {
        SharedPreferences.Editor editor = null;

        if (context != null){
            // With a null context nothing is persisted, but the field below is still set, so the
            // value lives only in this object.
            editor = KvStore.openMultiProcess(context, new String("cms_cloud_preferences")).edit();
        }

        // The key is the uid prefix plus a fixed suffix; with the default getUid() returning "",
        // every instance shares the same key.
        String key = getUid() + "$$json_hash_key_file";
        if (editor != null){
            editor.putString(key, filePath);
            // commit writes synchronously, so a reader in another process sees the value once this
            // returns.
            editor.commit();
        }

        this.jsonHashFile = filePath;
    }

    public void setServerAddress(Context context, String serverAddress) {
        SharedPreferences.Editor editor = null;

        if (context != null){
            editor = KvStore.openMultiProcess(context, new String("cms_cloud_preferences")).edit();
        }

        String key = getUid() + "$$json_hash_key_server";
        if (editor != null){
            editor.putString(key, serverAddress);
            editor.commit();
        }

        this.serverAddress = serverAddress;
    }

    public String getServerAddress(Context context) {
        // The store is consulted only while the field is null or empty; once it holds a non-empty
        // value, later store writes from elsewhere are not picked up.
        if (TextUtils.isEmpty(serverAddress)){
            KvStore prefs = null;
            if (context != null){
                prefs = KvStore.openMultiProcess(context, new String("cms_cloud_preferences"));
                prefs.edit();
            }

            String key = getUid() + "$$json_hash_key_server";
            // With no context the field becomes null, and with a context but nothing stored it
            // becomes "", so in both cases the next call reads the store again.
            serverAddress = (prefs != null) ?
                            prefs.mmkv.getString(key, "" ) : null;
        }

        return serverAddress;
    }

    public int getChangeState() {
        return changeState;
    }

    public int getDelayState() {
        return delayState;
    }

    public void setChangeState(int state) {
        this.changeState = state;
    }

    public void setDelayState(int state) {
        this.delayState = state;
    }

    public String jsonHashFile;
    public String deviceKey;
    public String apiUrl;

    public String getJsonHashFile(Context context) {
        if(TextUtils.isEmpty(jsonHashFile)){
            KvStore prefs = null;
            if (context != null){
                prefs = KvStore.openMultiProcess(context, new String("cms_cloud_preferences"));
                prefs.edit();
            }

            String key = getUid() + "$$json_hash_key_file";
            jsonHashFile = (prefs != null) ?
                            prefs.mmkv.getString(key, "" ) : null;
        }
        return jsonHashFile;
    }

    public String getDeviceKey(Context context) {
        if(TextUtils.isEmpty(deviceKey)){

            // The key comes from the context and uid and is kept after the first non-empty result.
            deviceKey = AppUtils.getCmsCloudConfigPath(context, getUid());
        }
        return deviceKey;
    }

    public abstract String getLanguage2();

    public String getLevel() {
        return "";
    }

    public String getPlatform() {
        return "1";
    }

    public abstract String getOsVersion();

    public String getArea() {
        return "A_US";
    }

    public abstract String getAlias();

    public abstract String getCountry();

    public abstract String getChannelId();

    public String getIsVerified() {
        return "";
    }

    public String getVip() {
        return "";
    }

    public String getGender() {
        return "";
    }

    public String getLocate() {
        return "";
    }

    public abstract String getXaid();

    public String getUid() {
        return "";
    }

    public String getBlv() {
        return "";
    }

    public abstract String getAppId();

    public String getTimeStamp() {
        // Returns a fixed constant rather than the current time unless a subclass overrides it.
        return "1000000000000";
    }

    public abstract String getVersion();

    public String getSwitchVersion() {
        return "1.0";
    }

    public abstract String getPackageName();

    public String getApiUrl(Context context, boolean isOfficial) {
        if(isOfficial){
            // Both branches fill the same apiUrl field, so once it is set the flag no longer
            // changes what is returned.
            if(TextUtils.isEmpty(apiUrl)){
                String serverAddress = getServerAddress(context);
                apiUrl = ConfigUrls.configUrl + buildQuery(serverAddress);
            }
        }else {
            if(TextUtils.isEmpty(apiUrl)){
                String serverAddress = getServerAddress(context);
                apiUrl = ConfigUrls.altConfigUrl + buildQuery(serverAddress);
            }
        }
        return apiUrl;
    }

    public String buildQuery(String address){

        // Each getter that returns null contributes an empty value, and the address argument is
        // sent as verify_code. With the defaults the query contains plat=1, area=A_US,
        // timeStamp=1000000000000, lv= and switch_ver=1.0, in the order shown.
        StringBuilder sb = CommonStrings.newBuilder("?plat=");
        sb.append(getPlatform() == null ? "" : getPlatform())
                .append("&ver=").append(getVersion() == null ? "" : getVersion())
                .append("&country=").append(getCountry() == null ? "" : getCountry())
                .append("&area=").append(getArea() == null ? "" : getArea())
                .append("&app_id=").append(getAppId() == null ? "" : getAppId())
                .append("&timeStamp=").append(getTimeStamp() == null ? "" : getTimeStamp())
                .append("&osver=").append(getOsVersion() == null ? "" : getOsVersion())
                .append("&lan=").append(getLanguage2() == null ? "" : getLanguage2())
                .append("&xaid=").append(getXaid() == null ? "" : getXaid())
                .append("&locate=").append(getLocate() == null ? "" : getLocate())
                .append("&uid=").append(getUid() == null ? "" : getUid())
                .append("&blv=").append(getBlv() == null ? "" : getBlv())
                .append("&lv=").append(getLevel() == null ? "" : getLevel())
                .append("&channel_id=").append(getChannelId() == null ? "" : getChannelId())
                .append("&is_verified=").append(getIsVerified() == null ? "" : getIsVerified())
                .append("&vip=").append(getVip() == null ? "" : getVip())
                .append("&gender=").append(getGender() == null ? "" : getGender())
                .append("&verify_code=").append(address == null ? "" : address)
                .append("&switch_ver=").append(getSwitchVersion() == null ? "" : getSwitchVersion())
                .append("&pkg=").append(getPackageName() == null ? "" : getPackageName())
                .append("&alias=").append(getAlias());

        return sb.toString();
    }
}
