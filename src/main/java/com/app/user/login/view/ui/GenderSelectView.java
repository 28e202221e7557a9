/*
 * Three-way gender picker. Tapping the male or female tile sets gender to "1" or "0", repaints all
 * three tiles through refreshSelection, and through saveGender pushes the value into the fill-info
 * activity and the preference cache. The third tile does not change gender itself; it opens a
 * dialog built by NotiShowConfig, whose listener wraps this view. gender is the only shared state
 * and every visual choice is read from it, so each change must be followed by refreshSelection.
 * setGender repaints but does not save.
 */
package com.app.user.login.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.AppState;
import app.user.login.bindphone.callback.GenderSelectListener;
import app.prefs2.PrefsCache;

import com.app.notification.NotiShowConfig;
import com.app.user.login.view.activity.bindphone.FillInfoAct;
import com.joyinme.cheezlive.R;

import com.app.live.utils.CommonsSDK;

public class GenderSelectView extends FrameLayout implements View.OnClickListener {
    /**
     * Each icon, background and color array holds the selected resource at index 0 and the
     * unselected one at index 1, matching the 0 or 1 index that refreshSelection computes.
     */
    public static final int[] maleIcons = new int[]{R.drawable.icon_gender_male_select,
            R.drawable.icon_gender_male_unselect};
    public static final int[] femaleIcons = new int[]{R.drawable.icon_gender_female_select,
            R.drawable.icon_gender_female_unselect};
    public static final int[] otherIcons = new int[]{R.drawable.icon_gender_other_select,
            R.drawable.icon_gender_other_unselect};
    public static final int[] backgrounds = new int[]{R.drawable.bg_gender_select,
            R.drawable.bg_gender_unselect};
    public static final int[] textColors = new int[]{0xFF000000, 0xFFB5B5B5};
    public View femaleLayout, maleLayout, secretLayout;
    public ImageView maleIcon, femaleIcon, secretIcon;
    public TextView maleText, femaleText, secretText;
    /**
     * Gender code: "1" lights the male tile, "0" the female tile, and "-1" or "-2" the third tile.
     * It stays null until set, which leaves every tile unselected.
     */
    public String gender;
    public OnGenderSelectListener genderListener;

    public GenderSelectView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public GenderSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GenderSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Does nothing until a listener is set. Otherwise it writes the code into the activity's
     * gender and genderSelected fields, stores it in PrefsCache, and then lets the activity
     * re-evaluate its next button, so the button sees the new value.
     */
    public final void saveGender() {
        if (genderListener == null) {
            return;
        }
        // The listener is expected to be the fill-info page's handler
        GenderSelectListener listener = (GenderSelectListener) this.genderListener;
        FillInfoAct activity = listener.activity;
        activity.gender = gender;
        activity.genderSelected = true;
        PrefsCache.getInstance(AppState.context).setGender(listener.activity.gender);
        listener.activity.updateNextButton();
    }


    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_select_gender_view, this);
        maleLayout = findViewById(R.id.layout_male);
        maleLayout.setOnClickListener(this);
        femaleLayout = findViewById(R.id.layout_female);
        femaleLayout.setOnClickListener(this);
        secretLayout = findViewById(R.id.layout_secret);
        secretLayout.setOnClickListener(this);
        maleIcon = (ImageView) findViewById(R.id.img_male);
        femaleIcon = (ImageView) findViewById(R.id.img_female);
        secretIcon = (ImageView) findViewById(R.id.img_secret);
        maleText = (TextView) findViewById(R.id.txt_male);
        femaleText = (TextView) findViewById(R.id.txt_female);
        secretText = (TextView) findViewById(R.id.txt_secret);

        // gender is still null here, so all three tiles start in their unselected look.
        refreshSelection();
    }

    public final void refreshSelection() {
        // A tile gets index 0 only when gender matches its code. For gender "0", male gets
        // backgrounds[1], female gets backgrounds[0] and the third tile gets backgrounds[1].
        maleLayout.setBackgroundResource(backgrounds[TextUtils.equals(gender, "1") ? 0 : 1]);
        femaleLayout.setBackgroundResource(backgrounds[TextUtils.equals(gender, "0") ? 0 : 1]);
        secretLayout.setBackgroundResource(backgrounds[TextUtils.equals(gender, "-1") || TextUtils.equals(gender, "-2") ? 0 : 1]);

        maleIcon.setImageResource(maleIcons[TextUtils.equals(gender, "1") ? 0 : 1]);
        femaleIcon.setImageResource(femaleIcons[TextUtils.equals(gender, "0") ? 0 : 1]);
        secretIcon.setImageResource(otherIcons[TextUtils.equals(gender, "-1") || TextUtils.equals(gender, "-2") ? 0 : 1]);

        maleText.setTextColor(textColors[TextUtils.equals(gender, "1") ? 0 : 1]);
        femaleText.setTextColor(textColors[TextUtils.equals(gender, "0") ? 0 : 1]);
        secretText.setTextColor(textColors[TextUtils.equals(gender, "-1") || TextUtils.equals(gender, "-2") ? 0 : 1]);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any state changes.
        if (CommonsSDK.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_male:
                // Tapping the tile that is already selected returns early, so no repaint or save
                // is repeated.
                if (TextUtils.equals(gender, "1")) {
                    return;
                }
                this.gender = "1";
                refreshSelection();
                saveGender();
                break;
            case R.id.layout_female:
                if (TextUtils.equals(gender, "0")) {
                    return;
                }
                this.gender = "0";
                refreshSelection();
                saveGender();
                break;
            case R.id.layout_secret:
                // The cast requires the view's context to be an Activity. A null dialog means
                // nothing is shown.
                Dialog dialog = NotiShowConfig.createGenderSelectDialog((Activity) getContext(), new app.login.visitor.GenderSelectListener(this));
                if (dialog == null) {
                    return;
                }
                dialog.show();
                break;
        }

    }

    /**
     * Repaints without calling saveGender, so the activity fields and preferences are left as they
     * were.
     */
    public void setGender(String gender) {
        this.gender = gender;
        refreshSelection();
    }

    public void setGenderSelectListener(OnGenderSelectListener listener) {
        this.genderListener = listener;
    }


    public interface OnGenderSelectListener {

    }
}
