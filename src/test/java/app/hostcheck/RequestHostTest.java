package app.hostcheck;

import static org.junit.Assert.assertEquals;

import app.share.ShareUrls;
import app.user.checklogin.CheckLoginStatusRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests go to the live API host and follow the app's host mapping; web pages stay on the server host.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHostTest {

    @Test
    public void requestsUseTheLiveHostThroughItsMappingAndPagesTheServerHost() {
        assertEquals("https://live.apphost.example/sns/checkList", new CheckLoginStatusRequest(null).getBaseUrlPath());
        assertEquals("https://www.videoapp.example/app/fans/rule.html", ShareUrls.getFansRuleUrl());

        HostMappingCache.INSTANCE.putReplacedHost("https://live.apphost.example", "http://localhost:8080");
        assertEquals("http://localhost:8080/sns/checkList", new CheckLoginStatusRequest(null).getBaseUrlPath());
        assertEquals("https://www.videoapp.example/app/fans/rule.html", ShareUrls.getFansRuleUrl());
    }
}
