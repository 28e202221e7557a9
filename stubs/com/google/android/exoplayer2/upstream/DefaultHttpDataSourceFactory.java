// Stand-in for ExoPlayer 2.x before 2.9 (TransferListener<S> API; not served): com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes data sources that fetch a request over HTTP(S), asking only for its byte range, and tell
 * the listener of the transfer.
 */
public final class DefaultHttpDataSourceFactory {

    private final String userAgent;
    private final TransferListener<? super DataSource> listener;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener,
                                        int connectTimeoutMillis, int readTimeoutMillis,
                                        boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    public DataSource createDataSource() {
        return new HttpDataSource();
    }

    /** One HTTP request at a time. */
    private final class HttpDataSource implements DataSource {
        private HttpURLConnection connection;
        private InputStream stream;
        private boolean transferring;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            URL url = new URL(dataSpec.uri.toString());
            // Redirects between http and https are followed by hand when allowed; others by the connection.
            for (int redirects = 0; ; redirects++) {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(connectTimeoutMillis);
                connection.setReadTimeout(readTimeoutMillis);
                connection.setRequestProperty("User-Agent", userAgent);
                String range = "bytes=" + dataSpec.absoluteStreamPosition + "-"
                        + (dataSpec.length == -1 ? "" : String.valueOf(dataSpec.absoluteStreamPosition + dataSpec.length - 1));
                connection.setRequestProperty("Range", range);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (allowCrossProtocolRedirects && code >= 300 && code < 400 && location != null && redirects < 20) {
                    connection.disconnect();
                    url = new URL(url, location);
                    continue;
                }
                if (code < 200 || code > 299) {
                    connection.disconnect();
                    connection = null;
                    throw new IOException("HTTP " + code + " for " + dataSpec.uri);
                }
                break;
            }
            stream = connection.getInputStream();
            transferring = true;
            if (listener != null) {
                listener.onTransferStart(this, dataSpec);
            }
            long length = connection.getContentLengthLong();
            return dataSpec.length != -1 ? dataSpec.length : length;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            if (readLength == 0) {
                return 0;
            }
            int read = stream.read(buffer, offset, readLength);
            if (read > 0 && listener != null) {
                listener.onBytesTransferred(this, read);
            }
            return read;
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                return;
            }
            try {
                if (stream != null) {
                    stream.close();
                }
            } finally {
                connection.disconnect();
                connection = null;
                stream = null;
                if (transferring && listener != null) {
                    listener.onTransferEnd(this);
                }
                transferring = false;
            }
        }
    }
}
