/*
 * Turns a nickname request's raw JSON reply into message 2 for the activity's handler. The message
 * carries the reply's status in arg1, the constructor's tag in arg2 and its payload string in obj.
 */
package app.user.datum.callback;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.user.datum.activity.NickNameWriteActivity;

import org.json.JSONObject;

    public class NickNameResultCallback implements ResultCallback {

        public final int tag;
        public final String payload;
        public final NickNameWriteActivity activity;

        public NickNameResultCallback(NickNameWriteActivity activity, int tag, String payload) {
            this.activity = activity;
            this.tag=tag;
            this.payload=payload;
        }

        @Override
        public void onResult(int resultCode, Object data) {

            // Stays -1 when data is not a String or not valid JSON; a parsed reply without a
            // status gives 0 instead.
            int nStatus = -1;

            try {
                JSONObject jsonObject = new JSONObject((String) data);
                nStatus = jsonObject.optInt("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message message = Message.obtain();
            message.what = 2;
            message.arg1 = nStatus;
            message.arg2 = tag;
            message.obj = payload;
            activity.handler.sendMessage(message);
        }

    }
