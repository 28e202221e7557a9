/*
 * Listens to a recording processor on behalf of the video-choosing publish fragment. The
 * lifecycle, error and stats callbacks only format a string and change no state. Only the progress
 * callback acts: it pauses the fragment's player.
 */
package app.live.fragment.listener;

import app.log2.CommonStrings;
import com.app.live.activity.fragment.PublishChooseVideoFragment;
import com.ralviria.recordlib.service.model.base.Processor;

public class ProcessorInfoListener implements Processor.InfoListener
{

    public final PublishChooseVideoFragment publishFragment;

    public ProcessorInfoListener(PublishChooseVideoFragment publishFragment)
    {

        this.publishFragment = publishFragment;
    }

    @Override
    public void onProcessorDestroyed() {
        String.format("onProcessorDestroyed: ");
    }

    @Override
    public void onProcessorError(int code, String message) {
        String.format("onProcessorError: ");
    }

    @Override
    public void onProcessorQosStats(Processor.QosStats stats) {
        String.format("onProcessorQosStats: " + stats);
    }

    @Override
    public void onProcessorReady() {
        String.format("onProcessorReady: ");
    }

    @Override
    public void onProgress(long progress, long total) {
        CommonStrings.concatBuilder("onprogress = ", progress, " max = ").append(total).toString();
        // Progress is compared with a fixed bound, not with total. For example, progress 1000001
        // pauses the player even when total is far larger, while 1000000 does not. Every later
        // report above the bound pauses it again.
        if(progress > 1000000L) {
            this.publishFragment.player.pause();
        }
    }
}
