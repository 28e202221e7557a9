/*
 * Bottom comment bar: an input field with send, praise and share buttons that reports user actions
 * to a Callback2 set by the host. inputState 0 is the idle bar, with share and praise shown
 * according to shareVisible and praiseHidden; 1 is editing, where only send appears once there is
 * text and the soft keyboard is raised. Touching the field, activateInput or setInputState move
 * between the two, and sendComment checks and normalizes the text before passing it to
 * onCommentSend. Text over 140 characters is cut back as it is typed. sourceType 1 switches to a
 * short-video style and shows a comment-blocked dialog each time the keyboard opens.
 */
package com.app.dynamic.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.context.AppState;
import app.util.ToastUtils;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.alertdialog.ManagedDialog;
import app.config.MessageThrottle;

import app.image.AppUtils;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.livesdk.R;
import com.app.user.dialog.DialogSdkUtil.CommentBlockedOkClickListener;
import com.app.view.PressAlphaImageView;
import com.torrovex.video.chat.wordcheck.WordChecker;

/**
 * 动态评论输入d段
 */
public class DynamicBottomLayout extends LinearLayout implements View.OnClickListener, TextWatcher {

    public Context context;

    /** 底部输入状态控制 */
    public int inputState = 0;
    /** 评论编辑框 */
    public EditText inputEdit = null;
    /** 发送按钮 */
    public TextView sendButton = null;
    /** 点赞按钮*/
    public ImageView praiseButton = null;
    /** 分享按钮*/
    public PressAlphaImageView shareButton = null;
    /** 回调 */
    public Callback2 callback = null;
    /** 超过字符数，告警次数*/
    public int limitWarnCount;
    /** 回复的评论对象 */
    public CommentBO replyTarget = null;
    /** 是否显示自动打开软键盘 默认显示 */
    public boolean showKeyboard = true;
    /** 页面来源*/
    public int sourceType = 2;
    /** 分享显示 */
    public boolean shareVisible = true;
    /** 设置不显示点赞按钮flag*/
    public boolean praiseHidden = false;

    /**
     * Runs the delayed keyboard and dialog tasks posted by setInputState and showInputKeyboard.
     */
    public Handler handler;

    public DynamicBottomLayout(Context context) {

        super(context);
        this.context = context;
        initViews();
    }

    public DynamicBottomLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DynamicBottomLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * 加载布局
     */
    public final void initViews() {

        handler = app.config.AppUtils.getMainHandler(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Inflates into this layout itself, so the child lookups below succeed right away.
        LayoutInflater.from(AppState.context).inflate(R.layout.layout_dynamic_bottom, this);
        this.inputEdit = (EditText) this.findViewById(R.id.tv_input);
        this.sendButton = (TextView) this.findViewById(R.id.tv_send_button);
        this.praiseButton = (ImageView) this.findViewById(R.id.iv_praise);
        this.shareButton = (PressAlphaImageView) this.findViewById(R.id.iv_share);

        this.praiseButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.inputEdit.addTextChangedListener(this);
        this.inputEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the initial press switches to editing; returning false leaves the touch to
                // the EditText for focus and cursor placement.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DynamicBottomLayout.this.setInputState(1);
                    notifyInputTouched();
                }
                return false;
            }
        });
        this.inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // An empty Send is consumed so the editor takes no further action; non-empty text
                // goes through sendComment.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = DynamicBottomLayout.this.inputEdit.getText().toString();
                    if (content == null || content.length() == 0) {
                        return true;
                    }
                    sendComment();
                }
                return false;
            }
        });
    }

    public void notifyInputTouched() {
        if (callback != null) {
            callback.onInputTouched();
        }
    }

    //评论结束
    private void finishComment() {
        if (callback != null) {
            callback.onInputClosed();
        }
    }

    /**
     * 发送评论
     */
    public final void sendComment() {

        // The checks run in order on the raw text: rate limit, repeated content, blocked words.
        // The first two failures leave the text in the field; the throttle drops the send without
        // any toast.
        String content = this.inputEdit.getText().toString();
        if (!MessageThrottle.getInstance().tryAcquireTimeSlot()) {
            return;
        }

        if (!MessageThrottle.getInstance().shouldSend(content)) {
            ToastUtils.showToast(context, context.getString(R.string.same_content_tip), Toast.LENGTH_LONG);
            return;
        }
        // 敏感词校验
        if (WordChecker.getInstance().matchesText(content)
        ) {
            ToastUtils.showToast(context, context.getString(R.string.contain_bad_words), Toast.LENGTH_LONG);
            return;
        }

        // Newlines become spaces, runs of spaces shrink to one, and the ends are trimmed; for
        // example " hi\n\nthere " becomes " hi  there ", then " hi there ", then "hi there".
        if (content != null) {
            content = content.replace("\n", " ");

            content = content.replaceAll(" +", " ");
            content = content.trim();
        }
        // The field is cleared before the empty check, so whitespace-only input is wiped without
        // being sent.
        this.inputEdit.setText("");
        if (content == null || content.length() == 0) {
            return;
        }
        // Returning to idle hides the keyboard and fires onInputClosed before onCommentSend,
        // unless the bar was already idle.
        this.setInputState(0);

        if (this.callback != null) {
            this.callback.onCommentSend(content, this.replyTarget);
        }
        // The hint and reply target are reset so the next comment is not sent as a reply.
        this.inputEdit.setHint(getResources().getString(R.string.comment_hint));

        this.replyTarget = null;
    }

    /**
     * 更新按钮显示
     */
    public final void updateButtons() {
        // All three buttons are hidden first, then send comes back only when the field has text.
        this.shareButton.setVisibility(GONE);
        this.praiseButton.setVisibility(GONE);
        this.sendButton.setVisibility(GONE);
        if (this.inputEdit.getText().length() > 0 && View.GONE == this.sendButton.getVisibility()) {
            this.sendButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 打开输入对话框
     */
    public final void showInputKeyboard() {
        // Requests focus and forces the keyboard up; failures are only logged.
        inputEdit.performClick();
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputEdit.requestFocus();
            imm.showSoftInput(this.inputEdit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only sourceType 1 goes on to the blocked-comment dialog.
        if (sourceType != 1) {
            return;
        }
        // 延迟展示评论受限提示
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips the dialog if the bar was detached during the 300 ms wait.
                if (!isAttachedToWindow()) {
                    return;
                }
                // The context must be an Activity here, or this cast throws.
                Activity activity = (Activity) DynamicBottomLayout.this.context;
                // Pressing OK hides the keyboard and sets inputState to 0 directly, without
                // restoring the idle buttons or calling onInputClosed.
                ResultCallback callback = new ResultCallback() {

                    @Override
                    public void onResult(int res, Object data) {
                        DynamicBottomLayout.this.hideInputKeyboard();
                        DynamicBottomLayout.this.inputState = 0;

                    }
                };

                ManagedDialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_family_frezen);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                params.x = 0;
                params.y = 0;
                // The dialog is 288 dp wide, centred, and as tall as its content.
                params.width = ScreenUtils2.dpToPx(288.0F);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
                TextView okButton = (TextView) dialog.findViewById(R.id.admin_btn_ok);
                ((TextView) dialog.findViewById(R.id.tv_tips)).setText(R.string.comment_block_failed);
                okButton.setOnClickListener(new CommentBlockedOkClickListener(dialog, callback));
                dialog.show();
            }
        }, 300L);

    }

    @Override
    public void onClick(View v) {
        if (v == this.praiseButton) {
            // Drops praise clicks that the rapid-click guard rejects.
            if (AppUtils.isRapidClick800()) {
                return;
            }
            if (this.callback != null) {
                this.callback.onPraiseClicked();
            }
        } else if (v == this.shareButton) {
            if (this.callback != null) {
                this.callback.onShareClicked();
            }
        } else if (v == this.sendButton) {
            sendComment();
        }
    }

    /**
     * 隐藏输入对话框
     */
    public final void hideInputKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }

        // Send visibility follows whether the field has text, in any input state.
        if (s.length() > 0) {
            if (View.GONE == this.sendButton.getVisibility()) {
                this.sendButton.setVisibility(VISIBLE);
            }
        } else if (this.sendButton.getVisibility() == VISIBLE) {
            this.sendButton.setVisibility(GONE);
        }

        int length = s.toString().length();
        // Longer text is cut to its first 140 characters with the cursor at the end; for example,
        // pasting to reach 150 characters leaves 140. The setText call re-enters this method with
        // 140 characters, which passes the check, so it does not loop.
        if (length > 140) {
            limitWarnCount++;
            // The toast starts with the fourth over-length edit.
            if (limitWarnCount > 3) {
                ToastUtils.showToast(context, getResources().getString(R.string.comment_character_limit),
                        Toast.LENGTH_SHORT);
            }
            inputEdit.setText(s.toString().substring(0, 140));
            inputEdit.setSelection(inputEdit.getText().toString().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /***************************************************************************************************************
     ** 自定义接口
     ***************************************************************************************************************/

    /**
     * 设置事件回调
     *
     * @param callback 回调
     */
    public void setCallback(@NonNull Callback2 callback) {
        this.callback = callback;
    }

    /**
     * 设置输入框文本
     *
     * @param text 文本
     */
    public void setInputText(String text) {

        this.inputEdit.setText(text);
        // performClick does not reach the touch listener, so setting text leaves inputState
        // unchanged.
        inputEdit.performClick();
    }

    /*设置点赞按钮不显示*/
    public void hidePraise() {
        // Remembered so that returning to idle keeps praise hidden.
        this.praiseHidden = true;
        this.praiseButton.setVisibility(GONE);
    }

    public void setInputTxtHint(String hint) {
        this.inputEdit.setHint(hint);
        inputEdit.performClick();
    }


    /**
     * 设置是否显示自动打开软键盘 默认可以开
     *
     * @param isShow
     */
    public void setIsShowKeyBoard(boolean isShow) {
        this.showKeyboard = isShow;
    }

    /**
     * 设置分享按钮是否显示
     *
     * @param show true为显示 false为不显示
     */
    public void setShareBtnShow(boolean show) {
        // Remembered so that returning to idle applies the same choice.
        shareVisible = show;
        if (show) {
            this.shareButton.setVisibility(VISIBLE);
        } else {
            this.shareButton.setVisibility(GONE);
        }
    }

    public void setSource(int sourceType) {
        this.sourceType = sourceType;
        // Only 1 changes the styling, and other values do not revert it.
        if (sourceType == 1) {
            EditText ed = this.inputEdit;
            if (ed != null) {
                ed.setBackgroundResource(R.drawable.comment_edittext_short_video_bg);
                ed.setHintTextColor(Color.parseColor("#C3FFFFFF"));
                ed.setTextColor(Color.parseColor("#C3FFFFFF"));
            }
            this.setBackgroundResource(R.drawable.comment_edittext_short_video_parent_bg);
        }
    }


    /**
     * 设置输入状态
     *
     * @param state 输入状态
     */
    public synchronized void setInputState(int state) {

        if (inputState == state) {
            return;
        }

        switch (state) {
            case 0:
                this.inputState = 0;
                // Idle: share and praise follow their flags, send is hidden, and the keyboard
                // closes before the host is told input ended.
                if (shareVisible) {
                    this.shareButton.setVisibility(VISIBLE);
                } else {
                    this.shareButton.setVisibility(GONE);
                }
                if (praiseHidden) {
                    this.praiseButton.setVisibility(GONE);
                } else {
                    this.praiseButton.setVisibility(VISIBLE);
                }
                this.sendButton.setVisibility(GONE);
                hideInputKeyboard();
                finishComment();
                break;
            // Editing: the buttons update and the keyboard opens at once.
            case 1:
                this.inputState = 1;
                updateButtons();
                showInputKeyboard();
                break;
            // Like 1, but the buttons and keyboard come 500 ms later; inputState is already 1, so
            // a touch in between does not trigger them again.
            case 2:
                this.inputState = 1;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        updateButtons();
                        showInputKeyboard();
                    }
                }, 500L);
                break;
            default:
                break;
        }
    }

    /**
     * 激活输入窗
     *
     * @param source 来源（为1时延迟通知输入框点击）
     */
    public void activateInput(int source) {

        // Opens editing only when auto-keyboard is allowed, the source type is not 2, and the bar
        // is idle.
        if (!showKeyboard) {
            return;
        }
        if (this.sourceType != 2 && this.inputState == 0) {
            setInputState(1);
            // Source 1 also sends onInputTouched 500 ms later; other sources send no such
            // notification.
            if (source == 1) {
                // 延迟发送键盘打开事件
                this.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        notifyInputTouched();
                    }
                }, 500L);
            }
        }
    }

    /***************************************************************************************************************
     ** 自定义接口类
     ***************************************************************************************************************/

    public interface Callback2 {

        /**
         * 点赞事件
         */
        void onPraiseClicked();

        /**
         * 分享事件
         */
        void onShareClicked();

        /**
         * 评论发送
         *
         * @param content 评论内容
         * @param bo 回复对象
         */
        void onCommentSend(String content, CommentBO bo);

        /**
         * 评论结束
         */
        void onInputClosed();

        /**
         * 输入框点击
         */
        void onInputTouched();
    }
}
