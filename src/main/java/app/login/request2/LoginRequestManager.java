/*
 * Runs login SDK requests and returns the GraphRawObject each one yields, one public method per
 * parameter set accepted by Request.create or Request.build. Each method hands the SDK a
 * completion callback and then calls execute. The anonymous callbacks and SingleResultListener
 * read the HTTP status from the response connection and map failed reads to 4039, 4040 or 4041.
 * For codes of 400 and up they throw a LiveLoginSdkException. Otherwise they rethrow the
 * response's own exception or store the result in a one-element array that the method returns. The
 * two timed variants also pass the status and elapsed time to reportRequestResult, which uploads
 * them through AppState.config.
 */
package app.login.request2;

import android.text.TextUtils;

import app.config.ChatWindowHost;
import app.context.AppState;

import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.Request;
import com.app.sdk.loginsdkjar.Response;
import com.app.sdk.loginsdkjar.model.GraphRawObject;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Class for request manager.
 * 
 */
public class LoginRequestManager implements RequestTag {

    /**
     * the unique instance.
     */
    public static LoginRequestManager instance;

    /**
     * get instance.
     * 
     * @return instance
     */
    public static final LoginRequestManager getInstance() {
        // Created on the first call and reused afterwards, so every caller of getInstance shares
        // one manager.
        if (instance == null) {
            instance = new LoginRequestManager();
        }
        return instance;
    }

    /**
     * Runs a request with the flag set and returns its result; p_Token is not used.
     * 
     * @return request result object
     */
    public GraphRawObject fetchSignedObject(String p_Session, String p_HostUrl, String p_PageName, String p_GetParams,
            String p_RequestModel, String p_Token, String p_TimeStamp) {

        // The anonymous callback can only capture effectively final locals, so the result travels
        // through this one-element array: the callback writes slot 0 and the method reads it after
        // execute.
        final GraphRawObject[] results = new GraphRawObject[1];
        // Uses Request.create with the flag fixed to true and the timestamp passed on; the token
        // argument is not part of the call.
        Request.create(p_Session, p_HostUrl, p_PageName, p_GetParams, p_RequestModel, true, p_TimeStamp,
                new Request.FlaggedCallback() {
                    @Override
                    public void onCompleted(GraphRawObject result, Response response) {
                        // The 200 default stands only when the response carries no connection, so
                        // a connection-less response is judged by response.error alone.
                        int l_Http_Code = 200;
                        if (response.connection != null) {
                            // Because 4039 is assigned before the read, a read that fails with any
                            // IOException other than the two caught below keeps 4039 and is thrown
                            // as an error further down.
                            l_Http_Code = 4039;  // kept when the response code cannot be read
                            try {
                                // Worked trace: a read of 404 throws with ret 404, a read of 302
                                // goes on to the error check, and a timeout becomes 4040.
                                // SocketTimeoutException and UnknownHostException are subclasses
                                // of IOException, so their catches must come before the
                                // IOException catch or the code would not compile.
                                l_Http_Code = response.connection.getResponseCode();
                            } catch (java.net.SocketTimeoutException e) {
                                l_Http_Code = 4040;
                            } catch (UnknownHostException e) {
                                l_Http_Code = 4041;
                            } catch (IOException e) {
                            }
                        }
                        // Codes of 400 and above throw, and so do 4039, 4040 and 4041. Any lower
                        // code falls through to the error check.
                        if (l_Http_Code >= 400) {
                            LiveLoginSdkException exception = new LiveLoginSdkException();
                            // The status or mapped code is stored on the exception so the caller
                            // can tell an HTTP failure from a read failure.
                            exception.setExceptionRet(l_Http_Code);
                            throw exception;
                        } else if (response.error != null && response.error.exception != null) {
                            // Reached only with a code below 400; an SDK-reported error outranks
                            // any result value, so the slot stays null.
                            throw response.error.exception;
                        } else {
                            // The only branch that stores a result; a thrown branch leaves slot 0
                            // at null.
                            results[0] = result;
                        }
                    }
                }).execute();
        // Returns whatever the callback stored by the time execute returns; that is null if the
        // callback threw or had not run.
        return results[0];
    }

    /**
     * Runs a request and returns its result.
     * 
     * @return request result object
     */
    public GraphRawObject fetchObjectBasic(String p_Session, String p_HostUrl, String p_PageName, String p_GetParams,
            String p_RequestModel, String p_Token) {

        final GraphRawObject[] results = new GraphRawObject[1];
        // Same as fetchSignedObject except that the request is built by Request.create with the
        // token and no flag or timestamp.
        Request.create(p_Session, p_HostUrl, p_PageName, p_GetParams, p_RequestModel, p_Token, new Request.ObjectCallback() {
            @Override
            public void onCompleted(GraphRawObject result, Response response) {
                // Same status mapping and 400 threshold as in fetchSignedObject.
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
                if (l_Http_Code >= 400) {
                    LiveLoginSdkException exception = new LiveLoginSdkException();
                    exception.setExceptionRet(l_Http_Code);
                    throw exception;
                } else if (response.error != null && response.error.exception != null) {
                    throw response.error.exception;
                } else {
                    results[0] = result;
                }
            }
        }).execute();
        // Null unless the callback reached its storing branch before execute returned.
        return results[0];
    }

    /**
     * Runs a request with the given flag and returns its result; p_Token is not used.
     * 
     * @return request result object
     */
    public GraphRawObject fetchObjectFlagged(String p_Session, String p_HostUrl, String p_PageName,
            String p_GetParams, String p_RequestModel, boolean p_Flag, String p_Token, String p_TimeStamp,
            String p_Token2) {

        final GraphRawObject[] results = new GraphRawObject[1];
        // Unlike fetchSignedObject, the flag comes from the caller and the request goes through
        // Request.build, with p_Token2 placed after the timestamp.
        Request.build(p_Session, p_HostUrl, p_PageName, p_GetParams, p_RequestModel, p_Flag, p_TimeStamp, p_Token2,
                new Request.FlagOptionsCallback() {
                    @Override
                    public void onCompleted(GraphRawObject result, Response response) {
                        // Same status mapping and 400 threshold as in fetchSignedObject.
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
                        if (l_Http_Code >= 400) {
                            LiveLoginSdkException exception = new LiveLoginSdkException();
                            exception.setExceptionRet(l_Http_Code);
                            throw exception;
                        } else if (response.error != null && response.error.exception != null) {
                            throw response.error.exception;
                        } else {
                            results[0] = result;
                        }
                    }
                }).execute();
        // Null when the callback threw or left the slot empty.
        return results[0];
    }

    /**
     * fetch object time; the request duration is reported. p_TimeStamp is not used.
     * 
     * @return request result object
     */
    public GraphRawObject fetchObjectTimedExtended(final String p_Session, final String p_HostUrl,
            final String p_PageName, final String p_GetParams, final String p_RequestModel, final String p_Token, final String p_TimeStamp,
            final String p_UserName, final String p_Password) {
        final GraphRawObject[] results = new GraphRawObject[1];
        // The clock starts before the request is built, so the duration reported by the callback
        // covers building, executing and waiting for completion.
        final long startTime = System.currentTimeMillis();
        // Passes the token, a true flag and the user name and password; the callback type is
        // ExtendedFlaggedCallback.
        Request.build(p_Session, p_HostUrl, p_PageName, p_GetParams, p_RequestModel, p_Token, true, p_UserName,
                p_Password, new Request.ExtendedFlaggedCallback() {
                    @Override
                    public void onCompleted(GraphRawObject p_Result, Response p_Response) {
                        int l_Http_Code = 200;
                        if (p_Response.connection != null) {
                            // Same status mapping as fetchSignedObject: 4039 for an unreadable
                            // code, 4040 for a timeout, 4041 for an unknown host.
                            l_Http_Code = 4039;  // kept when the response code cannot be read
                            try {
                                l_Http_Code = p_Response.connection.getResponseCode();
                            } catch (java.net.SocketTimeoutException e) {
                                l_Http_Code = 4040;
                            } catch (UnknownHostException e) {
                                l_Http_Code = 4041;
                            } catch (IOException e) {
                            }
                        }
                        // The exception is held rather than thrown right away so that
                        // reportRequestResult runs on every path, failures included.
                        LiveLoginSdkException exception = null;
                        if (l_Http_Code >= 400) {
                            exception = new LiveLoginSdkException();
                            exception.setExceptionRet(l_Http_Code);
                        } else if (p_Response.error != null && p_Response.error.exception != null) {
                            // Reached only for codes below 400; the SDK's own exception is kept so
                            // it is reported and then rethrown unchanged.
                            exception = p_Response.error.exception;
                        } else {
                            results[0] = p_Result;
                        }
                        // Every outcome is reported, a failure before its exception is thrown.
                        // Without an exception the code is 200 or a code below 400 that was read
                        // from the connection.
                        reportRequestResult(l_Http_Code, exception, p_Response, startTime);
                        // Thrown only after the report, so a failing upload inside
                        // reportRequestResult, which is caught there, does not suppress this
                        // exception.
                        if (exception != null) {
                            throw exception;
                        }
                    }
                }).execute();
        // Holds the result only when no exception was set above.
        return results[0];
    }
    
    /**
     * fetch object with listener.
     * 
     * @return request result object
     */
    public GraphRawObject fetchObjectWithListener(String p_Session, String p_HostUrl, String p_PageName,
            String p_GetParams, String p_RequestModel, String p_Token) {

        // The listener receives this same array, so what it writes into slot 0 is what this method
        // returns.
        final GraphRawObject[] results = new GraphRawObject[1];
        // SingleResultListener applies the same status mapping and thresholds as the anonymous
        // callbacks in this class.
        Request.build(p_Session, p_HostUrl, p_PageName, p_GetParams, p_RequestModel, p_Token, new SingleResultListener(
                this, results)).execute();
        // Null if the listener threw or had not stored a result when execute returned.
        return results[0];
    }

    /**
     * fetch object time; the request duration is reported. p_Token is not used.
     * 
     * @return request result object
     */
    public GraphRawObject fetchObjectTimed(String p_Session, String p_HostUrl, String p_PageName, String p_GetParams,
            String p_RequestModel, String p_Token, String p_TimeStamp) {

        final GraphRawObject[] results = new GraphRawObject[1];
        // Captured before build so the reported duration runs from here until the callback calls
        // reportRequestResult.
        final long startTime = System.currentTimeMillis();
        // Same arguments as fetchSignedObject, a true flag and the timestamp, but sent through
        // Request.build instead of Request.create.
        Request.build(p_Session, p_HostUrl, p_PageName, p_GetParams, p_RequestModel, true, p_TimeStamp,
                new Request.FlaggedCallback() {
                    @Override
                    public void onCompleted(GraphRawObject result, Response response) {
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
                        // Null means success; set on either failure branch so one report call
                        // covers both.
                        LiveLoginSdkException exception = null;
                        if (l_Http_Code >= 400) {
                            exception = new LiveLoginSdkException();
                            exception.setExceptionRet(l_Http_Code);
                        } else if (response.error != null && response.error.exception != null) {
                            exception = response.error.exception;
                        } else {
                            results[0] = result;
                        }
                        // Every outcome is reported, a failure before its exception is thrown.
                        reportRequestResult(l_Http_Code, exception, response, startTime);
                        if (exception != null) {
                            throw exception;
                        }
                    }
                }).execute();
        // Returns the stored result; null after a failure, since the exception leaves the slot
        // untouched.
        return results[0];
    }

    /**
     * fetch object.
     * 
     * @return request result object
     */
    public GraphRawObject fetchObjectWithOptions(String p_Session, String p_HostUrl, String p_PageName,
            String p_GetParams, String p_RequestModel, String p_Token, String p_Token2, String p_Token3) {

        final GraphRawObject[] results = new GraphRawObject[1];
        // The three token strings are passed in the order received, ahead of the OptionsCallback.
        Request.build(p_Session, p_HostUrl, p_PageName, p_GetParams, p_RequestModel, p_Token, p_Token2, p_Token3,
                new Request.OptionsCallback() {

                    @Override
                    public void onCompleted(GraphRawObject result, Response response) {
                        // Same status mapping and 400 threshold as in fetchSignedObject.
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
                        // A code of 400 or above, read or mapped, takes precedence over any error
                        // carried on the response.
                        if (l_Http_Code >= 400) {
                            LiveLoginSdkException exception = new LiveLoginSdkException();
                            exception.setExceptionRet(l_Http_Code);
                            throw exception;
                        } else if (response.error != null && response.error.exception != null) {
                            throw response.error.exception;
                        } else {
                            results[0] = result;
                        }

                    }
                }).execute();
        // Null when the callback threw or had not filled the slot.
        return results[0];
    }

    /**
     * Runs a request and returns its result.
     * 
     * @return request result object
     */
    public GraphRawObject fetchObjectSimple(String p_Session, String p_HostUrl, String p_PageName, String p_GetParams,
            String p_RequestModel, String p_Token) {

        final GraphRawObject[] results = new GraphRawObject[1];
        // Same parameters as fetchObjectBasic, but the request is built by Request.build rather
        // than Request.create.
        Request.build(p_Session, p_HostUrl, p_PageName, p_GetParams, p_RequestModel, p_Token, new Request.ObjectCallback() {
            @Override
            public void onCompleted(GraphRawObject result, Response response) {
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
                if (l_Http_Code >= 400) {
                    LiveLoginSdkException exception = new LiveLoginSdkException();
                    exception.setExceptionRet(l_Http_Code);
                    throw exception;
                } else if (response.error != null && response.error.exception != null) {
                    throw response.error.exception;
                } else {
                    results[0] = result;
                }
            }
        }).execute();
        // Returns slot 0; null unless the callback's final branch ran.
        return results[0];
    }

    /**
     * Runs a request with an int value; p_RequestModel is passed before p_GetParams.
     * 
     * @return request result object
     */
    public GraphRawObject fetchObjectWithCount(String p_Session, String p_HostUrl, String p_PageName,
            String p_GetParams, String p_RequestModel, int p_Value) {

        final GraphRawObject[] results = new GraphRawObject[1];
        // The int value is handed to the SDK as the last argument before the callback.
        Request.build(p_Session, p_HostUrl, p_PageName, p_RequestModel, p_GetParams, p_Value, new Request.ObjectCallback() {
            @Override
            public void onCompleted(GraphRawObject result, Response response) {
                // Same status mapping and 400 threshold as in fetchSignedObject.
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
                if (l_Http_Code >= 400) {
                    LiveLoginSdkException exception = new LiveLoginSdkException();
                    exception.setExceptionRet(l_Http_Code);
                    throw exception;
                } else if (response.error != null && response.error.exception != null) {
                    throw response.error.exception;
                } else {
                    results[0] = result;
                }
            }
        }).execute();
        // Null after any thrown branch in the callback.
        return results[0];
    }

    /**
     * fetch object; p_GetParams is not used.
     * 
     * @return request result object
     */
    public GraphRawObject fetchObjectMinimal(String p_Session, String p_HostUrl, String p_PageName,
            String p_GetParams, String p_RequestModel) {

        final GraphRawObject[] results = new GraphRawObject[1];
        // Only session, host, page and request model reach Request.build; this is the shortest
        // request form in the class.
        Request.build(p_Session, p_HostUrl, p_PageName, p_RequestModel, new Request.ShortRequestCallback() {

            @Override
            public void onCompleted(GraphRawObject result, Response response) {
                // Same status mapping and 400 threshold as in fetchSignedObject.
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
                if (l_Http_Code >= 400) {
                    LiveLoginSdkException exception = new LiveLoginSdkException();
                    exception.setExceptionRet(l_Http_Code);
                    throw exception;
                } else if (response.error != null && response.error.exception != null) {
                    throw response.error.exception;
                } else {
                    results[0] = result;
                }

            }
        }).execute();
        // Returns the stored result, or null.
        return results[0];
    }

    /**
     * fetch object; p_Token is not used.
     * 
     * @return request result object
     */
    public GraphRawObject fetchObjectPaged(String p_Session, String p_HostUrl, String p_PageName, int p_PageIndex,
            int p_PageSize, String p_GetParams, String p_RequestModel, String p_Token, String p_Token2) {

        final GraphRawObject[] results = new GraphRawObject[1];
        // Page index and page size go in as ints right after the page name; p_Token2 is the last
        // string argument.
        Request.build(p_Session, p_HostUrl, p_PageName, p_PageIndex, p_PageSize, p_GetParams, p_RequestModel,p_Token2, new Request.PagedCallback() {

            @Override
            public void onCompleted(GraphRawObject result, Response response) {
                // Same status mapping and 400 threshold as in fetchSignedObject.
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
                if (l_Http_Code >= 400) {
                    LiveLoginSdkException exception = new LiveLoginSdkException();
                    exception.setExceptionRet(l_Http_Code);
                    throw exception;
                } else if (response.error != null && response.error.exception != null) {
                    throw response.error.exception;
                } else {
                    results[0] = result;
                }
            }
            
        }).execute();
        // Null if the callback threw or had not stored anything.
        return results[0];
    }
    
    /**
     * report a network performance task.
     * 
     * @param p_Http_Code
     *            - http code.
     * @param p_Exception
     *            - exception.
     */
    public final void reportRequestResult(final int p_Http_Code, final LiveLoginSdkException p_Exception,
            final Response p_Response, final long p_StartTime) {
        // Declared outside the first try so the values gathered inside it remain usable for the
        // upload after it.
        Throwable cause;
        long timeFinish;
        AppState.Config2 l_cfg;
        String l_URL;
        boolean isSuccess;
        // Any failure while gathering values is printed and ends the report without uploading.
        try {
            // Only the exception's cause is passed on, not the exception itself; a
            // LiveLoginSdkException built here from a status code supplies whatever getCause
            // returns for it.
            cause = p_Exception != null ? p_Exception.getCause() : null;
            final String serverUrl;
            // A null response or connection gives an empty URL.
            serverUrl = p_Response != null && p_Response.connection != null
                    ? p_Response.connection.getURL().toString() : "";
            // The finish time is taken when the report is built, so the duration ends at reporting
            // time, not at the moment the response arrived.
            timeFinish = System.currentTimeMillis();
            l_cfg = AppState.config;
            // TextUtils.isEmpty treats null and "" alike, so l_URL is "" whenever no connection
            // URL was available.
            l_URL = TextUtils.isEmpty(serverUrl) ? "" : serverUrl;
            // Success means exactly 200, so a 204 or 302 that raised no exception is still
            // reported with isSuccess false.
            isSuccess = p_Http_Code == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The configuration object must be a ChatWindowHost for the report to be sent. A null
        // config passes the cast, and the resulting failure inside uploadError is caught below.
        ChatWindowHost l_host = (ChatWindowHost) l_cfg;
        try {
            // Arguments in order are the URL, the success flag, the start and finish times, two
            // zeros, the elapsed milliseconds, a zero, the cause, null and 1.
            l_host.uploadError(l_URL, isSuccess, p_StartTime, timeFinish, 0, 0,
                    timeFinish - p_StartTime, 0, cause, null, 1);
        } catch (Exception e) {
            // Upload failures are only printed, so the calling callback still goes on to throw its
            // own exception or return normally.
            e.printStackTrace();
        }
    }
}
