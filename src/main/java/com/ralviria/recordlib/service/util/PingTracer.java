/*
 * Measures TCP connect latency on a repeating schedule: every 5 s on the CPU handler's looper it
 * times connections to a public web host on port 80 and to the live API host on port 443, and
 * reports both through a callback. ping() returns elapsed milliseconds, or a negative code that
 * names the failure. start() and stop() share mStarted under the instance lock, and the runnable
 * reposts itself only while it is set.
 */
package com.ralviria.recordlib.service.util;

import android.net.Uri;
import android.os.Handler;

import app.hostcheck.HostUrls;
import app.util.ThreadHandlers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class PingTracer {

    /** The host name of the live API host (ping takes a host name, not a URL). */
    public static final String KSLIVE_HOST = Uri.parse(HostUrls.getLiveUrl()).getHost();
    /**
     * Delay between checks, in milliseconds.
     */
    public static final long CHECK_INTERNVAL = 5 * 1000;
    public static final String GOOGLE_COM = "www.google.com";
    public PingCallback mPingCallback;
    public Handler mHandler;
    private boolean mStarted;

    /**
     * Returns the connect time in ms; on failure it returns -2 (not connected), -3 (unknown host),
     * -4 (other I/O error), -5 (security) or -6 (other runtime error).
     */
    public static long ping(String addr, int port, int timeout) {
        long time = -1;
        Socket sock = null;
        try {
            sock = new Socket();
            // The constructor resolves the host name, so DNS time is neither timed nor bound by
            // the timeout.
            InetSocketAddress address = new InetSocketAddress(addr, port);
            long timestart = System.currentTimeMillis();
            // Blocks for up to timeout ms, so it must not run on the main thread.
            sock.connect(address, timeout);
            if (sock.isConnected()) {
                long timeend = System.currentTimeMillis();
                time = timeend - timestart;
            } else {
                time = -2;
            }
        } catch (IOException e) {
            if (e instanceof UnknownHostException) {
                time = -3;
            } else {
                time = -4;
            }
            e.printStackTrace();
        } catch (RuntimeException e) {
            if (e instanceof SecurityException) {
                time = -5;
            } else {
                time = -6;
            }
            e.printStackTrace();
        } finally {
            if (sock != null) {
                try {
                    sock.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return time;
    }

    /**
     * 3000 ms timeout.
     */
    public static long ping(String addr, int port) {
        return ping(addr, port, 3000);
    }
    /**
     * The two pings run one after another, blocking this thread for up to about 6 s plus DNS time;
     * the two middle callback values are always 0.
     */
    public  void _internRun() {
        if (mPingCallback != null) {
            long ping1 = ping(GOOGLE_COM, 80);
            long ping2 = ping(KSLIVE_HOST, 443);
            mPingCallback.onPingResult(ping1,0,0,ping2);
        }
    }

    /**
     * Replaces the callback, cancels any pending check on the old handler, and schedules the first
     * check after 1 s.
     */
    public synchronized void start(PingCallback callback){
        mPingCallback = callback;
        if (mHandler != null) {
            mHandler.removeCallbacks(mRuncheck);
        }
        mStarted = true;
        mHandler = new Handler( ThreadHandlers.getCpuHandler().getLooper());
        mHandler.postDelayed( mRuncheck, 1000);
    }

    public synchronized  void stop(){
        mStarted = false;
        if ( mHandler!=null){
            // Removes pending checks; a check that is already running does not post the next one.
            mHandler.removeCallbacks(mRuncheck);
        }
    }


    public Runnable mRuncheck = new Runnable(){

        @Override
        public void run() {
            _internRun();
            // Checked after the ping so a stop() during a slow ping prevents rescheduling;
            // removing first keeps a single pending check.
            synchronized (PingTracer.this) {
                if (mStarted) {
                    mHandler.removeCallbacks(mRuncheck);
                    mHandler.postDelayed(mRuncheck, CHECK_INTERNVAL);
                }
            }
        }
        
    };
    /**
     * The two middle values carry no measurement.
     */
    public interface PingCallback{
        void onPingResult( long google_ping, long ks3_ping, long ks3_st_ping, long ks_ping);
    }

}
