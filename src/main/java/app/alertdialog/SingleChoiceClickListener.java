/*
 * Forwards a list tap to params.itemListener with its position, then dismisses the dialog unless
 * it is single-choice, so plain item lists close on a tap while single-choice lists stay open.
 */
package app.alertdialog;

import android.view.View;
import android.widget.AdapterView;

import com.app.security.util.MyAlertController;

public class SingleChoiceClickListener implements AdapterView.OnItemClickListener {

    public final MyAlertController controller;
    public final MyAlertController.DialogParams params;

    public SingleChoiceClickListener(MyAlertController.DialogParams dialogParams, MyAlertController myAlertController) {
        params = dialogParams;
        controller = myAlertController;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        params.itemListener.onClick(controller.dialogInterface, i);
        if (!params.isSingleChoice) {
            controller.dialogInterface.dismiss();
        }
    }
}
