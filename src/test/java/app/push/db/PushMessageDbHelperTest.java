package app.push.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torrovex.push.common.bean.PushMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The duplicate check a push goes through before it is shown (FcmPushMessageHandler): the first
 * arrival of a pushid is new and remembered, a second arrival of it is a repeat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageDbHelperTest {

    private static PushMessage push(String json) {
        PushMessage msg = new PushMessage();
        assertTrue(msg.parseJson(json));
        return msg;
    }

    @Test
    public void aRepeatedPushIdIsFoundWithItsStoredContent() {
        PushMessageDbHelper db = PushMessageDbHelper.getInstance(RuntimeEnvironment.getApplication());

        List<PushMessage> first = db.loadMessages(push("{\"pushid\":\"p1\",\"title\":\"hello\"}"));
        assertEquals(0, first.size());

        List<PushMessage> again = db.loadMessages(push("{\"pushid\":\"p1\",\"title\":\"other\"}"));
        assertEquals(1, again.size());
        assertEquals("hello", again.get(0).getParam("title"));

        assertEquals(0, db.loadMessages(push("{\"pushid\":\"p2\"}")).size());
    }
}
