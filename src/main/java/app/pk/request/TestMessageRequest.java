/*
 * Posts a message content object to a test endpoint on the H5 host named after the content's
 * class, sending the content's string form and any message-tag annotations as encoded parameters.
 * The response is not parsed.
 */
package app.pk.request;

import app.activity.watch.Label;
import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.share.ShareUrls;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.util.HashMap;
import java.util.Map;

public class TestMessageRequest extends SessionManager.BaseSessionMsg{
    public BaseContent content;
    public Label cmMessageTag;
    public MessageTag messageTag;
    public TestMessageRequest(BaseContent content){
        super(false);
        this.callback3 = new ResultCallback() {
            @Override
            public void onResult(int flag, Object obj) {

            }
        };
        this.content=content;
        // Both annotations are read from the runtime class, so either is null when that class
        // lacks it, and its parameter is then left out.
        messageTag = content.getClass().getAnnotation(MessageTag.class);
        cmMessageTag = content.getClass().getAnnotation(Label.class);
    }

    @Override
    public String getToken() {
        // For a class named FooContent the path ends in "/test/foocontent"; toLowerCase uses the
        // default locale.
        return ShareUrls.getH5Host()+"/test/"+content.getClass().getSimpleName().toLowerCase();
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        // The server receives whatever the content class's toString produces.
        params.put("mContent",content.toString());
        if(cmMessageTag!=null)
            params.put("cmMessageTag",cmMessageTag.toString());
        // MessageTag contributes its value(), while the Label annotation is sent in its toString
        // form.
        if(messageTag!=null)
            params.put("MessageTag",messageTag.value());
        return ParamEncoder.encode(params);
    }

    @Override
    public int setVisitorPwd(String visitorPwd) {
        // Returns 0 for every response, not the 1 or 2 codes the other requests return.
        return 0;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
