/*
 * Edits the user's "about me" text on a screen seeded from the launching intent. The text watcher
 * keeps content, the character counter and the save button's enabled state in step with the field.
 * Saving hands content to AboutMeViewModel, and its aboutMeLiveData result either writes the text
 * into the session account and closes the screen or shows the server's message.
 */
package com.app.user.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.api.UserSession;
import app.config.AlgDataReporter;

import com.app.live.activity.BaseActivity;
import com.app.user.personal.viewmodel.AboutMeViewModel;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;

public class AboutMeActivity extends BaseActivity implements TextWatcher {

    private static final String ABOUT_ME_KEY = "about_me";
    private static final int MAX_NUMBER = 600;
    public TextView titleTextView;
    public TextView saveTextView;
    public EditText editText;
    /**
     * Current text of the field, compared with originalText (the value on entry) to decide whether
     * saving is allowed.
     */
    public CharSequence content = "";
    public CharSequence originalText = "";
    public TextView numberTextView;
    public AboutMeViewModel viewModel;

    /**
     * The text is read back in onCreate under the same ABOUT_ME_KEY.
     */
    public static void start(Context context, CharSequence aboutMe) {
        Intent intent = new Intent(context, AboutMeActivity.class);
        intent.putExtra(ABOUT_ME_KEY, aboutMe);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        content = getIntent().getCharSequenceExtra(ABOUT_ME_KEY);
        originalText = content;

        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onBackPressed();
            }
        });
        TextView leftTextView = (TextView) findViewById(R.id.title_left);
        leftTextView.setVisibility(View.GONE);
        titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setTextSize(20);
        titleTextView.setText(R.string.about_me_ttitle);
        saveTextView = (TextView) findViewById(R.id.title_right);
        saveTextView.setText(R.string.edit_save);
        saveTextView.setTypeface(Typeface.DEFAULT_BOLD);
        saveTextView.setTextSize(16);
        saveTextView.setVisibility(View.VISIBLE);
        saveTextView.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_save_color));
        updateSaveButton();
        // The empty case stops here with a toast; both the empty and the submitting path report
        // the same function code.
        saveTextView.setOnClickListener((v) -> {
            if (TextUtils.isEmpty(content)) {
                showToast("不能为空");
                AlgDataReporter.postLmFunction(1556);
                return;
            }
            hideSoftInput();
            showLoadingMessage();
            viewModel.setAboutMe(content);
            AlgDataReporter.postLmFunction(1556);
        });
        editText = (EditText) findViewById(R.id.about_me_edit_text);
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(content.length());
        }

        // The keyboard is requested 300 ms later through the activity's main handler rather than
        // during onCreate.
        mainHandler.postDelayed(() -> {
            showSoftInputFor(editText);
        }, 300L);

        numberTextView = (TextView) findViewById(R.id.about_me_text_num);
        // The watcher is attached after the prefilled setText, so the prefill does not pass
        // through it; the counter is then set once by hand from content.
        editText.addTextChangedListener(this);
        updateCountText(content.length());

        // Created directly from the factory, so each onCreate gets a new instance that no
        // ViewModelStore keeps.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(AboutMeViewModel.class);
        viewModel.aboutMeLiveData.observe(this, result -> {
            dismissTip();
            // Status 1 is success and the session account's sign is updated locally to the saved
            // text. Otherwise the message is expected to be JSON whose "msg" field is toasted; if
            // it does not parse, only the stack trace is printed.
            if (result.status == 1) {
                UserSession.instance.getAccount().sign = content.toString();
                showToastRes(R.string.save_profile_success);
                finish();
            } else {
                String message = result.message;
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    showToast(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Enabled only when the text is non-empty, at most MAX_NUMBER (600) characters and different
     * from the text on entry. For example, entering with "hi" and typing "hi!" gives length 3 and
     * a change, so save turns on, while deleting back to "hi" turns it off again.
     */
    public final void updateSaveButton() {
        if (saveTextView != null) {
            boolean isable = !TextUtils.isEmpty(content) && content.length() <= MAX_NUMBER &&
                                     !originalText.equals(content);
            saveTextView.setEnabled(isable);
        }
    }

    public final void updateCountText(int count) {
        if (numberTextView != null) {
            numberTextView.setText(getString(R.string.about_me_number_text, count, MAX_NUMBER));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before content is updated, so it reflects the previous text; onTextChanged repeats
        // the check with the new one.
        updateSaveButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            // content is refreshed before the checks below, because updateSaveButton reads the
            // field rather than s.
            content = s.toString();
            updateCountText(s.length());
            updateSaveButton();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            updateCountText(s.length());
            updateSaveButton();
        }
    }
}
