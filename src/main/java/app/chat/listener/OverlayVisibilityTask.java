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
        FrameLayout layout = fragment.overlayLayout;
        // Does nothing until the overlay exists. GONE also removes the overlay's layout space.
        if (layout != null) {
            layout.setVisibility(fragment.shouldHideOverlay() ? View.GONE : View.VISIBLE);
        }
    }
}
