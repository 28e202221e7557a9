/*
 * Sends a file and a set of text fields to a URL as a multipart/form-data POST over
 * HttpURLConnection and returns the response body as text. The text fields are written first, each
 * as its own part, followed by a single file part streamed from disk and then the closing
 * boundary. The response is read only after the request body is closed. Any I/O failure is thrown
 * to the caller.
 */
package app.log

import app.log2.CommonStrings
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object LogUploader {

    fun upload(filename: String, url: String, fileparam: String, file: File, params: Map<String, String>): String {
        val serverUrl = URL(url)
        val httpUrlConnection = serverUrl.openConnection() as HttpURLConnection
        val fullUrlText = "UploadFile2222 $url"

        // These set ten-second limits on connecting and on each read.
        httpUrlConnection.connectTimeout = 10000
        httpUrlConnection.readTimeout = 10000

        httpUrlConnection.doInput = true
        httpUrlConnection.doOutput = true
        httpUrlConnection.useCaches = false
        httpUrlConnection.requestMethod = "POST"

        // Every part starts with "--" followed by this value, and the body ends with the same
        // value followed by "--", matching the boundary declared in the Content-Type header.
        val MULTIPART_BOUNDARY = "7d51e5840296"

        httpUrlConnection.setRequestProperty("Connection", "Keep-Alive")
        httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$MULTIPART_BOUNDARY")
        httpUrlConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;")

        val requestEntity = DataOutputStream(httpUrlConnection.outputStream)

        for (entry in params.entries) {
            requestEntity.writeBytes("--$MULTIPART_BOUNDARY\r\n")
            // Each text field forms one part: a boundary line, a disposition header, a blank line,
            // then the value followed by CRLF.
            requestEntity.writeBytes("Content-Disposition: form-data; name=\"" + entry.key + "\";\r\n")
            requestEntity.writeBytes("\r\n")
            requestEntity.writeBytes(entry.value + "\r\n")
        }
        requestEntity.flush()

        requestEntity.writeBytes("--$MULTIPART_BOUNDARY\r\n")
        val buffer = ByteArray(1024)
        // The file part header names the form field fileparam and gives the file name as filename.
        requestEntity.writeBytes(CommonStrings.concatFive("Content-Disposition: form-data; name=\"", fileparam, "\"; filename=\"", filename, "\"\r\n"))
        requestEntity.writeBytes("\r\n")
        requestEntity.flush()

        val `is` = FileInputStream(file)
        while (true) {
            // read returns -1 at the end of the file, which stops the loop; each chunk is copied
            // as soon as it is read.
            val ret = `is`.read(buffer, 0, 1024)
            if (ret <= 0) {
                break
            }
            requestEntity.write(buffer, 0, ret)
        }
        `is`.close()

        // A CRLF ends the file content before the final boundary marker.
        requestEntity.writeBytes("\r\n")
        requestEntity.writeBytes("--$MULTIPART_BOUNDARY--\r\n")
        requestEntity.flush()
        requestEntity.close()

        // For a response code of 400 or higher, HttpURLConnection throws here instead of returning
        // a stream.
        val `in` = httpUrlConnection.inputStream
        val reader = BufferedReader(InputStreamReader(`in`))
        val sb = StringBuilder()
        var line: String?
        do {
            line = reader.readLine()
            if (line != null) {
                // appendLine adds "\n" after every line, so a non-empty result ends with a newline
                // and the original line endings are normalized.
                sb.appendLine(line)
            }
        } while (line != null)

        reader.close()

        return sb.toString()
    }
}
