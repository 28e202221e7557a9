// Stand-in for the LINE SDK for Android (login), repackaged under app.line: the logging proxy handler.
package app.line.client.impl;

import app.line.client.ApiClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Passes every call through to the client it wraps.
 */
public class ApiClientInvocationHandler implements InvocationHandler {
    public final ApiClient target;

    public ApiClientInvocationHandler(ApiClient target, byte unused) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
