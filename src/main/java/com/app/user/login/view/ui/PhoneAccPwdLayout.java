/*
 * Phone-number and password form widget: a country-code picker, a phone field with clear button
 * and status icon, and a password field with a visibility checkbox. initViews inflates the layout
 * and wires watchers and listeners that are given this view, so they can read and update its
 * public fields. The setters and the clear button call refreshState, which reports the current
 * error tip and recomputes validity through OnPhoneListener. hasInputError sets bits in errorFlags
 * and reports them through showError. Nothing is reported until setOnPhoneListener has been
 * called, because refreshState and refreshValidState return early without a listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.config.AppUtils;
import app.core.CountryUtil;
import app.log2.CommonStrings;
import app.login.visitor.PhoneAccountWatcher;
import app.login.visitor.PhoneCheckChangeListener;
import app.login.visitor.PhoneFocusListener;
import app.login.visitor.PhoneNoSpaceLengthFilter;
import app.login.visitor.PhonePasswordWatcher;

import com.app.util.UserUtils;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

public class PhoneAccPwdLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Callbacks to the host: onValidStateChanged fires only when the computed validity flips, and
     * onError receives a string resource, or 0 to clear the tip.
     */
    public interface OnPhoneListener {
        void onCountryCodeClick();

        void onValidStateChanged(boolean valid);

        void onError(@StringRes int error);
    }

    public interface OnPasswordListener {
        void onPasswordFocus();

        void onPasswordBlur();
    }

    public interface WidgetStateListener {
        void onStateChanged();
    }

    /**
     * Indexed by the validity result: [0] when the number fails the check, [1] when it passes.
     */
    public static final int[] statusIcons = {R.drawable.vcode_fault, R.drawable.vcode_correct};

    public ViewGroup phoneLayout;
    public LinearLayout countryCodeLayout;
    public FrescoImageWarpper countryIcon;
    public TextView countryCodeText;
    public TextView plusText;
    public EditText phoneEdit;
    public ImageView clearButton;
    public ImageView statusIcon;
    public ViewGroup passwordLayout;
    public TextView underlinePasswordText;
    public EditText passwordEdit;
    public CheckBox passwordVisibilityCheck;

    /**
     * Last error string sent to onError; 0 means no tip is shown, which lets showError send a
     * clear only once.
     */
    public int errorTipRes;
    /**
     * These flags are kept apart from the real view visibility: only the clear button copies them
     * from the views, and the visibility setters only clear them. refreshValidState reads these
     * flags, not the views.
     */
    public boolean showStatusIcon = true;
    public boolean phoneLayoutVisible = true;
    public boolean passwordLayoutVisible = true;
    public OnPhoneListener phoneListener;
    public OnPasswordListener passwordListener;
    /**
     * Last validity sent to onValidStateChanged; it starts false, so a first result of false is
     * not reported.
     */
    public boolean validState;
    /**
     * Bit 0x01 marks an invalid phone number and bit 0x02 a password of invalid length; showError
     * reports 0x01 first when both are set.
     */
    public byte errorFlags = 0x00;
    /**
     * Empty until setCountryName supplies a value; it is passed to UserUtils.isValidPhoneNumber
     * together with the code and the number.
     */
    public String countryName = "";
    public WidgetStateListener widgetStateListener;

    public PhoneAccPwdLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public PhoneAccPwdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PhoneAccPwdLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_phone_acc_pwd, this);
        phoneLayout = (ViewGroup) findViewById(R.id.layout_phone);
        passwordLayout = (ViewGroup) findViewById(R.id.layout_password);
        countryCodeLayout = findViewById(R.id.layout_country_code);
        countryCodeText = findViewById(R.id.tv_country_code);
        countryIcon = findViewById(R.id.country_icon);
        plusText = findViewById(R.id.tv_plus);
        clearButton = findViewById(R.id.iv_clear);
        statusIcon = findViewById(R.id.iv_status);
        underlinePasswordText = findViewById(R.id.tv_underline_password);
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        passwordVisibilityCheck = findViewById(R.id.cb_password_visibility);

        countryCodeLayout.setOnClickListener(this);
        passwordVisibilityCheck.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new PhoneAccountWatcher(this));
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset is skipped unless the button is shown.
                if (clearButton.getVisibility() == VISIBLE) {
                    phoneEdit.setText("");
                    passwordEdit.setText("");
                    phoneEdit.requestFocus();
                    // The flags are resynced from the real views and the errors are dropped, so
                    // refreshState reports a clear.
                    phoneLayoutVisible = phoneLayout.getVisibility() == VISIBLE;
                    passwordLayoutVisible = passwordLayout.getVisibility() == VISIBLE;
                    errorFlags = 0x00;
                    refreshState();
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
        // setFilters replaces any filters declared in the layout, so this one is the only filter
        // left.
        passwordEdit.setFilters(new InputFilter[]{new PhoneNoSpaceLengthFilter(this, 20)});
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        passwordEdit.addTextChangedListener(new PhonePasswordWatcher(this));
        passwordVisibilityCheck.setOnCheckedChangeListener(new PhoneCheckChangeListener(this));
        // Matches the input type to the checkbox's initial checked state from the layout.
        applyPasswordInputType(passwordVisibilityCheck.isChecked());
    }

    /**
     * Reports the error tip before recomputing validity; both steps are skipped while no phone
     * listener is set.
     */
    public final void refreshState() {
        if (null == phoneListener) {
            return;
        }
        showError();
        refreshValidState();
    }

    public final void refreshValidState() {
        if (phoneListener == null) {
            return;
        }

        // The result is forced to false while either visibility flag is true, and the phone check
        // is ANDed in either way. Example: with both flags false and a number that passes, the
        // result is true; with phoneLayoutVisible true, it is false whatever the number.
        boolean valid = true;
        if (phoneLayoutVisible || passwordLayoutVisible) {
            valid = false;
        }

        String countryName = this.countryName;
        String countryCode = countryCodeText.getText().toString().trim();
        String accountEdit = CommonStrings.getEditText(phoneEdit);
        valid &= UserUtils.isValidPhoneNumber(countryName, countryCode, accountEdit);
        // The status icon changes only while the phone field has focus, which is why the setters
        // request focus before they refresh.
        if (null != statusIcon && showStatusIcon) {
            if (phoneEdit.isFocused()) {
                if (TextUtils.isEmpty(accountEdit)) {
                    statusIcon.setVisibility(INVISIBLE);
                } else {
                    statusIcon.setVisibility(VISIBLE);
                    statusIcon.setImageResource(valid ? statusIcons[1] : statusIcons[0]);
                }
            }
        }
        // Only a change is reported, so repeated refreshes with the same result stay silent.
        if (validState == valid) {
            return;
        }

        validState = valid;
        phoneListener.onValidStateChanged(valid);
    }

    /**
     * Chooses the tip from errorFlags: the phone error first, then the password error. With
     * neither bit set, it sends 0 once to clear a tip shown earlier and stays silent after that.
     */
    public final void showError() {
        if (1 == (errorFlags & 0x01)) {
            errorTipRes = R.string.phone_number_invalid_tip;
            phoneListener.onError(errorTipRes);
        } else if (2 == (errorFlags & 0x02)) {
            errorTipRes = R.string.account_password_layout_error_password;
            phoneListener.onError(errorTipRes);

        } else {
            if (0 == errorTipRes) {
                return;
            }
            errorTipRes = 0;
            phoneListener.onError(errorTipRes);
        }
    }

    /**
     * Enables or disables the phone field, clear button and country-code picker together. Disabled
     * text keeps its RGB value but with 0x99 alpha, about 60% opacity.
     */
    public void setPhoneLayoutClickable(boolean clickable) {
        phoneEdit.setEnabled(clickable);
        clearButton.setEnabled(clickable);
        countryCodeLayout.setEnabled(clickable);

        if (clickable) {
            countryCodeText.setTextColor(Color.parseColor("#333333"));
            phoneEdit.setTextColor(Color.parseColor("#FF171717"));
            plusText.setTextColor(Color.parseColor("#333333"));
        } else {
            countryCodeText.setTextColor(Color.parseColor("#99333333"));
            phoneEdit.setTextColor(Color.parseColor("#99171717"));
            plusText.setTextColor(Color.parseColor("#99333333"));
        }
    }

    /**
     * Tries the account as given; if that fails and it starts with the current country code, tries
     * it again with that prefix removed. Example: with code "86", the account "86123" fails as
     * given, so "123" is checked and shown if it passes. An account that fails both ways leaves
     * the field unchanged. Empty or null input is ignored.
     */
    public void setAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }

        String countryName = this.countryName;
        String countryCode = countryCodeText.getText().toString().trim();
        if (UserUtils.isValidPhoneNumber(countryName, countryCode, account)) {
            phoneEdit.setText(account);
            if (passwordLayout.getVisibility() != VISIBLE) {
                phoneEdit.requestFocus();
                phoneEdit.setSelection(account.length());
            }
        } else if (account.startsWith(countryCode)) {
            String phoneText = account.substring(countryCode.length(), account.length());
            if (UserUtils.isValidPhoneNumber(countryName, countryCode, phoneText)) {
                phoneEdit.setText(phoneText);
                if (passwordLayout.getVisibility() != VISIBLE) {
                    phoneEdit.requestFocus();
                    phoneEdit.setSelection(phoneText.length());
                }
            }
        }
        refreshState();

        // Unlike refreshValidState, this update ignores focus, so the icon matches the filled-in
        // account even while another field has focus.
        if (null != statusIcon && showStatusIcon) {
            String accountEdit = CommonStrings.getEditText(phoneEdit);
            boolean valid = UserUtils.isValidPhoneNumber(countryName, countryCode, accountEdit);
            if (TextUtils.isEmpty(accountEdit)) {
                statusIcon.setVisibility(INVISIBLE);
            } else {
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageResource(valid ? statusIcons[1] : statusIcons[0]);
            }
        }
    }

    /**
     * Empty or null input is ignored instead of clearing the field.
     */
    public void setPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }

        passwordEdit.setText(password);
        refreshState();
    }

    public void setCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }

        // Focus moves to the phone field before refreshState, so refreshValidState updates the
        // status icon for the new code. Empty input is ignored.
        countryCodeText.setText(countryCode);
        phoneEdit.requestFocus();
        refreshState();
    }

    public void setCountryName(String countryName) {
        if (TextUtils.isEmpty(countryName)) {
            return;
        }

        // Loads the flag image for the country name, then refocuses and revalidates, since the
        // number check also takes the country name.
        this.countryName = countryName;
        countryIcon.loadImage(CountryUtil.getSearchIconUrl(countryName), 0);
        phoneEdit.requestFocus();
        refreshState();
    }

    public void setPasswordVisibility(boolean checked) {
        passwordVisibilityCheck.setChecked(checked);
    }

    public void setPasswordHint(String hint) {
        passwordEdit.setHint(hint);
    }

    public void setOnPhoneListener(OnPhoneListener listener) {
        phoneListener = listener;
    }

    public void setOnPasswordListener(OnPasswordListener listener) {
        passwordListener = listener;
    }

    /**
     * Only hiding the row changes the stored flag, which it clears; showing the row again leaves
     * phoneLayoutVisible as it was. Validity is rechecked, but the error tip is not reported
     * again.
     */
    public void setPhoneLayoutVisibility(int visibility) {
        AppUtils.setViewVisibility(phoneLayout, visibility);
        if (View.VISIBLE != visibility) {
            phoneLayoutVisible = false;
            if (null == phoneListener) {
                return;
            }
            refreshValidState();
        }
    }

    /**
     * Same as setPhoneLayoutVisibility, but for the password row and passwordLayoutVisible.
     */
    public void setPasswordLayoutVisibility(int visibility) {
        AppUtils.setViewVisibility(passwordLayout, visibility);
        if (View.VISIBLE != visibility) {
            passwordLayoutVisible = false;
            if (null == phoneListener) {
                return;
            }
            refreshValidState();
        }
    }

    // Returns true only when every visible field passes its check; empty input counts as failing.
    public boolean hasInputError() {
        // Each phase calls showError in a finally block, so the tip is updated even on the early
        // returns. A failing phone check returns before the password is looked at.
        try {
            if (View.VISIBLE != phoneLayout.getVisibility()) {
                errorFlags &= ~0x01;
            } else {
                String countryName = this.countryName;
                String countryCode = countryCodeText.getText().toString().trim();
                String accountText = phoneEdit.getText().toString().trim();
                String passwordText = passwordEdit.getText().toString().trim();
                // When both fields are empty, both error bits are cleared, so an untouched form
                // shows no tip.
                if (TextUtils.isEmpty(accountText) && TextUtils.isEmpty(passwordText)) {
                    errorFlags = 0x00;
                    return false;
                } else if (!UserUtils.isValidPhoneNumber(countryName, countryCode, accountText)) {
                    errorFlags |= 0x01;
                    return false;
                } else {
                    errorFlags &= ~0x01;
                }
            }
        } finally {
            showError();
        }

        try {
            // A hidden password row clears its bit instead of being checked.
            if (View.VISIBLE != passwordLayout.getVisibility()) {
                errorFlags &= ~0x02;
            } else {
                String accountText = phoneEdit.getText().toString().trim();
                String passwordText = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(accountText) && TextUtils.isEmpty(passwordText)) {
                    errorFlags = 0x00;
                    return false;
                } else if (!UserUtils.isValidPasswordLength(passwordText)) {
                    errorFlags |= 0x02;
                    return false;
                } else {
                    errorFlags &= ~0x02;
                }
            }
        } finally {
            showError();
        }
        return true;
    }

    public String getAccount() {
        return CommonStrings.getEditText(phoneEdit);
    }

    public String getCountryCode() {
        return countryCodeText.getText().toString().trim();
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPassword() {
        return CommonStrings.getEditText(passwordEdit);
    }

    public boolean isPasswordVisible() {
        return passwordVisibilityCheck.isChecked();
    }

    public void setNeedShowPhoneStatusIcon(boolean show) {
        showStatusIcon = show;
    }

    public EditText getPasswordEdit() {
        return passwordEdit;
    }

    @Override
    public void onClick(View v) {
        // Only the country-code row is handled here. The visibility checkbox is also registered
        // with this listener, but its toggling reaches the field through PhoneCheckChangeListener.
        switch (v.getId()) {
            case R.id.layout_country_code:
                if (null != phoneListener) {
                    phoneListener.onCountryCodeClick();
                }
                break;
        }
    }

    public void setWidgetStateListener(WidgetStateListener widgetStateListener) {
        this.widgetStateListener = widgetStateListener;
    }

    /**
     * Chooses the hidden or the visible password variation. A password variation makes TextView
     * switch to a monospace font, so sans-serif is set again, and the cursor is put after the last
     * character.
     */
    public final void applyPasswordInputType(boolean show) {
        int flags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        if (show) {
            flags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        }
        passwordEdit.setInputType(flags);
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        passwordEdit.setSelection(passwordEdit.length());
    }

    /**
     * In register mode, a DigitsKeyListener limits typed characters to those in the
     * register_only_can_input string, which is read on each call to getAcceptedChars.
     */
    public void setFilter(boolean isRegister) {
        if (isRegister) {
            if (null != passwordEdit) {
                passwordEdit.setKeyListener(new DigitsKeyListener() {
                    @Override
                    public char[] getAcceptedChars() {
                        return getResources().getString(R.string.register_only_can_input).toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    }
                });
            }
        } else {
            if (null != passwordEdit) {
                passwordEdit.setKeyListener(null);
            }
        }
    }
}
