/*
 * Shows the rules of one activity. onCreate reads the template type, title and content from the
 * intent extras that ActivityHomePage sends and fills the two text views; the back button only
 * finishes the screen.
 */
package com.app.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.log2.CommonStrings;

import com.app.live.activity.BaseActivity;
import com.joyinme.cheezlive.R;

public class ActivityRuleActivity extends BaseActivity implements View.OnClickListener {
    public TextView contentView;
    public TextView titleView;

    /**
     * Defaults to -10 when the intent or the extra is missing.
     */
    public int mActivityTemplateType = -10;

    public String ruleTitle = "";
    public String ruleContent = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_rule_top_back : {
                finish();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_layout);

        titleView = findViewById(R.id.activity_rule_title);
        contentView = findViewById(R.id.activity_rule_content);

        Intent intent = getIntent();
        if (intent != null) {
            mActivityTemplateType = intent.getIntExtra("extra_activity_type", -10);
            // getStringExtra returns null for a missing extra, replacing the "" defaults; the
            // isEmpty checks below treat null and empty alike.
            ruleTitle = intent.getStringExtra("extra_activity_rule_title");
            ruleContent = intent.getStringExtra("extra_activity_rule_content");
        }

        CommonStrings.newBuilder("start ").append(ActivityRuleActivity.class.getName()).append(", mActivityTemplateType=").append(mActivityTemplateType).toString();

        findViewById(R.id.activity_rule_top_back).setOnClickListener(this);

        // Empty or missing text leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(ruleTitle)) {
            titleView.setText(ruleTitle);
        }

        if (!TextUtils.isEmpty(ruleContent)) {
            contentView.setText(ruleContent);
        }
    }

}
