/*
 * Collects the app's log archive and uploads it to the backend upload endpoint along with user,
 * device and network details, then records the attempt as an analytics event. uploadAppLog flushes
 * the log writer, has AppUtils prepare the zip and passes it to uploadFile. uploadFile builds the
 * form parameters, sends them through LogUploader and treats a JSON status of 200 as success.
 * deviceInfoJson supplies the JSON string for the jsdata field, and getNetStatus turns the network
 * type into a number. Failures in uploading or reporting are caught and show up only as a false
 * result.
 */
package app.log

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import app.analytics.MccUtil
import app.analytics2.HiveReport
import app.api.UserSession
import app.context.AppState
import app.image.AppUtils
import app.log2.CommonStrings
import app.network.NetworkTypeProvider
import app.prefs2.PrefsCache
import app.share.ShareUrls
import app.social.facebook.AppFlavorConfig
import app.stats.infoc.ChannelUtil
import com.app.LiveMeCommonFlavor
import com.app.live.utils.CommonsSDK
import com.ralviria.recordlib.service.util.LogHelper
import com.ralviria.recordlib.service.util.NetworkMonitor
import org.json.JSONObject
import java.io.File

object LogReporter {
    fun getContext(): Context {
        return AppState.application.applicationContext
    }

    fun deviceInfoJson(): String {
        val obj = JSONObject()
        // Any exception while reading the id stores an empty string instead of aborting the JSON.
        obj.put("aid", try {
            Settings.System.getString(getContext().contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            ""
        })

        (LiveMeCommonFlavor.flavorImpl as AppFlavorConfig).getBusinessType()

        obj.put("prodid", "4")
        obj.put("cn", ChannelUtil.getChannel())
        obj.put("sdk", Build.VERSION.SDK_INT.toString())
        obj.put("mcc", MccUtil.getMcc(getContext()))
        obj.put("fingerprint", Build.FINGERPRINT)

        // This defaults to 0 when no install time was ever stored.
        val firstInstTime = PrefsCache.getInstance(getContext()).getLong("cm_first_install_time", 0)
        obj.put("firstInstTime", firstInstTime)

        obj.put("memory", CommonsSDK.getMaxMemory())

        return obj.toString()
    }

    fun uploadAppLog(): Boolean {
        val logHelper = LogHelper.getInstance()
        // The writer is flushed first so that buffered lines reach the files before they are
        // zipped.
        logHelper.flush()

        AppUtils.cleanAndUploadLogs(true, false)

        val logZipPath = AppUtils.getLogZipPath()
        // A null or empty zip path means no upload is attempted, and false is returned.
        var logfile = if (TextUtils.isEmpty(logZipPath)) {
            null
        } else {
            File(logZipPath)
        }

        val tmpPrefix = "Android"

        var result = false
        if (logfile != null) {
            // The upload name is built by appendTimestamp from the "Android_" prefix and the
            // "_Log.zip" suffix.
            result = uploadFile(logfile, CommonStrings.appendTimestamp(StringBuilder("${tmpPrefix}_"), "_Log.zip"))
        }

        return result
    }

    /**
     * The paramMap entries are added last, so a caller key such as "net" replaces the default
     * value.
     */
    fun uploadFile(file: File, uploadName: String, paramMap: Map<String, String> = emptyMap()): Boolean {
        val fileText = "uploadLog file: ${file.absolutePath}"

        // This is the start time for the upload_time duration reported below.
        val start = System.currentTimeMillis()

        val param = mutableMapOf<String, String>()
        param.put("tuid", UserSession.instance.getUserId())
        param.put("os", "android")
        param.put("uptime", System.currentTimeMillis().toString())
        param.put("ver", "4.3.92")
        param.put("model", Build.MODEL)
        param.put("countrycode", getContext().resources.configuration.locale.country)
        param.put("net", getNetStatus(AppState.application).toString())
        param.put("sver", Build.VERSION.RELEASE)
        param.put("nickname", UserSession.instance.getAccountInfo().nickname)
        param.put("verifytype", UserSession.instance.getAccountInfo().isVerified.toString())
        // If the device info cannot be built, jsdata is sent empty and the upload still goes
        // ahead.
        val jsonValue = try {
            deviceInfoJson()
        } catch (e: Exception) {
            ""
        }
        param.put("jsdata", jsonValue)

        param.putAll(paramMap)

        val paramText = "uploadLog param: $param"

        var result = ""
        var checkResult = false
        var exceptionText = ""
        try {
            // Any exception here leaves checkResult false and keeps the exception text for the
            // report. This covers a network failure, an HTTP error response, or a body that is not
            // JSON with an integer status.
            result = LogUploader.upload(uploadName, ShareUrls.getH5Host() + "/backserver/upload", "filelog", file, param)
            val resultText = "result: $result"

            val jsonStatus  = JSONObject(result).getInt("status")
            // Success means status 200 inside the response body, not just a successful HTTP code.
            checkResult = jsonStatus == 200
        } catch (e: Exception) {
            e.printStackTrace()
            exceptionText = e.toString()
        }

        try {
            // The analytics report is sent whether or not the upload succeeded. Its own exceptions
            // are caught, so they never change the return value.
            val report = HiveReport.createHiveReportQuiet("log_upload_info_sensor")

            for (entry in param.entries) {
                if (TextUtils.equals(entry.key, "countryCode")) {
                    report.putSanitizedString("countrycode", if (entry.value == null) "" else entry.value)
                } else {
                    report.putString(entry.key, entry.value)
                }
            }

            // upload_result is 1 on success and 0 otherwise, and upload_time is the number of
            // milliseconds since start.
            report.values.put("upload_result", if (checkResult) 1 else 0)
            val cost = System.currentTimeMillis() - start
            report.values.put("upload_time", cost)
            report.putSanitizedString("json_reuslt", result)
            report.values.put("report_ver", 1)

            // The file length is read after the upload, and File.length returns 0 if the file no
            // longer exists.
            var fileSize: Long = file.length()
            report.values.put("file_size", fileSize)
            report.putSanitizedString("error_text", exceptionText)
            report.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return checkResult
    }

    // maps the network type name to the code sent as "net"
    private fun getNetStatus(context: Context): Int {
        // For example, "4G" gives 4 and "WIFI" gives 5, while any other or null type falls through
        // to 1.
        val netType = NetworkTypeProvider.getNetworkType()
        return if (TextUtils.equals("WIFI", netType)) {
            5
        } else if (TextUtils.equals("2G", netType)) {
            2
        } else if (TextUtils.equals("3G", netType)) {
            3
        } else if (TextUtils.equals("4G", netType)) {
            4
        } else {
            if ((NetworkMonitor.mobileNetwork() || NetworkMonitor.wifiNetwork()) && !NetworkMonitor.mobileNetwork()) {
                NetworkMonitor.wifiNetwork()
            }
            1
        }
    }
}
