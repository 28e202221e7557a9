/*
 * Turns a server host-check config into a HostCheckPlan and sends one analytics event per
 * host-check result. parseConfig picks the entry list for the device's country, or the shared
 * "common" list if there is none. HostCheckTask and HostInfoMapper pass it fetched JSON.
 * PingResultCallback calls reportHostCheck once a ping outcome is known.
 */
package app.hostcheck

import app.analytics2.HiveReport
import app.core.CountryUtil
import com.app.http.check.HostCheckConnectReport
import com.im.imlogic.IMNetworkHelper
import com.ralviria.recordlib.service.util.LogHelper
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale
import kotlin.math.abs

object HostCheckHelper {
    fun parseConfig(jsonObject: JSONObject):HostCheckPlan{
    val control = jsonObject.optJSONObject("control")
    // With no "control" object, reset is 0 and version is 1. If the object exists but lacks a key,
    // optInt yields 0 for that key.
    val reset: Int = control?.optInt("reset") ?: 0
    val version: Int = control?.optInt("version") ?: 1
    // The ISO code is URL-encoded and then upper-cased, so "us" becomes "US". That string is then
    // looked up as a top-level key of the same JSON.
    var countryCode = URLEncoder.encode(CountryUtil.getIsoCode())?.uppercase(Locale.getDefault())?: ""
    //先拿本机国家区域码，如果服务器没有对应字段，则拿common字段
    if (countryCode.isNotEmpty() && jsonObject.has(countryCode)) {
      LogHelper.d("host-check", "createHostInfos use coutry: $countryCode")
    } else {
      LogHelper.d("host-check", "createHostInfos use common")
      // Both an empty code and a country with no key of its own end up reading the "common" list.
      countryCode = "common"
    }
    // 将json转换为HostEntry对象
    val items: List<HostEntry> = jsonObject.optJSONArray(countryCode)?.let { arr ->
      (0 until arr.length())
          .map { HostEntry(arr.getJSONObject(it)) }
    } ?: emptyList()
    return HostCheckPlan(reset, version, items)
  }
    /**
     * @param origin: 原始域名
     * @param host: 检测的Host
     * @param errorCode: 错误码, 0: 成功
     * @param errorText: 错误描述
     * @param success: 成功or失败标识
     * @param duration: 所有尝试访问的时长
     * @param ping: ping成功或者失败标识表示
     * @param httpStep: 表明是在哪一步操作成功还是失败
     * @param netChanged: 网络切换标识
     * @param hostVersion: 版本号
     */
    fun reportHostCheck(
        origin: String,
        host: String,
        errorCode: Int,
        errorText: String,
        success: Boolean,
        duration: Long,
        ping: Boolean,
        httpStep: HostCheckConnectReport.StepState,
        netChanged: Int,
        hostVersion: String,
    ) {
        // With no current network info, the let block is skipped and no event is sent.
        IMNetworkHelper.getCurrentNetworkInfo(true)?.let {
            // Type 1 reads the Wi-Fi strength field and any other type reads the mobile one. abs
            // turns a reading such as -65 into 65.
            val strength = abs(if(it.type == 1) it.wifiStrengths else it.mobileStrengths)
            val report = HiveReport.createHiveReportQuiet("kewl_check_host_connect").apply {
                putSanitizedString("host", host) // Host类型
                values.put("duration", duration) // 总共检测的时间长度
                values.put("errorcode", errorCode) // 成功: 0, 错误: errorCode
                putSanitizedString("errortext", errorText) // 错误描述
                putSanitizedString("hostversion", hostVersion) // 版本号
                values.put("success", if (success) 1 else 0) // 成功：1, 失败: 0
                values.put("begin_nettype", it.type)
                values.put("end_nettype", it.type)
                values.put("begin_strength", strength) // 信号强度
                values.put("end_strength", strength)
                values.put("netchanged", netChanged) // 网络改变
                values.put("ping", if(ping) 1 else 0) // ping 检测返回
                values.put("domaintime", httpStep.dnsTime) // 域名解析时间
                values.put("secureconnectiontime", httpStep.tlsTime) // 安全连接时间
                values.put("connecttime", httpStep.connectTime) // 连接时间
                values.put("requesttime", httpStep.requestTime) // 请求时间
                values.put("responsetime", httpStep.responseTime) // 响应时间
                // The enum ordinal is sent, so reordering the StepState constants changes what
                // existing reports mean.
                values.put("errortype", httpStep.step.ordinal) // 失败步骤的ordinal值
                putSanitizedString("detail", " ")
                flush()
            }

        }

    }
}
