/*
 * Plain mutable holder that describes one HTTP request. Callers set its public fields directly,
 * and its only behavior is two getters. The defaults ask for a GET with a text response, no
 * retries, no redirect following and caching off.
 */
package com.lanvitor.rtc.internal.network;

import java.util.HashMap;
import java.util.Map;

public class LVHttpMsg {

	/**
	 * An empty marker type; a handler is recognized only by implementing it.
	 */
	public interface ResponseHandler {
	}

	/**
	 * Lets a handler override only onConnected (the connection is open); the default does nothing.
	 */
	public abstract static class AbstractResponseHandler implements ResponseHandler {

		public void onConnected() {
		}
	}

	public enum ResponseType {
		TEXT,
		STREAM,
		BINARY
	}

	public enum Method {
		GET,
		POST,
		PUT,
		DELETE
	}

	/**
	 * 请求url
	 */
	public String url;

	/**
	 * 请求参数
	 */
	public String body;
	public byte[] bodyBytes;
	public String tag;
	public ResponseType responseType = ResponseType.TEXT;
	public Method method = Method.GET;
	public ResponseHandler handler;
	public int retryTimes = 0;
	public boolean followRedirects = false;
	/**
	 * Both timeouts start at 0, because the class sets no default.
	 */
	public int connectTimeout;
	public int readTimeout;
	/**
	 * Each instance gets its own map, so callers can add headers without a null check.
	 */
	public Map<String, String> headers = new HashMap<String, String>();
	public boolean cacheEnabled = false;

	public LVHttpMsg() {
	}

	public LVHttpMsg(String url) {
		this.url = url;
	}

	public ResponseHandler getHandler() {
		return handler;
	}

	public String getUrl() {
		return url;
	}
}
