/*
 * Shows a group's members in a pull-to-refresh list and filters them by a typed nickname. On
 * resume it either reuses the member list cached under the group's user id or requests pages one
 * at a time from page 1. Each response goes through the handler, which rebinds or refilters the
 * list and asks for the next page until the group comes back muted, then caches the members. The
 * group arrives in the intent and is handed back as the result on finish, while members holds the
 * full list the filter searches.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.callback.ResultCallback;
import app.group.request.GroupRequests;
import app.group.request.UserListCache;
import app.letter.listener.MemberListPullListener;
import app.letter.listener.MemberSearchWatcher;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.GroupMemberListAdapter;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMemeberListActivity extends BaseActivity implements View.OnClickListener{

    public PullToRefreshListView listView;
    public GroupMemberListAdapter adapter;
    public EditText searchEdit;
    public View noResultView;
    public String searchKeyword;
    public GroupDetailBo group;

    /**
     * 1-based page number for the next request; onResume resets it to 1 when a load starts, and
     * the handler increments it after each page that is not the last.
     */
    public int pageNo;
    /**
     * True while a chain of page requests is running, so another onResume does not start a second
     * chain; cleared when the last page arrives or a request fails.
     */
    private boolean pagingInProgress;
    /** The search waiting to run for the typed keyword; a newer keyword replaces it. */
    public GroupAtMemberActivity.KeyedTask atMemberCallback;

    /**
     * Full member list from the latest group response; filterMembers searches this, while the
     * adapter may show only a filtered subset.
     */
    public List<UserInfo> members = new ArrayList<>();
    
    public static void start(Activity act, GroupDetailBo group, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(act, GroupMemeberListActivity.class);
        intent.putExtra("group", group);
        act.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Every close returns the current group with RESULT_OK, so the caller receives the members
     * loaded here.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("group", group);
        setResult(RESULT_OK, data);
        super.finish();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_memeber_list);

        group = getIntent().getParcelableExtra("group");
        TextView leftTv = (TextView) findViewById(R.id.title_left);
        leftTv.setVisibility(View.VISIBLE);
        if(group != null && group.isTypeOne()){
            leftTv.setText(R.string.kingdom_member);
        } else {
            leftTv.setText(R.string.fam_member);
        }
        ImageView leftIv = (ImageView) findViewById(R.id.img_left);
        leftIv.setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.title_text);
        titleTv.setVisibility(View.GONE);
        TextView rightTv = (TextView) findViewById(R.id.title_right);
        rightTv.setVisibility(View.GONE);
        
        listView = (PullToRefreshListView) findViewById(R.id.group_momber_listview);
        adapter = new GroupMemberListAdapter(this);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MemberListPullListener(this));
        
        searchEdit = (EditText) findViewById(R.id.at_search_content);
        searchEdit.addTextChangedListener(new MemberSearchWatcher(this));
        noResultView = findViewById(R.id.member_no_result);

        NotiShowConfig.reportFamMember(group.getUserInfo().userId, "",group.getMyRole(),0,1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_left:
            hideSoftInput();
            finish();
            break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // members already cached for this group: show them without a request
        if(UserListCache.Holder.INSTANCE.getUsers(group.getUserInfo().userId).size()>0){
            // The cached list replaces the group's members and the group is marked muted, so it
            // looks like a fully loaded response; case 2 of the handler binds it without asking
            // for more pages.
            group.setMembers(UserListCache.Holder.INSTANCE.getUsers(group.getUserInfo().userId));
            group.setMuted(true);
            Message msg = Message.obtain();
            msg.obj = group;
            msg.what = 2;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }else {
            // Nothing is cached, so start again from page 1 unless pages are already loading.
            // The handler keeps requesting pages until a response is muted.
            if (!pagingInProgress) {
                pagingInProgress = true;
                pageNo = 1;
                showLoadingMessage();
                loadMembers();
            }
        }

    }

    /**
     * Requests page pageNo for the group; the callback posts code and result as message 1, so all
     * handling runs on the main thread whatever thread the callback uses.
     */
    public final void loadMembers() {
        GroupRequests.Holder.INSTANCE.requestGroupDetail(group, pageNo, new ResultCallback() {
            
            @Override
            public void onResult(int resultCode, Object result) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                msg.arg1 = resultCode;
                handler.sendMessage(msg);
            }
        });
    }
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                dismissTip();
                // Only case 1 ends the pull-to-refresh animation, since only it follows a request.
                listView.onRefreshComplete();
                // Success needs result code 1 and a GroupDetailBo; anything else ends the chain
                // and shows a network toast, leaving members as they were.
                if (msg.arg1 == 1 && msg.obj instanceof GroupDetailBo) {
                    group = (GroupDetailBo) msg.obj;
                    members = group.getMembers();
                    // With a keyword typed, each new page is shown through the filter so the list
                    // keeps matching the search box.
                    if (TextUtils.isEmpty(searchEdit.getText())) {
                        adapter.bindGroup(group);
                    } else {
                        filterMembers(searchEdit.getText().toString());
                    }
                    if(group.isMuted()){
                        pagingInProgress = false;
                        UserListCache.Holder.INSTANCE.cache.put(group.getUserInfo().userId,members);
                    }else{
                        pageNo++;
                        loadMembers();
                    }
                } else {
                    pagingInProgress = false;
                    GroupMemeberListActivity.this.dismissTip();
                    GroupMemeberListActivity.this.showToastRes(R.string.network_unstable);
                }
                break;
            case 2:{
                dismissTip();
                group = (GroupDetailBo)msg.obj;

                members = group.getMembers();
                if (TextUtils.isEmpty(searchEdit.getText())) {
                    adapter.bindGroup(group);
                } else {
                    filterMembers(searchEdit.getText().toString());
                }
            break;
            }


            }
        }

    };

    /**
     * Keeps members whose nickname contains text, ignoring case; for example "an" keeps "Anna" and
     * "Dan" but not "Bob". An empty text keeps every member and sets adapter mode 1; any other
     * text sets mode 3.
     */
    public final void filterMembers(String text) {
        List<UserInfo> member = new ArrayList<UserInfo>();
        member.clear();
        for (int i = 0; i < members.size(); ++i) {

            if (members.get(i).userNickName.toLowerCase().contains(text.toLowerCase())) {
                member.add(members.get(i));

            }
        }
        if (TextUtils.isEmpty(text)) {
            adapter.mode = 1;

        } else {
            adapter.mode = 3;
        }
        // With no match, the list is hidden and the no-result view is shown; the adapter keeps the
        // entries it had.
        if (member.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setMembers(member);
        }
    }
}
