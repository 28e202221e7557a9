/*
 * Handles taps in a multi-choice list. It copies the list's checked state for that position into
 * params.checkedItems when present, then reports the position and state to
 * params.multiChoiceListener.
 */
package app.alertdialog;

import android.view.View;
import android.widget.AdapterView;

import com.app.security.util.MyAlertController;

public class MultiChoiceClickListener implements AdapterView.OnItemClickListener {

    public final MyAlertController.RecycleListView listView;
    public final MyAlertController controller;
    public final MyAlertController.DialogParams params;

    public MultiChoiceClickListener(MyAlertController.DialogParams dialogParams, MyAlertController.RecycleListView recycleListView,
                                    MyAlertController myAlertController) {
        params = dialogParams;
        listView = recycleListView;
        controller = myAlertController;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (params.checkedItems != null) {
            params.checkedItems[i] = listView.isItemChecked(i);
        }
        // ListView updates the checked state before calling onItemClick, so this reads the state
        // after the tap.
        params.multiChoiceListener.onClick(controller.dialogInterface, i, listView.isItemChecked(i));
    }
}
