/*
 * Traces one bitmap load through ImageUtils.BitmapLoadCallback, starting the trace at
 * construction.
 */
package app.stats2

import android.graphics.Bitmap
import android.view.View
import app.share.LoadFailure
import com.app.live.utils.ImageUtils

class ImageLoadListener(url: String?, requestId: Int) : ImageUtils.BitmapLoadCallback {

    private val trace = UrlTrace(url ?: "", requestId)

    init {
        trace.start()
    }

    override fun onBitmapLoaded(url: String?, view: View?, bitmap: Bitmap?) {
        trace.success()
    }

    override fun onBitmapFailed(url: String?, view: View?, loadFailure: LoadFailure?) {
        // A failure without a cause is traced with a plain Exception.
        trace.fail(loadFailure?.cause ?: Exception())
    }
}
