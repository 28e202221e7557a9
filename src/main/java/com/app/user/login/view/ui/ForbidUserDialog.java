/*
 * Shows a full-screen notice about a UserForbidBO record that cannot be cancelled; the record and
 * an integer forbidType decide which identity is shown, which buttons appear and whether the host
 * activity closes. onCreate binds the layout and fills a horizontal row of blocked images and a
 * two-column grid of fixed tip cards. It also fills the profile from either the signed-in session
 * account or the record. onShow and the appeal branch of onClick each log a kewl_forbidden event
 * that differs only in act: 1 for display, 2 for appeal. The appeal flag passed to
 * UserAppealActivity is derived in onCreate, so onCreate must run before any click.
 */
package com.app.user.login.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;
import app.alertdialog.ManagedDialog;
import app.api.UserSession;
import app.login.visitor.ForbidUserGridSpacing;
import app.login.visitor.ForbidUserLinearSpacing;
import app.analytics2.HiveReport;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.user.account.UserForbidBO;
import com.app.user.login.view.activity.UserAppealActivity;
import com.app.user.login.view.adapter.ForbidImgAdapter;
import com.app.user.view.RoundImageView;
import com.app.view.ServerImageView;

import java.util.ArrayList;
import java.util.List;

public class ForbidUserDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    public ImageView closeImage;
    public RoundImageView avatarView;
    public TextView nameView;
    public TextView idView;
    public TextView descView;
    public RecyclerView imageList;
    public RecyclerView tipsList;
    public Button appealButton;
    public Button okButton;
    /**
     * Host activity: the Context for both lists, the starting point for the appeal screen, and the
     * activity finished on close for types 2 and 3.
     */
    public Activity activity;
    public UserForbidBO forbidInfo;
    /**
     * Only 1, 2 and 3 are tested. Type 3 hides both buttons and swaps the title, and types 2 and 3
     * show the session account and finish the host on close.
     */
    public int forbidType;
    public ForbidImgAdapter imgAdapter;
    /**
     * Rebuilt in onCreate and handed to ForbidTipsAdapter by reference, so the adapter reads this
     * same list.
     */
    public List<ForbidItem> tipItems = new ArrayList<>();
    public int tipsPadding = ScreenUtils2.dpToPx(12.0F);
    /**
     * Cloud image URLs for the tip cards; entry i pairs with forbidTipTexts[i], so the two arrays
     * must keep the same length.
     */
    public static final String[] forbidImageNames = new String[]{
            AppUtils.prefixCloudUrl("ic_forbid_porno.png"),
            AppUtils.prefixCloudUrl("ic_forbid_violence.png"),
            AppUtils.prefixCloudUrl("ic_forbid_18.png"),
            AppUtils.prefixCloudUrl("ic_forbid_abuse.png")
    };
    /**
     * Resolved once, when the class is first loaded, through AppState.application, which must
     * already be set by then.
     */
    public static final String[] forbidTipTexts = new String[]{
            AppState.application.getString(R.string.forbid_tips_1),
            AppState.application.getString(R.string.forbid_tips_2),
            AppState.application.getString(R.string.forbid_tips_3),
            AppState.application.getString(R.string.forbid_tips_4)
    };
    /**
     * Set in onCreate when days and level match one of two pairs, then passed to the appeal
     * screen; stays false if forbidInfo is null.
     */
    public boolean isRepeatOffender = false;

    /**
     * Only stores its arguments; views are bound and forbidInfo is first read in onCreate.
     */
    public ForbidUserDialog(@NonNull Activity context, UserForbidBO forbidInfo, int forbidType) {
        super(context, R.style.userNewForbidDiaStyle);
        this.activity = context;
        this.forbidInfo = forbidInfo;
        this.forbidType = forbidType;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Appeal opens the appeal screen only while the host activity is alive, but dismisses this
        // dialog in every case.
        if (id == R.id.forbid_appeal) {//申诉
            if (activity != null && !activity.isFinishing()) {
                if (!TextUtils.isEmpty(forbidInfo.getNickname())) {
                    UserAppealActivity.startAppeal(activity, forbidInfo, forbidType, isRepeatOffender);
                } else {
                    UserAppealActivity.startAppeal(activity, forbidInfo, forbidType, isRepeatOffender);
                }
                // Same event as onShow but with act 2. types maps forbidType 2 to 2, 1 to 3 and
                // any other value to 1, so forbidType 3 is reported as 1.
                HiveReport report = new HiveReport("kewl_forbidden");
                report.setRemoteFlag(false);
                report.setLocalFlag(true);
                String uid = forbidInfo.getNickname();
                // The uid key carries the nickname, sent as an empty string when it is null.
                report.putString("uid", uid == null ? "" : uid);
                report.params.put("types", forbidType == 2 ? 2 : forbidType == 1 ? 3 : 1);
                report.params.put("act", 2);
                report.params.put("reasons", forbidInfo.getLevel());
                report.flush();
                // Sets the appeal screen's enter animation and none (0) for the host's exit.
                activity.overridePendingTransition(R.anim.act_appeal_show, 0);
            }
            dismiss();
        } else if ((id == R.id.appeal_close_img/*关闭*/) || (id == R.id.ok_button)) {
            // Close and OK dismiss first; for types 2 and 3 the host activity is then finished as
            // well, unless it is already finishing.
            dismiss();
            if (forbidType == 3 || forbidType == 2) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.dialog_new_forbids);
        // Back and outside touches cannot close the dialog; only the handlers in onClick dismiss
        // it.
        setCancelable(false);
        Window window = getWindow();
        // Stretches the window over the whole screen, centred with no offset.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.x =0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // Registered here so onShow logs the display event once the dialog appears.
        setOnShowListener(this);

        closeImage = findViewById(R.id.appeal_close_img);
        TextView titleText = findViewById(R.id.forbid_title);
        avatarView = findViewById(R.id.roundImageView);
        nameView = findViewById(R.id.forbid_name);
        idView = findViewById(R.id.forbid_id);
        descView = findViewById(R.id.forbid_desc);
        imageList = findViewById(R.id.forbid_img_list);
        TextView subTitleText = findViewById(R.id.forbid_subtitle);
        tipsList = findViewById(R.id.forbid_tips_list);
        appealButton = findViewById(R.id.forbid_appeal);
        okButton = findViewById(R.id.ok_button);

        LinearLayoutManager ll = new LinearLayoutManager(activity);
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(ll);

        GridLayoutManager gl2 = new GridLayoutManager(activity, 2);
        tipsList.setLayoutManager(gl2);

        appealButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // The decorations receive this dialog and are added before the null check, so the lists
        // get spacing even when no adapters follow.
        imageList.addItemDecoration(new ForbidUserLinearSpacing(this));
        tipsList.addItemDecoration(new ForbidUserGridSpacing(this));
        // Without a record, both lists stay without adapters and every text keeps its layout
        // default.
        if (forbidInfo == null) return;
        // Cleared first so a repeated onCreate does not double the four tip cards.
        tipItems.clear();
        for (int i = 0; i < forbidImageNames.length; i++) {
            ForbidItem item = new ForbidItem(forbidImageNames[i], forbidTipTexts[i]);
            tipItems.add(item);
        }
        ForbidTipsAdapter tipsAdapter = new ForbidTipsAdapter(activity, tipItems);
        tipsList.setAdapter(tipsAdapter);
        imgAdapter = new ForbidImgAdapter(activity, forbidInfo.getBlockedIds());
        imageList.setAdapter(imgAdapter);
        // Type 3 shows neither Appeal nor OK, so the close image is the only way out.
        if (forbidType == 3) {
            appealButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            // With no Appeal, the title says what the notice is without the layout's offer of an appeal.
            titleText.setText(R.string.account_forbid_default_tips);
        } else {
            appealButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
        }
        descView.setText(forbidInfo.getUid());
        // Types 2 and 3 take name, ID and avatar from the session account; other types take them
        // from the record's remark, extra and avatar fields.
        if (forbidType == 2 || forbidType == 3) {
            nameView.setText(UserSession.AccountManagerHolder.getInstance().nickname);
            CommonStrings.appendAndSetText(CommonStrings.labelBuilder("ID:"), UserSession.AccountManagerHolder.getInstance().uid, idView);
            avatarView.loadImage(UserSession.AccountManagerHolder.getInstance().face, R.drawable.default_icon);
        } else {
            nameView.setText(forbidInfo.getRemark());
            idView.setText(CommonStrings.labelBuilder("ID:").append(forbidInfo.getExtra()).toString());
            avatarView.loadImage(forbidInfo.getAvatar(), R.drawable.default_icon);
        }
        // Example: forbidDays 2 with level 9, or forbidDays 1 with level 1, sets the flag;
        // forbidDays 2 with level 1 leaves it false.
        if ((forbidInfo.getForbidDays() == 2 && forbidInfo.getLevel() == 9) || (forbidInfo.getForbidDays() == 1 && forbidInfo.getLevel() == 1)) {
            isRepeatOffender = true;
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        HiveReport report = new HiveReport("kewl_forbidden");
        report.setRemoteFlag(false);
        report.setLocalFlag(true);
        String uid = forbidInfo.getNickname();
        report.putString("uid", uid == null ? "" : uid);
        report.params.put("types", forbidType == 2 ? 2 : forbidType == 1 ? 3 : 1);
        report.params.put("act", 1);
        report.params.put("reasons", forbidInfo.getLevel());
        report.flush();
    }

    /**
     * One tip card: an image URL and its caption, paired by index in onCreate.
     */
    public class ForbidItem {
        public String imageName;
        public String tipText;

        public ForbidItem(String imageName, String tipText) {
            this.imageName = imageName;
            this.tipText = tipText;
        }
    }

    /**
     * Binds tipItems to grid cells, one inflated item_forbid_tips view per entry.
     */
    public class ForbidTipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<ForbidItem> items = new ArrayList<ForbidItem>();

        public ForbidTipsAdapter(Context context, List<ForbidItem> items) {
            this.context = context;
            // A null list keeps the empty default, so getItemCount returns 0.
            if (items != null) {
                this.items = items;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions outside the list and holders of another type are skipped, leaving the cell
            // as it was.
            if (position < 0 || position >= items.size()) return;
            if (!(holder instanceof TipViewHolder)) return;
            TipViewHolder tipViewHolder = (TipViewHolder) holder;
            ForbidItem item = items.get(position);
            tipViewHolder.tipImage.loadImage(item.imageName, R.drawable.live_banner_default);
            tipViewHolder.tipDesc.setText(item.tipText);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the cell the grid's layout
            // params and leaves the adding to RecyclerView.
            View mainView = LayoutInflater.from(context).inflate(R.layout.item_forbid_tips, parent, false);
            return new TipViewHolder(mainView);
        }

        public class TipViewHolder extends RecyclerView.ViewHolder {
            public final ServerImageView tipImage;
            public final TextView tipDesc;

            public TipViewHolder(View itemView) {
                super(itemView);
                tipImage = itemView.findViewById(R.id.forbid_tips_img);
                tipDesc = itemView.findViewById(R.id.forbid_tips_desc);
            }
        }
    }
}
