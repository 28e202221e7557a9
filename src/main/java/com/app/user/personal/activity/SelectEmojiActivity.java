/*
 * Lets the user build a list of emojis and save it as a JSON array of strings through
 * SelectEmojiViewModel. Taps in the emoji panel reach onEmojiClick, which appends to the
 * SelectEmojiAdapter shown in selectEmojiView, and onBackClick asks that adapter to remove an
 * emoji. The save button reads the filled emojis, serialises them and calls setAboutMe. The
 * aboutMeLiveData observer then either copies the list onto the current account and closes the
 * screen, or shows the server's error text. The initial refresh delivers the stored list to the
 * adapter through the select_emoji_items binding adapter.
 */
package com.app.user.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.api.UserSession;
import app.config.AlgDataReporter;

import com.app.live.activity.BaseActivity;
import com.app.live.databinding.ActivitySelectEmojiBinding;
import com.app.user.personal.adapter.EmojiPanelAdapter;
import com.app.user.personal.adapter.SelectEmojiAdapter;
import com.app.user.personal.view.SelectEmojiView;
import com.app.user.personal.viewmodel.SelectEmojiViewModel;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectEmojiActivity extends BaseActivity implements EmojiPanelAdapter.OnEmojiClickListener {

    public ActivitySelectEmojiBinding binding;
    public SelectEmojiViewModel viewModel;
    public SelectEmojiAdapter emojiAdapter;

    /**
     * Snapshot taken when save is tapped; the success observer copies this field onto the account,
     * so it must hold the list that was sent.
     */
    public List<String> selectEmojiStrings = new ArrayList<>();


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelectEmojiActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackClick(View view) {
        if (emojiAdapter != null) {
            emojiAdapter.removeEmoji();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_emoji);
        binding.setLifecycleOwner(this);
        emojiAdapter = new SelectEmojiAdapter();
        // The adapter is attached before setViewModel, so when data binding calls bindEmojiItems
        // it finds a SelectEmojiAdapter; with no adapter attached, that method drops the list.
        binding.selectEmojiView.setAdapter(emojiAdapter);

        binding.layoutTitle.leftTitle.setVisibility(View.GONE);
        // The left area closes the screen without saving.
        binding.layoutTitle.leftArea.setOnClickListener(v -> finish());

        binding.layoutTitle.centerTitle.setVisibility(View.VISIBLE);
        binding.layoutTitle.centerTitle.setTypeface(Typeface.DEFAULT_BOLD);
        binding.layoutTitle.centerTitle.setTextSize(20);
        binding.layoutTitle.centerTitle.setText(R.string.enter_emoji_ttitle);

        binding.layoutTitle.rightTitle.setText(R.string.edit_save);
        binding.layoutTitle.rightTitle.setTypeface(Typeface.DEFAULT_BOLD);
        binding.layoutTitle.rightTitle.setTextSize(16);
        binding.layoutTitle.rightTitle.setVisibility(View.VISIBLE);
        binding.layoutTitle.rightTitle.setOnClickListener(v -> {
            if (emojiAdapter != null) {
                selectEmojiStrings = emojiAdapter.getFilledEmojis();
                List<String> emojiStrings = selectEmojiStrings;
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < emojiStrings.size(); i++) {
                    jsonArray.put(emojiStrings.get(i));
                }
                String json = jsonArray.toString();
                // JSONArray.toString yields "[]" for an empty list, so this check passes even with
                // no emojis and an empty list is still saved.
                if (!TextUtils.isEmpty(json)) {
                    showLoadingMessage();
                    viewModel.setAboutMe(json);
                }
            }
            // The report is posted on every tap of save, even when nothing is sent.
            AlgDataReporter.postLmFunction(1515);
        });

        binding.emojiPanel.setOnItemClickListener(this);

        // Created after the save listener is registered; the listener reads this field only when
        // tapped, by which time it is set.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(SelectEmojiViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.aboutMeLiveData.observe(this, aboutMeResult -> {
            dismissTip();
            // Only status 1 counts as success; any other value goes to the error branch.
            if (aboutMeResult.status == 1) {
                UserSession.instance.getCurrentAccount().emojiList = selectEmojiStrings;
                viewModel.refresh();
                showToastRes(R.string.save_profile_success);
                finish();
            } else {
                String message = aboutMeResult.message;
                try {
                    // The failure message is parsed as a JSON object and its "msg" field is shown;
                    // if it is not JSON, the exception is printed and no error is shown, though
                    // the loading tip is already dismissed.
                    JSONObject jsonObject = new JSONObject(message);
                    String msg = jsonObject.optString("msg");
                    postErrorMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // First load; the view model's data reaches the adapter through the binding attribute
        // handled by bindEmojiItems.
        viewModel.refresh();

    }


    /**
     * Static, as data binding requires; it only forwards the list when the view's adapter is a
     * SelectEmojiAdapter and otherwise does nothing.
     */
    @BindingAdapter("select_emoji_items")
    public static void bindEmojiItems(SelectEmojiView selectEmojiView, List<String> emojiStringList) {
        if (selectEmojiView.getAdapter() instanceof SelectEmojiAdapter) {
            ((SelectEmojiAdapter) selectEmojiView.getAdapter()).setEmojis(emojiStringList);
        }
    }


    @Override
    public void onEmojiClick(View view, String emoji, int currentPageIndex) {
        // Empty or null emoji strings from the panel are ignored.
        if (TextUtils.isEmpty(emoji)) {
            return;
        }
        if (emojiAdapter != null) {
            emojiAdapter.addEmoji(emoji);
        }
    }
}
