/*
 * Lists dialog choice items from a CharSequence array and, as each row's view is built, marks that
 * row checked in the given list view when the dialog params' checkedItems array holds true at the
 * row's position.
 */
package app.alertdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.app.security.util.MyAlertController;

public class AlertItemAdapter extends ArrayAdapter<CharSequence> {

    public final MyAlertController.RecycleListView listView;
    public final MyAlertController.DialogParams controller;

    public AlertItemAdapter(MyAlertController.DialogParams mAlert, Context context, int resource, int textViewResourceId,
                            CharSequence[] objects, MyAlertController.RecycleListView v) {
        super(context, resource, textViewResourceId, objects);
        controller = mAlert;
        listView = v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A null checkedItems means there are no preset checks. Rows are only ever set checked
        // here, never unchecked.
        if (controller.checkedItems != null) {
            boolean isItemChecked = controller.checkedItems[position];
            if (isItemChecked) {
                listView.setItemChecked(position, true);
            }
        }
        return view;
    }
}
