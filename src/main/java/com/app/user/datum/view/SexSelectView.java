/*
 * A compound view that lets the user pick a gender from three tappable rows and stores the choice
 * as a string code: "1" for male, "0" for female, and "-1" or "-2" for the third option. A male or
 * female tap sets the code, redraws the icons through refreshIcons and then commitGender pushes
 * the value into the hosting SexSelectActivity and the preferences cache. That push works only
 * after setGenderSelectListener has been given a SexSelectCallback. The third row opens a separate
 * selection dialog instead of setting the code itself. showSexWarnDialog builds a confirmation
 * dialog that saves account data and moves on to the birthday screen.
 */
package com.app.user.datum.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.alertdialog.ManagedDialog;
import app.api.UserSession;
import app.context.AppState;
import app.prefs2.PrefsCache;
import app.user.datum.callback.SexSelectCallback;
import app.user.datum.listener.SexSelectValueListener;

import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.datum.activity.BirthdayWriteActivity;
import com.app.user.datum.activity.SexSelectActivity;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

public class SexSelectView extends FrameLayout implements View.OnClickListener{

    /**
     * In each pair, index 0 is the selected drawable and index 1 is the unselected one;
     * refreshIcons picks between them by comparing the gender code.
     */
    public static final int[] maleIcons = {R.drawable.icon_gender_male_select, R.drawable.icon_gender_male_unselect};
    public static final int[] femaleIcons = {R.drawable.icon_gender_female_select, R.drawable.icon_gender_female_unselect};
    public static final int[] otherIcons = {R.drawable.icon_gender_other_select, R.drawable.icon_gender_other_unselect};

    public View maleLayout;
    public View femaleLayout;
    public View secretLayout;
    public LowMemImageView maleImage;
    public LowMemImageView femaleImage;
    public LowMemImageView secretImage;
    /**
     * commitGender casts this to SexSelectCallback to reach its activity, so any other
     * GenderSelectListener implementation cannot be used here.
     */
    public GenderSelectListener listener;
    /**
     * Null until set, which leaves all three icons showing as unselected.
     */
    public String gender;

    public SexSelectView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SexSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SexSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Hands the selected gender to the hosting activity, stores it and enables the next button.
     */
    public final void commitGender() {
        // Without a listener there is no activity to update, so the new code stays only in this
        // view.
        if(listener == null){
            return;
        }
        String selected = gender;
        SexSelectCallback callback = (SexSelectCallback) listener;
        callback.activity.accountInfo.gender = selected;
        SexSelectActivity activity = callback.activity;
        activity.selectedGender = selected;
        activity.genderChanged = true;
        // The code is also written to the preferences cache, so it is kept outside the activity's
        // fields.
        PrefsCache.getInstance(AppState.context).setGender(callback.activity.selectedGender);
        SexSelectActivity host = callback.activity;
        // Enabled only because genderChanged was set true above.
        host.nextButton.setEnabled(host.genderChanged);
        host.nextButton.setBtnText(R.string.next);
    }

    /**
     * Every constructor calls this, and the image fields must be assigned before refreshIcons
     * reads them.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_select_sex_view, this);
        maleLayout = findViewById(R.id.layout_male);
        maleLayout.setOnClickListener(this);
        femaleLayout = findViewById(R.id.layout_female);
        femaleLayout.setOnClickListener(this);
        secretLayout = findViewById(R.id.layout_secret);
        secretLayout.setOnClickListener(this);
        maleImage = (LowMemImageView) findViewById(R.id.img_male);
        femaleImage = (LowMemImageView) findViewById(R.id.img_female);
        secretImage = (LowMemImageView) findViewById(R.id.img_secret);
        refreshIcons();
    }

    public final void refreshIcons(){
        // For example, gender "1" gives index 0 for the male icon and index 1 for the female and
        // other icons.
        maleImage.setImageResource(maleIcons[TextUtils.equals(gender, "1") ? 0 : 1]);
        femaleImage.setImageResource(femaleIcons[TextUtils.equals(gender, "0") ? 0 : 1]);
        // Both "-1" and "-2" select the third icon, so either code shows as the same choice.
        secretImage.setImageResource(otherIcons[
                TextUtils.equals(gender, "-1") || TextUtils.equals(gender, "-2") ? 0 : 1]);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layout_male:
                // Tapping the option that is already selected returns early, so nothing is redrawn
                // and commitGender is not called again.
                if(TextUtils.equals(gender, "1")){
                    return;
                }
                gender = "1";
                refreshIcons();
                commitGender();
                break;
            case R.id.layout_female:
                if(TextUtils.equals(gender, "0")){
                    return;
                }
                gender = "0";
                refreshIcons();
                commitGender();
                break;
            case R.id.layout_secret:
                // Here the code is not set directly; the dialog's listener receives this view. If
                // the factory returns null, the tap does nothing.
                Dialog dialog = NotiShowConfig.createGenderSelectDialog((Activity)getContext(), new SexSelectValueListener(this));
                if(null != dialog){
                    dialog.show();
                }
                break;
        }
    }

    /**
     * This only redraws the icons and does not call commitGender, so the activity and the cache
     * keep their previous values.
     */
    public void setGender(String gender){
        this.gender = gender;
        refreshIcons();
    }

    public void setGenderSelectListener(GenderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The interface declares no methods; the real contract comes from the cast in commitGender.
     */
    public static interface GenderSelectListener {
    }

    /**
     * 性别修改警告
     */
    public Dialog showSexWarnDialog(final Activity activity, final AccountInfo accountInfo) {
        // The dialog is returned without being shown, so the caller must call show().
        final Dialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sex_warn);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Touching outside does not close the dialog; it can only be left through the OK or close
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On OK, the given AccountInfo is saved before BirthdayWriteActivity is started,
                // and then the dialog closes.
                UserSession.AccountManagerHolder.saveAccountInfo(accountInfo);
                getContext().startActivity(new Intent(activity, BirthdayWriteActivity.class));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only dismisses the dialog, so nothing is saved and no screen is
                // opened.
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
