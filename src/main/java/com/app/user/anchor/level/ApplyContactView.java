/*
 * Vertical form section with email, phone and address fields, giving access to both the EditText
 * widgets and their current text. Both constructors store the context and then call initView,
 * which assigns the fields and so must run before any getter. The address field shows a toast once
 * its text reaches 200 characters; the toast only warns and does not cut the text.
 */
package com.app.user.anchor.level;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.context.AppState;
import app.log2.CommonStrings;
import app.util.ToastUtils;

import com.app.livesdk.R;

public class ApplyContactView extends LinearLayout {

    public View rootView;
    public Context context;
    public EditText emailEdit;
    public EditText phoneEdit;
    public EditText addressEdit;

    public ApplyContactView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ApplyContactView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's children to it, so rootView is
        // this view and findViewById searches those children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_apply_contact, this);
        emailEdit = (EditText) rootView.findViewById(R.id.email_apply_contact);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone_apply_contact);
        addressEdit = (EditText) rootView.findViewById(R.id.address_apply_contact);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after every edit, so the toast repeats on each change
                // while the text stays at 200 or more; 199 characters show nothing.
                if (addressEdit.getText().toString().length() >= 200) {
                    ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.bulletin_input_max_len, 200)
                            , Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public EditText getEmailEdit() {
        return emailEdit;
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public EditText getAddressEdit() {
        return addressEdit;
    }

    /**
     * Reads the field at call time, so the result reflects whatever has been typed so far.
     */
    public String getEmail() {
        return CommonStrings.textOf(emailEdit);
    }

    public String getAddress() {
        return CommonStrings.textOf(addressEdit);
    }

    public String getPhone() {
        return CommonStrings.textOf(phoneEdit);
    }
}
