/*
 * Shows a small confirmation dialog that closes when its close icon or its text is tapped.
 * onCreate inflates the layout, routes both views to the one onClick handler, gives the container
 * a white rounded background and sizes the window to a fixed width.
 */
package com.app.user.topic.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.net.callback.ScreenUtils2;
import app.alertdialog.ManagedDialog;
import app.live.ui.RoundedBorderShape;

import com.joyinme.cheezlive.R;

public class TopicSubscribeSuccessDialog
        extends ManagedDialog
        implements View.OnClickListener {
    public ImageView mCloseIv;
    public TextView mSubscribeSuccessTv;

    public TopicSubscribeSuccessDialog(@NonNull Context context) {
        super(context, R.style.ContactDialog);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the close icon and the success text dismiss the dialog; taps on any other view id
        // fall through and do nothing.
        if (id != R.id.dialog_close_iv) {
            if (id == R.id.subscribe_success_tv) {
                this.dismiss();
            }
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_subscribe_topic_success);
        this.mCloseIv = (ImageView) this.findViewById(R.id.dialog_close_iv);
        this.mCloseIv.setOnClickListener(this);
        this.mSubscribeSuccessTv = (TextView) this.findViewById(R.id.subscribe_success_tv);
        this.mSubscribeSuccessTv.setOnClickListener(this);
        // Replaces the container background with a white RoundedBorderShape drawable; its sizes
        // are given in dp and converted to pixels with ScreenUtils2.
        this.findViewById(R.id.dialog_container)
                .setBackgroundDrawable(new ShapeDrawable(new RoundedBorderShape(0, -1, Color.parseColor("#FFFFFFFF"), ScreenUtils2.dpToPx(10.0f))));
        // Besides the two views, the back key and a tap outside the window also close the dialog.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Fixed 288dp width; the height follows the content. Must run after
        // setContentView so the window exists.
        attributes.width = ScreenUtils2.dpToPx(288.0f);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }
}
