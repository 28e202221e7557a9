package com.torrovex.video.chat.request.result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A batch of a live room's recorded chat, read from its chat record file: one JSON record a line.
 * Posted on the event bus; status 0 says nothing could be read.
 */
public class ChatHistoryListResult {
    public int status;
    public ArrayList<ChatData> data = new ArrayList<>();

    /** One recorded chat message, as it was written to the record file. */
    public static class ChatData {
        public JSONObject json;

        public ChatData(JSONObject json) {
            this.json = json;
        }
    }

    public boolean isSuccess() {
        return status == 200;
    }

    /** Reads the lines of a record file (blank lines skipped); null when a line is no JSON record. */
    public static ChatHistoryListResult parse2(List<String> lines) {
        ChatHistoryListResult result = new ChatHistoryListResult();
        try {
            for (String line : lines) {
                if (line != null && line.trim().length() > 0) {
                    result.data.add(new ChatData(new JSONObject(line)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        result.status = 200;
        return result;
    }
}
