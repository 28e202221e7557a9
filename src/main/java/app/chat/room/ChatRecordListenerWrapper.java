/*
 * Forwards each request change to the wrapped DownloadListener and does nothing when that listener
 * is null; the manager argument is accepted but not kept.
 */
package app.chat.room;

import app.download.DownloadListener;
import app.download.DownloadRequest;

public class ChatRecordListenerWrapper implements DownloadListener {

    public final DownloadListener delegate;

    public ChatRecordListenerWrapper(ChatRecordManager manager, final DownloadListener downloadListener) {
        this.delegate = downloadListener;
    }

    @Override
    public void onRequestChanged(final DownloadRequest downloadRequest) {
        if (delegate != null) {
            delegate.onRequestChanged(downloadRequest);
        }
    }
}
