/*
 * Provides a base for video-editing fragments that reach the editor's shared helpers through the
 * host activity. Each getter returns its object only when the host is a VideoEditActivity and null
 * otherwise, so callers must check for null. finish asks that host to close the current fragment.
 * The confirm dialog runs onEditConfirmed and then finish. The edit hooks and the
 * Processor.InfoListener callbacks are empty so subclasses can override only what they need.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import app.alertdialog.AlertDialog2;
import app.bgm.BgmPresenter;
import app.bgm.FeedPresenter;
import app.bgm.VoiceChangePresenter;

import com.app.live.activity.VideoEditActivity;
import com.app.user.fra.BaseFra;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.util.MediaEditHelper;

public class EditBaseFra extends BaseFra implements Processor.InfoListener {
    public boolean flagReady, cancelable = true;
    /**
     * Refers to the confirm dialog only while it is open; the dismiss listener and the negative
     * button both set it back to null.
     */
    public Dialog alertDialog;

    public BgmPresenter getEditConfig() {
        if (activity != null && activity instanceof VideoEditActivity) {
            return ((VideoEditActivity) activity).getBgmProcessor();
        }
        return null;
    }

    public FeedPresenter getEditSession() {
        if (activity != null && activity instanceof VideoEditActivity) {
            return ((VideoEditActivity) activity).getEffectStore();
        }
        return null;
    }

    public MediaEditHelper getMediaEditHelper() {
        if (activity != null && activity instanceof VideoEditActivity) {
            return ((VideoEditActivity) activity).getMediaEditHelper();
        }
        return null;
    }

    public Mp4InputProcessor getMp4InputProcessor() {
        if (activity != null && activity instanceof VideoEditActivity) {
            return ((VideoEditActivity) activity).getMp4Processor();
        }
        return null;
    }

    public VoiceChangePresenter getEditTimeline() {
        if (activity != null && activity instanceof VideoEditActivity) {
            return ((VideoEditActivity) activity).getTrimHelper();
        }
        return null;
    }

    public void closeEditor() {
        finish();
    }

    /**
     * Does nothing if the activity is not alive. The positive button calls onEditConfirmed before
     * finish, so the subclass acts while the fragment is still in place. A second call while a
     * dialog is open overwrites the field with the new dialog.
     */
    public void showConfirmDialog(int contentResId, int positiveBtnResId, int negativeBtnResId) {
        if (isActivityAlive()) {
            AlertDialog2.Builder builder = new AlertDialog2.Builder(activity);
            builder.setMessage(contentResId);
            builder.setPositiveButton(positiveBtnResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onEditConfirmed();
                    finish();
                }
            });
            builder.setNegativeButton(negativeBtnResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            });
            alertDialog = builder.create();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    alertDialog = null;
                }
            });
            alertDialog.show();
        }
    }


    public void onEditPrepare() {
    }

    public void onEditConfirmed() {

    }

    /**
     * When the host is not a VideoEditActivity, nothing happens.
     */
    @Override
    public void finish() {
        if (activity != null && activity instanceof VideoEditActivity) {
            ((VideoEditActivity) activity).closeCurrentFragment();
        }
    }

    public void onEditResume() {

    }

    /**
     * Forwards the flag only to a VideoEditActivity host; other hosts ignore it.
     */
    public void setActivityFlag(boolean resume) {
        if (activity != null && activity instanceof VideoEditActivity) {
            ((VideoEditActivity) activity).setActivityFlag(resume);
        }
    }

    /**
     * Progress callback from the processor; empty here, like the other processor callbacks below.
     */
    @Override
    public void onProgress(long pos, long dur) {

    }

    @Override
    public void onProcessorReady() {

    }

    @Override
    public void onProcessorDestroyed() {

    }

    @Override
    public void onProcessorError(int i, final String s) {

    }

    @Override
    public void onProcessorQosStats(Processor.QosStats qosStats) {

    }
}
