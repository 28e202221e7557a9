package app.live.ui;

import android.view.View;

import com.app.view.FlowHostTagLayout;

/**
 * FlowHostTagLayout的touch事件回调
 */
public interface HostTagClickListener {
        /**
         * touch中每一个tag按下的回调
         */
        void onItemClick(FlowHostTagLayout parent, View view, int position);
}
