/*
 * Keeps the home page skin in step between a local file and the server. loadSkin reads the saved
 * file on a background thread, optionally caches the theme and preloads its images, then, for a
 * logged-in user, requests the current theme; SkinRequestCallback hands the reply JSON to
 * onSkinResponse, which reads the local file again and saves, deletes or keeps it. The loader's
 * callbacks run on that background thread, so saving, deleting and sending are started off the
 * main thread.
 */
package app.skin.manager

import android.content.Context
import android.os.Process
import android.text.TextUtils
import app.api.UserSession
import app.log2.CommonStrings
import app.skin.SkinCache
import app.skin.SkinLoadCallback
import app.skin.SkinManager
import app.skin.theme.SkinTheme
import app.skin.theme.ThemeRequest
import app.task.ThreadPool
import com.app.BloodEyeApplication
import com.app.LiveMeCommonFlavor
import com.app.common.http.HttpManager
import com.app.live.utils.ImageUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

class HomePageSkinHelper {

    var TAG = "SceneHomePageHelper"

    /***
     * 获取皮肤配置
     */
    fun loadSkin(save: Boolean) {

        // Runs on the loader thread, with success false when the file is missing or unreadable.
        val skinCallback = object : SkinLoadCallback<Any?> {
            override fun onLoaded(success: Boolean, theme: Any?) {
                val skinTheme = theme as SkinTheme?
                if (save && success && skinTheme != null) {
                    val tag = TAG
                    SkinManager.getInstance().cache.themeCache.put(
                        "home_page_style",
                        skinTheme
                    )
                    // Requests a bitmap for each preload name whose URL is not empty.
                    for (key in SkinManager.getInstance().preloadList.preloadNames) {
                        val url = SkinManager.getInstance()
                            .getSkinUrl("home_page_style", null, key)
                        if (!TextUtils.isEmpty(url)) {
                            ImageUtils.loadBitmap(url, -1, -1, null)
                        }
                    }
                } else {
                    val tag = TAG
                }
                // The server request below is made whether or not the local load succeeded, but
                // only for a logged-in user.
                if (!UserSession.instance.isLoggedIn()) {
                    val tag = TAG
                    return
                }
                val tag = TAG
                LiveMeCommonFlavor.getFlavorImpl().categoryId
                val callback = SkinRequestCallback(this@HomePageSkinHelper)
                val request = ThemeRequest("7", callback)
                HttpManager.getInstance().send(request)
            }
        }
        ThreadPool.startNamedThread(
            SkinFileLoader(this, skinCallback),
            "loadSkinFromFile",
            Process.THREAD_PRIORITY_BACKGROUND
        )
    }

    /**
     * 保存皮肤文件到本地
     */
    fun saveSkinToFile(jsonString: String) {
        val context = BloodEyeApplication.instance
        try {
            //创建缓存目录
            File(SkinCache.getSkinDir(context)).mkdirs()
            val file = SkinCache.getSkinDir(context)
            val filePath = file + File.separator + "current_skin.skin"
            // FileWriter truncates any existing file, so each save replaces the previous skin; an
            // IOException is swallowed.
            val writer = BufferedWriter(FileWriter(filePath))
            writer.use { it.write(jsonString) }
        } catch (e: IOException) {
            "[SkinManager] saveSkinInfoToFile, exception:" + e
        }
    }

    /***
     * 从服务器获取皮肤配置
     */
    fun onSkinResponse(json: String) {
        val message = "[SkinManager] onRequestSkinMessage，json：$json"
        val theme: SkinTheme? = SkinTheme.parseJson(json)
        val callback = object : SkinLoadCallback<Any?> {
            override fun onLoaded(success: Boolean, localTheme: Any?) {
                val theme1 = localTheme as SkinTheme?
                if (theme == null) {
                    val tag = TAG
                    return
                }
                // Status 404 deletes the local skin for a logged-in user and otherwise changes
                // nothing.
                if (theme.status == 404) {
                    val tag = TAG
                    if (UserSession.instance.isLoggedIn()) {
                        val tag1 = TAG
                        deleteLocalSkin(BloodEyeApplication.instance)
                        return
                    } else {
                        return
                    }
                }
                // E.g. local "a" at 100 against server "a" at 120 saves; same name and same
                // timestamp keeps the local file.
                if (theme1 == null || !TextUtils.equals(theme1.themeName,theme.themeName) || theme1.timestamp < theme.timestamp) {
                    // 本地没有皮肤、主题名不同或本地版本较旧时保存新的皮肤配置
                    saveSkinToFile(json)
                    return
                }
                val tag = TAG
            }
        }
        ThreadPool.startNamedThread(
            SkinFileLoader(this, callback),
            "loadSkinFromFile",
            Process.THREAD_PRIORITY_BACKGROUND
        )
    }

    /**
     * 删除皮肤文件
     *
     * @param context
     */
    fun deleteLocalSkin(context: Context) {
        // Same directory and file name that saveSkinToFile writes and SkinFileLoader reads.
        val filePath =
            CommonStrings.concatThree(StringBuilder().append(SkinCache.getSkinDir(context)), File.separator, "current_skin.skin")
        val file = File(filePath)
        if (file.exists()) {
            val delRet = file.delete()
            CommonStrings.concatBool("[SkinManager] onRequestSkinMessage, delete local cache file result:", delRet)
        }
    }
}
