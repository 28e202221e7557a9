/*
 * Lets the user retype a fan tag, checks it against a word checker and sends the new text in a
 * ChangeTagRequest. Typing goes through textWatcher, which updates the remaining-character tip and
 * the OK button state and stores the latest text in tagText through buildTipText. The OK button
 * copies tagText into syviFen.text and asks for confirmation. The confirm click comes back here as
 * syvifen_ok_btn, which checks the text, switches the tag view to text mode, shows the progress
 * view and sends the request. Tapping the backdrop hides the soft keyboard.
 */
package com.app.user.syviFen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.context.AppState;
import app.task.BackgroundExecutor;
import app.util.ToastUtils;
import app.syvifen.EditTagCallback;
import app.syvifen.model.TagChangeInfo;
import app.syvifen.request.ChangeTagRequest;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.wordcheck.WordChecker;

import java.util.Map;

/**
 * Edits a fan tag's text, and syviFen must be set before show(). OK opens an EditTagAlertDialog
 * whose confirm click is routed back to this dialog's onClick.
 */
public class EditTagDialog extends Dialog implements View.OnClickListener {

    public interface EditTagCallback {
        /** The tag change was accepted; info is the edited tag. */
        void onChanged(TagChangeInfo info);

        /** The balance is too low for the change. */
        void openRecharge();
    }

    public ViewGroup parentLayout;

    public TextView tipText;

    public LowMemImageView okButton;

    public SyviFenView tagView;

    /**
     * The tag being edited; its text is overwritten on OK, and onCreate binds it only if it is
     * non-null by then.
     */
    public TagChangeInfo syviFen;

    public View progressView;

    public EditTagCallback callback;

    /**
     * Last text passed to buildTipText, whether typed or the initial syviFen.text; it stays null
     * until buildTipText first runs.
     */
    public String tagText;

    public Activity activity;

    public EditTagDialog(Activity activity, int themeResId) {
        super(activity, themeResId);

        this.activity = activity;
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {

            // The text is copied to a String here so the Runnable works on a fixed snapshot, not
            // the live Editable.
            final String text = s.toString();
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    if(tipText != null && okButton != null) {
                        if (!TextUtils.isEmpty(text)) {

                            // OK stays enabled only for non-empty text that differs from the saved
                            // syviFen.text.
                            if (TextUtils.equals(text, syviFen.text)) {
                                okButton.setEnabled(false);
                            }else{
                                okButton.setEnabled(true);
                            }

                            tipText.setText(buildTipText((text)));

                        } else {
                            okButton.setEnabled(false);
                            tipText.setText(buildTipText(""));
                        }
                    }

                }
            });

        }
    };

    /**
     * Also records text in tagText, which the OK button copies into syviFen.text. The tip shows
     * characters left out of 8: "abc" gives 5, empty gives 8, ten characters give -2.
     */
    public final String buildTipText(String text){

        tagText = text;

        int num = 8;
        if(!TextUtils.isEmpty(text)){
            int len = text.length();
            num = 8 - len;
        }

        // num is the format argument of syvifen_edit_tips, so a negative count is shown as it is.
        return AppState.getAppContext().getString(R.string.syvifen_edit_tips, num);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_edittag);

        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        this.findViewById(R.id.btn_close).setOnClickListener(this);

        parentLayout = (ViewGroup) this.findViewById(R.id.parent_layout);
        parentLayout.setOnClickListener(this);

        okButton = (LowMemImageView) this.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        tagView = (SyviFenView) this.findViewById(R.id.syvifen_view);
        // Edit mode is given textWatcher, so each text change in the tag view reaches
        // afterTextChanged.
        tagView.showEditMode(textWatcher);

        tipText = (TextView) this.findViewById(R.id.tip_tv);
        progressView = this.findViewById(R.id.progress_wait);

        if(syviFen != null){
            tagView.bindTag(syviFen);

            // OK starts disabled because the text shown still equals syviFen.text; computing the
            // tip from that text also seeds tagText.
            okButton.setEnabled(false);
            tipText.setText(buildTipText(syviFen.text));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_close){
            this.dismiss();

        }else if(id == R.id.btn_ok){

            // Without a tag there is nothing to confirm, so OK does nothing.
            if(syviFen == null){
                return;
            }
            // Copied before confirming so the alert shows the new text. syviFen.text keeps this
            // value even if the alert is cancelled.
            syviFen.text = tagText;

            EditTagAlertDialog dialog = new EditTagAlertDialog(this.getContext(), R.style.christmasResultDialog);
            dialog.tag = syviFen;
            // This dialog is the listener, so the alert's confirm click arrives in onClick with
            // the syvifen_ok_btn id.
            dialog.okClickListener = this;
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();

        }else if(id == R.id.syvifen_ok_btn){
            if(syviFen == null || tagView == null){
                return;
            }

            boolean wrong = WordChecker.getInstance().matchesText(syviFen.text);
            // A flagged word keeps the rejected text in syviFen.text and returns the view to edit
            // mode without sending anything.
            if(wrong){

                ToastUtils.showToastRes(AppState.getAppContext(), R.string.syvifen_edit_wordcheck_tips, 0);

                tagView.showEditMode(textWatcher);
                return;
            }
            // The accepted text is rebound before switching to text mode, so the read-only tag
            // view shows it while the request runs.
            tagView.bindTag(syviFen);
            tagView.showTextMode();

            progressView.setVisibility(View.VISIBLE);

            // The request reports back through an app.syvifen.EditTagCallback built with this
            // dialog. tagTxt carries the new text, and the common parameters added after it
            // replace any key with the same name.
            ChangeTagRequest request = new ChangeTagRequest(new app.syvifen.EditTagCallback(this));
            request.params.put("tagTxt", syviFen.text);
            Map<String, String> commonParams = CommonsSDK.getCommonParams();
            if (commonParams != null) {
                request.params.putAll(commonParams);
            }

            HttpManager.getInstance().send(request);

        }else if(id == R.id.parent_layout){
            //隐藏输入键盘
            IBinder imm = v.getWindowToken();
            // The keyboard is hidden only while the activity is alive and the view has a window
            // token; a null token means the view is not attached to a window.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && imm != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(imm,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
