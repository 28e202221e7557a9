/*
 * Runs against the owner's VideoShortFra to move the fragment to upload status 2, mark the given
 * position as current in the adapter, and redraw the short video card with a state change payload.
 */
package app.feed;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.GenerateListener;
import com.app.user.VideoShortFra;

/**
 * Runnable that updates the adapter state and refreshes the short video item.
 */
public class NotifyItemChangedTask implements Runnable {
    public final GenerateListener owner;
    public final int position;

    public NotifyItemChangedTask(GenerateListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        VideoShortFra fragment = owner.fra;
        // uploadStatus is written first because setDefaultState reads it on the next line.
        fragment.uploadStatus = 2;
        fragment.adapter.setDefaultState(fragment.uploadStatus);
        fragment.adapter.setCurrentState(position);

        VideoShortFra.StateChangePayload payload = fragment.new StateChangePayload(position, 2);
        payload.newState = 2;

        // The payload goes to the card index HomePageDataMgr holds for key "22". When there is
        // none (-1), no item is notified, though the adapter state above has already changed.
        int idx = HomePageDataMgr.Holder.INSTANCE.getShortVideoCardIndex("22");
        if (idx != -1) {
            fragment.adapter.notifyItemChanged(idx, payload);
        }
    }
}
