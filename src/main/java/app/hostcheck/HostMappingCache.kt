/*
 * Stores replacement host names in two key-value stores, one for wifi and one for other networks.
 * The current network picks the store again on every read and write. The same object also keeps a
 * flag for clearing the webview cache in plain SharedPreferences.
 */
package app.hostcheck

import android.content.Context
import android.content.SharedPreferences
import app.context.AppState
import app.prefs.KvStore
import com.ralviria.recordlib.service.util.NetworkMonitor

/**
 * 缓存 host 的替换结果，wifi 与非 wifi 网络分开存储
 */
object HostMappingCache {
    private val preference: KvStore by lazy {
        KvStore.openNamed(AppState.getAppContext(), "host_check_preference")
    }

    private val wifiPreference: KvStore by lazy {
        KvStore.openNamed(AppState.getAppContext(), "host_check_preference_wifi")
    }

    fun clearAll() {
        preference.edit().clear().apply()
        wifiPreference.edit().clear().apply()
    }

    /**
     * The store is chosen on every call, so a mapping saved on wifi is not found after a switch to
     * mobile data, and the reverse.
     */
    fun getActivePreference(): KvStore {
        val isWifiMode = NetworkMonitor.wifiNetwork()
        return if (isWifiMode) wifiPreference else preference
    }

    fun getReplacedHost(originHost: String): String {
        // With no saved mapping, the original host itself comes back; for example,
        // getReplacedHost("a") returns "a".
        return getActivePreference().mmkv.getString(originHost, originHost) ?: originHost
    }

    fun putReplacedHost(originHost: String, replaceHost: String) {
        getActivePreference().edit().putString(originHost, replaceHost).apply()
    }


    const val clearWebviewFlagKey = "manual_clear_webview_cash"
    val webCashPreference: SharedPreferences by lazy {
        AppState.getAppContext().getSharedPreferences("web_cash_preference", Context.MODE_PRIVATE)
    }

    /**
     * Stores the value under clearWebviewFlagKey; apply writes to disk in the background.
     */
    fun saveClearWebviewFlag(value: Int) {
        webCashPreference.edit().putInt(clearWebviewFlagKey, value).apply()
    }
}
