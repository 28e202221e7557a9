/*
 * Shows the gift-target bar of a multi-guest call: a horizontal RecyclerView of guests plus
 * avatar, name, follow, audio and hang-up controls. setData is the entry point. It stores the
 * target, creates the NineBeamGiftTopAdapter or refreshes its host uid from the listener's
 * fragment, builds the guest list from the callback's UserListBean, then scrolls to the selected
 * guest. modelClickListener must be a non-null GiftTopModelListener before setData.
 * nineBeamCallback is cast to VcallAudienceCallback wherever it is used. Follow results are posted
 * through the handler, so view changes run on the looper that built the view.
 */
package com.torrovex.video.chat.grouplive.view;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.dialog.support.FollowManager;
import app.dialog.support.FriendNotifier;
import app.dialog.support.ResultCallback;
import app.analytics2.ReportUtils;
import app.live.gift.union.AnchorFriendListener;
import app.live.gift.union.GiftTopUserListener;
import app.live.video.chat.vcall.audience.VcallAudienceControl.VcallAudienceCallback;
import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2.GiftTopModelListener;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl.GiftVcallHostCallback.UserListBean;
import com.torrovex.video.chat.vcall.sevencontrol.NineBeamGiftTopAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class UnionGiftTopView extends FrameLayout implements View.OnClickListener {
    public RoundImageView avatar;
    public LowMemImageView audioButton;
    /**
     * When this is null, setData skips the audio update and the hang-up choice, and returns before
     * the list is built or scrolled.
     */
    public BaseVcallControl.GiftVcallHostCallback nineBeamCallback;
    public LowMemImageView followButton;
    public LowMemImageView hangupButton;
    /**
     * Created on the constructing thread's looper. It carries follow results back to the view and
     * is emptied in detachAllViewsFromParent.
     */
    public Handler handler;

    /**
     * Set only through setHost and read only in setData. setHost must therefore come before
     * setData to affect the audio and hang-up buttons.
     */
    public boolean isHost;
    public LowMemImageView nameButton;
    public ModelClickListener modelClickListener;
    public TextView nameText;
    /**
     * The last target passed to setData. refreshData replays it, and the click handlers read its
     * uid.
     */
    public SendGiftTargetInfo userData;
    public LowMemImageView bigViewButton;
    public RecyclerView recyclerView;
    public NineBeamGiftTopAdapter adapter;
    public LinearLayoutManager layoutManager;
    public PopupWindow popupWindow;

    /**
     * All three constructors do the same setup: they clear the name button, listener and target,
     * create the handler, then inflate through initView.
     */
    public UnionGiftTopView(@NonNull Context context) {
        super(context);
        this.nameButton = null;
        this.modelClickListener = null;
        this.userData = null;
        this.handler = new Handler(Looper.myLooper());
        initView(context);
    }

    public UnionGiftTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.nameButton = null;
        this.modelClickListener = null;
        this.userData = null;
        this.handler = new Handler(Looper.myLooper());
        initView(context);
    }

    public UnionGiftTopView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.nameButton = null;
        this.modelClickListener = null;
        this.userData = null;
        this.handler = new Handler(Looper.myLooper());
        initView(context);
    }

    public void setNineBeamCallback(BaseVcallControl.GiftVcallHostCallback giftVcallHostCallback) {
        this.nineBeamCallback = giftVcallHostCallback;
    }

    public void setOnModelClickListener(ModelClickListener listener) {
        this.modelClickListener = listener;
    }

    /**
     * True shows the gift_top_audio_on drawable and false shows gift_top_audio_off. Nothing
     * happens until initView has bound audioButton.
     */
    public final void updateAudioStateByMute(boolean isMute, String uid) {
        if (this.audioButton != null) {
            if (isMute) {
                this.audioButton.setImageResource(R.drawable.gift_top_audio_on);
            } else {
                this.audioButton.setImageResource(R.drawable.gift_top_audio_off);
            }
            setMuteAlphaState(uid);
        }
    }

    /**
     * The callback is told the uid, and the button is dimmed to 0.3 alpha whatever the mute value
     * was.
     */
    private void setMuteAlphaState(String uid) {
        if (this.audioButton != null) {
            if (this.nineBeamCallback != null) {
                ((VcallAudienceCallback) this.nineBeamCallback).updateAudioState(uid);
            }
            this.audioButton.setAlpha(0.3f);
        }
    }

    public final void initView(Context context) {
        // Inflating into this view must come first so the lookups below find its children.
        LayoutInflater.from(context).inflate(R.layout.layout_union_gift_top, this);
        this.avatar = (RoundImageView) findViewById(R.id.union_recive_ico);
        this.nameText = (TextView) findViewById(R.id.union_recive_name);
        this.followButton = (LowMemImageView) findViewById(R.id.union_foloow_bt);
        this.nameButton = (LowMemImageView) findViewById(R.id.union_recive_name_btn);
        this.bigViewButton = (LowMemImageView) findViewById(R.id.music_vcall_big_view);
        this.avatar.setOnClickListener(this);
        this.nameText.setOnClickListener(this);
        this.bigViewButton.setOnClickListener(this);
        this.nameButton.setOnClickListener(this);
        this.followButton.setOnClickListener(this);
        // Follow and hang-up start hidden. setData later shows hang-up for a host.
        this.followButton.setVisibility(View.GONE);
        this.audioButton = (LowMemImageView) findViewById(R.id.iv_audio);
        this.audioButton.setOnClickListener(this);
        this.hangupButton = (LowMemImageView) findViewById(R.id.iv_hangup);
        this.hangupButton.setOnClickListener(this);
        this.hangupButton.setVisibility(View.GONE);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.layoutManager = new LinearLayoutManager(context);
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setVisibility(VISIBLE);
        // Avatar and name start hidden, so the visible content is the RecyclerView row.
        this.avatar.setVisibility(View.GONE);
        this.nameText.setVisibility(View.GONE);
    }

    /**
     * Replays setData with the stored target. With a null target it still refreshes the adapter's
     * host uid and then stops.
     */
    public void refreshData() {
        this.setData(this.userData);
    }

    @Override
    public void detachAllViewsFromParent() {
        super.detachAllViewsFromParent();
        // Pending follow posts are dropped once the children are detached.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Avatar, name text and name button share one action: opening the profile card of the
        // current target. This needs the fragment's headIconListener and a non-null target.
        if (id == R.id.union_recive_ico ||
                id == R.id.union_recive_name ||
                id == R.id.union_recive_name_btn) {
            if (this.modelClickListener != null) {
                SendGiftTargetInfo data = this.userData;
                GiftTopModelListener listener = (GiftTopModelListener) this.modelClickListener;
                if (listener.fragment.headIconListener != null && data != null) {
                    HeadIcon icon = new HeadIcon(data.getUid(), data.getName(), data.getHeadUrl(), null, 2, 0);
                    // isSelf is true when the target uid matches the signed-in account uid.
                    // TextUtils.equals also treats two nulls as equal.
                    boolean isSelf = TextUtils.equals(data.getUid(), UserSession.AccountManagerHolder.getUid());
                    listener.fragment.headIconListener.onHeadIconClick(icon, isSelf);
                    ReportUtils.reportPersonalCard(data.getUid(), 2, 2, 4);
                }
            }
        } else if (id == R.id.union_foloow_bt) {
            if (this.userData != null) {
                // The follow button is hidden through the handler on both success and failure.
                // Only a success with isAlreadyFollow true posts a FollowResultEvent on the
                // default EventBus.
                FollowManager.follow(this.userData.getUid(), true, new ResultCallback() {
                    @Override
                    public void onFailure(@Nullable Object error, boolean isAlreadyFollow) {
                        UnionGiftTopView.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                UnionGiftTopView.this.followButton.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object result, boolean isAlreadyFollow) {
                        UnionGiftTopView.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                UnionGiftTopView.this.followButton.setVisibility(View.GONE);
                                if (isAlreadyFollow) {
                                    // userData is read when the post runs, not when the follow
                                    // started. A setData in between would report the newer target.
                                    EventBus.getDefault().post(new IMStateMachine.FollowResultEvent(isAlreadyFollow, UnionGiftTopView.this.userData.getUid(), UnionGiftTopView.this.userData.getName()));
                                }

                            }
                        });
                    }
                });
            }
        } else if (id == R.id.iv_audio) {
            // A disabled view delivers no more clicks, so later taps are ignored until the button
            // is enabled again.
            this.audioButton.setEnabled(false);

            if (this.nineBeamCallback != null && this.userData != null) {
                String uid = this.userData.getUid();
                if (this.nineBeamCallback != null) {
                    ((VcallAudienceCallback) this.nineBeamCallback).updateAudioState(uid);
                }
            }
        } else if (id == R.id.iv_hangup) {
            if (this.nineBeamCallback != null && this.userData != null) {
                this.userData.getUid();
            }
        } else if (id == R.id.music_vcall_big_view) {
            if (this.nineBeamCallback != null && this.userData != null) {
                this.userData.getUid();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any popup is closed so it does not outlive the view's window.
        this.dismissPopup();
    }


    public final void dismissPopup() {
        // The reference is cleared only when the popup was showing. A popup that is not showing
        // stays referenced.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    public void setData(SendGiftTargetInfo info) {
        this.userData = info;
        SendGiftTargetInfo data = info;

        // The adapter is built on the first call and only gets a new host uid after that. Both
        // paths cast modelClickListener, so it must be set even when info is null.
        if (this.adapter == null) {
            this.adapter = new NineBeamGiftTopAdapter(getContext(), ((GiftTopModelListener) this.modelClickListener).fragment.getHostUid());
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.setHostUid(((GiftTopModelListener) this.modelClickListener).fragment.getHostUid());
        }
        // A null target stops here. The avatar, name and list keep what the previous call showed.
        if (data == null) {
            return;
        }
        this.avatar.loadImageSized(this.userData.getHeadUrl(), R.drawable.default_icon);
        // The friend lookup runs only when a name is present. AnchorFriendListener gets this view
        // to report back to.
        if (this.userData.getName() != null) {
            this.nameText.setText(this.userData.getName());
            String uid = this.userData.getUid();
            FriendNotifier friendNotifier = new FriendNotifier();
            AnchorFriendListener anchorFriendListener = new AnchorFriendListener(this);
            friendNotifier.fetchFriend(uid, anchorFriendListener);
        }
        // With a callback, the audio button is drawn in its false (unmuted) state and dimmed, and
        // the callback is told the uid.
        if (this.nineBeamCallback != null) {
            String uid = this.userData.getUid();
            this.updateAudioStateByMute(false, uid);
        }
        if (this.nineBeamCallback != null) {
            // Hang-up is shown only for a host in a call. The big-view button is hidden and the
            // popup closed on both branches.
            if (this.isHost) {
                this.hangupButton.setVisibility(View.VISIBLE);
            } else {
                this.hangupButton.setVisibility(View.GONE);
            }
            ((VcallAudienceCallback) this.nineBeamCallback).notifyGiftTopUpdate();

            this.bigViewButton.setVisibility(View.GONE);
            this.dismissPopup();
        } else {
            this.bigViewButton.setVisibility(View.GONE);
            this.dismissPopup();
        }
        // Audio visibility depends on isHost alone, even when there is no callback.
        if (this.isHost) {
            this.audioButton.setVisibility(View.VISIBLE);
        } else {
            this.audioButton.setVisibility(View.GONE);
        }
        StringBuilder sb = new StringBuilder("setRecyclerData: lxzlxz: ");
        sb.append(this.adapter).append(" nineBeamCallback：  ").append(this.nineBeamCallback).append("  userData： ").append(this.userData);
        // The list needs the adapter, the callback and a target together. Otherwise the method
        // returns without scrolling.
        if (this.adapter == null || this.nineBeamCallback == null || this.userData == null) {
            return;
        }
        // The adapter marks the current target as selected. Row taps go to a GiftTopUserListener
        // that holds this view.
        this.adapter.setSelectedUid(this.userData.getUid());
        this.adapter.setListener(new GiftTopUserListener(this));
        sb = new StringBuilder("setRecyclerData: lxzlxz: ");
        sb.append(((VcallAudienceCallback) this.nineBeamCallback).getUserListBean());
        int scrollIndex = 0;
        if (this.nineBeamCallback != null) {
            ((VcallAudienceCallback) this.nineBeamCallback).getUserListBean();
            UserListBean userListBean = ((VcallAudienceCallback) this.nineBeamCallback).getUserListBean();
            List<SevenVcallData> userList;
            // CommonsSDK.useSortedGiftTop chooses between ordering by lastUpdateTime and filtering
            // by giftTopType.
            if (CommonsSDK.useSortedGiftTop()) {
                userList = this.buildSortedList(userListBean);
            } else {
                userList = this.buildList(userListBean);
            }

            // The built list is written back into the bean before the empty check. The callback's
            // bean holds the filtered list even when the adapter is not updated.
            userListBean.userList = userList;

            if (userList == null || userList.isEmpty()) {
                return;
            }
            this.adapter.setUserListBean(userListBean);
            // Finds the first row whose guest uid equals the target uid, reports it through
            // onScrollChange and keeps its index. With the target at position 2, the row scrolls
            // to 2. With no match it scrolls to 0.
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i) != null && userList.get(i).vCallUser != null &&
                        TextUtils.equals(this.userData.getUid(), userList.get(i).vCallUser.uid)) {
                    if (this.modelClickListener != null) {
                        ((GiftTopModelListener) this.modelClickListener).onScrollChange(userList.get(i).vCallUser);
                    }
                    scrollIndex = i;
                    break;
                }
            }
        }
        this.layoutManager.scrollToPosition(scrollIndex);
    }

    public void setHost(boolean host) {
        this.isHost = host;
    }


    /**
     * Works on a copy, so removals do not change bean.userList directly. It drops entries not in a
     * call, entries with no user, and the signed-in account, with uids compared ignoring case.
     * bean must be non-null.
     */
    public List<SevenVcallData> buildSortedList(UserListBean bean) {
        List<SevenVcallData> result = new ArrayList<>(bean.userList);

        // 清理不在线或者 自己的数据
        Iterator<SevenVcallData> iterator = result.iterator();
        while (iterator.hasNext()) {
            SevenVcallData data = iterator.next();
            if (!data.vcallIng || data.vCallUser == null) {
                iterator.remove();
            }
            if (data.vcallIng) {
                if (data.vCallUser != null && data.vCallUser.uid.equalsIgnoreCase(UserSession.AccountManagerHolder.getUid())) {
                    iterator.remove();
                }
            }
        }

        // Example: times 5, 0, -3, 2 sort to 0, 2, 5, -3. Collections.sort is stable, so entries
        // that compare equal, such as two negatives, keep their input order.
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                SevenVcallData s1 = (SevenVcallData) o1;
                SevenVcallData s2 = (SevenVcallData) o2;
                // Ordering: entries with lastUpdateTime 0 come first, then positive times in
                // ascending order, then negative times last.
                if (s1.lastUpdateTime == s2.lastUpdateTime) {
                    return 0;
                }
                if (s1.lastUpdateTime == 0) {
                    return -1;
                }
                if (s2.lastUpdateTime == 0) {
                    return 1;
                }
                if (s1.lastUpdateTime < 0 || s2.lastUpdateTime < 0) {
                    return (s1.lastUpdateTime < 0 && s2.lastUpdateTime < 0) ? 0 : (s1.lastUpdateTime < 0 ? 1 : -1);
                }

                return Long.compare(s1.lastUpdateTime, s2.lastUpdateTime);
            }
        });

        return result;
    }

    public List<SevenVcallData> buildList(UserListBean bean) {
        // A null bean gives an empty list. Otherwise giftTopType picks one of three filters.
        List<SevenVcallData> result = new ArrayList<>();
        if (bean != null) {
            if (bean.giftTopType == UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_AUDIENCE) {
                // For audience lists, the entry at Beam9DimensUtils.defaultIndex always goes
                // first, without the in-call or self checks. The loop skips that index so it
                // appears once. With A at that index, B in a call and C not, the result is A, B.
                result.add(0, bean.userList.get(Beam9DimensUtils.defaultIndex));
                for (int i = 0; i < bean.userList.size(); i++) {
                    if (bean.userList.get(i) != null && bean.userList.get(i).vcallIng) { //过滤出来在通话中的连麦人
                        if (bean.userList.get(i).vCallUser != null) {
                            //不要显示我自己
                            if (!TextUtils.equals(bean.userList.get(i).vCallUser.uid, UserSession.AccountManagerHolder.getUid())) {
                                if (i == Beam9DimensUtils.defaultIndex) {

                                } else {
                                    result.add(bean.userList.get(i));
                                }
                            }
                        }
                    }
                }
            } else if (bean.giftTopType == UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_HOST) {
                // For host lists the filter is the same, but the defaultIndex entry is left out
                // entirely.
                for (int i = 0; i < bean.userList.size(); i++) {
                    if (bean.userList.get(i) != null && bean.userList.get(i).vcallIng) { //过滤出来在通话中的连麦人
                        if (bean.userList.get(i).vCallUser != null) {
                            //不要显示我自己
                            if (!TextUtils.equals(bean.userList.get(i).vCallUser.uid, UserSession.AccountManagerHolder.getUid())) {
                                if (i == Beam9DimensUtils.defaultIndex) {

                                } else {
                                    result.add(bean.userList.get(i));
                                }
                            }
                        }
                    }
                }
            } else {
                // Other types keep every entry that has a user and is not the signed-in account,
                // whether in a call or not.
                List<SevenVcallData> users = bean.userList;

                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).vCallUser != null) {
                        //不要显示我自己
                        if (!TextUtils.equals(users.get(i).vCallUser.uid, UserSession.AccountManagerHolder.getUid())) {
                            result.add(users.get(i));
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Told which guest was picked in the row. The view casts instances to GiftTopModelListener
     * for the rest.
     */
    public interface ModelClickListener {
        void onModelClick(VCallUser user);
    }

}
