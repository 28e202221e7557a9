/*
 * Shows a full-width, non-cancelable progress panel with a title and a close icon over a
 * transparent window background. The close icon is the only view wired to onClick, which runs the
 * export callback and resets the progress to 0 without dismissing the dialog itself.
 */
package com.app.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;

import com.app.live.activity.VideoListActivity;
import com.app.view.LoadingProgressView;
import com.joyinme.cheezlive.R;

public class ShortDownLoadDialog extends ManagedDialog implements View.OnClickListener {

    public LoadingProgressView progressView;
    public TextView titleTv;
    public ImageView closeIv;
    /**
     * When set, it must be a VideoListActivity.ExportDialogCallback, because onClick casts it to
     * that type; if it is left null, clicks do nothing.
     */
    public Callback2 callback;

    public ShortDownLoadDialog(@NonNull Context context) {
        super(context);
        // Turned off in the constructor, so neither the back key nor touches outside the panel
        // close it.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            ((VideoListActivity.ExportDialogCallback) this.callback).execute();
            // The progress is reset after the callback runs, so the bar starts again from 0.
            progressView.setProgress(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_short_download);

        final Window window = this.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams layoutParams =
                    window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // A transparent window background leaves only the layout's own drawing visible; the
            // width matches the parent and the height wraps the content.
            window.setBackgroundDrawableResource(R.drawable.transparent_drawable);
            layoutParams.x = 0;
            layoutParams.y = 0;
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        RelativeLayout root = (RelativeLayout) findViewById(R.id.rl_root);
        progressView = (LoadingProgressView) findViewById(R.id.widget_progress);
        titleTv = (TextView) findViewById(R.id.tv_CW);
        closeIv = (ImageView) findViewById(R.id.iv_close);
        closeIv.setOnClickListener(this);
        titleTv.setText(getContext().getString(R.string.short_video_export_text));
    }

    /**
     * Marker type; onClick requires the concrete ExportDialogCallback.
     */
    public interface Callback2 {

    }
}
