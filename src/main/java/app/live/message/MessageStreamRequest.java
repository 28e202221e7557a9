/*
 * Builds a request for the "/test/messagestream" path from a list of name-to-count entries.
 * getBaseUrlPath turns each entry into a string parameter and encodes them all with ParamEncoder.
 * getParams returns null, and setVisitorPwd returns 0 whatever the reply.
 */
package app.live.message;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageStreamRequest extends SessionManager.BaseSessionMsg {
    public List<Map.Entry<String, Integer>> entries;

    public MessageStreamRequest(List<Map.Entry<String, Integer>> entries) {
        super(false);
        this.entries = entries;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // With a duplicate key the later entry wins: ("a",1) then ("a",3) gives a=3. A null count
        // becomes the text "null".
        for (Map.Entry<String, Integer> entry : entries) {
            paramsMap.put(entry.getKey(), entry.getValue() + "");
        }
        return ParamEncoder.encode(paramsMap);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        StringBuilder stringBuilder = new StringBuilder();
        return CommonStrings.concatBuilder(stringBuilder, "/test/messagestream");
    }

    @Override
    public int setVisitorPwd(String result) {
        return 0;
    }
}
