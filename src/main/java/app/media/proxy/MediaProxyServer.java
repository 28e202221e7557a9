/*
 * Runs a loopback HTTP server that relays media requests through an ExoPlayer disk cache and
 * measures download speed per URL. serve takes the target URL from the request path and an
 * optional span from the Range header, opens a cache-backed HTTP source for it and streams it back
 * through a CacheStream. Requests for one URL share a BandwidthTracker that counts open streams
 * and samples throughput. When the last stream for a URL closes with an estimate, a report query
 * goes to a ReportTask and the tracker is dropped.
 */
package app.media.proxy;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.SlidingPercentile;
import com.google.android.exoplayer2.util.Util;

import app.log2.CommonStrings;
import app.task.ThreadPool;
import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public class MediaProxyServer extends NanoHTTPD {

    private String userAgent;
    private SimpleCache cache;
    private MediaListener listener;
    /**
     * Keyed by the target URL; serve adds entries and CacheStream.close removes them, so both
     * sides must use the same string.
     */
    private final ConcurrentHashMap<String, BandwidthTracker> trackers = new ConcurrentHashMap<>();

    public static File cacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (null == dir) {
            dir = context.getCacheDir();
        }
        return new File(dir, "media-cache");
    }

    public static MediaProxyServer instance() {
        return Holder.INSTANCE;
    }

    /**
     * Port 0 lets the system choose a free port, which buildProxyUrl reads back with
     * getListeningPort.
     */
    private MediaProxyServer() {
        // Listens on loopback only: its players and preloads on this device are its sole clients.
        super("127.0.0.1", 0);
    }

    private static class Holder {
        private static final MediaProxyServer INSTANCE = new MediaProxyServer();
    }

    /**
     * The null check creates the user agent and the 256 MiB least-recently-used cache only once;
     * later calls just retry opening the socket. Start errors are dropped, so callers see failure
     * only through isAlive.
     */
    public synchronized void start(Context context) {
        if (cache == null) {
            userAgent = Util.getUserAgent(context, context.getPackageName());
            cache = new SimpleCache(cacheDir(context), new LeastRecentlyUsedCacheEvictor(256 * 1024 * 1024));
        }
        try {
            start();
            String startInfo = "start: " + getListeningPort();
        } catch (Exception e) {
        }
    }

    public void stop() {
        // Closes the server socket and all connections, and waits for the listening thread.
        super.stop();
        // Dropping the trackers discards their open counts, so a later start begins with none left
        // over.
        trackers.clear();
    }

    public void setListener(MediaListener listener) {
        this.listener = listener;
    }

    /**
     * Has no methods; CacheStream.close casts it to ProxyManager.ReportListener, so any other
     * implementation fails there.
     */
    public interface MediaListener {
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        // The path carries the whole target URL as one percent-encoded segment, which NanoHTTPD
        // decodes; dropping the slash leaves the URL.
        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        // Start offset and exclusive end, -1 meaning open-ended; with no Range header the whole
        // resource is served.
        long[] range = new long[]{0, -1};
        Map<String, String> headers = session.getHeaders();
        String rangeStr = null;
        if (headers != null) {
            rangeStr = headers.get("range");
            if (rangeStr == null) {
                // Header names may arrive in any case.
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if ("range".equalsIgnoreCase(entry.getKey())) {
                        rangeStr = entry.getValue();
                        break;
                    }
                }
            }
        }
        if (rangeStr != null) {
            try {
                rangeStr = rangeStr.toLowerCase();
                if (rangeStr.startsWith("bytes=")) {
                    rangeStr = rangeStr.substring(6);
                }
                // bytes=100-199 gives 100 and 200, a length of 100; for bytes=100- split drops the
                // empty tail, so the end stays -1 and the length is unset. A parse failure keeps
                // whatever was already set.
                String[] ranges = rangeStr.split("-");
                if (ranges.length > 0) {
                    range[0] = Long.valueOf(ranges[0]);
                }
                if (ranges.length > 1) {
                    range[1] = Long.valueOf(ranges[1]) + 1;
                }
            } catch (Exception e) {
                CommonStrings.concat("parse range ", rangeStr);
            }
        }
        trackers.putIfAbsent(uri, new BandwidthTracker());
        BandwidthTracker tracker = trackers.get(uri);
        try {
            // Only the HTTP source reports to the tracker, so cache hits add no bandwidth samples.
            // Timeouts are 15 s to connect and 30 s to read.
            DefaultHttpDataSourceFactory httpDataSourceFactory =
                    new DefaultHttpDataSourceFactory(userAgent, tracker, 15000, 30000, true);
            CacheDataSource dataSource = new CacheDataSourceFactory(cache, httpDataSourceFactory).createDataSource();
            DataSpec dataSpec = new DataSpec(Uri.parse(uri), range[0], range[1] > range[0] ? range[1] - range[0] : -1, null);
            CacheStream stream = new CacheStream();
            stream.source = dataSource;
            long len = stream.open(dataSpec);
            // Counted only after a successful open, so a failed one needs no release; this is the
            // same monitor releaseOpen locks.
            synchronized (tracker) {
                tracker.openCount++;
            }
            String openInfo = "open  " + uri + ", hash=" + stream.hashCode() + ": pos=" + stream.position
                    + ", len=" + len + ", open=" + stream.openMs;
            Response res = newFixedLengthResponse(range[0] > 0 ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
                    "video/mp4", stream, len);
            res.addHeader("Accept-Ranges", "bytes");
            if (range[0] > 0) {
                res.addHeader("Content-Range", "bytes " + range[0] + "-" + (range[0] + len - 1) + "/*");
            }
            return res;
        } catch (Exception e) {
            CommonStrings.concat("open ", uri);
            return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, "text/plain", e.getMessage());
        }
    }

    /**
     * Wraps the DataSource for NanoHTTPD; close nulls source first, so later reads return -1 and a
     * second close does nothing.
     */
    private static class CacheStream extends InputStream {
        DataSource source;
        long position;
        String url;
        long openMs;

        public long open(DataSpec dataSpec) throws IOException {
            // Uri.parse(...).toString() returns the string serve parsed, so url matches the
            // trackers key.
            url = dataSpec.uri.toString();
            long openTs = System.currentTimeMillis();
            long len = source.open(dataSpec);
            position = dataSpec.absoluteStreamPosition;
            openMs = System.currentTimeMillis() - openTs;
            return len;
        }

        @Override
        public void close() throws IOException {
            DataSource s = source;
            source = null;
            if (s != null) {
                s.close();
                MediaProxyServer server = MediaProxyServer.instance();
                BandwidthTracker tracker = server.trackers.get(url);
                if (tracker != null) {
                    long bitrate = tracker.getBitrateEstimate();
                    // maxPosition keeps the longest open time in ms for the URL, not a byte
                    // position; it is sent as open, in seconds.
                    tracker.maxPosition = Math.max(tracker.maxPosition, openMs);
                    // Only the close that takes the count to 0 reports, and only with an estimate;
                    // otherwise the tracker stays and keeps its samples for later requests.
                    if (tracker.releaseOpen() == 0) {
                        if (bitrate != -1) {
                            if (server.listener != null) {
                                // For 1250 ms and 2,400,000 bits/s this gives
                                // open=1.250&bwidth=2400; Locale.US keeps the decimal point a dot.
                                String query = String.format(Locale.US,
                                        "?os=android&url=%s&open=%.3f&bwidth=%d",
                                        url, tracker.maxPosition / 1000f, bitrate / 1000);
                                ThreadPool.execute2(new ReportTask(
                                        (ProxyManager.ReportListener) server.listener, query));
                            }
                            server.trackers.remove(url);
                        }
                    }
                    CommonStrings.builder("close ").append(url).append(", hash=").append(hashCode())
                            .append(": pos=").append(position).append(", bandwidth=").append(bitrate).toString();
                }
            }
        }

        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            if (read(b, 0, 1) == 1) {
                // Masking to 0..255 keeps a byte of 0xFF from being read as the -1 end marker.
                return ((int) b[0]) & 0xFF;
            }
            return -1;
        }

        @Override
        public synchronized int read(byte[] buf, int offset, int length) throws IOException {
            DataSource s = source;
            if (s != null) {
                // DataSource.read signals end of input with -1, as InputStream does, so the result
                // passes through.
                int len = s.read(buf, offset, length);
                return len;
            }
            return -1;
        }

    }

    /**
     * Estimates a URL's throughput from the HTTP source's transfer callbacks; overlapping
     * transfers share one timing window and the estimate is a weighted median.
     */
    private static class BandwidthTracker implements BandwidthMeter, TransferListener<Object> {

        volatile int openCount;
        volatile long maxPosition;
        private final SlidingPercentile slidingPercentile;

        private long startTime;
        private int activeCount;
        private long bytesInWindow;
        private long elapsedTotal;
        private long bytesTotal;
        private long bitrateEstimate = -1;

        BandwidthTracker() {
            // Total sample weight is capped at 2000, so the oldest samples drop out as new ones
            // arrive.
            slidingPercentile = new SlidingPercentile(2000);
        }

        private synchronized int releaseOpen() {
            return --openCount;
        }

        @Override
        public synchronized void onTransferStart(Object source, DataSpec dataSpec) {
            if (activeCount == 0) {
                // New sample set.
                startTime = SystemClock.elapsedRealtime();
            }
            activeCount++;
        }

        @Override
        public synchronized void onBytesTransferred(Object source, int bytes) {
            bytesInWindow += bytes;
        }

        @Override
        public synchronized void onTransferEnd(Object source) {
            Assertions.checkState(activeCount > 0);
            long nowMs = SystemClock.elapsedRealtime();
            int sampleElapsedMs = (int) (nowMs - startTime);
            elapsedTotal += sampleElapsedMs;
            bytesTotal += bytesInWindow;
            if (sampleElapsedMs > 0) {
                // Computed in long and divided as integers, then made float: 1,000,000 bytes in
                // 500 ms give 16,000,000 bits/s.
                float bitsPerSecond = bytesInWindow * 8000 / sampleElapsedMs;
                // The weight is the square root of the bytes, 1000 here, so big transfers count
                // more but not proportionally.
                slidingPercentile.addSample((int) Math.sqrt(bytesInWindow), bitsPerSecond);
                // Until 1000 ms of transfer time or 512 KiB in total, getBitrateEstimate keeps
                // returning -1.
                if (elapsedTotal >= 1000 || bytesTotal >= 512 * 1024) {
                    float bitrateEstimateFloat = slidingPercentile.getPercentile(0.5f);
                    bitrateEstimate = Float.isNaN(bitrateEstimateFloat) ? -1 : (long) bitrateEstimateFloat;
                }
            }
            // With transfers still running, the next window starts now so their later bytes are
            // timed from here.
            if (--activeCount > 0) {
                startTime = nowMs;
            }
            bytesInWindow = 0;
        }

        @Override
        public synchronized long getBitrateEstimate() {
            return bitrateEstimate;
        }
    }
}
