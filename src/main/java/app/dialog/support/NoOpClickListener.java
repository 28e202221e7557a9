/*
 * Dialog click listener that ignores every click, whatever the button index.
 */
package app.dialog.support;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
