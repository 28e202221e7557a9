/*
 * Reads the SIM operator's numeric id and name from TelephonyManager. If that throws, it falls
 * back to getprop output from a spawned process, trimmed and cut at the first comma.
 */
package app.hostcheck

import android.content.Context
import android.telephony.TelephonyManager
import java.io.BufferedReader
import java.io.InputStreamReader

object SimOperatorHelper {

    /** 获取sim卡的idName信息 */
    fun getSimOperatorInfo(context: Context?): Pair<String, String> {
        return try {
            // A null context makes !! throw, which also leads to the shell fallback. Null values
            // from the manager become empty strings.
            val tm = context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            Pair(tm.simOperator ?: "", tm.simOperatorName ?: "")
        } catch (throwable: Exception) {
            // 尝试通过shell方式来读取opid和name属性
            val opId = firstPart(execShell("getprop gsm.operator.numeric").trim())

            // 截取用逗号分隔后的第一个
            val opName = firstPart(execShell("getprop gsm.operator.alpha").trim())

            // Exceptions thrown by execShell inside this catch reach the caller.
            Pair(opId, opName)
        }
    }

    fun firstPart(str: String): String {
        // 输出的可能为nil
        if (str.isEmpty()) {
            return ""
        }
        // 包含逗号时取第一段
        if (str.contains(',')) {
            // For "310260,310260" this returns "310260". A leading comma gives an empty first
            // part.
            val strings = str.split(',')
            if (strings.isNotEmpty()) {
                return strings[0]
            }
            return ""
        }
        return str
    }


    fun execShell(script: String, readError: Boolean = false): String {
        // 开启新的运行时环境来执行shell脚本
        val p: Process = Runtime.getRuntime().exec(script)

        // 读取输入信息
        val buffer: BufferedReader
        // Only one stream is read, stderr when readError is true and stdout otherwise.
        // Runtime.exec splits the command on whitespace and runs it without a shell.
        if (readError) {
            // 如果要读取错误返回的话，则拿到它的错误返回流
            buffer = BufferedReader(InputStreamReader(p.errorStream))
        } else {
            // 否则拿到它的标准输出流
            buffer = BufferedReader(InputStreamReader(p.inputStream))
        }

        // 得到最终的输出信息
        val builder = StringBuilder()
        var line: String?
        try {
            do {
                line = buffer.readLine()
                if (line != null) {
                    builder.append(line)
                    // Each line gets a trailing newline, so callers trim the result.
                    builder.append('\n')
                }
            } while (line != null)
        } finally {
            // Runs even if readLine throws, so the reader is closed and the process destroyed on
            // every path. The exit status is never checked.
            buffer.close()
            p.destroy()
        }
        return builder.toString()
    }
}
