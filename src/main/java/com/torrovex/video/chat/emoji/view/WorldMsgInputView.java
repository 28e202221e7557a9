/*
 * A text input row for world messages. It inflates its own layout and sends text through two
 * paths, the send button and the keyboard's send action. Both paths remove newlines with
 * MsgInputFragment.stripNewlines and pass the result to MsgListener. While no listener is set,
 * both do nothing, and the field is not cleared after sending.
 */
package com.torrovex.video.chat.emoji.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.context.AppState;

import com.app.livesdk.R;
import com.torrovex.video.chat.emoji.MsgInputFragment;

public class WorldMsgInputView extends FrameLayout implements View.OnClickListener {

    /**
     * May be null; each send path checks it before calling.
     */
    public MsgListener msgListener;
    public TextView sendButton;
    public EditText inputArea;

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.send_button) {
            if (msgListener != null) {
                // The text stays in the field after sending; callers clear it through setText.
                msgListener.onSend(MsgInputFragment.stripNewlines(inputArea.getText().toString()));
            }
        }
    }

    public EditText getEditText() {
        return inputArea;
    }

    public void setMsgListener(MsgListener msgListener) {
        this.msgListener = msgListener;
    }

    public WorldMsgInputView(@NonNull Context context) {
        super(context);

        initViews();
    }

    public WorldMsgInputView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public WorldMsgInputView(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WorldMsgInputView(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    public final void initViews() {
        // Inflates with AppState.application, not the context passed to the constructor.
        Context context = AppState.application;
        // Attaching to this makes the children direct descendants, so the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.input_worldmsg_item, this);

        inputArea = findViewById(R.id.input_area);
        sendButton = findViewById(R.id.send_button);

        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled; other editor actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (msgListener != null) {
                        msgListener.onSend(MsgInputFragment.stripNewlines(inputArea.getText().toString()));
                    }
                }
                // Returning false leaves the editor free to run its own default handling of the
                // action as well.
                return false;
            }
        };

        inputArea.setOnEditorActionListener(listener);
        // Focus is asked for as soon as the view is built.
        inputArea.requestFocus();
        sendButton.setOnClickListener(this);
    }

    public void setText(String s) {
        // Does nothing if input_area was not found in the inflated layout.
        if (inputArea != null) {
            inputArea.setText(s);
        }
    }

    public  static interface MsgListener{
        public void onSend(String content);
    }
}
