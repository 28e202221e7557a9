/*
 * Shows the user's tag and a paged list of their fans in a pull-to-refresh list, and opens a
 * dialog to edit the tag. When the view is created, the fragment sets a default tag and calls
 * reload. Reload sends a fans-info request and loads page one. Each page result is posted to the
 * main handler: page one is rebuilt as tag header, optional fan count and fans, and later pages
 * are appended. The adapter picks a row type from the class of each item, so one list mixes
 * TagChangeInfo, Integer and FanInfo objects. syviFen is shared state: page one puts that object
 * at index 0, and the edit dialog's callback replaces both the field and that header row.
 */
package com.app.user.syviFen;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.api.UserSession;
import app.syvifen.MyTagRefreshListener;
import app.syvifen.MyTagResultCallback;
import app.syvifen.model.FanInfo;
import app.syvifen.model.TagChangeInfo;
import app.syvifen.request.FansInfoRequest;
import app.syvifen.request.FansListRequest;
import app.config.AppNavigator;
import app.config.AppUtils;
import app.config.CountdownTimer;
import app.log2.CommonStrings;
import app.navigation.ServiceLocator;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.fra.BaseFra;
import com.app.user.view.MyPullToRefreshRecyclerView;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.ArrayList;

public class MyTagFansFragment extends BaseFra implements View.OnClickListener {
    public View rootView;
    public MyPullToRefreshRecyclerView refreshView;
    public MyTagFansAdapter adapter;
    public View progressWait;
    /**
     * Page last requested; it starts at 1 and is sent with a page size of 20.
     */
    public int pageIndex = 1;
    /**
     * True while a page request is out; loadPage does nothing while it is set, and only the
     * main-handler callback clears it.
     */
    public boolean loading = false;
    /**
     * When true, the next loadPage restarts at page 1 and replaces the list; when false, it
     * requests the next page and appends.
     */
    public boolean refreshing = true;
    /**
     * The user's tag; page one places this very object in the header row, so changes made to the
     * bound row also show up here.
     */
    public TagChangeInfo syviFen;
    /**
     * Cancelled and released in onDestroy.
     */
    public CountdownTimer task;


    /**
     * Holds one mixed list whose item classes decide the row type, and forwards clicks from the
     * tag row's icons to the listener given at construction, which is the fragment.
     */
    public static class MyTagFansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        public ArrayList<Object> items;
        public View.OnClickListener clickListener;

        public MyTagFansAdapter(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            // A null list, such as after updateItems replaced it with null, counts as empty.
            return items != null ? this.items.size() : 0;
        }

        // Puts the tag at the top of the list, replacing an existing one.
        public void setHeaderTag(TagChangeInfo tag) {
            if (items == null) {
                items = new ArrayList<>();
            }

            // An empty list gets the tag as its only item; a list led by a fan count or a fan gets
            // the tag inserted in front, which shifts every row down by one.
            if (items.size() == 0) {
                items.add(tag);
            } else if (items.get(0) instanceof TagChangeInfo) {
                items.remove(0);
                items.add(0, tag);
            } else {
                items.add(0, tag);
            }

            // Rebinds every row, so the tag row and everything after it are redrawn.
            notifyDataSetChanged();
        }

        // 1: tag header, 2: fan count, 3: fan entry.
        @Override
        public int getItemViewType(int position) {
            // Positions past the end, and items of any other class, map to -1.
            if (this.items != null && this.items.size() > position) {
                Object item = this.items.get(position);
                if (item instanceof TagChangeInfo) {
                    return 1;
                } else {
                    return item instanceof Integer ? 2 : (item instanceof FanInfo ? 3 : -1);
                }
            } else {
                return -1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's class, chosen in onCreateViewHolder from getItemViewType, decides which
            // cast is used, so the item at each position must still have the class it had when the
            // holder was made.
            if (holder instanceof MyTagFansFragment.FanViewHolder) {
                ((FanViewHolder) holder).bindFan((FanInfo) this.items.get(position), position);
            } else if (holder instanceof MyTagFansFragment.NumViewHolder) {
                NumViewHolder numHolder = (NumViewHolder) holder;
                // Unboxes the count stored as an Integer; for example, 57 becomes the argument of
                // the fan-number string.
                int fansNum = (Integer) this.items.get(position);
                numHolder.numText.setText(AppState.application.getString(R.string.syvifen_fan_num, Integer.valueOf(fansNum)));
            } else if (holder instanceof MyTagFansFragment.TagViewHolder) {
                ((TagViewHolder) holder).bindTag((TagChangeInfo) this.items.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyTagFansFragment.TagViewHolder tagHolder;
            // Only types 1, 2 and 3 produce holders; any other type returns null.
            if (viewType != 1) {
                switch (viewType) {
                    case 2:
                        View numView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytagfan_num_item, parent, false);
                        return new MyTagFansFragment.NumViewHolder(numView);
                    case 3:
                        View fanView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytagfan_item_view, parent, false);
                        return new MyTagFansFragment.FanViewHolder(fanView);
                    default:
                        return null;
                }
            } else {
                View tagView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytag_item_view, parent, false);
                tagHolder = new MyTagFansFragment.TagViewHolder(tagView);
                // Only the tag row wires clicks. Both icons report to this adapter, which passes
                // the view on, and the fragment then acts only on the edit button's id.
                tagHolder.editButton.setOnClickListener(this);
                tagHolder.moreIcon.setOnClickListener(this);
                return tagHolder;
            }
        }

        /**
         * With replace true, the adapter clears the old list and takes newItems itself as its
         * list, so later appends go into the caller's list, and a null newItems leaves an empty
         * adapter. With replace false, a null or empty newItems adds nothing. Either way, every
         * row is rebound.
         */
        public void updateItems(ArrayList newItems, boolean replace) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            if (replace) {
                this.items.clear();
                this.items = newItems;
            } else if (this.items != null && newItems != null && !newItems.isEmpty()) {
                this.items.addAll(newItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped if no listener was given.
            if (this.clickListener != null) {
                this.clickListener.onClick(view);
            }
        }
    }

    /**
     * Holder for the row that shows the total fan count.
     */
    public static class NumViewHolder extends RecyclerView.ViewHolder {
        public TextView numText;

        public NumViewHolder(View view) {
            super(view);
            this.numText = (TextView) view.findViewById(R.id.mytagfans_num);
        }
    }

    /**
     * Holder for the header row, which has the tag, its status text, an edit button and a more
     * icon.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public LowMemImageView moreIcon;
        public SyviFenView tagView;
        public LowMemImageView editButton;
        public TextView statusText;

        public TagViewHolder(View view) {
            super(view);
            view = (ViewGroup) view;
            this.moreIcon = (LowMemImageView) view.findViewById(R.id.mytagfans_more_iv);
            this.tagView = (SyviFenView) view.findViewById(R.id.mytagfans_tag);
            this.editButton = (LowMemImageView) view.findViewById(R.id.mytagfans_edit);
            this.statusText = (TextView) view.findViewById(R.id.mytagfans_status_tv);
            ViewGroup.LayoutParams layoutParams = this.tagView.getLayoutParams();
            // Fixes the tag view's layout height at 40 dp, converted to pixels, before measuring
            // it.
            layoutParams.height = ScreenUtils2.dpToPx(40.0F);
            this.tagView.measure(-2, layoutParams.height);
        }

        public void bindTag(TagChangeInfo tag) {
            if (tag != null) {
                // Attaches the bound tag to the edit button as its view tag.
                this.editButton.setTag(tag);
                // Each status sets the edit button's visibility and the status text's color and
                // text. Any other status value changes nothing, so a recycled holder keeps what it
                // showed before.
                switch (tag.tagStatus) {
                    case -1:
                        this.editButton.setVisibility(View.GONE);
                        this.statusText.setTextColor(-4868683);
                        // The idle text embeds changeGold as a string, e.g. 2000 for the default
                        // tag set in onViewCreated.
                        this.statusText.setText(AppState.application.getString(R.string.syvifen_status_idle, CommonStrings.appendIntStrReturn(new StringBuilder(), tag.changeGold, "")));
                        // The bound item can be the same object as the fragment's syviFen, so
                        // clearing the text here also clears it there.
                        tag.text = "";
                        this.tagView.bindTag(tag);
                        break;
                    case 0:
                        // Status 0 shows the same idle text as -1 but lets the user edit.
                        this.editButton.setVisibility(View.VISIBLE);
                        this.statusText.setTextColor(-4868683);
                        this.statusText.setText(AppState.application.getString(R.string.syvifen_status_idle, CommonStrings.appendIntStrReturn(new StringBuilder(), tag.changeGold, "")));
                        tag.text = "";
                        this.tagView.bindTag(tag);
                        break;
                    case 1:
                        // Status 1 hides editing and shows the waiting text, with no price.
                        this.editButton.setVisibility(View.GONE);
                        this.statusText.setTextColor(-306372);
                        this.statusText.setText(R.string.syvifen_status_waiting);
                        this.tagView.bindTag(tag);
                        break;
                    case 2:
                        // A changeTime of zero or less means editing is allowed now; a positive
                        // value is treated as seconds left and shown as a countdown.
                        if (tag.changeTime <= 0L) {
                            this.editButton.setVisibility(View.VISIBLE);
                            this.statusText.setTextColor(-4868683);
                            this.statusText.setText(AppState.application.getString(R.string.syvifen_status_can_change, CommonStrings.appendIntStrReturn(new StringBuilder(), tag.changeGold, "")));
                            this.tagView.bindTag(tag);
                        } else {
                            this.editButton.setVisibility(View.GONE);
                            this.statusText.setTextColor(-4868683);
                            TextView statusView = this.statusText;
                            Application application = AppState.application;
                            int formatRes = R.string.syvifen_status_normal;
                            Object[] formatArgs = new Object[2];
                            StringBuffer countdown = new StringBuffer();
                            // Split the remaining time into days, hours, minutes and seconds.
                            long remainMillis = tag.changeTime * 1000L;
                            int secondMillis = 1000;
                            int minuteMillis = secondMillis * 60;
                            int hourMillis = minuteMillis * 60;
                            int dayMillis = hourMillis * 24;
                            // The products are computed in long arithmetic. For example,
                            // changeTime 90061 gives 90,061,000 ms, which splits into 1 day, 1
                            // hour, 1 minute and 1 second.
                            Long days = remainMillis / dayMillis;
                            Long hours = (remainMillis - days * dayMillis) / hourMillis;
                            Long minutes = (remainMillis - days * dayMillis - hours * hourMillis) / minuteMillis;
                            Long seconds = (remainMillis - days * dayMillis - hours * hourMillis - minutes * minuteMillis) / secondMillis;
                            Long restMillis = remainMillis - days * dayMillis - hours * hourMillis - minutes * minuteMillis - seconds * secondMillis;
                            // Days appear only when non-zero, followed by the localized day word
                            // from the guard_days resource.
                            if (days > 0L) {
                                countdown.append(days);
                                countdown.append(" ");
                                countdown.append(AppUtils.getStringResource("guard_days"));
                                countdown.append(" ");
                            }

                            StringBuilder part;
                            // Hours appear only when non-zero, padded to two digits; minutes and
                            // seconds are never negative here, so they always appear. For the
                            // example above the text is "1 <day word> 01 : 01 : 01"; with 125
                            // seconds left it is "02 : 05".
                            if (hours > 0L) {
                                if (hours < 10L) {
                                    countdown.append("0");
                                }

                                part = new StringBuilder();
                                part.append(hours);
                                part.append(" : ");
                                countdown.append(part.toString());
                            }

                            if (minutes >= 0L) {
                                if (minutes < 10L) {
                                    countdown.append("0");
                                }

                                part = new StringBuilder();
                                part.append(minutes);
                                part.append(" : ");
                                countdown.append(part.toString());
                            }

                            if (seconds >= 0L) {
                                if (seconds < 10L) {
                                    countdown.append("0");
                                }

                                countdown.append("" + seconds);
                            }

                            // The format gets the countdown first and the change price second.
                            formatArgs[0] = countdown.toString();
                            formatArgs[1] = CommonStrings.appendIntStrReturn(new StringBuilder(), tag.changeGold, "");
                            statusView.setText(application.getString(formatRes, formatArgs));
                            this.tagView.bindTag(tag);
                        }
                        break;
                    case 3:
                        // Status 3 shows the denial text in the second color and allows a new
                        // edit; the tag text is cleared, as in statuses -1 and 0.
                        this.editButton.setVisibility(View.VISIBLE);
                        this.statusText.setTextColor(-306372);
                        this.statusText.setText(R.string.syvifen_status_denial);
                        tag.text = "";
                        this.tagView.bindTag(tag);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Holder for one fan row: avatar, name, last-active time, that fan's tag and a top-three
     * badge.
     */
    public static class FanViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView headIcon;
        public ServerFrescoImage topBadge;
        public TextView nameText;
        public TextView lastActiveText;
        public SyviFenView tagView;

        public FanViewHolder(View view) {
            super(view);
            view = (ViewGroup) view;
            this.headIcon = (RoundImageView) view.findViewById(R.id.mytagfans_head_iv);
            this.topBadge = (ServerFrescoImage) view.findViewById(R.id.mytagfans_top);
            this.nameText = (TextView) view.findViewById(R.id.mytagfans_name_tv);
            this.lastActiveText = (TextView) view.findViewById(R.id.mytagfans_last_tv);
            this.tagView = (SyviFenView) view.findViewById(R.id.mytagfans_tag);
            ViewGroup.LayoutParams layoutParams = this.tagView.getLayoutParams();
            // Fan rows use a 35 dp tag height, smaller than the header's 40 dp.
            layoutParams.height = ScreenUtils2.dpToPx(35.0F);
            this.tagView.measure(-2, layoutParams.height);
        }

        public void bindFan(FanInfo fan, int position) {
            if (fan != null) {
                // Positions 2 to 4 hold the top three fans.
                if (position != 2 && position != 3 && position != 4) {
                    // The badge is hidden at every other position, which also resets recycled
                    // holders.
                    this.topBadge.setVisibility(View.GONE);
                } else {
                    this.topBadge.setVisibility(View.VISIBLE);
                    if (position == 2) {
                        this.topBadge.loadImage("syvifen_first.png");
                    } else if (position == 3) {
                        this.topBadge.loadImage("syvifen_second.png");
                    } else if (position == 4) {
                        this.topBadge.loadImage("syvifen_third.png");
                    }
                }

                HeadIcon user = fan.user;
                // Without a user object, the avatar and name keep whatever the recycled holder
                // showed.
                if (user != null) {
                    this.headIcon.loadImage(user.face, R.drawable.default_icon);
                    this.nameText.setText(user.name);
                }

                // lastTime is compared with the clock in whole seconds, so it is read as epoch
                // seconds; for example, a fan active 3,600 seconds ago gets timeAgo(3600).
                long elapsedSeconds = System.currentTimeMillis() / 1000L - fan.lastTime;
                this.lastActiveText.setText(AppState.application.getString(R.string.syvifen_last_active, new Object[]{app.image.AppUtils.timeAgo(elapsedSeconds)}));
                this.tagView.bindTag(fan.tag);
            }

        }
    }

    public MyTagFansFragment() {
    }

    /**
     * These static bridges let other classes reach the fragment's reload, main handler and tag
     * field; handlerOf serves the page callback below, and setSyviFen serves the edit dialog
     * callback.
     */
    public static void callReload(MyTagFansFragment fragment) {
        fragment.reload();
    }

    public static Handler handlerOf(MyTagFansFragment fragment) {
        return fragment.mainHandler;
    }

    public static Handler handlerFor(MyTagFansFragment fragment) {
        return fragment.mainHandler;
    }

    /**
     * Returns the tag just assigned.
     */
    public static TagChangeInfo setSyviFen(MyTagFansFragment fragment, TagChangeInfo tag) {
        return fragment.syviFen = tag;
    }

    /**
     * refreshing is set first so that the following loadPage restarts at page 1. The fans-info
     * request goes out at the same time, and its result is handled by MyTagResultCallback.
     */
    public final void reload() {
        this.refreshing = true;
        FansInfoRequest request = new FansInfoRequest(new MyTagResultCallback(this));
        HttpManager.getInstance().send(request);
        this.loadPage();
    }

    /**
     * Requests one page of 20 fans for the uid from UserSession; if a request is already out, the
     * call is ignored.
     */
    public final void loadPage() {
        if (!this.loading) {
            // Example: after reload, pageIndex is 1; a later call with refreshing false asks for
            // page 2.
            if (this.refreshing) {
                this.pageIndex = 1;
            } else {
                ++this.pageIndex;
            }

            this.loading = true;
            CommonStrings.newBuilder("pageIndex = ").append(this.pageIndex).toString();
            NotiShowConfig.loadUserPage(UserSession.AccountManagerHolder.getUid(), this.pageIndex, 20, new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {
                    // The result is handled on the fragment's main handler, because it touches
                    // views and the adapter.
                    MyTagFansFragment.handlerOf(MyTagFansFragment.this).post(new Runnable() {
                        @Override
                        public void run() {
                            // If the activity is gone, nothing runs, so loading stays set and
                            // progressWait is left as it is.
                            if (MyTagFansFragment.this.isActivityAlive()) {
                                MyTagFansFragment.this.refreshView.onRefreshComplete();
                                // Code 1 with a FansListResult counts as success; any other
                                // outcome only ends the refresh animation, clears loading and
                                // hides the progress view.
                                if (code == 1 && result != null && result instanceof FansListRequest.FansListResult && MyTagFansFragment.this.adapter != null) {
                                    FansListRequest.FansListResult fansResult = (FansListRequest.FansListResult) result;
                                    if (fansResult != null) {
                                        // Page one rebuilds the whole list: the tag at index 0,
                                        // then the fan count only if it is non-zero, then the
                                        // fans; e.g. 57 fans gives [tag, 57, fan, ...].
                                        if (MyTagFansFragment.this.pageIndex == 1) {
                                            ArrayList firstPage = new ArrayList();
                                            firstPage.add(MyTagFansFragment.this.syviFen);
                                            if (fansResult.fansNum != 0) {
                                                firstPage.add(fansResult.fansNum);
                                            }

                                            if (fansResult.fans != null) {
                                                firstPage.addAll(fansResult.fans);
                                            }

                                            // Replace mode hands firstPage to the adapter as its
                                            // new list.
                                            MyTagFansFragment.this.adapter.updateItems(firstPage, true);
                                        } else {
                                            // Later pages append; a null fan list becomes an empty
                                            // one, which appends nothing but still rebinds.
                                            ArrayList fans = fansResult.fans;
                                            if (fans == null) {
                                                fans = new ArrayList();
                                            }

                                            MyTagFansFragment.this.adapter.updateItems(fans, false);
                                        }
                                    }
                                }

                                // Clearing loading here allows the next page request.
                                MyTagFansFragment.this.loading = false;
                                MyTagFansFragment.this.progressWait.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Only the edit button on the tag row is handled; other clicks forwarded by the adapter,
        // such as from the more icon, do nothing.
        if (view.getId() == R.id.mytagfans_edit) {
            if (!this.isActivityAlive()) {
                return;
            }

            // The dialog starts from the fragment's tag, not from the tag attached to the button.
            TagChangeInfo current = this.syviFen;
            FragmentActivity activity = this.getActivity();
            EditTagDialog dialog = new EditTagDialog(activity, R.style.edit_syvifen_dialog);
            TagChangeInfo copy;
            // The dialog gets a field-by-field copy, so edits made in it do not change the
            // fragment's syviFen or the header row that shares it.
            if (current == null) {
                copy = null;
            } else {
                copy = new TagChangeInfo();
                copy.uid = current.uid;
                copy.text = current.text;
                copy.url = current.url;
                copy.level = current.level;
                copy.setColorStart(current.colorStart);
                copy.setColorEnd(current.colorEnd);
                copy.setBorderColor(current.borderColor);
                copy.setChangeGold(current.changeGold);
                copy.setChangeTime(current.changeTime);
                copy.tagStatus = current.tagStatus;
            }

            dialog.syviFen = copy;
            // Touches outside do not close the dialog, but the back key can.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.callback = new EditTagDialog.EditTagCallback() {
                @Override
                public void onChanged(TagChangeInfo info) {
                    // The header row shows the changed tag at once.
                    setSyviFen(MyTagFansFragment.this, info);
                    adapter.setHeaderTag(info);
                }

                @Override
                public void openRecharge() {
                    ((AppNavigator) ServiceLocator.getInstance().navigator).openRecharge(getActivity(), -1, 0, 0, null);
                }
            };
            dialog.show();
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept, so a recreated view hierarchy reuses it along
        // with its children.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fra_mytagfans_layout, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown timer if one was set, and drops the reference.
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up on the kept rootView, which is the same view onCreateView returned.
        this.progressWait = this.rootView.findViewById(R.id.progress_wait);
        this.refreshView = (MyPullToRefreshRecyclerView) this.rootView.findViewById(R.id.mytagfans_rv);
        this.refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this.getContext()));
        // With no item animator, the full rebinds from notifyDataSetChanged update without
        // animation.
        this.refreshView.getRefreshableView().setItemAnimator((RecyclerView.ItemAnimator) null);
        this.adapter = new MyTagFansAdapter(this);
        this.refreshView.getRefreshableView().setAdapter(this.adapter);
        // BOTH enables pulling from the top and from the bottom, and MyTagRefreshListener receives
        // both.
        this.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        this.refreshView.setOnRefreshListener(new MyTagRefreshListener(this));
        // A default tag is set before reload, because the first page puts syviFen into the header
        // row. Status -1 hides the edit button.
        this.syviFen = new TagChangeInfo();
        this.syviFen.text = "";
        this.syviFen.level = 1;
        this.syviFen.setChangeGold(2000);
        this.syviFen.tagStatus = -1;
        this.syviFen.uid = UserSession.AccountManagerHolder.getUid();
        // Runs the first fetch once the default tag and the adapter are in place.
        this.reload();
    }
}
