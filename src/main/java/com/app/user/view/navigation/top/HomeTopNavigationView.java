package com.app.user.view.navigation.top;

import android.content.Context;
import android.util.AttributeSet;

import com.app.user.view.navigation.base.AbstractTopNavigation;

/**
 * The home page's top tab bar; the page asks it to refresh its header when the page comes back.
 */
public class HomeTopNavigationView extends AbstractTopNavigation {

    public HomeTopNavigationView(Context context) {
        super(context);
    }

    public HomeTopNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTopNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refreshHeader() {
        refresh();
    }
}
