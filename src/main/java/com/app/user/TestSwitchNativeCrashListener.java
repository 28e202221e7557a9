/*
 * Calls CDumper.test with the argument 4 on each click; the activity passed to the constructor is
 * not kept.
 */
package com.app.user;

import android.view.View;

import com.app.cdumper.CDumper;

/**
 * 触发FC native代码的日志
 */
public class TestSwitchNativeCrashListener implements View.OnClickListener {

    public TestSwitchNativeCrashListener(TestSwitchAct testSwitchAct) {

    }

    @Override
    public void onClick(View v) {
        CDumper.test(4);
    }
}
