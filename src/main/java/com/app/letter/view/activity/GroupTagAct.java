/*
 * Lets the user pick a tag for a group from a two-level list of tag categories and their tags,
 * then saves it. onCreate requests the category list, and the handler's code 202 stores it, marks
 * the tags the group already has and binds the expandable adapter. A child click in the adapter
 * toggles that tag, clears all others and passes the selection to changeListener, which sends an
 * update unless it equals the group's current tags. Code 201 restores the old tags on failure and
 * then leaves the screen, and finish reports whether the tag changed and returns the group.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.follow.listener.GroupDissolvedEvent;
import app.hostcheck.AppHelper;
import app.group.request.GroupRequests;
import app.letter.listener.TagListenerOne;
import app.letter.listener.TagListenerTwo;
import app.letter.chat.listener.GroupTagGroup;
import app.letter.chat.listener.GroupTagManager;
import app.util.ToastUtils;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.live.activity.BaseActivity;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class GroupTagAct extends BaseActivity implements View.OnClickListener {
	public ExpandableListView tagList;
	public GroupTagExpandableAdapter adapter;
	
	public GroupDetailBo group;
    public List<GroupTagInfo> originalTags;
    
	/**
	 * Does nothing unless the activity, group, user info and a non-empty user id are all present.
	 * The group goes in under "group_info", while finish returns it under "group".
	 */
	public static void start(Activity act, GroupDetailBo group, int requestCode) {
        if (act != null && group != null
                && group.getUserInfo() != null
                && !TextUtils.isEmpty(group.getUserInfo().userId)) {
            Intent intent = new Intent(act, GroupTagAct.class);
            intent.putExtra("group_info", group);
            act.startActivityForResult(intent, requestCode, null);
        }
	};

	public List<GroupTagGroup> tagGroups = null;
	public View progressView;
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Responses that arrive after the activity is destroyed are dropped before any view is
            // touched.
            if (isActivityDestroyed()) {
                return;
            }
			switch (msg.what) {
			// tag list loaded
			case 202: {
				if (msg.arg1 == 1) {
					Object result = msg.obj;
					if (result != null && (result instanceof List)) {
						@SuppressWarnings("unchecked")
						List<GroupTagGroup> groups = (List<GroupTagGroup>) result;
						// The list is kept here and shared through GroupTagManager, then marked
						// against the group's tags before binding, so the adapter opens with the
						// current tags checked.
						tagGroups = groups;

                        GroupTagManager.getInstance().setGroups(tagGroups);

						if (group != null && group.getTags() != null) {
							markSelected(tagGroups, group.getTags());
						}
						bindAdapter();
					}
				}
				// The progress view is hidden whatever the result, even when no list gets bound.
				dismissTip();
				progressView.setVisibility(View.GONE);
				break;
			}
			// tag update finished
			case 201: {
                // On failure, the tags set before the request are put back from originalTags.
                // Either way a GroupDissolvedEvent is posted and the screen goes back, so each
                // update attempt closes it.
                if (msg.arg1 != 1) {
                    group.setTags(originalTags);
                    ToastUtils.showToastRes(GroupTagAct.this, 
                                            R.string.group_tag_update_fail, 1);
                }
                EventBus.getDefault().post(new GroupDissolvedEvent());
                dismissTip();
                progressView.setVisibility(View.GONE);
                onBackPressed();
				break;
			}
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_group_tag);
		
		group = getIntent().getParcelableExtra("group_info");

		findViewById(com.facebook.R.id.title);
		findViewById(R.id.left_area).setOnClickListener(new GroupTagBackClickListener(this));
		findViewById(R.id.title_text).setVisibility(View.GONE);
		TextView leftTv = (TextView) findViewById(R.id.title_left);
		leftTv.setText(R.string.action_group_tag);
		leftTv.setVisibility(View.VISIBLE);

		TextView rightTv = (TextView) findViewById(R.id.title_right);
		rightTv.setVisibility(View.GONE);

		View content = findViewById(R.id.root);
		content.setClickable(false);
		tagList = (ExpandableListView) findViewById(R.id.group_tag_list);
		tagList.setChildIndicator(null);
		progressView = findViewById(R.id.progress_wait);
		progressView.setVisibility(View.VISIBLE);
		// The progress view stays visible until the handler receives code 202.
		GroupRequests.Holder.INSTANCE.requestGroupList(new TagListenerOne(this));
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Builds a fresh adapter each time and expands only the first category whose own entry is
	 * marked selected, so the current tag is visible on opening.
	 */
	public final void bindAdapter() {
		adapter = new GroupTagExpandableAdapter(this, group, tagGroups);
		adapter.changeListener = changeListener;
		tagList.setAdapter(adapter);
		if (tagGroups != null) {
			for (int i = 0; i < tagGroups.size(); i++) {
				GroupTagInfo groupTag = tagGroups.get(i).tagInfo;
				if (groupTag != null && groupTag.selected) {
					tagList.expandGroup(i);
					break;
				}
			}
		}
	}

	public GroupTagExpandableAdapter.ChangeListener changeListener = new GroupTagExpandableAdapter.ChangeListener() {
		@Override
		public void selectChanged(List<GroupTagInfo> selected) {
			List<GroupTagInfo> currentTags = group.getTags();
			// No tags before and none selected now, so no request is sent.
			if ((currentTags == null || currentTags.size() == 0) && selected.size() == 0) {
				return;
			}
			// same tags as before: nothing to update
			if (currentTags != null && currentTags.size() > 0 && currentTags.size() == selected.size()) {
				// Comparison is by tagId in list order, so [3, 5] against [5, 3] counts as a
				// change and is sent.
				boolean same = true;
				for (int i = 0; i < currentTags.size(); i++) {
					if (currentTags.get(i).tagId != selected.get(i).tagId) {
						same = false;
						break;
					}
				}
				if (same) {
					return;
				}
			}
			showLoadingMessage();
			// originalTags must be saved before setTags so code 201 can restore it after a failed
			// update; the result comes back through TagListenerTwo.
			originalTags = group.getTags();
			group.setTags(selected);
			GroupRequests.Holder.INSTANCE.requestUpdateGroup(group, null, new TagListenerTwo(GroupTagAct.this));
		}
	};
	/**
	 * Two-level adapter over the category list; child rows carry their GroupTagInfo as the view
	 * tag and handle their own clicks, since isChildSelectable returns false.
	 */
	public static class GroupTagExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
		public Context context;
		public ChangeListener changeListener;
		public List<GroupTagGroup> groups;
		public GroupTagExpandableAdapter(Context context, GroupDetailBo group, List<GroupTagGroup> groups) {
			this.context =context;
			this.groups = groups;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			GroupTagGroup group = groups.get(groupPosition);
			if (group != null && group.tags != null) {
				return group.tags.get(childPosition);
			}
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are the hash of the tag name, or 0 when the name is empty.
			GroupTagInfo groupTag = groups.get(groupPosition).tags.get(childPosition);
			if (groupTag != null && !TextUtils.isEmpty(groupTag.name)) {
				return groupTag.name.hashCode();
			}
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
		        boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.group_tag_item_child, null);
			}
			GroupTagInfo groupTag = groups.get(groupPosition).tags.get(childPosition);

			((TextView) AppHelper.findViewCached(convertView,
					R.id.group_tag_child_name)).setText(groupTag.name);
			View root = AppHelper.findViewCached(convertView,
					R.id.group_tag_child_root);
			root.setTag(groupTag);
			root.setOnClickListener(this);

			ImageView icon = (ImageView) AppHelper.findViewCached(convertView,
					R.id.group_tag_child_icon);
			icon.setVisibility(groupTag.selected ? View.VISIBLE : View.GONE);

			View divider = AppHelper.findViewCached(convertView,
					R.id.group_tag_child_divider);
			// The divider is hidden under the last child of each category.
			divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
            GroupTagGroup group = groups.get(groupPosition);
            if (group != null && group.tags != null) {
                return group.tags.size();
            }
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			if (groups != null) {
				return groups.size();
			}
			return 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			GroupTagGroup group = groups.get(groupPosition);
			if (group != null && group.tagInfo !=null && !TextUtils.isEmpty(group.tagInfo.name)) {
				return group.tagInfo.name.hashCode();
			}
			return groups.get(groupPosition).tagInfo.hashCode();
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
		        View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.group_tag_item_parent, null);
			}
			GroupTagGroup group = groups.get(groupPosition);
			((TextView) AppHelper.findViewCached(convertView,
					R.id.group_tag_parent_name)).setText(group.tagInfo.name);
			ImageView icon = (ImageView) AppHelper.findViewCached(convertView,
					R.id.group_tag_parent_icon);
            if (icon != null) {
                // The arrow points up when the category is expanded and down when it is collapsed.
                icon.setImageResource(isExpanded ? R.drawable.group_tag_up : R.drawable.group_tag_down);
            }
			return convertView;
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.group_tag_child_root) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof GroupTagInfo) {
					GroupTagInfo groupTag = (GroupTagInfo) tag;
					groupTag.selected = !groupTag.selected;
					// Selecting runs markSelected with just this tag, which unselects every other
					// tag in all categories and recomputes each category flag, so one click leaves
					// exactly one tag selected; for example, with A selected, a click on B leaves
					// only B. Unselecting clears only the clicked tag.
					if (groupTag.selected) {
                        List<GroupTagInfo> groupas = new ArrayList<>();
                        groupas.add(groupTag);
						markSelected(groups, groupas);
					}
					List<GroupTagInfo> selected = collectSelected(groups);
					if (changeListener != null) {
						changeListener.selectChanged(selected);
					}
				}
			}
		}

		public interface ChangeListener {
			void selectChanged(List<GroupTagInfo> selected);
		}

	}
	
	/**
	 * Sets each child's flag to whether its tagId appears in selected, and each category's flag to
	 * whether any of its children matched; a category with no tags list ends up unselected. Does
	 * nothing if either list is null.
	 */
	public static void markSelected(List<GroupTagGroup> groups, List<GroupTagInfo> selected) {
		if (groups != null && selected != null) {
			for (GroupTagGroup group : groups) {
				List<GroupTagInfo> tags = group.tags;
				GroupTagInfo tagInfo = group.tagInfo;
				boolean parentSetted = false;
				if (tags != null) {
					for (GroupTagInfo tag : tags) {
						boolean has = false;
						if (tag != null) {
							for (GroupTagInfo select : selected) {
								if (select.tagId == tag.tagId) {
									has = true;
									break;
								}
							}
						}
						tag.selected = has;
						// a parent counts as selected when any of its children is
						parentSetted |= has;
					}
				}
				tagInfo.selected = parentSetted;
			}
		}
	}

	/**
	 * Returns the selected child tags in category order, then child order; category entries
	 * themselves are never included.
	 */
	public static List<GroupTagInfo> collectSelected(
			List<GroupTagGroup> groups) {
		List<GroupTagInfo> selected = new ArrayList<GroupTagInfo>();
		if (groups != null) {
			for (GroupTagGroup group : groups) {
				List<GroupTagInfo> children = group.tags;
				if (children != null) {
					for (GroupTagInfo body : children) {
						if (body.selected) {
							selected.add(body);
						}
					}
				}
			}
		}
		return selected;
	}
	
	@Override
	public void finish() {
	    Intent data = new Intent();
        data.putExtra("group", group);
        
        
        // isCancelTag starts true if either the old or the current tags are non-empty, and turns
        // false when both are non-empty with the same first tagId. originalTags stays null until
        // an update is sent. Examples: old empty and current [7] gives kid 1; old [7] and current
        // [7] gives kid 2; both empty gives kid 2.
        List<GroupTagInfo> currentTags = group.getTags();
        boolean isCancelTag = ((originalTags != null && !originalTags.isEmpty())
                              || (currentTags != null && !currentTags.isEmpty()));
        if (originalTags != null && !originalTags.isEmpty()
            && currentTags != null && !currentTags.isEmpty()) {
            GroupTagInfo originTag = originalTags.get(0);
            GroupTagInfo currentTag = currentTags.get(0);
            if (originTag.tagId == currentTag.tagId) {
                isCancelTag = false;
            }
        }
        byte kid = (byte) (isCancelTag ? 1 : 2);
        ReportEvent kewlReport = new KewlReport("kewl_fam010");
        kewlReport.params.put("kid", kid);
        kewlReport.flush();
        
        setResult(RESULT_OK, data);
        super.finish();
    }

}
