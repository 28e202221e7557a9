/*
 * Shows a broadcaster's tag list, lets the user pick up to three tags and saves the pick. onCreate
 * sets up the title bar and the save button, reads "uid" and "vid" from the intent and asks
 * TagService for the tags. onTagsLoaded marks the tags whose ids appear in the cached
 * comma-separated string and draws them through HostTagView. HostTagView reports clicks back to
 * onTagClick, which edits selectedTags and the tag flags and then redraws the whole layout. Saving
 * joins the selected ids, sends them, may post an InteractHostTagContent event, sends a report and
 * closes the page.
 */
package com.app.user.hostTag;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.analytics.KewlReport;
import app.api.UserSession;
import b.a.a.config.ConfigManager;
import app.hosttag.TagService;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import app.net.callback.ResultCallback;
import com.app.user.hostTag.model.TagModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 本类负责：主播标签展示页面类
 */
public class HostTagListActivity extends BaseActivity implements TagService.TagListCallback, HostTagView.ItemClickListener {

    public com.app.view.FlowHostTagLayout tagLayout;

    public List<TagModel> tagList;

    /**
     * Holds tags in the order they were picked, so index 0 is the oldest pick and the one dropped
     * when a fourth tag is picked.
     */
    public List<TagModel> selectedTags;

    public HostTagView tagView;

    public TextView saveButton;

    /**
     * Holds the comma-joined ids built on save; the save code adds a leading comma before each id
     * and then cuts the first character off.
     */
    public String selectedTagIds = "";

    /**
     * Set from the "uid" intent extra and used as the key for the cached tags and the shown flag.
     */
    public String broadcasterId;

    public String liveId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_tag_list);

        // 设置左上角标题文字
        findViewById(R.id.title);
        View leftArea = findViewById(R.id.left_area);
        leftArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.title_text).setVisibility(View.GONE);
        TextView mLeftTitle = (TextView) findViewById(R.id.title_left);
        mLeftTitle.setText(R.string.host_tag_title);
        mLeftTitle.setVisibility(View.VISIBLE);

        saveButton = (TextView) findViewById(R.id.title_right);
        saveButton.setText(R.string.host_tag_save);
        saveButton.setVisibility(View.VISIBLE);
        tagLayout = findViewById(R.id.warpLinearLayout);
        // Acts only when at least one tag is picked, so with none picked the click does nothing,
        // which matches the disabled state set by updateSaveButton.
        saveButton.setOnClickListener(v -> {
            if (selectedTags != null && selectedTags.size() > 0) {
                String tagImages = "";
                for (TagModel model : selectedTags) {
                    // Each id gets a comma in front of it, so ids a and b give ",a,b", and the
                    // substring below turns that into "a,b".
                    selectedTagIds = selectedTagIds + "," + model.getTagId();

                    tagImages += ("," + model.getTagImage());
                }
                selectedTagIds = selectedTagIds.substring(1, selectedTagIds.length());
                tagImages = tagImages.substring(1, tagImages.length());
                // The cache and the shown flag are updated only when the callback reports
                // resultCode 1.
                TagService.TagServiceHolder.instance.saveTags(liveId, selectedTagIds, broadcasterId, new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object result) {
                        if (resultCode == 1) {
                            TagService.TagServiceHolder.instance.cacheTags(selectedTagIds, broadcasterId);
                            ConfigManager.getInstance().setHostTagShown(broadcasterId, false);
                        }
                    }
                });
                // This check runs right after saveTags is called, so it reads the flag as it
                // stands before the callback clears it.
                if (ConfigManager.getInstance().isHostTagShown(broadcasterId)) {
                    // The event carries the joined tag image texts together with the current
                    // account's uid, nickname, user id and face, and it is marked as the user's
                    // own.
                    InteractHostTagContent content = new InteractHostTagContent(tagImages,
                            UserSession.AccountManagerHolder.getAccount().uid,
                            UserSession.AccountManagerHolder.getAccount().nickname,
                            UserSession.AccountManagerHolder.getUserId(), liveId,
                            UserSession.AccountManagerHolder.getAccount().face);
                    content.setIsMine(true);
                    EventBus.getDefault().post(content);
                }

                int tagNum = selectedTags.size();

                KewlReport report = new KewlReport("kewl_broadcaster_tag");
                String userId = UserSession.AccountManagerHolder.getUserId();
                // Null ids become empty strings before they go into the report.
                if (userId == null) {
                    userId = "";
                }
                report.putSanitizedString("userid2", userId);
                report.putSanitizedString("broadcasterid", broadcasterId == null ? "" : broadcasterId);
                report.putSanitizedString("liveid2", liveId == null ? "" : liveId);
                report.values.put("tagnum", tagNum);
                report.flush();

                // The page closes as soon as the save request is sent and does not wait for its
                // result.
                finish();
            }
        });
        // Created before fetchTags is called, so onTagsLoaded has a list to add the cached picks
        // to.
        selectedTags = new ArrayList<>();
        tagView = new HostTagView();

        broadcasterId = getIntent().getStringExtra("uid");
        liveId = getIntent().getStringExtra("vid");

        TagService.TagServiceHolder.instance.fetchTags(broadcasterId, this);
        // HostTagView reads listener only when a chip is clicked, so setting it after fetchTags
        // still sends clicks here.
        tagView.listener = this;
    }

    /**
     * Enables the save button in the title colour when at least one tag is picked; otherwise
     * disables it and gives it a fixed faded colour.
     */
    public final void updateSaveButton() {
        if (selectedTags != null && selectedTags.size() > 0) {
            saveButton.setEnabled(true);
            saveButton.setTextColor(getResources().getColor(R.color.title_black));
        } else {
            saveButton.setEnabled(false);
            saveButton.setTextColor(Color.parseColor("#4DFFFFFF"));
        }
    }

    /**
     * A null list leaves tagList empty and draws nothing. Tags whose id is in the cached string
     * are flagged and added to selectedTags before the views are built, so the save button and the
     * drawn states agree.
     */
    @Override
    public void onTagsLoaded(List<TagModel> tags) {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        if (tags != null) {
            tagList = tags;
            String cacheTag = TagService.TagServiceHolder.instance.getCachedTags(broadcasterId);
            String result = "本地存储：" + cacheTag;
            // cacheTag is used directly here, so getCachedTags must return a non-null string; a
            // cached value of "3,7" marks the tags with ids 3 and 7.
            if (!cacheTag.isEmpty()) {
                List<String> tagIds = Arrays.asList(cacheTag.split(","));
                for (TagModel tag : tagList) {
                    if (tagIds.contains(tag.getTagId())) {
                        tag.setSelected(true);
                        selectedTags.add(tag);
                    }
                }
            }
            updateSaveButton();
            // Draws each tag in list order, selected or unselected according to its flag.
            for (int i = 0; i < tagList.size(); i++) {
                if (tagList.get(i).isSelected()) {
                    tagView.addTagView(tagList.get(i), HostTagView.SELECT, tagLayout, this);
                } else {
                    tagView.addTagView(tagList.get(i), HostTagView.UNSELECT, tagLayout, this);
                }
            }
        }
    }


    @Override
    public void onError(int errorCode) {
    }

    /**
     * position is used as an index into tagList. Clicking a picked tag unpicks it. Clicking an
     * unpicked tag picks it, and if three are already picked the oldest is unflagged and removed
     * first, so picks A,B,C plus a click on D leave B,C,D, with A drawn unselected.
     */
    @Override
    public void onTagClick(View view, int position) {
        TagModel tagModel = tagList.get(position);
        boolean isSelected = tagModel.isSelected();

        if (isSelected) {
            if (selectedTags.contains(tagModel)) {
                selectedTags.remove(tagModel);
            }
        } else {
            if (selectedTags.size() >= 3) {
                TagModel firstTag = selectedTags.get(0);
                for (TagModel tag : tagList) {
                    // Matches by id with case ignored, so every tag in tagList that has the oldest
                    // pick's id is cleared.
                    if (tag.getTagId().equalsIgnoreCase(firstTag.getTagId())) {
                        tag.setSelected(false);
                    }
                }
                selectedTags.remove(0);
            }
            selectedTags.add(tagModel);
        }

        // Flipped after the list edits, because this flag is what renderTags reads when it
        // redraws.
        tagModel.setSelected(!isSelected);
        tagView.renderTags(tagList, tagLayout, this);
        updateSaveButton();
    }
}
