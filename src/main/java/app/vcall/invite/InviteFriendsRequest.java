/*
 * Builds the request that sends an invite message for a vid to a list of chosen users. The
 * constructor flattens the users into one uids string and picks a message type. getBaseUrlPath
 * encodes these, together with the app's default invite text, into one form string, while
 * getParams returns null. setVisitorPwd reduces the server's reply to a numeric result code.
 */
package app.vcall.invite;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.context.AppState;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.livesdk.R;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsRequest extends BaseSessionMsg {
    public String vid;
    public String message;
    public String uids = "";
    public int messageType;

    public InviteFriendsRequest(String vid, String message, List<VcallInviteAdapter.InviteUser> inviteUsers, ResultCallback cb) {
        super(false);
        // Falling back to NoopCallback means callback3 is never null, even when the caller passes
        // none.
        this.callback3 = cb != null ? cb : new NoopCallback(this);
        this.vid = vid;
        this.message = message;
        // Type 1 when the message equals the app's default invite text and 2 for any other text;
        // the value is sent under "letter".
        messageType = message.equals(AppState.application.getString(R.string.text_default_content)) ? 1 : 2;
        // Every uid except the last is passed to concatThree along with a comma, and the last is
        // appended bare, so no separator follows it. An empty list leaves uids as "".
        for (int i = 0; i < inviteUsers.size(); i++) {
            if (i == inviteUsers.size() - 1) {
                uids = uids + inviteUsers.get(i).uid;
            } else {
                uids = CommonStrings.concatThree(new StringBuilder().append(uids), inviteUsers.get(i).uid, ",");
            }
        }
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/liveFriends/invite");
    }

    @Override
    public int setVisitorPwd(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                return 1;
            } else if (status == 432) {
                return 5;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        final HashMap<String, String> entries = new HashMap<>();
        entries.put("vid", vid);
        entries.put("msg", message);
        CommonStrings.appendIntEntry(CommonStrings.putParam(entries, "uids", uids), messageType, "", entries, "letter");
        entries.put("default", AppState.application.getString(R.string.text_default_content));
        return ParamEncoder.encode(entries);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
