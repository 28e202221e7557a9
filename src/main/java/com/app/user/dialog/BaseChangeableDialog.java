/*
 * Builds a configurable alert dialog whose texts, image, buttons and link are all driven by a
 * DialogConfig. onCreate picks one of two layouts by ViewType, binds the views, hides the optional
 * ones and registers this object as both click and show listener. onShow then reveals only the
 * parts the config sets. A click on any button runs its config listener, if there is one, and then
 * dismisses. The type and config come from the NormalChangeableDialog that this object must be, so
 * both have to be set before the dialog is created.
 */
package com.app.user.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;

public abstract class BaseChangeableDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    /**
     * View references stay null until onCreate binds them, so they must not be touched before the
     * dialog is created.
     */
    public LowMemImageView closeButton;
    public TextView        titleView;
    public TextView        title2View;
    public LowMemImageView imageView;
    public TextView        contentView;
    public TextView        okButton;
    public TextView        gotItButton;
    public TextView        ignoreButton;
    public View btnLayoutHor;
    public TextView        okHorButton;
    public TextView        cancelHorButton;
    public TextView        linkView;

    /**
     * Read in onCreate and applied in onShow; null leaves every optional view hidden and makes
     * each button only dismiss.
     */
    public DialogConfig config;
    public ViewType   type;

    public BaseChangeableDialog(final Context context) {
        super(context, R.style.christmasResultDialog);
        type = ViewType.WHITE;
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses after its listener runs, so a listener never needs to close the
        // dialog itself; the close button only dismisses. Clicks on views with any other id are
        // ignored.
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.ok) {
            if (config != null && config.okListener != null) {
                config.okListener.onClick(v);
            }
            dismiss();
        } else if (v.getId() == R.id.ignore) {
            if (config != null && config.ignoreListener != null) {
                config.ignoreListener.onClick(v);
            }
            dismiss();
        } else if (v.getId() == R.id.got_it) {
            if (config != null && config.gotItListener != null) {
                config.gotItListener.onClick(v);
            }
            dismiss();
        } else if (v.getId() == R.id.link) {
            // The link has no listener of its own; it calls openUrl on the config's link target
            // instead.
            if (config != null && config.linkTarget != null) {
                config.linkTarget.openUrl("");
            }
            dismiss();
        } else if (v.getId() == R.id.ok_hor) {
            if (config != null && config.okHorListener != null) {
                config.okHorListener.onClick(v);
            }
            dismiss();
        } else if (v.getId() == R.id.cancel_hor) {
            if (config != null && config.cancelHorListener != null) {
                config.cancelHorListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the concrete dialog supplies the view type and the config
        NormalChangeableDialog normalDialog = (NormalChangeableDialog) this;
        type = normalDialog.type;
        // WHITE uses dialog_changeble_info and VIOLET uses dialog_base_active_guide; both layouts
        // must contain every id looked up below.
        setContentView(ViewType.WHITE.equals(type) ? R.layout.dialog_changeble_info : R.layout.dialog_base_active_guide);
        setOnShowListener(this);
        closeButton = (LowMemImageView)findViewById(R.id.close);
        titleView = (TextView) findViewById(R.id.title);
        title2View = (TextView) findViewById(R.id.title2);
        imageView = (LowMemImageView)findViewById(R.id.img);
        contentView = (TextView) findViewById(R.id.content);
        okButton = (TextView) findViewById(R.id.ok);
        ignoreButton = (TextView) findViewById(R.id.ignore);
        gotItButton = (TextView) findViewById(R.id.got_it);
        btnLayoutHor = findViewById(R.id.btn_layout_hor);
        okHorButton = (TextView) findViewById(R.id.ok_hor);
        cancelHorButton = (TextView) findViewById(R.id.cancel_hor);
        linkView = (TextView) findViewById(R.id.link);
        // Everything optional starts hidden, and onShow only turns views on, so a view hidden here
        // stays hidden unless the config asks for it.
        closeButton.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.GONE);
        title2View.setVisibility(View.GONE);
        // For VIOLET the hidden image keeps its space (INVISIBLE); for WHITE it collapses (GONE).
        imageView.setVisibility(ViewType.WHITE.equals(type) ? View.GONE : View.INVISIBLE);
        contentView.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        ignoreButton.setVisibility(View.GONE);
        gotItButton.setVisibility(View.GONE);
        btnLayoutHor.setVisibility(View.GONE);
        linkView.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        gotItButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        okHorButton.setOnClickListener(this);
        cancelHorButton.setOnClickListener(this);
        linkView.setOnClickListener(this);
        config = normalDialog.config;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (config != null) {
            if (config.closeVisible) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.INVISIBLE);
            }
            // -1 is the unset marker for every resource id in DialogConfig.
            if (config.titleRes != -1) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(config.titleRes);
            }
            if (config.title2Res != -1) {
                title2View.setVisibility(View.VISIBLE);
                title2View.setText(config.title2Res);
            }
            if (config.imageRes != -1) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(config.imageRes);
            }
            // The URL is checked after imageRes, so when both are set the loaded URL image
            // replaces the resource image.
            if (!TextUtils.isEmpty(config.imageUrl)) {
                imageView.setVisibility(View.VISIBLE);
                imageView.loadImage(config.imageUrl, 0);
            }
            if (config.contentRes != -1) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(config.contentRes);
            }
            // Likewise contentText wins over contentRes: with both set, contentRes is applied
            // first and then overwritten by the string.
            if (!TextUtils.isEmpty(config.contentText)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(config.contentText);
            }
            if (config.okRes != -1) {
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(config.okRes);
            }
            if (config.gotItRes != -1) {
                gotItButton.setVisibility(View.VISIBLE);
                gotItButton.setText(config.gotItRes);
            }
            if (config.ignoreRes != -1) {
                ignoreButton.setVisibility(View.VISIBLE);
                ignoreButton.setText(config.ignoreRes);
            }
            // The horizontal buttons appear only as a pair: setting just okHorRes leaves the whole
            // row hidden.
            if (config.okHorRes != -1 && config.cancelHorRes != -1) {
                btnLayoutHor.setVisibility(View.VISIBLE);
                okHorButton.setText(config.okHorRes);
                cancelHorButton.setText(config.cancelHorRes);
            }
            // The link shows only when both a label and a target exist, since a click on it calls
            // openUrl on the target.
            boolean available = config.linkRes != -1 && config.linkTarget != null;
            if (available) {
                linkView.setVisibility(View.VISIBLE);
                linkView.setText(config.linkRes);
                // setFlags replaces all paint flags with underline alone, so anti-aliasing is
                // turned back on right after.
                linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                linkView.getPaint().setAntiAlias(true);
            }
        }
    }

    public enum ViewType {WHITE, VIOLET }

    /**
     * A plain holder of what to show; its fields are public and may be set directly, and the
     * setters only pair a value with its listener.
     */
    public static class DialogConfig {
        /**
         * The close button is the one optional view shown by default; every -1 id and empty string
         * below means hidden.
         */
        public boolean closeVisible   = true;
        public int     titleRes       = -1;
        public int     title2Res      = -1;
        public int     imageRes       = -1;
        public String  imageUrl       = "";
        public int     contentRes     = -1;
        public String  contentText    = "";
        public int     okRes          = -1;
        public int     gotItRes       = -1;
        public int     okHorRes       = -1;
        public int     cancelHorRes   = -1;
        public int     ignoreRes      = -1;
        public int     linkRes        = -1;
        public ManagedDialog.ManagedDialogMarker linkTarget;
        public View.OnClickListener              okListener          = null;
        public View.OnClickListener              gotItListener       = null;
        public View.OnClickListener              ignoreListener      = null;
        public View.OnClickListener              okHorListener       = null;
        public View.OnClickListener              cancelHorListener   = null;

        /**
         * Also clears okListener, so the ok button then only dismisses.
         */
        public void setOkText(int okRes) {
            this.okRes = okRes;
            this.okListener = null;
        }

        /**
         * Both setOkHor and setCancelHor must be called for the horizontal row to appear.
         */
        public void setOkHor(int okHorRes, View.OnClickListener listener) {
            this.okHorRes = okHorRes;
            this.okHorListener = listener;
        }

        public void setCancelHor(int cancelHorRes, View.OnClickListener listener) {
            this.cancelHorRes = cancelHorRes;
            this.cancelHorListener = listener;
        }
    }
}
