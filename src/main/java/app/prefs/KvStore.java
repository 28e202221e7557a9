/*
 * Wraps an MMKV key-value store and, when a store is opened with a Context, copies the matching
 * SharedPreferences into it once. initLogging must run before openNamed or openMultiProcess, which
 * throw while MMKV has no root directory. A positive last_import_time key in the store marks
 * migration as done; isMigrated checks it. migrate writes it only when the preferences were empty
 * or were fully imported, so a partial import is retried on the next open.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.context.AppState;
import app.log2.CommonStrings;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

public class KvStore {
    public MMKV mmkv;

    public KvStore(MMKV impl) {
        mmkv = impl;
    }

    /**
     * Opens the default store; with a non-null context it migrates the app's default
     * SharedPreferences, whose file name is passed only for the failure log and report.
     */
    public static KvStore open(Context context) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (context != null && !isMigrated(mmkv)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            migrate(mmkv, sp, context.getPackageName() + "_preferences");
        }
        return new KvStore(mmkv);
    }

    public static void initLogging(Context context) {
        // MMKV.initialize runs inside this call; it sets the root directory that openNamed and
        // openMultiProcess check through getRootDir.
        CommonStrings.concatPair(" MMKV root directory=",MMKV.initialize(context));
        MMKVLogLevel warningLevel = MMKVLogLevel.LevelWarning;
        // Both load errors discard the damaged file's data instead of trying recovery. Log lines
        // at error or warning level go to AppState.recordLog, with LevelError falling through to
        // the LevelWarning case, and all other levels are dropped.
        final class MmkvLogRedirect implements MMKVHandler {
            @Override
            public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
                return MMKVRecoverStrategic.OnErrorDiscard;
            }

            @Override
            public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
                return MMKVRecoverStrategic.OnErrorDiscard;
            }

            @Override
            public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {
                String eventLine = CommonStrings.appendThreeReturn(new StringBuilder().append("<").append(file).append(":").append(line).append("::"), function, "> ", message);
                switch (level) {
                    case LevelError:
                    case LevelWarning:
                        AppState.recordLog("b.a.s.j.a redirect logging MMKV:" + eventLine);
                    default:
                        break;
                }
            }

            @Override
            public boolean wantLogRedirecting() {
                return true;
            }
        }
        int logLevel;
        // For ordinals 0 to 4 the same index comes back and anything else maps to 1, so
        // setLogLevel receives the level chosen above.
        switch (warningLevel.ordinal()) {
            case 0:
                logLevel = 0;
                break;
            case 1:
                logLevel = 1;
                break;
            case 2:
                logLevel = 2;
                break;
            case 3:
                logLevel = 3;
                break;
            case 4:
                logLevel = 4;
                break;
            default:
                logLevel = 1;
                break;
        }
        MMKV.setLogLevel(MMKVLogLevel.values()[logLevel]);
        // Registering asks the handler whether it wants the log redirected, and turns that on.
        MMKV.registerHandler(new MmkvLogRedirect());
    }

    public static KvStore openDefault() {
        return new KvStore(MMKV.defaultMMKV());
    }

    /**
     * Throws IllegalStateException while MMKV is not initialized. The store and the legacy preferences file
     * share the given name.
     */
    public static KvStore openNamed(Context context, String name) {
        if (MMKV.getRootDir() == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = MMKV.mmkvWithID(name, MMKV.SINGLE_PROCESS_MODE);
        if (context != null && !isMigrated(kv)) {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            migrate(kv, preferences, name);
        }
        return new KvStore(kv);
    }

    public static KvStore openMultiProcess(Context context, String name) {
        if (MMKV.getRootDir() == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }

        // Like openNamed, but the store is opened for access from several processes and the legacy
        // preferences are read with MODE_MULTI_PROCESS.
        MMKV kv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
        if (context != null && !isMigrated(kv)) {
            SharedPreferences sp =
                    context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            migrate(kv, sp, name);
        }
        return new KvStore(kv);
    }

    public static void migrate(MMKV mmkv, SharedPreferences sp, String name) {
        // Empty or null preferences leave nothing to copy, so the store is marked migrated at
        // once.
        if (sp.getAll() == null || sp.getAll().size() == 0) {
            mmkv.encode("last_import_time", System.currentTimeMillis());
            return;
        }

        int oldSize = sp.getAll().size();
        int newSize = mmkv.importFromSharedPreferences(sp);
        // The old file is cleared only when every entry was imported. E.g. 10 entries importing 10
        // clears and marks, while 10 importing 9, or 0, keeps the file unmarked and falls to the
        // report below.
        if (newSize > 0 && oldSize == newSize) {
            sp.edit().clear().apply();
            mmkv.encode("last_import_time", System.currentTimeMillis());
        }

        if (oldSize != newSize) {
            String errorMsg = "b.a.s.j.a SharedPreferences 迁移失败, name=" + name;
            AppState.recordLog(errorMsg);
            // Reported with main code 3000 and sub code 0 through AppState, which does nothing
            // while no listener is set.
            AppState.onEvent(
                    3000,
                    0,
                    "name=" + name + ", old size=" + oldSize + ", import size=" + newSize
            );
        }
    }

    public static boolean isMigrated(MMKV mmkv) {
        return mmkv.decodeLong("last_import_time", -1L) > 0;
    }

    public long getLong(String key, long defValue) {
        return mmkv.decodeLong(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return mmkv.edit();
    }
}
