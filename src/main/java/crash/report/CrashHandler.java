/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it builds a
 * text report of device and build properties, memory, descriptors and the whole cause chain,
 * writes it to a crash_ file in the dump directory and a copy in the temp directory, then passes
 * it to an optional listener and to the AppContext. It then either exits the app or hands the
 * crash to the handler it replaced. ANR events from AnrMonitor take a similar path into the anr
 * directory for a 5% random sample. All state is held in static fields, and the static AppContext
 * must be assigned before the constructor or getInstance runs, because every directory path and
 * most report values come from it.
 */
package crash.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import app.image.AppUtils;
import app.config2.ConfigFlags;
import crash.report.util.log.AnrMonitor;
import app.log.file.CmLogger;
import app.signature.verify.SignatureHelper;
import app.stats.TrafficCounters;
import crash.upload.CrashUploader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily by getInstance; uncaughtException reaches the dump directory through it when
     * pruning old crash files.
     */
    public static CrashHandler instance;
    /**
     * Guards the one-time part of initAt, so the handler swap and the ANR listener registration
     * happen once per process even if init is called again.
     */
    public static boolean initialized;
    /**
     * Captured before this handler replaces it, so that crashes which do not end in exitApp are
     * still delivered to it.
     */
    public static Thread.UncaughtExceptionHandler defaultHandler; // 默认的 UncaughtExceptionHandler
    /**
     * Together with cacheDirPath this caches the dump path on first use; once true, a later change
     * of the AppContext root directory is not picked up.
     */
    public static boolean dumpDirReady;
    /**
     * Same caching rule as the dump path, applied to tempDirPath.
     */
    public static boolean tempDirReady;
    public static String cacheDirPath;
    private static String tempDirPath;
    /**
     * Milliseconds passed to initAt; each report subtracts it from the current clock to give the
     * runtime field.
     */
    public static long startTime;
    /**
     * Must be set before constructing the handler, which throws otherwise; every report value that
     * is not a system property or a local measurement is read from it.
     */
    public static AppContext dependence;
    /**
     * Fetched on the first report only; it becomes "-1" if the lookup throws and is never fetched
     * again after that.
     */
    public static String sqliteVersion;
    public static String appName;
    public static String codeMe;
    /**
     * Raw ApplicationInfo.flags; only the FLAG_DEBUGGABLE bit is tested, for the debug report
     * field and the debug-build check after a crash.
     */
    public static int appFlags;//编译类型
    /**
     * Holds "101" from initAt until the background lookup replaces it, and "" if that lookup
     * throws.
     */
    public static String channel;//注册渠道
    public static String country = "";//地区
    /**
     * Stays null until initDeviceId succeeds; a failed lookup stores "" and, since only null
     * triggers a lookup, it is not retried.
     */
    public static String deviceId;

    /**
     * Shared by uncaughtException and writeDumpFile, where it becomes part of the temp file name;
     * ANR copies therefore carry "0" or the key left by the last crash.
     */
    public static String dumpKey = "0";

    /**
     * Declares no methods and serves only as the type of the listener field.
     */
    public interface CrashListener {

    }

    /**
     * uncaughtException casts this to CrashUploader.UploadCallback before calling it, so any
     * object assigned here must implement that interface as well.
     */
    public CrashListener listener;

    /**
     * Returns the stored value so a caller can assign and use it in one expression.
     */
    public static String setChannel(String c) {
        channel = c;
        return channel;
    }

    /**
     * Returns "totalPss/dalvikPss/nativePss/otherPss/maxMemory/otherStats". The first four are PSS
     * values from Debug.MemoryInfo, maxMemory is in bytes, and the last segment is the hidden
     * otherStats array read by reflection. For example, PSS 1200, 400, 300, 500, a 268435456 heap
     * cap and stats {3,0,7} give "1200/400/300/500/268435456/3,0,7". If the reflective read fails,
     * the exception is swallowed and the last segment is empty.
     */
    public static String getMemoryInfo() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        StringBuffer sb = new StringBuffer(128);
        try {
            Field otherStats = Debug.MemoryInfo.class.getDeclaredField("otherStats");
            otherStats.setAccessible(true);
            int[] value = (int[]) otherStats.get(memoryInfo);
            // Joins the values with commas and adds the separator only between elements, so no
            // comma trails the list.
            if (value != null && value.length > 0) {
                for (int i = 0; i < value.length; i++) {
                    sb.append(value[i]);
                    if (i < value.length - 1) {
                        sb.append(',');
                    }
                }
            }
        } catch (Exception e) {
            //ignored
        }
        return memoryInfo.getTotalPss() + "/" + memoryInfo.dalvikPss + "/" + memoryInfo.nativePss + "/" + memoryInfo.otherPss + "/" + Runtime.getRuntime().maxMemory() + "/" + sb.toString();
    }

    /**
     * Counts the entries in /proc/self/fd, which are the descriptors this process has open. Each
     * failure case gets its own code: 0 when the path is missing, -2 when it is not a directory,
     * and -1 on any exception, which includes listFiles returning null.
     */
    public static int getFdCount() {
        try {
            File file = new File("/proc/self/fd");
            if (file.exists()) {
                if (file.isDirectory()) {
                    return file.listFiles().length;
                } else {
                    return -2;
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Recomputed on every call rather than cached. The root directory is concatenated directly, so
     * it must already end with a separator for "anr/" to be a subdirectory; the dump and temp
     * paths follow the same rule.
     */
    public static String getAnrDir() {
        return dependence.getRootDir() + "anr/";
    }

    /**
     * Instance method backed by static cache fields, so every CrashHandler shares one dump path.
     */
    public String getDumpDir() {
        if (!dumpDirReady) {
            cacheDirPath = dependence.getRootDir() + "dump/";
            dumpDirReady = true;
        }
        return cacheDirPath;
    }

    public String getTempDir() {
        if (!tempDirReady) {
            tempDirPath = dependence.getRootDir() + "temp/";
            tempDirReady = true;
        }
        return tempDirPath;
    }

    /**
     * Fails fast with a message when the AppContext is unset; most other methods read the field
     * directly instead.
     */
    public static AppContext getDependence() {
        if (dependence != null) {
            return dependence;
        }
        throw new RuntimeException("call initCrashHandler(BaseDependence dependence) first !!");
    }

    /**
     * Builds the newline-separated key=value report under a heading line, with the same keys
     * getDeviceInfoMap uses. As side effects it may fill deviceId and cache sqliteVersion.
     */
    public static String getDeviceInfo() {
        // Root ends up between 0 and 2, adding one each for isRooted and hasSuAccess; a rooted
        // device without su access reports 1.
        int root = 0;
        if (dependence.isRooted()) {
            root++;
        }
        if (dependence.hasSuAccess()) {
            root++;
        }
        Context con = dependence.getContext().getApplicationContext();
        // Storage becomes "received/sent" from the counters, or stays empty when no counters are
        // returned.
        TrafficCounters counters = AppUtils.getStorageInfo();
        String storage = "";
        if (counters != null) {
            storage = counters.receivedBytes + "/" + counters.sentBytes;
        }
        // Called here so the imei and aid lines below have a value.
        initDeviceId();
        // Catching Throwable rather than Exception also turns errors such as a missing native
        // library into "-1".
        if (sqliteVersion == null) {
            try {
                sqliteVersion = dependence.getSqliteVersion();
            } catch (Throwable t) {
                sqliteVersion = "-1";
            }
        }
        StringBuilder info = new StringBuilder("-----infromation----\n");
        //v1=me,v2=codeme,v3=appflags,v4=debug,v5=imei,v6=aid,v7=board,v8=bootloader,v9=brand,v10=cpu_abi,

        //,11=cpu_abi2,
        // 12=device,13=display,14=fingerprint,15=hardware,16=host,17=id,18=manufacturer,19=model,20=product,21=radio,22=tags,23=type,24=user,25=codename,26=incremental,27=release,28=sdk,29=language,30=channel,31=country,32=rom_info,33=live_uid,34=actnumber,35=foregact,36=actSequence,37=meminfo,38=nativefd,39=runtime,40=Launcher,41=Root,42=storage,43=procname,44=timestamp,45=msver,46=sqlite_ver,47=prodid,48=dexnum,49=md5
        info.append("me=").append(appName);
        info.append("\ncodeme=").append(codeMe);
        info.append("\nappflags=").append(String.valueOf(appFlags));
        // Example: appflags 2 sets the FLAG_DEBUGGABLE bit, so the report says debug=true, while
        // appflags 0 gives debug=false.
        info.append("\ndebug=").append(String.valueOf((appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
        // The same deviceId value is written under both imei and aid.
        info.append("\nimei=").append(deviceId);
        info.append("\naid=").append(deviceId);
        // Each property read falls back to "unknown" when the key is absent from System
        // properties.
        info.append("\nboard=").append(System.getProperty("ro.product.board", "unknown"));
        info.append("\nbootloader=").append(System.getProperty("ro.bootloader", "unknown"));
        info.append("\nbrand=").append(System.getProperty("ro.product.brand", "unknown"));
        info.append("\ncpu_abi=").append(System.getProperty("ro.product.cpu.abi", "unknown"));
        info.append("\ncpu_abi2=").append(System.getProperty("ro.product.cpu.abi2", "unknown"));
        info.append("\ndevice=").append(System.getProperty("ro.product.device", "unknown"));
        info.append("\ndisplay=").append(System.getProperty("ro.build.display.id", "unknown"));
        info.append("\nfingerprint=").append(System.getProperty("ro.build.fingerprint", "unknown"));
        info.append("\nhardware=").append(System.getProperty("ro.hardware", "unknown"));
        info.append("\nhost=").append(System.getProperty("ro.build.host", "unknown"));
        info.append("\nid=").append(System.getProperty("ro.build.id", "unknown"));
        info.append("\nmanufacturer=").append(System.getProperty("ro.product.manufacturer", "unknown"));
        info.append("\nmodel=").append(System.getProperty("ro.product.model", "unknown"));
        info.append("\nproduct=").append(System.getProperty("ro.product.name", "unknown"));
        info.append("\nradio=").append(System.getProperty("gsm.version.baseband", "unknown"));
        info.append("\ntags=").append(System.getProperty("ro.build.tags", "unknown"));
        info.append("\ntype=").append(System.getProperty("ro.build.type", "unknown"));
        info.append("\nuser=").append(System.getProperty("ro.build.user", "unknown"));
        info.append("\ncodename=").append(System.getProperty("ro.build.version.codename", "unknown"));
        info.append("\nincremental=").append(System.getProperty("ro.build.version.incremental", "unknown"));
        info.append("\nrelease=").append(System.getProperty("ro.build.version.release", "unknown"));
        info.append("\nsdk=").append(System.getProperty("ro.build.version.sdk", "unknown"));
        info.append("\nlanguage=").append(Locale.getDefault().getLanguage());
        info.append("\nchannel=").append(channel);
        info.append("\ncountry=").append(country);
        info.append("\nrom_info=").append(dependence.getRomInfo());
        info.append("\nlive_uid=").append(dependence.getLiveUid());
        info.append("\nactnumber=").append(dependence.getActivityCount());
        info.append("\nforegact=").append(dependence.getForegroundActivity());
        info.append("\nactSequence=").append(dependence.getActivitySequence());
        info.append("\nmeminfo=").append(getMemoryInfo());
        info.append("\nnativefd=").append(getFdCount());
        // Milliseconds since startTime; if initAt never ran, startTime is 0 and this is the raw
        // clock value.
        info.append("\nruntime=").append(System.currentTimeMillis() - startTime);
        info.append("\nLauncher=").append(dependence.getLauncher(con));
        info.append("\nRoot=").append(Integer.toString(root));
        info.append("\nstorage=").append(storage);
        info.append("\nprocname=").append(dependence.getProcessName());
        info.append("\ntimestamp=").append(System.currentTimeMillis());
        info.append("\nmsver=").append(Integer.toString(dependence.getMsVersion()));
        info.append("\nsqlite_ver=").append(sqliteVersion);
        info.append("\nprodid=").append(ConfigFlags.level);
        // Written as "/loaded/total" with a leading slash, for example "/2/3".
        info.append("\ndexnum=").append("/" + AppInfo.loadedDexCount + "/" + AppInfo.dexCount);

        // The signature is appended as a bare line with no key, and only when the helper returns
        // exactly two strings; the second of the two is the one used.
        SignatureHelper signatureHelper = new SignatureHelper();
        String[] strs = signatureHelper.getSignaturesOfPackage(con.getPackageName());
        if (strs != null && strs.length == 2) {
            info.append("\n" + strs[1]);
        }
        return info.toString();
    }

    public boolean enabled = true;

    /**
     * Synchronized so concurrent first calls create one instance; if the AppContext is unset the
     * constructor throws and instance stays null.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Enforces the rule that the static AppContext is assigned before any instance exists.
     */
    public CrashHandler() {
        if (dependence == null) {
            throw new RuntimeException("call initCrashHandler(BaseDependence dependence) first !!");
        }
    }

    /**
     * Uses the current clock as the process start time for the runtime field.
     */
    public void init(Context ctx) {
        long startTime = System.currentTimeMillis();
        initAt(ctx, startTime);
    }

    /**
     * Returns the same fields as getDeviceInfo in a map instead of text. The signature goes under
     * its own PkgSignatureMD5 key, which is present only when the helper returns two strings. It
     * has the same deviceId and sqliteVersion side effects.
     */
    public HashMap<String, String> getDeviceInfoMap() {
        HashMap<String, String> map = new HashMap<>();
        StringBuilder info = new StringBuilder();
        int root = 0;
        if (dependence.isRooted()) {
            root++;
        }
        if (dependence.hasSuAccess()) {
            root++;
        }
        Context con = dependence.getContext().getApplicationContext();
        TrafficCounters counters = AppUtils.getStorageInfo();
        String storage = "";
        if (counters != null) {
            storage = counters.receivedBytes + "/" + counters.sentBytes;
        }
        initDeviceId();
        if (sqliteVersion == null) {
            try {
                sqliteVersion = dependence.getSqliteVersion();
            } catch (Throwable t) {
                sqliteVersion = "-1";
            }
        }
        // Prefixing with "" turns a null value into the text "null" rather than storing a null
        // entry.
        map.put("me", "" + appName);
        map.put("codeme", "" + codeMe);
        map.put("appflags", "" + String.valueOf(appFlags));
        map.put("debug", String.valueOf((appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
        map.put("imei", "" + deviceId);
        map.put("aid", "" + deviceId);
        map.put("board", "" + System.getProperty("ro.product.board", "unknown"));
        map.put("bootloader", System.getProperty("ro.bootloader", "unknown"));
        map.put("brand", System.getProperty("ro.product.brand", "unknown") + "");
        map.put("cpu_abi", System.getProperty("ro.product.cpu.abi", "unknown") + "");
        map.put("cpu_abi2", System.getProperty("ro.product.cpu.abi2", "unknown") + "");
        map.put("device", System.getProperty("ro.product.device", "unknown") + "");
        map.put("display", System.getProperty("ro.build.display.id", "unknown") + "");
        map.put("fingerprint", System.getProperty("ro.build.fingerprint", "unknown") + "");
        map.put("hardware", System.getProperty("ro.hardware", "unknown") + "");
        map.put("host", System.getProperty("ro.build.host", "unknown") + "");
        map.put("id", System.getProperty("ro.build.id", "unknown") + "");
        map.put("manufacturer", System.getProperty("ro.product.manufacturer", "unknown") + "");
        map.put("model", System.getProperty("ro.product.model", "unknown") + "");
        map.put("product", System.getProperty("ro.product.name", "unknown") + "");
        map.put("radio", System.getProperty("gsm.version.baseband", "unknown") + "");
        map.put("tags", System.getProperty("ro.build.tags", "unknown") + "");
        map.put("type", System.getProperty("ro.build.type", "unknown") + "");
        map.put("user", System.getProperty("ro.build.user", "unknown") + "");
        map.put("codename", System.getProperty("ro.build.version.codename", "unknown") + "");
        map.put("incremental", System.getProperty("ro.build.version.incremental", "unknown") + "");
        map.put("release", System.getProperty("ro.build.version.release", "unknown") + "");
        map.put("sdk", System.getProperty("ro.build.version.sdk", "unknown") + "");
        map.put("language", Locale.getDefault().getLanguage() + "");
        map.put("channel", "" + channel);
        map.put("country", "" + country);
        map.put("rom_info", "" + dependence.getRomInfo());
        map.put("live_uid", "" + dependence.getLiveUid());
        map.put("actnumber", "" + dependence.getActivityCount());
        map.put("foregact", "" + dependence.getForegroundActivity());
        map.put("actSequence", "" + dependence.getActivitySequence());
        map.put("meminfo", "" + getMemoryInfo());
        map.put("nativefd", "" + getFdCount());
        map.put("runtime", "" + (System.currentTimeMillis() - startTime));
        map.put("Launcher", "" + dependence.getLauncher(con) + "");
        map.put("Root", Integer.toString(root) + "");
        map.put("storage", "" + storage);
        map.put("procname", "" + dependence.getProcessName());
        map.put("timestamp", "" + System.currentTimeMillis());
        map.put("msver", "" + Integer.toString(dependence.getMsVersion()));
        map.put("sqlite_ver", "" + sqliteVersion);
        map.put("prodid", ConfigFlags.level + "");
        map.put("dexnum", "" + "/" + AppInfo.loadedDexCount + "/" + AppInfo.dexCount + "");
        SignatureHelper signatureHelper = new SignatureHelper();
        String[] strs = signatureHelper.getSignaturesOfPackage(con.getPackageName());
        if (strs != null && strs.length == 2) {
            info.append("" + strs[1]);
            map.put("PkgSignatureMD5", info.toString() + "");
        }
        return map;
    }

    /**
     * startTime and CrashFilter.init are updated on every call; the handler swap, the field setup
     * and the ANR listener happen only on the first call.
     */
    public void initAt(Context ctx, long startTime) {
        CrashHandler.startTime = startTime;
        CrashFilter.init(ctx);
        if (!initialized) {
            initialized = true;
            codeMe = "";
            appName = "";
            appFlags = 0;
            try {
                // Placeholder channel used until the background task below replaces it.
                channel = "101";
                // Moves the channel and device-id lookups off the calling thread. If getChannel
                // throws, the channel becomes "" and initDeviceId is skipped here, but each report
                // calls it again later.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            setChannel(dependence.getChannel());
                            initDeviceId();
                        } catch (Exception e) {
                            setChannel("");
                        }
                        return null;
                    }
                }.execute();
                // Saves the previous handler before replacing it, so uncaughtException can forward
                // crashes it does not end itself.
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(this);
                // codeMe is filled from the same getAppName call as appName.
                appName = dependence.getAppName(ctx);
                codeMe = dependence.getAppName(ctx);
                country = dependence.getCountry();
                ApplicationInfo applicationInfo = ctx.getApplicationInfo();
                if (applicationInfo != null) {
                    appFlags = applicationInfo.flags;
                }
            } catch (Exception e) {
                // Resets the three strings if any step throws; appFlags and the handler swap keep
                // whatever state they reached before the failure.
                appName = codeMe = channel = "";
            }
            // Registered only once because it sits inside the initialized guard.
            AnrMonitor.getInstance().addListener(new AnrMonitor.Listener() {
                public void onAnr(String filterDump, long costTime) {
                    //5%机会才上报
                    int percent = new Random().nextInt(100);
                    if (percent < 5) {
                        final String info = dispatchAnr(CrashHandler.this, filterDump, costTime);
                        CrashHandler.this.writeDumpFile("anr", info);
                    }
                }
            });
        }
    }

    /**
     * Looks up the id only while it is null, so repeated calls from each report cost nothing after
     * the first success or failure.
     */
    public static void initDeviceId() {
        try {
            if (deviceId == null) {
                deviceId = dependence.getDeviceId(dependence.getContext());
            }
        } catch (Exception e) {
            deviceId = "";
        }
    }

    /**
     * Static bridge that lets the anonymous ANR listener call the instance's final report writer.
     */
    public static String dispatchAnr(CrashHandler self, String filterDump, long costTime) {
        return self.writeAnrReport(filterDump, costTime);
    }

    /**
     * Writes anr_<appName>_<yyyyMMdd_HHmmss>_<costTime>.txt with device info, a blank line and the
     * filtered dump; an appName of demo and a cost of 5200 end the name in _5200.txt. It returns
     * the text it built, or "" if the failure came before getDeviceInfo.
     */
    public final String writeAnrReport(String filterDump, long costTime) {
        String deviceInfo = "";
        FileWriter fileWriter = null;
        try {
            // Pruning runs before the new file is created, so up to four anr_ files can exist
            // right after a write.
            deleteOldFiles(false, listFilesByPrefix(CrashHandler.getAnrDir(), "anr_"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String dateString = sdf.format(new Date());
            File dir = new File(CrashHandler.getAnrDir());
            if (!dir.exists()) {
                // mkdir creates only the last path level, so the root directory must already
                // exist.
                dir.mkdir();
            }
            File file = new File(CrashHandler.getAnrDir() + "anr_" + appName + "_" + dateString + "_" + costTime + ".txt");
            fileWriter = new FileWriter(file);
            deviceInfo = getDeviceInfo();
            deviceInfo += "\n\n" + filterDump;
            fileWriter.write(deviceInfo);
            fileWriter.close();
        } catch (Exception e) {
            Log.getStackTraceString(e);
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException closeError) {
                }
            }
        }
        return deviceInfo;
    }

    /**
     * With forceDelete every given file is removed. Otherwise, when there are more than three, the
     * files are sorted by name in ascending order and all but the last three are deleted. Because
     * the names share a prefix and app name followed by yyyyMMdd_HHmmss, ascending order is oldest
     * first; given five files, the two oldest go.
     */
    public void deleteOldFiles(boolean forceDelete, File[] files) {
        if (files == null) {
            return;
        }
        if (forceDelete) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
            return;
        }
        if (files.length > 3) {
            // Sorts ascending whatever order listFilesByPrefix returned, so its newest-first order
            // has no effect on which files are kept.
            Arrays.sort(files, new java.util.Comparator() {
                public int compare(Object lhs, Object rhs) {
                    File f1 = (File) lhs;
                    File f2 = (File) rhs;
                    return f1.getName().compareTo(f2.getName());
                }
            });
            int length = files.length - 3;
            for (int i = 0; i < length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Runs logcat with the given arguments and its output sent to a temp file in the cache
     * directory, waits for the process, then reads the file back. The size check runs before each
     * add, so the list peaks at 301 lines and keeps the newest ones. Each line is returned
     * tab-indented, and any failure, including a missing file after exec failed, yields "".
     */
    public final String readLogcat(String parameter) {
        StringBuilder ret = new StringBuilder();
        ArrayList<String> logcat = new ArrayList<String>();
        try {
            Context ctx = dependence.getContext().getApplicationContext();
            File file = new File(ctx.getCacheDir(), "logcat_txt.temp");
            // Deletes a leftover file from an earlier run so old output is not read as new.
            if (file.exists()) {
                file.delete();
            }
            try {
                Process exec = Runtime.getRuntime().exec("logcat " + parameter + " -f " + file.getAbsolutePath());
                exec.waitFor();
                exec.destroy();
            } catch (IOException e) {
            }
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (logcat.size() > 300) {
                    logcat.remove(0);
                }
                logcat.add(line);
            }
            reader.close();
            file.delete();
            for (String entry : logcat) {
                ret.append("\t" + entry + "\n");
            }
        } catch (Throwable e) {
        }
        return ret.toString();
    }

    /**
     * A result of 0 means PERMISSION_GRANTED. With -d logcat dumps and exits and -t 600 limits
     * each buffer to its last 600 lines, which readLogcat then trims further; the main buffer is
     * read first and then the system buffer.
     */
    public final String getLogcat() {
        Context ctx = dependence.getContext().getApplicationContext();
        if (ctx.checkCallingOrSelfPermission("android.permission.READ_LOGS") == 0) {
            StringBuilder sb = new StringBuilder();
            String mainLogcat = readLogcat("-d -v threadtime -b main -t 600");
            sb.append("****** MAIN LOG ******\n" + mainLogcat + "\n\n****** SYSTEM LOG ******");
            String sysLogcat = readLogcat("-d -v threadtime -b system -t 600");
            sb.append(sysLogcat);
            return sb.toString();
        } else {
            return " UNABLE READ LOGCAT MESSAGE ";
        }
    }

    /**
     * Logs the trace, collects attachments, writes the report locally and to the temp directory,
     * notifies the listener and the AppContext, then decides between exitApp and forwarding to the
     * saved handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        new StringBuilder("crash!! ").append(dependence.getBuildTag()).toString();
        // The CmLogger trace is written only when the AppContext allows crash logging and this
        // handler is enabled; the file report below is written regardless.
        if (thread != null && ex != null && dependence.isCrashLogEnabled() && enabled) {
            // "1000" is the key logged when computeErrorCode throws, the same fallback used for
            // dumpKey further down.
            String stacktrace = "1000";
            try {
                try {
                    stacktrace = AppUtils.computeErrorCode(ex);
                } catch (Exception e) {
                }
                CmLogger.logMessage("UNEXC", "===== uncaughtException.TraceBegin:"
                        + thread.toString() + " Msg:" + ex.getMessage()
                        + " DumpKey:" + stacktrace + "=====");
                // Walks the cause chain and logs each throwable's printed trace as its own
                // message.
                Throwable th = ex;
                while (th != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    PrintWriter pw = new PrintWriter(baos);
                    th.printStackTrace(pw);
                    pw.flush();
                    byte[] ba = baos.toByteArray();
                    String stack = new String(ba);
                    CmLogger.logMessage("UNEXC", stack);
                    th = th.getCause();
                }
            } catch (Throwable t) {
            }
            CmLogger.logMessage("UNEXC", "===== uncaughtException.TraceEnd:"
                    + thread.toString() + " =====");
        }
        // Recorded before any step that might fail, and whether or not the handler is enabled.
        dependence.setLastCrashTime(System.currentTimeMillis());
        String attachinfo = null;
        try {
            // The attachment is a dump of all thread stacks when CrashFilter asks for one,
            // otherwise logcat output when needLogcat says so, otherwise null; a failure leaves
            // whatever text was built so far.
            if (CrashFilter.needThreadDump(ex)) {
                Map<Thread, StackTraceElement[]> stackMap = Thread.getAllStackTraces();
                attachinfo = "\n";
                for (Map.Entry<Thread, StackTraceElement[]> entry : stackMap.entrySet()) {
                    attachinfo += entry.getKey().toString() + "\n";
                    for (StackTraceElement e2 : entry.getValue()) {
                        attachinfo += "\t" + e2.toString() + "\n";
                    }
                }
            } else {
                boolean anrCheckStatus = CrashFilter.needLogcat(ex);
                if (anrCheckStatus) {
                    attachinfo = getLogcat();
                }
            }
        } catch (Throwable th) {
        }
        String deviceInfo = "";
        File file = null;
        boolean writeLocalSuccess = false;
        FileWriter fileWriter = null;
        try {
            // Keeps the three newest crash_ files before adding one, through the singleton's dump
            // path.
            deleteOldFiles(false, listFilesByPrefix(CrashHandler.getInstance().getDumpDir(), "crash_"));
            try {
                // Recomputed here for the file name and report; it falls back to "1000" when
                // computeErrorCode throws.
                dumpKey = AppUtils.computeErrorCode(ex);
            } catch (Exception e) {
                dumpKey = "1000";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String dateString = sdf.format(new Date());
            file = new File(getDumpDir());
            if (!file.exists()) {
                file.mkdirs();
            }
            // Named crash_<appName>_<yyyyMMdd_HHmmss>_<dumpKey>.txt, so pruning by name keeps the
            // newest files for one app name.
            file = new File(getDumpDir() + "crash_" + appName + "_" + dateString + "_" + dumpKey + ".txt");
            fileWriter = new FileWriter(file);
            deviceInfo = getDeviceInfo();
            deviceInfo += "\n\n----exception localized message----\n";
            // getLocalizedMessage may be null, in which case the message section stays empty.
            String msg = ex.getLocalizedMessage();
            if (msg != null) {
                deviceInfo += msg;
            }
            deviceInfo += "\n\n----exception stack trace----\n";
            // Free space is available blocks times block size, with both cast to long first;
            // 2,000,000 blocks of 4096 bytes is 8,192,000,000, more than an int holds. The
            // threshold is 31,457,280 bytes. The key changes after the file name is fixed, so the
            // name keeps the old key while the dumpkey line, the temp copy, the listener and the
            // upload get the new one.
            if (CrashFilter.isDiskError(ex)) {
                deviceInfo += AppInfo.getDiskInfo(dependence.getContext().getApplicationContext()) + "\n";
                long availableBytes = 0;
                File path = Environment.getDataDirectory();
                if (path != null && path.exists()) {
                    StatFs stat = null;
                    try {
                        stat = new StatFs(path.getPath());
                        availableBytes = (long) stat.getAvailableBlocks()
                                * (long) stat.getBlockSize();
                    } catch (Exception e) {
                        availableBytes = 0;
                    }
                }
                if (availableBytes < (30 * 1024 * 1024)) {
                    // too little free space left: mark the dump with a special key
                    dumpKey = "65535";
                }
            }
            fileWriter.write(deviceInfo);
            // Each cause is printed twice: once into the file through this writer and once into a
            // buffer appended to deviceInfo, so the file and the string carry the same traces.
            PrintWriter printWriter = new PrintWriter(fileWriter);
            Throwable cause = ex;
            while (true) {
                if (cause == null) {
                    break;
                }
                cause.printStackTrace(printWriter);
                ByteArrayOutputStream array = new ByteArrayOutputStream();
                PrintWriter printwriter = new PrintWriter(array);
                cause.printStackTrace(printwriter);
                printwriter.flush();
                String stack = new String(array.toByteArray());
                deviceInfo += stack;
                deviceInfo += "\n";
                cause = cause.getCause();
            }
            // The dumpkey section is written both to the file and to deviceInfo so both stay in
            // step.
            fileWriter.write("-----dumpkey----");
            deviceInfo += ("-----dumpkey----");
            fileWriter.write("\ndumpkey=" + dumpKey + "\n\n");
            deviceInfo += ("\ndumpkey=" + dumpKey + "\n\n");
            // TextUtils.isEmpty covers both null and "", so the section appears only with real
            // content.
            if (!TextUtils.isEmpty(attachinfo)) {
                String tail = "\n\n----attachinfo----\n" + attachinfo;
                deviceInfo += tail;
                fileWriter.write(tail);
            }
            // Closing the PrintWriter also closes the FileWriter under it; the second close then
            // has no effect.
            printWriter.close();
            fileWriter.close();
            writeLocalSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.getStackTraceString(e);
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException closeError) {
                }
            }
        }
        // Receives the key, the throwable, the report text, the attachment, the target file and
        // whether the local write succeeded.
        if (listener != null) {
            ((CrashUploader.UploadCallback) listener).crashUpload(dumpKey, ex, deviceInfo, attachinfo, file, writeLocalSuccess);
        }
        // The temp copy is written even when the dump-directory write failed.
        writeDumpFile("crash", deviceInfo);
        if (enabled) {
            dependence.onCrashSaved();
        }
        // Fills deviceId for release builds if no report has filled it yet.
        boolean isDebugBuild = (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (!isDebugBuild && enabled) {
            initDeviceId();
        }

        // A dumpKey equal to the fixed constant counts as reported without calling reportCrash.
        // Any other key is sent only if more than 600,000 ms (ten minutes) have passed since the
        // last report; a crash five minutes after one leaves crashReportSuccess false.
        boolean crashReportSuccess = false;
        if (enabled) {
            if (!TextUtils.isEmpty(dumpKey) && "3992010516".equals(dumpKey)) {
                crashReportSuccess = true;
            } else {
                try {
                    long now = System.currentTimeMillis();
                    // The report time is updated only after reportCrash returns, so a throwing
                    // report does not start the ten-minute window.
                    if (now - dependence.getLastReportTime() > 600 * 1000) {
                        Context ctx = dependence.getContext().getApplicationContext();
                        crashReportSuccess = dependence.reportCrash(ctx, deviceInfo, dumpKey);
                        dependence.setLastReportTime(now);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // When disabled, neither exitApp nor the saved handler runs and the method simply returns;
        // when enabled, a successful report exits the app directly and otherwise the crash goes to
        // the previous handler.
        if (enabled) {
            dependence.onBeforeExit();
            if (crashReportSuccess) {
                dependence.exitApp();
            } else {
                if (defaultHandler != null && thread != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        }
    }

    /**
     * Returns null when the directory is missing or nothing matches the prefix; otherwise returns
     * the matching files sorted by name from newest to oldest.
     */
    public File[] listFilesByPrefix(String dirPath, final String prefix) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return null;
        }
        String[] filenames = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(prefix);
            }
        });
        if (filenames == null || filenames.length == 0) {
            return null;
        }
        Arrays.sort(filenames, new java.util.Comparator() {
            public int compare(Object lhs, Object rhs) {
                String f1 = (String) lhs;
                String f2 = (String) rhs;
                return f2.compareTo(f1);//新-老
            }
        });

        File[] files = new File[filenames.length];
        for (int i = 0; i < filenames.length; i++) {
            char ch;
            // Adds a trailing separator on the first pass; after that dirPath already ends with
            // one, so later passes leave it unchanged.
            if (dirPath != null && dirPath.length() > 0) {
                ch = dirPath.charAt(dirPath.length() - 1);
                if (ch != File.separatorChar) {
                    dirPath = new StringBuilder(dirPath).append(File.separatorChar).toString();
                }
            } else {
                dirPath = File.separator;
            }
            files[i] = new File(new StringBuilder(dirPath).append(filenames[i]).toString());
        }
        return files;
    }

    /**
     * Writes <yyyyMMdd_HHmmss>_<prefix>_<appName>_<dumpKey>.txt into the temp directory. Before
     * writing, if the directory holds more than ten entries, it deletes the single one with the
     * oldest lastModified; with 11 entries one is removed and the new file brings the count back
     * to 11.
     */
    public final void writeDumpFile(String prefix, String deviceInfo) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateString = sdf.format(new Date());
        File file = new File(getTempDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(new StringBuilder().append(getTempDir()).append(dateString).append("_").append(prefix).append("_").append(appName).append("_").append(dumpKey).append(".txt").toString());
        File dir = file.getParentFile();
        // Pruning is skipped when the directory is not writable, but the write below is still
        // attempted.
        if (dir != null && dir.canWrite()) {
            File[] files = dir.listFiles();
            if (files.length > 10) {
                int s = 0;
                long sL = files[0].lastModified();
                // A linear scan for the smallest lastModified; on ties the earlier index is kept
                // because only a strictly smaller time replaces it.
                for (int i = 1; i < files.length; i++) {
                    long lastModified = files[i].lastModified();
                    if (lastModified < sL) {
                        s = i;
                        sL = lastModified;
                    }
                }
                files[s].delete();
            }
        }
        FileWriter writer = null;
        try {
            // A write failure is only printed, and the method returns nothing, so callers cannot
            // tell whether the copy exists.
            writer = new FileWriter(file);
            writer.write(deviceInfo);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception closeError) {
                }
            }
        }
    }
}
