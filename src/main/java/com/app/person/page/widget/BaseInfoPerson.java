/*
 * Compound view that shows and edits the current user's nickname, gender, birthday and short id.
 * The constructor inflates the layout, clones the session account into accountInfo as a working
 * copy, and parses its birthday into the date-picker fields. Row clicks switch to nickname editing
 * or open the gender and birthday pickers. A picked birthday goes through confirmChange, whose
 * warning dialog either submits an EditProfileRequest or restores fields from the session account.
 * attachEditor must supply the EditInfoFra before the picker or save actions, which use it for the
 * dialog's activity, the loading state and the response lifecycle.
 */
package com.app.person.page.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.api.UserSession;
import app.context.AppState;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.login.flow.LoginFlow;
import app.net.callback.ResultCallback;
import app.net.request.EditProfileRequest;
import app.network.ResponseContext;
import app.person.info.listener.AccountInfoRefreshObserver;
import app.person.info.listener.BirthdayDateSetListener;
import app.person.info.listener.NicknameCheckCallback;
import app.person.info.listener.NicknameTextWatcher;
import app.person.info.listener.UserInfoUpdateCallback;
import app.util.ToastUtils;

import com.app.common.http.HttpManager;
import com.app.network.NetworkLiveData;
import com.app.notification.NotiShowConfig;
import com.app.person.page.EditInfoFra;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.bindphone.FillInfoAct;
import com.joyinme.cheezlive.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoPerson extends LinearLayout implements View.OnClickListener {

    public Context context;

    /**
     * Static bridges the listener classes use to reach updateBirthday and refreshViews.
     */
    public static void applyBirthday(BaseInfoPerson baseInfoPerson, int year, int month, int day) {
        baseInfoPerson.updateBirthday(year, month, day);
    }

    public static void refreshPerson(BaseInfoPerson baseInfoPerson) {
        baseInfoPerson.refreshViews();
    }

    /**
     * Copies the working accountInfo into the views. The gender and birthday icons show only while
     * their modify flag is 0; a flag of 1 also blocks that row's click.
     */
    public final void refreshViews() {
        nicknameText.setText(accountInfo.nickname);
        nicknameEdit.setText(accountInfo.nickname);
        birthdayText.setText(accountInfo.birthday);
        shortIdText.setText(accountInfo.shortId);
        birthdayIcon.setVisibility(accountInfo.isBirthdayHasModify == 0 ? VISIBLE : GONE);
        genderIcon.setVisibility(accountInfo.isGenderHasModify == 0 ? VISIBLE : GONE);
        genderText.setText(genderLabel(accountInfo.gender));
    }

    public View infoLayout;

    public View editLayout;

    public View nicknameLayout;
    public EditText nicknameEdit;
    public TextView hintText;
    public TextView nicknameText;

    public View genderLayout;
    public TextView genderText;
    public View genderIcon;

    public View birthdayLayout;
    public TextView birthdayText;
    public View birthdayIcon;

    public View shortIdLayout;
    public TextView shortIdText;


    public BaseInfoPerson(Context context) {
        this(context, null);
    }

    public View getEditLayout() {
        return editLayout;
    }

    /**
     * Every branch ignores clicks that fall inside the AppUtils.isRapidClick800 window.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_nickname:
                if (AppUtils.isRapidClick800()) return;
                // Re-clones the session account, dropping unsaved local changes, then switches to
                // the edit layout with the cursor after the last character.
                accountInfo = UserSession.AccountManagerHolder.getAccountInfo().clone();
                infoLayout.setVisibility(GONE);
                editLayout.setVisibility(VISIBLE);
                nicknameEdit.setText(accountInfo.nickname);
                nicknameEdit.setSelection(nicknameEdit.getText().length());
                hintText.setVisibility(GONE);
                break;
            case R.id.layout_gender:
                if (AppUtils.isRapidClick800())
                    return;
                // A gender flag of 1 shows a toast instead of the picker.
                if (accountInfo.isGenderHasModify == 1) {
                    ToastUtils.showToastRes(AppState.application,
                            R.string.cant_change_gender, Toast.LENGTH_SHORT);
                    return;
                }
                // editFragment must already be attached, because its activity hosts the dialog.
                genderDialog = NotiShowConfig.createGenderPickerDialog(editFragment.getActivity(), accountInfo.gender
                        , new UserInfoUpdateCallback(this));
                genderDialog.show();
                break;
            case R.id.layout_birthday:
                if (AppUtils.isRapidClick800()) return;
                // A birthday flag of 1 shows a toast with the next allowed date, formatted from
                // birthdayModifyTime.
                if (accountInfo.isBirthdayHasModify == 1) {
                    String content = context.getString(
                            R.string.birthday_edit_nexttime
                            , AppUtils.formatDate(accountInfo.birthdayModifyTime));
                    ToastUtils.showToast(AppState.application, content, Toast.LENGTH_SHORT);
                    return;
                }
                // DatePickerDialog months are zero-based, so the stored one-based birthMonth is
                // lowered by one; setMaxDate blocks any future date.
                datePicker = new DatePickerDialog(context, new
                        BirthdayDateSetListener(this), birthYear, birthMonth - 1, birthDay);
                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePicker.show();
                break;
            case R.id.layout_short_id:
                if (AppUtils.isRapidClick800()) return;
                ToastUtils.showToastRes(AppState.application, R.string.toast_change_uid, Toast.LENGTH_SHORT);
                break;
        }
    }

    public EditInfoFra editFragment;

    public Dialog genderDialog;
    public DatePickerDialog datePicker;

    public AccountInfo accountInfo;

    public BaseInfoPerson(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseInfoPerson(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }


    /**
     * Picker start values with a one-based month; they stay at 1990-01-01 when the account has no
     * birthday that parses.
     */
    public int birthYear = 1990;
    public int birthMonth = 1;
    public int birthDay = 1;
    public CharSequence birthdayValue = "";


    /**
     * month arrives zero-based from the picker. Month and day are padded to two digits, so year
     * 1995, month 2, day 7 gives "1995-03-07" and birthMonth 3. The modify flag is set before
     * confirmation, and the dialog's cancel path copies it back from the session account.
     */
    public final void updateBirthday(int year, int month, int dayOfMonth) {
        String monthStr, dayStr;
        int value = month + 1;
        if (value < 10) monthStr = CommonStrings.newBuilder("0").append(String.valueOf(value)).toString();
        else monthStr = String.valueOf(value);

        if (dayOfMonth < 10) dayStr = CommonStrings.concatInt("0", dayOfMonth);
        else dayStr = String.valueOf(dayOfMonth);

        accountInfo.birthday = year + "-" + monthStr + "-" + dayStr;
        accountInfo.isBirthdayHasModify = 1;
        birthYear = year;
        birthMonth = month + 1;
        birthDay = dayOfMonth;

        confirmChange(1);
    }

    public Handler handler = new Handler(Looper.getMainLooper());


    /**
     * type 1 builds the birthday warning; any other value builds the gender warning. A result id
     * of 1 submits the working copy, and any other id copies birthday, gender and both modify
     * flags back from the session account. Both paths then redraw the views.
     */
    public final void confirmChange(int type) {
        String content;
        if (type == 1)
            content = context.getString(R.string.tips_birthday_warn, accountInfo.birthday);
        else
            content = context.getString(R.string.tips_gender_warn, genderLabel(accountInfo.gender));
        Dialog dialog = NotiShowConfig.createBirthdayWarnDialog(
                context, content, new ResultCallback() {
                    @Override
                    public void onResult(int id11, Object result) {
                        if (id11 == 1) {
                            submitBirthday(BaseInfoPerson.this);
                        } else {
                            accountInfo.birthday = UserSession.AccountManagerHolder.getAccountInfo().birthday;
                            accountInfo.gender = UserSession.AccountManagerHolder.getAccountInfo().gender;
                            accountInfo.isGenderHasModify = UserSession.AccountManagerHolder.getAccountInfo().isGenderHasModify;
                            accountInfo.isBirthdayHasModify = UserSession.AccountManagerHolder.getAccountInfo().isBirthdayHasModify;
                        }
                        refreshPerson(BaseInfoPerson.this);
                    }
                });
        dialog.show();
    }


    /**
     * Maps "1", "0" and "-2" to their labels and any other value to the secret label; id must be
     * non-null since equals is called on it.
     */
    public static String genderLabel(String id) {
        if (id.equals("1")) {
            return AppState.application.getString(R.string.male);
        } else if (id.equals("0")) {
            return AppState.application.getString(R.string.female);
        } else if (id.equals("-2")) {
            return AppState.application.getString(R.string.gender_trans);
        } else
            return AppState.application.getString(R.string.secret);
    }

    /**
     * Shows loading on editFragment, then sends one request that carries the working nickname,
     * gender and birthday, whichever field changed. An AccountInfoRefreshObserver bound to this
     * view receives the response.
     */
    public static void submitBirthday(BaseInfoPerson baseInfoPerson) {
        baseInfoPerson.editFragment.showLoading2();
        EditProfileRequest request = new EditProfileRequest(1);
        request.nickname = baseInfoPerson.accountInfo.nickname;
        request.sex = baseInfoPerson.accountInfo.gender;
        request.birthday = baseInfoPerson.accountInfo.birthday;
        request.liveData = baseInfoPerson.observeUpdates(new AccountInfoRefreshObserver(baseInfoPerson));
        HttpManager.getInstance().send(request);
    }

    /**
     * The observer is registered with editFragment as lifecycle owner, so attachEditor must have
     * run first.
     */
    public NetworkLiveData<ResponseContext> observeUpdates(
            Observer<ResponseContext> observer) {
        NetworkLiveData<ResponseContext> liveData = new NetworkLiveData<>();
        liveData.observe(editFragment, observer);
        return liveData;
    }

    /**
     * Reads data.user.nextedittime from a JSON string; returns 0 for non-string input, a missing
     * data or user object, a missing key, or malformed JSON.
     */
    public final long parseNextEditTime(Object content) {
        long result = 0;
        if (content instanceof String) {
            try {
                JSONObject object = new JSONObject((String) content);
                JSONObject data = object.optJSONObject("data");
                if (data == null) return result;
                JSONObject userObject = data.optJSONObject("user");
                if (userObject == null) return result;
                result = userObject.optLong("nextedittime", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public SaveCallback saveCallback;

    /**
     * Parses a birthday of year-month-day into the picker fields; any other number of parts keeps
     * the defaults. The catch resets all three because a failure can come after some are set; for
     * example "1995-x-07" sets birthYear before it fails.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.info_base_person, this);
        accountInfo = UserSession.AccountManagerHolder.getAccountInfo().clone();
        if (!TextUtils.isEmpty(accountInfo.birthday))
            try {
                String[] splits = accountInfo.birthday.split("-");
                if (splits.length == 3) {
                    birthYear = Integer.parseInt(splits[0]);
                    birthMonth = Integer.parseInt(splits[1]);
                    birthDay = Integer.parseInt(splits[2]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                birthYear = 1990;
                birthMonth = 1;
                birthDay = 1;
            }

        editLayout = findViewById(R.id.layout_edit);
        nicknameEdit = findViewById(R.id.edit_nickname);
        // Two watchers run on each edit: NicknameTextWatcher for this view, and a
        // FillInfoAct.LengthLimitWatcher built with 20.
        nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
        nicknameEdit.addTextChangedListener(new FillInfoAct.LengthLimitWatcher(20));
        hintText = findViewById(R.id.txt_hint);
        infoLayout = findViewById(R.id.layout_info);
        nicknameLayout = findViewById(R.id.layout_nickname);
        nicknameLayout.setOnClickListener(this);
        nicknameText = findViewById(R.id.txt_nickname);

        genderLayout = findViewById(R.id.layout_gender);
        genderLayout.setOnClickListener(this);
        genderText = findViewById(R.id.txt_gender);
        genderIcon = findViewById(R.id.img_gender);

        birthdayLayout = findViewById(R.id.layout_birthday);
        birthdayLayout.setOnClickListener(this);
        birthdayText = findViewById(R.id.txt_birthday);
        birthdayIcon = findViewById(R.id.img_birthday);

        shortIdLayout = findViewById(R.id.layout_short_id);
        shortIdLayout.setOnClickListener(this);
        shortIdText = findViewById(R.id.txt_short_id);

        // Runs last, once every view reference has been found.
        refreshViews();
    }

    /**
     * Moves the edited nickname into the working copy and submits the whole account through
     * LoginFlow.submitCmLogin; NicknameCheckCallback handles the reply.
     */
    public void saveNickname() {
        accountInfo.nickname = nicknameEdit.getText().toString();
        editFragment.showLoading2();
        // 提交个人信息
        LoginFlow.submitCmLogin(accountInfo, new NicknameCheckCallback(this));
    }

    public void showInfo() {
        editLayout.setVisibility(GONE);
        infoLayout.setVisibility(VISIBLE);
    }

    public interface SaveCallback {
        void setRightVisible(boolean visible);
    }


    /**
     * Uses the given object as the working copy and redraws.
     */
    public void setRefesh(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        refreshViews();
    }

    /**
     * Returns the view to info mode and stores the fragment and callback that later actions rely
     * on.
     */
    public void attachEditor(EditInfoFra editFragment, SaveCallback saveCallback) {
        if (editLayout != null) {
            editLayout.setVisibility(GONE);
        }
        if (infoLayout != null) {
            infoLayout.setVisibility(VISIBLE);
        }
        this.saveCallback = saveCallback;
        this.editFragment = editFragment;
    }
}
