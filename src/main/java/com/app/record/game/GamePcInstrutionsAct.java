/*
 * Shows instructions for streaming from a PC: the push URL from the launching intent's upliveUrl
 * extra is displayed, and three views react to taps. The back view closes the screen. The share
 * image opens an email composer addressed to the preferred email, with the URL in the body. The
 * underlined detail text opens a web page in an in-app screen. onClick tells the views apart by
 * comparing the clicked view with the stored fields by identity.
 */
package com.app.record.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.log2.CommonStrings;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.notification.NotiShowConfig;
import com.app.view.LowMemImageView;

public class GamePcInstrutionsAct extends BaseActivity implements View.OnClickListener {
    public View backView;
    public String pushUrl;
    public LowMemImageView shareImageView;
    public TextView startLiveTextView;
    public View pcTipRoot;
    public TextView pushUrlView;
    public TextView detailUrlView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.uplive_prepare_pc_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or this extra, pushUrl stays null; the URL view then shows no
            // text, and the email body ends in the text null.
            this.pushUrl = intent.getStringExtra("upliveUrl");
        }
        this.pcTipRoot = findViewById(R.id.pc_tip_root);
        this.pcTipRoot.setVisibility(View.VISIBLE);
        this.backView = findViewById(R.id.pc_back);
        this.pushUrlView = (TextView) findViewById(R.id.tv_push_url);
        this.pushUrlView.setText(this.pushUrl);
        this.shareImageView = (LowMemImageView) findViewById(R.id.iv_pc_share);
        this.startLiveTextView = (TextView) findViewById(R.id.txt_pc_video_start_live);
        // The start-live button never shows on this screen.
        this.startLiveTextView.setVisibility(View.GONE);
        this.detailUrlView = (TextView) findViewById(R.id.tv_detail_url);
        // Eight is Paint.UNDERLINE_TEXT_FLAG; OR-ing it with the current flags underlines the text
        // and keeps the other flags.
        this.detailUrlView.setPaintFlags(8 | this.detailUrlView.getPaintFlags());
        this.backView.setOnClickListener(this);
        this.shareImageView.setOnClickListener(this);
        this.detailUrlView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == this.backView) {
            finish();
        } else if (view == this.shareImageView) {
            String[] emails = {NotiShowConfig.getPreferredEmail(this)};
            // SENDTO with a mailto URI limits the choice to email apps; the same address goes into
            // both the URI and the EMAIL extra.
            Intent intent = new Intent("android.intent.action.SENDTO");
            StringBuilder builder = CommonStrings.newBuilder("mailto:");
            builder.append(NotiShowConfig.getPreferredEmail(this));
            intent.setData(Uri.parse(builder.toString()));
            intent.putExtra("android.intent.extra.EMAIL", emails);
            intent.putExtra("android.intent.extra.SUBJECT", "URL address");
            intent.putExtra("android.intent.extra.TEXT", "URL address : " + this.pushUrl);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on the device handles mailto, so there is nothing to open.
            }
        } else if (view == this.detailUrlView) {
            // An empty string is passed as the page title.
            ActivityAct.openWithTitle(this, "http://www.streamhub.example/app/faq/game.html", "");
        }
    }
}
