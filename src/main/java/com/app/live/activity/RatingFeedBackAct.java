/*
 * Collects free-text feedback and an optional email after a rating, then sends them with the
 * rating count as an AppealRequest through HttpManager. Two text watchers copy the field contents
 * into content and email and call checker, which enables the submit button only while the feedback
 * text is non-empty. On submit, a non-empty email must pass UserUtils.isValidEmail. Success shows
 * a toast and closes the screen, while failure re-enables the button. Touch dispatch hides the
 * soft keyboard when a tap lands outside the focused EditText.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;
import app.util.ToastUtils;
import app.api.UserSession;
import app.api.AppealRequest;
import app.log2.CommonStrings;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

public class RatingFeedBackAct extends BaseActivity{
    public static void start(Context context, int ratingCount) {
        if (context != null) {
            Intent intent = new Intent(context, RatingFeedBackAct.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("RATING_COUNT", ratingCount);
            context.startActivity(intent);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN may hide the keyboard; the event then continues through the normal
        // superclass dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)){
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Every other action goes first to the window's views and falls back to onTouchEvent when
        // none consumes it.
        if (getWindow().superDispatchTouchEvent(ev)){
            return true;
        }

        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. Edges count as outside because the comparisons are strict; for example, with left
     * 100 and width 200, x 150 returns false and x 300 returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public LinearLayout leftArea;
    public TextView titleText;
    public EditText detailEdit;
    public EditText emailEdit;
    public TextView submitButton;
    public TextView titleLeft;
    public TextView titleRight;
    public ProgressBar progressBar;
    public String content;
    public String email;
    public int ratingCount;
    /**
     * Character limit that contentWatcher enforces on the feedback field.
     */
    public int maxLength = 500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rating_feedback);
        ratingCount = getIntent().getIntExtra("RATING_COUNT",0);
        leftArea = (LinearLayout) this.findViewById(R.id.left_area);
        titleText = (TextView) this.findViewById(R.id.title_text);
        TextView current = (TextView) this.findViewById(R.id
                .current_count);
        TextView total = (TextView) this.findViewById(R.id
                .total_count);
        detailEdit = (EditText) this.findViewById(R.id
                .rating_detail);
        emailEdit = (EditText) this.findViewById(R.id
                .rating_email);
        submitButton = (TextView) this.findViewById(R.id
                .rating_submit);
        titleLeft = (TextView) findViewById(R.id.title_left);
        titleRight = (TextView) findViewById(R.id.title_right);
        progressBar = (ProgressBar)findViewById(R.id.progress);

        leftArea.setOnClickListener(v -> finish());
        titleText.setText(R.string.personal_feedback_title);
        titleLeft.setVisibility(View.GONE);
        titleRight.setVisibility(View.GONE);
        // An empty email is allowed; a non-empty one that fails validation shows an error toast
        // and nothing is sent.
        submitButton.setOnClickListener(v -> {
            email = emailEdit.getText().toString();
            if (!TextUtils.isEmpty(email)) {
                if (!UserUtils.isValidEmail(email)) {
                    ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.account_password_layout_error_account, 0);
                    return;
                } else
                    submitFeedback();
            } else
                submitFeedback();

        });

        detailEdit.addTextChangedListener(contentWatcher);
        emailEdit.addTextChangedListener(emailWatcher);

    }

    /**
     * Hook that both watchers call after each edit to refresh the submit button state.
     */
    public interface InputValidator {
        void validate();
    }

   /**
    * The button is disabled while the request is in flight so repeated taps cannot send
    * duplicates; the callback hides the progress bar in both outcomes.
    */
   public void submitFeedback(){
       progressBar.setVisibility(View.VISIBLE);
       submitButton.setEnabled(false);
       AppealRequest request = new AppealRequest(new ResultCallback() {
           @Override
           public void onResult(final int code, final Object data) {
               BackgroundExecutor.post(new Runnable() {
                   @Override
                   public void run() {
                       progressBar.setVisibility(View.GONE);
                       // Success requires both result code 1 and non-null data; anything else lets
                       // the user retry.
                       if (code == 1 && data != null) {
                           ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.rating_feedback_success, 0);
                           finish();
                       } else {
                           submitButton.setEnabled(true);
                           ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.err_feedback_msg, 0);
                       }
                   }
               });
           }
       }, email, content, CommonStrings.appendToString(new StringBuilder(), ratingCount, ""), UserSession.instance.getUserId(), 3,ratingCount);
       HttpManager.getInstance().send(request);
   }


    /**
     * Keeps content in step with the feedback field and trims input past maxLength.
     */
    public TextWatcher contentWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            content = s.toString();
            checker.validate();
            int selectionStart = detailEdit.getSelectionStart();
            int selectionEnd = detailEdit.getSelectionEnd();
            // When the cursor passes the limit, the character just before it is deleted. For
            // example, typing the 501st character puts the cursor at 501, and index 500 is
            // removed. Calling setText fires this watcher again, and the cursor is then moved to
            // the end.
            if (selectionStart > maxLength) {
                Editable editable = detailEdit.getText();
                editable.delete(selectionStart - 1, selectionEnd);
                detailEdit.setText(editable);
                editable = detailEdit.getText();
                detailEdit.setSelection(editable.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * The validator runs before email is updated, but it reads only content, so the order does not
     * matter here.
     */
    public TextWatcher emailWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checker.validate();
            email=s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The email field never affects whether submit is enabled; only the feedback text does.
     */
    public InputValidator checker = new InputValidator() {
        @Override
        public void validate() {
            if (content != null && content.length() > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };
}
