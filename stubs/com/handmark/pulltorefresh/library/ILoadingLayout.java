// Stand-in for Android-PullToRefresh (customised build): com.handmark.pulltorefresh.library.ILoadingLayout.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

/**
 * The texts and icon a pull-to-refresh header or footer shows while it is pulled, ready to be
 * released, and refreshing.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
