/*
 * Vertical form section with an id label and a name field. initView, called by both constructors,
 * inflates the layout into this view and puts the signed-in user's id in the label when someone is
 * logged in. It also warns by toast once the name reaches 30 characters. getName returns the name
 * field's current text.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.api.UserSession;
import app.context.AppState;
import app.log2.CommonStrings;
import app.util.ToastUtils;

import com.app.livesdk.R;

public class ApplyInfoView extends LinearLayout {
    public View rootView;
    public Context context;
    public EditText nameEdit;
    public TextView idText;

    public ApplyInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ApplyInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_apply_info, this);
        idText = (TextView) rootView.findViewById(R.id.id_apply_info);
        // When no user is logged in, the label keeps whatever text the layout gives it.
        if (UserSession.AccountManagerHolder.isLoggedIn()) {
            idText.setText(UserSession.AccountManagerHolder.getUserId());
        }
        nameEdit = (EditText) rootView.findViewById(R.id.name_apply_info);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The test is >= 30, so the toast fires at exactly 30 and again on each later
                // edit; the text is not truncated.
                if (nameEdit.getText().toString().length() >= 30) {
                    ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.bulletin_input_max_len, 30)
                            , Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public EditText getNameEdit() {
        return nameEdit;
    }

    public String getName(){
        return CommonStrings.textOf(nameEdit);
    }


}
