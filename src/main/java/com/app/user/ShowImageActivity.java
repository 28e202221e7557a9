/*
 * Shows a full-screen pager over a list of image URLs. start opens it with the list and the
 * starting index as Intent extras. readPageFrom copies those extras into imageUrls and position,
 * and onCreate needs them for the adapter, the starting page and the "n / total" counter. When it
 * starts on page 0, onCreate loads that image itself: an empty URL gets the default icon,
 * otherwise the progress bar shows while the image loads.
 */
package com.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.feed.ImagePagerChangeListener;
import app.feed.ShowImageInitTask;
import app.feed.ShowImageLoadListener;

import com.app.live.activity.BaseActivity;
import com.app.user.adapter.ShowImageAdapter;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity {

    public TextView hintText = null;
    public ViewPager viewPager = null;
    public ProgressBar loadingBar = null;
    public ShowImageAdapter adapter = null;
    public List<String> imageUrls = null;
    public int position;


    /**
     *  开始显示
     * @param activity
     * @param imageUrls
     * @param position
     */
    public static void start(Activity activity, ArrayList<String> imageUrls, int position) {
        // A null activity or list returns without launching; an empty list is still sent.
        if (activity == null || imageUrls == null) {
            return;
        }
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putStringArrayListExtra("key_image_urls", imageUrls);
        intent.putExtra("key_position", position);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //显示布局
        setContentView(R.layout.activity_show_image);
        // Must run before the adapter is built, since it sets imageUrls and position.
        readPageFrom();
        viewPager = (ViewPager) findViewById(R.id.viewpager_img_detail);
        loadingBar = (ProgressBar) findViewById(R.id.bar_load_image);
        hintText = (TextView) findViewById(R.id.tv_hint);
        adapter = new ShowImageAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ImagePagerChangeListener(this));
        viewPager.setCurrentItem(position);
        //第一次加载图片
        if (position == 0) {
            if (TextUtils.isEmpty(imageUrls.get(0))) {
                adapter.getImageViews().get(0).setImageResource(com.ralviria.recordlib.R.drawable.default_icon);
            }
            else {
                loadingBar.setVisibility(View.VISIBLE);
                adapter.getImageViews().get(0).loadImageWithListener(imageUrls.get(0), 0, new ShowImageLoadListener(this));
            }
        }
        viewPager.post(new ShowImageInitTask(this));
        //多图展示时要显示数目
        if(imageUrls.size() != 1) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText((position + 1) + " / " + imageUrls.size());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("key_image_urls");
        // A missing position extra falls back to the first page.
        position = intent.getIntExtra("key_position", 0);
        return super.readPageFrom();
    }

}
