package com.app.sdk.loginsdkjar;

import com.app.sdk.loginsdkjar.model.GraphRawObject;

import java.util.Arrays;
import java.util.List;

/**
 * A call to the login gateway, built from the values its caller passes (session, app secret,
 * account, codes, flags) with the callback as the last argument; execute runs it on the calling
 * thread and hands the callback the answer and the Response.
 *
 * The gateway's paths and field names are not part of the app's code, so no request is sent:
 * execute answers with no connection and an error whose code is 4041 (host unknown), which
 * callers treat as a failed login.
 */
public class Request {

    /** Receives a request's answer (null when it failed) and its Response. */
    public interface Callback {
        void onCompleted(GraphRawObject result, Response response);
    }

    public interface ResultCallback extends Callback {
    }

    public interface ObjectCallback extends Callback {
    }

    public interface FlaggedCallback extends Callback {
    }

    public interface FlagOptionsCallback extends Callback {
    }

    public interface ExtendedFlaggedCallback extends Callback {
    }

    public interface OptionsCallback extends Callback {
    }

    public interface ShortRequestCallback extends Callback {
    }

    public interface PagedCallback extends Callback {
    }

    /** Told of each request's URL, start and end time, success and error. */
    public interface TraceListener {
        void onTrace(String url, long startTime, long endTime, boolean success, Exception exception);
    }

    public static TraceListener traceListener;

    /** The login SDK version the requests carry; the login flow sets it once. */
    public static String p;

    public final List<Object> values;
    public final Callback callback;

    public Request(List<Object> values, Callback callback) {
        this.values = values;
        this.callback = callback;
    }

    /** The values in the caller's order, the callback last. */
    public static Request create(Object... args) {
        return build(args);
    }

    public static Request build(Object... args) {
        Object last = args.length > 0 ? args[args.length - 1] : null;
        Callback callback = last instanceof Callback ? (Callback) last : null;
        List<Object> values = Arrays.asList(callback != null ? Arrays.copyOf(args, args.length - 1) : args);
        return new Request(values, callback);
    }

    public Response execute() {
        long startTime = System.currentTimeMillis();
        LiveLoginSdkException exception = new LiveLoginSdkException("login gateway not reachable");
        exception.setExceptionRet(4041);
        Response response = new Response(null, new Response.RequestError(exception));
        if (traceListener != null) {
            traceListener.onTrace("", startTime, System.currentTimeMillis(), false, exception);
        }
        if (callback != null) {
            callback.onCompleted(null, response);
        }
        return response;
    }
}
