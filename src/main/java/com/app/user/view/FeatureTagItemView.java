/*
 * A clickable tile showing a cover image and title bound from a VideoTypeInfo. A click opens the
 * screen chosen by the info's type; five of the six handled types also report a numeric function
 * code. Clicks are ignored before bind and when SupportHelper.isExpired reports true for the
 * previous click time.
 */
package com.app.user.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AlgDataReporter;
import app.share.SupportHelper;
import app.video.group.VideoTypeInfo;

import com.app.homepage.view.card.activity.GenderVideoListActivity;
import com.app.record.game.BraroRiaListActivity;
import com.app.user.VideoShortActivity;
import com.app.user.WorldLiveActivity;
import com.app.user.global.view.GlobalListNewActivity;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

public class FeatureTagItemView extends LinearLayout implements View.OnClickListener{

    /**
     * Time of the last handled click in milliseconds, passed to SupportHelper.isExpired to filter
     * clicks.
     */
    public long lastClickTime;

    public Context context;
    public VideoTypeInfo tagInfo;

    public FrescoImageWarpper imageView;
    public TextView descView;

    public FeatureTagItemView(Context context) {
        super(context);
        init(context);
    }

    public FeatureTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeatureTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context =context;
        LayoutInflater.from(context).inflate(R.layout.layout_feature_tag_item,this);
        this.imageView = findViewById(R.id.tag_img);
        this.descView = findViewById(R.id.tag_desc);
        // The view is its own click listener, so the whole tile is the tap target.
        this.setOnClickListener(this);
    }

    public void bind(VideoTypeInfo tagInfo) {
        // Missing info or child views leave the tile unbound, and clicks then do nothing.
        if(tagInfo==null || imageView==null || descView==null) {
            return;
        }
        this.tagInfo =tagInfo;
        // The cover URL string is parsed into a Uri for the image loader.
        imageView.loadUri(Uri.parse(tagInfo.coverUrl),null);
        descView.setText(tagInfo.title);
    }

    @Override
    public void onClick(View v) {
        // A click before any successful bind has no type to act on.
        if(v==null||tagInfo==null){
            return;
        }
        if(SupportHelper.isExpired(lastClickTime)){
            return;
        }
        // Updated only for clicks that pass both guards.
        lastClickTime=System.currentTimeMillis();
        // Each handled type opens its screen, and all but type 12 also post a report code;
        // unlisted types do nothing.
        switch (tagInfo.type) {
            case 12:
                WorldLiveActivity.start(context);
                break;
            case 6:
                GenderVideoListActivity.startAtPage(context, 26, (byte) 1);
                AlgDataReporter.postLmFunction(14);
                break;
            case 5:
                GenderVideoListActivity.startAtPage(context, 25, (byte) 1);
                AlgDataReporter.postLmFunction(15);
                break;
            case 2:
                GlobalListNewActivity.launchWithStartPage(context, System.currentTimeMillis(), (byte) 1);
                AlgDataReporter.postLmFunction(143);
                break;
            case 1:
                VideoShortActivity.startWithPage(context, (byte) 6, (byte) 1);
                AlgDataReporter.postLmFunction(16);
                break;
            case 3:
                BraroRiaListActivity.startWithPage(context, 5, (byte) 1);
                AlgDataReporter.postLmFunction(12);
                break;
            default:
        }
    }
}
