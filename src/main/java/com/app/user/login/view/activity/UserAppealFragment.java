/*
 * Runs an account appeal form that collects a contact email, a description of up to 400 characters
 * and optional images, then sends them with the forbid data from the arguments as one
 * AppealRequest. newInstance packs the arguments, and onCreateView unpacks them, derives
 * appealType, binds the views and wires the watchers. The two TextWatchers store the latest text
 * in contentInput and emailInput and let buttonStateListener enable submit only when both are
 * non-empty. Picked or cropped images arrive through the ChatResultCallback methods and are kept
 * both in imagePaths, which feeds the upload, and in the adapter, which drives the on-screen
 * count.
 */
package com.app.user.login.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crop.CropHelper;
import app.context.AppState;
import app.util.ToastUtils;
import app.analytics2.HiveReport;
import app.api.AppealRequest;
import app.user.login.callback.AppealImageAdapterListener;
import app.user.login.callback.AppealReviewCallback;
import app.log2.CommonStrings;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.livesdk.R;
import com.app.user.account.UserForbidBO;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.adapter.AppealUploadImageAdapter;
import com.app.user.login.view.ui.EmailAutoCompleteTextView;
import com.app.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

import picker.image.crop.core.ChatResultCallback;
import picker.image.crop.core.ImagePickerConfig;

public class UserAppealFragment extends BaseFra implements View.OnClickListener, ChatResultCallback {

    public EmailAutoCompleteTextView emailField;
    public EditText descriptionInput;
    public TextView submitButton;

    public ProgressBar progressBar;
    public String email;
    public String content;
    public UserForbidBO forbidData;
    public ImageView closeImg;
    public BaseActivity baseActivity;
    public int appealType;
    public String videoId;
    public int appealFrom;
    public TextView legalTitle;
    public TextView legalContent;
    public TextView emailTitle;
    public Callback2 listener;
    public View rootView;
    public TextView lengthText;
    public String contentInput;
    public String emailInput;
    public TextView imageCountText;
    public ConstraintLayout uploadImageRoot;
    public RecyclerView posterList;
    public AppealUploadImageAdapter imageAdapter;
    /**
     * Uri strings of the chosen images, in the order added; onClick reads each one into bytes in
     * this order for the request.
     */
    public List<String> imagePaths = new ArrayList<>();

    public ImagePickerConfig presenter;
    /**
     * Set to true in onClick just before the request is sent, so a second tap on submit returns
     * early while it stays true.
     */
    public boolean uploading = false;
    public boolean submitting = false;
    /**
     * True when the host activity is an UpLiveActivity; set in onCreate.
     */
    public boolean upLive = false;
    public boolean showImage;

    // 编辑文本监听
    public TextWatcher descriptionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Records the text for the submit-state check, colours the counter and stops input past
        // 400 characters.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            contentInput = s.toString();
            buttonStateListener.updateSubmitState();
            int len = s.length();
            // Below 400 the counter shows the real length in dark grey; at 400 or more it turns
            // red and is fixed at "400".
            if (len < 400) {
                lengthText.setTextColor(Color.parseColor("#FF333333"));
                CommonStrings.setNumberText(len, "", lengthText);
            } else {
                lengthText.setTextColor(Color.parseColor("#FFFF0000"));
                lengthText.setText("400");
            }

            //防止超过400仍然输入，动作
            int selectionStart = descriptionInput.getSelectionStart();
            int selectionEnd = descriptionInput.getSelectionEnd();
            // A cursor beyond 400 means a character was just typed past the limit. For a 401st
            // character at the end, selectionStart and selectionEnd are 401, so range 400..401 is
            // deleted. setText fires this watcher again with 400 characters, which leaves the
            // counter red at "400", and the cursor is then moved to the end.
            if (selectionStart > 400) {
                Editable et = descriptionInput.getText();
                et.delete(selectionStart - 1, selectionEnd);
                descriptionInput.setText(et);
                Editable edit = descriptionInput.getText();
                descriptionInput.setSelection(edit.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only stores the text; the address is checked with UserUtils.isValidEmail when submit
            // is tapped.
            emailInput = s.toString();
            buttonStateListener.updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public UserAppealActivity.UserAppealCallback buttonStateListener = new UserAppealActivity.UserAppealCallback() {

        @Override
        public void updateSubmitState() {
            // Both fields start null, so submit stays disabled until each watcher has seen at
            // least one non-empty edit.
            if (contentInput != null && emailInput != null && contentInput.length() > 0 && emailInput.length() > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * Exposes the base class's mainHandler through a static accessor.
     */
    public static Handler getHandler(UserAppealFragment fragment) {
        return fragment.mainHandler;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.appeal_ok_button) {
            if (submitting) {
                return;
            }
			// The email is validated before any image is read, so an invalid address shows a toast
			// and does nothing else.
			email = emailField.getText().toString();
            if (!UserUtils.isValidEmail(email)) {
                ToastUtils.showToastRes(AppState.application, R.string.account_password_layout_error_account, 0);
                return;
            }
			List<byte[]> images = new ArrayList<>();
            if (imagePaths != null && imagePaths.size() > 0) {
                // Each image is read into memory synchronously on this click before the request is
                // built; the bytes keep the order of imagePaths.
                for (int i = 0; i < imagePaths.size(); i++) {
                    byte[] dataBytes = UserAppealActivity.readImageBytes(imagePaths.get(i));
                    images.add(dataBytes);
                }
			}

            submitting = true;
            progressBar.setVisibility(View.VISIBLE);
            content = descriptionInput.getText().toString();
            // The email is read again here together with the description, so the request carries
            // the field contents as they are at this moment.
            email = emailField.getText().toString();

            AppealRequest httpTask = new AppealRequest(new AppealReviewCallback(this), email, content,
                    forbidData.getUid(), forbidData.getNickname(), appealType, videoId, images);
            HttpManager.getInstance().send(httpTask);
            // Logs action 8 for the submission through reportAppealAction.
            reportAppealAction(8);
        } else if (v.getId() == R.id.close_img) {
            if (listener != null)
                listener.onClose();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
        // Stored so the fragment knows whether it runs inside a live broadcast screen.
        upLive = baseActivity instanceof UpLiveActivity;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused if onCreateView runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_user_appeal, container, false);
        }

        Bundle bundle = getArguments();
        if (null != bundle) {

            appealFrom = bundle.getInt("appeal_from", 0);

            forbidData = bundle.getParcelable("forbid_data");
            showImage = bundle.getBoolean("show_image", false);


            videoId = bundle.getString("video_id", "");
            // The picker config is created only when arguments exist, so getPickerConfig returns
            // null for a fragment built without arguments.
            presenter = new ImagePickerConfig(AppState.application);

            // Maps the source page to the request type: appealFrom 4 gives 5, 2 gives 2, 1 gives
            // 3, and any other value gives 1.
            if (appealFrom == 4) {
                appealType = 5;
            } else if (appealFrom == 2) {
                appealType = 2;
            } else if (appealFrom == 1) {
                appealType = 3;
            } else {
                appealType = 1;
            }
        }
        emailField = (EmailAutoCompleteTextView) rootView.findViewById(R.id.edit_email_account_input);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        descriptionInput = (EditText) rootView.findViewById(R.id.edit_user_appeal_dis);
        submitButton = (TextView) rootView.findViewById(R.id.appeal_ok_button);
        lengthText = (TextView) rootView.findViewById(R.id.appeal_text_length);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        closeImg = (ImageView) rootView.findViewById(R.id.close_img);
        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        legalTitle = (TextView) rootView.findViewById(R.id.legal_title_tv);
        legalContent = (TextView) rootView.findViewById(R.id.legal_content_tv);
        emailTitle = (TextView) rootView.findViewById(R.id.appeal_email_title);
        imageCountText = (TextView) rootView.findViewById(R.id.appeal_image_count);
        TextView hintText = (TextView) rootView.findViewById(R.id.appeal_upload_desc);
        uploadImageRoot = (ConstraintLayout) rootView.findViewById(R.id.upload_image_root);
        posterList = (RecyclerView) rootView.findViewById(R.id.appeal_poster_listview);
        // Thumbnails are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        posterList.setLayoutManager(gridLayoutManager);
        // The legal title and text stay visible only when appealFrom is 1.
        if (appealFrom != 1) {
            legalTitle.setVisibility(View.GONE);
            legalContent.setVisibility(View.GONE);
        }

        String emailTlt = AppState.application.getString(R.string.appeal_dia_emailtitle);
        String emailReq = AppState.application.getString(R.string.login_edit_profile_required);
        // Builds the email heading as the title followed by the required marker in parentheses, as
        // "%s (%s)".
        emailTitle.setText(String.format("%s (%s)", emailTlt, emailReq));
        submitButton.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        descriptionInput.addTextChangedListener(descriptionWatcher);
        emailField.addTextChangedListener(emailWatcher);
        if (showImage) {
            uploadImageRoot.setVisibility(View.VISIBLE);
            // Action 4 is logged only when the upload area is shown, before action 3, which every
            // view creation logs.
            reportAppealAction(4);
        } else {
            uploadImageRoot.setVisibility(View.GONE);
        }
        // The adapter starts with an empty list. Images are added in handleImageUri and removed in
        // addImagePath.
        imageAdapter = new AppealUploadImageAdapter(baseActivity, new AppealImageAdapterListener(this));
        imageAdapter.setImages(new ArrayList<String>());
        posterList.setAdapter(imageAdapter);

        reportAppealAction(3);
        return rootView;
    }

    /**
     * Static bridge that lets objects holding a fragment reference log an action through
     * reportAppealAction.
     */
    public static void reportAction(UserAppealFragment fragment, int act) {
        fragment.reportAppealAction(act);
    }

    public static void addImageFromPath(UserAppealFragment fragment, String path) {
        fragment.addImagePath(path);
    }

    public static UserAppealFragment newInstance(UserForbidBO data, int fromPage, boolean showUploadImage,
                                                     String videoId, Callback2 listener) {
        Bundle bundle = new Bundle();
        UserAppealFragment appealFragment = new UserAppealFragment();
        // The listener is stored in a field, not in the arguments bundle, so it is not part of the
        // saved arguments.
        appealFragment.listener = listener;
        bundle.putParcelable("forbid_data", data);
        bundle.putInt("appeal_from", fromPage);
        bundle.putBoolean("show_image", showUploadImage);
        bundle.putString("video_id", videoId);
        appealFragment.setArguments(bundle);
        return appealFragment;
    }

    public final void reportAppealAction(int act) {
        // The "types" value counts down from the source page: appealFrom 1 gives 3 and appealFrom
        // 4 gives 0.
        int hits = 4 - appealFrom;
        HiveReport hivePoint = new HiveReport("kewl_forbidden");
        // The event is kept local (local flag true, remote flag false).
        hivePoint.setRemoteFlag(false);
        hivePoint.setLocalFlag(true);
        // Dereferences forbidData, so this must run only after the arguments supplied forbid data.
        String uid = forbidData.getNickname();
        hivePoint.putString("uid", uid == null ? "" : uid);
        hivePoint.params.put("types", Integer.valueOf(hits));
        hivePoint.params.put("act", Integer.valueOf(act));
        hivePoint.params.put("reasons", Integer.valueOf(forbidData.getLevel()));
        hivePoint.flush();
    }


    public interface Callback2 {
        void onClose();
        void onSubmitted(Intent intent);
        void onSelectImage(String image);
        void openUrl(String url);
    }

    /**
     * Picker intents are launched from the host activity, and nothing happens when the fragment is
     * detached.
     */
    @Override
    public void startForResult(Intent intent, int requestCode) {
        if (getActivity() != null) {
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCropped(Uri uri) {
        handleImageUri(uri);

    }

    @Override
    public void onPicked(Uri uri) {
        // When the config asks for cropping, the picked uri is ignored here and the image arrives
        // later through onCropped.
        if (!presenter.needCrop) {
            handleImageUri(uri);
        }
    }

    public final void handleImageUri(Uri uri) {
        showLoading2();
        if (uri != null) {
            // A uri already in imagePaths is not added to it again, but it is still passed to the
            // adapter.
            if (!imagePaths.contains(uri.toString())) {
                imagePaths.add(uri.toString());
            }
            imageAdapter.addImage(uri.toString());
            cancelLoading();
            // Count rule for the label: an adapter count of 3 shows 3, and any other count shows
            // count minus 1. So 4 items show 3, 2 items show 1 and 1 item shows 0.
            int size = imageAdapter.getItemCount() != 3 ? (imageAdapter.getItemCount() - 1) : 3;

            CommonStrings.setNumberText(size, "", imageCountText);
        } else {
            cancelLoading();
        }
    }

    public final void addImagePath(String path) {
        // An empty path is ignored. Otherwise the path is removed from imagePaths and the adapter,
        // and the count is refreshed with the same rule as handleImageUri.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        imagePaths.remove(path);
        imageAdapter.removeImage((Object) path);
        int size = imageAdapter.getItemCount() != 3 ? (imageAdapter.getItemCount() - 1) : 3;
        CommonStrings.setNumberText(size, "", imageCountText);
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.showToast(AppState.application, "Crop failed: " + errorMsg, 1);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(AppState.application, "Crop canceled!", 1);
    }

    @Override
    public ImagePickerConfig getPickerConfig() {
        return presenter;
    }


    /**
     * Crop results are handled only on a successful result, -1 being Activity.RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            // All three request codes go to the same CropHelper.handleCropResult call, which
            // reports back through the ChatResultCallback methods above.
            switch (requestCode) {
                case 128:
                    CropHelper.handleCropResult(this, requestCode, resultCode, data);
                    break;
                case 127:
                    CropHelper.handleCropResult(this, requestCode, resultCode, data);
                    break;
                case 129:
                    CropHelper.handleCropResult(this, requestCode, resultCode, data);
                    break;
            }
        }
    }
}
