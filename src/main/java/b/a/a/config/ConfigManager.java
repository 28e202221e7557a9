/*
 * Singleton front for per-app settings that reads through PrefsCache first and falls back to a
 * KvStore opened under the cached package name plus "_a". getLong, getBoolean and getString write
 * any value they fetch from that KvStore back through the matching AppUtils.putPref helper before
 * returning it. Most feature flags are written through AppUtils.putPref helpers, while setString
 * and setLong write PrefsCache directly. Several keys append or prepend the current user id, so
 * each signed-in user keeps separate flags.
 */
package b.a.a.config;

import android.content.Context;

import app.net.callback.BaseUtils;
import app.context.AppState;
import app.prefs.KvStore;
import app.config.AppUtils;
import app.api.UserSession;
import app.prefs2.PrefsCache;
import app.log2.CommonStrings;

public class ConfigManager {
    public static ConfigManager instance;
    /**
     * When this is null, getLong, getBoolean and getString return their defaults unchanged.
     */
    public KvStore store;

    public ConfigManager(Context context) {
        this.store = KvStore.openNamed(context, BaseUtils.getCachedPackageName() + "_a");
        this.store.edit();
    }

    /**
     * Created lazily from AppState.application, so that must be set before the first call.
     */
    public static synchronized ConfigManager getInstance() {
        ConfigManager configManager;
        synchronized (ConfigManager.class) {
            if (instance == null) {
                instance = new ConfigManager(AppState.application);
            }
            configManager = instance;
        }
        return configManager;
    }

    /**
     * Lookup order is PrefsCache if it holds the key, else the KvStore; the KvStore result, or the
     * default when it lacks the key too, is written back via AppUtils.putPrefLong before
     * returning.
     */
    public long getLong(String str, long j) {
        KvStore kvStore = this.store;
        if (kvStore != null) {
            if (PrefsCache.getInstance(AppState.application).containsKey(str)) {
                return PrefsCache.getInstance(AppState.application).getLong(str, j);
            }
            j = kvStore.mmkv.getLong(str, j);
            AppUtils.putPrefLong(str, j);
        }
        return j;
    }

    public void setGameLiveSwitch(int i) {
        AppUtils.putPrefInt("config_game_live_switch", i);
    }

    public void setLetterRuleCount(int i) {
        AppUtils.putPrefInt("config_letter_rule_count", i);
    }

    public void setFirstPing(int i) {
        AppUtils.putPrefInt("config_first_ping", i);
    }

    public void setVideoInfoSwitch(int i) {
        AppUtils.putPrefInt("config_video_info_switch", i);
    }

    public void setImInnerTipFirst(boolean z) {
        AppUtils.putPrefBoolean("config_im_inner_tip_first", z);
    }

    public void setImOuterTipFirst(boolean z) {
        AppUtils.putPrefBoolean("config_im_outer_tip_first", z);
    }

    public void setLiveGuideShow(boolean z) {
        AppUtils.putPrefBoolean("config_live_guide_show", z);
    }

    /**
     * Only a stored value of exactly 1 counts as on; the default 0 and any other number read as
     * off.
     */
    public boolean isVideoInfoSwitchOn() {
        return AppUtils.getPrefInt(this.store, "config_video_info_switch", 0) == 1;
    }

    public void markSayHiChatGuideShown() {
        AppUtils.putPrefBoolean("config_show_sayhi_chat_guide", true);
    }

    public void setProfileEmojiRed(boolean z) {
        AppUtils.putPrefBoolean("config_profile_emoji_red", z);
    }

    public void setProfileGuideShow(boolean z) {
        AppUtils.putPrefBoolean("config_profile_guide_show", z);
    }

    public void setSayHiShow(boolean z) {
        AppUtils.putPrefBoolean("config_say_hi_show", z);
    }

    public void setShowWhisperTip(boolean z) {
        AppUtils.putPrefBoolean("config_show_whisper_tip", z);
    }

    public void setOpenSuperInvite(boolean z) {
        AppUtils.putPrefBoolean("config_open_super_invite", z);
    }

    public void setInt(String str, int i) {
        AppUtils.putPrefInt(str, i);
    }

    public void setGameLikeShow(boolean z) {
        AppUtils.putPrefBoolean("config_game_like_show", z);
    }

    public void setLastUpliteTitle(String str) {
        AppUtils.putPrefString("config_last_uplite_title", str);
    }

    public void setGiftIconHas(boolean z) {
        AppUtils.putPrefBoolean("cfg_gift_icon_has", z);
    }

    /**
     * Writes to both the editor and the cache's put, bypassing AppUtils, unlike the boolean and
     * int setters.
     */
    public void setString(String key, String value) {
        PrefsCache instance = PrefsCache.getInstance(AppState.application);
        instance.editor.putString(key, value);
        instance.put(key, (Object) value);
    }

    public void setLong(String str, long j) {
        PrefsCache instance = PrefsCache.getInstance(AppState.application);
        instance.editor.putLong(str, j);
        instance.put(str, Long.valueOf(j));
    }

    public int getInt(String str, int i) {
        return AppUtils.getPrefInt(this.store, str, i);
    }

    /**
     * The value comes first and the key suffix second, so setHostTag("x", "7") stores "x" under
     * "config_host_tag7", which getHostTag("7") reads.
     */
    public void setHostTag(String str, String str2) {
        AppUtils.putPrefString("config_host_tag" + str2, str);
    }

    /**
     * Key is the user id, then "config_host_tag_isshow", then the suffix, matching the key
     * isHostTagShown reads with default true.
     */
    public void setHostTagShown(String str, boolean z) {
        AppUtils.putPrefBoolean(UserSession.instance.getUserId() + "config_host_tag_isshow" + str, z);
    }

    public void setBeamRuleCount(int i) {
        AppUtils.putPrefInt("config_beam_rule_count", i);
    }

    /**
     * Stores 0 under "config_effect_init_" plus the user id; getEffectInit reads that same key
     * with default 1.
     */
    public void setEffectInit() {
        AppUtils.putPrefInt(CommonStrings.newBuilder("config_effect_init_").append(UserSession.instance.getUserId()).toString(), 0);
    }

    public void setUpliveBeauty(String str) {
        String str2 = "setHostBeauty abcabc: " + str;
        // Key is "config_uplive_beauty" directly followed by the user id, the same key
        // getUpliveBeauty builds with CommonStrings.
        AppUtils.putPrefString("config_uplive_beauty" + UserSession.instance.getUserId(), str);
    }

    public void setUpliveBeautyRed(boolean z) {
        AppUtils.putPrefBoolean("config_uplive_beauty_red", z);
    }

    /**
     * Writes false under a per-user key that isLiveCloseGuideShown reads with default true.
     */
    public void setLiveCloseGuide() {
        AppUtils.putPrefBoolean(CommonStrings.newBuilder("config_live_close_guide").append(UserSession.instance.getUserId()).toString(), false);
    }

    public void setFreeMineShow(boolean z) {
        AppUtils.putPrefBoolean(CommonStrings.newBuilder("config_free_mine_show").append(UserSession.instance.getUserId()).toString(), z);
    }

    public void setProfileAboutmeRed(boolean z) {
        AppUtils.putPrefBoolean("config_profile_aboutme_red", z);
    }

    public void setProfileTagsRed(boolean z) {
        AppUtils.putPrefBoolean("config_profile_tags_red", z);
    }

    public void setFirstSendGiftBag(boolean z) {
        AppUtils.putPrefBoolean("first_send_gift_bag", z);
    }

    public void setOpenBreakpad(boolean z) {
        AppUtils.putPrefBoolean("config_open_breakpad", z);
    }

    /**
     * Same PrefsCache-then-KvStore order as getLong; for example a first isOpenBreakpad() with the
     * key in neither store yields true and writes true back through AppUtils.putPrefBoolean.
     */
    public boolean getBoolean(String str, boolean z) {
        KvStore kvStore = this.store;
        if (kvStore != null) {
            if (PrefsCache.getInstance(AppState.application).containsKey(str)) {
                return PrefsCache.getInstance(AppState.application).getBoolean(str, z);
            }
            z = kvStore.mmkv.getBoolean(str, z);
            AppUtils.putPrefBoolean(str, z);
        }
        return z;
    }

    /**
     * getHostTag and getUpliveBeauty pass "" as the default, so a key missing from both stores
     * returns and writes back "".
     */
    public String getString(String key, String defValue) {
        KvStore kvStore = this.store;
        if (kvStore != null) {
            if (PrefsCache.getInstance(AppState.application).containsKey(key)) {
                return PrefsCache.getInstance(AppState.application).getString(key, defValue);
            }
            defValue = kvStore.mmkv.getString(key, defValue);
            AppUtils.putPrefString(key, defValue);
        }
        return defValue;
    }

    public String getHostTag(String str) {
        return getString("config_host_tag" + str, "");
    }

    public boolean isHostTagShown(String str) {
        return getBoolean(UserSession.instance.getUserId() + "config_host_tag_isshow" + str, true);
    }

    public String getUpliveBeauty() {
        return getString(CommonStrings.newBuilder("config_uplive_beauty").append(UserSession.instance.getUserId()).toString(), "");
    }

    public int getFilterType() {
        return AppUtils.getPrefInt(this.store, "cfg_filter_type", 1);
    }

    /** The recorder's beauty level (remote "rec_beauty_level", 4 by default); 0 is beauty off. */
    public int getBeautyLevel() {
        return infra.remote.config.RemoteConfig.getRemoteConfigInt("recorder", "rec_beauty_level", 4);
    }

    /**
     * Reads the per-user key set by setEffectInit, with 1 as the default.
     */
    public int getEffectInit() {
        return getInt(CommonStrings.newBuilder("config_effect_init_").append(UserSession.instance.getUserId()).toString(), 1);
    }

    public boolean isProfileAboutmeRed() {
        return getBoolean("config_profile_aboutme_red", true);
    }

    public boolean isProfileTagsRed() {
        return getBoolean("config_profile_tags_red", true);
    }

    public boolean isOpenSuperInvite() {
        return getBoolean("config_open_super_invite", true);
    }

    public boolean isOpenBreakpad() {
        return getBoolean("config_open_breakpad", true);
    }

    public boolean isLiveCloseGuideShown() {
        return getBoolean(CommonStrings.newBuilder("config_live_close_guide").append(UserSession.instance.getUserId()).toString(), true);
    }
}
