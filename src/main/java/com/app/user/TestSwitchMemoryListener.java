/*
 * Checks the megabyte count typed in et_mem and asks the activity to allocate that much. Empty
 * input, anything not made only of digits 0 to 9, numbers too large for an int such as
 * "3000000000", and values above 512 each end in a toast. "0" to "512" reach allocateMemory, so
 * "600" is refused and "0" allocates an empty array.
 */
package com.app.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class TestSwitchMemoryListener implements View.OnClickListener {
    public final TestSwitchAct activity;
    public final EditText et_mem;

    public TestSwitchMemoryListener(TestSwitchAct testSwitchAct, EditText et_mem) {
        this.activity = testSwitchAct;
        this.et_mem = et_mem;
    }

    @Override
    public void onClick(View v) {
        String memsize = et_mem.getText().toString();
        if (TextUtils.isEmpty(memsize)) {
            activity.showToast("Please input number");
            return;
        }
        boolean digits = TestSwitchAct.isDigits(memsize);
        if (!digits) {
            activity.showToast("Please input position number");
            return;
        }
        int size = 0;
        try {
            size = Integer.parseInt(memsize);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            activity.showToast("illegal number");
            return;
        }
        if (size > 512) {
            activity.showToast("< 512MB");
            return;
        }
        activity.allocateMemory(size);
    }
}
