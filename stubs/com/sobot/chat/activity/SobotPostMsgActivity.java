// Stand-in for the Sobot customer-service SDK: its leave-message screen (com.sobot.chat.activity.SobotPostMsgActivity).
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Map;

/**
 * The leave-message screen: shows the app's guide text and a message box with its hint; a message
 * that is not empty is kept by SobotApi (with the user, the group and the custom fields) and the
 * screen closes; an empty one is refused with the hint.
 */
public class SobotPostMsgActivity extends Activity {
    /** The extra holding the session's Information. */
    public static final String EXTRA_INFORMATION = "sobot_information";

    public Information information;
    public EditText messageEdit;
    public Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        information = (Information) getIntent().getSerializableExtra(EXTRA_INFORMATION);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView guide = new TextView(this);
        guide.setText(information.getLeaveMsgGuideContent());
        messageEdit = new EditText(this);
        messageEdit.setHint(information.getLeaveMsgTemplateContent());
        submitButton = new Button(this);
        submitButton.setText(android.R.string.ok);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(guide);
        root.addView(messageEdit);
        root.addView(submitButton);
        setContentView(root);
    }

    /** Keeps the message and closes, or refuses an empty one. */
    public void submit() {
        String content = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, information.getLeaveMsgTemplateContent(), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> message = new HashMap<>();
        if (information.getLeaveCusFieldMap() != null) {
            message.putAll(information.getLeaveCusFieldMap());
        }
        message.put("partnerid", information.getPartnerid());
        message.put("groupid", information.getLeaveMsgGroupId());
        message.put("content", content);
        SobotApi.leftMessages.add(message);
        finish();
    }
}
