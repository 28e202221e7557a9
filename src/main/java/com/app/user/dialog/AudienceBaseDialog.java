/*
 * Dialog fragment base that adds a three-string result callback type and a showing check that
 * returns false while no dialog exists.
 */
package com.app.user.dialog;

import com.app.view.RTLDialogFragment;

/**
 * 观众端弹框的基类
 */
public class AudienceBaseDialog extends RTLDialogFragment
{
    /** 带三个字符串参数的结果回调 **/
    public interface ResultListener {
        public void onResult(String param1, String param2, String param3);
    }

    /**弹框是否显示
     * @return boolean true显示，false 不显示.
     * **/
    public boolean isDialogShowing(){
            if(getDialog() != null){
                return getDialog().isShowing();
            }else{
                return false;
            }
        }
}
