package com.ralviria.recordlib.service.model.processor;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's CPU, for stream reports: the hardware name and a one-line summary (hardware, ABI,
 * core count).
 */
public class CpuInfo {
    private static final CpuInfo INSTANCE = new CpuInfo();
    private String mHardware;

    public static CpuInfo getInstance() {
        return INSTANCE;
    }

    /** The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE. */
    public synchronized String getHardware() {
        if (mHardware == null) {
            mHardware = Build.HARDWARE;
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("Hardware")) {
                        int colon = line.indexOf(':');
                        if (colon > 0) {
                            mHardware = line.substring(colon + 1).trim();
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                // not readable here: keep Build.HARDWARE
            }
        }
        return mHardware;
    }

    public String getInfomation() {
        return getHardware() + "," + (Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "") + ","
                + Runtime.getRuntime().availableProcessors();
    }
}
