/*
 * Keeps an offset between an NTP-derived wall time and SystemClock.elapsedRealtime, so corrected
 * time can be read without network access. syncTask queries the listed servers over UDP in order
 * until one answers and stores the offset through updateOffset. It then reposts itself on handler,
 * five minutes after success or after a growing retry delay after failure. Readers get -1 until a
 * first sync succeeds; offset and synced are volatile because the sync thread writes them while
 * other threads read.
 */
package app.util;

import android.os.Handler;
import android.os.SystemClock;

import app.log2.CommonStrings;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;

public class NtpClock {
    public static final Object lock = new Object();
    public static NtpClock instance = null;
    public static ArrayList<String> serverList = new ArrayList<String>();
    /**
     * Corrected time minus elapsedRealtime, in milliseconds; meaningful only once synced is true.
     */
    public volatile long offset = -1;
    public volatile boolean synced = false;
    public boolean syncing = false;
    /**
     * Must be assigned before syncTask runs, since the task dereferences it both first and last.
     */
    public Handler handler;
    public Runnable syncTask;
    /**
     * Milliseconds to wait after the next failed round; starts at 0, is reset to 500 on success
     * and grows by 500 per failure up to 30000.
     */
    public long retryDelay;

    public static long currentTime(){
        return getInstance().getCurrentTime();
    }

    static {
        serverList.add("pool.ntp.org");
        serverList.add("north-america.pool.ntp.org");
        serverList.add("europe.pool.ntp.org");
    }

    public static NtpClock getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new NtpClock();
            }

            return instance;
        }
    }


    /**
     * 更新本地系统时间 与 ntp时间 之间的的差值
     * @param ntpTime ntp时间
     * @param ntpTimeRef 本地经过的时间
     * SystemClock.elapsedRealtime():
     * Returns milliseconds since boot, including time spent in sleep.
     * return  elapsed milliseconds since boot.
     */
    public final void updateOffset(long ntpTime, long ntpTimeRef) {
        String logMsg = CommonStrings.newBuilderLong("ntpTime:", ntpTime, ", ntpTimeRef:").append(ntpTimeRef).toString();
        // E.g. ntpTime 1,000,000 with ntpTimeRef 400 stores 999,600, so getCurrentTime at
        // elapsedRealtime 1,400 gives 1,001,000.
        long newOffset = ntpTime - ntpTimeRef;
        this.offset = newOffset;
        this.synced = true;
    }

    /**
     * @return Current time based on sync or -1 if it hasn't synced yet.
     *
     * SystemClock.elapsedRealtime():
     * Returns milliseconds since boot, including time spent in sleep.
     */
    public long getCurrentTime() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (this.synced) {
            return elapsedRealtime + this.offset;
        }
        return -1L;
    }

    /**
     * Only meaningful for a time on the elapsedRealtime base, since the offset was computed
     * against it.
     */
    public long toCorrectedTime(long time) {
        if (this.synced) {
            return time + this.offset;
        } else {
            return -1L;
        }
    }

    public NtpClock() {
        this.syncTask = new Runnable() {

            @Override
            public void run() {
                // Drops any pending copy of this task so only the repost at the end stays queued.
                NtpClock.this.handler.removeCallbacks(this);

                boolean success = false;
                NtpTimestampCodec timestamp = new NtpTimestampCodec();
                Iterator<String> server = NtpClock.serverList.iterator();
                while (server.hasNext() && !success){
                    String host = server.next();
                    DatagramSocket socket = null;
                    try {
                        socket = new DatagramSocket();
                        // Each server may block this thread up to 5 s in receive before the next
                        // server is tried.
                        socket.setSoTimeout(5000);
                        InetAddress address = InetAddress.getByName(host);
                        byte[] buffer = new byte[48];
                        // Port 123 is the standard NTP port; the reply is received into the same
                        // 48-byte buffer, overwriting the request.
                        DatagramPacket packetOut = new DatagramPacket(buffer, buffer.length, address, 123);
                        buffer[0] = 27;

                        /*
                        elapsedRealtime:
                        是从开机到现在的毫秒数（手机睡眠(sleep)的时间也包括在内）。
                        */
                        long requestTime = System.currentTimeMillis();
                        long requestTicks = SystemClock.elapsedRealtime();

                        timestamp.writeTimestamp(buffer, 40, requestTime);
                        socket.send(packetOut);

                        /*
                        socket.receive() 阻塞式 方法
                         */
                        DatagramPacket packetIn = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packetIn);

                        long responseTicks = SystemClock.elapsedRealtime();
                        // Derived from requestTime plus monotonic elapsed ticks, so a wall-clock
                        // change during the exchange does not skew it.
                        long responseTime = requestTime + (responseTicks - requestTicks);
                        long originateTime = timestamp.readTimestamp(buffer, 24);
                        long receiveTime = timestamp.readTimestamp(buffer, 32);
                        long transmitTime = timestamp.readTimestamp(buffer, 40);
                        // Standard NTP offset: e.g. originate 1000, receive 1100, transmit 1101
                        // and response 1011 give (100 + 90) / 2 = 95, and currentTime becomes 1011
                        // + 95 = 1106.
                        long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2; //Time between local device and NTP server

                        long currentTime = responseTime + clockOffset;
                        // The codec's fields carry the corrected time and its elapsedRealtime
                        // reference out of the loop for updateOffset.
                        timestamp.seconds = currentTime;
                        timestamp.fraction = responseTicks;

                        success = true;
                    } catch (Exception exception) {
                        // try the next server
                    } finally {
                        if (socket != null) {
                            socket.close();
                        }
                    }
                }

                /*
                通过异步请求NTP服务器，获取NTP服务器时间，从而对本地系统时间校准
                 */
                long delay;
                if (success){
                    NtpClock.this.updateOffset(timestamp.seconds, timestamp.fraction);
                    delay = 5 * 60 * 1000L;
                    NtpClock.this.retryDelay = 500L;
                }else{
                    // After successive failures the waits run 0 (a delay of 0 posts nothing), then
                    // 500, 1000 and so on up to 30000; a success resets the next failure wait to
                    // 500.
                    delay = NtpClock.this.retryDelay;
                    NtpClock.this.retryDelay = Math.min(30000L, NtpClock.this.retryDelay + 500L);
                }

                if (delay > 0L) {
                    NtpClock.this.handler.postDelayed(this, delay);
                }
            }
        };
    }
}
