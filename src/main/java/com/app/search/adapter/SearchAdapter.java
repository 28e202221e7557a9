/*
 * Backs a ListView of user search results. updateData replaces or merges FollowUser rows, getView
 * binds each row, and one shared onClick handles row, avatar and follow-icon taps. Each clickable
 * view carries its target in its tag (a uid, a live id or a FollowItem), so the handler needs no
 * position lookup. A follow tap flips the FollowItem at once and sends the request through
 * FollowManager; on success, applyFollowState copies the result into the matching FollowUser and
 * refreshes the list through the handler. Profile opens are posted 200 ms later, after the
 * optional OnStateChangeListener is told to pause.
 */
package com.app.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log2.CommonStrings;
import app.api.FollowUser;
import app.api.UserSession;
import app.dialog.support.FollowManager;
import app.dialog.support.ResultCallback;
import app.user.dialog.FollowItem;
import app.analytics.KewlReport;
import app.share.SupportHelper;
import app.context.AppState;
import app.net.callback.ScreenUtils2;

import com.app.BloodEyeApplication;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.user.BaseAnchorAct;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.AnchorLevelView;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements View.OnClickListener {
    public List<FollowUser> results;
    public Context context;
    /**
     * Last keyword passed to updateData; getView URL-decodes it for highlighting, while click
     * reports send it as stored.
     */
    public String keyword;
    /**
     * When true, setFollowIcon removes the icon of users already followed; users not followed
     * still show the follow icon.
     */
    public boolean hideFollowButton = false;
    /**
     * Set in the constructor from SupportHelper.getMainHandler; every runnable this class posts
     * goes through it, including follow callbacks and the delayed profile open.
     */
    public Handler handler = null;
    /**
     * One shared instance, sized in the constructor from mode and applied to the level icon of
     * every newly inflated row.
     */
    public LinearLayout.LayoutParams layoutParams;
    /**
     * 0 hides levelIcon and uses the anchor level view; any other value leaves the anchor level
     * view alone and shows the follow state in levelIcon through UserUtils.setFollowIcon.
     */
    public int mode = 0;
    /**
     * Optional; receives onStateChanged(true) just before a delayed profile open is scheduled.
     */
    public OnStateChangeListener listener;

    @Override
    public long getItemId(int position) {
        // Ids come from uid.hashCode(), so each row needs a non-null uid here.
        FollowUser userIds = results.get(position);
        return userIds.uid.hashCode();
    }

    /**
     * Replace mode (isAppend false) with null or empty data empties the current list in place and
     * returns; otherwise it adopts datas as the list. Append mode adds each non-null item whose
     * uid is not already present, compared with TextUtils.equals, so appending [A,B] onto [B,C]
     * gives [B,C,A]. Append mode expects a non-null datas. The keyword is stored in every case,
     * even when the list is cleared.
     */
    public void updateData(List<FollowUser> datas, String keyword, boolean isAppend) {
        this.keyword = keyword;
        if (!isAppend && (datas == null || datas.size() == 0)) {
            clear();
            return;
        }
        if (isAppend) {
            if (results == null) {
                results = new ArrayList<FollowUser>();
            }
            // Each incoming item is checked by a linear scan of the current list, so a uid
            // repeated inside datas is also dropped after its first copy is added.
            for (FollowUser item : datas) {
                if (item == null) continue;
                if (results == null) {
                    results = new ArrayList<>();
                }
                boolean isExist = false;
                if (results == null) {
                    results = new ArrayList<FollowUser>();
                }
                for (FollowUser result : results) {
                    if (result == null)
                        continue;
                    if (TextUtils.equals(item.uid, result.uid)) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    results.add(item);
                }
            }
        } else {
            // Keeps the caller's list object itself; later appends and clear() change that same
            // list.
            results = datas;
        }

        notifyDataSetChanged();
    }

    /**
     * Empties the list in place and refreshes; with no list yet it does nothing and skips the
     * refresh.
     */
    public void clear() {
        if (results != null) {
            results.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return results != null ? results.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates search_list only when no view is recycled and caches its lookups in a
        // ViewHolder stored as the view's tag. Most bound views get their visibility set on both
        // branches, so a recycled row does not keep the previous user's state.
        ViewHolder holder = null;
        FollowUser user = results.get(position);
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_list, null);
            holder = new ViewHolder();
            holder.divider = convertView.findViewById(R.id.search_divider);
            holder.root = convertView.findViewById(R.id.search_list_root);
            // Root, item, avatar, follow area and follow icon all share this adapter as listener;
            // onClick tells them apart by view id.
            holder.root.setOnClickListener(this);
            holder.item = convertView.findViewById(R.id.search_item);
            holder.item.setOnClickListener(this);
            holder.image = (RoundImageView) convertView.findViewById(R.id.search_image);
            holder.image.setOnClickListener(this);
            holder.name = (TextView) convertView.findViewById(R.id.search_name);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.gender_image);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.level_image);
            holder.followers = (TextView) convertView.findViewById(R.id.search_followers);
            holder.praise = (TextView) convertView.findViewById(R.id.search_praise);
            holder.liveStatus = (LinearLayout) convertView.findViewById(R.id.search_live_status);
            holder.followLayout = convertView.findViewById(R.id.search_follow_ll);
            holder.followLayout.setOnClickListener(this);
            holder.followIcon = (ImageView) convertView.findViewById(R.id.search_follow);
            holder.anchorLevel = (AnchorLevelView) convertView.findViewById(R.id.view_anchorlevel);
            holder.followIcon.setOnClickListener(this);
            convertView.setTag(holder);
            // The same LayoutParams object is set on the level icon of every new row.
            holder.levelIcon.setLayoutParams(layoutParams);
            holder.storyRing = (LowMemImageView) convertView.findViewById(R.id.img_story_ring);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null && user != null) {
            // The last row hides its divider but keeps its space (INVISIBLE rather than GONE).
            if (position == results.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.image.loadImageSized(user.face, com.ralviria.recordlib.R.drawable.default_icon);
            holder.image.setTag(user.uid);
            holder.image.setVirefiedImg(user.verified);
            if (user.hasStoryRing) {
                // With a story ring the avatar gets a white border as wide as size_story_stroke
                // plus the ring overlay; otherwise the border is reset to 0 so a recycled row
                // loses it.
                int borderWidth = (int) AppState.application.getResources().getDimension(R.dimen.size_story_stroke);
                holder.image.setBorder(borderWidth, Color.parseColor("#FFFFFF"));
                holder.storyRing.setVisibility(View.VISIBLE);
            } else {
                holder.image.setBorder(0, 0);
                holder.storyRing.setVisibility(View.GONE);
            }
            // On the signed-in user's own row the follow icon stays in the layout but is
            // invisible.
            if (TextUtils.equals(UserSession.instance.getUid(), user.uid)) {
                holder.followIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.followIcon.setVisibility(View.VISIBLE);
            }
            holder.item.setTag(user.uid);
            holder.root.setTag(user.uid);
            holder.followLayout.setTag(user.uid);
            // the avatar carries the live id so a click can open the running broadcast,
            // otherwise a non-String wrapper of the uid so a click opens the profile
            holder.image.setTag(TextUtils.isEmpty(user.isLive) && user.uid != null ? new StringBuilder(user.uid) : user.isLive);
            try {
                // The keyword is trimmed, then URL-decoded before matching, so "john+doe" matches
                // the nickname text "john doe"; highlightKeyword also truncates the nickname.
                holder.name.setText(highlightKeyword(URLDecoder.decode(keyword.toString().trim(), "UTF-8"), user.nickname));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // sex 0 shows the female icon, 1 the male icon, and any other value hides the icon.
            int gender = user.sex;
            ImageView genderView = holder.genderIcon;
            if (gender == 0) {
                genderView.setImageResource(com.ralviria.recordlib.R.drawable.ic_dialog_female);
                genderView.setVisibility(View.VISIBLE);
            } else if (gender == 1) {
                genderView.setImageResource(com.ralviria.recordlib.R.drawable.ic_dialog_male);
                genderView.setVisibility(View.VISIBLE);
            } else {
                genderView.setVisibility(View.GONE);
            }
            if (mode == 0) {
                holder.levelIcon.setVisibility(View.GONE);
                // Under the isCheezProduct check the anchor level view is hidden instead of being
                // given the user's level.
                if (CommonsSDK.isCheezProduct()) {
                    holder.anchorLevel.setVisibility(View.GONE);
                } else {
                    holder.anchorLevel.setLevel(user.level);
                }
            } else {
                UserUtils.setFollowIcon(holder.levelIcon, user.followed);
            }

            CommonStrings.appendIntStrView(new StringBuilder(), user.followerCount, "", holder.praise);
            CommonStrings.appendIntStrView(new StringBuilder(), user.praise, "", holder.followers);

            // The live badge shows for any non-empty isLive value.
            if (TextUtils.isEmpty(user.isLive)) {
                holder.liveStatus.setVisibility(View.GONE);
            } else {
                holder.liveStatus.setVisibility(View.VISIBLE);
            }

            // A fresh FollowItem per bind carries uid and follow state to the follow-icon click.
            // The click flips this object, not the FollowUser, until applyFollowState copies the
            // result back.
            FollowItem bundle = new FollowItem();
            bundle.selected = user.followed;
            bundle.uid = user.uid;
            holder.followIcon.setTag(bundle);
            setFollowIcon(holder.followIcon, bundle.selected, hideFollowButton);
        }
        return convertView;
    }

    /**
     * mode 0 sizes the level icon at 40x12 dp and other modes at 24x12 dp, both centered
     * vertically with a 3 dp start margin.
     */
    public SearchAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        if (this.mode == 0) {
            layoutParams = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(40), ScreenUtils2.dpToPx(12));
        } else {
            layoutParams = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(24), ScreenUtils2.dpToPx(12));
        }

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMarginStart(ScreenUtils2.dpToPx(3));
        handler = SupportHelper.getMainHandler(context);
    }

    /**
     * Followed users get the following image, removed entirely when hideFollow is set; others get
     * the follow image. It never sets VISIBLE, so the visibility chosen earlier in getView stands
     * otherwise.
     */
    private void setFollowIcon(ImageView icon, boolean isFollowed, boolean hideFollow) {
        if (icon != null) {
            if (isFollowed) {
                icon.setImageResource(R.drawable.icon_list_following);
                if (hideFollow) icon.setVisibility(View.GONE);
            } else {
                icon.setImageResource(R.drawable.follow);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // Views are told apart by id; their tags supply the uid, live id or FollowItem to act on.
        int id = view.getId();
        switch (id) {
            case R.id.search_follow:
                // Logged-out users are sent to the login screen, and the tap does nothing else.
                if (!UserSession.instance.isLoggedIn()) {
                    LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 4);
                } else {
                    Object target = view.getTag();
                    // The loading message shown here is dismissed by the request callbacks on the
                    // handler when context is a BaseActivity.
                    if (context != null && context instanceof BaseActivity) {
                        ((BaseActivity) context).showLoadingMessage();
                    }
                    if (target != null && target instanceof FollowItem) {
                        final FollowItem followItem = (FollowItem) target;
                        if (TextUtils.equals(UserSession.instance.getUid(), followItem.uid)) {
                            return;
                        }
                        // Optimistic toggle: from here on, selected holds the requested state, so
                        // true is a follow request and false an unfollow.
                        followItem.selected = !followItem.selected;
                        KewlReport event = new KewlReport("kewl_search_result");
                        event.putSanitizedString("keyword", keyword != null ? keyword : "");
                        // Report kid 2 for a follow request and 3 for an unfollow; the delayed
                        // profile open reports 1.
                        int kid = 0;
                        if (!followItem.selected) {
                            kid = 3;

                        } else {
                            kid = 2;
                        }
                        event.values.put("kid", kid);
                        event.flush();
                        // FollowManager receives the uid, the desired state and this FollowItem as
                        // target; on success the returned object is compared with this item before
                        // anything is applied.
                        FollowManager.followWithTarget(followItem.uid, followItem.selected, followItem, new ResultCallback() {
                            @Override
                            public void onSuccess(Object obj, boolean isPrivate) {
                                if (obj != null && obj instanceof FollowItem) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            FollowItem info = (FollowItem) obj;
                                            if (context != null && context instanceof BaseActivity) {
                                                ((BaseActivity) context).dismissTip();
                                            }
                                            // The equals check keeps a result for another item
                                            // from changing this row; applyFollowState then writes
                                            // selected into the FollowUser with the same uid.
                                            if (info.equals(followItem)) {
                                                applyFollowState(info);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(Object obj, boolean isPrivate) {
                                // The undo and tip dismissal are posted only when context is a
                                // BaseActivity.
                                if (context != null && context instanceof BaseActivity) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // undo the toggle made before the request
                                            followItem.selected = !followItem.selected;
                                            ((BaseActivity) context).dismissTip();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                break;

            case R.id.search_list_root:
            case R.id.search_item:
                // Row and item taps open the profile for the uid in the tag.
                openAnchorDelayed(view);
                break;
            // The avatar tag is the live id, or the uid in a StringBuilder for a user not live. A
            // non-empty live id opens that broadcast in the player with source 50; any other tag
            // opens the profile.
            case R.id.search_image:
                Object obj = view.getTag();
                if (obj instanceof String && !TextUtils.isEmpty((String) obj)) {
                    // The player data starts empty, receives the live id through proxy.access_vid
                    // with 2, and is reloaded before the player launches.
                    VideoDataInfo videoDataInfo = new VideoDataInfo("");
                    videoDataInfo.proxy.access_vid((String) view.getTag(), 2);
                    videoDataInfo.reload();

                    LiveVideoPlayerFragment.launchWithSex(context, videoDataInfo, null, null, 50, -1);
                } else {
                    openAnchorDelayed(view);
                }

                break;
        }
    }

    /**
     * Names longer than 13 characters are first cut by CommonStrings.truncateText with "...", then
     * the first case-insensitive match of targetKey is colored. Example: key "an" in "Hannah"
     * matches at index 1, so the span covers indexes 1 to 3. With no match the text is returned
     * uncolored.
     */
    public SpannableStringBuilder highlightKeyword(String targetKey, String soruce) {
        // The highlight color resource depends on the isCheezProduct check.
        int color = R.color.color_theme_ff;
        if (CommonsSDK.isCheezProduct()) {
            color = R.color.color_search;
        }
        ForegroundColorSpan span = new ForegroundColorSpan(AppState.application.getResources().getColor(color));
        boolean hasTarget = false;
        int startIndex = 0;
        int len = targetKey.length();
        int truncLen = 13;

        if (soruce.length() > truncLen) {
            soruce = CommonStrings.truncateText(soruce, 0, truncLen, new StringBuilder(), "...");
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(soruce);
        // Slides a window as long as the key across the text and stops at the first match.
        for (int i = 0; (i + len) <= soruce.length(); i++) {
            String temp = soruce.substring(i, i + len);
            if (targetKey.equalsIgnoreCase(temp)) {
                hasTarget = true;
                startIndex = i;
                break;
            }
        }

        if (hasTarget) {
            stringBuilder.setSpan(span, startIndex, startIndex + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return stringBuilder;
    }

    /**
     * Lookups cached once per inflated row and stored as that row's tag.
     */
    public static class ViewHolder {
        public RoundImageView image;
        public TextView name;
        public TextView praise;
        public ImageView levelIcon;
        public ImageView genderIcon;
        public TextView followers;
        public View divider;
        public View item;
        public View root;
        public LinearLayout liveStatus;
        public View followLayout;
        public ImageView followIcon;
        public AnchorLevelView anchorLevel;
        public LowMemImageView storyRing;
    }

    /**
     * Notifies the listener with true, then after 200 ms opens the profile for the view's tag
     * through toString(). A uid String and the avatar's StringBuilder wrapper both yield the uid
     * this way. The same run reports kid 1 with the keyword. A null tag at run time skips both the
     * open and the report.
     */
    public final void openAnchorDelayed(final View originView) {
        if (listener != null) {
            listener.onStateChanged(true);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (originView != null) {
                    Object obj = originView.getTag();
                    if (obj != null) {
                        BaseAnchorAct.openStoryFromPlayer(context, obj.toString(), null, 0, true);
                        KewlReport event = new KewlReport("kewl_search_result");
                        event.putSanitizedString("keyword", keyword != null ? keyword : "");
                        event.values.put("kid", 1);
                        event.flush();
                    }
                }
            }
        }, 200);
    }

    /**
     * Finds the first FollowUser with the same uid and copies selected into followed. The list is
     * refreshed, through a posted runnable, only when a value actually changed, so a repeated
     * result causes no redraw.
     */
    public void applyFollowState(FollowItem followItem) {
        if (followItem == null) return;
        boolean wasUpdated = false;
        if (this.results != null) {
            for (FollowUser user : results) {
                if (user == null) continue;
                if (TextUtils.equals(user.uid, followItem.uid)) {
                    if (user.followed != followItem.selected) {
                        user.followed = followItem.selected;
                        wasUpdated = true;
                    }
                    break;
                }
            }
        }
        if (wasUpdated) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SearchAdapter.this.notifyDataSetChanged();

                }
            });

        }
    }

    /**
     * Read on each bind, so rows already on screen change only after the list redraws.
     */
    public void setHideFollowButton(boolean hideFollowButton) {
        this.hideFollowButton = hideFollowButton;
    }


    /**
     * Receives true just before openAnchorDelayed schedules a profile open.
     */
    public interface OnStateChangeListener {
        void onStateChanged(boolean isPause);
    }
}
