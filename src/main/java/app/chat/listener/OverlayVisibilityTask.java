/*
 * Runnable that sets the vcall overlay's visibility from the fragment's orientation at the moment
 * it runs. A missing room control or overlay layout makes it a no-op.
 */
package app.chat.listener;

import android.view.View;
import android.widget.FrameLayout;

import com.torrovex.video.chat.activity.ChatFraBase;

/**
 * 叠加层可见性任务
 * 用于显示或隐藏叠加层
 */
public class OverlayVisibilityTask implements Runnable {
    public final ChatFraBase fragment;

    public OverlayVisibilityTask(ChatFraBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The overlay is the room's vcall overlay, shown only in landscape.
        FrameLayout layout = fragment.vcallRoomControl != null ? fragment.vcallRoomControl.overlayLayout : null;
        if (layout != null) {
            layout.setVisibility(!fragment.isLandscape() ? View.GONE : View.VISIBLE);
        }
    }
}
