/*
 * Runnable that registers the fragment's text watcher on its description edit box; text changes
 * made before run executes do not reach the watcher.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.PublishShortVideoFragment;

public class PublishTextWatcherAttach implements Runnable {
    public final PublishShortVideoFragment fragment;

    public PublishTextWatcherAttach(PublishShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.describeEdit.addTextChangedListener(fragment.textWatcher);
    }
}
