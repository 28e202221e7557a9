/*
 * Shows a full-width dialog for choosing one of three gender options: all, male or female.
 * onCreate inflates the layout, binds the rows, labels and icons, and attaches this class as click
 * handler for the three rows. It then highlights the choice passed to the constructor. A tap
 * highlights the tapped row, reports it to listener and dismisses. Back presses and outside taps
 * cancel through GenderSelectCancelListener instead. The title field is read only in onCreate, so
 * it must be set before the dialog is first shown, while listener is read at each tap.
 */
package com.app.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;
import app.feed.GenderSelectCancelListener;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

public class GenderSelectDialog extends ManagedDialog implements View.OnClickListener {
    
    /** Told which gender was tapped, or that the dialog was cancelled. */
    public interface GenderSelectListener {
        void onCancel();

        void onGenderSelected(GENDER gender);
    }
    public enum GENDER {
        ALL,
        MALE,
        FEMALE
    }
    /**
     * Only stores defaultSelect, because the views are not bound until onCreate. A null value
     * leaves every row unhighlighted, since updateSelection ignores null.
     */
    public GenderSelectDialog(@NonNull Context context, GENDER defaultSelect) {
        super(context, R.style.GenderSelectDialog);
        this.gender = defaultSelect;
    }
    public GenderSelectListener listener;
    public LinearLayout maleLayout;
    public LinearLayout femaleLayout;
    public LinearLayout allLayout;
    public TextView allText;
    public TextView maleText;
    public TextView femaleText;
    public ImageView maleIcon;
    public ImageView femaleIcon;

    /**
     * The constructor always overwrites this ALL default, even with null.
     */
    public GENDER gender = GENDER.ALL;
    /**
     * Replaces the label of the all row when non-empty, and is read once in onCreate.
     */
    public String title;

    /**
     * Maps ALL to "1", MALE to "2" and FEMALE to "3". Null and any unmatched value fall back to
     * "1", the same code as ALL. For example, genderToCode(GENDER.FEMALE) returns "3".
     */
    public static String genderToCode(GENDER gender){
        if (gender == null) {
            return "1";
        }
        switch (gender) {
            case ALL: {
                return "1";
            }
            case MALE: {
                return "2";
            }
            case FEMALE: {
                return "3";
            }
        }
        return "1";
    }

    /**
     * Sets the selected state of every row, label and icon so that exactly one choice shows as
     * selected; the all row has no icon field. Null returns without changing anything. This must
     * run after onCreate, because the view fields are null before then.
     */
    public final void updateSelection(GENDER gender) {
        if(gender == null){
            return;
        }
        switch (gender){
            case ALL:{
                allLayout.setSelected(true);
                maleLayout.setSelected(false);
                femaleLayout.setSelected(false);
                allText.setSelected(true);
                maleText.setSelected(false);
                femaleText.setSelected(false);
                maleIcon.setSelected(false);
                femaleIcon.setSelected(false);
            }break;
            case MALE:{
                allLayout.setSelected(false);
                maleLayout.setSelected(true);
                femaleLayout.setSelected(false);
                allText.setSelected(false);
                maleText.setSelected(true);
                femaleText.setSelected(false);
                maleIcon.setSelected(true);
                femaleIcon.setSelected(false);
            }break;
            case FEMALE:{
                allLayout.setSelected(false);
                maleLayout.setSelected(false);
                femaleLayout.setSelected(true);
                allText.setSelected(false);
                maleText.setSelected(false);
                femaleText.setSelected(true);
                maleIcon.setSelected(false);
                femaleIcon.setSelected(true);
            }break;
        }
    }

    /**
     * Each tap highlights the choice, reports it and then
     * dismisses, and dismiss() does not fire the cancel listener.
     */
    @Override
    public void onClick(View v) {
        // Views other than the three rows do nothing. With no listener set, a tap still highlights
        // and dismisses.
        int id = v.getId();
        if(id == R.id.layout_gender_all){
            updateSelection(GENDER.ALL);
            if(listener!=null){
                listener.onGenderSelected(GENDER.ALL);
            }
            dismiss();
        } else if(id == R.id.layout_gender_male){
            updateSelection(GENDER.MALE);
            if(listener!=null){
                listener.onGenderSelected(GENDER.MALE);
            }
            dismiss();
        } else if(id == R.id.layout_gender_female){
            updateSelection(GENDER.FEMALE);
            if(listener!=null){
                listener.onGenderSelected(GENDER.FEMALE);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_gender);

        allLayout = (LinearLayout) findViewById(R.id.layout_gender_all);
        allLayout.setOnClickListener(this);
        maleLayout = (LinearLayout) findViewById(R.id.layout_gender_male);
        maleLayout.setOnClickListener(this);
        femaleLayout = (LinearLayout) findViewById(R.id.layout_gender_female);
        femaleLayout.setOnClickListener(this);
        allText = (TextView) findViewById(R.id.tv_gender_all);
        maleText = (TextView) findViewById(R.id.tv_gender_male);
        femaleText = (TextView) findViewById(R.id.tv_gender_female);
        maleIcon = (ImageView) findViewById(R.id.icon_gender_male);
        femaleIcon = (ImageView) findViewById(R.id.icon_gender_female);

        // A null or empty title keeps the label from the layout.
        if(!TextUtils.isEmpty(title)){
            allText.setText(title);
        }

        // These calls make back presses and outside taps cancel rather than dismiss, so they reach
        // GenderSelectCancelListener, which is given this dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new GenderSelectCancelListener(this));

        Window win = this.getWindow();
        if (win != null) {
            // One flag picks both position and animation: top gravity with the match animation
            // when true, bottom gravity with the live choice animation otherwise.
            boolean showOnTop = CommonsSDK.isMatchProduct();
            win.setGravity(showOnTop ? Gravity.TOP : Gravity.BOTTOM);
            win.setWindowAnimations(showOnTop ? R.style.match_gender_dialog_anim : R.style.live_choice_dialog_anim);

            // The window spans the full width, and its height fits the content.
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(params);
        }

        // Runs last so every view field is already bound when the constructor's choice is applied.
        updateSelection(gender);
    }
}
