/*
 * Hosts two paged group tabs and a create button, and fills them from three asynchronous requests:
 * a config request, the group list for a user, and the message user list. Each reply becomes a
 * Handler message, so results are handled one at a time on one thread, where flags record which
 * replies have arrived. buildList waits for the user and group replies before splitting groups by
 * type. Once the config reply is also in, it builds rows for both tabs and sends one member
 * request per group, whose replies patch members into the rows. Opening another screen sets
 * pendingAction so the next resume re-requests the user list, and bus events for a dissolved or
 * quit group clear flags and reload.
 */
package com.app.user.fra;

import android.view.Gravity;
import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.context.AppState;
import app.util.ToastUtils;
import app.net.callback.ScreenUtils2;
import app.net.callback.ResultCallback;
import app.family.model.ActivityConfig;
import app.family.model.UserGroup;
import app.group.request.GroupRequests;
import app.api.UserSession;
import app.follow.listener.GroupCancelDialogListener;
import app.follow.listener.GroupExitDialogListener;
import app.follow.listener.GroupDissolvedEvent;
import app.follow.listener.GroupFamInviteCallback;
import app.follow.listener.GroupQuitEvent;
import app.follow.listener.GroupPageChangeListener;
import app.follow.listener.GroupDialogDismissListener;
import app.analytics.KewlReport;
import app.alertdialog.AlertDialog2;
import common.app.widget.dialog.BaseDialog;
import app.image.AppUtils;

import com.app.BloodEyeApplication;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.adapter.NewGroupAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.notification.ActivityAct;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.dialog.DialogConfirmClickListener;
import com.app.user.dialog.DialogDismissClickListener;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargeDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupFra extends BaseFra {
    public SmartTabLayout tabLayout;
    public ProgressBar progressBar;
    public View createFamView;
    public View rootView53;
    public GroupPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Whose groups are listed: empty or null means the signed-in user, and any other id takes the
     * other-user paths in onViewCreated and openGroupChat.
     */
    public String userId = "";
    /**
     * Tab to open on: the FAMILY ordinal selects page 1, the KINGDOM ordinal selects page 0, and
     * the default -1 leaves the pager where it is.
     */
    public int famType = -1;
    /**
     * Compared with the ordinal of UserUtils.PageType.ME to decide whether buildDisplayList adds
     * placeholder and header rows.
     */
    public int pageFrom = 0;
    public int source;
    /**
     * Config from a successful KINGDOM_LIST reply; it is null until then and after resetState, and
     * each reader checks for null before reading its fields.
     */
    public ActivityConfig famInfo;
    public GroupListFra kingdomFra, familyFra;

    /**
     * Rows currently handed to the tabs; buildList replaces both lists on each rebuild instead of
     * editing them.
     */
    public ArrayList<MyFamInfo> familyList;
    public ArrayList<MyFamInfo> kingdomList;
    /**
     * Arrival flags for the three replies, plus detailsBuilt, which marks that allGroups has been
     * split by type; buildList reads them to decide how far it can go.
     */
    public boolean kingdomLoaded;
    public boolean familyLoaded;
    public boolean userLoaded;
    public boolean detailsBuilt;
    /**
     * When true, the next resumeRefresh skips its reload; it is cleared on every resume and at the
     * end of onViewCreated.
     */
    public boolean skipResume;
    /**
     * Set before opening another screen so that resumeRefresh reloads the user list on return;
     * cleared as soon as that reload is sent.
     */
    public boolean pendingAction;
    /**
     * Message users, used only to give each group row its last message time for sorting.
     */
    public List<UserInfo> users;
    /**
     * Every group from the GROUP_MEMBERS reply; kingdomDetails and familyDetails hold its type 0
     * and type 1 entries.
     */
    public List<GroupDetailBo> allGroups;
    public List<GroupDetailBo> kingdomDetails;
    public List<GroupDetailBo> familyDetails;
    /**
     * Kept so that onCreateFamClick can refuse to open a second quota dialog while one is showing.
     */
    public AlertDialog2 quotaDialog;
    public RechargeDialogFragment rechargeDialog;

    /**
     * Row actions: a tap opens chat, the action control opens group info, and a family row opens
     * the expansion dialog; familyListener routes them the same way.
     */
    public NewGroupAdapter.GroupActionListener kingdomListener = new NewGroupAdapter.GroupActionListener() {
        @Override
        public void onGroupClick(GroupDetailBo info) {
            openGroupChat(GroupFra.this, info);
        }

        @Override
        public void onGroupAction(GroupDetailBo info) {
            openGroupInfo(GroupFra.this, info);
        }

        @Override
        public void onFamClick(MyFamInfo info) {
            expandFamily(GroupFra.this, info);
        }
    };

    public NewGroupAdapter.GroupActionListener familyListener = new NewGroupAdapter.GroupActionListener() {
        @Override
        public void onGroupClick(GroupDetailBo info) {
            openGroupChat(GroupFra.this, info);
        }

        @Override
        public void onGroupAction(GroupDetailBo info) {
            openGroupInfo(GroupFra.this, info);
        }

        @Override
        public void onFamClick(MyFamInfo info) {
            expandFamily(GroupFra.this, info);
        }
    };

    /**
     * allGroups starts empty so buildList's loop has a list to walk even when the group reply
     * fails.
     */
    public GroupFra() {
        familyList = new ArrayList<>();
        kingdomList = new ArrayList<>();
        new ArrayList<>();
        kingdomLoaded = familyLoaded = userLoaded = detailsBuilt = false;
        allGroups = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept, so a recreated view reuses the same widgets and
        // click listener.
        if (rootView53 == null) {
            rootView53 = inflater.inflate(R.layout.fra_group_layout, container, false);
            tabLayout = rootView53.findViewById(R.id.group_tabs);
            viewPager = rootView53.findViewById(R.id.viewpager);
            createFamView = rootView53.findViewById(R.id.create_fam);
            progressBar = rootView53.findViewById(R.id.progress_wait);

            createFamView.setOnClickListener(new CreateFamClickListener(this));
        }
        return rootView53;
    }

    public View getCreateFamView() {
        return createFamView;
    }

    /**
     * Besides returning its answer, it sets both tabs' adapter mode from whether famInfo.progress
     * is positive, refreshes them, and logs kewl_fam004 with kid 1 on every call, even with no
     * config. It returns true only for the three config cases that onCreateFamClick acts on: id 1,
     * id 2 with a name, or id 0 with endHour 1. For example, id 0 with endHour 2 gives false.
     */
    public final boolean shouldShowCreateFam() {
        boolean showFam = false;

        if (famInfo != null) {
            boolean isRunning = (famInfo.progress > 0);

            if (kingdomFra != null && familyFra != null) {
                kingdomFra.setAdapterMode(isRunning);
                familyFra.setAdapterMode(isRunning);
            }

            refreshTabs();

            if (famInfo.id == 1 || (famInfo.id == 2 && !TextUtils.isEmpty(famInfo.name)) || (famInfo.id == 0 && famInfo.endHour == 1)) {
                showFam = true;
            }
        }

        reportCreateFamEvent((byte) 1);
        return showFam;
    }

    /**
     * The reply comes back through UsersCallback as an MSG_USERS message.
     */
    public final void requestUserList() {
        DataController.getInstance().requestMessageList(new UsersCallback(this));
    }

    /**
     * The reply is posted as KINGDOM_LIST with the result code in arg1; the handler treats arg1 1
     * as success.
     */
    public final void loadKingdomGroups() {
        GroupRequests.Holder.INSTANCE.requestGroupRecommend(new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                Message message = handler.obtainMessage();
                message.what = KINGDOM_LIST;
                message.arg1 = i;
                message.obj = obj;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Lists groups for userId when it is non-empty, otherwise for the signed-in user; the reply
     * arrives as GROUP_MEMBERS.
     */
    public final void loadFamGroups() {
        String query = (userId != null && !TextUtils.isEmpty(userId)) ? userId : UserSession.instance.getUserId();
        GroupRequests.Holder.INSTANCE.requestGroupMembers(query, new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                Message message = handler.obtainMessage();
                message.what = GROUP_MEMBERS;
                message.arg1 = i;
                message.obj = obj;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Only the user list is re-requested. userLoaded is already true and detailsBuilt is
     * unchanged, so the new MSG_USERS reply makes buildList rebuild the rows with the newer
     * message times without splitting the groups again.
     */
    public final void resumeRefresh() {
        if (!skipResume && pendingAction) {
            pendingAction = false;
            DataController.getInstance().requestMessageList(new UsersCallback(this));
        }
        skipResume = false;
    }

    /**
     * Returns to the state before any reply, so the next load waits for every reply again; users
     * and allGroups are emptied in place, not replaced.
     */
    public final void resetState() {
        kingdomLoaded = false;
        familyLoaded = false;
        userLoaded = false;
        detailsBuilt = false;
        famInfo = null;
        if (users != null) {
            users.clear();
        }
        if (allGroups != null) {
            allGroups.clear();
        }
    }

    /**
     * Does nothing until onViewCreated has created both tab fragments.
     */
    public final void refreshTabs() {
        if (kingdomFra != null && familyFra != null) {
            kingdomFra.refreshAdapter();
            familyFra.refreshAdapter();
        }
    }

    @Override
    public final void showToastRes(int i) {
        ToastUtils.showToastRes(AppState.application, i, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
        // Registration happens in onViewCreated; the unregister comes after the reset.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    /**
     * Clearing detailsBuilt and familyLoaded makes the fresh group reply be split again; users and
     * config are kept.
     */
    public void onEventMainThread(GroupDissolvedEvent event) {
        detailsBuilt = false;
        familyLoaded = false;
        loadFamGroups();
    }

    /**
     * Quitting also clears kingdomLoaded, so rows appear again only after both the config reply
     * and the group reply return.
     */
    public void onEventMainThread(GroupQuitEvent event) {
        kingdomLoaded = false;
        detailsBuilt = false;
        familyLoaded = false;
        loadKingdomGroups();
        loadFamGroups();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are optional; without them the signed-in user's groups are shown and no tab is
        // forced.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("msg_user_id");
            famType = bundle.getInt("msg_fam_type");
            pageFrom = bundle.getInt("page_from");
            source = bundle.getInt("source");
        }
        EventBus.getDefault().register(this);
        // Titles and fragments are paired by index, with page 0 as the kingdom tab and page 1 as
        // the family tab, which the famType check below relies on.
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.other_page_profile_kingdom));
        strings.add(getString(R.string.group));
        List<Fragment> fragments = new ArrayList<>();
        kingdomFra = GroupListFra.newInstance(UserUtils.PageKind.KINGDOM.ordinal(), kingdomList);
        kingdomFra.setListener(kingdomListener);
        familyFra = GroupListFra.newInstance(UserUtils.PageKind.FAMILY.ordinal(), familyList);
        familyFra.setListener(familyListener);
        fragments.add(kingdomFra);
        fragments.add(familyFra);
        pagerAdapter = new GroupPagerAdapter(getChildFragmentManager(), strings, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        if (famType == UserUtils.PageKind.FAMILY.ordinal()) {
            viewPager.setCurrentItem(1);
        } else if (famType == UserUtils.PageKind.KINGDOM.ordinal()) {
            viewPager.setCurrentItem(0);
        }
        viewPager.addOnPageChangeListener(new GroupPageChangeListener(this));
        // The spinner stays visible until buildList has everything it needs.
        setLoading(true);

        // Another user's groups: only the group list is needed
        if (userId != null && !TextUtils.isEmpty(userId) && !userId.equals(UserSession.instance.getUserId())) {
            // Presetting these flags lets buildList go ahead on the group reply alone; famInfo
            // then stays null, so no upload header row is added.
            kingdomLoaded = true;
            userLoaded = true;
            loadFamGroups();
        } else {
            loadKingdomGroups();
            loadFamGroups();
            requestUserList();
        }
        skipResume = false;
    }

    // Splits the groups by type once users and groups are in, then fills both tabs
    public static void buildList(GroupFra fra) {
        // Stage one needs both users and groups. For example, if the group reply lands first
        // nothing happens, and the split runs when MSG_USERS arrives and calls this again.
        // detailsBuilt keeps the split to once per load.
        if (fra.detailsBuilt == false && fra.userLoaded && fra.familyLoaded == true) {
            if (fra.kingdomDetails == null) {
                fra.kingdomDetails = new ArrayList<>();
            }
            fra.kingdomDetails.clear();
            if (fra.familyDetails == null) {
                fra.familyDetails = new ArrayList<>();
            }
            fra.familyDetails.clear();
            for (GroupDetailBo bo : fra.allGroups) {
                if (bo == null) {
                    break;
                } else {
                    // Types other than 0 and 1 go into neither list.
                    if (bo.getType() == 0) {
                        fra.kingdomDetails.add(bo);
                    } else if (bo.getType() == 1) {
                        fra.familyDetails.add(bo);
                    }
                }
            }
            fra.detailsBuilt = true;
        }
        // Stage two also needs the config reply; while detailsBuilt stays true, every later call
        // rebuilds the rows from the current users.
        if (fra.kingdomLoaded && fra.detailsBuilt) {
            fra.setLoading(false);
            fra.familyList = fra.buildDisplayList(fra.buildFamInfos(fra.kingdomDetails), true);
            fra.kingdomList = fra.buildDisplayList(fra.buildFamInfos(fra.familyDetails), false);
            if (fra.kingdomFra != null) {
                fra.kingdomFra.setGroups(fra.kingdomList);
            }
            if (fra.familyFra != null) {
                fra.familyFra.setGroups(fra.familyList);
            }
            fra.setLoading(false);
            // Each rebuilt row set gets fresh member requests, which fill in members later through
            // GroupUsersCallback.
            fra.loadGroupUsers(fra.kingdomList);
            fra.loadGroupUsers(fra.familyList);
        }
    }

    public final void setLoading(boolean b) {
        if (progressBar != null) {
            progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    public final void setListsLoading(boolean loading) {
        if (kingdomFra != null && familyFra != null) {
            kingdomFra.setAdapterMode(loading);
            familyFra.setAdapterMode(loading);
        }
    }

    /**
     * Message codes that route the three replies through the handler; each value must stay
     * distinct.
     */
    static final int KINGDOM_LIST = 101;

    static final int GROUP_MEMBERS = 102;

    static final int MSG_USERS = 104;

    public Handler handler;

    {
        // The handler is created during construction with no explicit looper, so it binds to the
        // constructing thread's looper and handles the replies one at a time there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Replies that arrive after the activity starts finishing are dropped.
                if (isActivityFinishing()) {
                    return;
                }
                int what = message.what;
                switch (what) {
                    case KINGDOM_LIST:
                        // A second config reply in the same load is ignored.
                        if (kingdomLoaded) {
                            break;
                        }
                        kingdomLoaded = true;
                        // A failed reply still counts as arrived, so loading can finish with
                        // famInfo left as it was.
                        if (message.arg1 == 1 && message.obj instanceof ActivityConfig) {
                            famInfo = (ActivityConfig) message.obj;
                        }
                        boolean showCreateFam = shouldShowCreateFam();
                        if (createFamView != null) {
                            createFamView.setVisibility(showCreateFam ? View.VISIBLE : View.GONE);
                        }
                        buildList(GroupFra.this);
                        break;

                    case GROUP_MEMBERS:
                        if (!familyLoaded) {
                            familyLoaded = true;
                            // Only a successful List replaces allGroups; on failure the current
                            // list, which is empty after a reset, is split.
                            if (message.arg1 == 1 && message.obj instanceof List) {
                                allGroups = (List<GroupDetailBo>) message.obj;
                            }
                            buildList(GroupFra.this);
                        }
                        buildList(GroupFra.this);
                        break;

                    case MSG_USERS:
                        // userLoaded is set even when the reply carries no list, so a failed user
                        // request never blocks the tabs.
                        userLoaded = true;
                        if (message.obj != null && message.obj instanceof List) {
                            users = (List<UserInfo>) message.obj;
                        }
                        buildList(GroupFra.this);
                        break;
                }
            }
        };
    }

    /**
     * Returns true only when a recharge dialog exists to receive the result.
     */
    public boolean forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (rechargeDialog != null) {
            rechargeDialog.onActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    public static void expandFamily(GroupFra fra, MyFamInfo info) {
        fra.showExpansionDialog(info);
    }

    public static void invokeRefreshTabs(GroupFra fra) {
        fra.refreshTabs();
    }

    public static void invokeResumeRefresh(GroupFra fra) {
        fra.resumeRefresh();
    }

    /**
     * GroupUsersRunnable uses this entry point to merge a member reply into its row list.
     */
    public static void onGroupUsersLoaded(GroupFra fra, UserGroup group, ArrayList<MyFamInfo> list) {
        fra.applyUsersToList(group, list);
    }

    /**
     * Titles and fragments must have the same length and matching order; the page count comes from
     * titles alone.
     */
    public class GroupPagerAdapter extends FragmentPagerAdapter {
        public List<String> titles;
        public List<Fragment> fragments;

        public GroupPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Sets pendingAction so the user list reloads on return, opens the group info screen for the
     * row's group id, passing 5, and logs kewl_fam006 with kid 2.
     */
    public static void openGroupInfo(GroupFra fra, GroupDetailBo info) {
        if (!fra.isActivityAlive()) {
            return;
        }
        fra.pendingAction = true;
        GroupInfoActivity.start(fra.activity, info.getUserInfo().userId, 5);
        KewlReport entity = new KewlReport("kewl_fam006");
        entity.values.put("kid", Byte.valueOf((byte) 2));
        entity.flush();
    }

    public static void openGroupChat(GroupFra fra, GroupDetailBo info) {
        if (!fra.isActivityAlive()) {
            return;
        }
        fra.pendingAction = true;
        // A viewer with a negative role in a group on someone else's list gets the group info
        // screen (passing 1) instead of chat; on the signed-in user's own list a tap always opens
        // chat.
        if (info.getMyRole() < 0 && fra.userId != null && !TextUtils.isEmpty(fra.userId) && !fra.userId.equals(UserSession.instance.getUserId())) {
            GroupInfoActivity.start(fra.activity, info.getUserInfo().userId, 1);
        } else {
            // The group's UserInfo is given userType 4 and the role, member count and announcement
            // before it goes to the chat screen.
            UserInfo info1 = info.getUserInfo();
            info1.userType = 4;
            info1.role = info.getRole();
            info1.memberCount = info.getMemberCount();
            info1.ownerId = info.getAnnouncement();
            LetterChatAct.startChat(fra.getActivity(), 201, info1, 3, false);
            reportEnterFamEvent((byte) 2);
        }
    }

    /**
     * One member request per group row; rows without a group (the placeholder and header rows)
     * are skipped. The index and target list travel with it so the reply can find its row. A null
     * list requests nothing.
     */
    public final void loadGroupUsers(ArrayList<MyFamInfo> groupList) {
        if (groupList == null) {
            return;
        }
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).group == null) {
                continue;
            }
            loadGroupUsers(i, groupList.get(i).group.getUserInfo().userId, groupList);
        }
    }

    /**
     * The reply returns through GroupUsersCallback, which carries this row index and list back to
     * the fragment.
     */
    public final void loadGroupUsers(int i, String s, ArrayList<MyFamInfo> groupList) {
        DataController.getInstance().requestGroupInfo(s, new GroupUsersCallback(this, i, groupList));
    }

    /**
     * Updates only the first row whose group id equals group.name. A null or empty member list
     * leaves that row unchanged, and the tabs refresh only when a row changed.
     */
    public final void applyUsersToList(UserGroup group, ArrayList<MyFamInfo> groupList) {
        if (group == null) {
            return;
        }
        boolean changed = false;
        if (groupList != null) {
            for (int i = 0; i < groupList.size(); i++) {
                MyFamInfo info = groupList.get(i);
                if (info.group != null && TextUtils.equals(info.group.getUserInfo().userId, group.name)) {
                    if (group.members != null && !group.members.isEmpty()) {
                        info.members = group.members;
                        changed = true;
                    }
                    break;
                }
            }
        }
        if (changed) {
            refreshTabs();
        }
    }

    public final void showExpansionDialog(MyFamInfo info) {
        // A group whose member limit is 500 is not offered expansion: its row is disabled, the
        // tabs refresh and a toast is shown.
        if (info.group.getMemberLimit() == 500) {
            info.enabled = false;
            refreshTabs();
            showToast(getString(R.string.fam_max_reach));
            return;
        }
        BloodEyeApplication application = BloodEyeApplication.instance;
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            showToastRes(R.string.network_unstable);
        } else {
            final Activity activity = getActivity();
            final String groupName = info.group.getName();
            // The dialog reports 1 through this callback, and only that result starts
            // loadGroupMembers for the row.
            ResultCallback confirmCallback = new ResultCallback() {
                @Override
                public void onResult(int i, Object o) {
                    if (i == 1) {
                        loadGroupMembers(GroupFra.this, info);
                    }
                }
            };
            BaseDialog dialog = new BaseDialog(activity, R.style.PhoneEmailDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_fam_expansion_confirm);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Centred, as tall as its content, and the width is fixed at 303dp.
            window.setGravity(Gravity.CENTER);
            attributes.x = 0;
            attributes.y = 0;
            attributes.width = ScreenUtils2.dpToPx(303.0F);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            TextView titleView = dialog.findViewById(R.id.txt_title);
            TextView okView = dialog.findViewById(R.id.txt_ok);
            TextView cancelView = dialog.findViewById(R.id.txt_cancel);
            titleView.setText(activity.getString(R.string.title_family_expend_confirm, groupName));
            cancelView.setOnClickListener(new DialogDismissClickListener(dialog));
            okView.setOnClickListener(new DialogConfirmClickListener(dialog, confirmCallback));
            dialog.show();
        }
    }

    /**
     * Shows loading first. GroupFamInviteCallback handles the reply.
     */
    public static void loadGroupMembers(GroupFra fra, MyFamInfo info) {
        fra.showLoading();
        // The request is keyed on the group's user id.
        GroupRequests.Holder.INSTANCE.requestGroupTags(info.group.getUserInfo().userId, new GroupFamInviteCallback(fra, info));
    }

    /**
     * Logs kewl_fam005: kid 1 when buildDisplayList gets a non-empty list, and kid 2 when a chat
     * opens.
     */
    public static void reportEnterFamEvent(byte kid) {
        KewlReport entity = new KewlReport("kewl_fam005");
        entity.values.put("kid", Byte.valueOf(kid));
        entity.flush();
    }

    /**
     * Acts on the same three config cases that shouldShowCreateFam checks; any other config, or
     * none, only sets pendingAction and logs kewl_fam004 with kid 2.
     */
    public static void onCreateFamClick(GroupFra fra) {
        if (!fra.isActivityAlive()) {
            return;
        }
        fra.pendingAction = true;
        if (fra.famInfo != null) {
            if (fra.famInfo.id == 1) {
                GroupDetailBo info = new GroupDetailBo();
                // The invite screen gets an empty group whose member limit is taken from the
                // config's rank.
                info.setMemberLimit(fra.famInfo.rank);
                GroupInviteActivity.open(fra.activity, info);
            } else if (fra.famInfo.id == 2 && !TextUtils.isEmpty(fra.famInfo.name)) {
                ActivityAct.openActivity(fra.activity, fra.famInfo.name, true);
            } else if (fra.famInfo.id == 0 && fra.famInfo.endHour == 1) {
                // A quota dialog already on screen blocks a second one, and the log is skipped
                // too.
                if (fra.quotaDialog != null && fra.quotaDialog.isShowing()) {
                    return;
                }
                AlertDialog2.Builder builder = new AlertDialog2.Builder(fra.activity);
                builder.params.message = fra.getString(R.string.buy_grp_quota);
                builder.setPositiveButton(fra.getString(R.string.group_quit_confirm).toUpperCase(), new GroupExitDialogListener(fra));
                builder.setNeutralButton(fra.getString(R.string.cancel).toUpperCase(), new GroupCancelDialogListener(fra));
                fra.quotaDialog = builder.create();
                fra.quotaDialog.userDismissListener = new GroupDialogDismissListener(fra);
                fra.quotaDialog.show();
            }
        }
        reportCreateFamEvent((byte) 2);
    }

    public static void reportCreateFamEvent(byte kid) {
        KewlReport entity = new KewlReport("kewl_fam004");
        entity.values.put("kid", Byte.valueOf(kid));
        entity.flush();
    }

    /**
     * Empty input gives either no rows or, on the ME page when shouldShowCreateFam is false, one
     * rank 4 placeholder row holding famInfo; that call also refreshes the tabs and logs.
     * Non-empty input is copied and logged. On the ME page, when famInfo.progress is above 0 and
     * showUploadRecord is set, a rank 5 row goes first, so 3 groups give 4 rows with the groups at
     * positions 1 to 3.
     */
    public final ArrayList<MyFamInfo> buildDisplayList(ArrayList<MyFamInfo> list, boolean showUploadRecord) {
        ArrayList<MyFamInfo> familyInfos = new ArrayList<>();

        if (list == null || list.isEmpty()) {
            boolean showCreateFam = shouldShowCreateFam();
            if (pageFrom == UserUtils.PageType.ME.ordinal() && !showCreateFam) {
                MyFamInfo familyInfo = new MyFamInfo();
                familyInfo.rank = 4;
                familyInfo.extra = famInfo;
                familyInfos.add(familyInfo);
            }
            return familyInfos;
        }

        familyInfos.addAll(list);
        reportEnterFamEvent((byte) 1);

        if (pageFrom == UserUtils.PageType.ME.ordinal()) {
            if (famInfo != null && famInfo.progress > 0 && showUploadRecord) {
                MyFamInfo familyInfo = new MyFamInfo();
                familyInfo.rank = 5;
                familyInfos.add(0, familyInfo);
            }
        }
        return familyInfos;
    }

    /**
     * Wraps each non-null group that has a UserInfo in a rank 1 row and takes the row's joinTime
     * from the first user with the same id; groups with no matching user keep the row's default
     * joinTime.
     */
    public final ArrayList<MyFamInfo> buildFamInfos(List<GroupDetailBo> groups) {
        ArrayList<MyFamInfo> infos = new ArrayList<>();
        if (groups == null || groups.isEmpty()) {
            return infos;
        }

        for (GroupDetailBo bo : groups) {
            if (bo == null || bo.getUserInfo() == null) {
                continue;
            }
            MyFamInfo familyInfo = new MyFamInfo();
            familyInfo.group = bo;
            familyInfo.rank = 1;
            if (users != null && !users.isEmpty()) {
                for (UserInfo info : users) {
                    if (info != null && TextUtils.equals(info.userId, bo.getUserInfo().userId)) {
                        familyInfo.joinTime = info.lastMsgTime;
                        break;
                    }
                }
            }
            infos.add(familyInfo);
        }

        // Most recent chat first
        Collections.sort(infos, new Comparator<MyFamInfo>() {
            @Override
            public int compare(MyFamInfo a, MyFamInfo b) {
                if (a == null || b == null) {
                    return 0;
                }
                if (a.joinTime > b.joinTime) {
                    return -1;
                }
                if (a.joinTime < b.joinTime) {
                    return 1;
                }
                return 0;
            }
        });
        return infos;
    }

}
