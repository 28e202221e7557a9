/*
 * A singleton dispatcher runs four worker threads that take LVHttpMsg requests from a shared
 * priority queue and perform them over HttpURLConnection. enqueue gives each message an id stored
 * in its connectTimeout field, records it in pending and wakes a worker under lock. The worker
 * removes the message from pending, then calls execute up to readTimeout + 1 times until one
 * attempt does not throw. execute opens the connection through openConnection3, writes POST and
 * PUT bodies through writeBody, follows up to five 301/302 redirects, and passes text results or
 * error codes to GeoIp.dispatchResult.
 */
package app.rtc.internal.http;

import android.text.TextUtils;
import android.util.SparseArray;

import app.image.AppUtils;

import com.lanvitor.rtc.internal.network.LVHttpException;
import com.lanvitor.rtc.internal.network.LVHttpMsg;
import com.lanvitor.rtc.internal.network.LVNetException;
import com.lanvitor.rtc.internal.network.LVRespErrCodeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

public class HttpDispatcher {
	/**
	 * The constructor starts all four workers, so the first getInstance call launches the threads.
	 */
	public Worker[] workers = new Worker[4];
	public static volatile HttpDispatcher instance;
	public boolean running = true;
	/**
	 * Messages with a higher retryTimes are polled first; for example, retryTimes 3 is served
	 * before 1. Equal values have no set order.
	 */
	public PriorityQueue<LVHttpMsg> queue = new PriorityQueue<LVHttpMsg>(11, new Comparator() {
		public int compare(Object lhs, Object rhs) {
			final int lval = ((LVHttpMsg) lhs).retryTimes;
			final int rval = ((LVHttpMsg) rhs).retryTimes;
			return lval > rval ? -1 : (lval < rval ? 1 : 0);
		}
	});
	/**
	 * Maps each request id to its queued message until a worker takes it. Access goes through
	 * lock.
	 */
	public SparseArray<LVHttpMsg> pending = new SparseArray<LVHttpMsg>();
	/**
	 * Guards queue, pending and idSeed. Workers wait on it and enqueue notifies it.
	 */
	public Object lock = new Object();
	/**
	 * Ids start at 1000 and rise by one on each enqueue, for example 1000 then 1001.
	 */
	public static int idSeed = 1000;
	public static int requestCount = 0;

	public HttpDispatcher() {
		for (int i = 0; i < workers.length; i++) {
			workers[i] = new Worker();
			workers[i].start();
		}
	}

	/**
	 * Double-checked locking. The volatile field lets other threads see the fully built instance.
	 */
	public static HttpDispatcher getInstance() {
		if (instance == null) {
			synchronized (HttpDispatcher.class) {
				if (instance == null) {
					instance = new HttpDispatcher();
				}
			}
		}
		return instance;
	}

	public class Worker extends Thread {
		public LVHttpMsg.ResponseHandler callback = null;
		public LVHttpMsg current = null;

		public Worker() {

		}

		@Override
		public void run() {
			while (running) {
				synchronized (lock) {
					// This is a loop, not an if, so a worker that wakes to an empty queue waits
					// again.
					while (queue.isEmpty()) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!running) {
							return;
						}
					}

					// Polling under lock means no two workers take the same message.
					current = queue.poll();
					pending.remove(current.connectTimeout);
				}

				callback = current.handler;
				LVHttpException throwable = null;
				boolean success = false;

				// readTimeout is used as the retry count: a value of 2 allows up to three
				// attempts. A negative value runs no attempt, and onFailure then receives null.
				for (int i = 0; i <= current.readTimeout; ++i) {
					try {
						execute(current);
						success = true;
						break;
					} catch (LVHttpException e) {
						throwable = e;
					}
				}

				// Only the exception from the last failed attempt is reported.
				if (!success && callback != null) {
					((Callback) callback).onFailure(throwable);
				}

				callback = null;
				current = null;
			}
		}
	}

	// 执行单次请求
	public static void execute(LVHttpMsg request) throws LVHttpException {
		HttpURLConnection connection = null;
		OutputStream os = null;
		InputStream is = null;

		final LVHttpMsg.ResponseHandler handler = request.getHandler();

		try {
			int redirect_count = 0;

			while (true) {
				// A fresh connection is opened on each pass. After a redirect, request.tag holds
				// the new URL.
				connection = openConnection3(request);
				// With followRedirects set, execute returns before any I/O. The finally block
				// still disconnects.
				if (request.followRedirects) {
					return;
				}
				// For these methods, getOutputStream connects implicitly, so connect is called
				// only on the other branch.
				if (request.method == LVHttpMsg.Method.POST || request.method == LVHttpMsg.Method.PUT) {
					os = connection.getOutputStream();
					if (handler != null) {
						((LVHttpMsg.AbstractResponseHandler) handler).onConnected();
					}

					writeBody(os, request);
				} else {
					connection.connect();
					if (handler != null) {
						((LVHttpMsg.AbstractResponseHandler) handler).onConnected();
					}
				}

				if (request.followRedirects) {
					return;
				}

				int code = connection.getResponseCode();

				if (request.followRedirects) {
					return;
				}

				// redirect_count caps redirects at five. A sixth 301/302 falls through to the
				// error-code branch below.
				if ((code == 302 || code == 301) && redirect_count < 5) {
					String header = connection.getHeaderField("Location");
					if (header == null) {
						// This IOException becomes an LVNetException below, so the worker retries.
						throw new IOException("Redirect failed!");
					}

					// a failing close skips the disconnect; both failures are ignored
					try {
						if (os != null) {
							os.close();
						}
						connection.disconnect();
					} catch (Exception e) {
					}

					// 根据头信息地址重新获取地址--
					request.tag = AppUtils.resolveUrl(header, AppUtils.parseUrlScheme(header), request.tag == null ? request.getUrl() : request.tag);

					// 循环获取地址————
					++redirect_count;
					if (request.followRedirects) {
						return;
					}
					continue;
				}

				// Other status codes go to the handler as LVRespErrCodeException. execute then
				// returns normally, so the worker does not retry.
				if (code != 200 && code != 206 && code != 304) {
					if (handler != null) {
						GeoIp.dispatchResult(((Callback) handler).target, null, new LVRespErrCodeException(code, null));
					}
					return;
				}

				// 获取Header信息-
				HashMap<String, String> resp_headers = new HashMap<String, String>();
				// Index 0 holds the status line, so the scan starts at 1 and stops at the first
				// null key.
				int i = 1;
				while (true) {
					String key = connection.getHeaderFieldKey(i);
					i = i + 1;
					if (key == null) {
						break;
					}
					resp_headers.put(key, connection.getHeaderField(key));
				}
				connection.getContentLength();
				is = connection.getInputStream();

				// For STREAM responses nothing is read here, and the finally block closes the
				// input stream.
				if (handler != null && request.responseType == LVHttpMsg.ResponseType.STREAM) {
					/*
					 * 流式，直接返回
					 */
					return;
				}

				/*
				 * 返回结果
				 */
				if (code != 304) {
					// The whole body is buffered in memory. If that runs out of memory, the
					// OutOfMemoryError catch turns it into a network error.
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];

					while (true) {
						final int readLength = is.read(buffer);
						if (readLength < 0) {
							break;
						}

						if (request.followRedirects) {
							return;
						}

						bos.write(buffer, 0, readLength);
					}

					bos.flush();
					byte[] responseData = bos.toByteArray();
					int len = responseData.length;
					// Text is decoded with the header charset, or with UTF-8 when there is no
					// Content-Type. BINARY results are not dispatched.
					if (request.responseType == LVHttpMsg.ResponseType.TEXT) {
						String contentType = "";
						if (connection.getContentType() != null) {
							contentType = parseCharset(connection.getContentType());
						} else {
							contentType = "UTF-8";
						}

						// An unknown charset name throws UnsupportedEncodingException, which leads
						// to a retry.
						String data = new String(responseData, contentType);
						if (request.followRedirects) {
							return;
						}

						if (handler != null) {
							GeoIp.dispatchResult(((Callback) handler).target, data, null);
						}

					} else if (request.responseType == LVHttpMsg.ResponseType.BINARY) {
						if (request.followRedirects) {
							return;
						}
					}
				} else if (handler != null) {
					if (request.followRedirects) {
						return;
					}
					GeoIp.dispatchResult(((Callback) handler).target, null, new LVRespErrCodeException(code, null));
				}
				return;
			}
		} catch (SocketTimeoutException timeout) {
			// 超时按网络错误处理
			timeout.printStackTrace();
			// Every failure is rethrown as LVNetException, which the worker catches once per
			// attempt.
			throw new LVNetException(timeout.toString());
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
			throw new LVNetException(ex.toString());
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new LVNetException(exception.toString());
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			throw new LVNetException(oom.toString());
		} finally {
			// The finally block runs on every return, including the early followRedirects returns.
			if (os != null) {
				try {
					os.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (connection != null) {
				connection.disconnect();
			}
		}

	}

	public static HttpURLConnection openConnection3(LVHttpMsg msg) throws MalformedURLException, IOException {
		// A non-empty tag, the URL set by a redirect, overrides msg.url.
		String targetUrl = ((TextUtils.isEmpty(msg.tag)) ? msg.url : msg.tag);
		URL url = new URL(targetUrl);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();

		con.setRequestMethod(msg.method.name());

		if (LVHttpMsg.Method.POST.equals(msg.method) || LVHttpMsg.Method.PUT.equals(msg.method)) {
			con.setDoOutput(true);
		}
		con.setDoInput(true);

		// Both timeouts are fixed at 20 seconds whatever the message's own fields hold.
		con.setConnectTimeout(20000);
		con.setReadTimeout(20000);

		Map<String, String> headers = msg.headers;
		if (headers != null && !headers.isEmpty()) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				con.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}

		return con;
	}

	/**
	 * 用于任务分发
	 *
	 * @param http_msg
	 *            请求消息
	 */
	public int enqueue(LVHttpMsg http_msg) {
		++requestCount;

		synchronized (lock) {
			// The id is written into connectTimeout, and the worker uses it to remove the entry
			// from pending. notify wakes one waiting worker.
			http_msg.connectTimeout = (idSeed++);
			pending.put(http_msg.connectTimeout, http_msg);
			queue.add(http_msg);
			lock.notify();
			return http_msg.connectTimeout;
		}
	}

	// 获取消息body内容
	public static void writeBody(final OutputStream os, LVHttpMsg msg) throws UnsupportedEncodingException, IOException {
		// The string body is sent as UTF-8 only when cacheEnabled is false and the body is
		// non-empty. Otherwise bodyBytes is sent, and if both are empty nothing is written.
		if (!msg.cacheEnabled && msg.body != null && msg.body.length() > 0) {
			os.write(msg.body.getBytes("UTF-8"));
			return;
		} else if (msg.bodyBytes != null && msg.bodyBytes.length > 0) {
			os.write(msg.bodyBytes);
			return;
		}
	}

	/**
	 * 获取编码
	 */
	public static String parseCharset(String headerContent) {
		String charset;
		if (headerContent != null) {
			// For example, "text/html; charset=ISO-8859-1" splits into "text/html" and "
			// charset=ISO-8859-1". The second part matches, and its trimmed value is returned. The
			// first matching part wins.
			String[] temp_holder = headerContent.split(";");
			if (temp_holder != null && temp_holder.length > 0) {
				for (String temp : temp_holder) {
					if (!temp.contains("charset") || !temp.contains("="))
						continue;
					String[] charset_holder = temp.split("=");
					if (charset_holder == null || charset_holder.length <= 1)
						continue;

					// " charset=" splits to a single element and is skipped above, so this branch
					// is reached only for a blank value such as "charset= ".
					if (charset_holder[1] == null || charset_holder[1].trim().equals("")) {
						charset = "UTF-8";
					} else {
						charset = charset_holder[1].trim();
					}

					return charset;
				}
			}

		}

		// When no part carries a usable charset, UTF-8 is the default.
		return "UTF-8";
	}

}
