/*
 * Keeps config sections parsed from a JSON array and answers lookups for single values inside a
 * section's res JSON. Data comes first from a locally saved copy through FileConfigTask and then
 * from the network through NetConfigTask; both run on an IO thread via ThreadHandlers.postIo and
 * report back through the file and net callbacks. Calls must come in order: loadDataFromFile sets
 * params and delay state 1, and only then can loadDataFromNet fetch. A network result is parsed,
 * written to a file with its hashes and broadcast to other processes. The UI process registers an
 * alarm-driven receiver; other processes register the data-change receiver.
 */
package app.pelreto.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.pelreto.model.ConfigData;
import app.pelreto.model.ConfigInfo;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.util.ThreadHandlers;

import com.app.cms_cloud_config.base.BaseParamsConfig;
import com.app.cms_cloud_config.receiver.CheckTaskReceiver;
import com.app.cms_cloud_config.receiver.DataChangeReceiver;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmsPullManager {

    /**
     * Used twice: as the extra holding the bundle and as the key of the parcelable inside it, so a
     * receiver must read it at both levels.
     */
    private static final String KEY_DATA_CHANGE_PARAMS = "data_change_params";

    public BaseParamsConfig params;
    /**
     * Entries from the last non-empty parsed array, keyed by each item's key, which getValue
     * treats as the section.
     */
    public HashMap<String, ConfigInfo> configMap;
    /**
     * Values already taken out of a section's res JSON; emptied whenever configMap is replaced.
     */
    public HashMap<String, Object> valueCache;
    /**
     * The write lock guards map replacement, and getValue holds the read lock, so a lookup never
     * sees a half-replaced map.
     */
    public ReadWriteLock lock = new ReentrantReadWriteLock();

    // 标志位：是否已初始化、广播是否已注册
    public static boolean initialized = false;
    /**
     * Stops a second registration, since every file task run calls registerReceivers.
     */
    public boolean receiversRegistered = false;

    /**
     * Read when the instance is created, so it must be set before the first getInstance call that
     * returns non-null.
     */
    public static Context appContext;
    public static boolean debugMode = false;
    public static boolean isUiProcess = false;

    /**
     * Field initializers run before the constructor body, so both tasks capture appContext as it
     * is at instance creation.
     */
    public FileConfigTask fileTask = new FileConfigTask(appContext, new FileDataCallback(this));
    public NetConfigTask netTask = new NetConfigTask(appContext, new NetDataCallback(this));

    /**
     * The holder loads on first access, which getInstance only makes once initialized is true, so
     * the singleton is created at that point.
     */
    public static class InstanceHolder {
        public static CmsPullManager instance = new CmsPullManager(null);
    }

    /**
     * Returns null until initialized is true; FileConfigTask.prepare uses the result without a
     * null check.
     */
    public static CmsPullManager getInstance() {
        return initialized ? InstanceHolder.instance : null;
    }

    /**
     * Updates only the in-memory map; unlike handleNetData it saves nothing and broadcasts
     * nothing.
     */
    public final void handleFileData(ConfigData config) {
        if (config != null) {
            parseJson(config.content);
            AppUtils.logCms("CmsPullManager: handleFileData-> hash = " + config.hash);
        }
    }

    public final void handleNetData(ConfigData config) {
        if (config == null) return;
        String hash = config.hash;
        String json = config.content;
        // Parsed first, so this process sees new values even if saving below fails.
        parseJson(json);
        if (appContext != null && params != null && !TextUtils.isEmpty(json)) {
            // The response hash is stored through setServerAddress and the String hashCode of the
            // text through setJsonHashFile; FileConfigTask compares a re-read file with the latter
            // and reads the former back as ConfigData.hash.
            params.setServerAddress(appContext, hash);
            params.setJsonHashFile(appContext, "" + json.hashCode());

            String path = AppUtils.getCmsCloudConfigPath(appContext, params.getUid());
            File file = new File(path);
            boolean fileStatus = false;

            ByteArrayInputStream bais = null;
            try {
                bais = new ByteArrayInputStream(json.getBytes());
                fileStatus = AppUtils.copyStreamToFile(bais, file);
            } finally {
                try {
                    if (bais != null) bais.close();
                } catch (Exception e) {
                }
            }

            AppUtils.logCms("CmsPullManager: saveJson2File-> fileStatus = " + fileStatus);
        }

        // Sent even when json was empty, so listeners get the current params either way.
        if (appContext != null) {
            Intent intent = new Intent();
            intent.setAction("com.cms.loudconfig.DataChangeReceiver.datachange");
            intent.setPackage(appContext.getPackageName());
            Bundle bundle = new Bundle();
            // Set so BaseParamsConfig can be unparcelled from the bundle.
            bundle.setClassLoader(BaseParamsConfig.class.getClassLoader());
            bundle.putParcelable(KEY_DATA_CHANGE_PARAMS, params);
            intent.putExtra(KEY_DATA_CHANGE_PARAMS, bundle);
            appContext.sendBroadcast(intent);
            AppUtils.logCms("CmsPullManager: notifyOtherProcess-> ");
        }

        AppUtils.logCms("CmsPullManager: handleNetData-> hash = " + config.hash);
    }

    /**
     * The argument is not used, and debugMode is copied once, so later changes to it do not reach
     * netTask.
     */
    public CmsPullManager(FileDataCallback fileCallback) {
        netTask.debugMode = debugMode;
        configMap = new HashMap<>();
        valueCache = new HashMap<>();
    }

    /**
     * The first call with non-null params always proceeds; later calls only when the new params
     * report change state 1.
     */
    public void loadDataFromFile(BaseParamsConfig params1) {
        if (fileTask == null || params1 == null || (params != null && params1.getChangeState() != 1)) {
            AppUtils.logCms("CmsPullManager: loadDataFromFile-> mFileRunnable = null | params = null");
            return;
        }
        this.params = params1;
        fileTask.params = this.params;
        ThreadHandlers.postIo(fileTask);
        // These run right away on the caller's thread while the file read is still pending; delay
        // state 1 allows one net fetch, and change state -1 makes repeat calls with the same
        // params return early.
        params.setDelayState(1);
        params.setChangeState(-1);
    }

    /**
     * Expects objects with key, res and status. A repeated key keeps the last item: keys a, b, a
     * give two entries, a from the third item. An empty array or invalid JSON leaves the current
     * map as it is.
     */
    private void parseJson(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                if (jsonArray.length() > 0) {
                    HashMap<String, ConfigInfo> newConfigMap = new HashMap<String, ConfigInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        ConfigInfo info = new ConfigInfo();
                        info.key = item.optString("key");
                        info.res = item.optString("res");
                        info.status = item.optInt("status");
                        newConfigMap.put(info.key, info);
                    }
                    replaceConfigMap(newConfigMap);
                }
            } catch (JSONException e) {
                AppUtils.logCms("CmsPullManager: jsonToMap-> JSONException = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches only in the UI process, with a connection, and after loadDataFromFile has set
     * params.
     */
    public void loadDataFromNet() {
        if (netTask == null || params == null || appContext == null || !isUiProcess || !NetworkMonitor.networkConnected()) {
            AppUtils.logCms("CmsPullManager: loadDataFromNet-> mNetRunnable == null | mParams == null | 非ui进程 | 没网");
            return;
        }
        // 执行拉取配置
        if (params.getDelayState() == 1) {
            netTask.params = params;
            ThreadHandlers.postIo(netTask);
            // A second call now does nothing until loadDataFromFile sets delay state to 1 again.
            params.setDelayState(-1);
        }
    }

    /**
     * A null or empty map keeps the old entries and cache; otherwise the cache is dropped, because
     * its values came from the old res strings.
     */
    public void replaceConfigMap(HashMap<String, ConfigInfo> configMap2) {
        if (valueCache == null || configMap == null) return;
        lock.writeLock().lock();
        if (configMap2 != null && configMap2.size() > 0) {
            valueCache.clear();
            configMap.clear();
            configMap.putAll(configMap2);
        }
        lock.writeLock().unlock();
    }

    /**
     * Returns the value under key in section's res JSON object, or the default T when section or
     * key is empty, the section is missing, its status is not 1, or res is empty, not a JSON
     * object or lacks key. Every exit releases the read lock first; a new exit must do the same.
     */
    public <T> Object getValue(String section, String key, T T) {
        lock.readLock().lock();
        Object value = null;
        if (!TextUtils.isEmpty(section) && !TextUtils.isEmpty(key)) {
            // Cache key built by concatThree from section, a fixed separator and key.
            String cacheKey = CommonStrings.concatThree(section, "^6^!^6^", key);
            if (valueCache == null || (value = cachedValue(cacheKey)) == null) {
                ConfigInfo configInfo = configMap != null && !TextUtils.isEmpty(section) ? configMap.get(section) : null;
                if (configInfo == null || configInfo.status != 1) {
                    lock.readLock().unlock();
                    return T;
                }
                String res = configInfo.res;
                if (!TextUtils.isEmpty(res)) {
                    try {
                        JSONObject reso = new JSONObject(res);
                        value = reso.opt(key);
                        if (value != null && valueCache != null) {
                            // Several threads can hold the read lock at once, so cache writes need
                            // this monitor too.
                            synchronized (valueCache) {
                                valueCache.put(cacheKey, value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        lock.readLock().unlock();
                        AppUtils.logCms("CmsPullManager: getValue-> Exception；section = " + section + "；key = " + key + ";" + e.getMessage());
                        return T;
                    }
                } else {
                    lock.readLock().unlock();
                    return T;
                }
            }
        } else {
            lock.readLock().unlock();
            return T;
        }
        value = value == null ? T : value;
        lock.readLock().unlock();
        return value;
    }

    private Object cachedValue(String cacheKey) {
        synchronized (valueCache) {
            return valueCache.get(cacheKey);
        }
    }

    /**
     * UI process: receiver for the delay-task action plus a repeating alarm; other processes:
     * receiver for the data-change broadcast that handleNetData sends.
     */
    public void registerReceivers() {
        if (appContext == null || receiversRegistered) return;

        if (isUiProcess) {
            CheckTaskReceiver checkTaskReceiver = new CheckTaskReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ss_delay_task_action");
            // If registering on appContext throws, registration is retried with the application
            // context.
            try {
                registerAppReceiver(appContext, checkTaskReceiver, intentFilter);
            } catch (Exception e) {
                registerAppReceiver(appContext.getApplicationContext(), checkTaskReceiver, intentFilter);
            }
            Intent i = new Intent();
            i.setAction("ss_delay_task_action");
            i.setPackage(appContext.getPackageName());
            // FLAG_IMMUTABLE exists from API 23; FLAG_UPDATE_CURRENT reuses the single
            // PendingIntent for request code 0.
            int piFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(CmsPullManager.appContext, 0, i, piFlags);
            AlarmManager alarmManager = null;
            try {
                alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
                // First fire 3 hours from now, then every 3 hours: 3*60*60*1000 = 10,800,000 ms.
                // RTC alarms do not wake the device.
                alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 3 * 60 * 60 * 1000, 3 * 60 * 60 * 1000, pendingIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DataChangeReceiver dataChangeReceiver = new DataChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cms.loudconfig.DataChangeReceiver.datachange");
            try {
                registerAppReceiver(appContext, dataChangeReceiver, filter);
            } catch (Exception e) {
                registerAppReceiver(appContext.getApplicationContext(), dataChangeReceiver, filter);
            }
        }

        // Set in both branches, even when the alarm setup failed.
        receiversRegistered = true;
    }

    /**
     * From API 33 the receiver is registered as not exported, so broadcasts from other apps do not
     * reach it.
     */
    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
