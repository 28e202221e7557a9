package com.app.sdk.loginsdkjar;

import com.app.sdk.loginsdkjar.model.GraphRawObject;

import app.hostcheck.HostUrls;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * A call to the login gateway, built from the values its caller passes (app id, app secret,
 * account, codes, flags) with the callback as the last argument; execute runs it on the calling
 * thread and hands the callback the answer and the Response.
 *
 * Each call of the gateway is made by one method of LoginRequestManager, and the gateway knows it
 * by that method's name: execute posts the values, in the caller's order as fields v1, v2, ..., to
 * the gateway host (HostUrls.getGatewayUrl) under that name, and reads the JSON answer ({"ret":..,
 * "data":{..}}). A call that cannot reach the gateway answers with no connection and an error
 * whose code is 4040 (timeout) or 4041 (host unknown), which callers treat as a failed login.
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
    public static String sdkVersion;

    public final List<Object> values;
    public final Callback callback;
    /** The gateway call: the name of the LoginRequestManager method that built the request. */
    public final String call;

    public Request(List<Object> values, Callback callback) {
        this.values = values;
        this.callback = callback;
        String name = "";
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().endsWith(".LoginRequestManager")) {
                name = frame.getMethodName();
                break;
            }
        }
        this.call = name;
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
        String url = HostUrls.getGatewayUrl() + "/" + call;
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            body.append(i == 0 ? "" : "&").append('v').append(i + 1).append('=');
            try {
                body.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        Response response;
        GraphRawObject result = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                    result = new GraphRawObject(new JSONObject(scanner.useDelimiter("\\A").next()));
                }
                response = new Response(connection, null);
            } else {
                LiveLoginSdkException exception = new LiveLoginSdkException("login gateway answered HTTP " + connection.getResponseCode());
                exception.setExceptionRet(connection.getResponseCode());
                response = new Response(connection, new Response.RequestError(exception));
            }
        } catch (Exception e) {
            LiveLoginSdkException exception = new LiveLoginSdkException("login gateway not reachable");
            exception.initCause(e);
            exception.setExceptionRet(e instanceof SocketTimeoutException ? 4040 : 4041);
            response = new Response(null, new Response.RequestError(exception));
        }
        if (traceListener != null) {
            traceListener.onTrace(url, startTime, System.currentTimeMillis(), response.error == null,
                    response.error == null ? null : response.error.exception);
        }
        if (callback != null) {
            callback.onCompleted(result, response);
        }
        return response;
    }
}
