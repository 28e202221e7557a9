/*
 * Shows a fixed-width confirmation dialog that displays one tag and passes an OK click on to a
 * listener supplied by the caller. The caller sets tag and okClickListener before show(). onCreate
 * inflates the layout, binds tag into the SyviFenView and sends the close, cancel and OK buttons
 * to the single onClick.
 */
package com.app.user.syviFen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.net.callback.ScreenUtils2;
import app.syvifen.model.TagChangeInfo;

import com.app.livesdk.R;

public class EditTagAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; null leaves the
     * tag view unbound.
     */
    public TagChangeInfo tag;

    public SyviFenView tagView;

    public View.OnClickListener okClickListener;

    public EditTagAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and cancel only dismiss, and okClickListener is never called for them.
        if(id == R.id.btn_close || id == R.id.syvifen_cancel_btn){
            this.dismiss();

        }else if(id == R.id.syvifen_ok_btn){
            // The listener gets the OK button itself, so its onClick sees the syvifen_ok_btn id.
            // The dialog closes afterwards either way.
            if(okClickListener != null){
                okClickListener.onClick(v);
            }
            this.dismiss();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_edittag_alert);

        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            // The width is 303 dp converted to pixels, and the height wraps the content.
            window.setLayout(ScreenUtils2.dpToPx(303f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        this.findViewById(R.id.btn_close).setOnClickListener(this);
        this.findViewById(R.id.syvifen_cancel_btn).setOnClickListener(this);
        this.findViewById(R.id.syvifen_ok_btn).setOnClickListener(this);

        tagView = (SyviFenView) this.findViewById(R.id.syvifen_view);
        if(tag != null){
            tagView.bindTag(tag);
        }
    }
}
