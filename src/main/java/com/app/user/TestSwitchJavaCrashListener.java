/*
 * Throws a NullPointerException on the UI thread on each click by calling size() on a null list;
 * the activity argument is not stored.
 */
package com.app.user;

import android.view.View;

import java.util.List;

/**
 * 触发java异常
 */
public class TestSwitchJavaCrashListener implements View.OnClickListener {

    public TestSwitchJavaCrashListener(TestSwitchAct testSwitchAct) {
    }

    @Override
    public void onClick(View v) {
        List<String> b = null;
        b.size();
    }
}
