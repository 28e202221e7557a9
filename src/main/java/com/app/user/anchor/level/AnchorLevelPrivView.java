/*
 * Shows one privilege as an icon and a line of text. Its layout is inflated into the view by the
 * three-argument constructor, which the other two delegate to, and setupView then fills both views
 * from an AnchorPrivInfo.
 */
package com.app.user.anchor.level;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;

public class AnchorLevelPrivView extends LinearLayout {
    public LowMemImageView icon;
    public TextView text;

    public AnchorLevelPrivView(Context context) {
        this(context, null);
    }

    /**
     * info must not be null, and the constructor must already have found icon and text.
     */
    public void setupView(AnchorLevelUpData.AnchorPrivInfo info) {
        icon.loadImage(info.url, 0);
        text.setText(info.desc);
    }

    public AnchorLevelPrivView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorLevelPrivView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_anchor_level_priv_item, this);
        icon = (LowMemImageView) findViewById(R.id.prerogative_icon);
        text = (TextView) findViewById(R.id.prerogative_tv);
    }
}
