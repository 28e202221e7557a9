/*
 * Passes each onRequestChanged call on to the wrapped DownloadListener if one was given and
 * ignores the manager argument, behaving like ChatRecordListenerWrapper.
 */
package app.chat.room;

import app.download.DownloadListener;
import app.download.DownloadRequest;

public class ChatRecordListenerWrapperB implements DownloadListener {

    public final DownloadListener delegate;


    public ChatRecordListenerWrapperB(ChatRecordManager manager, final DownloadListener downloadListener) {
        this.delegate = downloadListener;
    }

    @Override
    public void onRequestChanged(final DownloadRequest downloadRequest) {
        if (delegate != null) {
            delegate.onRequestChanged(downloadRequest);
        }
    }
}
