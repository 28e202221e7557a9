package app.live.ui;

import android.view.View;

import com.app.view.FlowTagLayout;

/**
 * FlowTagLayout的touch事件回调
 */
public interface TagClickListener {
		/**
		 * touch中每一个tag按下的回调
		 */
        void onItemClick(FlowTagLayout parent, View view, int position);
}
