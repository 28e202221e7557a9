package app.live.ui;

import com.app.view.FlowTagLayout;

import java.util.List;

/**
 * select事件的回调
 */
public interface TagSelectListener {
		/**
		 * 当有新的tag被选择时的回调
		 */
        void onItemsSelected(FlowTagLayout parent, List<Integer> selectedList);
}
