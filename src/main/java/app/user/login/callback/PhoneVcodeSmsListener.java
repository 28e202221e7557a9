/*
 * Only logs that the SMS retriever started; the activity given to the constructor is not stored.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.PhoneVcodeAct;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ralviria.recordlib.service.util.LogHelper;

public class PhoneVcodeSmsListener implements OnSuccessListener<Void> {
    public PhoneVcodeSmsListener(PhoneVcodeAct activity) {
    }

    @Override
    public void onSuccess(Void aVoid) {
        LogHelper.d("PhoneVcodeAct", "initSmsRetriever onSuccess()");
    }
}
