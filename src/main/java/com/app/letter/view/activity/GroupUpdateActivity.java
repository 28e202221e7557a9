package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.family.model.IconList;
import app.group.request.GroupRequests;
import app.im.request.FamilyIconRequest;
import app.im.request.UpgradeFamilyRequest;
import app.letter.listener.UpdateBadgeListener;
import app.letter.listener.UpdateConfirmDialogListener;
import app.letter.listener.UpdateDetailListener;
import app.letter.listener.UpdateListRefreshListener;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.GroupBadgeAdapter;
import com.app.letter.view.dialog.KindomUpdateDialog;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

/**
 * Turns a group into a family: the owner picks a badge (each has a price), gives the name and the
 * declaration, and confirms; a price above nothing is confirmed once more before the upgrade is
 * sent. On success the page closes with RESULT_OK.
 */
public class GroupUpdateActivity extends BaseActivity {

    public String groupId;
    public String currentUid;
    public String shareUrl;
    public String sessionId;
    public int source;
    public GroupDetailBo groupDetail;
    public GroupBadgeAdapter badgeAdapter;
    public IconList.Icon selectedBadge;
    public String basePrice = "0";
    public int totalCost;
    public String totalCostText = "0";
    public LowMemImageView badgeImage;
    public EditText nameEdit;
    public EditText declarationEdit;
    public TextView costText;
    public TextView confirmButton;

    public static void start(Activity activity, String groupId, String uid, String shareUrl, String sessionId,
                             int source, int requestCode) {
        Intent intent = new Intent(activity, GroupUpdateActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("uid", uid);
        intent.putExtra("share_url", shareUrl);
        intent.putExtra("session_id", sessionId);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_update);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("group_id");
        currentUid = intent.getStringExtra("uid");
        shareUrl = intent.getStringExtra("share_url");
        sessionId = intent.getStringExtra("session_id");
        source = intent.getIntExtra("source", 0);

        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        badgeImage = findViewById(R.id.img_badge);
        nameEdit = findViewById(R.id.edit_group_name);
        declarationEdit = findViewById(R.id.edit_group_declaration);
        costText = findViewById(R.id.txt_cost);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setText(R.string.ok);
        // Enabled once a badge is picked.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedBadge == null || TextUtils.isEmpty(nameEdit.getText())) {
                    return;
                }
                KindomUpdateDialog dialog = new KindomUpdateDialog(GroupUpdateActivity.this);
                dialog.setCallback(new UpdateConfirmDialogListener(GroupUpdateActivity.this, totalCostText));
                dialog.show();
            }
        });

        RecyclerView badgeList = findViewById(R.id.badge_list);
        badgeList.setLayoutManager(new GridLayoutManager(this, 4));
        badgeAdapter = new GroupBadgeAdapter(this);
        badgeAdapter.setListener(new UpdateBadgeListener(this));
        badgeList.setAdapter(badgeAdapter);

        GroupRequests.Holder.INSTANCE.requestGroupInfo(groupId, new UpdateDetailListener(this));
        HttpManager.getInstance().send(new FamilyIconRequest(groupId, currentUid, new UpdateListRefreshListener(this)));
    }

    /** The second confirmation, for an upgrade that costs coins; text is the cost. */
    public void showConfirmDialog(String text) {
        KindomUpdateDialog dialog = new KindomUpdateDialog(this);
        dialog.setCallback(new KindomUpdateDialog.KindomUpdateCallback() {
            @Override
            public void onConfirm() {
                NotiShowConfig.reportFamCreate(1, groupId, "", 0, "", "", 4);
                updateGroup(groupId, currentUid, selectedBadge, nameEdit.getText().toString(),
                        declarationEdit.getText().toString());
            }
        });
        dialog.show();
        if (dialog.messageTv != null) {
            dialog.messageTv.setText(text);
        }
    }

    /** Sends the upgrade with the chosen badge, name and declaration. */
    public void updateGroup(String groupId, String uid, IconList.Icon badge, String name, String declaration) {
        String iconId = badge == null ? "" : String.valueOf(badge.iconId);
        HttpManager.getInstance().send(new UpgradeFamilyRequest(groupId, uid, iconId, name, declaration, new ResultCallback() {
            @Override
            public void onResult(final int result, Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (result == 1) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToastRes(R.string.network_unstable);
                        }
                    }
                });
            }
        }));
    }
}
