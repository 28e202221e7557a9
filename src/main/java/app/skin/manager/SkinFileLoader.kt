/*
 * Reads the saved skin file on the calling thread, parses it into a SkinTheme and reports the
 * outcome to the callback as success with the theme or failure with null.
 */
package app.skin.manager

import app.skin.SkinCache
import app.skin.SkinLoadCallback
import app.skin.theme.SkinTheme
import com.app.BloodEyeApplication
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

internal class SkinFileLoader(
    private val manager: HomePageSkinHelper,
    private val callback: SkinLoadCallback<Any?>?
) : Runnable {

    override fun run() {
        val tag = manager.TAG
        val file = File(SkinCache.getSkinDir(BloodEyeApplication.instance), "current_skin.skin")
        // A missing file counts as failure, not as an error.
        if (!file.exists()) {
            val tag1 = manager.TAG
            callback?.onLoaded(false, null)
            return
        }
        try {
            val sb = StringBuilder()
            val reader = BufferedReader(FileReader(file))
            reader.use {
                var line = reader.readLine()
                // readLine drops line breaks, so the text is joined without them.
                while (line != null) {
                    sb.append(line)
                    line = reader.readLine()
                }
            }
            val theme = SkinTheme.parseJson(sb.toString())
            callback?.onLoaded(true, theme)
            return
        } catch (e: IOException) {
            e.printStackTrace()
            val tag1 = manager.TAG
            "[SkinManager] loadSKinFromFile, exception:" + e
        } catch (e: Exception) {
            e.printStackTrace()
            val tag1 = manager.TAG
            "[SkinManager] loadSKinFromFile, exception:" + e
        }
        // Reached after any caught exception; because the success call sits inside try, an
        // exception thrown by the callback also leads to this second call.
        callback?.onLoaded(false, null)
    }
}
