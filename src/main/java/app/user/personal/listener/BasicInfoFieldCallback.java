/*
 * Takes the gender chosen in an editor. On result code 1 it turns the result into a string and
 * returns early if that equals editingInfo.gender. Otherwise it stores the new value, sets
 * isGenderHasModify to 1 and shows the edit confirmation with argument 2.
 */
package app.user.personal.listener;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import com.app.user.personal.activity.BasicInfoActivity;

/**
 * 编辑字段回调
 */
public class BasicInfoFieldCallback implements ResultCallback {
    public final BasicInfoActivity activity;

    public BasicInfoFieldCallback(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        if (resultCode == 1) {
            String value = String.valueOf(resultObj);
            if (TextUtils.equals(activity.editingInfo.gender, value)) {
                return;
            }
            activity.editingInfo.gender = value;
            activity.editingInfo.isGenderHasModify = 1;
            activity.showEditConfirm(2);
        }
    }
}
