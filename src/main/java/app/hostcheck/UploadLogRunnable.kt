/*
 * A Runnable that sets HostCheckActivity's btnCheck label to the upload-log string and enables the
 * button again.
 */
package app.hostcheck

import android.widget.TextView
import com.app.http.check.HostCheckActivity
import com.app.http.check.R

class UploadLogRunnable(val owner: HostCheckActivity) : Runnable {
    override fun run() {
        owner.findViewById<TextView>(R.id.btnCheck).text =
            owner.getString(R.string.host_check_upload_log)
        // The button must be enabled again before it accepts taps.
        owner.findViewById<TextView>(R.id.btnCheck).isEnabled = true
    }
}
