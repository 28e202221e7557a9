package app.login.request2;

import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.Request;
import com.app.sdk.loginsdkjar.Response;
import com.app.sdk.loginsdkjar.model.GraphRawObject;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Single result listener handler.
 * 
 */
public class SingleResultListener implements Request.ResultCallback {

    /**
     * object result.
     */
    public final GraphRawObject[] results;

    /**
     * Constructor.
     * 
     * @param manager
     *            the request manager.
     * @param results
     *            the result object array.
     */
    public SingleResultListener(LoginRequestManager manager, GraphRawObject[] results) {
        this.results = results;
    }

    @Override
    public void onCompleted(GraphRawObject result, Response response) {
        // Without a connection the code stays 200, so only response.error can fail the request.
        int l_Http_Code = 200;
        if (response.connection != null) {
            l_Http_Code = 4039;  // kept when the response code cannot be read
            try {
                l_Http_Code = response.connection.getResponseCode();
            } catch (java.net.SocketTimeoutException e) {
                l_Http_Code = 4040;
            } catch (UnknownHostException e) {
                l_Http_Code = 4041;
            } catch (IOException e) {
            }
        }
        // Codes of 400 and above throw, including 4039, 4040 and 4041 set above; any lower code
        // falls through to the error check.
        if (l_Http_Code >= 400) {
            LiveLoginSdkException exception = new LiveLoginSdkException();
            exception.setExceptionRet(l_Http_Code);
            throw exception;
        } else if (response.error != null && response.error.exception != null) {
            throw response.error.exception;
        } else {
            // Only the first slot is written; the caller reads it from the shared array.
            results[0] = result;
        }
    }

}
