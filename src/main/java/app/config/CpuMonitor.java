/*
 * Estimates device-wide and own-process CPU usage by sampling kernel counters from /proc every 5
 * seconds on the IO handler thread. sampleTask zeroes the per-sample differences and calls
 * sampleDeviceCpu and sampleProcessCpu, which each subtract the previous reading and store the new
 * one. It then turns the differences into percentages in usage. The writer holds rwLock's write
 * lock and fillUsage copies under the read lock, so a reader never sees a half-updated pair. The
 * task reposts itself only while running is true.
 */
package app.config;

import android.os.Build;
import android.text.TextUtils;

import app.log2.CommonStrings;
import app.util.ThreadHandlers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CpuMonitor {
    public static CpuMonitor getInstance() {
        synchronized(lock) {
            if (instance == null) {
                instance = new CpuMonitor();
            }
        }
      return instance;
    }
    
    /**
     * Parses the aggregate line of /proc/stat; per-core lines such as "cpu0" are skipped because
     * the first token must be exactly "cpu". Idle time is idle plus iowait. Differences are taken
     * against the previous call, so the very first call measures everything since boot.
     */
    public final void sampleDeviceCpu() {
        List<String> cpuInfoList = readLines(new File("/proc/stat"), 10);
        if (cpuInfoList.size() < 1) return;
        for (String cpuInfoLine : cpuInfoList) {
            cpuInfoLine = cpuInfoLine.toLowerCase();
            if (!cpuInfoLine.startsWith("cpu")) {
            } else {
                String[] cpuInfo = cpuInfoLine.split("\\s+");
                if (cpuInfo.length < 8) continue;
                if (!cpuInfo[0].equals("cpu")) {
                } else {
                    try {
                        long user = Long.valueOf(cpuInfo[1].trim());
                        long nice = Long.valueOf(cpuInfo[2].trim());
                        long system = Long.valueOf(cpuInfo[3].trim());
                        long idle = Long.valueOf(cpuInfo[4].trim());
                        long iowait = Long.valueOf(cpuInfo[5].trim());
                        long irq = Long.valueOf(cpuInfo[6].trim());
                        long softirq = Long.valueOf(cpuInfo[7].trim());
                        long total = (user + nice + system + idle + iowait + irq + softirq);
                        long idle_total = (idle + iowait);
                        this.totalDiff = (total - this.prevTotal);
                        this.idleDiff = (idle_total - this.prevIdle);
                        this.prevTotal = total;
                        this.prevIdle = idle_total;
                        return;
                    } catch (NumberFormatException e) {
                        // A malformed number leaves the differences at the zero sampleTask set, so
                        // that sample reports 0%.
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Reads fields 14 and 15 of /proc/self/stat (zero-based 13 and 14), the process's user and
     * system CPU ticks. It keeps the change in their sum since the last call.
     */
    public final void sampleProcessCpu() {
        List<String> list = readLines(new File("/proc/self/stat"), 1);
        if (list.size() < 1) return;
        String[] split = list.get(0).split("\\s+");
        if (split.length < 15) return;
        try {
            long sum = (Long.valueOf(split[13]) + Long.valueOf(split[14]));
            this.processDiff = (sum - this.prevProcess);
            this.prevProcess = sum;
            return;
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return;
        }
    }
    
    public void fillUsage(CpuUsage usage) {
        if (usage == null) return;
        this.rwLock.readLock().lock();
        usage.deviceUsage = this.usage.deviceUsage;
        usage.appUsage = this.usage.appUsage;
        String.format(Locale.US, "me: %.1f%%, device: %.1f%%", new Object[] { usage.appUsage, usage.deviceUsage });
        this.rwLock.readLock().unlock();
    }
    
    public ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    public static CpuMonitor instance = null;
    public final static Object lock = new Object();
    public long prevTotal = 0L;
    public long prevIdle = 0L;
    public long prevProcess = 0L;
    public long totalDiff = 0L;
    public long idleDiff = 0L;
    public long processDiff = 0L;
    public CpuUsage usage = new CpuUsage();
    public AtomicBoolean running = new AtomicBoolean(false);
    public Runnable sampleTask = new Runnable() {
        public void run() {
            // Removing queued copies first keeps a single sampling chain on the handler even if
            // the task is posted again.
            ThreadHandlers.getIoHandler().removeCallbacks(sampleTask);
            if (running.get()) {
                CpuMonitor.this.rwLock.writeLock().lock();
                // Diffs are zeroed first, so a failed or skipped read gives 0% instead of reusing
                // the previous sample's numbers.
                totalDiff = 0L;
                CpuMonitor.this.idleDiff = 0L;
                CpuMonitor.this.processDiff = 0L;
                sampleDeviceCpu();
                sampleProcessCpu();
                // Example: totalDiff 1000, idleDiff 700 and processDiff 50 give a device usage of
                // 30% and an app usage of 5%. A zero totalDiff yields 0 instead of dividing by
                // zero.
                CpuMonitor.this.usage.deviceUsage = (totalDiff != 0L) ? ((totalDiff - idleDiff)* 100.0F / (float)totalDiff) : 0.0F;
                CpuMonitor.this.usage.appUsage = (totalDiff != 0L) ? (processDiff* 100.0F / (float)totalDiff) : 0.0F;
                CommonStrings.startBuilder("updated: diff=").append(totalDiff).append(", idle_diff=").append(idleDiff).append(", me_diff=").append(processDiff).append(", cpu%=").append(usage.deviceUsage).append("my_cpu%=").append(usage.appUsage).toString();
                CpuMonitor.this.rwLock.writeLock().unlock();
                // running is checked again after the work, so clearing it during a sample stops
                // the next repost.
                if (running.get()) {
                    ThreadHandlers.getIoHandler().postDelayed(sampleTask, 5000L);
                }
            }
        }
    };

    public static class CpuUsage {
        public float deviceUsage;
        public float appUsage;
        
        public CpuUsage() {
          super();
          deviceUsage = 0.0F;
          appUsage = 0.0F;
        }
    }
    
    /**
     * Returns up to lineCount non-empty lines, with 0 or less meaning no limit; blank lines are
     * skipped without counting. On API level O and above nothing is read and an empty list comes
     * back, so both samplers return early and usage reads 0%.
     */
    public static List<String> readLines(File file, int lineCount) {
        List<String> lines = new ArrayList<String>();
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                BufferedReader fileReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                int count = 0;
                String line = null;
                while ((lineCount <= 0 || count < lineCount) && (line = fileReader.readLine()) != null) {
                    if (TextUtils.isEmpty(line)) continue;
                    lines.add(line);
                    ++count;
                }
                fileReader.close();
            }
            return lines;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }
}
