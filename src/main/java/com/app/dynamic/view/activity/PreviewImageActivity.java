/*
 * Full-screen single image viewer: start passes the image address as the "url" extra, and onCreate
 * reads it back and loads it into the image view.
 */
package com.app.dynamic.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.live.activity.BaseActivity;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

public class PreviewImageActivity extends BaseActivity {
    public FrescoImageWarpper imageView;
    public String url;

    public PreviewImageActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_preview_image);
        // Null when the activity was started without the "url" extra, as getStringExtra returns
        // null for a missing key.
        this.url = this.getIntent().getStringExtra("url");

        this.imageView = this.findViewById(R.id.img);
        this.imageView.loadImage(this.url, 0);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, PreviewImageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
