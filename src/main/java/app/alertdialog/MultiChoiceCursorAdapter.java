/*
 * Backs a multi-choice dialog list with cursor rows. Each row is inflated from
 * select_dialog_multichoice, shows the label column in text1, and sets its checked state in the
 * list from the checked column.
 */
package app.alertdialog;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.app.livecommon.R;
import com.app.security.util.MyAlertController;

public class MultiChoiceCursorAdapter extends CursorAdapter {

    public final MyAlertController.RecycleListView listView;
    public final int checkColumnIndex;
    public final int textColumnIndex;
    public final MyAlertController.DialogParams params;

    public MultiChoiceCursorAdapter(MyAlertController.DialogParams dialogParams, Context context, Cursor cursor,
                                    boolean autoRequery, MyAlertController.RecycleListView listView) {
        super(context, cursor, autoRequery);
        params = dialogParams;
        this.listView = listView;
        Cursor cursor2 = getCursor();
        // Both indexes are resolved once; getColumnIndexOrThrow throws IllegalArgumentException if
        // either column is missing from the cursor.
        this.textColumnIndex = cursor2.getColumnIndexOrThrow(params.labelColumn);
        this.checkColumnIndex = cursor2.getColumnIndexOrThrow(params.checkedColumn);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((CheckedTextView) view.findViewById(R.id.text1)).setText(cursor.getString(this.textColumnIndex));
        // Only a stored value of exactly 1 counts as checked, so 0, 2 or -1 all leave the row
        // unchecked; this is reapplied each time a row is bound.
        this.listView.setItemChecked(cursor.getPosition(), cursor.getInt(this.checkColumnIndex) == 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return params.inflater.inflate(R.layout.select_dialog_multichoice, parent, false);
    }
}
