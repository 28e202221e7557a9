/*
 * Shows a full-screen report form where the user picks one reason tag, may write a description of
 * up to 200 characters, attaches images or videos from the system picker, and submits. The dialog
 * is the ReportView of a ReportPresenter created in onViewCreated. The presenter supplies the
 * reason options, uploads media and submits the parameter map, and it is passed as the submit
 * result handler; the outcome comes back through ReportView methods such as showSubmitSuccess,
 * showSubmitFailure, onItemAdded and updateItem. setReportArgs must run before the view is
 * created, because onViewCreated reads accountInfo, hasContent, sourceId and targetUid. Whether
 * submit is enabled always passes through setSubmitEnabled, which combines the reason selection,
 * the description requirement and pending uploads.
 */
package com.app.user.dialog.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.ManagedDialog;
import app.api.UserSession;
import app.config.ScreenshotUploader;
import app.context.AppState;
import app.feedback2.ReportCallback2;
import app.feedback2.ReportItem;
import app.feedback2.ReportItemRepository;
import app.feedback2.ReportPresenter;
import app.feedback2.ReportReasonAdapter;
import app.feedback2.ReportView;
import app.live.ui.TagSelectListener;
import app.log2.CommonStrings;
import app.util.ToastUtils;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.PermissionUtil;
import com.app.view.AutoRtlImageView;
import com.app.view.FlowTagLayout;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Report and appeal dialog fragment. Displays a report form that lets a
 * user select a reason, attach evidence (images/video) and submit
 * a report.
 */
public class ReportAndAppealDialog extends BaseDialogFra implements ReportView, View.OnClickListener {

    public static final String TAG = ReportAndAppealDialog.class.getName();

    /**
     * Widget references are filled only in the first onCreateView and stay null before it, which
     * is why most methods null-check them.
     */
    public RoundImageView userAvatar;
    public TextView userNameView;
    public TextView userIdView;
    public FlowTagLayout tagLayout;
    public EditText descEdit;
    public RecyclerView imageList;
    public TextView listDescView;
    public TextView submitButton;
    public View loadingView;
    public View choseLayout;
    public TextView inputCountView;
    public View inputView;

    /**
     * Context from the constructor; it loads animations, builds layout managers and launches
     * permission requests, but those requests happen only when it is an Activity.
     */
    public Context context;

    /**
     * The report arguments from here down to textList are set only through setReportArgs and are
     * sent as submit parameters or event data.
     */
    public AccountInfo accountInfo;
    /**
     * Passed to presenter.getOptions to choose the reason list, both on creation and on every tag
     * selection.
     */
    public boolean hasContent = false;
    public String videoId;
    public String targetUid;
    public int reportType;
    public String extend;
    public VideoDataInfo videoInfo;
    public int sourceId;
    public String textList;
    /**
     * Cached so that onCreateView inflates and wires listeners only once; later calls return the
     * same view tree.
     */
    public View rootView;
    public ReportCallback2 callback;
    public ReportPresenter presenter;
    public ImageVideoAdapter imageAdapter;
    /**
     * The tag layout's selected ids are used directly as indexes into this list, so it must be in
     * the same order as the list given to ReportReasonAdapter.
     */
    public List<ReportItemRepository.ReportOption> reportItems;
    /**
     * Stays null until a reason is tapped; the submit click returns early while it is null.
     */
    public ReportItemRepository.ReportOption selectedItem;
    public ManagedDialog reportDialog;
    /**
     * Replaced by the list the tag layout reports; a non-empty list means a reason is chosen, and
     * it is read again after media deletes and updates to re-evaluate submit.
     */
    public List<Integer> selectedTags = new ArrayList<Integer>();
    /**
     * True only while the selected reason's label is report_dialog_item_9; setSubmitEnabled then
     * refuses a blank description.
     */
    public boolean descRequired = false;

    /**
     * Runs on each tag change and settles the selected reason, the description requirement and the
     * submit state, in that order.
     */
    public TagSelectListener tagSelectListener = new TagSelectListener() {
        @Override
        public void onItemsSelected(FlowTagLayout flowLayout, List<Integer> selectedIds) {
            ReportAndAppealDialog.this.selectedTags = selectedIds;
            // Provisional state from the selection alone; the branches below may narrow it.
            ReportAndAppealDialog.this.setSubmitEnabled(!selectedIds.isEmpty());

            // Clearing the selection drops the description requirement, and submit is already
            // disabled by the call above.
            if (selectedIds.isEmpty()) {
                ReportAndAppealDialog.this.setDescRequired(false);
                return;
            }

            // The options are fetched again on each selection, so the index below is taken against
            // the presenter's current list.
            ReportAndAppealDialog.this.reportItems = ReportAndAppealDialog.this.presenter.getOptions(
                    ReportAndAppealDialog.this.hasContent);

            if (ReportAndAppealDialog.this.reportItems == null || ReportAndAppealDialog.this.reportItems.isEmpty()) {
                return;
            }

            // Only the first id counts; for example, tapping the third tag gives id 2, which
            // selects reportItems.get(2).
            ReportAndAppealDialog.this.selectedItem = ReportAndAppealDialog.this.reportItems.get(selectedIds.get(0));
            ReportAndAppealDialog.this.setDescRequired(
                    ReportAndAppealDialog.this.selectedItem.labelRes == R.string.report_dialog_item_9);

            // For the report_dialog_item_9 reason, submit waits for description text; any other
            // reason enables it at once, still subject to the upload check.
            if (ReportAndAppealDialog.this.selectedItem.labelRes == R.string.report_dialog_item_9) {
                EditText editText = ReportAndAppealDialog.this.descEdit;
                if (editText != null) {
                    String trimmed = CommonStrings.textOf(editText);
                    ReportAndAppealDialog.this.setSubmitEnabled(!TextUtils.isEmpty(trimmed));
                }
            } else {
                ReportAndAppealDialog.this.setSubmitEnabled(true);
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = s.length();
            // The counter area is shown only while the field has text.
            ReportAndAppealDialog.this.setInputVisible(length > 0);

            // When a description is required, typing re-enables submit, but setSubmitEnabled trims
            // the text, so input made only of spaces keeps it disabled.
            if (ReportAndAppealDialog.this.descRequired) {
                ReportAndAppealDialog.this.setSubmitEnabled(length > 0);
            }

            // The counter shows "(" and the length, for example "(12" for 12 characters; past 200
            // it keeps its last value.
            if (length <= 200 && ReportAndAppealDialog.this.inputCountView != null) {
                ReportAndAppealDialog.this.inputCountView.setText("(" + length);
            }

            int selectionStart = ReportAndAppealDialog.this.descEdit.getSelectionStart();
            int selectionEnd = ReportAndAppealDialog.this.descEdit.getSelectionEnd();

            // Limit the description to 200 characters
            if (selectionStart > 200) {
                // With the cursor at 201, the range from 200 to the cursor is deleted, leaving 200
                // characters; setText makes this watcher run again with the shortened text, and
                // the cursor is then moved to the end.
                Editable editable = ReportAndAppealDialog.this.descEdit.getText();
                editable.delete(selectionStart - 1, selectionEnd);
                ReportAndAppealDialog.this.descEdit.setText(editable);
                Editable updated = ReportAndAppealDialog.this.descEdit.getText();
                ReportAndAppealDialog.this.descEdit.setSelection(updated.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public ImageVideoAdapter.MediaActionListener imageVideoListener = new ReportDialogCallback(this) {
        @Override
        public void onDeleteItem(ReportItem item) {
            presenter.removeItem(item);
            // After a delete, submit is re-evaluated from the tag selection; setSubmitEnabled
            // checks the remaining items, so it re-enables once a reason is selected and no upload
            // is pending.
            setSubmitEnabled(!selectedTags.isEmpty());
        }

        @Override
        public void onRefreshItem(ReportItem item) {
            // Only items in state 1 or 3 can be retried; other states are ignored.
            int state = item.state;
            if (state != 1 && state != 3) {
                return;
            }
            // The state is changed and the list redrawn before setSubmitEnabled, so the upload
            // check reads the item's new state before startUpload begins.
            item.state = 2;
            imageAdapter.notifyDataSetChanged();
            setSubmitEnabled(!presenter.hasUploading(imageAdapter.getData()));
            presenter.startUpload(item);
        }
    };

    /**
     * The media list's listener; it keeps the dialog so the adapter can reach its presenter and
     * views.
     */
    public abstract static class ReportDialogCallback implements ImageVideoAdapter.MediaActionListener {
        public final ReportAndAppealDialog reportDialog;

        public ReportDialogCallback(ReportAndAppealDialog reportDialog) {
            this.reportDialog = reportDialog;
        }
    }

    /**
     * Static accessor for the empty-list description view; it is null before onCreateView.
     */
    public static TextView getListDescView(ReportAndAppealDialog dialog) {
        return dialog.listDescView;
    }

    public static RecyclerView getImageList(ReportAndAppealDialog dialog) {
        return dialog.imageList;
    }

    /**
     * No Bundle arguments are used; the report data reaches the fragment only through
     * setReportArgs fields.
     */
    public ReportAndAppealDialog(Context context) {
        this.context = context;
    }

    /**
     * Order: notify the caller, show the toast, let the presenter record the chosen option for
     * videoInfo, then dismiss. callback must be a DynamicDetailsActivity.ReportCallback, or the
     * cast throws.
     */
    @Override
    public void showSubmitSuccess() {
        if (callback != null) {
            ((DynamicDetailsActivity.ReportCallback) callback).onReportSubmitted(null);
        }
        ToastUtils.showToastRes(AppState.application, R.string.report_submit, Toast.LENGTH_SHORT);
        presenter.reportVideoOption(videoInfo, selectedItem);
        dismissAllowingStateLoss();
    }

    /**
     * Shows a toast and logs event 2 with byte 1, while the click sends 2 with byte 2; the dialog
     * stays open so the user can submit again.
     */
    @Override
    public void showSubmitFailure() {
        ToastUtils.showToastRes(AppState.application, R.string.report_fail, Toast.LENGTH_SHORT);
        presenter.sendSubmitEvent(sourceId, 2, (byte) 1, targetUid);
    }

    @Override
    public boolean isActive() {
        // True while the image/video chooser panel is visible; the back handler reads it.
        return choseLayout != null && choseLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean hasPermission() {
        // Reports whether the loading overlay is visible; the back handler uses it together with
        // isActive.
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    /** Whether this fragment's dialog is on screen. */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Closes the chooser panel and opens the system picker; request code 123 is used for video and
     * 125 for images, and onActivityResult tells them apart by these codes.
     */
    @Override
    public void setPermissionDenied(boolean isVideo) {
        if (isVideo) {
            presenter.view.setBusy(false);
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(intent, 123);
        } else {
            presenter.view.setBusy(false);
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 125);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Before onCreateView there is no button to update, so the call does nothing.
        if (submitButton == null) {
            return;
        }

        // The caller's value is only an upper bound: a blank trimmed description when one is
        // required, or any upload still pending, forces it to false.
        if (descRequired && TextUtils.isEmpty(descEdit.getText().toString().trim())) {
            enabled = false;
        }

        boolean hasUploading = false;
        if (imageAdapter != null) {
            List<ReportItem> data = imageAdapter.getData();
            hasUploading = presenter.hasUploading(data);
        }
        if (hasUploading) {
            enabled = false;
        }

        if (enabled) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.bg_rating_positive_btn);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.bg_rating_negative_btn);
        }

        // In the light theme the same text color is used at full alpha when enabled and at half
        // alpha (0x80) when disabled.
        if (CommonsSDK.isLightTheme()) {
            submitButton.setTextColor(enabled ? 0xFF171717 : 0x80171717);
        }
    }

    /**
     * Toggles the chooser panel: showing it plays a 150 ms fade-in, and hiding it sets GONE with
     * no animation.
     */
    @Override
    public void setBusy(boolean busy) {
        if (choseLayout != null && context != null) {
            if (busy) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                anim.setDuration(150L);
                choseLayout.setAnimation(anim);
                anim.start();
                choseLayout.setVisibility(View.VISIBLE);
            } else {
                choseLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);

        // Cancelled picks do nothing; a successful pick hands the URI to the presenter and logs
        // event 3.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 125) {
            Uri uri = data.getData();
            presenter.onImagePicked(uri);
            presenter.sendSubmitEvent(sourceId, 3, (byte) 0, targetUid);
            return;
        }

        if (requestCode == 123) {
            Uri uri = data.getData();
            presenter.onVideoPicked(uri);
            presenter.sendSubmitEvent(sourceId, 3, (byte) 0, targetUid);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // The back area logs click 0 and closes the dialog without submitting.
        if (viewId == R.id.left_area) {
            presenter.sendClickEvent(sourceId, 0);
            dismissAllowingStateLoss();
            return;
        }

        if (viewId == R.id.report_btn) {
            if (selectedItem == null) {
                return;
            }

            // Submitting needs a chosen reason whose label string resolves to non-empty text.
            String label = presenter.getStringSafe(selectedItem.labelRes);
            if (TextUtils.isEmpty(label)) {
                return;
            }

            ReportPresenter p = presenter;
            StringBuilder urlBuilder = new StringBuilder();

            // Joins the upload URLs, skipping null items and empty URLs. For URLs a, b and an
            // empty third, the builder holds "a,b,", and the trailing comma is removed below to
            // give "a,b".
            if (imageAdapter != null) {
                List<ReportItem> items = imageAdapter.takeItemsWithoutAddButton();
                for (int i = 0; i < items.size(); i++) {
                    ReportItem item = items.get(i);
                    if (item == null || TextUtils.isEmpty(item.videoUrl)) {
                        continue;
                    }
                    urlBuilder.append(item.videoUrl);
                    if (i != items.size() - 1) {
                        urlBuilder.append(",");
                    }
                }
            }

            HashMap<String, String> params = new HashMap<String, String>();
            // tuid carries the current session's user id and uid the reported target.
            params.put("tuid", UserSession.instance.getUserId());
            params.put("uid", targetUid);

            CommonStrings.clearPageEntry(CommonStrings.putParam(params, "vid", videoId), reportType, "", params, "type");

            if (selectedItem != null) {
                params.put("content", p.getStringSafe(selectedItem.labelRes));
            }

            params.put("extend", extend);

            if (descEdit != null) {
                String desc = descEdit.getText().toString().trim();
                params.put("desctext", desc);
            }

            String urls = urlBuilder.toString();
            if (!TextUtils.isEmpty(urls)) {
                if (urls.endsWith(",")) {
                    urls = urls.substring(0, urls.length() - 1);
                }
                params.put("url", urls);
            }

            if (!TextUtils.isEmpty(textList)) {
                params.put("textlist", textList);
            }

            // Shows the overlay, submits with the presenter as the result handler, then logs the
            // submit and click events and passes the target and label to ScreenshotUploader.
            p.view.setLoading(true);
            p.itemProvider.submitReport(params, p);
            p.sendSubmitEvent(sourceId, 2, (byte) 2, targetUid);
            p.sendClickEvent(sourceId, selectedItem.label);
            ScreenshotUploader.reportVideo(targetUid, p.getStringSafe(selectedItem.labelRes));
            return;
        }

        // Tapping the panel background or the cancel button only closes the panel. The image and
        // video buttons close it and request media permission, with false for images and true for
        // video, only when context is an Activity; any other id does nothing.
        if (viewId != R.id.layout_chose && viewId != R.id.report_chose_cancel) {
            if (viewId == R.id.report_chose_image) {
                if (context instanceof Activity) {
                    setBusy(false);
                    presenter.requestMediaPermission((Activity) context, false);
                }
                return;
            }

            if (viewId == R.id.report_chose_video && context instanceof Activity) {
                setBusy(false);
                presenter.requestMediaPermission((Activity) context, true);
            }
            return;
        }

        setBusy(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Full-screen dialog whose touch dispatch hides the keyboard and whose back key closes the
        // overlays before the dialog itself.
        reportDialog = new ManagedDialog(context, R.style.liveMemberDialog) {
            @Override
            public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
                // Before the dialog field is set or without a context, touches go through
                // unchanged.
                if (reportDialog == null || context == null) {
                    return super.dispatchTouchEvent(event);
                }

                // On a press outside the focused EditText the soft
                // keyboard is hidden, and the event is then dispatched as normal.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Hide the soft keyboard when touching outside the focused input
                    View focused = reportDialog.getCurrentFocus();
                    // The presenter decides from the focused view and the event whether the press
                    // landed outside the input; only then is the keyboard hidden.
                    if (presenter.isTouchOutsideEditText(focused, event)) {
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && focused != null && focused.getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                        }
                    }
                    return super.dispatchTouchEvent(event);
                }

                // Other actions go to the window first and fall back to the dialog's own
                // onTouchEvent, as the default Dialog dispatch does.
                Window window = reportDialog.getWindow();
                if (window != null && window.superDispatchTouchEvent(event)) {
                    return true;
                }

                return onTouchEvent(event);
            }

            @Override
            public void onBackPressed() {
                // The presenter exists only after onViewCreated, so back is ignored before that.
                if (presenter == null) {
                    return;
                }
                // Back dismisses only when neither the loading overlay nor the chooser panel is
                // visible; otherwise it hides both and keeps the form open.
                if (!presenter.view.hasPermission() && !presenter.view.isActive()) {
                    presenter.view.dismissDialog();
                } else {
                    presenter.view.setBusy(false);
                    presenter.view.setLoading(false);
                }
            }
        };

        // Outside touches and the framework's back cancel are both off, so closing happens only
        // through the back handler above or explicit dismiss calls.
        reportDialog.setCanceledOnTouchOutside(false);
        reportDialog.setCancelable(false);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = reportDialog.getWindow();
        if (window != null) {
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog window fills the screen in both directions.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        return reportDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_report_layout, container, false);

            rootView.findViewById(R.id.title_left).setVisibility(View.GONE);
            rootView.findViewById(R.id.title_right).setVisibility(View.GONE);

            TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
            titleText.setText(getString(R.string.report));

            View leftArea = rootView.findViewById(R.id.left_area);
            leftArea.setOnClickListener(this);

            AutoRtlImageView backIcon = (AutoRtlImageView) rootView.findViewById(R.id.img_left);
            backIcon.setMirrored(false);

            userAvatar = (RoundImageView) rootView.findViewById(R.id.report_user_img);
            userNameView = (TextView) rootView.findViewById(R.id.report_user_name);
            userIdView = (TextView) rootView.findViewById(R.id.report_user_id);
            tagLayout = (FlowTagLayout) rootView.findViewById(R.id.report_tag);
            descEdit = (EditText) rootView.findViewById(R.id.report_desc);
            imageList = (RecyclerView) rootView.findViewById(R.id.report_list);
            listDescView = (TextView) rootView.findViewById(R.id.report_list_desc);
            submitButton = (TextView) rootView.findViewById(R.id.report_btn);
            loadingView = rootView.findViewById(R.id.loading_view);
            choseLayout = rootView.findViewById(R.id.layout_chose);

            View chooseImage = rootView.findViewById(R.id.report_chose_image);
            View chooseVideo = rootView.findViewById(R.id.report_chose_video);
            View chooseCancel = rootView.findViewById(R.id.report_chose_cancel);

            inputCountView = (TextView) rootView.findViewById(R.id.report_input_count);
            inputView = rootView.findViewById(R.id.report_input);

            // One column while the list is empty; onItemAdded switches it to three once media is
            // added.
            imageList.setLayoutManager(new GridLayoutManager(context, 1));
            descEdit.addTextChangedListener(textWatcher);

            tagLayout.setTagCheckedMode(1);
            tagLayout.setOnTagSelectListener(tagSelectListener);
            tagLayout.setExpanded(false);

            submitButton.setOnClickListener(this);
            // The initial text color follows the theme; setSubmitEnabled later sets it again only
            // in the light theme.
            submitButton.setTextColor(CommonsSDK.isLightTheme() ? 0xFF171717 : 0xFFFFFFFF);

            choseLayout.setOnClickListener(this);
            chooseImage.setOnClickListener(this);
            chooseVideo.setOnClickListener(this);
            chooseCancel.setOnClickListener(this);
        }

        return rootView;
    }

    /**
     * Drops posted handler callbacks and pending items so queued presenter work does not run
     * against the dismissed dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (presenter != null) {
            if (presenter.handler != null) {
                presenter.handler.removeCallbacksAndMessages(null);
            }
            if (presenter.pendingItems != null) {
                presenter.pendingItems.clear();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission outcome to the presenter, which decides whether to open the
        // picker or report the denial.
        presenter.onPermissionResult(requestCode, permissions);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new presenter is built on each view creation; views and callbacks before this point
        // see it as null.
        presenter = new ReportPresenter(this);
        presenter.sendSubmitEvent(sourceId, 1, (byte) 0, targetUid);

        if (accountInfo != null) {
            userAvatar.loadImageSized(accountInfo.face, R.drawable.default_icon);
            userNameView.setText(accountInfo.nickname);
            CommonStrings.appendStrToView(CommonStrings.newBuilder("ID: "), accountInfo.shortId, userIdView);
        }

        // Submit starts disabled; imageAdapter does not exist yet, so the upload check is skipped
        // on this call.
        setSubmitEnabled(false);
        // The option list is loaded here and also reloaded on each tag selection;
        // ReportReasonAdapter is built from this first list.
        reportItems = presenter.getOptions(hasContent);

        if (tagLayout != null) {
            ReportReasonAdapter adapter = new ReportReasonAdapter(reportItems, context);
            tagLayout.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        if (imageList != null) {
            imageAdapter = new ImageVideoAdapter(context, imageVideoListener);
            imageList.setAdapter(imageAdapter);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void setDescRequired(boolean required) {
        // The flag is stored before the null check, so the requirement is in force even if the
        // field is not built yet.
        this.descRequired = required;
        if (descEdit == null) {
            return;
        }
        if (required) {
            String hint = presenter.getStringSafe(R.string.report_dialog_input_hint);
            String req = presenter.getStringSafe(R.string.login_edit_profile_required);
            // The required hint reads as the normal hint followed by the "required" label in
            // parentheses.
            descEdit.setHint(hint + "(" + req + ")");
        } else {
            descEdit.setHint(R.string.report_dialog_input_hint);
        }
    }

    public void setInputVisible(boolean visible) {
        if (inputView != null) {
            inputView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Must be called before the dialog is shown; onViewCreated and every submit read these fields.
     */
    public void setReportArgs(AccountInfo accountInfo, boolean hasContent, String videoId,
                              String targetUid, int reportType, String extend,
                              VideoDataInfo videoInfo, int sourceId, String textList) {
        this.accountInfo = accountInfo;
        this.hasContent = hasContent;
        this.videoId = videoId;
        this.targetUid = targetUid;
        this.reportType = reportType;
        this.extend = extend;
        this.videoInfo = videoInfo;
        this.sourceId = sourceId;
        this.textList = textList;
    }

    @Override
    public void showToast(String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            ToastUtils.showToast(context, message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onPermissionsResult(String[] permissions) {
        // The permission-denied dialog is shown only when context is an Activity; otherwise the
        // result is dropped.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            PermissionUtil.showPermissionDeniedDialog(activity, permissions, false, 291);
        }
    }

    @Override
    public void onItemAdded(ReportItem item) {
        // All views and the adapter must exist, or the item is not added.
        if (item == null || imageAdapter == null || listDescView == null || imageList == null || context == null) {
            return;
        }

        imageAdapter.onItemAdded(item);

        if (imageAdapter.getItemCount() <= 0 || listDescView == null) {
            return;
        }

        // The visibility check makes the switch happen once: the first added item hides the
        // empty-list text and changes the grid to three columns.
        if (listDescView.getVisibility() == View.VISIBLE) {
            listDescView.setVisibility(View.GONE);
            imageList.setLayoutManager(new GridLayoutManager(context, 3));
        }
    }

    @Override
    public void updateItem(ReportItem item, String message) {
        if (imageAdapter != null) {
            // The tile showing the item's picture takes its new state and links before the state is
            // checked. State 1 logs an event, and state 3 shows the message if there is one.
            imageAdapter.replaceItem(item);
        }

        // A null item maps to -1, which matches neither branch.
        int state = item == null ? -1 : item.state;
        if (state == 1) {
            presenter.sendSubmitEvent(sourceId, 4, (byte) 0, targetUid);
        } else if (state == 3 && !TextUtils.isEmpty(message)) {
            ToastUtils.showToast(AppState.application, message, Toast.LENGTH_SHORT);
        }

        // Submit follows the reason selection, while setSubmitEnabled still blocks it as long as
        // any upload is pending.
        setSubmitEnabled(!selectedTags.isEmpty());
    }

    /**
     * The stored callback is cast to DynamicDetailsActivity.ReportCallback in showSubmitSuccess,
     * so it must be of that type.
     */
    public void setCallback(ReportCallback2 callback) {
        this.callback = callback;
    }

}
