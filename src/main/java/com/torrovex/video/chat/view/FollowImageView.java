/*
 * An ImageView with a setFollowed(boolean) method whose body is empty, so calling it leaves the
 * image unchanged.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FollowImageView extends ImageView {

    public FollowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFollowed(final boolean followed) {
    }
}
