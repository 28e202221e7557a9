/*
 * Lets the user edit the account's tags. It loads candidate tags through TagViewModel, shows the
 * current selection in one wrapping list led by an add entry, shows the unselected candidates in
 * another, and saves the result. Picking a candidate or typing a new tag goes through addTag,
 * which caps the selection at 12, and then through refreshSelection. refreshSelection rereads the
 * names from SelectTagAdapter into selectedTags and enables Save only when that set differs from
 * originalTags. Save sends the names as a JSON array; on result code 1 the list is stored in the
 * account and the screen closes.
 */
package com.app.user.tag.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.api.UserSession;
import app.tag.select.listener.SelectTagCallback;
import app.tag.select.listener.SelectTagItemClickListener;
import app.base.feature.tag.model.TagItem;
import app.live.ui.KeyboardVisibilityWatcher;
import app.config.AlgDataReporter;
import app.util.ToastUtils;

import com.app.live.activity.BaseActivity;
import com.app.live.databinding.ActivitySelectTagsBinding;
import com.app.user.tag.adapter.ReconmendTagAdapter;
import com.app.user.tag.adapter.SelectTagAdapter;
import com.app.user.tag.mvvm.TagViewModel;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.wordcheck.WordChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectTagActivity extends BaseActivity {
    public ActivitySelectTagsBinding binding;
    /**
     * Names of the current selection; refreshSelection replaces this with a new list built by the
     * adapter rather than editing it in place.
     */
    public ArrayList<String> selectedTags = new ArrayList<>();
    /**
     * Baseline for enabling Save; compared with selectedTags as a set, so order and repeated names
     * do not count as a change.
     */
    public ArrayList<String> originalTags = new ArrayList<>();
    public SelectTagAdapter selectAdapter;
    public ReconmendTagAdapter recommendAdapter;
    /**
     * Collects every loaded candidate, including those already selected, unlike the filtered list
     * handed to recommendAdapter.
     */
    public List<TagItem> recommendItems = new ArrayList<>();
    public TagViewModel viewModel;
    /**
     * Keyboard watcher attached in onCreate and detached in onDestroy.
     */
    public KeyboardVisibilityWatcher requestTask;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelectTagActivity.class);
        context.startActivity(intent);
    }

    public final void setSaveEnabled(boolean enable) {
        TextView saveView = binding.layoutTitle.rightTitle;
        if (saveView != null) {
            saveView.setEnabled(enable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_tags);
        // This is the same list object as the account's userTags until refreshSelection swaps in a
        // fresh list from the adapter. When the account has no tags it starts as an empty list.
        selectedTags = UserSession.AccountManagerHolder.getInstance().userTags;
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }

        // Hides the input before finishing so the soft keyboard does not stay open over the
        // previous screen.
        findViewById(R.id.left_area).setOnClickListener(v -> {
            binding.addTagLayout.hideInput();
            finish();
        });
        binding.layoutTitle.leftTitle.setVisibility(View.GONE);
        binding.layoutTitle.centerTitle.setVisibility(View.VISIBLE);
        binding.layoutTitle.centerTitle.setTypeface(Typeface.DEFAULT_BOLD);
        binding.layoutTitle.centerTitle.setTextSize(20);
        binding.layoutTitle.centerTitle.setText(R.string.edit_tag);
        updateTitle();
        binding.layoutTitle.rightTitle.setText(R.string.edit_save);
        binding.layoutTitle.rightTitle.setTypeface(Typeface.DEFAULT_BOLD);
        binding.layoutTitle.rightTitle.setTextSize(16);
        binding.layoutTitle.rightTitle.setVisibility(View.VISIBLE);
        binding.layoutTitle.rightTitle.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_save_color));
        // Save starts disabled because the selection still equals originalTags until
        // refreshSelection sees a difference.
        setSaveEnabled(false);
        // Serialises the selection as a JSON array of names, e.g. ["music","travel"].
        binding.layoutTitle.rightTitle.setOnClickListener(v -> {
            binding.addTagLayout.hideInput();
            JSONArray array = new JSONArray();
            for (int i = 0; i < selectedTags.size(); i++) {
                array.put(selectedTags.get(i));
            }
            // The loading tip is dismissed by the tagResult observer once loadTag answers.
            showLoadingMessage();
            viewModel.loadTag(array.toString());
            AlgDataReporter.postLmFunction(1516);
        });
        selectAdapter = new SelectTagAdapter();
        // SelectTagAdapter casts its listener to SelectTagItemClickListener to reach this
        // activity's binding, so the listener must be of that type.
        selectAdapter.setListener(new SelectTagItemClickListener(this));
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        binding.selectTagRecyclerView.setLayoutManager(flexboxLayoutManager);
        binding.selectTagRecyclerView.setAdapter(selectAdapter);

        FlexboxLayoutManager recommendFlexboxLayoutManager = new FlexboxLayoutManager(this);
        recommendFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recommendFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recommendAdapter = new ReconmendTagAdapter();
        // ReconmendTagAdapter has already removed the tapped item from its list before calling
        // here, so the candidate leaves the recommendations and is then appended to the selection.
        recommendAdapter.setListener((view, tagInfo, position) -> {
            addTag(tagInfo);
            refreshSelection();
        });
        binding.recommendTagRecyclerView.setLayoutManager(recommendFlexboxLayoutManager);
        binding.recommendTagRecyclerView.setAdapter(recommendAdapter);

        // Checks run in order: more than 20 characters, then a WordChecker match, then an exact,
        // case-sensitive duplicate in selectedTags; each rejection shows a toast and returns
        // false. For example, a 21-character entry stops at the first check. True is returned even
        // when addTag refuses because 12 tags are already selected.
        binding.addTagLayout.setOnAddTagListener(content -> {
            if (content.length() > 20) {
                ToastUtils.showToastRes(this, com.ralviria.recordlib.R.string.add_tag_max_char_tip, Toast.LENGTH_LONG);
                return false;
            }
            if (WordChecker.getInstance().matchWithMode(content, "", true)) {
                ToastUtils.showToastRes(this, com.ralviria.recordlib.R.string.add_tag_sensitive_tip, Toast.LENGTH_LONG);
                return false;
            } else {
                if (selectedTags.contains(content)) {
                    ToastUtils.showToastRes(this, com.ralviria.recordlib.R.string.add_tag_repeat_tip, Toast.LENGTH_LONG);
                    return false;
                }
                addTag(new TagItem(content, false));
                refreshSelection();
            }
            return true;

        });
        requestTask = KeyboardVisibilityWatcher.attach(this, new SelectTagCallback(this));
        // This loading tip stays up until the tagList observer dismisses it.
        showLoadingMessage();
        // Shares the list object selectedTags holds now. It stays the baseline because
        // refreshSelection assigns a new list to selectedTags instead of changing this one.
        originalTags = selectedTags;

        // Created directly by NewInstanceFactory, so the instance is not kept in this activity's
        // ViewModelStore.
        viewModel = (new ViewModelProvider.NewInstanceFactory()).create(TagViewModel.class);
        // The observer registered next still receives a value posted before it attaches, because
        // LiveData delivers its latest value to a new active observer.
        viewModel.loadTags();
        viewModel.tagList.observe(this, result -> {
            dismissTip();
            if (result.code == 1) {
                ArrayList<String> tags = result.data;
                // An empty candidate list is treated like a network failure, and both lists stay
                // unpopulated.
                if (tags == null || tags.isEmpty()) {
                    showToastRes(R.string.network_unstable);
                    return;
                }
                ArrayList<String> selectTags = selectedTags;
                List<TagItem> items = new ArrayList<>();
                // the first item is the "add tag" entry
                items.add(new TagItem("", true));
                if (selectTags == null || selectTags.size() == 0) {
                } else {
                    for (int i = 0; i < selectTags.size(); i++) {
                        items.add(new TagItem(selectTags.get(i), true));
                    }
                }
                if (selectAdapter != null) {
                    selectAdapter.setItems(items);
                    selectAdapter.notifyDataSetChanged();
                }
                // For example, candidates [a, b, c] with selection [b] give recommendations [a,
                // c], while recommendItems receives all three. recommendItems is appended to on
                // every successful emission.
                ArrayList<String> recommendTags = selectedTags;
                List<TagItem> recommendItems = new ArrayList<>();
                for (int i = 0; i < tags.size(); i++) {
                    TagItem tagInfo = new TagItem(tags.get(i), false);
                    if (!recommendTags.contains(tags.get(i))) {
                        recommendItems.add(tagInfo);
                    }
                    this.recommendItems.add(tagInfo);
                }
                if (recommendAdapter != null) {
                    recommendAdapter.setItems(recommendItems);
                    recommendAdapter.notifyDataSetChanged();
                }
            } else {
                showErrorMessage(result.message);
            }
        });

        viewModel.tagResult.observe(this, result -> {
            dismissTip();
            if (result.code == 1) {
                // Stores the saved selection in the account; onCreate reads it from there the next
                // time the screen opens.
                UserSession.AccountManagerHolder.getInstance().userTags = selectedTags;
                showToastRes(R.string.save_profile_success);
                finish();
            } else {
                showErrorMessage(result.message);
            }
        });
    }

    /**
     * The error message is expected to be JSON with a msg field; anything else shows the network
     * toast.
     */
    private void showErrorMessage(String error) {
        // For example, {"msg":"x"} shows x, and JSON without msg shows an empty toast because
        // optString returns an empty string. Text that does not parse falls to the catch.
        try {
            JSONObject obj = new JSONObject(error);
            showToast(obj.optString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
            showToastRes(R.string.network_unstable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != requestTask) {
            requestTask.detach();
        }
    }

    /**
     * The 12-tag limit is checked against selectedTags, which changes only in refreshSelection.
     * Each caller therefore calls refreshSelection right after adding, so the count stays current.
     */
    public final void addTag(TagItem tag) {
        if (this.selectedTags.size() >= 12) {
            ToastUtils.showToastRes(this, com.ralviria.recordlib.R.string.add_tag_max_tags_tip, Toast.LENGTH_LONG);
            return;
        }
        if (selectAdapter != null) {
            selectAdapter.addItem(tag);
        }
    }

    /**
     * For example, original [a, b] and selection [b, a] keep Save disabled, while selection [a]
     * enables it. The title count is refreshed either way.
     */
    public final void refreshSelection() {
        if (selectAdapter == null) {
            return;
        }
        // The adapter skips entries with empty names, so the leading add entry is not counted as a
        // tag.
        selectedTags = selectAdapter.getSelectedTags();
        if (selectedTags.containsAll(originalTags) && originalTags.containsAll(selectedTags)) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(true);
        }
        updateTitle();
    }

    /**
     * Shows the count title when at least one tag is selected, and the plain edit title otherwise.
     */
    public final void updateTitle() {
        if (binding.layoutTitle.centerTitle != null) {
            if (selectedTags != null && selectedTags.size() > 0) {
                binding.layoutTitle.centerTitle.setText(getString(R.string.select_tag_title, selectedTags.size()));
            } else {
                binding.layoutTitle.centerTitle.setText(getString(R.string.edit_tag));
            }
        }

    }

    /**
     * Keeps the items whose names are not in filterTags, in their original order. For example,
     * items [a, b, c] filtered by [b] give [a, c].
     */
    public final List<TagItem> filterOut(List<TagItem> items, ArrayList<String> filterTags) {
        List<TagItem> filterItems = new ArrayList<>();
        for (TagItem tag : items) {
            if (!filterTags.contains(tag.tagName)) {
                filterItems.add(tag);
            }
        }
        return filterItems;
    }
}
