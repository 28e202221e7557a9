/*
 * Shows a paged, pull-to-refresh list of followed hosts, each with a switch that turns their
 * notifications on or off, and keeps the ids that are turned off as a comma-separated string in a
 * per-account key-value store. loadPage asks NotiShowConfig for one page and hands the result to
 * handler as message 201. On success, handler clears the adapter for page 1, shows or hides the
 * empty tip and appends the hosts. The adapter holds the in-memory blacklist, flips it on each
 * switch tap, rewrites the stored string and tells the listener. onDestroyView reports which ways
 * the switches moved while the view was shown.
 */
package com.app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.image.AppUtils;
import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.prefs.KvStore;
import app.util.ToastUtils;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;

import com.app.BloodEyeApplication;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AnchorFriend;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * Handles both pull directions: pulling down restarts at page 1, and pulling up asks for the page
 * after the current one.
 */
public class NotificationFollowFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {

    public View rootView40;
    public TextView noTipView;
    public View progressView;

    public ListView listView;
    public PullToRefreshListView pullListView;
    public NotificationAdapter adapter;
    public String userId;
    /**
     * One-based number of the page last requested; handler compares it with 1 to decide whether to
     * clear the rows before appending.
     */
    public int page;
    public int pageSize = 20;

    public FollowChangeListener listener;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase arg0) {
        // Resetting to 1 first makes handler clear the old rows when this result arrives.
        page = 1;
        loadPage(page);
    }

    /**
     * Receives the new state of one switch together with the number of distinct hosts listed so
     * far.
     */
    public interface FollowChangeListener {
        void onFollowChanged(boolean isFollowed, int totalCounts);
    }

    /**
     * Empty marker event; an adapter that receives it rereads the stored blacklist and redraws.
     */
    public static class BlacklistChangedEvent {
    }

    public void setListener(FollowChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase arg0) {
        // page is advanced before the request is sent, so handler sees a value other than 1 and
        // appends instead of clearing.
        page++;
        loadPage(page);
    }

    /**
     * Binds AnchorFriend rows and owns the notification-off state. blacklist mirrors the stored
     * list, while unblockedIds and blockedIds record this session's flips in each direction.
     * Flipping the same host the same way twice removes its id again, so each set holds only ids
     * with an odd number of flips that way.
     */
    public static class NotificationAdapter extends BaseAdapter implements View.OnClickListener {
        public ArrayList<String> unblockedIds = new ArrayList<>();
        public ArrayList<String> blockedIds = new ArrayList<>();
        public FollowChangeListener listener;
        public ArrayList<String> blacklist;
        public KvStore prefs;
        /**
         * Distinct uids in the order they were first loaded; it supplies the listener's count and
         * the status-3 reset in saveBlacklist.
         */
        public List<String> allIds;

        public static class ViewHolder {
            public TextView nameView;
            public TextView followersView;
            public ImageView switchView;
            public RoundImageView avatarView;
            public View rootView;
            public View dividerView;
        }

        public List<AnchorFriend> friends = new ArrayList<AnchorFriend>();
        public Context context;

        public NotificationAdapter(Context context) {
            this.context = context;
            // The store name ends with the current uid, so each account keeps its own blacklist.
            prefs = KvStore.openNamed(context, new StringBuilder("notifi_mamager_sp_name")
                    .append(UserSession.AccountManagerHolder.getUid()).toString());
            String tmp = prefs.mmkv.getString("notifi_blacklist", "");
            NotificationFollowFra.getLogTag();
            String logText = "初始化中new string " + tmp;
            // split drops trailing empty strings, so "a,b," gives [a, b]. An empty stored value
            // gives one empty element, which the isEmpty check on arr[0] rejects, leaving an empty
            // blacklist.
            String[] arr = tmp.split(",");
            blacklist = new ArrayList<>();
            blacklist.clear();
            allIds = new ArrayList<>();
            if (arr != null && arr.length > 0 && !TextUtils.isEmpty(arr[0])) {
                for (int i = 0; i < arr.length; i++) {
                    blacklist.add(arr[i]);
                }
            }
            // Subscribes to BlacklistChangedEvent; unregisterEvents must be called to release the
            // subscription, which the fragment does in onDestroy.
            EventBus.getDefault().register(this);
            BloodEyeApplication.instance.getApplicationContext();
            // When offline this only shows a failure toast; construction carries on either way.
            if (!AppUtils.isNetworkAvailable(BloodEyeApplication.instance.getApplicationContext()))
                ToastUtils.showToastRes(BloodEyeApplication.instance.getApplicationContext(), R.string.operate_failed,
                        Toast.LENGTH_SHORT);
        }

        public void addFriends(List<AnchorFriend> friends) {
            if (friends != null) {
                // Rows are appended without a duplicate check, so a host returned on two pages
                // shows twice in the list but once in allIds.
                this.friends.addAll(friends);
                // allIds holds every listed host, so block-all is set only once each of them is off.
                for (AnchorFriend friend : friends) {
                    if (!allIds.contains(friend.accountInfo.uid)) {
                        allIds.add(friend.accountInfo.uid);
                    }
                }
            }

        }

        public void unregisterEvents() {
            EventBus.getDefault().unregister(this);
        }

        public int getCount() {
            return friends != null ? friends.size() : 0;
        }

        public Object getItem(int position) {
            return friends.get(position);
        }

        public long getItemId(int position) {
            // The id is the uid's hash, so two different uids can share an id.
            return friends.get(position).accountInfo.uid.hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final AnchorFriend friend = friends.get(position);
            // Views are inflated and click listeners set only for a new row; a recycled row reuses
            // the holder kept in its tag, and its listeners already point at this adapter.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.notification_follow_item, null);
                holder = new ViewHolder();
                holder.rootView = convertView.findViewById(R.id.list_item_root);
                holder.rootView.setOnClickListener(this);
                holder.avatarView = (RoundImageView) convertView.findViewById(R.id.user_image);
                View topView = convertView.findViewById(R.id.user_info);

                holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
                holder.followersView = (TextView) convertView.findViewById(R.id.user_followers);
                TextView praiseView = (TextView) convertView.findViewById(R.id.user_praise);
                View switchLayout = convertView.findViewById(R.id.notifi_follow_ll);
                holder.switchView = (ImageView) convertView.findViewById(R.id.notifi_switch);
                holder.switchView.setOnClickListener(this);
                holder.dividerView = convertView.findViewById(R.id.item_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder != null && (friend != null)) {
                holder.avatarView.setVirefiedType(friend.accountInfo.isVerified);
                holder.avatarView.loadImageSized(friend.accountInfo.face, com.ralviria.recordlib.R.drawable.default_icon);
                // Each clickable view carries the uid as its tag, and onClick and toggleBlacklist
                // read it back from there.
                holder.avatarView.setTag(friend.accountInfo.uid);
                holder.rootView.setTag(friend.accountInfo.uid);
                holder.switchView.setTag(friend.accountInfo.uid);
                holder.nameView.setText(friend.accountInfo.nickname);
                holder.followersView
                        .setText(new StringBuilder().append(friend.accountInfo.follower).append("").toString());
                boolean isFinded = false;
                if (blacklist != null) {
                    synchronized (blacklist) {
                        isFinded = blacklist.contains(friend.accountInfo.uid);
                    }
                }
                // A host that is not in the blacklist shows check_on, meaning its notifications
                // are on.
                if (!isFinded) {
                    holder.switchView.setImageResource(R.drawable.check_on);
                } else {
                    holder.switchView.setImageResource(R.drawable.check_off);
                }
                // The divider is hidden under the last row only.
                if (position == friends.size() - 1)
                    holder.dividerView.setVisibility(View.INVISIBLE);
                else
                    holder.dividerView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Dispatches by view id. A row tap opens the host's page with the uid tag, and a
            // switch tap flips the blacklist entry.
            switch (id) {
                case R.id.list_item_root:
                    Object tag = v.getTag();
                    if (tag != null) {
                        BaseAnchorAct.openStoryFromPlayer(context, tag.toString(), null, 0, true);
                    }
                    break;
                case R.id.notifi_switch:
                    if (v instanceof ImageView) {
                        ImageView iv = (ImageView) v;
                        toggleBlacklist(iv);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * EventBus calls this on the main thread. It replaces blacklist with a fresh parse of the
         * stored string; allIds and the session sets are left as they are.
         */
        public void onEventMainThread(BlacklistChangedEvent event) {
            String tmp = prefs.mmkv.getString("notifi_blacklist", "");
            String[] arr = tmp.split(",");
            blacklist = new ArrayList<>();
            blacklist.clear();
            if (arr != null && arr.length > 0 && !TextUtils.isEmpty(arr[0])) {
                for (int i = 0; i < arr.length; i++) {
                    blacklist.add(arr[i]);
                }
            }
            notifyDataSetChanged();
        }

        public void clearFriends() {
            if (friends != null) {
                // allIds is not cleared here, so the listener's count still includes hosts loaded
                // before a refresh.
                friends.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * Reads the uid from the switch's tag and sets the opposite icon at once. It then reports
         * the flip, with kid 1 for turning on and 2 for turning off, and updates memory and
         * storage.
         */
        public void toggleBlacklist(ImageView view) {
            String tag = (String) view.getTag();
            boolean contained = false;
            if (blacklist != null) {
                synchronized (blacklist) {
                    contained = blacklist.contains(tag);
                }
            }
            if (contained) {
                view.setImageResource(R.drawable.check_on);
            } else {
                view.setImageResource(R.drawable.check_off);
            }

            ReportEvent report = new KewlReport("kewl_40028");
            int what = contained ? 1 : 2;
            report.values.put("kid", what);
            report.values.put("source", 3);
            report.flush();
            if (!TextUtils.isEmpty(tag)) {
                if (contained) {
                    if (blacklist != null && blacklist.size() > 0) {
                        synchronized (blacklist) {
                            blacklist.remove(tag);
                        }
                        // Status 2 removes only this uid from the stored list.
                        saveBlacklist(2, tag);
                    }
                    // The id is removed if it is already recorded, so turning a host on and then
                    // off again cancels out.
                    if (unblockedIds.contains(tag)) {
                        unblockedIds.remove(tag);
                    } else {
                        unblockedIds.add(tag);
                    }
                } else {
                    if (blacklist == null)
                        blacklist = new ArrayList<>();
                    synchronized (blacklist) {
                        blacklist.add(tag);
                    }
                    // Status 1 with an empty tag merges the whole in-memory blacklist, which now
                    // includes the new id, into the stored set.
                    saveBlacklist(1, "");
                    if (blockedIds.contains(tag)) {
                        blockedIds.remove(tag);
                    } else {
                        blockedIds.add(tag);
                    }
                }
            }

            // The listener gets true when notifications were turned on and false when turned off,
            // plus allIds.size().
            if (contained && listener != null) {
                int allNum = allIds.size();
                listener.onFollowChanged(true, allNum);
            } else if (!contained && listener != null) {
                int allNum = allIds.size();
                listener.onFollowChanged(false, allNum);
            }
        }

        /**
         * Rereads the stored list into a set, changes it according to status, and writes the set
         * back with a comma after each id. Status 1 adds tag, or all of blacklist when tag is
         * empty. Status 2 removes tag and "-1". Status 3 replaces everything with allIds plus "-1"
         * and copies that into blacklist. Any other status, or status 2 with an empty tag, writes
         * an empty string.
         */
        public final void saveBlacklist(int status, @Nullable String tag) {
            String tmp = prefs.mmkv.getString("notifi_blacklist", "");
            NotificationFollowFra.getLogTag();
            String logText = "tmp-- = " + tmp;
            String[] arr = tmp.split(",");
            List<String> ids = new ArrayList<String>();
            ids.clear();
            if (arr != null && arr.length > 0 && !TextUtils.isEmpty(arr[0])) {
                for (int i = 0; i < arr.length; i++) {
                    ids.add(arr[i]);
                }
            }

            StringBuilder sb = new StringBuilder();
            // The HashSet drops an id stored twice, and its iteration order is not kept, so the
            // written order can differ from the order read.
            Set<String> idSet = new HashSet<String>(ids);

            if (1 == status) {
                // 添加到黑名单中
                if (!tag.isEmpty()) {
                    idSet.add(tag);
                } else {
                    idSet.addAll(blacklist);
                }
                if (idSet.size() > 0) {
                    for (String idi : idSet) {
                        sb.append(idi + ",");
                    }
                }
            } else if (2 == status) {
                // 从黑名单中删除
                if (!tag.isEmpty()) {
                    // Removal drops the exact id and also "-1". Example: removing "a"
                    // from "a,b,-1," leaves "b,".
                    idSet.remove(tag);
                    idSet.remove("-1");
                    for (String idi : idSet) {
                        sb.append(idi + ",");
                    }
                }
            } else if (3 == status) {
                // 重置禁止推送用户
                if (allIds != null) {
                    idSet.clear();
                    idSet.addAll(allIds);
                    // 所有数据全部加入禁止全部名单
                    idSet.add(String.valueOf("-1"));
                    if (idSet.size() > 0) {
                        synchronized (idSet) {
                            for (String idi : idSet) {
                                sb.append(idi + ",");
                            }
                        }
                    }
                    // Keeps the in-memory list the same as what is written, so every row redraws
                    // with its switch off.
                    blacklist.clear();
                    blacklist.addAll(idSet);
                }
            }

            String resetLog = "重置禁止推送用户2 " + sb.toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("notifi_blacklist", sb.toString());
            // apply exists only from API 9, so older versions fall back to the blocking commit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }

    }

    /**
     * Handed to NotificationManagerAct in onCreateView; it overrides nothing.
     */
    public NotificationManagerAct.FragmentCallback callback = new NotificationManagerAct.FragmentCallback() {

    };

    public static String getLogTag() {

        return "jdoe";
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the fragment; loadPage's callback posts here to reach that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every result, success or not, hides the progress view and ends the pull animation;
            // only arg1 of 1 with a non-null list changes the rows.
            if (msg.what == 201) {
                progressView.setVisibility(View.GONE);
                pullListView.onRefreshComplete();
                if (msg.arg1 == 1) {
                    @SuppressWarnings("unchecked")
                    List<AnchorFriend> friends = (List<AnchorFriend>) msg.obj;
                    if (friends != null) {
                        if (page == 1) {
                            adapter.clearFriends();
                        }
                        // Counts rows left after any page-1 clear, plus the new ones. For example,
                        // page 1 returning 0 hosts gives 0 and shows the empty tip, while page 3
                        // returning 0 with 40 rows listed keeps it hidden.
                        int total = friends.size() + adapter.getCount();
                        boolean shouldHide = total != 0 ? false : true;
                        if (shouldHide) {
                            noTipView.setVisibility(View.VISIBLE);
                            noTipView.setText(R.string.following_no_tip_my);
                        } else {
                            noTipView.setVisibility(View.INVISIBLE);
                        }
                        adapter.addFriends(friends);
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        }
    };

    public final void loadPage(int page) {
        // Requests pageSize hosts for userId. The callback only packs status into arg1 and the
        // data into obj, so all view work happens in handler.
        NotiShowConfig.requestRecord(2, userId, page, pageSize, new ResultCallback() {

            @Override
            public void onResult(int status, Object obj) {
                Message msg = handler.obtainMessage(201);
                msg.arg1 = status;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userId is set here, before onCreateView issues the first load.
        userId = UserSession.AccountManagerHolder.getUid();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflation, adapter creation and the
        // first load run only once per fragment instance.
        if (rootView40 == null) {
            rootView40 = inflater.inflate(R.layout.fra_notification_followers, container, false);
            pullListView = (PullToRefreshListView) rootView40.findViewById(R.id.followers_list);
            // BOTH enables the pull-down and pull-up callbacks.
            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            pullListView.setOnRefreshListener(this);
            pullListView.requestDisallowInterceptTouchEvent(true);
            adapter = new NotificationAdapter(activity);
            // listener is copied only here, so a setListener call after the view is built does not
            // reach the adapter.
            if (listener != null)
                adapter.listener = listener;
            listView = pullListView.getRefreshableView();
            listView.setAdapter(adapter);
            progressView = rootView40.findViewById(R.id.progress_wait);
            noTipView = (TextView) rootView40.findViewById(R.id.no_tip);
            if (activity != null && activity instanceof NotificationManagerAct) {
                NotificationManagerAct jia = (NotificationManagerAct) activity;
                jia.setFragmentCallback(callback);
            }
            progressView.setVisibility(View.VISIBLE);
            page = 1;
            loadPage(page);
        }
        return rootView40;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        int status = 999;
        // Sums up this session's flips: 3 when hosts were both turned on and turned off, 2 when
        // only turned off, 1 when only turned on. 999 means nothing changed, and then nothing is
        // reported.
        if (adapter.unblockedIds.size() > 0 && adapter.blockedIds.size() > 0) {
            status = 3;
        } else if (adapter.blockedIds.size() > 0) {
            status = 2;
        } else if (adapter.unblockedIds.size() > 0) {
            status = 1;
        }
        if (status != 999) {
            NotiShowConfig.reportNoticeSettings(3, 2, 999, 999, 999, 999, 999, 999, status);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Releases the EventBus subscription made in the adapter's constructor.
            adapter.unregisterEvents();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
