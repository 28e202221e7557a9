/*
 * A Runnable for HostCheckActivity that logs "upload finish." and changes the btnCheck label to
 * the upload-finished string.
 */
package app.hostcheck

import android.widget.TextView
import com.app.http.check.HostCheckActivity
import com.app.http.check.R

class UploadFinishRunnable(private val owner: HostCheckActivity) : Runnable {
    override fun run() {
        owner.appendLog("upload finish.")
        // Looks up the button on each run; it changes a view, so it must run on the UI thread.
        val btn = owner.findViewById<TextView>(R.id.btnCheck)
        btn.text = owner.getString(R.string.host_check_upload_finish)
    }
}
