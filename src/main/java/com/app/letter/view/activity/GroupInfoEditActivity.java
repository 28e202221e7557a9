/*
 * Loads one group's details, lets the user edit its name, description and cover, and submits the
 * update. onCreate requests the group info, and the result arrives as handler message 2, which
 * fills the fields and attaches LimitTextWatcher instances. The watchers and the cover flow set
 * the change flags and add codes to changeTypes. A picked or cropped cover is shown, then
 * uploaded, and onResult posts message 1. Save validates the text and sends groupDetail with
 * changeTypes; message 3 reports each changed field, returns the detail to the caller and
 * finishes.
 */
package com.app.letter.view.activity;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.crop.CropHelper;
import app.group.request.GroupRequests;
import app.letter.chat.LetterDispatcher;
import app.letter.listener.GroupInfoEditFinishCallback;
import app.letter.listener.GroupInfoEditMessageCallback;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;
import app.user.profile.AvatarUploadPresenter;
import app.follow.listener.GroupDissolvedEvent;
import picker.image.crop.core.ChatResultCallback;
import picker.image.crop.core.ImagePickerConfig;

import com.app.BloodEyeApplication;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.ToastManager;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.wordcheck.WordChecker;

public class GroupInfoEditActivity extends BaseActivity implements View.OnClickListener, ChatResultCallback, AvatarUploadPresenter.UploadListener {
	/**
	 * Intent extra key read in onCreate and written by startEditForResult.
	 */
	public static final String EXTRA_GROUP_ID = "gid";
	
	public ImageView backButton;
	public ImagePickerConfig picker;
	public LowMemImageView coverImage;
	public TextView saveButton;
	public EditText nameEdit;
	public EditText descEdit;
	public GroupDetailBo groupDetail;
	
	public String groupId;
	/**
	 * Set by the text watchers and onActivityResult. Read by updateSaveButton and by the success
	 * branch of message 3 to decide which field reports to send.
	 */
	public boolean coverChanged = false;
	public boolean nameChanged = false;
	public boolean descChanged = false;

	public Activity hostActivity;
	public AvatarUploadPresenter coverUploader = null;
	/**
	 * Comma-separated codes built by appendChangeType: "1" for name, "2" for cover, "3" for
	 * description. Sent with the update request.
	 */
	public String changeTypes = "";

	/**
	 * Created during activity construction without a Looper argument, so it runs on the main
	 * thread and can touch views. Message what 1 is the cover upload result, 2 is the loaded
	 * detail and 3 is the update outcome; arg1 1 means success.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: { // onResult
				dismissTip();
				if (msg.arg1 == 1) {
					// A successful upload only records code "2". The new avatar was already stored
					// on groupDetail in onResult.
					appendChangeType(GroupInfoEditActivity.this, "2");
				} else {
					SpannableStringBuilder builder = ToastManager.buildErrorMessage(
							String.valueOf(327684), "change image failed.");
					showToast(builder);
				}
				break;
			}
			case 2: {
				// group detail loaded
				dismissTip();
				if (msg.arg1 == 1) {
					groupDetail = (GroupDetailBo) msg.obj;
					if (groupDetail != null) {
						if (!TextUtils.isEmpty(groupDetail.getUserInfo().icon)) {
							coverImage.loadImage(groupDetail.getUserInfo().icon,
									R.drawable.fam_defaule_cover);
						}
						// Makes the cover square at full screen width; for example, a 1080 px wide
						// screen gives a 1080×1080 cover.
						ViewGroup.LayoutParams lp = coverImage
								.getLayoutParams();
						lp.width = ScreenUtils2.getScreenWidth();
						lp.height = lp.width;
						coverImage.setLayoutParams(lp);
						descEdit.setText(groupDetail.getDesc());
						nameEdit.setText(groupDetail.getUserInfo().userNickName);
						nameEdit.setSelection(nameEdit.getText().length());
						// Watchers are added after setText, so filling in the loaded values does
						// not mark anything as changed. Name is limited to 20 characters and
						// description to 100, each compared against its loaded value.
						nameEdit.addTextChangedListener(new LimitTextWatcher(
								20, groupDetail.getUserInfo().userNickName, 1));
						descEdit.addTextChangedListener(new LimitTextWatcher(
								100, groupDetail.getDesc(), 2));
					}
				} else {
					showToastRes(R.string.network_unstable);
				}
				break;
			}
			case 3: { // group info update finished
				dismissTip();
				if (msg.arg1 == 1) {

					if (descChanged) {
						// One report is sent per changed field, with field 3 for description, 1
						// for name and 2 for cover; a null gender is sent as an empty string.
						ReportEvent report = new KewlReport("kewl_fam008");
						report.params.put("field", 3);
						String sex = UserSession.AccountManagerHolder.getAccount().getGender();
						report.putSanitizedString("sex", sex == null ? "" : sex);
						report.flush();
					}
					if (nameChanged) {
						ReportEvent report = new KewlReport("kewl_fam008");
						report.params.put("field", 1);
						String sex = UserSession.AccountManagerHolder.getAccount().getGender();
						report.putSanitizedString("sex", sex == null ? "" : sex);
						report.flush();
					}
					if (coverChanged) {
						ReportEvent report = new KewlReport("kewl_fam008");
						report.params.put("field", 2);
						String sex = UserSession.AccountManagerHolder.getAccount().getGender();
						report.putSanitizedString("sex", sex == null ? "" : sex);
						report.flush();
					}
					
					showToastRes(R.string.group_info_update_success);
					// Hands the updated groupDetail back to the caller under "group" and posts a
					// GroupDissolvedEvent on the default EventBus before closing.
					Intent intent = new Intent();
					intent.putExtra("group", groupDetail);
					setResult(RESULT_OK, intent);
					EventBus.getDefault().post(new GroupDissolvedEvent());
					GroupInfoEditActivity.this.finish();
				} else {
					boolean errorHandled = false;
					// Error codes 432 and 411 get their own messages. Any other code, a null obj
					// or a non-Integer obj falls through to the generic network error.
					if (msg.obj != null && msg.obj instanceof Integer) {
						switch ((Integer) msg.obj) {
						case 432:
							showToastRes(R.string.group_sensitive);
							errorHandled = true;
							break;
						case 411:
							showToastRes(R.string.name_hint);
							errorHandled = true;
							break;
						default:
							break;
						}
					}
					if (!errorHandled) {
						showToastRes(com.ralviria.recordlib.R.string.message_for_network_error);
					}
				}
				break;
			}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_edit);
		groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
		hostActivity = this;

		coverUploader = new AvatarUploadPresenter(this, this);

		picker = new ImagePickerConfig(BloodEyeApplication.instance);

		backButton = (ImageView) findViewById(R.id.img_left);
		coverImage = (LowMemImageView) findViewById(R.id.edit_group_img);
		LinearLayout changeCoverLayout = (LinearLayout) findViewById(R.id.group_change_cover_layout);
		saveButton = (TextView) findViewById(R.id.group_edit_save);
		nameEdit = (EditText) findViewById(R.id.edit_group_name);
		descEdit = (EditText) findViewById(R.id.edit_group_desc);
		
		// Save stays disabled until updateSaveButton sees a change and a loaded groupDetail.
		saveButton.setClickable(false);
		saveButton.setEnabled(false);
		
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		
		// The loading tip shown here is dismissed by handler case 2.
		showLoadingMessage();
		GroupRequests.Holder.INSTANCE.requestGroupInfo(groupId,
				new GroupInfoEditMessageCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, not just at start. When the dispatcher returns 1 for this
		// group, the screen closes.
		Integer disturb = LetterDispatcher.getInstance().getGroupDisturb(groupId);
		if (disturb != null && disturb.intValue() == 1) {
			finish();
		}
	}

	/**
	 * Caps a field at maxLength characters and marks that field changed. Type 1 is the name and
	 * type 2 the description; a negative max is clamped to 0.
	 */
	public class LimitTextWatcher implements TextWatcher {
		public int editPos = 0;
		public int maxLength;
		public int type;
		public String originalText;

		public LimitTextWatcher(int max, String text, int type) {
			this.type = type;
			if (max >= 0) {
				maxLength = max;
			} else {
				maxLength = 0;
			}
			originalText = text;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Records the end of the inserted text so afterTextChanged can trim backward from
			// there.
			editPos = start + count;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Deletes one character before editPos per pass until the length fits or editPos
			// reaches 0. For example, with max 20, pasting 3 characters at position 5 into a
			// 20-character field sets editPos to 8, and the characters at 7, 6 and 5 are removed.
			while (true) {
				int textLength = s.length();
				int charLength = 0;
				for (int i = 0; i < textLength; i++) {
					char c = s.charAt(i);
					charLength++;
				}

				if (charLength > maxLength && editPos > 0) {
					editPos--;
					s.delete(editPos, editPos + 1);
				} else {
					break;
				}
			}
			// Flags are only ever set here, never cleared, so typing back the loaded value still
			// leaves save enabled. A null loaded value never sets a flag.
			if (originalText != null && !originalText.equals(s.toString())) {
				if (this.type == 1) {
					nameChanged = true;
				} else if (this.type == 2) {
					descChanged = true;
				}
				updateSaveButton();
			}

			// Runs on every text change, whether or not the text differs from the loaded value.
			// Type 1 adds "1" and any other type adds "3".
			if (type == 1) {
				appendChangeType(GroupInfoEditActivity.this, "1");
			} else {
				appendChangeType(GroupInfoEditActivity.this, "3");
			}
		}
	}

	/**
	 * Only enables the button and never disables it. It requires groupDetail, so a change before
	 * the load completes leaves save off until a later call.
	 */
	public final void updateSaveButton() {
		boolean needEnableSaveBtn = false;
		if (coverChanged) {
			needEnableSaveBtn = true;
		}
		if (descChanged) {
			needEnableSaveBtn = true;
		}
		if (nameChanged) {
			needEnableSaveBtn = true;
		}
		if (needEnableSaveBtn && groupDetail != null) {
			saveButton.setClickable(true);
			saveButton.setEnabled(true);
			saveButton
					.setTextColor(getResources().getColor(
							R.color.ranking_list_home_tab_textcolor_selected));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both request codes go to CropHelper, but only 127 marks the cover as changed and
		// refreshes the save button. Non-OK results are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 128) {
				CropHelper.handleCropResult(this, requestCode, resultCode, data);
			} else if (requestCode == 127) {
				coverChanged = true;
				updateSaveButton();
				CropHelper.handleCropResult(this, requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onCancel() {
		ToastUtils.showToast(BloodEyeApplication.instance, "Crop canceled!", Toast.LENGTH_LONG);
	}

	@Override
	public void onError(String message) {
		ToastUtils.showToast(BloodEyeApplication.instance, "Crop failed: " + message, Toast.LENGTH_LONG);
	}

	@Override
	public void startForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onPicked(Uri uri) {
		// with post-processing enabled the image arrives through onImageProcessed
		if (!picker.needCrop) {
			showCroppedImage(uri);
		}
	}

	@Override
	public void onCropped(Uri uri) {
		showCroppedImage(uri);
	}

	/**
	 * Shows the bitmap at once, before the upload finishes. The loading tip stays until onResult's
	 * message 1 reaches the handler.
	 */
	public final void showCroppedImage(Uri uri) {
		showLoadingMessage();
		Bitmap croppedImage = CropHelper.loadBitmap(BloodEyeApplication.instance, uri);
		coverImage.setImageBitmap(croppedImage);
		coverImage.invalidate();
		coverUploader.uploadGroupImage(croppedImage);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_left:
			finish();
			break;
		case R.id.edit_group_img:
			// The cover picker dialog opens only after the group detail has loaded.
			if (groupDetail != null) {
				NotiShowConfig.createChangeHeadDialog(
						hostActivity,
						picker,
						false,
						null).show();
			}
			break;
		case R.id.group_edit_save:
			String name = nameEdit.getText().toString();
			// Both fields have newlines turned into spaces and are trimmed before checking, so
			// whitespace-only input counts as empty. Checks run name first, then description, and
			// the first failure shows a toast and stops the save.
			String desc = descEdit.getText().toString().replaceAll("\n", " ");
			name = name.replaceAll("\n", " ").trim();
			desc = desc.trim();

			if (TextUtils.isEmpty(name)) {
				showToastRes(R.string.input_groupname_empty);
				return;
			}
			boolean isContainBadWords = WordChecker.getInstance().matchesText(name);
			if (isContainBadWords) {
				// 包含敏感词
				ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.contain_bad_words, Toast.LENGTH_SHORT);
				return;
			}

			if (TextUtils.isEmpty(desc)) {
				showToastRes(R.string.input_groupdesc_empty);
				return;
			}
			isContainBadWords = WordChecker.getInstance().matchesText(desc);
			if (isContainBadWords) {
				// 包含敏感词
				ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.contain_bad_words, Toast.LENGTH_SHORT);
				return;
			}

			showLoadingMessage();
			// groupDetail is edited in place, and this same object is returned to the caller on
			// success.
			groupDetail.setName(name);
			groupDetail.setDesc(desc);
			GroupRequests.Holder.INSTANCE.requestUpdateGroup(
					groupDetail, changeTypes,
					new GroupInfoEditFinishCallback(this));

			break;
		}
	}

	@Override
	public void onResult(int mode, Object data) {
		// Mode 1 means success: data is cast to String and stored as the group avatar before
		// posting. Any other mode posts arg1 2, which shows the change-image error.
		if (messageHandler == null) {
			return;
		}
		Message msg = messageHandler.obtainMessage();
		msg.what = 1;
		if (mode == 1) {
			msg.arg1 = 1;
			groupDetail.setAvatar((String) data);
			messageHandler.sendMessage(msg);
		} else {
			msg.arg1 = 2;
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onSubmitted() {
	}

	@Override
	public ImagePickerConfig getPickerConfig() {
		return picker;
	}
	
	/**
	 * Opens this screen for the given group id; the caller receives RESULT_OK with the "group"
	 * extra after a successful save.
	 */
	public static void startEditForResult(Activity activity, String gid, int reqCode) {
		Intent intent = new Intent();
		intent.setClass(activity, GroupInfoEditActivity.class);
		intent.putExtra(EXTRA_GROUP_ID, gid);
		activity.startActivityForResult(intent, reqCode);
	}

	/**
	 * Skips codes already present, checked with contains, which works because each code is a
	 * single character. For example, "" plus "1" gives "1", then "3" gives "1,3", and adding "1"
	 * again leaves "1,3".
	 */
	public static void appendChangeType(GroupInfoEditActivity activity, String change) {
		if (!activity.changeTypes.contains(change)) {
			if (activity.changeTypes.length() == 0) {
				activity.changeTypes = activity.changeTypes + change;
			} else {
				activity.changeTypes = activity.changeTypes + "," + change;
			}
		}
	}
}
