/*
 * Bottom-anchored dialog offering reply, delete and cancel for one comment; the constructor shows
 * it as long as the activity exists and is not finishing. The type hides one option: 1 hides
 * reply, 2 hides delete, and any other value keeps both. Reply and delete hand the comment to the
 * OperationListener and then dismiss.
 */
package com.app.dynamic.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.livesdk.R;

/**
 * 操作对话框
 */
public class OperationDialog extends ManagedDialog implements View.OnClickListener {

    /** 回复 */
    public TextView replyView = null;
    /** 删除 */
    public TextView deleteView = null;
    /** 取消 */
    public TextView cancelView = null;

    /** 视图类型 */
    public int commentType = 2;
    /** 操作评论项 */
    public CommentBO comment = null;
    /** 回调 */
    public OperationListener listener = null;
    /** activity */
    public Activity activity = null;

    /**
     * 构造器
     *
     * @param activity activity
     * @param type 操作类型（1-删除，2-回复）
     * @param comment 评论项
     * @param listener 回调
     */
    public OperationDialog(Activity activity, int type, CommentBO comment, OperationListener listener) {

        super(activity, R.style.PhoneEmailDialog);
        this.activity = activity;
        this.commentType = type;
        this.comment = comment;
        this.listener = listener;
        // setCanceledOnTouchOutside(true) runs afterwards and turns cancelable back on, so a touch
        // outside dismisses the dialog.
        this.setCancelable(false);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_comment_operation);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        // Full width, as tall as its content, pinned to the bottom.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        this.replyView = (TextView) this.findViewById(R.id.txt_reply);
        this.replyView.setOnClickListener(this);
        this.deleteView = (TextView) this.findViewById(R.id.txt_delete);
        this.deleteView.setOnClickListener(this);
        this.cancelView = (TextView) this.findViewById(R.id.txt_cancel);
        this.cancelView.setOnClickListener(this);

        if (this.commentType == 1) {
            this.replyView.setVisibility(View.GONE);
        } else if (this.commentType == 2) {
            this.deleteView.setVisibility(View.GONE);
        }

        // Built but not shown when the activity is null or finishing.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.show();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.txt_reply) {
            // With a null listener, the options only dismiss the dialog.
            if (this.listener != null) {
                this.listener.onReply(this.comment);
            }
            this.dismiss();
        } else if (id == R.id.txt_delete) {
            if (this.listener != null) {
                this.listener.onDelete(this.comment);
            }
            this.dismiss();
        } else if (id == R.id.txt_cancel) {
            this.dismiss();
        }
    }

    /**
     * Each method receives the comment the dialog was built with.
     */
    public interface OperationListener {

        /**
         * 回复
         *
         * @param comment 对象
         */
        void onReply(CommentBO comment);

        /**
         * 删除
         *
         * @param comment 对象
         */
        void onDelete(CommentBO comment);
    }
}
