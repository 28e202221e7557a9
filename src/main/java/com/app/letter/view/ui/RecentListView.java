/*
 * Shows a horizontal strip of recent users taken from a conversation entry. initView inflates the
 * layout and sets up a horizontal list. bindData hides the view unless the entry is a
 * UserListConversation, and reuses one adapter by swapping its list. Each row stores its
 * UserSummary as the tag on its head layout and routes clicks back to this view. onClick opens the
 * live player for a user with status 0 and a video id, and otherwise opens that user's story
 * screen.
 */
package com.app.letter.view.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.ManagedDialog;
import app.context.AppState;
import app.letter.conversation.UserListConversation;
import app.letter.conversation.UserSummary;
import app.family.model.Conversation2;

import com.app.BloodEyeApplication;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.user.story.StoryActivity;
import com.app.view.LowMemImageView;
import com.app.view.RectHeadLayout;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class RecentListView extends FrameLayout implements View.OnClickListener {

    public Activity activity;
    public RecyclerView recyclerView;
    public RecentAdapter mAdapter;
    public TextView titleView;


    public LowMemImageView lineTop, lineBottom;

    public RecentListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecentListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecentListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public final void initView(Context context) {

        setLayoutParams( new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflates into this FrameLayout as parent, so the layout's views become its children and
        // the findViewById calls below can find them.
        LayoutInflater.from(AppState.application).inflate(R.layout.recent_list_view, this);
        recyclerView = findViewById(R.id.recent_list);

        lineTop = findViewById(R.id.iv_line_top);
        lineBottom = findViewById(R.id.iv_line_bottom);

        titleView = findViewById(com.ralviria.recordlib.R.id.tv_title);


        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        // With no item animator, the full rebind from notifyDataSetChanged runs without item
        // animations.
        recyclerView.setItemAnimator(null);

        // The simple skin greys the title and hides both divider lines; nothing here restores them
        // otherwise.
        if (CommonsSDK.isSimpleSkin()) {
            titleView.setTextColor(Color.parseColor("#ff999999"));
            lineTop.setVisibility(GONE);
            lineBottom.setVisibility(GONE);
        }
    }

    /**
     * The activity is stored before the type check, so onClick uses the activity from the latest
     * bind even when the view was hidden.
     */
    public void bindData(Conversation2 recentList, Activity activity) {

         this.activity = activity;
         // Anything other than a UserListConversation hides the view. A valid list makes it
         // visible again.
         if (recentList == null || !(recentList instanceof UserListConversation)) {

             setVisibility(GONE);
             return;
         }
         setVisibility(VISIBLE);

         // The adapter is created and attached only on the first valid bind; later binds reuse it.
         if (mAdapter == null) {
             mAdapter = new RecentAdapter(((UserListConversation) recentList).users, this);
             recyclerView.setAdapter(mAdapter);
         }


         // The adapter now refers to the conversation's own list object, and notifyDataSetChanged
         // rebinds every row against it.
         mAdapter.items = ((UserListConversation) recentList).users;
         mAdapter.notifyDataSetChanged();
    }

    public static class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<UserSummary> items;
        public LayoutInflater inflater;
        public View.OnClickListener clickListener;



        public RecentAdapter(ArrayList<UserSummary> list, View.OnClickListener listener) {
            items = list;
            clickListener = listener;
            inflater = LayoutInflater.from(BloodEyeApplication.instance.getApplicationContext());
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The position check keeps get from running past the end of the current list.
            if (holder instanceof StoryViewHolder && getItemCount() > position) {
                ((StoryViewHolder) holder).bind(items.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_recent_user, parent, false);
            return  new StoryViewHolder(v, clickListener);
        }

    }


    /**
     * Each holder wires the shared click listener onto its head layout once, at creation, so
     * recycled rows keep it.
     */
    public static class StoryViewHolder extends RecyclerView.ViewHolder {



        public RectHeadLayout headLayout;
        public TextView nameView;

        public StoryViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            headLayout = itemView.findViewById(R.id.layout_story);
            headLayout.setOnClickListener(listener);
        }

        public void bind(UserSummary summary) {

            // Returns early on a null summary, so a recycled row keeps showing whatever it was
            // bound to before.
            if (summary == null) {
                return;
            }

            headLayout.setAvatarAndStatus(summary.face, summary.status);
            // The tag is the only link from a clicked view back to its user; onClick reads it to
            // decide what to open.
            headLayout.setTag(summary);

            nameView.setText(summary.nickname);
        }

    }


    @Override
    public void onClick(View v) {
        // Responds only to head-layout clicks, and only while the stored activity is still active.
        if (v.getId() == R.id.layout_story && ManagedDialog.isActivityActive(activity)) {

            if (v.getTag() != null && v.getTag() instanceof   UserSummary) {

                UserSummary user = (UserSummary) v.getTag();
                if (user == null) return;

                // Status 0 with a non-empty vid opens the live player for that video; any other
                // case, including status 0 without a vid, opens the story screen by uid.
                if (user.status == 0 && !TextUtils.isEmpty(user.vid)) {
                    VideoDataInfo dataInfo = new VideoDataInfo("");
                    dataInfo.proxy.access_vid(user.vid, 2);

                    LiveVideoPlayerFragment.launchPlayer(activity, dataInfo, null, null, 114, -1, (byte) 114, (byte) 114);
                } else {
                    StoryActivity.launch(activity, user.uid);
                }
            }
        }
    }
}
