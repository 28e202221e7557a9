/*
 * Manages two fixed sound zips: it downloads and unzips them, finds the mp3 files inside them and
 * records whether each zip counts as downloaded. A sound name maps to its zip through the
 * triviaFiles and eatGameFiles lists. The zip name gives its download URL, and DownloadUtil's
 * cache or default path for that URL gives the folder that holds the sound. downloadAll and
 * downloadZipIfNeed first check the stored flag and then the files on disk before posting a
 * download, and DownloadCompleteListener sets the flag when the request changes. Any name outside
 * the two zips or the two sound lists throws.
 */
package com.app.download

import android.text.TextUtils
import android.util.Log
import app.download.DownloadInfo
import app.download.DownloadListener
import app.download.DownloadRequest
import app.download.DownloadUtil
import app.hostcheck.HostUrls
import app.pager.PreferenceHolder
import app.recharge2.ParamEncoder
import java.io.File

object Mp3DownloadMgr : PreferenceHolder("mp3_download") {
    private const val TAG = "Mp3DownloadMgr"

    private const val TRIVIA_MP3_ZIP = "trivia_mp3.zip"
    private const val EAT_GAME_MP3_ZIP = "eat_game_mp3.zip"

    /**
     * Per-zip downloaded flags come from the holder's bind delegate with default false; the keys
     * match the zip names.
     */
    private var triviaPref by bind(false, "trivia_mp3.zip")
    private var eatGamePref by bind(false, "eat_game_mp3.zip")

    fun downloadAll() {
        val zips = arrayOf(TRIVIA_MP3_ZIP, EAT_GAME_MP3_ZIP)
        for (zip in zips) {
            if (isZipDownloaded(zip)) {
                logDebug("downloadAllZipIfNeed zipDownloadStatus $zip")
            } else {
                downloadZipIfNeed(zip)
            }
        }
    }

    /**
     * For example, "hiccup.mp3" is not in triviaFiles, is found in eatGameFiles, and gives the URL
     * of eat_game_mp3.zip.
     */
    fun soundUrl(filename: String): String {
        val zip =
            if (triviaFiles.contains(filename)) TRIVIA_MP3_ZIP
            else {
                if (!eatGameFiles.contains(filename)) {
                    throw Exception("soundZip: invalid sound $filename")
                }
                EAT_GAME_MP3_ZIP
            }
        return downloadUrl(zip)
    }

    fun downloadZipIfNeed(zip: String) {
        val message = "downloadZipIfNeed $zip"
        // Files already on disk set the flag without a download, even when the flag was false.
        if (hasZipSoundsExist(zip)) {
            setZipDownloadStatus(zip, true)
            return
        }
        // The flag is cleared before posting, so it stays false until the listener sets it.
        setZipDownloadStatus(zip, false)
        val builder = DownloadInfo.Builder(downloadUrl(zip))
        builder.type = "mp3Src"
        // The download is unzipped and the zip deleted, so later checks look for the individual
        // mp3 files, not the zip.
        builder.unzip = true
        builder.delZip = true
        builder.priority = 1
        DownloadUtil.getInstance().postDownload(DownloadInfo(builder), DownloadCompleteListener(zip))
    }

    fun hasZipSoundsExist(zip: String): Boolean {
        val files = when (zip) {
            TRIVIA_MP3_ZIP -> triviaFiles
            EAT_GAME_MP3_ZIP -> eatGameFiles
            else -> throw Exception("hasZipSoundsExist: invalid zip $zip")
        }
        // One missing sound makes the whole zip count as absent.
        for (sound in files) {
            if (!soundExists(sound)) return false
        }
        return true
    }

    fun logDebug(msg: String): Int = Log.d(TAG, msg)

    val triviaFiles =
        arrayOf(
            "curttent10.mp3",
            "current150.mp3",
            "trivia_end_nobody.mp3",
            "trivia_end_success.mp3",
            "trivia_question_ask.mp3",
            "trivia_question_end.mp3",
            "trivia_question_watch.mp3",
            "trivia_question_right.mp3",
            "trivia_question_wrong.mp3"
        )
    val eatGameFiles =
        arrayOf(
            "count_down.mp3",
            "eat_noise_1.mp3",
            "eat_noise_2.mp3",
            "hiccup.mp3",
            "uplive.mp3"
        )

    // Uses the cached unzip path when present, otherwise the default file path.
    fun findZipPath(sound: String): String? {
        val downloadUtil = DownloadUtil.getInstance()
        val url = soundUrl(sound)
        // The cached entry is used only when the pair is present, its first value is true, and its
        // path is non-empty; otherwise the default path built for the URL is used.
        val p = downloadUtil.isCacheFileExisted(url, "mp3Src", false)
        if (p == null || !p.first || TextUtils.isEmpty(p.second)) {
            return downloadUtil.buildFilePath(url, "mp3Src", false)
        }
        return p.second
    }

    /**
     * The sound is looked for directly inside its zip's folder.
     */
    fun soundExists(name: String): Boolean = File(findZipPath(name), name).exists()

    // Records where the sound file lives for its zip url before returning it.
    fun getSoundFile(sound: String): File {
        val file = File(findZipPath(sound), sound)
        val url = soundUrl(sound)
        val filepath = file.absolutePath
        // The full file path is cached under the zip's URL with type "mp3Src", the same key that
        // findZipPath checks first.
        DownloadUtil.getInstance().cacheLocalPath("mp3Src", url, filepath)
        return file
    }

    /**
     * Reads only the stored flag and does not check the files on disk.
     */
    fun isZipDownloaded(zip: String): Boolean = when (zip) {
        TRIVIA_MP3_ZIP -> triviaPref
        EAT_GAME_MP3_ZIP -> eatGamePref
        else -> throw java.lang.Exception("zipDownloadStatus: invalid zip $zip")
    }

    fun setZipDownloadStatus(zip: String, b: Boolean) {
        when (zip) {
            TRIVIA_MP3_ZIP -> triviaPref = b
            EAT_GAME_MP3_ZIP -> eatGamePref = b
            else -> throw java.lang.Exception("setZipDownloadStatus: invalid zip $zip")
        }
    }


    fun downloadUrl(zip: String): String {
        val id = when (zip) {
            TRIVIA_MP3_ZIP -> "33"
            EAT_GAME_MP3_ZIP -> "78"
            else -> throw java.lang.Exception("downloadUrl: invalid zip $zip")
        }
        // For example, trivia_mp3.zip gives the host URL followed by
        // "/static/res/fixed/33/trivia_mp3.zip".
        return HostUrls.getEsxUrl() + "/static/res/fixed/$id/$zip"
    }

    class DownloadCompleteListener(private val zip: String) : DownloadListener {

        override fun onRequestChanged(r: DownloadRequest) {
            // Only a change whose request reports resumable marks the zip downloaded; other
            // changes leave the flag as downloadZipIfNeed set it.
            if (r.isResumable()) {
                setZipDownloadStatus(zip, true)
            }
        }
    }
}
