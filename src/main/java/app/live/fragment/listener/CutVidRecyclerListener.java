/*
 * Ties a MyRecyclerView item-scroll listener to the CutVidFra it was built with; it adds no
 * behaviour of its own.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.CutVidFra;
import com.app.view.MyRecyclerView;

/**
 * 视频剪辑页 {@link MyRecyclerView} 的监听，持有 {@link CutVidFra}。
 */
public class CutVidRecyclerListener implements MyRecyclerView.OnItemScrollChangeListener {

    public final CutVidFra fragment;

    public CutVidRecyclerListener(CutVidFra fragment) {
        this.fragment = fragment;
    }
}
