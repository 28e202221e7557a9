/*
 * Connects a Fresco image request to a UrlTrace: submit starts the trace, the final image marks
 * success, and a final or intermediate failure marks failure.
 */
package app.stats2

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

class FrescoImageListener(url: String?, requestId: Int) : ControllerListener<ImageInfo> {

    private val trace = UrlTrace(url ?: "", requestId);

    override fun onFailure(id: String?, throwable: Throwable?) {
        // A null throwable is replaced by a plain Exception so fail always gets a value.
        trace.fail(throwable ?: Exception())
    }

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        trace.success()
    }

    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
        trace.fail(throwable ?: Exception())
    }

    override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
    }

    override fun onRelease(id: String?) {
    }

    override fun onSubmit(id: String?, callerContext: Any?) {
        trace.start();
    }
}
