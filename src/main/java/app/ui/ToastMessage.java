/*
 * A Runnable that shows its message as a short toast on the given activity. It must run on a
 * thread with a Looper, such as the UI thread, because Toast needs one.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import com.orion.vision.base.CameraConnectionFragment;

public class ToastMessage implements Runnable{

    public final Activity activity;
    public final String message;

    public ToastMessage(final CameraConnectionFragment cameraConnectionFragment ,final Activity activity,final String message){
        this.activity = activity;
        this.message = message;
    }
    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
