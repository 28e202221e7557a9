/*
 * Sends JSON bodies by POST over HttpURLConnection. doPost queues a fire-and-forget task, with
 * retries, on a shared pool that performOnThread builds lazily through initExecutorService, and
 * doPostInternal makes each attempt. doPostSync blocks the calling thread and returns the status
 * together with the body decoded as UTF-8. Failures come back as code -1 instead of being thrown.
 */
package com.lanvitor.rtc.internal.network;

import android.util.Pair;

import app.log2.CommonStrings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LVHttpUtils {
	public static final String TAG = "LVHttpUtils";
	public static final String ENCODING = "UTF-8";
	public static ExecutorService mExecutorService = null;

	public static void doPost(final String url, final String content, final int retryTimes) {
		CommonStrings.newBuilderFive("doPost, url = ", url, ", content = ", content, ", retryTimes = ").append(retryTimes).toString();
		performOnThread(() -> {
			// retryTimes is the total number of attempts, not the number of extra ones, and there
			// is no delay between them; 3 means up to three tries that stop at the first 200, and
			// 0 or less sends nothing.
			for (int i = 0; i < retryTimes; i++) {
				int responseCode = doPostInternal(url, content);
				// Only 200 counts as success, so other 2xx codes such as 201 are retried.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					break;
				}
				String message = "doPost, request with " + url + " return error code: " + responseCode + ", retry times: " + i;
			}
		});
	}

	public static int doPostInternal(String url, String content) {
		HttpURLConnection conn = null;
		try {
			URL httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setRequestProperty("Content-Type", "application/json; charset=" + ENCODING);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			PrintWriter writer = new PrintWriter(conn.getOutputStream());
			writer.print(content);
			writer.flush();
			writer.close();
			// Unlike doPostSync, no timeouts are set here, so the wait for the response uses the
			// connection's own defaults.
			return conn.getResponseCode();
		} catch (Exception e) {
			String message = "doPostInternal, request occur an exception: " + e.getMessage();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}

		// Returns -1 after any exception, such as a malformed URL or a failed connection.
		return -1;
	}

	public static Pair<Integer, String> doPostSync(String url, String content, int timeout) {
		String request = "doPostSync: " + url + " - " + content;

		HttpURLConnection conn = null;
		try {
			URL httpUrl = new URL(url);

			conn = (HttpURLConnection) httpUrl.openConnection();

			conn.setRequestProperty("Content-Type", "application/json; charset=" + ENCODING);
			conn.setRequestMethod("POST");
			// The same timeout in milliseconds applies separately to connecting and to each read.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);

			PrintWriter writer = new PrintWriter(conn.getOutputStream());
			writer.print(content);
			writer.flush();
			writer.close();

			int status = conn.getResponseCode();
			// A status other than 200 is returned with a null body, and the response body is not
			// read.
			if (status != HttpURLConnection.HTTP_OK) {
				return new Pair<>(status, null);
			} else {
				InputStream res = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int b = 0;
				byte[] buff = new byte[1024];
				// Copies the body in 1 KB chunks until read returns -1 at the end of the stream.
				while ((b = res.read(buff)) >= 0) {
					bos.write(buff, 0, b);
				}
				bos.flush();
				byte[] data = bos.toByteArray();
				// Decodes the bytes as UTF-8 whatever charset the response declares.
				String respContent = new String(data, ENCODING);

				String response = "doPostSync: " + status + " - " + respContent;

				return new Pair<>(status, respContent);
			}
		} catch (Exception e) {
			String message = "doPostInternal, request occur an exception: " + e.getMessage();

		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}

		// Returns (-1, null) after any exception, so callers must check for -1 and for a null
		// body.
		return new Pair<>(-1, null);
	}

	public static void performOnThread(Runnable runnable) {
		// Makes sure the pool exists before the task is submitted.
		initExecutorService();
		mExecutorService.execute(runnable);
	}

	public static void initExecutorService() {
		// The second check inside the lock means that concurrent first callers build only one
		// pool.
		if (mExecutorService == null) {
			synchronized (LVHttpUtils.class) {
				if (mExecutorService == null) {
					int cpuCount = Runtime.getRuntime().availableProcessors();
					// Keeps 2 core threads and allows up to cpuCount*12 threads, so 8 CPUs allow
					// 96. Extra threads start only once the 128-slot queue is full and end after
					// 60 s idle. When the queue and the threads are all full, DiscardPolicy
					// silently drops the task, so a doPost may never run.
					mExecutorService = new ThreadPoolExecutor(2, cpuCount * 2 * 6, 60l
							, TimeUnit.SECONDS, new ArrayBlockingQueue(128), Executors.defaultThreadFactory()
							, new ThreadPoolExecutor.DiscardPolicy());
				}
			}
		}
	}
}
