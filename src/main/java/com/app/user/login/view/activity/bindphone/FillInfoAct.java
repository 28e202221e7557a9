/*
 * Collects a nickname, avatar, gender and birthday for the signed-in account and submits them as a
 * profile edit. onCreate restores earlier input from PrefsCache and the session account. Four
 * flags (nicknameValid, hasAvatar, genderSelected, ageValid) gate the next button through
 * updateNextButton. An avatar goes from openAvatarPicker through onActivityResult and CropHelper
 * to uploadAvatar and onAvatarUploadResult. The next button calls saveProfile with request state
 * 2, the handler's what-2 case interprets nickname check results, and a 200 result in state 2
 * calls submitProfile, which clears the cached input and opens StoryActivity on success.
 */
package com.app.user.login.view.activity.bindphone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.user.login.bindphone.callback.FillInfoStatusCallback;
import app.user.login.bindphone.callback.FillInfoTextWatcher;
import app.user.login.bindphone.callback.GenderSelectListener;
import app.net.request.EditProfileRequest;
import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.context.AppState;
import app.util.ToastUtils;
import app.anim.AppSettings;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.chat.room.DatePickDialog;
import app.image.AppUtils;
import app.crop.CropHelper;
import app.login.flow.LoginFlow;
import app.user.profile.login.ThirdRegAvatarTask;
import app.network.ResponseContext;
import app.log2.CommonStrings;

import picker.image.crop.core.ChatResultCallback;
import picker.image.crop.core.ImagePickerConfig;
import picker.image.crop.core.SessionIdGenerator;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.LoginBaseAct;
import com.app.user.login.view.ui.GenderSelectView;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.story.StoryActivity;
import com.app.util.PermissionUtil;
import com.app.util.UserUtils;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

public class FillInfoAct extends LoginBaseAct {
    public ImageView addIcon;

    public View nicknameLayout;

    /**
     * Set on the birthday text each time applyBirthday accepts a date string.
     */
    public static int defaultTextColor = Color.parseColor("#FF171717");
    /**
     * ageValid, genderSelected, hasAvatar and nicknameValid must all be true for updateNextButton
     * to enable the next button; each is set by the step that checks its own field.
     */
    public boolean ageValid = false;
    public boolean genderSelected = false;
    public boolean hasAvatar = false;
    public AccountInfo accountInfo;
    public RegisterBottomButton nextButton;
    public GenderSelectView genderSelect;
    public ImagePickerConfig pickerConfig;
    public FrescoImageWarpper avatarView;
    public boolean nicknameValid = false;
    public EditText nicknameInput;
    public View backButton;
    /**
     * The birth date parts start at 1990-01-01 and seed the date picker until applyBirthday parses
     * a stored or picked date.
     */
    public int birthMonth = 1;
    public int birthYear = 1990;
    /**
     * Stays empty until restored from the cache or otherwise set, and is copied into
     * accountInfo.gender by saveProfile.
     */
    public String gender = "";
    public TextView nameWarning;
    public ImageView nameStatus;
    public ProgressBar nameProgress;
    public ImageView birthdayStatus;
    public int birthDay = 1;
    public TextView birthdayText;

    /**
     * Handles two message kinds. what 1 stores the trimmed field text as the nickname preference
     * and starts a save in request state 0. what 2 carries a nickname check result, with the
     * result code in arg1, the request state in arg2 and the checked nickname in obj.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PrefsCache.getInstance(AppState.application).setNickname(nicknameInput.getText().toString().trim());
                    saveProfile(FillInfoAct.this, 0);
                    return;
                case 2:
                    // Results that arrive after the activity is finishing or destroyed are
                    // dropped, so views of a closed screen are never updated.
                    if (!isFinishing()) {
                        if (!isDestroyed()) {
                            int type = msg.arg1;
                            int reqState = msg.arg2;
                            // A reply from a background check (reqState 0) counts only if obj
                            // still equals the untrimmed text in the field or its normalized form,
                            // so a reply for a name the user has since edited is dropped. Replies
                            // for other request states always apply.
                            String nickname = nicknameInput.getText().toString();
                            if (reqState != 0 || msg.obj.equals(nickname)
                                    || msg.obj.equals(NotiShowConfig.normalizeText(nickname))) {
                                // -1 is a network failure and only shows a toast. 200 accepts the
                                // name. 400, 602 and 603 reject it with the nickname_empty,
                                // nickname_sensitive and nickname_exist_hint messages and turn
                                // nicknameValid off, which disables the next button. Any other
                                // code is ignored.
                                switch (type) {
                                    case -1:
                                        FillInfoAct.this.dismissTip();
                                        ToastUtils.showToastRes(FillInfoAct.this, com.ralviria.recordlib.R.string.message_for_network_error, 0);
                                        return;
                                    case 200:
                                        showNameStatus(FillInfoAct.this, "");
                                        // State 2 is what the next button passes to saveProfile,
                                        // so only that path goes on to submitProfile; other states
                                        // just clear the loading tip.
                                        if (reqState == 2) {
                                            submitProfile();
                                            return;
                                        } else {
                                            FillInfoAct.this.dismissTip();
                                            return;
                                        }
                                    case 400:
                                        FillInfoAct.this.dismissTip();
                                        showNameStatus(FillInfoAct.this, getString(R.string.nickname_empty));
                                        nicknameValid = false;
                                        updateNextButton();
                                        return;
                                    case 602:
                                        FillInfoAct.this.dismissTip();
                                        showNameStatus(FillInfoAct.this, getString(R.string.nickname_sensitive));
                                        nicknameValid = false;
                                        updateNextButton();
                                        return;
                                    case 603:
                                        FillInfoAct.this.dismissTip();
                                        showNameStatus(FillInfoAct.this, getString(R.string.nickname_exist_hint));
                                        nicknameValid = false;
                                        updateNextButton();
                                        return;
                                    default:
                                        return;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fill_info);
        readPageFrom();
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillInfoAct.this.finishWithTransition();
            }
        });
        avatarView = (FrescoImageWarpper) findViewById(R.id.img_avatar);
        addIcon = (ImageView) findViewById(R.id.img_add);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillInfoAct.onAvatarClick(FillInfoAct.this);
            }
        });
        nicknameLayout = findViewById(R.id.layout_nickname);
        nicknameInput = (EditText) findViewById(R.id.txt_name);
        nicknameInput.addTextChangedListener(new FillInfoTextWatcher(this));
        // Caps the nickname at 20 characters.
        nicknameInput.addTextChangedListener(new LengthLimitWatcher(20));
        nameWarning = (TextView) findViewById(R.id.txt_name_warning);
        genderSelect = (GenderSelectView) findViewById(R.id.view_gender_select);
        genderSelect.setGenderSelectListener(new GenderSelectListener(this));
        birthdayText = (TextView) findViewById(R.id.txt_birthday);
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillInfoAct.onBirthdayClick(FillInfoAct.this);
                FillInfoAct.this.nicknameInput.clearFocus();
            }
        });
        nameStatus = (ImageView) findViewById(R.id.img_name_status);
        nameProgress = (ProgressBar) findViewById(R.id.progressbar_loading);
        birthdayStatus = (ImageView) findViewById(R.id.img_birthday_status);
        nextButton = (RegisterBottomButton) findViewById(R.id.btn_next);
        // Starts disabled; updateNextButton at the end of onCreate sets the real state from the
        // restored values.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillInfoAct.this.showLoadingMessage();
                // The loading message shown here stays up until a result handler calls dismissTip.
                FillInfoAct.saveProfile(FillInfoAct.this, 2);
            }
        });
        // The 720 by 1280 crop target is set only when no config exists yet, while init and the
        // two crop flags are applied again on every onCreate.
        if (pickerConfig == null) {
            pickerConfig = new ImagePickerConfig(this);
            pickerConfig.aspectX = 720;
            pickerConfig.aspectY = 1280;
            pickerConfig.outputX = 720;
            pickerConfig.outputY = 1280;
        }
        pickerConfig.init();
        pickerConfig.cropEnabled = true;
        // needCrop decides in onActivityResult whether a picked image is uploaded at once (false)
        // or only after the crop step.
        pickerConfig.needCrop = SessionIdGenerator.isCropDisabled();
        // Edits go into accountInfo; the session account is replaced only by setAccount after an
        // avatar upload or a profile submit succeeds.
        accountInfo = UserSession.AccountManagerHolder.getAccount().clone();
        // A nickname cached from an earlier visit wins over the account's own nickname.
        String fillInfoNickname = PrefsCache.getInstance(AppState.application).getString("cache_fill_info_nickname", "");
        if (!TextUtils.isEmpty(fillInfoNickname)) {
            nicknameInput.setText(fillInfoNickname);
        } else {
            nicknameInput.setText(accountInfo.nickname);
        }
        // The restored name is treated as valid without a check here; saveProfile sends it for
        // checking when the user saves.
        nicknameValid = true;
        if (!TextUtils.isEmpty(accountInfo.face)) {
            avatarView.loadImage(accountInfo.face, com.ralviria.recordlib.R.drawable.default_icon);
            hasAvatar = true;
        } else {
            hasAvatar = false;
        }
        String fillInfoBirthday = PrefsCache.getInstance(AppState.application).getString("cache_fill_info_birthday", "");
        if (!TextUtils.isEmpty(fillInfoBirthday)) {
            // Passing true keeps applyBirthday from writing the restored value back through
            // setBirthday.
            applyBirthday(fillInfoBirthday, true);
        }
        String fillInfoGender = PrefsCache.getInstance(AppState.application).cacheFillInfoGender();
        if (!TextUtils.isEmpty(fillInfoGender)) {
            gender = fillInfoGender;
            genderSelect.setGender(gender);
            genderSelected = true;
        }
        updateNextButton();
        addTouchView(nicknameInput);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void openAvatarPicker() {
        // Returns without doing anything when AppUtils.isRapidClick500() reports true.
        if (!AppUtils.isRapidClick500()) {
            hideKeyboard();
            nicknameInput.clearFocus();
            Intent intent = CropHelper.buildPickIntent(pickerConfig);
            // A null intent means no picker could be built, so the user gets the try-later toast
            // instead.
            if (intent != null) {
                try {
                    // Request code 127 is one of the two codes onActivityResult accepts; a failure
                    // to launch is logged and otherwise swallowed.
                    PermissionUtil.startActivityForResultWithPermissions(this, intent, PermissionUtil.storagePermissions, null, 127);
                    return;
                } catch (Exception e) {
                    CommonStrings.logError(e, CommonStrings.prefixMessage("getChangeHeadImageDialog e = "), "IMG_PICK");
                    return;
                }
            }
            CropHelper.showTryLaterToast();
        }
    }

    public final void showBirthdayPicker() {
        if (!AppUtils.isRapidClick500()) {
            hideKeyboard();
            // The dialog opens on the current birthYear, birthMonth and birthDay, so a restored
            // birthday is preselected.
            DatePickDialog picker = new DatePickDialog(this, birthYear, birthMonth, birthDay, false);
            picker.cancelCallback = new DatePickDialog.PickCancelCallback() {
                public void onCancel(String date) {
                }
            };
            // Size and gravity are set after show() through the window attributes; HTC devices on
            // API 22 (LOLLIPOP_MR1) use a separate height dimension.
            if (!picker.dialog.isShowing()) {
                picker.dialog.show();
                Window window = picker.dialog.getWindow();
                window.setBackgroundDrawable(new BitmapDrawable());
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (AppSettings.isBrand("htc") && android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    attributes.height = (int) picker.context.getResources().getDimension(com.app.livesdk.R.dimen.date_picker_height_for_htc);
                } else {
                    attributes.height = (int) picker.context.getResources().getDimension(com.app.livesdk.R.dimen.birthday_dialog_height);
                }
                attributes.width = (int) picker.context.getResources().getDimension(com.app.livesdk.R.dimen.birthday_dialog_width);
                window.setGravity(Gravity.CENTER);
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Enables the button only when all four flags are true, and shows the add icon (0, VISIBLE)
     * while there is no avatar and hides it with 8 (GONE) once there is one. Example: with avatar,
     * gender and nickname set but ageValid false, the button stays disabled and the add icon is
     * hidden.
     */
    public final void updateNextButton() {
        boolean z = true;
        if (!(genderSelected && ageValid && nicknameValid && hasAvatar)) {
            z = false;
        }
        nextButton.setEnabled(z);
        nextButton.setBtnText(R.string.done);
        int i = 8;
        ImageView imageView = addIcon;
        if (!hasAvatar) {
            i = 0;
        }
        imageView.setVisibility(i);
    }

    /**
     * An empty errorMsg means the name is accepted: warning hidden, green check and normal
     * background. Any text shows that warning with the red icon and the error background. The
     * spinner is hidden either way, ending the loading state saveProfile started.
     */
    public final void updateNameStatus(String errorMsg) {
        boolean isEmpty = TextUtils.isEmpty(errorMsg);
        nameWarning.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        nameStatus.setVisibility(View.VISIBLE);
        nameProgress.setVisibility(View.GONE);
        nameStatus.setImageResource(TextUtils.isEmpty(errorMsg) ? R.drawable.icon_ok_green : R.drawable.icon_error_red);
        nameWarning.setText(errorMsg);
        nicknameLayout.setBackgroundResource(TextUtils.isEmpty(errorMsg) ? R.drawable.login_register_input_bg
                : R.drawable.bg_input_edittext_error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only results for request codes 127 and 128 are handed to
        // CropHelper, which reports back through the callback below.
        if (resultCode == -1 && (requestCode == 127 || requestCode == 128)) {
            CropHelper.handleCropResult(new ChatResultCallback() {
                @Override
                public void onPicked(Uri outputUri) {
                    ImagePickerConfig config = pickerConfig;
                    // Without cropping the picked image is uploaded at once; with cropping the
                    // upload waits for onCropped.
                    if (config != null && !config.needCrop) {
                        FillInfoAct.handleAvatarUri(FillInfoAct.this, outputUri);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public ImagePickerConfig getPickerConfig() {
                    return pickerConfig;
                }

                @Override
                public void onCropped(Uri outputUri) {
                    FillInfoAct.handleAvatarUri(FillInfoAct.this, outputUri);
                }

                // Lets CropHelper start its follow-up screen from this activity, so that screen's
                // result comes back to onActivityResult.
                @Override
                public void startForResult(Intent intent, int requestCode) {
                    FillInfoAct.this.startActivityForResult(intent, requestCode);
                }

                @Override
                public void onError(String errorMessage) {
                }
            }, requestCode, resultCode, data);
        }
    }

    public final void uploadAvatar(Uri imageUri) {
        // The decoded bitmap is shown right away as a preview; a failed upload clears it again.
        Bitmap bitmap = CropHelper.loadBitmap(BloodEyeApplication.instance, imageUri);
        avatarView.setImageBitmap(bitmap);
        if (accountInfo.loginType.flag) {
            ThirdRegAvatarTask.skipUpload = true;
        }
        showLoadingMessage();
        NotiShowConfig.uploadAvatar(bitmap, 1, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                // The upload result is reposted to mainHandler before any view is touched.
                getHandler(FillInfoAct.this).post(new Runnable() {
                    @Override
                    public void run() {
                        FillInfoAct.this.dismissTip();
                        // Only resultCode 1 with an AccountInfo payload goes on to
                        // onAvatarUploadResult; any other outcome clears the preview, shows the
                        // failure toast and reports a failed upload.
                        if (resultCode == 1 && (result instanceof AccountInfo)) {
                            FillInfoAct.handleAvatarResult(FillInfoAct.this, result);
                        } else {
                            avatarView.setImageBitmap(null);
                            showToastRes(R.string.change_image_failed);
                            AppHelper.reportAvatarUpload(1, "", 1, 0, 1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Result code 200 marks the avatar present, stores the returned account in the session and
     * reloads accountInfo from it. 1001 brings back the add icon, clears the preview and shows the
     * server's upload error. Any other code changes nothing, so the preview bitmap stays.
     */
    public final void onAvatarUploadResult(Object result) {
        AccountInfo info = (AccountInfo) result;
        if (info.getResultCode() == 200) {
            hasAvatar = true;
            showToastRes(R.string.change_image_success);
            updateNextButton();
            AppHelper.reportAvatarUpload(1, info.face, 1, 0, 0);
            UserSession.AccountManagerHolder.setAccount(info);
            // Reloading replaces anything saveProfile wrote into the old accountInfo; saveProfile
            // writes nickname, birthday and gender again before every submit.
            accountInfo = UserSession.AccountManagerHolder.getAccount().clone();
        } else if (info.getResultCode() == 1001) {
            addIcon.setVisibility(View.VISIBLE);
            avatarView.setImageBitmap(null);
            showMessage(info.getUploadErrorMsg());
            AppHelper.reportAvatarUpload(1, "", 1, 0, 1);
        }
    }

    /**
     * Sends the nickname, gender and birthday that saveProfile last wrote into accountInfo, so it
     * must run after a successful saveProfile.
     */
    public final void submitProfile() {
        EditProfileRequest req = new EditProfileRequest(0);
        AccountInfo accountInfo = this.accountInfo;
        req.nickname = accountInfo.nickname;
        req.sex = accountInfo.gender;
        req.birthday = accountInfo.birthday;
        req.liveData = observeNetworkData(new Observer() {
            @Override
            public void onChanged(Object obj) {
                ResponseContext res = (ResponseContext) obj;
                FillInfoAct.this.dismissTip();
                // On success the three cached form values are blanked, the edited account becomes
                // the session account, StoryActivity opens for the uid and this screen finishes.
                // Any other result code only shows the server_exception toast. The loading tip is
                // dismissed in both cases.
                if (res.resultCode == 1) {
                    PrefsCache nicknameCache = PrefsCache.getInstance(AppState.application);
                    nicknameCache.editor.putString("cache_fill_info_nickname", "");
                    nicknameCache.put("cache_fill_info_nickname", (Object) "");
                    PrefsCache genderCache = PrefsCache.getInstance(AppState.application);
                    genderCache.editor.putString("cache_fill_info_gender", "");
                    genderCache.put("cache_fill_info_gender", (Object) "");
                    PrefsCache birthdayCache = PrefsCache.getInstance(AppState.application);
                    birthdayCache.editor.putString("cache_fill_info_birthday", "");
                    birthdayCache.put("cache_fill_info_birthday", (Object) "");
                    UserSession.AccountManagerHolder.setAccount(FillInfoAct.this.accountInfo);
                    StoryActivity.launch(FillInfoAct.this, UserSession.AccountManagerHolder.getUid());
                    FillInfoAct.this.finish();
                    PrefsCache.getInstance(AppState.getAppContext()).setFinishFillInfo(UserSession.AccountManagerHolder.getUid(), false);
                    return;
                }
                showToastRes(R.string.server_exception);
            }
        });
        HttpManager.getInstance().send(req);
    }

    /**
     * Expects year, month and day joined by hyphens: 1995-6-15 gives birthYear 1995, birthMonth 6
     * and birthDay 15. A string that does not split into exactly three parts is ignored with no
     * change to the screen, and a non-numeric part makes Integer.parseInt throw
     * NumberFormatException.
     */
    public final void applyBirthday(String birthday, boolean fillInfo) {
        String[] result = birthday.split("-");
        if (result.length == 3) {
            birthYear = Integer.parseInt(result[0]);
            birthMonth = Integer.parseInt(result[1]);
            birthDay = Integer.parseInt(result[2]);
            // A date failing UserUtils.isBirthdayValid2 turns ageValid off and shows the age-limit
            // toast; the date is still displayed, with a red status icon.
            if (UserUtils.isBirthdayValid2(birthYear, birthMonth, birthDay)) {
                ageValid = true;
            } else {
                ageValid = false;
                ToastUtils.showToastRes(AppState.application, R.string.dialog_age_limit_desc, 0);
            }
            birthdayStatus.setVisibility(View.VISIBLE);
            birthdayStatus.setImageResource(ageValid ? R.drawable.icon_ok_green : R.drawable.icon_error_red);
            birthdayText.setText(birthday);
            birthdayText.setTextColor(defaultTextColor);
            // fillInfo is true only for the cache restore in onCreate, so dates set later are
            // persisted through setBirthday while the restored one is not written again.
            if (!fillInfo) {
                PrefsCache.getInstance(AppState.application).setBirthday(birthdayText.getText().toString());
            }
        }
    }

    /**
     * Caps an Editable at maxLength characters by cutting the text just typed or pasted, working
     * back from the cursor, so text before the insertion point is kept. A negative limit becomes
     * 0.
     */
    public static class LengthLimitWatcher implements TextWatcher {
        public int cursor = 0;
        public int maxLength;

        public LengthLimitWatcher(int length) {
            if (length >= 0) {
                this.maxLength = length;
            } else {
                this.maxLength = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start + count is the index just past the inserted characters, where afterTextChanged
            // starts trimming.
            this.cursor = start + count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int strLen = s.length();
            // Overflow of more than 10 characters is removed in one delete of the range from
            // maxLength to the cursor, provided the cursor lies past the limit. Example with
            // maxLength 20: pasting 15 characters at the end of a 20-character name gives cursor
            // 35 and length 35 > 30, so indexes 20 to 34 go in one step and the length is back to
            // 20.
            if (strLen > this.maxLength + 10 && this.maxLength >= 0 && this.cursor >= 0) {
                int i = this.maxLength;
                if (i < this.cursor && this.cursor <= strLen) {
                    s.delete(this.maxLength, this.cursor);
                    // the removed range ended at the cursor, so the cursor now sits at the limit
                    this.cursor = this.maxLength;
                }
            }
            // trim the remaining overflow one character at a time, right before the cursor
            while (s.length() > this.maxLength) {
                // Smaller overflow is removed one character before the cursor per pass. Example:
                // pasting 3 characters at index 5 of a 20-character name gives cursor 8 and length
                // 23; three passes delete indexes 7, 6 and 5, removing exactly the pasted text. If
                // the cursor reaches 0 while the text is still too long, trimming stops.
                if (this.cursor > 0) {
                    int newCursor = this.cursor - 1;
                    this.cursor = newCursor;
                    s.delete(newCursor, this.cursor + 1);
                } else {
                    return;
                }
            }
        }
    }

    /**
     * These static forwarders give the anonymous listeners and callbacks in this class a static
     * entry point to the instance methods.
     */
    public static void showNameStatus(FillInfoAct act, String str) {
        act.updateNameStatus(str);
    }

    public static void handleAvatarUri(FillInfoAct act, Uri uri) {
        act.uploadAvatar(uri);
    }

    public static void onAvatarClick(FillInfoAct act) {
        act.openAvatarPicker();
    }

    public static void onBirthdayClick(FillInfoAct act) {
        act.showBirthdayPicker();
    }

    public static void handleAvatarResult(FillInfoAct act, Object uri) {
        act.onAvatarUploadResult(uri);
    }

    /**
     * Returns mainHandler, declared outside this class, which uploadAvatar posts its upload result
     * to.
     */
    public static Handler getHandler(FillInfoAct act) {
        return act.mainHandler;
    }

    public static void applyBirthdayText(FillInfoAct act, String str, boolean z) {
        act.applyBirthday(str, z);
    }

    /**
     * With nicknameValid false it only shows the nickname_empty message for blank trimmed text, or
     * the length message otherwise, and sends nothing. Otherwise it writes the normalized
     * nickname, the displayed birthday text and the gender into accountInfo and submits through
     * LoginFlow.submitCmLogin. The request state (0 from handler message 1, 2 from the next
     * button) and the normalized nickname go to FillInfoStatusCallback; the handler's what-2 case
     * accepts obj equal to this normalized form of the field text.
     */
    public static void saveProfile(FillInfoAct act, int i) {
        if (!act.nicknameValid) {
            if (TextUtils.isEmpty(act.nicknameInput.getText().toString().trim())) {
                act.updateNameStatus(act.getString(R.string.nickname_empty));
            } else {
                act.updateNameStatus(act.getString(R.string.hint_username_length_invalid));
            }
        } else {
            // State 0 swaps the status icon for the spinner; every state shows the spinner, which
            // updateNameStatus hides again when a result arrives.
            if (i == 0) {
                act.nameProgress.setVisibility(View.VISIBLE);
                act.nameStatus.setVisibility(View.GONE);
            }
            act.nameProgress.setVisibility(View.VISIBLE);
            act.accountInfo.nickname = NotiShowConfig.normalizeText(act.nicknameInput.getText().toString());
            // The birthday is read from the displayed text, which applyBirthday sets to the
            // accepted date string.
            act.accountInfo.birthday = act.birthdayText.getText().toString();
            act.accountInfo.gender = act.gender;
            String nickname = act.accountInfo.nickname;
            LoginFlow.submitCmLogin(act.accountInfo, new FillInfoStatusCallback(act, i, nickname));
        }
    }

    /**
     * Start activity to fill account info.
     * @param context Context for starting activity
     * @param from Page from parameter
     */
    public static void startFillInfo(Context context, int from) {
        // A null context is ignored and nothing starts.
        if (context != null) {
            Intent intent = BaseActivity.createIntent(context, FillInfoAct.class);
            intent.putExtra("LOGIN_PARAM_FROM", from);
            context.startActivity(intent);
        }
    }
}
