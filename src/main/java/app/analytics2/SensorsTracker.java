/*
 * Wraps the Sensors Data analytics SDK. A static init configures the shared SDK instance with a
 * server URL and a debug mode, and identifies the device. Instances then collect one event name
 * and a JSON property map, and send them. init must run first, because the reporting methods reach
 * the SDK through the no-argument sharedInstance() that init sets up. The put methods return the
 * same tracker, so properties can be chained before track2 or trackAndFlush.
 */
package app.analytics2;

import android.content.Context;
import android.text.TextUtils;

import app.context.AppState;
import app.hostcheck.HostUrls;
import app.log2.CommonStrings;
import app.prefs2.PrefsCache;
import app.share.ShareSwitches;

import com.app.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策数据埋点
 */
public class SensorsTracker {
    //事件名
    public String eventName;
    //属性集合

    public JSONObject properties = new JSONObject();

    /**
     * Static and overwritten by each init call. It stays DEBUG_AND_TRACK until init decides
     * otherwise.
     */
    public static SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;

    /**
     * 本类使用前需要init
     */
    public static void init(Context context) {

        // ShareSwitches.enabled picks the project. When the switch is off, the production project
        // is used with debugging off. Otherwise the default project is used with debug-and-track.
        String url;
        if (!ShareSwitches.enabled) {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
            url = HostUrls.resolveUrl("https://sr-data.example") + "/sa?project=production";
        } else {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
            url = HostUrls.resolveUrl("https://sr-data.example") + "/sa?project=default";
        }

        // 本地开关可关闭 debug 模式
        if (debugMode != SensorsDataAPI.DebugMode.DEBUG_OFF) {
            // A local preference, read with a default of true, can still turn debugging off. When
            // the preference is absent, the mode chosen above stays.
            if (!PrefsCache.getInstance(AppState.application).getBoolean("sensor_debug_switch", true)) {
                debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
                CommonStrings.newBuilder("DebugMode : ").append(debugMode.name()).toString();
            }
        }

        // Creates the shared SDK instance with the chosen URL and mode. Every later no-argument
        // sharedInstance() call depends on this having run.
        SensorsDataAPI.sharedInstance(
                context,                               // 传入 Context
                url,
                debugMode);  // 传入 Debug 模式选项
        String androidIdInit = CommonsSDK.getAndroidId(AppState.application);
        // The Android ID becomes the identity only when it is non-empty. Otherwise identify is
        // skipped.
        if (!TextUtils.isEmpty(androidIdInit)) {
            SensorsDataAPI.sharedInstance().identify(androidIdInit);
        }
    }

    /**
     * 注册公共属性
     */
    public void registerSuperProperties2() {
        // properties starts non-null but is a public field and can be set to null. In that case
        // nothing is registered.
        if (properties == null) {
            return;
        }

        // The SDK attaches registered super properties to each later event.
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
    }

    /**
     * 将当前用户与神策用户绑定
     *
     * @param uid 用户标识
     */
    public static void login2(String uid) {
        SensorsDataAPI.sharedInstance().login(uid);
    }

    public SensorsTracker(String eventName) {
        this.eventName = eventName;
    }

    /**
     * A null map leaves the empty JSONObject from the field initializer in place. A non-null map
     * is wrapped in a new JSONObject.
     */
    public SensorsTracker(String eventName, Map properties) {
        this.eventName = eventName;
        if (properties != null) {
            this.properties = new JSONObject(properties);
        }
    }

    /**
     * A JSONException from put is only printed. The tracker is returned either way, so chained
     * calls continue. putInt and putLong handle errors the same way.
     */
    public SensorsTracker putString(String key, String value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SensorsTracker putInt(String key, int value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SensorsTracker putLong(String key, long value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Drops the event silently when either the name or the properties is null.
     */
    public void track2() {
        if (properties == null || eventName == null) {
            return;
        }

        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /**
     * 上报之后立刻flush
     */
    public void trackAndFlush() {
        if (properties == null || eventName == null) {
            return;
        }

        // Unlike track2, this pushes the queued events to the server right away through flush.
        SensorsDataAPI.sharedInstance().track(eventName,
                properties);
        // 当需要立即上传的时候调用 flush
        SensorsDataAPI.sharedInstance().flush();

    }

}
