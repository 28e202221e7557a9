/*
 * Part of the backend stand-in (stubs/backend): the rules of the chat paths, private letters and groups.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * The chat area: the chat server (ChatServerStandIn, on the chat hosts) that carries letters and group
 * messages to the users' apps.
 */
class ImArea implements BackendStandIn.Area {
    private final BackendStandIn backend;
    /** The chat server the chat hosts are mapped to. */
    final ChatServerStandIn chat;

    ImArea(BackendStandIn backend) {
        this.backend = backend;
        this.chat = new ChatServerStandIn(backend, new ChatServerStandIn.Groups() {
            @Override
            public Collection<String> membersOf(String gid) {
                return null;
            }
        });
    }

    @Override
    public JSONObject answer(String path, Map<String, String> params) throws JSONException {
        return chat.answer(path, params);
    }
}
