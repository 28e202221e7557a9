/*
 * Collects app-wide helpers in one singleton: diagnostic log gathering and zipping, remote-config
 * reads with type coercion, feed/like/comment JSON parsing into BO objects, analytics event
 * building, pixel-size and color math, relative-time strings, URL resolution and small file I/O.
 * The log path runs cleanAndUploadLogs → dumpDeviceInfo and copyLogsTo into a scratch folder from
 * getLiveLogDir → zipFile and the recursive addToZip into getLogZipPath, after which the scratch
 * folder is removed. Shared state lives in the @JvmField properties: appContext must be assigned
 * before any helper that goes through getAppContext, and lastClickTime is shared by both
 * rapid-click checks.
 */
package app.image

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Environment
import android.os.LocaleList
import android.os.StatFs
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.alertdialog.ManagedDialog
import app.analytics.KewlReport
import app.analytics.ReportEvent
import app.analytics2.HiveReport
import app.api.UserSession
import app.billing.StringCallback
import b.a.j0.q.log.LogBridge
import app.pelreto.manager.CmsPullManager
import app.context.AppState
import app.dynamic.request.VideoReportRequest
import app.file.rule.ArchiveFileRule
import app.file.rule.BackupFileRule
import app.file.rule.CacheFileRule
import app.file.rule.DocumentFileRule
import app.file.rule.HiddenFileRule
import app.file.rule.LargeFileRule
import app.file.rule.LogFileRule
import app.file.rule.MediaFileRule
import app.file.rule.NewestFirstComparator
import app.file.rule.NewestFirstFileComparator
import app.file.rule.TempFileRule
import app.file.rule.ThumbnailFileRule
import app.follow.ui.CancelDialogListener
import app.follow.ui.LoadingController
import app.game.pk.host.PkStreamDelegate
import app.hostcheck.AppHelper
import app.homepage.card.CardFactory
import app.homepage.card.FeatureTagCard
import app.homepage.card.GroupBannerCard
import app.homepage.card.PkVideoCard
import app.homepage.card.VideoGroupCard
import app.im.bridge.LiveIMManager
import app.net.callback.ScreenUtils2
import app.notification.CountryChangeTask
import app.outline.Outlines
import app.prefs2.CrashHelper
import app.prefs2.FileHelper
import app.prefs2.FileUtils
import app.prefs2.PrefixFilter
import app.prefs2.PrefsCache
import app.prefs2.ReverseStringComparator
import app.stats.TrafficCounters
import app.util.ThreadHandlers
import com.airbnb.lottie.parser.moshi.JsonReader
import com.app.common.http.HttpManager
import com.app.dynamic.presenter.bo.CommentBO
import com.app.dynamic.presenter.bo.FeedBO
import com.app.dynamic.presenter.bo.LikeBO
import com.app.follow.impl.DialogUtilsListener
import com.app.homepage.R
import com.app.homepage.view.card.BaseCard
import com.app.homepage.view.card.GlobalCountryCard
import com.app.homepage.view.card.GlobalHeadCard
import com.app.homepage.view.card.PersonalInsNotBindCard
import com.app.homepage.view.card.PersonalInsTokenErrorCard
import com.app.homepage.view.card.SearchCommonCard
import com.app.homepage.view.card.SearchGameCard
import com.app.homepage.view.card.SearchGlobalCard
import com.app.homepage.view.card.SearchHeadCard
import com.app.homepage.view.card.SearchInterestCard
import com.app.homepage.view.card.VideoActivityHeaderCard
import com.app.homepage.view.card.VideoGlobalCard
import com.app.livesdk.R as LivesdkR
import com.app.notification.NotiShowConfig
import com.ralviria.recordlib.service.util.LogHelper
import com.ralviria.recordlib.service.util.NetworkMonitor
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AppUtils {

    /**
     * Sink for logCms; nothing is written unless this is non-null and logEnabled is also true.
     */
    @JvmField
    var logger: LogBridge? = null

    /**
     * Second switch for logCms; it starts false, so CMS logging stays silent until both this and
     * logger are set.
     */
    @JvmField
    var logEnabled = false

    /** Whether this process is the app's UI process (set at start-up). */
    @JvmField
    var isUiProcess = false

    /**
     * Must be assigned before getAppContext is used, otherwise getAppContext throws, and so do
     * getResources2, getColor3, getTrimmedDimensionPx and dpToPx, which all go through it.
     */
    @JvmField
    var appContext: Context? = null

    /**
     * Cache for getLauncherAppName; once non-null it is returned without asking PackageManager
     * again. The empty-string result for the system resolver is returned but never stored here.
     */
    @JvmField
    var launcherAppName: String? = null

    /**
     * Time in ms when dumpDeviceInfo last reached the IM log step; that step runs again only after
     * more than 180000 ms (three minutes) have passed.
     */
    @JvmField
    var lastLogDumpTime: Long = 0

    /**
     * Shared by isRapidClick800 and isRapidClick500, so a click accepted by either check starts
     * the window for both.
     */
    @JvmField
    var lastClickTime: Long = 0

    /**
     * Receiver for logGpbMessage, logGpbError and logGpbDebug; while it is null those calls are
     * silently dropped.
     */
    @JvmField
    var gpbLogger: StringCallback? = null

    /**
     * Gives back obj typed as non-null T; a null input throws a bare NullPointerException carrying
     * no message.
     */
    @JvmStatic fun <T : Any> requireNonNull(obj: T?): T {
        if (obj == null) {
            throw NullPointerException()
        }
        return obj
    }

    /**
     * Wraps the five strings, in the same order, into a VideoReportRequest and hands it to the
     * shared HttpManager; the caller gets no result or error back.
     */
    @JvmStatic fun sendHttpRequest(param1: String, param2: String, param3: String, param4: String, param5: String) {
        val request = VideoReportRequest(param1, param2, param3, param4, param5)
        HttpManager.getInstance().send(request)
    }

    // 检测网络是否可用
    @JvmStatic fun isNetworkAvailable(context: Context?): Boolean {
        // The context is only tested for null and not otherwise used; the network state comes from
        // NetworkMonitor. A null context or no NetworkInfo both yield false.
        if (context != null) {
            val info = NetworkMonitor.getNetworkInfo()
            if (info != null) {
                return info.isAvailable
            }
        }
        return false
    }

    /**
     * On API 24 and above returns the first entry of the user's preferred locale list; older
     * releases fall back to the JVM default locale.
     */
    @JvmStatic fun getCurrentLocale(): Locale {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locales = LocaleList.getDefault()
            return locales[0]
        } else {
            return Locale.getDefault()
        }
    }

    /**
     * Copies several groups of log files into destFolder, each through FileUtils.copy with its own
     * rule object: up to two files from each of two prefix groups in the storage dir's log
     * subfolder, text logs matched in the external files dir, numbered .COS.log files from each
     * subfolder of a sibling logs directory, and prefixed files from a named feature folder. A
     * null destFolder does nothing; if the last folder can't be found the method returns quietly
     * after the earlier groups.
     */
    @JvmStatic fun copyLogsTo(destFolder: String?) {
        if (destFolder == null) {
            return
        }

        // QAVSDK 日志
        val logFiles =
            File(CrashHelper.getStorageDir() + "imsdklogs" + File.separator).let { dir ->
                if (!dir.exists()) {
                    return@let emptyArray<File>()
                }
                // listFiles returns null when the path can't be listed; the ?. chain and the elvis
                // turn that into an empty list rather than a crash.
                val files = dir.listFiles()
                val fileList = files?.filter { file ->
                    val name = file.name
                    name.startsWith("QAVSDK_") && name.endsWith(".log")
                }?.sortedWith(NewestFirstFileComparator()) ?: emptyList()
                // takeIf passes an empty list straight through; otherwise subList(0, min(size, 2))
                // keeps the first two after sorting, e.g. five matching files → two copied, one
                // match → one copied.
                fileList.takeIf { it.isEmpty() }?.toTypedArray() ?: fileList.subList(
                    0,
                    Math.min(fileList.size, 2)
                ).toTypedArray()
            }

        // imsdk 日志
        val livingFiles = File(CrashHelper.getStorageDir() + "imsdklogs" + File.separator).let { dir ->
            if (!dir.exists()) {
                return@let emptyArray<File>()
            }
            val files = dir.listFiles()
            val fileList = files?.filter { file ->
                val name = file.name
                name.startsWith("imsdk_") && name.endsWith(".log")
            }?.sortedWith(NewestFirstComparator()) ?: emptyList()
            // Same cap of two as the group above, but filtered on the second prefix and ordered
            // with NewestFirstComparator instead of NewestFirstFileComparator.
            fileList.takeIf { it.isEmpty() }?.toTypedArray() ?: fileList.subList(
                0,
                Math.min(fileList.size, 2)
            ).toTypedArray()
        }

        // keepTail is handed each file with a 5,000,000 limit; when it returns a file, that file
        // becomes the copy source and the destination name gets a .cut suffix, and a null result
        // means the original is copied whole.
        for (index in logFiles.indices) {
            var fileName = logFiles[index].name
            var sourcePath = logFiles[index].absolutePath
            val truncatedFile = FileHelper.keepTail(logFiles[index], 5000000L)
            if (truncatedFile != null) {
                sourcePath = truncatedFile.absolutePath
                fileName = Outlines.concat(fileName, ".cut")
            }
            FileUtils.copy(sourcePath, destFolder.withTrailingSeparator() + fileName, CacheFileRule())
            // Removes only the temporary returned by keepTail; the source log itself is never
            // deleted, and with a null result this line does nothing.
            truncatedFile?.delete()
        }

        // Same copy loop as above for the second group, differing only in passing BackupFileRule
        // to FileUtils.copy.
        for (index in livingFiles.indices) {
            var fileName = livingFiles[index].name
            var sourcePath = livingFiles[index].absolutePath
            val truncatedFile = FileHelper.keepTail(livingFiles[index], 5000000L)
            if (truncatedFile != null) {
                sourcePath = truncatedFile.absolutePath
                fileName = Outlines.concat(fileName, ".cut")
            }
            FileUtils.copy(sourcePath, destFolder.withTrailingSeparator() + fileName, BackupFileRule())
            truncatedFile?.delete()
        }

        // zego 日志
        val oldLiveLogs = FileHelper.listFilesMatching(
            AppState.application.getExternalFilesDir(null),
            "zegoavlog[0-9]*.txt",
            true,
            64
        )
        // listFilesMatching receives the external files dir, a pattern, true and 64; a null result
        // skips this group entirely.
        if (oldLiveLogs != null) {
            for (file in oldLiveLogs) {
                val path = file.absolutePath
                // substring from the last '/' keeps that slash, e.g. /x/y/a.txt yields /a.txt, so
                // the join with withTrailingSeparator has two separators, which java.io.File
                // collapses into one.
                val fileName = path.substring(path.lastIndexOf("/"))
                FileUtils.copy(path, destFolder.withTrailingSeparator() + fileName, LogFileRule())
            }
        }

        // COS 日志
        var logDir: File? = AppState.application.getExternalFilesDir(null)
        if (logDir != null) {
            val logPath = logDir.absolutePath
            // Derives a sibling logs folder: for a path ending in files, endPos = length − 1 − 5
            // marks the '/' before files, e.g. /a/pkg/files (length 12) gives 6, and
            // appendSubstring gets 0..6 plus /logs. A path not ending in files leaves logDir as
            // the files dir itself.
            if (!TextUtils.isEmpty(logPath) && logPath.endsWith("files")) {
                val endPos = logPath.length - 1 - "files".length
                if (endPos > 0) {
                    logDir = File(Outlines.appendSubstring(logPath, 0, endPos, StringBuilder(), "/logs"))
                }
            }
            // Every entry of logDir is treated as a task folder and searched with the numbered
            // .COS.log pattern; a null listing skips the whole group.
            val taskDirs = logDir.listFiles()
            if (taskDirs != null) {
                for (taskDir in taskDirs) {
                    val cosLogs = FileHelper.listFilesMatching(taskDir, "[0-9]*.COS.log", true, 64)
                    if (cosLogs != null) {
                        // Matches from all task folders go into one cos.log subfolder of
                        // destFolder, created on first need; appending '_' and the task folder
                        // name keeps same-named logs from different folders from overwriting each
                        // other.
                        val cosDestFolder = File((destFolder + "/cos.log").withTrailingSeparator())
                        if (!cosDestFolder.exists() || !cosDestFolder.isDirectory) {
                            cosDestFolder.mkdirs()
                        }
                        for (file in cosLogs) {
                            val path = file.absolutePath
                            val fileName = path.substring(path.lastIndexOf("/")) + "_" + taskDir.name
                            FileUtils.copy(path, (destFolder + "/cos.log").withTrailingSeparator() + fileName, HiddenFileRule())
                        }
                    }
                }
            }
        }

        // linkv 日志
        val folderName = "linkv"
        // Looks for the feature folder under the external files dir first, then under cacheDir;
        // featureFolder ends up null when neither location exists.
        val context = AppState.application
        var featureFolder: File? = null
        if (context != null) {
            if (!TextUtils.isEmpty(folderName)) {
                featureFolder = context.getExternalFilesDir(folderName)
                if (featureFolder == null || !featureFolder.exists()) {
                    featureFolder = File(context.getCacheDir(), folderName)
                }
                if (!featureFolder.exists()) {
                    featureFolder = null
                }
            }
        }
        if (featureFolder == null || !featureFolder.exists()) {
            return
        }
        var featureLogs: Array<File>? = null
        val basePath = featureFolder.path
        val featureDir = File(basePath)
        // list with PrefixFilter yields bare names, not paths; a missing folder or no matches
        // leaves featureLogs null and nothing is copied from this group.
        val logNames = if (featureDir.exists()) featureDir.list(PrefixFilter("linkv_")) else null
        if (logNames != null && logNames.isNotEmpty()) {
            // Names are ordered with ReverseStringComparator before being turned back into full
            // paths under basePath.
            logNames.sortWith(ReverseStringComparator())
            featureLogs = logNames.map { File(basePath.withTrailingSeparator() + it) }.toTypedArray()
        }
        if (featureLogs != null && featureLogs.isNotEmpty()) {
            for (file in featureLogs) {
                val path = file.absolutePath
                val fileName = path.substring(path.lastIndexOf("/"))
                FileUtils.copy(path, destFolder.withTrailingSeparator() + fileName, TempFileRule())
            }
        }
    }

    /**
     * Passes 36.0f, the screen width and 3 to Outlines.scale and rounds to the nearest int by
     * adding 0.5 before truncating, e.g. 101.6 → 102; getPlaceholderSizePx uses the same formula.
     */
    @JvmStatic fun getDisplayWidthPx(): Int {
        return (Outlines.scale(
            36.0f,
            ScreenUtils2.getScreenWidth(AppState.getAppContext()),
            3
        ) + 0.5f).toInt()
    }

    /**
     * Reads the system DNS properties through the hidden android.os.SystemProperties.get via
     * reflection, skips null, empty and repeated values, and joins the rest with two spaces after
     * each. If reflection fails, the result is instead built by Outlines.builderFor from the
     * exception and 'dns = ' plus the exception message.
     */
    @JvmStatic fun getDnsServers(): String {
        var dnsInfo = ""
        try {
            val maxDnsIndex = 4
            val systemProps = Class.forName("android.os.SystemProperties")
            val getMethod = systemProps.getMethod("get", String::class.java)
            val dnsList = ArrayList<String>()
            for (index in 0 until maxDnsIndex) {
                // Property names are 1-based: loop index 0 reads net.dns1 and index 3 reads
                // net.dns4, so four properties are checked in all.
                val dnsName = "net.dns" + (index + 1)
                val dnsAddr = getMethod.invoke(null, dnsName) as String?
                if (dnsAddr != null && "" != dnsAddr && !dnsList.contains(dnsAddr)) {
                    dnsList.add(dnsAddr)
                }
            }
            for (addr in dnsList) {
                dnsInfo += addr + "  "
            }
            val result = " result == $dnsInfo"
        } catch (e: Exception) {
            dnsInfo = Outlines.builderFor(e, "dns = ").append(e.message).toString()
        }
        return dnsInfo
    }

    /**
     * Returns null when CrashHelper reports no storage dir; otherwise log.zip is joined by
     * Outlines.concat with no separator added here.
     */
    @JvmStatic fun getLogZipPath(): String? {
        val dir = CrashHelper.getStorageDir()
        if (dir == null) {
            return null
        }
        return Outlines.concat(dir, "log.zip")
    }

    // 字符串是否为空
    @JvmStatic fun isEmptyString(str: String?): Boolean {
        // Same test as TextUtils.isEmpty without the Android dependency; a string of only spaces
        // still counts as non-empty.
        return str == null || str.isEmpty()
    }

    // 获取应用的资源
    @JvmStatic fun getResources2(): Resources {
        // Goes through getAppContext, so it throws when appContext has not been set yet.
        return getAppContext().getResources()
    }

    /**
     * logger is read into a local once so the null check and the call use the same instance even
     * if the field is reassigned meanwhile; output goes under the cms_cloud_log tag.
     */
    @JvmStatic fun logCms(log: String) {
        val tempLogger = logger
        if (!logEnabled || tempLogger == null) {
            return
        }
        tempLogger.debug("cms_cloud_log", log)
    }

    // 设置本地国家码
    @JvmStatic fun setCountryCode(countryCode: String) {
        // The log call is wrapped so a failure in LogHelper can't prevent the save. The code
        // stores the value under country_code_local twice, once through the PrefsCache editor and
        // once through put, then hands a CountryChangeTask carrying the new code to
        // ThreadHandlers.postIo.
        val msg = Outlines.concat("setCountryCode countryCode = ", countryCode)
        try {
            LogHelper.d("GlobalEnvUtil", msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val prefs: PrefsCache = PrefsCache.getInstance(AppState.application)
        prefs.editor.putString("country_code_local", countryCode)
        prefs.put("country_code_local", countryCode as Any)
        ThreadHandlers.postIo(CountryChangeTask(countryCode))
    }

    /**
     * Same round-half-up pattern as getDisplayWidthPx, with 27.0f and 2 as the scale arguments.
     */
    @JvmStatic fun getSmallIconSizePx(): Int {
        val density: Float = Outlines.scale(27.0f, ScreenUtils2.getScreenWidth(AppState.getAppContext()), 2)
        return (0.5f + density).toInt()
    }

    /**
     * Returns true without touching lastClickTime when fewer than 800 ms have passed since the
     * last accepted click; otherwise records now and returns false. Clicks at t, t+500 and t+900:
     * t+500 is rejected, and t+900 is accepted because it is measured from t, not from the
     * rejected click.
     */
    @JvmStatic fun isRapidClick800(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 800) {
            return true
        }
        lastClickTime = now
        return false
    }

    /**
     * Same logic with a 500 ms window; because lastClickTime is shared, a click accepted here also
     * restarts the 800 ms window of isRapidClick800.
     */
    @JvmStatic fun isRapidClick500(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 500) {
            return true
        }
        lastClickTime = now
        return false
    }

    /**
     * Unlike isNetworkAvailable, this needs no context and checks isConnected instead of
     * isAvailable.
     */
    @JvmStatic fun isNetworkConnected(): Boolean {
        val info = NetworkMonitor.getNetworkInfo()
        return info != null && info.isConnected()
    }

    /**
     * Reads pklivesupport/plan with default 1; only the value 2 disables support, so missing
     * config, a parse failure or any other number counts as supported.
     */
    @JvmStatic fun isPkLiveSupported(): Boolean {
        val supportState = getRemoteConfigInt("pklivesupport", "plan", 1)
        return supportState != 2
    }

    /**
     * Builds a KewlReport event, adds channelKey (empty when null) through putSanitizedString as
     * vid and status unchanged as kid, then flushes it.
     */
    @JvmStatic fun reportKewlMoments(channelKey: String?, status: Int) {
        val report: ReportEvent = KewlReport("kewl_moments_con_cl")
        report.putSanitizedString("vid", channelKey ?: "")
        report.values.put("kid", status)
        report.flush()
    }

    @JvmStatic fun parseUrlScheme(url: String): Short {
        var scheme: Short = 0
        val chars = url.trim().toCharArray()
        if ((chars[0] == 'h' || chars[0] == 'H') && (chars[1] == 't' || chars[1] == 'T') && (chars[2] == 't' || chars[2] == 'T') && (chars[3] == 'p' || chars[3] == 'P')) {
            if (chars[4] == 's' || chars[4] == 'S') {
                scheme = 5
            } else {
                scheme = 1
            }
        } else if ((chars[0] == 'w' || chars[0] == 'W') && (chars[1] == 't' || chars[1] == 'T') && (chars[2] == 'a' || chars[2] == 'A') && (chars[3] == 'i' || chars[3] == 'I')) {
            scheme = 2
        } else if ((chars[0] == 'm' || chars[0] == 'M') && (chars[1] == 'a' || chars[1] == 'A') && (chars[2] == 'i' || chars[2] == 'I') && (chars[3] == 'l' || chars[3] == 'L') && (chars[4] == 't' || chars[4] == 'T') && (chars[5] == 'o' || chars[5] == 'O')) {
            scheme = 3
        } else if ((chars[0] == 'j' || chars[0] == 'J') && (chars[1] == 'a' || chars[1] == 'A') && (chars[2] == 'v' || chars[2] == 'V') && (chars[3] == 'a' || chars[3] == 'A') && (chars[4] == 's' || chars[4] == 'S') && (chars[5] == 'c' || chars[5] == 'C') && (chars[6] == 'r' || chars[6] == 'R') && (chars[7] == 'i' || chars[7] == 'I') && (chars[8] == 'p' || chars[8] == 'P') && (chars[9] == 't' || chars[9] == 'T')) {
            scheme = 4
        }
        return scheme
    }

    /**
     * Returns a fixed name(code) string built from literals; nothing here reads the version from
     * the package.
     */
    @JvmStatic fun getSdkVersion(): String {
        return StringBuilder().append("4.3.92").append("(").append(43920413).append(")").toString()
    }

    /**
     * Null or empty paths and directories give false; only a path that exists and is not a
     * directory gives true.
     */
    @JvmStatic fun isExistingFile(filePath: String?): Boolean {
        if (TextUtils.isEmpty(filePath)) {
            return false
        }
        val file = File(filePath)
        return file.exists() && !file.isDirectory()
    }

    /**
     * All three GPB log methods prefix 'GPBLOGGER ' and pass the text to gpbLogger; there is no
     * level distinction between them.
     */
    @JvmStatic fun logGpbMessage(msg: String) {
        val callback = gpbLogger
        if (callback != null) {
            callback.onResult("GPBLOGGER $msg")
        }
    }

    /**
     * Appends File.separatorChar unless the string already ends with it; null or empty becomes
     * just the separator. E.g. a/b → a/b/, a/b/ unchanged, null → /.
     */
    @JvmStatic fun String?.withTrailingSeparator(): String {
        if (TextUtils.isEmpty(this)) {
            return File.separator
        }
        if (this!![this.length - 1] != File.separatorChar) {
            return Outlines.builderOf(this).append(File.separatorChar).toString()
        }
        return this
    }

    /**
     * Parses shape keyframes through parseKeyframes, hence with scale 1.0, and wraps the list in
     * an AnimatableShapeValue.
     */
    @Throws(IOException::class)
    @JvmStatic fun parseAnimatableShape(reader: JsonReader, composition: com.airbnb.lottie.LottieComposition): com.airbnb.lottie.model.animatable.AnimatableShapeValue {
        return com.airbnb.lottie.model.animatable.AnimatableShapeValue(parseKeyframes(reader, composition, com.airbnb.lottie.parser.ShapeDataParser.INSTANCE))
    }

    /**
     * Same output as logGpbMessage; only the method name differs.
     */
    @JvmStatic fun logGpbError(msg: String) {
        val callback = gpbLogger
        if (callback != null) {
            callback.onResult("GPBLOGGER $msg")
        }
    }

    /**
     * Same formula as getDisplayWidthPx, with the 0.5 written before the scaled value.
     */
    @JvmStatic fun getPlaceholderSizePx(): Int {
        val size = Outlines.scale(36.0f, ScreenUtils2.getScreenWidth(AppState.getAppContext()), 3)
        return (0.5f + size).toInt()
    }

    /**
     * Same output as logGpbMessage; only the method name differs.
     */
    @JvmStatic fun logGpbDebug(message: String) {
        val callback = gpbLogger
        if (callback != null) {
            callback.onResult("GPBLOGGER $message")
        }
    }

    /**
     * Differs from parseLikeBO by taking createTime from pubtime instead of time and by leaving
     * rank, score and votes unset. The opt getters return an empty string or 0 for missing keys
     * instead of throwing.
     */
    @JvmStatic fun parseLikeWithPubtime(jsonObject: JSONObject): LikeBO {
        val likeBO = LikeBO()
        likeBO.setUserId(jsonObject.optString("uid"))
        likeBO.setNickname(jsonObject.optString("nickname"))
        likeBO.setAvatar(jsonObject.optString("face"))
        likeBO.setCreateTime(jsonObject.optLong("pubtime"))
        likeBO.setLevel(jsonObject.optInt("is_verified"))
        return likeBO
    }

    /**
     * Throws a bare IllegalArgumentException when condition is false; no message is attached.
     */
    @JvmStatic fun checkArgument(condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Builds one FeedBO from the feed, like and comment sub-objects of a single item. Returns null
     * only when a feed object is present with a type other than IMG, VIDEO, REPLAY or SHORT_VIDEO;
     * when feed, like or comment objects are missing, a partly filled FeedBO is still returned.
     */
    @JvmStatic fun parseFeed(jsonObject: JSONObject): FeedBO? {
        var jsonArray: JSONArray?
        val feedBO = FeedBO()
        val feedJson = jsonObject.optJSONObject("feed")
        val likeJson = jsonObject.optJSONObject("like")
        val commentJson = jsonObject.optJSONObject("comment")
        var extraC = jsonObject.optString("c")
        var extraD = jsonObject.optString("d")
        val rid = jsonObject.optString("rid")
        if (feedJson != null) {
            // A missing or empty style defaults to video; the value is stored in provinceName and
            // later decides, for SHORT_VIDEO only, whether the ads object is read.
            var style = feedJson.optString("style")
            if (TextUtils.isEmpty(style)) {
                style = "video"
            }
            feedBO.provinceName = style
            // Keys map to setters exactly as written here rather than by matching names, for
            // example level → repostCount, sex → commentCount, and worn_badge fills both thumbUrl
            // and content.
            feedBO.setFeedId(feedJson.optString("feed_id"))
            feedBO.setUserId(feedJson.optString("uid"))
            feedBO.setRepostCount(feedJson.optInt("level"))
            feedBO.setUserName(feedJson.optString("nickname"))
            feedBO.setUserFace(feedJson.optString("face"))
            feedBO.setCommentCount(feedJson.optInt("sex"))
            feedBO.setTitle(feedJson.optString("text"))
            feedBO.setLegacyUrl(feedJson.optString("sid"))
            feedBO.setShareCount(feedJson.optLong("watchnumber"))
            feedBO.setMediaType(feedJson.optInt("is_verified"))
            feedBO.setThumbUrl(feedJson.optString("worn_badge"))
            feedBO.setContent(feedJson.optString("worn_badge"))
            feedBO.setSortTime(feedJson.optLong("ori_time"))
            feedBO.setPlayTime(feedJson.optLong("add_time"))
            feedBO.setVisibleFlag(feedJson.optString("feature"))
            // Top-level c and d take priority; only when they are empty are the values inside feed
            // used. rid is stored as extraA only when a feed object exists.
            if (TextUtils.isEmpty(extraC)) {
                extraC = feedJson.optString("c")
            }
            if (TextUtils.isEmpty(extraD)) {
                extraD = feedJson.optString("d")
            }
            feedBO.setExtraC(extraC)
            feedBO.setExtraD(extraD)
            feedBO.setExtraA(rid)
            val type = feedJson.optString("type")
            // Type matching is exact and case-sensitive; the IMG type keeps only path, stored as
            // videoCapture.
            if (TextUtils.equals(
                    type,
                    "IMG"
                )
            ) {
                feedBO.setType(FeedBO.FeedType.INS_IMAGE)
                feedBO.setVideoCapture(feedJson.optString("path"))
            } else {
                if (TextUtils.equals(type, "VIDEO")) {
                    feedBO.setType(FeedBO.FeedType.INS_VIDEO)
                    feedBO.setVideoSource(feedJson.optString("path"))
                    feedBO.setVideoCapture(feedJson.optString("videocapture"))
                    feedBO.setHdUrl(feedJson.optString("videoanimation"))
                    // shareurl gets '&feedid=' plus the id already set from feed_id above; the
                    // SHORT_VIDEO branch builds its share URL the same way.
                    feedBO.setShareUrl(feedJson.optString("shareurl") + "&feedid=" + feedBO.getFeedId())
                    feedBO.setUpdateTime(feedJson.optLong("watchnumber"))
                    feedBO.setPublishTime(feedJson.optLong("videolength", 0L))
                } else if (TextUtils.equals(
                        type,
                        "REPLAY"
                    )
                ) {
                    // REPLAY stores shareurl as given, without appending the feed id, and sets no
                    // HD URL.
                    feedBO.setType(FeedBO.FeedType.REPLAY)
                    feedBO.setVideoSource(feedJson.optString("path"))
                    feedBO.setShareUrl(feedJson.optString("shareurl"))
                    feedBO.setVideoCapture(feedJson.optString("videocapture"))
                    feedBO.setUpdateTime(feedJson.optLong("watchnumber"))
                    feedBO.setPublishTime(feedJson.optLong("videolength", 0L))
                } else if (TextUtils.equals(
                        type,
                        "SHORT_VIDEO"
                    )
                ) {
                    feedBO.setType(FeedBO.FeedType.SHORT_VIDEO)
                    feedBO.setVideoCapture(feedJson.optString("videocapture"))
                    feedBO.setHdUrl(feedJson.optString("videoanimation"))
                    feedBO.setVideoSource(feedJson.optString("path"))
                    feedBO.setShareUrl(feedJson.optString("shareurl") + "&feedid=" + feedBO.getFeedId())
                    feedBO.setUpdateTime(feedJson.optLong("watchnumber"))
                    feedBO.setPublishTime(feedJson.optLong("videolength", 0L))
                    // width and height default to 0 when absent; only the SHORT_VIDEO branch reads
                    // them.
                    feedBO.setWidth(feedJson.optInt("width", 0))
                    feedBO.setHeight(feedJson.optInt("height", 0))
                    //需要先判空
                    if(!feedJson.isNull("tag_name")){
                        feedBO.setExtraE(feedJson.optString("tag_name"))
                    }
                    // at_user holds a JSON array encoded as a string; a parse failure is printed
                    // and leaves the tags unset. Each element needs a non-empty uid and name to
                    // become a FollowNameTag, bad elements are skipped, and the list is set even
                    // if it ends up empty.
                    val at_user: String? = feedJson.optString("at_user")
                    if (!TextUtils.isEmpty(at_user)) {
                        jsonArray = null
                        try {
                            jsonArray = JSONArray(at_user)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        if (jsonArray != null) {
                            val list: MutableList<FeedBO.FollowNameTag> = ArrayList()
                            for (i in 0 until jsonArray.length()) {
                                try {
                                    val tagJson: JSONObject = jsonArray.getJSONObject(i)
                                    if (tagJson != null) {
                                        val uid = tagJson.optString("uid")
                                        val name = tagJson.optString("name")
                                        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name)) {
                                            val tag: FeedBO.FollowNameTag =
                                                FeedBO.FollowNameTag(uid, name)
                                            list.add(tag)
                                        }
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                            feedBO.setFollowNameTags(list)
                        }
                    }

                    // Only when style is image does the ads object replace the feed id with its
                    // index and fill the category, location, topic and tag fields; width and
                    // height default to 720 here.
                    if (TextUtils.equals("image", style)) {
                        val adsJson = feedJson.optJSONObject("ads")
                        if (adsJson != null) {
                            feedBO.setFeedId(adsJson.optString("index"))
                            feedBO.category = adsJson.optString("country_code")
                            feedBO.subCategory = adsJson.optString("url")
                            feedBO.location = adsJson.optString("source")
                            feedBO.locationCode = adsJson.optString("animation")
                            feedBO.topic = adsJson.optString("adtype")
                            feedBO.tag = adsJson.optString("style")
                            feedBO.likeCount = adsJson.optInt("width", 720)
                            feedBO.favoriteCount = adsJson.optInt("height", 720)
                            feedBO.cityName = adsJson.optString("index")
                            feedBO.extraB = adsJson.optString("activity_id")
                            feedBO.sequence = adsJson.optInt("event_type")
                        }
                    }
                } else {
                    // Any unknown type discards the whole item, including like and comment data.
                    return null
                }
            }
        }
        // A like object without a list still sets an empty like list; count goes to viewCount and
        // is_like == 1 sets valid.
        if (likeJson != null) {
            val likeArray = likeJson.optJSONArray("list") ?: JSONArray()
            val likeList = ArrayList<LikeBO>()
            for (i in 0 until likeArray.length()) {
                try {
                    // Elements that aren't objects throw JSONException and are skipped, so the
                    // list may be shorter than the array.
                    likeList.add(parseLikeWithPubtime(likeArray.getJSONObject(i)))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            feedBO.setLikes(likeList)
            feedBO.setViewCount(likeJson.optLong("count"))
            feedBO.setValid(likeJson.optInt("is_like") == 1)
        }
        // Entries go through parseComment; the list type allows null, so null results would be
        // stored as null entries rather than dropped.
        if (commentJson != null) {
            val commentArray = commentJson.optJSONArray("list") ?: JSONArray()
            val commentList = ArrayList<CommentBO?>()
            for (i in 0 until commentArray.length()) {
                try {
                    commentList.add(parseComment(commentArray.getJSONObject(i)))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            feedBO.setComments(commentList)
            feedBO.setPlayCount(commentJson.optLong("count"))
        }
        return feedBO
    }

    /**
     * Same event shape as reportKewlMoments plus one field; kid receives the source argument and
     * source receives type, as passed.
     */
    @JvmStatic fun reportProfileIns(channelKey: String?, source: Int, type: Int) {
        val report: ReportEvent = KewlReport("kewl_profileins_con")
        report.putSanitizedString("vid", channelKey ?: "")
        report.values.put("kid", source)
        report.values.put("source", type)
        report.flush()
    }

    /**
     * Linear-to-encoded step of the sRGB curve: values up to 0.0031308 are scaled by 12.92, larger
     * ones use 1.055·v^(1/2.4) − 0.055. Inverse of gammaDecode; e.g. 0.5 → about 0.735.
     */
    @JvmStatic fun gammaEncode(value: Float): Float {
        return if (value <= 0.0031308f) {
            12.92f * value
        } else {
            (1.0549999475479126 * java.lang.Math.pow(value.toDouble(), 0.4166666567325592) - 0.054999999701976776).toFloat()
        }
    }

    /**
     * Throws NullPointerException with a message when appContext was never set; every helper built
     * on this inherits that precondition.
     */
    @JvmStatic fun getAppContext(): Context {
        val context = appContext
        if (context == null) {
            throw NullPointerException("UIUtils should init first")
        }
        return context
    }

    /**
     * Calls the three-argument overload with isDp true, so the parsed values are dp-scaled.
     */
    @Throws(IOException::class)
    @JvmStatic fun parseFloatAnimation(reader: JsonReader, composition: com.airbnb.lottie.LottieComposition): com.airbnb.lottie.model.animatable.AnimatableFloatValue {
        return parseFloatAnimation(reader, composition, true)
    }

    /**
     * Unlike parseKeyframes, which always passes 1.0, this applies the Utils.dpScale() scale.
     */
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    @Throws(IOException::class)
    @JvmStatic fun parseScaleAnimation(reader: JsonReader, composition: com.airbnb.lottie.LottieComposition): com.airbnb.lottie.model.animatable.AnimatableScaleValue {
        val keyframes = com.airbnb.lottie.parser.KeyframesParser.parse(reader, composition, com.airbnb.lottie.utils.Utils.dpScale(), com.airbnb.lottie.parser.ScaleXYParser.INSTANCE)
        return com.airbnb.lottie.model.animatable.AnimatableScaleValue(keyframes)
    }

    /**
     * Adds 0.5 to the small-icon value and divides by 1.78 before truncating, e.g. 80.3 + 0.5 =
     * 80.8, 80.8 / 1.78 ≈ 45.4 → 45.
     */
    @JvmStatic fun getLayoutTrimmedPx(): Int {
        return ((Outlines.scale(
            27.0f,
            ScreenUtils2.getScreenWidth(AppState.getAppContext()),
            2
        ) + 0.5f) / 1.78f).toInt()
    }

    /**
     * Returns 0 for mobile, 1 for Wi-Fi, and 100 for a null context, no usable network or any
     * other transport type.
     */
    @JvmStatic fun getNetworkTypeCode(context: Context?): Int {
        var netType = 100
        if (context != null) {
            val info: NetworkInfo? = NetworkMonitor.getNetworkInfo()
            if (info != null && info.isAvailable()) {
                val nType = info.getType()
                if (nType == ConnectivityManager.TYPE_MOBILE) {
                    netType = 0
                } else if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = 1
                }
            }
        }
        return netType
    }

    /**
     * Normalises a stack-trace line so frames differing only in addresses or line numbers give the
     * same text for computeErrorCode to hash: replaces a {...} span and '@' with up to eight
     * following characters by ' -ADDR- ', and when a '(' is present cuts from the last ':' onward.
     * E.g. a.B.c(B.java:42) → a.B.c(B.java.
     */
    @JvmStatic fun simplifyStackLine(line: String): String {
        var line = line
        val leftIndex = line.indexOf("{")
        var rightIndex = line.indexOf("}")
        if (leftIndex != -1 && rightIndex != -1) {
            // rightIndex becomes exclusive so the closing brace is included; replace swaps every
            // occurrence of that text, not only the first.
            rightIndex++
            line = line.replace(
                line.substring(
                    leftIndex,
                    if (rightIndex > line.length) line.length else rightIndex
                ),
                " -ADDR- "
            ).trim { it <= ' ' }
        }
        val atIndex = line.indexOf("@")
        if (atIndex != -1) {
            // '@' plus eight characters, clamped to the line end, e.g. Obj@abcdefgh becomes Obj
            // -ADDR- before trimming.
            val endIndex = atIndex + 9
            line = line.replace(
                line.substring(
                    atIndex,
                    if (endIndex > line.length) line.length else endIndex
                ),
                " -ADDR- "
            ).trim { it <= ' ' }
        }
        if (line.indexOf("(") != -1) {
            val colonIndex = line.lastIndexOf(":")
            if (colonIndex != -1) {
                line = line.substring(0, colonIndex).trim { it <= ' ' }
            }
        }
        return line
    }

    /**
     * Lines are appended without their terminators, so a two-line file a/b reads back as ab. Any
     * exception, including a missing file, returns null; the reader is closed in finally once it
     * was opened.
     */
    @JvmStatic fun readFileToString(filePath: String): String? {
        var reader: BufferedReader? = null
        return try {
            reader = BufferedReader(FileReader(File(filePath)))
            val sb = StringBuffer()
            while (true) {
                val line = reader.readLine() ?: break
                sb.append(line)
            }
            sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Variant for entries carrying time plus sex, level and relation, which fill rank, score and
     * votes respectively.
     */
    @JvmStatic fun parseLikeBO(masterJson: JSONObject): LikeBO {
        val likeBO = LikeBO()
        likeBO.setUserId(masterJson.optString("uid"))
        likeBO.setNickname(masterJson.optString("nickname"))
        likeBO.setAvatar(masterJson.optString("face"))
        likeBO.setCreateTime(masterJson.optLong("time"))
        likeBO.setRank(masterJson.optInt("sex"))
        likeBO.setScore(masterJson.optInt("level"))
        likeBO.setVotes(masterJson.optInt("relation"))
        likeBO.setLevel(masterJson.optInt("is_verified"))
        return likeBO
    }

    /**
     * Fills destFolder with device-info.txt holding AppHelper.getHostToken(), a logcat dump when
     * READ_LOGS is held, copies of /data/anr, the crash dump and minidump folders and the op log,
     * and, at most once every three minutes, the IM log. The file write and logcat start each
     * catch their own errors so the later copies still run.
     */
    @JvmStatic fun dumpDeviceInfo(destFolder: String?) {
        if (destFolder == null) {
            return
        }
        try {
            val infoFileName = destFolder.withTrailingSeparator() + "device-info.txt"
            val infoFile = File(infoFileName)
            if (!infoFile.exists()) {
                infoFile.createNewFile()
            }
            val fileWriter = FileWriter(infoFile)
            fileWriter.write(AppHelper.getHostToken())
            fileWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // checkCallingOrSelfPermission returns 0, PackageManager.PERMISSION_GRANTED, when the
        // permission is held.
        if (AppState.application
                .checkCallingOrSelfPermission("android.permission.READ_LOGS") == 0
        ) {
            try {
                // Runtime.exec starts logcat and returns without waiting for it, so logcat.log may
                // still be written while the following copies run.
                Runtime.getRuntime().exec("logcat -v threadtime -d -f " + destFolder.withTrailingSeparator() + "logcat.log")
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
        }
        FileUtils.copy("/data/anr", destFolder.withTrailingSeparator() + "data.anr", ArchiveFileRule())
        FileUtils.copy(CrashHelper.getStorageDir() + "dump/", destFolder.withTrailingSeparator() + "dump", ThumbnailFileRule())
        FileUtils.copy(CrashHelper.getStorageDir() + "minidump/", destFolder.withTrailingSeparator() + "minidump", DocumentFileRule())
        FileUtils.copy(LogHelper.getLogHome().path, destFolder.withTrailingSeparator() + "op.log", MediaFileRule())

        val nowTime = System.currentTimeMillis()
        // lastLogDumpTime advances only when this branch runs, so calls within 180000 ms of it
        // copy everything else but skip the IM log.
        if (nowTime - lastLogDumpTime > 180000) {
            lastLogDumpTime = nowTime
            val cmimLogPath: String? = LiveIMManager.getInstance().getLogPath()
            if (TextUtils.isEmpty(cmimLogPath)) {
                LogHelper.d("CMIM", "cmim log path null")
            } else {
                FileUtils.copy(cmimLogPath, destFolder.withTrailingSeparator() + "cmim.log", LargeFileRule())
            }
        }
    }

    // 将文件打包成zip文件
    @Throws(Exception::class)
    @JvmStatic fun zipFile(zipDirPath: String?, destZipFile: String?) {
        // Null arguments return without creating anything. The parent path plus separator becomes
        // the base and the folder's own name the first entry prefix, so entries start with that
        // name, e.g. zipping /s/logs gives entries like logs/op.log.
        if (zipDirPath == null || destZipFile == null) {
            return
        }
        val zos = ZipOutputStream(FileOutputStream(destZipFile))
        val sourceDirPath = File(zipDirPath)
        addToZip(sourceDirPath.parent + File.separator, sourceDirPath.name, zos)
        zos.flush()
        zos.close()
    }

    /**
     * Uses the theme-less Resources.getColor(int); throws through getAppContext when appContext is
     * unset.
     */
    @JvmStatic fun getColor3(colorId: Int): Int {
        return getResources2().getColor(colorId)
    }

    /**
     * Chooses the card by enum ordinal rather than by constant, so reordering BaseCard.CardType
     * changes which number builds which card; unlisted ordinals go to CardFactory.createCard with
     * a null second argument.
     */
    @JvmStatic fun createCard(cardType: BaseCard.CardType): BaseCard? {
        val card: BaseCard?
        when (cardType.ordinal) {
            9 -> card = PersonalInsTokenErrorCard()
            10 -> card = PersonalInsNotBindCard()
            19 -> card = FeatureTagCard()
            20 -> card = VideoGlobalCard()
            23 -> card = GlobalCountryCard()
            24 -> card = VideoActivityHeaderCard()
            42 -> card = PkVideoCard()
            56 -> card = VideoGroupCard()
            57 -> card = GroupBannerCard()
            26 -> card = GlobalHeadCard()
            27 -> card = SearchGlobalCard()
            28 -> card = SearchGameCard()
            29 -> card = SearchCommonCard()
            30 -> card = SearchInterestCard()
            31 -> card = SearchHeadCard()
            else -> card = CardFactory.createCard(cardType, null)
        }
        return card
    }

    /**
     * time is in seconds and is multiplied by 1000 for SimpleDateFormat, which uses the default
     * locale and time zone.
     */
    @JvmStatic fun formatDate(time: Long): String {
        val sdf = SimpleDateFormat("yyyy.MM.dd")
        return sdf.format(time * 1000)
    }

    /**
     * Sums file lengths recursively. Any exception at a level, such as listFiles returning null
     * for an unreadable folder or a plain file passed as dir, resets that level's total to 0,
     * while the calling level keeps its own sum.
     */
    @JvmStatic fun getFolderSize(dir: File): Long {
        var size: Long = 0
        try {
            val files = dir.listFiles()
            for (i in files.indices) {
                if (files[i].isDirectory()) {
                    size += getFolderSize(files[i])
                } else {
                    size += files[i].length()
                }
            }
        } catch (e: Exception) {
            size = 0
        }
        return size
    }

    /**
     * Sends a HiveReport with act, triggers and star, plus youtubeLink (empty when null) sanitized
     * under the uid key.
     */
    @JvmStatic fun reportRateUs(type: Int, cancelType: Int, rate: Int, youtubeLink: String?) {
        val report: ReportEvent = HiveReport.createHiveReport("kewl_rate_us")
        report.values.put("act", type)
        report.values.put("triggers", cancelType)
        report.values.put("star", rate)
        report.putSanitizedString("uid", youtubeLink ?: "")
        report.flush()
    }

    /**
     * Keys map to setters as written, e.g. uid → userName, nickname → content, puid → nickname,
     * like_num → expireTime, is_like == 1 → pinned. content becomes empty or goes through
     * NotiShowConfig.normalizeText. The type is AT_CONTENT when puid equals 0 and AT_SOMEONE
     * otherwise.
     */
    @JvmStatic fun parseComment(commentJson: JSONObject): CommentBO? {
        val comment = CommentBO()
        comment.setTargetId(commentJson.optString("comment_id"))
        comment.setAvatar(commentJson.optString("face"))
        comment.setUserName(commentJson.optString("uid"))
        comment.setContent(commentJson.optString("nickname"))
        comment.setLikeCount(commentJson.optInt("level"))
        comment.setReplyCount(commentJson.optInt("is_verified"))
        comment.setNickname(commentJson.optString("puid"))
        comment.setExtra(commentJson.optString("parentname"))
        comment.setLevel(commentJson.optInt("plevel"))
        var source = commentJson.optString("content")
        source = if (TextUtils.isEmpty(source)) {
            ""
        } else {
            NotiShowConfig.normalizeText(source)
        }
        comment.setSource(source)
        comment.setCreateTime(commentJson.optLong("pubtime"))
        comment.setExpireTime(commentJson.optLong("like_num", 0L))
        comment.setPinned(commentJson.optInt("is_like") == 1)
        val type: CommentBO.CommentType = if (TextUtils.equals(comment.getNickname(), "0")) {
            CommentBO.CommentType.AT_CONTENT
        } else {
            CommentBO.CommentType.AT_SOMEONE
        }
        if (type == CommentBO.CommentType.ERROR) {
            return null
        }
        comment.setType(type)
        return comment
    }

    /**
     * Base64-decodes content with DEFAULT flags, builds the key and IV from the UTF-8 bytes of key
     * and iv, and decrypts with cipherAlgorithm as the full transformation and algorithm as the
     * key algorithm. Any failure, such as bad Base64, a key or IV length unsuitable for the cipher
     * or a padding error, prints the trace and returns null.
     */
    @JvmStatic fun decryptAes(content: String, algorithm: String, cipherAlgorithm: String, key: String, iv: String): ByteArray? {
        try {
            val base64Bytes = Base64.decode(content, Base64.DEFAULT)
            val key_spec = try {
                SecretKeySpec(key.toByteArray(charset("UTF-8")), algorithm)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                null
            }
            val cipher = Cipher.getInstance(cipherAlgorithm)
            val iv_spec = IvParameterSpec(iv.toByteArray(charset("UTF-8")))
            cipher.init(Cipher.DECRYPT_MODE, key_spec, iv_spec)
            return cipher.doFinal(base64Bytes)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Encoded-to-linear step of the sRGB curve: values up to 0.04045 are divided by 12.92, larger
     * ones use ((v + 0.055) / 1.055)^2.4; e.g. 0.5 → about 0.214.
     */
    @JvmStatic fun gammaDecode(value: Float): Float {
        return if (value <= 0.04045f) {
            value / 12.92f
        } else {
            java.lang.Math.pow(((value + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }
    }

    /**
     * Returns null when the activity is null or finishing or loadingController is null. Otherwise
     * builds a bottom-anchored, full-width dialog where isMine shows only the delete row and
     * otherwise only the report row; one DialogUtilsListener serves the visible row and the cancel
     * row. The dialog is returned without being shown.
     */
    @JvmStatic fun createDeleteReportDialog(context: Activity?, isMine: Boolean, loadingController: LoadingController?): Dialog? {
        var dialog: Dialog? = null
        if (context != null && !context.isFinishing() && loadingController != null) {
            dialog = ManagedDialog(context, R.style.PhoneEmailDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_dynamic_detaile)
            val dialogWindow = dialog.getWindow()
            val localLayoutParams = dialogWindow!!.getAttributes()
            dialogWindow.setGravity(Gravity.BOTTOM)
            localLayoutParams.x = 0
            localLayoutParams.y = 0
            localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialogWindow.setAttributes(localLayoutParams)
            val listener: DialogUtilsListener =
                DialogUtilsListener(loadingController, dialog)
            val deleteItem = dialog.findViewById<View>(R.id.layout_dynamic_delete)
            val reportItem = dialog.findViewById<View>(R.id.layout_dynamic_report)
            val cancelItem = dialog.findViewById<View>(R.id.layout_dynamic_cancel)
            if (isMine) {
                deleteItem.setVisibility(View.VISIBLE)
                deleteItem.setOnClickListener(listener)
                reportItem.setVisibility(View.GONE)
            } else {
                deleteItem.setVisibility(View.GONE)
                reportItem.setVisibility(View.VISIBLE)
                reportItem.setOnClickListener(listener)
            }
            // Back-press or outside-touch cancels go to CancelDialogListener, separate from the
            // cancel row's click listener.
            dialog.setOnCancelListener(CancelDialogListener(loadingController))
            cancelItem.setOnClickListener(listener)
        }
        return dialog
    }

    /**
     * Reports the data partition's total bytes in sentBytes and available bytes in receivedBytes,
     * using TrafficCounters as a carrier. Each count first tries the long-returning StatFs method
     * by reflection and falls back to the int method when it is missing or the call fails. Returns
     * null when the data dir is null or StatFs can't be created.
     */
    @JvmStatic fun getStorageInfo(): TrafficCounters? {
        val path = Environment.getDataDirectory()
        var traffic: TrafficCounters? = null
        if (path != null) {
            var sf: StatFs? = null
            sf = try {
                StatFs(path.path)
            } catch (e: Exception) {
                return traffic
            }
            val sdkVerInt = Build.VERSION.SDK_INT

            var getAvailableBlocksLongMethod: Method? = null
            try {
                getAvailableBlocksLongMethod =
                    sf.javaClass.getMethod("getAvailableBlocksLong")
            } catch (e1: NoSuchMethodException) {
                e1.printStackTrace()
            }

            var availableBlocks: Long = 0L
            if (getAvailableBlocksLongMethod == null) {
                availableBlocks = sf.getAvailableBlocks().toLong()
            } else {
                try {
                    availableBlocks = getAvailableBlocksLongMethod.invoke(sf) as Long
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    availableBlocks = sf.getAvailableBlocks().toLong()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    availableBlocks = sf.getAvailableBlocks().toLong()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                    availableBlocks = sf.getAvailableBlocks().toLong()
                }
            }
            val sdkVerInt2 = Build.VERSION.SDK_INT

            var getBlockCountLongMethod: Method? = null
            try {
                getBlockCountLongMethod = sf.javaClass.getMethod("getBlockCountLong")
            } catch (e1: NoSuchMethodException) {
                e1.printStackTrace()
            }

            var blockCount: Long = 0
            if (getBlockCountLongMethod == null) {
                blockCount = sf.getBlockCount().toLong()
            } else {
                try {
                    blockCount = getBlockCountLongMethod.invoke(sf) as Long
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    blockCount = sf.getBlockCount().toLong()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    blockCount = sf.getBlockCount().toLong()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                    blockCount = sf.getBlockCount().toLong()
                }
            }
            val sdkVerInt3 = Build.VERSION.SDK_INT

            var getBlockSizeLongMethod: Method? = null
            try {
                getBlockSizeLongMethod = sf.javaClass.getMethod("getBlockSizeLong")
            } catch (e1: NoSuchMethodException) {
                e1.printStackTrace()
            }

            var blockSize: Long = 0
            if (getBlockSizeLongMethod == null) {
                blockSize = sf.getBlockSize().toLong()
            } else {
                try {
                    blockSize = getBlockSizeLongMethod.invoke(sf) as Long
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    blockSize = sf.getBlockSize().toLong()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    blockSize = sf.getBlockSize().toLong()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                    blockSize = sf.getBlockSize().toLong()
                }
            }
            traffic = TrafficCounters()
            // total = blockCount × blockSize, e.g. 1,000,000 blocks of 4096 bytes = 4,096,000,000
            // bytes; available is then clamped so it never exceeds total.
            traffic.sentBytes = blockCount * blockSize
            traffic.receivedBytes = availableBlocks * blockSize
            if (traffic.sentBytes < traffic.receivedBytes) {
                traffic.receivedBytes = traffic.sentBytes
            }
        }
        return traffic
    }

    /**
     * Acts only on an existing directory; a plain file passed in is left alone. Children are
     * removed depth-first so each folder is empty before its own delete. A listFiles error is
     * swallowed and only the top-level delete is attempted; delete results are ignored throughout.
     */
    @JvmStatic fun deleteRecursively(file: File?) {
        if (file != null && file.exists() && file.isDirectory()) {
            var sonFiles: Array<File>? = null
            try {
                sonFiles = file.listFiles()
            } catch (e: Throwable) {
            }
            if (sonFiles != null) {
                val len = sonFiles.size
                for (freq in 0 until len) {
                    val f = sonFiles[freq]
                    if (f.isDirectory()) {
                        deleteRecursively(f)
                    }
                    f.delete()
                }
            }
            file.delete()
        }
    }

    /**
     * isDp true scales values by Utils.dpScale(); false passes 1.0, so values stay as read.
     */
    @Throws(IOException::class)
    @JvmStatic fun parseFloatAnimation(reader: JsonReader, composition: com.airbnb.lottie.LottieComposition, isDp: Boolean): com.airbnb.lottie.model.animatable.AnimatableFloatValue {
        return com.airbnb.lottie.parser.AnimatableValueParser.parseFloat(reader, composition, isDp)
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels and makes any non-zero size at
     * least one pixel.
     */
    @JvmStatic fun getTrimmedDimensionPx(dimenId: Int): Int {
        return getResources2().getDimensionPixelSize(dimenId)
    }

    /**
     * Returns null unless external storage is mounted; otherwise the crash storage dir plus
     * _live_log_, which cleanAndUploadLogs uses as its scratch folder.
     */
    @JvmStatic fun getLiveLogDir(): String? {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return null
        }
        return CrashHelper.getStorageDir() + "_live_log_"
    }

    /**
     * Rounds half up for positive values, e.g. 10 dp at density 2.75 → 27.5 + 0.5 = 28 px.
     */
    @JvmStatic fun dpToPx(dp: Int): Int {
        val scale: Float = getAppContext().getResources().getDisplayMetrics().density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * timestamp is Unix seconds. The age picks the bucket: under 300 s just now, under an hour
     * minutes, under a day hours, under 30 days days, otherwise an MM/dd/yyyy date. Units are
     * truncated, e.g. 7199 s → one hour ago; a future timestamp gives a negative age and so just
     * now.
     */
    @JvmStatic fun timeAgoShort(timestamp: Long): String {
        val now = System.currentTimeMillis() / 1000
        val diff = now - timestamp
        if (diff < 5 * 60) {
            return AppState.application.getString(LivesdkR.string.time_desc_just_now)
        } else if (diff < 3600) {
            val min = (diff / 60).toInt()
            if (min == 1) {
                return AppState.application.getString(LivesdkR.string.one_minute_ago)
            }
            return AppState.application
                .getString(LivesdkR.string.several_minutes_ago, Outlines.concatNumber(min, ""))
        } else if (diff < 86400) {
            val h = (diff / 3600).toInt()
            if (h == 1) {
                return AppState.application.getString(LivesdkR.string.one_hour_ago)
            }
            return AppState.application
                .getString(LivesdkR.string.several_hours_ago, Outlines.concatNumber(h, ""))
        } else if (diff < 30 * 24 * 3600) {
            val day = (diff / 86400).toInt()
            if (day == 1) {
                return AppState.application.getString(LivesdkR.string.one_day_ago)
            }
            return AppState.application
                .getString(LivesdkR.string.several_days_ago, Outlines.concatNumber(day, ""))
        } else {
            return SimpleDateFormat("MM/dd/yyyy").format(timestamp * 1000)
        }
    }

    /**
     * Returns the path of param plus _cms_cloud.json inside the private folder from getDir, which
     * creates the folder when absent. A null context gives null, and an exception gives an empty
     * string.
     */
    @JvmStatic fun getCmsCloudConfigPath(context: Context?, param: String): String? {
        try {
            if (context != null) {
                val appContext = context.applicationContext
                val configDir = appContext.getDir("cms_cloud_config", 0)
                val sb = StringBuilder().append(configDir.absolutePath)
                val str: String = File.separator
                sb.append(str + param).append("_cms_cloud.json")
                return sb.toString()
            }
        } catch (e: Exception) {
            return ""
        }
        return null
    }

    /**
     * Blends two ARGB colors: RGB channels are linearised with gammaDecode, interpolated through
     * Outlines.lerp with end, start, ratio and start, then re-encoded with gammaEncode; alpha is
     * interpolated without gamma. Equal colors return immediately.
     */
    @JvmStatic fun interpolateColor(ratio: Float, startColor: Int, endColor: Int): Int {
        if (startColor == endColor) {
            return startColor
        }
        // Channels are unpacked from bits 24, 16, 8 and 0 and normalised to 0..1 so the gamma
        // functions work on their expected range.
        var startA = (startColor shr 24 and 255) / 255.0f
        var startR = (startColor shr 16 and 255) / 255.0f
        var startG = (startColor shr 8 and 255) / 255.0f
        var startB = (startColor and 255) / 255.0f
        var endA = (endColor shr 24 and 255) / 255.0f
        var endR = (endColor shr 16 and 255) / 255.0f
        var endG = (endColor shr 8 and 255) / 255.0f
        var endB = (endColor and 255) / 255.0f
        startR = gammaDecode(startR)
        startG = gammaDecode(startG)
        startB = gammaDecode(startB)
        endR = gammaDecode(endR)
        endG = gammaDecode(endG)
        endB = gammaDecode(endB)
        val a = Outlines.lerp(endA, startA, ratio, startA)
        val r = Outlines.lerp(endR, startR, ratio, startR)
        val g = Outlines.lerp(endG, startG, ratio, startG)
        val b = Outlines.lerp(endB, startB, ratio, startB)
        startR = gammaEncode(r) * 255.0f
        startG = gammaEncode(g) * 255.0f
        startB = gammaEncode(b) * 255.0f
        // Each channel is scaled back to 0..255, rounded, shifted into its byte and ORed together.
        return Math.round(a * 255.0f) shl 24 or (Math.round(startR) shl 16) or (Math.round(
            startG
        ) shl 8) or Math.round(startB)
    }

    /**
     * Screen width minus a 22 dp gap, split into three and truncated; e.g. if dpToPx(22) is 66, a
     * 1080 px screen gives (1080 − 66) / 3 = 338.
     */
    @JvmStatic fun getGridItemWidth(): Int {
        val interval = ScreenUtils2.dpToPx(22.0f)
        return ((ScreenUtils2.getScreenWidth(AppState.getAppContext()) - interval) * 1.0f / 3.0f).toInt()
    }

    /**
     * Returns defaultValue when CmsPullManager has no instance. Otherwise non-String values are
     * converted with toString, and a null value keeps the default.
     */
    @JvmStatic fun getRemoteConfigString(cmsClass: String, fieldName: String, defaultValue: String?): String? {
        var result = defaultValue
        val cms = CmsPullManager.getInstance()
        if (cms != null) {
            val value = cms.getValue(cmsClass, fieldName, defaultValue)
            if (value is String) {
                result = value
            } else {
                if (value != null) {
                    result = value.toString()
                }
            }
        }
        return result
    }

    /**
     * Besides the passed values, adds the current user's id and level from UserSession and
     * PkStreamDelegate.sdkState as beamstep; ids go through putSanitizedString with empty strings
     * for null.
     */
    @JvmStatic fun reportPkGameMatch(
        matchStatus: Int,
        matchType: Int,
        matchUser: Int,
        channelKey: String?,
        pkKey: String?,
        uv: Int,
        diamond: Int,
        matTimes: Int,
        rid: String?,
        ruv: Int,
        rlevel: Int,
        rdiamond: Int
    ) {
        val report: ReportEvent = HiveReport.createHiveReport("kewl_live_pkgame_match")
        val myName = UserSession.AccountManagerHolder.getUserId()
        report.putSanitizedString("userid2", myName ?: "")
        report.putSanitizedString("liveid2", channelKey ?: "")
        report.putSanitizedString("pkid", pkKey ?: "")
        report.values.put("matching", matchStatus)
        report.values.put("uv", uv)
        val mylevel: Int =
            UserSession.AccountManagerHolder.getAccount().level.toInt()
        report.values.put("level2", mylevel)
        report.values.put("diamond", diamond)
        report.values.put("matchingtime", matTimes)
        report.putSanitizedString("ruid", rid ?: "")
        report.values.put("ruv", ruv)
        report.values.put("rlevel", rlevel)
        report.values.put("rdiamond", rdiamond)
        report.values.put("matchtype", matchType)
        report.values.put("matchuser", matchUser)
        val beamStep = PkStreamDelegate.sdkState
        report.values.put("beamstep", beamStep)
        report.flush()
    }

    /**
     * Accepts Int, any Number (truncated by toInt) or a numeric String parsed as a double then
     * truncated, e.g. 3.9 → 3; unparseable strings and other types give defaultValue.
     */
    @JvmStatic fun getRemoteConfigInt(cmsClass: String, fieldName: String, defaultValue: Int): Int {
        var result = defaultValue
        val cms = CmsPullManager.getInstance()
        if (cms != null) {
            val value = cms.getValue(cmsClass, fieldName, defaultValue)
            result = if (value is Int) {
                value
            } else if (value is Number) {
                value.toInt()
            } else if (value is String) {
                try {
                    java.lang.Double.parseDouble(value).toInt()
                } catch (e: NumberFormatException) {
                    defaultValue
                }
            } else {
                defaultValue
            }
        }
        return result
    }

    // 由异常描述和首个有效栈帧计算CRC错误码
    @JvmStatic fun computeErrorCode(throwable: Throwable?): String {
        // Builds a numeric id for a crash: takes the innermost cause's stack trace (falling back
        // to the outer one when that is empty), picks the first frame not mentioning
        // android.os.Parcel or AsyncTaskEx.java, simplifies it, appends '|' and the
        // name-plus-message, and returns the CRC32 of that text. Returns 1001 for a null throwable
        // and 1002 when no frames exist.
        var t = throwable
        var throwableName: String? = null
        var ste: Array<StackTraceElement>? = null
        while (t != null) {
            // Each pass overwrites ste, so after the loop it holds the trace of the deepest cause
            // in the chain.
            ste = t.stackTrace
            t = t.cause
        }
        if (throwable == null && ste == null) {
            return "1001"
        }
        if (ste == null || ste.isEmpty()) {
            ste = throwable!!.getStackTrace()
        }
        if (ste != null && !ste.isEmpty()) {
            if (!TextUtils.isEmpty(throwable!!.toString())) {
                // A Throwable's toString is ClassName: message when a message exists, so the part
                // before ':' is the class name; with no message there's no ':' and throwableName
                // stays null.
                val index = throwable.toString().indexOf(":")
                if (index != -1) {
                    throwableName = throwable.toString().substring(0, index)
                }
            }
            val erroMsg = throwable.localizedMessage
            if (!TextUtils.isEmpty(erroMsg)) {
                throwableName = Outlines.concat(throwableName, erroMsg)
            }
            val length = ste.size
            var flg = false
            var msg = ""
            for (i in 0 until length) {
                val e = ste[i]
                if (!TextUtils.isEmpty(e.toString()) && !e.toString().contains("android.os.Parcel") && !e.toString().contains("AsyncTaskEx.java") && !flg) {
                    msg = e.toString()
                    flg = true
                }
            }
            var successMessage = if (!TextUtils.isEmpty("")) {
                simplifyStackLine("")
            } else {
                simplifyStackLine(msg)
            }
            if (!TextUtils.isEmpty(throwableName)) {
                successMessage = Outlines.concatThree(successMessage, "|", throwableName)
            }
            // CRC32.value is an unsigned 32-bit result held in a Long, so the string lies in
            // 0..4294967295; the text is hashed in the default charset.
            val crc = CRC32()
            crc.update(successMessage.toByteArray())
            return crc.value.toString()
        }
        return "1002"
    }

    /**
     * Same coercion as getRemoteConfigInt, but to Long; a string such as 1e3 parses as a double
     * and becomes 1000.
     */
    @JvmStatic fun getRemoteConfigLong(cmsClass: String, fieldName: String, defaultValue: Long): Long {
        var result = defaultValue
        val cms = CmsPullManager.getInstance()
        if (cms != null) {
            val value = cms.getValue(cmsClass, fieldName, defaultValue)
            result = if (value is Long) {
                value
            } else if (value is Number) {
                value.toLong()
            } else if (value is String) {
                try {
                    java.lang.Double.parseDouble(value).toLong()
                } catch (e: NumberFormatException) {
                    defaultValue
                }
            } else {
                defaultValue
            }
        }
        return result
    }

    /**
     * Point keyframes parsed with PointFParser through parseKeyframes, so scale 1.0 applies.
     */
    @Throws(IOException::class)
    @JvmStatic fun parseDimensionKeyframes(reader: JsonReader, composition: com.airbnb.lottie.LottieComposition): com.airbnb.lottie.model.animatable.AnimatablePointValue {
        return com.airbnb.lottie.model.animatable.AnimatablePointValue(parseKeyframes(reader, composition, com.airbnb.lottie.parser.PointFParser.INSTANCE))
    }

    /**
     * Double variant; strings go through Double.valueOf, so NaN and Infinity are accepted as
     * values.
     */
    @JvmStatic fun getRemoteConfigDouble(cmsClass: String, fieldName: String, defaultValue: Double): Double {
        var result = defaultValue
        val cms = CmsPullManager.getInstance()
        if (cms != null) {
            val value = cms.getValue(cmsClass, fieldName, defaultValue)
            result = if (value is Double) {
                value
            } else if (value is Number) {
                value.toDouble()
            } else if (value is String) {
                try {
                    java.lang.Double.valueOf(value)
                } catch (e: NumberFormatException) {
                    defaultValue
                }
            } else {
                defaultValue
            }
        }
        return result
    }

    // 将相对地址拼接到基础地址上；type 为 1/5 时直接返回去空白后的地址
    @JvmStatic fun resolveUrl(url: String?, type: Short, subPath: String?): String? {
        val retUrl = url
        val scheme: Short
        if (type.toInt() != 0) {
            if (type.toInt() != 1 && type.toInt() != 5) {
                return retUrl
            }
            scheme = 1
        } else {
            scheme = 0
        }
        try {
            // A blank url or blank subPath returns the url as it came in, untrimmed.
            if (url != null && !url.isEmpty()) {
                var mainUrl = url.trim { it <= ' ' }
                if (mainUrl.isEmpty()) {
                    return retUrl
                }
                var subStr = ""
                if (subPath != null && !subPath.isEmpty()) {
                    subStr = subPath.trim { it <= ' ' }
                    if (subStr.isEmpty()) {
                        return retUrl
                    }
                    val paramPos = subStr.indexOf('?')
                    if (paramPos > 0) {
                        subStr = subStr.substring(0, paramPos)
                    }
                }
                if (scheme.toInt() != 0) {
                    return mainUrl
                }
                val schemeLength = 4
                var _fix = 0
                if (subStr.substring(0, schemeLength).lowercase(Locale.getDefault()).compareTo("http") == 0) {
                    _fix = 8
                }
                var splitPos: Int
                if (_fix > 0) {
                    splitPos = subStr.indexOf('/', _fix)
                } else {
                    splitPos = subStr.indexOf('/', 0)
                }
                // Without a path '/', splitPos and lastPos fall back to the full length, so the
                // whole subStr is the base.
                if (splitPos <= 0) {
                    splitPos = subStr.length
                }
                var lastPos: Int
                lastPos = subStr.lastIndexOf('/')
                if (lastPos < _fix) {
                    lastPos = subStr.length
                }
                val result: String
                var retURL: String
                if (mainUrl.isNotEmpty() && mainUrl[0] == '/') {
                    retURL = subStr.substring(0, splitPos)
                } else if (mainUrl.isEmpty() || mainUrl[0] == '.') {
                    var countSplit = 0
                    var hasMatch = false
                    var pos = -1
                    while (!hasMatch) {
                        ++pos
                        // Each pass strips one leading ../ and counts it in pos; it stops at the
                        // first other prefix or when three or fewer characters remain.
                        if (mainUrl.length <= 3) {
                            break
                        }
                        countSplit = mainUrl.substring(0, 3).compareTo("../")
                        if (countSplit == 0) {
                            mainUrl = mainUrl.substring(3, mainUrl.length)
                        }
                        hasMatch = countSplit != 0
                    }
                    retURL = subStr.substring(0, lastPos)
                    while (pos-- > 0) {
                        lastPos = retURL.lastIndexOf('/')
                        if (lastPos > 0) {
                            retURL = retURL.substring(0, lastPos)
                        }
                    }
                } else {
                    retURL = subStr.substring(0, lastPos)
                }
                // Join rule: insert '/' when neither side has one, drop one when both do,
                // otherwise concatenate as is.
                if (mainUrl[0] != '/' && retURL.get(retURL.length - 1) != '/') {
                    result = retURL + "/" + mainUrl
                } else if (mainUrl[0] == '/' && retURL.get(retURL.length - 1) == '/') {
                    result = retURL + mainUrl.substring(1, mainUrl.length)
                } else {
                    result = retURL + mainUrl
                }
                return result
            }
            return null
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Passes scale 1.0, so values are kept as stored in the file; the shape and point helpers
     * above go through here.
     */
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
    @Throws(IOException::class)
    @JvmStatic fun <T> parseKeyframes(
        reader: JsonReader,
        composition: com.airbnb.lottie.LottieComposition,
        valueParser: com.airbnb.lottie.parser.ValueParser<T>
    ): List<com.airbnb.lottie.value.Keyframe<T>>? {
        return com.airbnb.lottie.parser.KeyframesParser.parse(reader, composition, 1.0f, valueParser)
    }

    /**
     * Only Boolean values or the strings true/false in any letter case are accepted; numbers such
     * as 1 fall back to defaultValue.
     */
    @JvmStatic fun getRemoteConfigBoolean(cmsClass: String, fieldName: String, defaultValue: Boolean): Boolean {
        var result = defaultValue
        val cms = CmsPullManager.getInstance()
        if (cms != null) {
            val value = cms.getValue(cmsClass, fieldName, defaultValue)
            result = if (value is Boolean) {
                value
            } else if (value is String) {
                if ("true".equals(value, ignoreCase = true)) {
                    true
                } else if ("false".equals(value, ignoreCase = true)) {
                    false
                } else {
                    defaultValue
                }
            } else {
                defaultValue
            }
        }
        return result
    }

    /**
     * matchStatus is sent as action and isPrecise becomes playtype 2, otherwise 1; the current
     * user's id and level are read from UserSession here.
     */
    @JvmStatic fun reportPkGamePlaying(
        matchStatus: Int,
        matchType: Int,
        channelKey: String?,
        pkKey: String?,
        uv: Int,
        diamond: Int,
        gameTime: Int,
        rid: String?,
        ruv: Int,
        rlevel: Int,
        rdiamond: Int,
        pkTitle: String?,
        punishTitle: String?,
        pkTime: Int,
        punishTime: Int,
        isPrecise: Boolean
    ) {
        val kewlLiveAudiencePkGamePlaying: ReportEvent = HiveReport.createHiveReport("kewl_live_pkgame_playing")
        kewlLiveAudiencePkGamePlaying.putSanitizedString("pkid", pkKey ?: "")
        kewlLiveAudiencePkGamePlaying.values.put("action", matchStatus)
        val meid: String? =
            UserSession.AccountManagerHolder.getUserId()
        kewlLiveAudiencePkGamePlaying.putSanitizedString("userid2", meid ?: "")
        kewlLiveAudiencePkGamePlaying.values.put("uv", uv)
        val mylevel: Int =
            UserSession.AccountManagerHolder.getAccount().level.toInt()
        kewlLiveAudiencePkGamePlaying.values.put("level2", mylevel)
        kewlLiveAudiencePkGamePlaying.values.put("diamond", diamond)
        kewlLiveAudiencePkGamePlaying.values.put("gametime", gameTime)
        kewlLiveAudiencePkGamePlaying.putSanitizedString("ruid", rid ?: "")
        kewlLiveAudiencePkGamePlaying.values.put("ruv", ruv)
        kewlLiveAudiencePkGamePlaying.values.put("rlevel", rlevel)
        kewlLiveAudiencePkGamePlaying.values.put("rdiamond", rdiamond)
        kewlLiveAudiencePkGamePlaying.putSanitizedString("liveid2", channelKey ?: "")
        kewlLiveAudiencePkGamePlaying.putSanitizedString("pktitle", pkTitle ?: "")
        kewlLiveAudiencePkGamePlaying.putSanitizedString("punishtitle", punishTitle ?: "")
        kewlLiveAudiencePkGamePlaying.values.put("pktime", pkTime)
        kewlLiveAudiencePkGamePlaying.values.put("punishtime", punishTime)
        kewlLiveAudiencePkGamePlaying.values.put("matchtype", matchType)
        val playType = if (isPrecise) 2 else 1
        kewlLiveAudiencePkGamePlaying.values.put("playtype", playType)
        kewlLiveAudiencePkGamePlaying.flush()
    }

    /**
     * Clears or creates the scratch folder from getLiveLogDir, fills it with device info and
     * copied logs as requested, deletes any old log.zip and zips the folder into getLogZipPath.
     * The finally block removes the scratch folder when storageDir was set; with storage unmounted
     * nothing happens. The zip is left at getLogZipPath for the caller.
     */
    @JvmStatic fun cleanAndUploadLogs(uploadDeviceInfo: Boolean, copyHostLogs: Boolean) {
        var storageDir: String? = null
        try {
            var dirPath = getLiveLogDir()
            if (dirPath != null) {
                val file: File = File(dirPath)
                if (!file.exists()) {
                    file.mkdir()
                }
                if (file.isDirectory()) {
                    // deleteRecursive is called with false to empty the existing folder before
                    // refilling; the cleanup in finally passes true.
                    CrashHelper.deleteRecursive(file, false)
                } else {
                    // A plain file where the folder should be turns off the whole run.
                    dirPath = null
                }
            }
            if (dirPath != null) {
                if (uploadDeviceInfo) {
                    dumpDeviceInfo(dirPath)
                }
                if (copyHostLogs) {
                    copyLogsTo(dirPath)
                }
                // storageDir is set only after collection, so an exception thrown before this line
                // leaves the scratch folder for the next run to clear.
                storageDir = getLiveLogDir()
                val temp = getLogZipPath()
                if (!TextUtils.isEmpty(temp)) {
                    val tmp = File(temp)
                    if (tmp.exists()) {
                        CrashHelper.deleteRecursive(tmp, false)
                    }
                }
                zipFile(storageDir, getLogZipPath())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (!TextUtils.isEmpty(storageDir)) {
                val logPath = File(storageDir)
                if (logPath.exists()) {
                    CrashHelper.deleteRecursive(logPath, true)
                }
            }
        }
    }

    // 打包本地目录和文件到zip
    @Throws(Exception::class)
    @JvmStatic fun addToZip(basePath: String, childPath: String, out: ZipOutputStream?) {
        // A file becomes one entry named childPath, copied in 1024-byte chunks; a folder recurses
        // into each child as childPath/name, and an empty folder gets one entry ending in a
        // separator so it still appears in the archive. The listing is released on success and
        // before rethrowing any error.
        if (out == null) {
            return
        }
        val file = File(Outlines.concat(basePath, childPath))
        if (file.isFile) {
            val entry = ZipEntry(childPath)
            val fis = FileInputStream(file)
            out.putNextEntry(entry)
            val buff = ByteArray(1024)
            var len = 0
            while (true) {
                len = fis.read(buff, 0, 1024)
                if (len == -1) {
                    break
                }
                out.write(buff, 0, len)
            }
            fis.close()
            return
        }
        // A null listing skips this path without adding any entry.
        val dir = FileUtils.openDirectory(file.path)
        if (dir == null) {
            dir?.release()
            return
        }
        try {
            val children = (dir as FileUtils.DirectoryListing).entries
            if (children == null) {
                throw NullPointerException()
            }
            val length = children.size
            if (length <= 0) {
                out.putNextEntry(ZipEntry(childPath + File.separator))
            }
            for (i in 0 until length) {
                val builder = StringBuilder().append(childPath).append(File.separator)
                val child = (dir as FileUtils.DirectoryListing).entries
                if (child == null) {
                    throw NullPointerException()
                }
                addToZip(
                    basePath,
                    builder.append(child[i]).toString(),
                    out
                )
            }
        } catch (e: Throwable) {
            dir.release()
            throw e
        }
        dir.release()
    }

    /**
     * Resolves the default HOME activity and returns its label, caching it in launcherAppName.
     * When the resolved package is android, an empty string is returned and not cached, so later
     * calls query again.
     */
    @JvmStatic fun getLauncherAppName(context: Context?): String? {
        if (launcherAppName != null) {
            return launcherAppName
        }
        if (context == null) {
            return null
        }
        val pm: PackageManager? = context.getPackageManager()
        if (pm == null) {
            return null
        }
        val homeIntent = Intent("android.intent.action.MAIN")
        homeIntent.addCategory("android.intent.category.HOME")
        val info: ResolveInfo? = pm.resolveActivity(homeIntent, 65536)
        if (info != null) {
            val activityInfo: ActivityInfo? = info.activityInfo
            if (activityInfo != null && activityInfo.packageName != null) {
                if (info.activityInfo.packageName == "android") {
                    return ""
                }
                launcherAppName = info.activityInfo.loadLabel(pm).toString()
                return launcherAppName
            }
        }
        return null
    }

    /**
     * Creates missing parent folders, then copies in 1024-byte chunks; a destFile with no parent,
     * or any I/O failure, is printed and swallowed.
     */
    @JvmStatic fun copyFile(sourceFile: File, destFile: File) {
        try {
            val destDir = File(destFile.parent!!)
            if (!destDir.exists()) {
                destDir.mkdirs()
            }
            val input: InputStream = FileInputStream(sourceFile)
            val output: OutputStream = FileOutputStream(destFile)
            val buf = ByteArray(1024)
            var len: Int
            while (input.read(buf).also { len = it } > 0) {
                output.write(buf, 0, len)
            }
            input.close()
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overwrites the file with str in the platform default charset, creating parent folders and
     * the file first; an empty path is ignored and I/O errors are only printed.
     */
    @JvmStatic fun writeStringToFile(str: String, path: String?) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        val file = File(path)
        try {
            if (!file.exists()) {
                val parentDir = file.parent
                val dirFile = File(parentDir!!)
                dirFile.mkdirs()
                file.createNewFile()
            }
            val fileWriter = FileOutputStream(file)
            fileWriter.write(str.toByteArray())
            fileWriter.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes any existing file, copies in 4096-byte blocks until read returns -1, then flushes
     * and fd.sync()s so the bytes reach storage before close. Returns true on success and false on
     * IOException after logging it through logCms; the input stream is left open for the caller.
     */
    @JvmStatic fun copyStreamToFile(inputStream: InputStream, file: File): Boolean {
        return try {
            if (file.exists()) {
                file.delete()
            }
            val out = FileOutputStream(file)
            try {
                val buf = ByteArray(4096)
                var len = inputStream.read(buf)
                while (len >= 0) {
                    out.write(buf, 0, len)
                    len = inputStream.read(buf)
                }
                true
            } finally {
                out.flush()
                try {
                    out.fd.sync()
                } catch (e: IOException) {
                }
                out.close()
            }
        } catch (ex: IOException) {
            logCms(Outlines.builderOf("FileUtil: copyToFile-> IOException = ").append(ex.message).toString())
            false
        }
    }

    /**
     * Unlike timeAgoShort, timestamp here is already an age in seconds. Buckets: under 300 s just
     * now, then minutes, hours, days under 7 days, weeks under 28 days, 28-day months under 336
     * days, and 336-day years beyond. E.g. 90000 s → one day ago; 3,000,000 s → one month ago.
     */
    @JvmStatic fun timeAgo(timestamp: Long): String {
        return if (timestamp < 5 * 60) {
            AppState.application.getString(LivesdkR.string.time_desc_just_now)
        } else if (timestamp < 3600) {
            val minutes = (timestamp / 60).toInt()

            if (minutes == 1) {
                AppState.application.getString(LivesdkR.string.one_minute_ago)
            } else {
                AppState.application
                    .getString(LivesdkR.string.several_minutes_ago, Outlines.concatNumber(minutes, ""))
            }

        } else if (timestamp < 86400) {
            val hours = (timestamp / 3600).toInt()

            if (hours == 1) {
                AppState.application.getString(LivesdkR.string.one_hour_ago)
            } else {
                AppState.application
                    .getString(LivesdkR.string.several_hours_ago, Outlines.concatNumber(hours, ""))
            }

        } else if (timestamp < 604800) {
            val days = (timestamp / 86400).toInt()

            if (days == 1) {
                AppState.application.getString(LivesdkR.string.one_day_ago)
            } else {
                AppState.application
                    .getString(LivesdkR.string.several_days_ago, Outlines.concatNumber(days, ""))
            }

        } else if (timestamp < 4 * 604800) {
            val weeks = (timestamp / 604800).toInt()

            if (weeks == 1) {
                AppState.application.getString(LivesdkR.string.one_week_ago)
            } else {
                AppState.application
                    .getString(LivesdkR.string.several_weeks_ago, Outlines.concatNumber(weeks, ""))
            }

        } else if (timestamp < 12 * 604800 * 4) {
            val months = (timestamp / (604800 * 4)).toInt()

            if (months == 1) {
                AppState.application.getString(LivesdkR.string.one_month_ago)
            } else {
                AppState.application
                    .getString(LivesdkR.string.several_months_ago, Outlines.concatNumber(months, ""))
            }

        } else {
            val years = (timestamp / (604800 * 4 * 12)).toInt()

            if (years == 1) {
                AppState.application.getString(LivesdkR.string.one_year_ago)
            } else {
                AppState.application
                    .getString(LivesdkR.string.several_years_ago, Outlines.concatNumber(years, ""))
            }

        }
    }
}
