/*
 * Shows and edits the logged-in user's nickname, gender and birthday. It works on editingInfo, a
 * clone of the session account, which the pickers and the nickname editor change. Birthday and
 * gender changes pass through a confirmation dialog that either submits all three fields in one
 * profile request or restores them from the session account. An info layout and a nickname edit
 * layout share the screen, and the save button and the back key switch between them. Static
 * helpers expose instance members and steps as static calls.
 */
package com.app.user.personal.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;
import app.login.flow.LoginFlow;
import app.api.UserSession;
import app.user.personal.listener.BasicInfoFieldCallback;
import app.user.personal.listener.BasicInfoSaveObserver;
import app.user.personal.listener.BasicInfoTextWatcher;
import app.user.personal.listener.BirthdayPickerListener;
import app.user.personal.listener.NicknameCheckCallback;
import app.net.request.EditProfileRequest;
import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.bindphone.FillInfoAct;
import com.app.view.TitleView;
import com.joyinme.cheezlive.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicInfoActivity extends BaseActivity implements View.OnClickListener {

    public EditText nicknameEdit;
    public TextView hintText;
    public View infoLayout;
    public View editLayout;
    public View nicknameLayout;
    public TextView nicknameText;
    public View genderLayout;
    public TextView genderText;
    public View genderIcon;
    public View birthdayLayout;
    public TextView birthdayText;
    public View birthdayIcon;
    public View shortIdLayout;
    public TextView shortIdText;
    public Dialog genderDialog;
    public DatePickerDialog datePickerDialog;
    public TitleView titleView;
    /**
     * Working copy of the account; picker and editor changes land here and reach the server only
     * through submitBasicInfo.
     */
    public AccountInfo editingInfo;
    /**
     * Birthday parts used to open the date picker. birthMonth is 1-based, as in the stored
     * birthday string, and the defaults give 1990-1-1.
     */
    public int birthYear = 1990, birthMonth = 1, birthDay = 1;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_edit_info);
        editingInfo = UserSession.instance.getAccount().clone();
        //解析生日
        if (!TextUtils.isEmpty(editingInfo.birthday)) {
            try {
                // Expects year-month-day, so "1995-07-23" gives 1995, 7 and 23. A string with
                // another number of parts keeps the defaults. A non-numeric part throws, and all
                // three are reset, including those already parsed.
                String[] dates = editingInfo.birthday.split("-");
                if (dates.length == 3) {
                    birthYear = Integer.parseInt(dates[0]);
                    birthMonth = Integer.parseInt(dates[1]);
                    birthDay = Integer.parseInt(dates[2]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                birthYear = 1990;
                birthMonth = 1;
                birthDay = 1;
            }
        }
        titleView = (TitleView) findViewById(com.facebook.R.id.title);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitleText(R.string.basic_info);
        titleView.setRightText(R.string.save);
        titleView.setRightTextColor(ContextCompat.getColorStateList(this,
                R.color.selector_save_color));
        titleView.setRightTextOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Repeated taps inside the guard's window are dropped, so one tap sends
                        // one save. The nickname is read from the edit field at save time, and the
                        // result goes to NicknameCheckCallback.
                        if (AppUtils.isRapidClick800()) return;
                        editingInfo.nickname = nicknameEdit.getText().toString();
                        showLoadingMessage();
                        LoginFlow.submitCmLogin(editingInfo,
                                new NicknameCheckCallback(BasicInfoActivity.this));
                    }
                });
        editLayout = findViewById(R.id.layout_edit);
        nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
        // Both watchers run on every change; the second is built with a limit of 20.
        nicknameEdit.addTextChangedListener(new BasicInfoTextWatcher(this));
        nicknameEdit.addTextChangedListener(new FillInfoAct.LengthLimitWatcher(20));
        hintText = (TextView) findViewById(R.id.txt_hint);
        infoLayout = findViewById(R.id.layout_info);
        nicknameLayout = findViewById(R.id.layout_nickname);
        nicknameLayout.setOnClickListener(this);
        nicknameText = (TextView) findViewById(R.id.txt_nickname);
        genderLayout = findViewById(R.id.layout_gender);
        genderLayout.setOnClickListener(this);
        genderText = (TextView) findViewById(R.id.txt_gender);
        genderIcon = findViewById(R.id.img_gender);
        birthdayLayout = findViewById(R.id.layout_birthday);
        birthdayLayout.setOnClickListener(this);
        birthdayText = (TextView) findViewById(R.id.txt_birthday);
        birthdayIcon = findViewById(R.id.img_birthday);
        shortIdLayout = findViewById(R.id.layout_short_id);
        shortIdLayout.setOnClickListener(this);
        shortIdText = (TextView) findViewById(R.id.txt_short_id);
        updateViews();
    }

    //更新视图
    public final void updateViews() {
        nicknameText.setText(editingInfo.nickname);
        nicknameEdit.setText(editingInfo.nickname);
        birthdayText.setText(editingInfo.birthday);
        shortIdText.setText(editingInfo.shortId);
        // The edit-hint icons show only while the modify flag is 0; a flag of 1 is the case in
        // which onClick refuses the change.
        birthdayIcon.setVisibility(
                editingInfo.isBirthdayHasModify == 0 ? View.VISIBLE : View.GONE);
        genderIcon.setVisibility(editingInfo.isGenderHasModify == 0 ? View.VISIBLE : View.GONE);
        genderText.setText(genderLabel(editingInfo.gender));
    }

    @Override public void onBackPressed() {
        // While the nickname editor is open, back closes it, hides the keyboard and the save
        // button and returns to the info layout instead of leaving the screen.
        if (editLayout.getVisibility() == View.VISIBLE) {
            hideSoftInput();
            editLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            titleView.setRightTextVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_nickname:
                if (AppUtils.isRapidClick800()) {
                    return;
                }
                // editingInfo is replaced by the session account object itself, so the editor
                // starts from the stored nickname rather than from an unsaved edit.
                editingInfo = UserSession.instance.getAccount();
                infoLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                titleView.setRightTextVisibility(View.VISIBLE);
                nicknameEdit.setText(editingInfo.nickname);
                nicknameEdit.setSelection(nicknameEdit.getText().length());
                hintText.setVisibility(View.GONE);
                showSoftInputFor(nicknameEdit);
                break;
            case R.id.layout_gender:
                if (AppUtils.isRapidClick800()) {
                    return;
                }
                if (editingInfo.isGenderHasModify == 1) {
                    ToastUtils.showToastRes(AppState.application, R.string.cant_change_gender,
                            Toast.LENGTH_SHORT);
                } else {
                    genderDialog = NotiShowConfig.createGenderPickerDialog(this,
                            editingInfo.gender,
                            new BasicInfoFieldCallback(this));
                    genderDialog.show();
                }
                break;
            case R.id.layout_birthday:
                if (AppUtils.isRapidClick800()) {
                    return;
                }
                if (editingInfo.isBirthdayHasModify == 1) {
                    String nextChangeTip =
                            getString(R.string.birthday_edit_nexttime, AppUtils.formatDate(
                                    editingInfo.birthdayModifyTime));
                    ToastUtils.showToast(AppState.application, nextChangeTip, Toast.LENGTH_SHORT);
                } else {
                    // DatePickerDialog months are 0-based, hence birthMonth - 1; a max date of now
                    // keeps future days unselectable.
                    datePickerDialog =
                            new DatePickerDialog(this, new BirthdayPickerListener(this),
                                    birthYear, birthMonth - 1, birthDay);
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
                break;
            case R.id.layout_short_id:
                if (AppUtils.isRapidClick800()) {
                    return;
                }
                ToastUtils.showToastRes(AppState.application, R.string.toast_change_uid,
                        Toast.LENGTH_SHORT);

            default:
                break;
        }
    }

    /**
     * Maps the gender code to a label: "1" male, "0" female, "-2" the trans label, and any other
     * value the secret label.
     */
    public static String genderLabel(String gender) {
        if (gender.equals("1")) {
            return AppState.application.getString(R.string.male);
        } else if (gender.equals("0")) {
            return AppState.application.getString(R.string.female);
        } else if (gender.equals("-2")) {
            return AppState.application.getString(R.string.gender_trans);
        } else {
            return AppState.application.getString(R.string.secret);
        }
    }

    public final void showEditConfirm(int type) {
        // Type 1 builds the birthday warning from editingInfo.birthday; any other type builds the
        // gender warning from its label.
        NotiShowConfig.createBirthdayWarnDialog(this,
                type == 1 ? getString(R.string.tips_birthday_warn, editingInfo.birthday)
                        : getString(R.string.tips_gender_warn,
                                genderLabel(editingInfo.gender)),
                new ResultCallback() {
                    @Override public void onResult(int code, Object resultObj) {
                        // Code 1 confirms and submits. Any other code rolls the birthday, the
                        // gender and both modify flags back to the session account's values. The
                        // views refresh either way and show the submitted or the restored values.
                        if (code == 1) {
                            submitBasicInfo(BasicInfoActivity.this);
                        } else {
                            editingInfo.birthday =
                                    UserSession.instance.getAccount().birthday;
                            editingInfo.gender = UserSession.instance.getAccount().gender;
                            editingInfo.isGenderHasModify =
                                    UserSession.instance.getAccount().isGenderHasModify;
                            editingInfo.isBirthdayHasModify =
                                    UserSession.instance.getAccount().isBirthdayHasModify;
                        }

                        refresh(BasicInfoActivity.this);
                    }
                }).show();
    }

    /**
     * The picker's month is 0-based, so it is shifted by one, and month and day are zero-padded:
     * year 2001, month 2 and date 5 give "2001-03-05". The modify flag is set and the parts are
     * stored so a later picker opens on this date. The type 1 confirmation dialog follows.
     */
    public final void setBirthday(int year, int month, int date) {
        final int monthOfYear = month + 1;
        String m = monthOfYear >= 10 ? String.valueOf(monthOfYear)
                : CommonStrings.newBuilder("0").append(String.valueOf(monthOfYear)).toString();
        String d = date >= 10 ? String.valueOf(date)
                : CommonStrings.concatInt("0", date);
        editingInfo.birthday = year
                + "-" + m
                + "-" + d;
        editingInfo.isBirthdayHasModify = 1;
        birthYear = year;
        birthMonth = monthOfYear;
        birthDay = date;
        showEditConfirm(1);
    }

    public static void applyBirthday(BasicInfoActivity activity, int year, int month, int date) {
        activity.setBirthday(year, month, date);
    }

    public static Handler getMainHandler(BasicInfoActivity activity) {
        return activity.mainHandler;
    }

    public static void submitBasicInfo(BasicInfoActivity activity) {
        activity.showLoadingMessage();
        // Nickname, gender and birthday are sent together from editingInfo, so the request carries
        // the nickname even when only birthday or gender changed. The reply reaches
        // BasicInfoSaveObserver through the activity's network LiveData.
        EditProfileRequest nicknameRequest = new EditProfileRequest(1);
        AccountInfo info = activity.editingInfo;
        nicknameRequest.nickname = info.nickname;
        nicknameRequest.sex = info.gender;
        nicknameRequest.birthday = info.birthday;
        nicknameRequest.liveData = activity.observeNetworkData(new BasicInfoSaveObserver(activity));
        HttpManager.getInstance().send(nicknameRequest);
    }

    public static long getNextEditTime(BasicInfoActivity activity, Object result) {
        return activity.parseNextEditTime(result);
    }

    /**
     * Reads data.user.nextedittime from a JSON string reply, e.g.
     * {"data":{"user":{"nextedittime":123}}} gives 123. Returns 0 when the result is not a String,
     * when data or user is missing, when the key is absent or when the JSON does not parse.
     */
    public final long parseNextEditTime(Object result) {
        String res = "";
        if (result instanceof String) {
            res = (String) result;
        } else {
            return 0;
        }

        try {
            JSONObject json = new JSONObject(res);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return 0;
            }
            JSONObject user = data.optJSONObject("user");
            if (user == null) {
                return 0;
            }

            long nextEditTime = user.optLong("nextedittime", 0);
            return nextEditTime;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void refresh(BasicInfoActivity activity) {
        activity.updateViews();
    }
}
