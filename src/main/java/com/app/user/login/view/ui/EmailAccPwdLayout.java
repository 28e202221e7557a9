/*
 * Combines an email field that offers suggestions with a password field, and tracks their validity
 * in the errorState bit mask: bit 0x1 marks a bad account and bit 0x2 a bad password. isInputValid
 * sets these bits, and notifyError turns them into a string resource id for the EmailListener,
 * giving the account bit priority. updateEmailStatus drives the check or cross icon and reports
 * changes in emailValid. The listener objects built in initView are handed this layout for focus,
 * text and checkbox events. Most status updates do nothing until setOnEmailListener has been
 * called.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.visitor.EmailAccountWatcher;
import app.login.visitor.EmailCheckChangeListener;
import app.login.visitor.EmailFocusListener;
import app.login.visitor.EmailPasswordFocusListener;
import app.login.visitor.EmailPasswordWatcher;
import app.login.visitor.NoSpaceLengthFilter;
import app.config.AppUtils;
import app.log2.CommonStrings;

import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

/**
 * 邮箱+密码组合的布局
 */

public class EmailAccPwdLayout extends FrameLayout {

    //region ---------------------------------------- 变量 -----------------------------------------

    public ViewGroup layoutEmail, layoutPassword;
    public EmailAutoCompleteTextView emailEdit;
    public TextView underlineEmail, underlinePassword;
    public ImageView statusIcon, clearIcon;
    /**
     * Index 0 is shown for an invalid account and index 1 for a valid one.
     */
    public static final int[] statusIcons = {R.drawable.vcode_fault, R.drawable.vcode_correct};
    public EditText passwordEdit;
    public CheckBox passwordVisibility;
    public boolean needShowStatusIcon = true;

    // 错误状态
    public byte errorState = 0;
    // 错误信息
    public int errorRes;
    // 显示状态
    public boolean emailVisible = true, passwordVisible = true;
    // 账号是否有效
    public boolean emailValid;
    // 接口
    public EmailListener emailListener;
    public PhoneAccPwdLayout.OnPasswordListener passwordListener;

    //endregion

    //region -------------------------------------- 构造方法 ---------------------------------------

    public EmailAccPwdLayout(@NonNull Context context) {
        super(context);
        // Every constructor ends by calling initView, so all child references are set before any
        // other method can run.
        initView(context);
    }

    public EmailAccPwdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmailAccPwdLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static void applyPasswordInputType(EmailAccPwdLayout layout, boolean show) {
        layout.updatePasswordInputType(show);
    }

    public final void initView(Context context) {
        // Inflates into this FrameLayout; the lookups that follow depend on the layout's ids.
        LayoutInflater.from(context).inflate(R.layout.layout_email_acc_pwd, this);
        layoutEmail = findViewById(R.id.layout_email);
        layoutPassword = findViewById(R.id.layout_password);
        emailEdit = findViewById(R.id.et_email);
        underlineEmail = findViewById(R.id.tv_underline_email);
        underlinePassword = findViewById(R.id.tv_underline_password);
        statusIcon = findViewById(R.id.iv_status);

        passwordEdit = findViewById(R.id.et_password);
        passwordVisibility = findViewById(R.id.cb_password_visibility);
        clearIcon = findViewById(R.id.iv_clear);

        // 输入框监听 焦点 文本 过滤器
        emailEdit.setOnFocusChangeListener(new EmailFocusListener(this));
        emailEdit.addTextChangedListener(new EmailAccountWatcher(this));

        passwordEdit.setOnFocusChangeListener(new EmailPasswordFocusListener(this));
        // Passes this layout and 20 to NoSpaceLengthFilter; setFilters replaces any filters the
        // layout declared for this field.
        passwordEdit.setFilters(new InputFilter[]{
                new NoSpaceLengthFilter(this, 20)});
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        passwordEdit.addTextChangedListener(new EmailPasswordWatcher(this));
        // 清除按钮
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking visibility means taps are ignored while the icon is hidden.
                if (clearIcon.getVisibility() == View.VISIBLE) {
                    emailEdit.setText("");
                    passwordEdit.setText("");
                    emailEdit.requestFocus();
                    // Resyncs the visibility flags from the real layouts, because the visibility
                    // setters only ever clear them.
                    emailVisible = layoutEmail.getVisibility() == View.VISIBLE;
                    passwordVisible = layoutPassword.getVisibility() == View.VISIBLE;
                    // Clearing every bit before refreshStatus makes notifyError send 0 once if an
                    // error was showing.
                    errorState = 0;
                    refreshStatus();
                }
            }
        });

        passwordVisibility.setOnCheckedChangeListener(new EmailCheckChangeListener(this));
        // Applies the checkbox's starting state so the field's masking matches it before any
        // toggle.
        updatePasswordInputType(passwordVisibility.isChecked());
    }

    //endregion

    //region ------------------------------------------ 状态 ---------------------------------------

    public final void updateEmailStatus() {
        // Without a listener the icon is not updated either, because the method returns before it
        // is touched.
        if (emailListener == null) {
            return;
        }
        boolean isValid = false;
        String input = emailEdit.getText().toString().trim();
        // The input counts as valid only when both visibility flags are false and UserUtils
        // accepts the trimmed text. While either flag is true, isValid stays false and the cross
        // is shown for any non-empty input.
        if (!emailVisible && !passwordVisible && UserUtils.isValidEmail(input)) {
            isValid = true;
        }
        if (statusIcon != null) {
            // The icon changes only while the email field has focus; empty input hides the icon
            // without changing its image.
            if (needShowStatusIcon && emailEdit.isFocused()) {
                if (TextUtils.isEmpty(input)) {
                    statusIcon.setVisibility(INVISIBLE);
                } else {
                    statusIcon.setVisibility(VISIBLE);
                    statusIcon.setImageResource(isValid ? statusIcons[1] : statusIcons[0]);
                }
            }
        }
        // onValidChanged fires only when the value changes, for example from false to true, not on
        // every keystroke.
        if (emailValid == isValid) {
            return;
        }
        emailValid = isValid;
        emailListener.onValidChanged(emailValid);
    }

    //endregion

    //region ------------------------------------------ 内部方法 -----------------------------------

    public boolean isInputValid() {
        // Both results start as true, so a hidden section or a form with both fields blank counts
        // as valid.
        boolean isAccountValid = true, isPasswordValid = true;
        // 只处理账号效验
        try {
            if (layoutEmail.getVisibility() == View.VISIBLE) {
                String email = emailEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // The whole mask is reset to 0 only when both fields are blank, so nothing is
                // flagged on an untouched form.
                if (!(TextUtils.isEmpty(email) && TextUtils.isEmpty(password))) {
                    if (UserUtils.isValidEmail(email)) {
                        // ~0x1 is -2, which is 0xFE as a byte; the AND clears bit 0x1 and keeps
                        // bit 0x2.
                        errorState &= (byte) (~0x1);
                    } else {
                        errorState |= 0x1;
                        isAccountValid = false;
                    }
                } else {
                    errorState = 0;
                }
            } else {
                errorState &= (byte) (~0x1);
            }
        } finally {
            // The finally block makes sure the listener hears the new state even if reading or
            // checking the text throws.
            notifyError();
        }
        // 验证密码
        if (isAccountValid) {
            try {
                if (layoutPassword.getVisibility() == View.VISIBLE) {
                    String email = emailEdit.getText().toString().trim();
                    String password = passwordEdit.getText().toString().trim();
                    if (!(TextUtils.isEmpty(email) && TextUtils.isEmpty(password))) {
                        if (UserUtils.isValidPasswordLength(password)) {
                            errorState &= (byte) (~0x2);
                        } else {
                            errorState |= 0x2;
                            isPasswordValid = false;
                        }
                    } else {
                        errorState = 0;
                    }
                } else {
                    errorState &= (byte) (~0x2);
                }
            } finally {
                notifyError();
            }
        }
        // Example: an email that UserUtils rejects sets bit 0x1, the password check is skipped,
        // and the method returns false.
        return isAccountValid && isPasswordValid;
    }

    public final void notifyError() {
        if (emailListener == null) {
            return;
        }
        // The account error wins: with errorState 3 the account message is sent and the password
        // message is not.
        if (1 == (errorState & 0x1)) {
            errorRes = R.string.account_password_layout_error_account;
            emailListener.onError(errorRes);
        } else if (2 == (errorState & 0x2)) {
            errorRes = R.string.account_password_layout_error_password;
            emailListener.onError(errorRes);
        } else {
            // errorRes 0 means no error is shown. Clearing is reported once, and repeated calls
            // with no error stay silent.
            if (errorRes == 0) {
                return;
            }
            errorRes = 0;
            emailListener.onError(errorRes);
        }
    }

    public final void updatePasswordInputType(boolean show) {
        // The visible-password variation shows the characters and the password variation masks
        // them; both are combined with the text class bit.
        int forwards = InputType.TYPE_CLASS_TEXT | (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setInputType(forwards);
        // setInputType can switch the font for password variations, so sans-serif is reapplied to
        // keep the look the same when toggling.
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        // Puts the cursor after the last character so editing continues at the end.
        passwordEdit.setSelection(passwordEdit.length());
    }

    //endregion

    //region ------------------------------------------------ 外部调用 ---------------------------------------------

    public boolean isPasswordChecked() {
        return passwordVisibility.isChecked();
    }

    public String getAccount() {
        return emailEdit.getText().toString().trim();
    }

    public String getPassword() {
        // Unlike getAccount, the password is read through CommonStrings.readText rather than a
        // trimmed toString.
        return CommonStrings.readText(passwordEdit);
    }

    public EditText getPasswordEdit() {
        return passwordEdit;
    }

    public void setAccount(String account) {
        // Null or empty input leaves the current text and focus unchanged.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        emailEdit.setText(account);
        // Moves focus to the password field when it is shown, so the user types the password next.
        if (layoutPassword.getVisibility() == View.VISIBLE) {
            passwordEdit.requestFocus();
        } else {
            emailEdit.requestFocus();
        }
        refreshStatus();

        boolean bAccountOk = false;
        // Sets the icon directly because updateEmailStatus changes it only while the email field
        // has focus, which the focus change above may have moved away. This check uses UserUtils
        // alone and ignores the visibility flags.
        if (statusIcon != null && needShowStatusIcon) {
            String input = emailEdit.getText().toString().trim();
            bAccountOk = UserUtils.isValidEmail(input);
            if (TextUtils.isEmpty(input)) {
                statusIcon.setVisibility(View.INVISIBLE);
            } else {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(bAccountOk ? statusIcons[1] : statusIcons[0]);
            }
        }
    }

    public void setPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        passwordEdit.setText(password);
        passwordEdit.requestFocus();
        // refreshStatus does nothing when no EmailListener is set.
        refreshStatus();
    }

    public void setPasswordVisibility(boolean visibility) {
        // Changing the checkbox fires the EmailCheckChangeListener attached in initView.
        passwordVisibility.setChecked(visibility);
    }

    public void setAccountHint(String hint) {
        emailEdit.setHint(hint);
    }

    public void setPasswordHint(String hint) {
        passwordEdit.setHint(hint);
    }

    public final void refreshStatus() {
        if (emailListener == null) {
            return;
        }
        // notifyError runs first so the error text reflects the current bits before the icon and
        // emailValid are updated.
        notifyError();
        updateEmailStatus();
    }

    public void setEmailLayoutClickable(boolean clickable) {
        // Disabling the field also disables the clear icon, so a locked account cannot be wiped.
        emailEdit.setEnabled(clickable);
        clearIcon.setEnabled(clickable);
        if (clickable) {
            setLayoutBg(R.drawable.login_register_input_bg);
            emailEdit.setTextColor(Color.parseColor("#FF171717"));
        } else {
            setLayoutBg(R.drawable.login_input_enable_bg);
            emailEdit.setTextColor(Color.parseColor("#99171717"));
        }
    }

    public void setEmailLayoutVisibility(int visibility) {
        AppUtils.setViewVisibility(layoutEmail, visibility);
         // Only hiding the layout clears emailVisible; showing it again leaves the flag unchanged
         // until the clear icon resyncs it.
         if (visibility != View.VISIBLE) {
            emailVisible = false;
            if(emailListener == null) return;
            updateEmailStatus();
        }
    }

    public void setPasswordLayoutVisibility(int visibility) {
        AppUtils.setViewVisibility(layoutPassword, visibility);
        // Same rule as for the email layout, applied to the password layout and passwordVisible.
        if (visibility != View.VISIBLE) {
            passwordVisible = false;
            if(emailListener == null) return;
            updateEmailStatus();
        }
    }

    public void setNeedShowStatusIcon(boolean needFlag) {
        // Read by updateEmailStatus and setAccount; false stops both from changing the icon.
        this.needShowStatusIcon = needFlag;
    }

    public void setOnEmailListener(EmailListener listener) {
        this.emailListener = listener;
    }

    public void setOnPasswordListener(PhoneAccPwdLayout.OnPasswordListener listener) {
        this.passwordListener = listener;
    }

    public interface EmailListener {
        void onValidChanged(boolean isValid);

        void onError(int error);
    }

    public void setFilter(boolean toHalf) {
        if (toHalf) {
            if (null != passwordEdit) {
                // Replaces the key listener with one that accepts only the characters of the
                // register_only_can_input string.
                passwordEdit.setKeyListener(new DigitsKeyListener() {

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    }

                    @Override
                    public char[] getAcceptedChars() {
                        String valid = getResources().getString(R.string.register_only_can_input);
                        return valid.toCharArray();
                    }
                });
            }
        } else {
            if (null != passwordEdit) {
                // Passing null removes the custom character listener set by the true branch.
                passwordEdit.setKeyListener(null);
            }
        }
    }

    public void setLayoutBg(int bgResId) {
        if (null != layoutEmail) {
            // Only the email container's background changes; the password block keeps its own
            // background.
            layoutEmail.setBackground(getResources().getDrawable(bgResId));
        }
    }

    //endregion
}
