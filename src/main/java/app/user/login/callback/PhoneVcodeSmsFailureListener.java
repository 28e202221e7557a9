/*
 * Logs a failed start of the SMS retriever task, with the exception, under the PhoneVcodeAct tag;
 * the activity argument is not kept and nothing else happens.
 */
package app.user.login.callback;

import androidx.annotation.NonNull;

import com.app.user.login.view.activity.PhoneVcodeAct;
import com.google.android.gms.tasks.OnFailureListener;
import com.ralviria.recordlib.service.util.LogHelper;

public class PhoneVcodeSmsFailureListener implements OnFailureListener {
    public PhoneVcodeSmsFailureListener(PhoneVcodeAct activity) {
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        LogHelper.d("PhoneVcodeAct", "initSmsRetriever onFailure() e = [" + e + "]");
    }
}
