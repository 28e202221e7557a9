/*
 * Collects timing and outcome data for HTTP and HTTPS image requests reported by the Fresco
 * pipeline, groups it by host, and periodically turns it into analytics and bug reports. Each
 * listener callback reads the clock on the calling thread and then posts its work to
 * ThreadHandlers.postIo, and the three shared maps are read and changed only inside those
 * runnables and the helpers they call. A request is parked in pendingStats at start, copied into
 * its host's map when the network fetch producer begins, given a network end time by the
 * producer-finish callbacks, and closed by the success, failure or cancellation callback, which
 * then calls flushStats. flushStats throttles reporting and passes each host's map to
 * reportHostStats, which drains finished entries into aggregate reports, while each network-loaded
 * failure also queues a Google reachability ping whose callback sends a per-failure report.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.app.BloodEyeApplication;
import com.app.live.utils.ImageUtils;
import com.app.util.BugReportUtil;
import com.facebook.imagepipeline.decoder.DecodeException;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.producers.NetworkFetchProducer;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralviria.recordlib.service.report.GoolgePingConfig;
import com.ralviria.recordlib.service.report.NetTestManager;
import com.ralviria.recordlib.service.report.PingConfig;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.network.NetworkTypeProvider;
import app.share.SupportHelper;
import app.stats2.FrescoConnectStats;
import app.stats2.FrescoFailStats;
import app.stats2.GooglePingCallback;
import app.util.ThreadHandlers;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fresco request listener whose callbacks only record times and results; the bookkeeping state is
 * held in the public fields below.
 */
public class ImageStatsListener implements RequestListener {
    /**
     * Producer callbacks are matched against this simple class name, ignoring case, to single out
     * the network fetch step from other producers.
     */
    public static final String PRODUCER_NAME = NetworkFetchProducer.class.getSimpleName();

    /**
     * Per-request record shared by pendingStats and the per-host maps; both maps hold the same
     * instance, so an update through one is seen through the other.
     */
    public static class Stats {
        public enum LoadFrom {
            MEMORY, DISK, NETWORK
        }

        public enum Result2 {
            NOT_RETURN, SUCCESS, FAILURE, CANCEL
        }

        /**
         * Kept so that callbacks which receive only a request id, such as cancellation and the
         * producer events, can still find the host and URI.
         */
        public ImageRequest request;
        public Uri uri;
        /**
         * Wall-clock milliseconds taken when the request started and when its final callback
         * arrived; their difference is the total load time.
         */
        public long beginTime;
        public long endTime;
        /**
         * Wall-clock milliseconds around the network fetch producer; they stay 0 until the
         * producer callbacks set them, which makes a missing end time show up as a negative
         * duration.
         */
        public long beginNetworkTime;
        public long endNetworkTime;
        /**
         * Stays NOT_RETURN until a success, failure or cancellation callback finds the entry;
         * reportHostStats counts only entries that have left this state.
         */
        public Result2 result = Result2.NOT_RETURN;
        public LoadFrom loadFrom = LoadFrom.MEMORY;

        @Override
        public String toString() {
            return "Stats{" +
                    "uri=" + uri +
                    ", beginTime=" + beginTime +
                    ", endTime=" + endTime +
                    ", beginNetworkTime=" + beginNetworkTime +
                    ", endNetworkTime=" + endNetworkTime +
                    ", result=" + result +
                    ", loadFrom=" + loadFrom +
                    '}';
        }
    }

    /**
     * Host name to (request id to Stats); only requests that reached the network fetch producer
     * are put here, and flushStats removes a host once its map is empty.
     */
    public Map<String, Map<String, Stats>> statsByHost = new HashMap<>();
    /**
     * Request id to Stats for every HTTP or HTTPS request that has started but not yet finished;
     * producer callbacks look the request up here because they receive no ImageRequest.
     */
    public Map<String, Stats> pendingStats = new HashMap<>();
    /**
     * Throwable class name to one sample message; only the first failure of each class is kept
     * until reportHostStats drains and clears the map.
     */
    public Map<String, String> failureReasons = new HashMap<>();
    /**
     * Time of the last report that went ahead; starting at 0 means the first flushStats call
     * always passes the five-second throttle.
     */
    public long lastCleanupTime;

    @Override
    public void onRequestStart(final ImageRequest request, Object callerContext, final String requestId, boolean isPrefetch) {
        // Read before posting so the recorded start time is the callback time, not the moment the
        // queued runnable happens to run.
        final long timestamp = System.currentTimeMillis();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                Uri uri = request != null ? request.getSourceUri() : null;
                if (uri == null) {
                    return;
                }
                String scheme = uri.getScheme();
                // Non-HTTP sources such as local files or resources are never tracked, so later
                // callbacks for them find no pending entry and do nothing.
                if (!ImageUtils.FrescoScheme.HTTP.getScheme().equalsIgnoreCase(scheme) && !ImageUtils.FrescoScheme.HTTPS.getScheme().equalsIgnoreCase(scheme)) {
                    return;
                }
                String host = getHost(request);
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                Stats stats = new Stats();
                stats.request = request;
                stats.beginTime = timestamp;
                // Only pendingStats gets the entry here; it joins statsByHost later, in
                // onProducerStart, if the image actually has to be fetched over the network.
                pendingStats.put(requestId, stats);
            }
        });
    }

    @Override
    public void onRequestSuccess(final ImageRequest request, final String requestId, boolean isPrefetch) {
        final long timestamp = System.currentTimeMillis();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                // Removed before the host lookup so that requests served without a network fetch,
                // which have no host-map entry, still leave pendingStats.
                pendingStats.remove(requestId);
                String host = getHost(request);
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                // A request that never reached the network producer has no entry here, so its
                // success is neither logged nor reported.
                Map<String, Stats> statsMap2 = statsByHost.get(host);
                if (statsMap2 == null) {
                    return;
                }
                Stats stats = statsMap2.get(requestId);
                if (stats == null) {
                    return;
                }
                stats.endTime = timestamp;
                stats.result = Stats.Result2.SUCCESS;
                logStats(request, stats, null);
                // Each finished request gives flushStats a chance to report; most calls return
                // early because of the throttle.
                flushStats();
            }
        });
    }

    @Override
    public void onRequestFailure(final ImageRequest request, final String requestId, final Throwable throwable, boolean isPrefetch) {
        final long timestamp = System.currentTimeMillis();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                if (throwable != null) {
                    String name = throwable.getClass().getName();
                    // Deduplicates by exception class, so ten timeouts from different URLs keep
                    // only the first URL and message until the next report.
                    if (!TextUtils.isEmpty(name) && !failureReasons.containsKey(name)) {
                        failureReasons.put(name, CommonStrings.newBuilder("uri : ")
                                .append(request != null ? request.getSourceUri().toString() : "")
                                .append(", throwable : ")
                                .append(throwable.toString())
                                .toString());
                    }
                }
                // The failure reason above is recorded even when the request has no host entry, so
                // it still ends up in the next bug report.
                pendingStats.remove(requestId);
                String host = getHost(request);
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                Map<String, Stats> statsMap2 = statsByHost.get(host);
                if (statsMap2 == null) {
                    return;
                }
                Stats stats = statsMap2.get(requestId);
                if (stats == null) {
                    return;
                }
                // When SupportHelper judges the failure relevant to a network change over the
                // fetch window, the entry is discarded without logging, ping or counting.
                if (SupportHelper.isNetworkChangeRelevant(stats.uri!=null?stats.uri.toString():"", stats.beginNetworkTime, stats.endNetworkTime)) {
                    statsMap2.remove(requestId);
                    return;
                }
                // A per-failure ping and report is made only for requests that reached the network
                // producer and have a recorded URI.
                if (null != throwable && null != request && null != stats.uri && stats.loadFrom == Stats.LoadFrom.NETWORK) {
                    boolean foreground = BloodEyeApplication.instance.countActivitiesInState(2) > 0;
                    // The ping target and the ten-second figure are passed straight to
                    // GoolgePingConfig; the callback below runs once the ping task finishes and
                    // receives whether it succeeded.
                    PingConfig pingConfig = new GoolgePingConfig(new Exception(throwable), "www.google.com", 80, 10000, foreground);
                    String dnsip = AppUtils.getDnsServers();
                    long beginPingtime = System.nanoTime();
                    pingConfig.setTestCb(isSucceed-> {
                        FrescoFailStats mStats = new FrescoFailStats();
                        // Total request time in milliseconds, from request start to the failure
                        // callback; for example begin 1000 and failure 4200 give 3200.
                        int length = (int) (timestamp - stats.beginTime);
                        int errorcode = 1;
                        byte source = 0;
                        // 1 when the Google ping succeeded, 2 when it failed.
                        byte pinggoogle = (byte) (isSucceed ? 1 : 2);
                        // Measured with System.nanoTime from just before the ping task was queued,
                        // so pingtime is in nanoseconds while length is in milliseconds; a ping
                        // longer than Integer.MAX_VALUE nanoseconds is reported as that maximum.
                        int pingtime = (int) Math.min(System.nanoTime() - beginPingtime, Integer.MAX_VALUE);
                        byte isforeground = (byte) (BloodEyeApplication.instance.countActivitiesInState(2) > 0 ? 1 : 0);
                        String uriStr = stats.uri.toString();
                        Uri uri = stats.uri;
                        String errortext = throwable.toString();
                        if (throwable != null) {
                            // Order matters: the more specific IOException subclasses must be
                            // tested before the generic IOException branch, or they would all be
                            // reported under its codes.
                            if (throwable instanceof SocketException) {
                                errorcode = 4;
                            } else if (throwable instanceof UnknownHostException) {
                                errorcode = 5;
                            } else if (throwable instanceof ProtocolException) {
                                errorcode = 6;
                            } else if (throwable instanceof SocketTimeoutException) {
                                errorcode = 7;
                            } else if (throwable instanceof IllegalArgumentException) {
                                errorcode = 8;
                            } else if (throwable instanceof DecodeException) {
                                errorcode = 9;
                            } else if (throwable instanceof FileNotFoundException) {
                                errorcode = 10;
                            } else if (throwable instanceof IOException) {
                                String str = throwable.toString();
                                // Matched by substring on the exception text, so a message
                                // containing "403" gives 2, one containing "404" gives 3, and if
                                // both appear 2 wins because "403" is checked first.
                                errorcode = str.contains("403") ? 2 : str.contains("404") ? 3 : 1;
                            } else {
                                errorcode = 11;
                            }
                        }
                        // Only an alias of mStats; every field below is written into this one
                        // report object before it is flushed.
                        FrescoFailStats create = mStats;
                        create.putSanitizedString("url", uriStr);
                        create.putSanitizedString("host", uri.getHost());
                        create.putSanitizedString("countrycode", CountryUtil.getIsoCode());
                        // Stays empty if no interface has a qualifying address or if enumerating
                        // the interfaces throws.
                        String ipAddress = "";
                        try {
                            Enumeration<NetworkInterface> interf = NetworkInterface.getNetworkInterfaces();
                            while (interf.hasMoreElements()) {
                                Enumeration<InetAddress> enumIpAddr = interf.nextElement().getInetAddresses();
                                while (enumIpAddr.hasMoreElements()) {
                                    InetAddress inetAddress = enumIpAddr.nextElement();
                                    if (!(inetAddress instanceof Inet6Address) && !"127.0.0.1".equals(inetAddress.getHostAddress())) {
                                        ipAddress = inetAddress.getHostAddress();
                                        break;

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (ipAddress == null) {
                            ipAddress = "";
                        }
                        create.putSanitizedString("ip_address", ipAddress);
                        BloodEyeApplication application = BloodEyeApplication.instance;
                        String networkTypeNew = NetworkTypeProvider.getNetworkType();
                        // WIFI maps to 1, 2G to 2, 3G to 3 and 4G to 4; any other type gives 11
                        // when NetworkMonitor reports neither a mobile nor a Wi-Fi connection, and
                        // 12 otherwise.
                        int networktype = TextUtils.equals("WIFI", networkTypeNew) ? 1 : TextUtils.equals("2G", networkTypeNew) ? 2 : TextUtils.equals("3G", networkTypeNew) ? 3 : TextUtils.equals("4G", networkTypeNew) ? 4 : (!NetworkMonitor.mobileNetwork() && !NetworkMonitor.wifiNetwork()) ? 11 : (!NetworkMonitor.mobileNetwork() && !NetworkMonitor.wifiNetwork()) ? 13 : 12;
                        create.values.put("networktype", networktype);
                        // getOperator returns a pair whose second element is stored as the
                        // operator name and whose first as its id.
                        create.putSanitizedString("operator", create.getOperator().getSecond());
                        create.putSanitizedString("operatorid", create.getOperator().getFirst());
                        create.values.put("length", length);
                        create.values.put("errorcode", errorcode);
                        create.putSanitizedString("errortext", errortext);
                        create.values.put("source", source);
                        create.putSanitizedString("dnsip", dnsip);
                        create.values.put("pinggoogle", pinggoogle);
                        create.values.put("pingtime", pingtime);
                        create.values.put("isforeground", isforeground);
                        // The report is flushed from the ping callback, so it is sent only after
                        // the ping finishes, independently of the aggregate flow below.
                        create.flush();
                    });
                    // Queued without waiting, so the entry is marked FAILURE and flushed below
                    // before the ping result arrives.
                    NetTestManager.getInstance().addNetTask(pingConfig);
                }
                // As with success, the host-map entry is closed here and left for reportHostStats
                // to count and remove.
                stats.endTime = timestamp;
                stats.result = Stats.Result2.FAILURE;
                logStats(request, stats, throwable);
                flushStats();
            }
        });
    }

    @Override
    public void onRequestCancellation(final String requestId) {
        final long timestamp = System.currentTimeMillis();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                // Cancellation carries only an id, so the pending entry is both the way to reach
                // the request and consumed here; without it nothing can be recorded.
                Stats stats = pendingStats.remove(requestId);
                if (stats == null) {
                    return;
                }
                ImageRequest request = stats.request;
                if (request == null) {
                    return;
                }
                String host = getHost(request);
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                Map<String, Stats> statsMap2 = statsByHost.get(host);
                if (statsMap2 == null) {
                    return;
                }
                Stats stats2 = statsMap2.get(requestId);
                if (stats2 == null) {
                    return;
                }
                stats2.endTime = timestamp;
                stats2.result = Stats.Result2.CANCEL;
                // A null request is passed, so the CANCEL log line shows the stats but an empty
                // request field.
                logStats(null, stats2, null);
                flushStats();
            }
        });
    }

    /**
     * Extras are never read by this listener, so none are requested.
     */
    @Override
    public boolean requiresExtraMap(String requestId) {
        return false;
    }

    @Override
    public void onProducerStart(final String requestId, final String producerName) {
        // The clock is read and work posted only for the network fetch producer; every other
        // producer start is ignored at no cost.
        if (PRODUCER_NAME.equalsIgnoreCase(producerName)) {
            final long timestamp = System.currentTimeMillis();
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    // Depends on the onRequestStart runnable having already stored the entry; if
                    // it has not run yet, this network start is lost and the request is never
                    // reported per host.
                    Stats stats = pendingStats.get(requestId);
                    if (stats == null) {
                        return;
                    }
                    ImageRequest request = stats.request;
                    if (request == null) {
                        return;
                    }
                    String host = getHost(request);
                    if (TextUtils.isEmpty(host)) {
                        return;
                    }
                    Uri uri = request.getSourceUri();
                    if (uri == null) {
                        return;
                    }
                    String scheme = uri.getScheme();
                    if (!ImageUtils.FrescoScheme.HTTP.getScheme().equalsIgnoreCase(scheme) && !ImageUtils.FrescoScheme.HTTPS.getScheme().equalsIgnoreCase(scheme)) {
                        return;
                    }
                    // Creates the host bucket on first use, so each host appears in statsByHost
                    // only once one of its requests has reached the network.
                    if (!statsByHost.containsKey(host)) {
                        statsByHost.put(host, new HashMap<String, Stats>());
                    }
                    Map<String, Stats> statsMap2 = statsByHost.get(host);
                    if (statsMap2 == null) {
                        return;
                    }
                    // Marks the request as network-loaded and stores the same Stats object in the
                    // host map, so the final result set later through either map is the one
                    // counted.
                    stats.loadFrom = Stats.LoadFrom.NETWORK;
                    stats.uri = uri;
                    stats.beginNetworkTime = timestamp;
                    statsMap2.put(requestId, stats);
                }
            });
        }
    }

    @Override
    public void onProducerFinishWithSuccess(final String requestId, final String producerName, Map<String, String> extras) {
        final long timestamp = System.currentTimeMillis();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                String msg = "onProducerFinishWithSuccess requestId:" + requestId + " producerName:" + producerName;
                boolean isNetworkProducer = PRODUCER_NAME.equalsIgnoreCase(producerName);
                // Producer events that arrive after the request has already left pendingStats are
                // ignored, so a late finish cannot change a completed entry.
                Stats stats = pendingStats.get(requestId);
                if (stats == null) {
                    return;
                }
                if (!isNetworkProducer) {
                    return;
                }
                ImageRequest request = stats.request;
                if (request == null) {
                    return;
                }
                String host = getHost(request);
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                Map<String, Stats> statsMap2 = statsByHost.get(host);
                if (statsMap2 == null) {
                    return;
                }
                Stats stats2 = statsMap2.get(requestId);
                if (stats2 == null) {
                    return;
                }
                stats2.loadFrom = Stats.LoadFrom.NETWORK;
                // Any network producer outcome closes the network window; the success, failure and
                // cancellation variants all write the same two fields.
                stats2.endNetworkTime = timestamp;
            }
        });
    }

    @Override
    public void onProducerFinishWithFailure(final String requestId, final String producerName, Throwable t, Map<String, String> extras) {
        final long timestamp = System.currentTimeMillis();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                String msg = "onProducerFinishWithFailure requestId:" + requestId + " producerName:" + producerName;
                boolean isNetworkProducer = PRODUCER_NAME.equalsIgnoreCase(producerName);
                // Same lookup chain as the success variant: pending entry, then host, then
                // host-map entry; any missing link ends the update silently.
                Stats stats = pendingStats.get(requestId);
                if (stats == null) {
                    return;
                }
                if (!isNetworkProducer) {
                    return;
                }
                ImageRequest request = stats.request;
                if (request == null) {
                    return;
                }
                String host = getHost(request);
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                Map<String, Stats> statsMap2 = statsByHost.get(host);
                if (statsMap2 == null) {
                    return;
                }
                Stats stats2 = statsMap2.get(requestId);
                if (stats2 == null) {
                    return;
                }
                // Always true at this point because non-network producers already returned above;
                // the network end time is set as in the other finish callbacks.
                if(PRODUCER_NAME.equalsIgnoreCase(producerName)) {
                    stats2.loadFrom = Stats.LoadFrom.NETWORK;
                    stats2.endNetworkTime = timestamp;
                }
            }
        });
    }

    @Override
    public void onProducerFinishWithCancellation(final String requestId, final String producerName, Map<String, String> extras) {
        final long timestamp = System.currentTimeMillis();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                boolean isNetworkProducer = PRODUCER_NAME.equalsIgnoreCase(producerName);
                // Cancellation of the network step still counts as the end of the network window,
                // so a later duration check sees a non-negative networkTime.
                Stats stats = pendingStats.get(requestId);
                if (stats == null) {
                    return;
                }
                if (!isNetworkProducer) {
                    return;
                }
                ImageRequest request = stats.request;
                if (request == null) {
                    return;
                }
                String host = getHost(request);
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                Map<String, Stats> statsMap2 = statsByHost.get(host);
                if (statsMap2 == null) {
                    return;
                }
                Stats stats2 = statsMap2.get(requestId);
                if (stats2 == null) {
                    return;
                }
                stats2.loadFrom = Stats.LoadFrom.NETWORK;
                stats2.endNetworkTime = timestamp;
            }
        });
    }

    @Override
    public void onUltimateProducerReached(String requestId, String producerName, boolean successful) {

    }

    @Override
    public void onProducerEvent(String requestId, String producerName, String eventName) {

    }

    /**
     * Returns an empty string rather than null when there is no request or URI, which the callers'
     * isEmpty checks rely on; Uri.getHost itself may still return null.
     */
    public final String getHost(ImageRequest request) {
        if (request == null) {
            return "";
        }
        Uri uri = request.getSourceUri();
        return uri != null ? uri.getHost() : "";
    }

    /**
     * Writes a log line under the FRESCO tag for failures and cancellations only; success and
     * NOT_RETURN entries build the message but log nothing.
     */
    public final void logStats(ImageRequest request, Stats stats, Throwable throwable) {
        if (stats == null) {
            return;
        }
        String msg = CommonStrings.newBuilder("stats : ").append(stats.toString())
                .append(", request : ").append(request != null ? request.toString() : "")
                .append(", throwable : ").append(throwable != null ? throwable.toString() : "")
                .toString();
        switch (stats.result) {
            case SUCCESS:
            break;
            case FAILURE:{
                CommonStrings.logConcat("FAILURE_", msg, "FRESCO");
            }break;
            case CANCEL:{
                CommonStrings.logConcat("CANCEL_", msg, "FRESCO");
            }break;
            case NOT_RETURN:
                break;
        }
    }

    public final void flushStats() {
        try {
            final long now = System.currentTimeMillis();
            // Report at most every 5 seconds, and only once at least 15 entries have gathered.
            if (now - lastCleanupTime < 5000) {
                return;
            }
            // Counts every entry in every host map, finished or not, so unfinished requests also
            // help reach the fifteen-entry threshold.
            int total = 0;
            for (Iterator<Map.Entry<String, Map<String, Stats>>> iterator = statsByHost.entrySet().iterator();
                 iterator.hasNext(); ) {
                Map<String, Stats> map = iterator.next().getValue();
                if (map != null) {
                    total += map.size();
                }
            }
            if (total < 15) {
                return;
            }

            // Updated only when a report actually goes ahead, so a call stopped by the entry
            // threshold does not restart the five-second wait.
            lastCleanupTime = now;
            for (Iterator<Map.Entry<String, Map<String, Stats>>> iterator = statsByHost.entrySet().iterator();
                 iterator.hasNext(); ) {
                Map.Entry<String, Map<String, Stats>> entry = iterator.next();
                final String host = entry.getKey();
                final Map<String, Stats> map = entry.getValue();
                // Hosts with an empty name, a null map or no entries are dropped outright; others
                // are reported and dropped only if reportHostStats emptied their map.
                if (!TextUtils.isEmpty(host) && map != null && map.size() > 0) {
                    reportHostStats(host, map);
                    if (map.size() == 0) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drains one host's finished entries into counters, sends the per-host aggregate report and,
     * when there are failure reasons or many slow URLs, a bug report; unfinished entries stay for
     * a later pass.
     */
    public final void reportHostStats(String host, Map<String, Stats> map) {
        Map<String, Long> slowUrls = new HashMap<>();
        int total_count = 0;
        int success_count = 0;
        int failure_count = 0;
        int cancel_count = 0;
        int memory_count = 0;
        int disk_count = 0;
        int network_count = 0;
        int network_success_count = 0;
        int average_memory_time = 0;
        int average_disk_time = 0;
        int average_network_time = 0;
        float timeout_ratio = 0;

        for (Iterator<Map.Entry<String, Stats>> iterator = map.entrySet().iterator();
             iterator.hasNext(); ) {
            Map.Entry<String, Stats> entry = iterator.next();
            if (entry == null) {
                continue;
            }
            String requestId = entry.getKey();
            Stats stats = entry.getValue();
            if (stats == null) {
                continue;
            }
            // Only entries with a final result are counted and removed; NOT_RETURN entries are
            // kept unless they have timed out below.
            boolean hasStat = false;
            switch (stats.result) {
                case SUCCESS:{
                    success_count++;
                    hasStat = true;
                }break;
                case FAILURE:{
                    failure_count++;
                    hasStat = true;
                }break;
                case CANCEL:{
                    cancel_count++;
                    hasStat = true;
                }break;
                case NOT_RETURN:
                    hasStat = false;
                    break;
            }
            {
                // Removal from both maps happens before the duration check, so an entry with
                // inconsistent times is discarded without being counted.
                if (hasStat) {
                    pendingStats.remove(requestId);
                    iterator.remove();
                    long time = stats.endTime - stats.beginTime;
                    long networkTime = stats.endNetworkTime - stats.beginNetworkTime;
                    // A request whose network end was never recorded has endNetworkTime 0, so with
                    // beginNetworkTime 500 the duration is -500 and the entry is skipped from
                    // every count except its result count.
                    if (time >= 0 && networkTime >= 0) {
                        total_count++;
                        switch (stats.loadFrom) {
                            case MEMORY:{
                                memory_count++;
                                average_memory_time += time;
                            }break;
                            case DISK:{
                                disk_count++;
                                average_disk_time += time;
                            }break;
                            case NETWORK: {
                                // Cancelled network requests are left out of network_count but
                                // still reach the slow-request check below.
                                if (Stats.Result2.SUCCESS == stats.result
                                        || Stats.Result2.FAILURE == stats.result) {
                                    network_count++;
                                }
                                if (Stats.Result2.SUCCESS == stats.result) {
                                    network_success_count++;
                                    average_network_time += networkTime;
                                }
                                // A network window over 2000 ms counts as slow; with several slow
                                // requests to the same URI, only the last one's time is kept in
                                // slowUrls.
                                if (networkTime > 2000) {
                                    timeout_ratio ++;
                                    if (stats.uri != null) {
                                        slowUrls.put(stats.uri.toString(), networkTime);
                                    }
                                }
                            }
                        }
                    } else {
                        String str = stats.toString();
                    }
                } else {
                    // Drop requests that have not returned within three minutes.
                    if (System.currentTimeMillis() - stats.beginTime > 180000) {
                        pendingStats.remove(requestId);
                        iterator.remove();
                    }
                }
            }
        }

        // Integer division of summed milliseconds; for example memory times 30 and 45 give 75 / 2
        // = 37.
        average_memory_time = memory_count != 0 ? (average_memory_time / memory_count) : 0;
        average_disk_time = disk_count != 0 ? (average_disk_time / disk_count) : 0;
        // Averages network time over successful requests only; successes taking 1200 and 800 ms
        // give 2000 / 2 = 1000.
        average_network_time = (network_count != 0 && network_success_count != 0) ?
                (average_network_time / network_success_count) : 0;
        // Slow requests divided by network successes plus failures; 2 slow out of 10 gives 0.2. It
        // stays 0 when there are no successes, even if there are slow failures.
        timeout_ratio = (network_count != 0 && network_success_count != 0) ? (timeout_ratio / network_count) : 0;
        // The per-host connection report is sent only when at least one request succeeded or
        // failed over the network.
        if (network_count != 0) {
            FrescoConnectStats frescoStats = new FrescoConnectStats();
            frescoStats.putSanitizedString("host", host);
            frescoStats.values.put("request_num", network_count);
            frescoStats.values.put("success_num", network_success_count);
            int fail_num = network_count - network_success_count;
            frescoStats.values.put("fail_num", fail_num);
            frescoStats.values.put("length", average_network_time);
            frescoStats.putSanitizedString("countrycode", CountryUtil.getIsoCode());
            frescoStats.values.put("source", (byte) 0);
            boolean foreground = BloodEyeApplication.instance.countActivitiesInState(2) > 0;
            // With any failure, the report is handed to GooglePingCallback together with the ping
            // config and start time instead of being flushed here.
            if (fail_num > 0) {
                GoolgePingConfig pingConfig = new GoolgePingConfig(null, "www.google.com", 80, 10000, foreground);
                long beginPingtime = System.nanoTime();
                pingConfig.setTestCb(new GooglePingCallback(frescoStats, pingConfig, beginPingtime));
                NetTestManager.getInstance().addNetTask(pingConfig);
            } else {
                frescoStats.values.put("pinggoogle", 0);
                frescoStats.values.put("pingtime", 0);
                frescoStats.flush();
            }
        }

        String msg = "";
        // failureReasons is shared across hosts, so the first host reported after any failure
        // takes every stored reason and clears the map for all.
        if (failureReasons.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Iterator iterator = failureReasons.entrySet().iterator();
                 iterator.hasNext(); ) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>)iterator.next();
                if (entry != null) {
                    sb.append(entry.getKey() + ", " + entry.getValue() + "\n");
                }
            }
            failureReasons.clear();
            msg = CommonStrings.newBuilder("FailReason : ").append(sb.toString())
                    .toString();
        }

        // Slow URLs are added to the bug text only when more than 10% of network requests were
        // slow and at least three distinct URLs were slow.
        if (timeout_ratio > 0.1F && slowUrls.size() >= 3) {
            StringBuilder sb = new StringBuilder();
            for (Iterator iterator = slowUrls.entrySet().iterator();
                 iterator.hasNext(); ) {
                Map.Entry<String, Long> entry = (Map.Entry<String, Long>)iterator.next();
                if (entry != null) {
                    sb.append(entry.getKey() + ", " + entry.getValue() + "\n");
                }
            }
            msg = CommonStrings.concatBuilder(msg, "TimeOut urls : ").append(sb.toString()).toString();
        }

        // Each appendIntThreeStr call appends the previous counter value followed by the label of
        // the next one, chaining the summary text field by field.
        StringBuilder sb = CommonStrings.newBuilderFive("host : ", host, ", ", "total_count", " : ");
        CommonStrings.appendIntThreeStr(sb, total_count, ", ", "success_count", " : ");
        CommonStrings.appendIntThreeStr(sb, success_count, ", ", "failure_count", " : ");
        CommonStrings.appendIntThreeStr(sb, failure_count, ", ", "cancel_count", " : ");
        CommonStrings.appendIntThreeStr(sb, cancel_count, ", ", "memory_count", " : ");
        CommonStrings.appendIntThreeStr(sb, memory_count, ", ", "average_memory_time", " : ");
        CommonStrings.appendIntThreeStr(sb, average_memory_time, ", ", "disk_count", " : ");
        CommonStrings.appendIntThreeStr(sb, disk_count, ", ", "average_disk_time", " : ");
        CommonStrings.appendIntThreeStr(sb, average_disk_time, ", ", "network_count", " : ");
        CommonStrings.appendIntThreeStr(sb, network_count, ", ", "network_success_count", " : ");
        CommonStrings.appendIntThreeStr(sb, network_success_count, ", ", "average_network_time", " : ");
        CommonStrings.appendIntThreeStr(sb, average_network_time, ", ", "failure_reason", " : ");
        sb.append(msg).toString();

        // The aggregate report is flushed for every host passed in, even when all of its entries
        // were still pending and every count is 0.
        ReportEvent reportEvent = HiveReport.createHiveReportQuiet("Im_image");
        reportEvent.putSanitizedString("host", host != null ? host : "");
        reportEvent.values.put("total_count", total_count);
        reportEvent.values.put("success_count", success_count);
        reportEvent.values.put("failure_count", failure_count);
        reportEvent.values.put("cancel_count", cancel_count);
        reportEvent.values.put("memory_count", memory_count);
        reportEvent.values.put("average_memory_time", average_memory_time);
        reportEvent.values.put("disk_count", disk_count);
        reportEvent.values.put("average_disk_time", average_disk_time);
        reportEvent.values.put("network_count", network_count);
        reportEvent.values.put("network_success_count", network_success_count);
        reportEvent.values.put("average_network_time", average_network_time);
        reportEvent.flush();

        // The bug report is sent only if failure reasons or slow URLs gave msg some text.
        if (!TextUtils.isEmpty(msg)) {
            BugReportUtil.reportBug(2003, 0, msg);
        }
    }

}
