package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Facts about the device that requests report and layouts read: model, CPU cores and frequency,
 * total memory and whether the screen shows a navigation bar.
 */
public class AppSettings {

    /** The device model. */
    public static final String model = Build.MODEL;

    /** The number of CPU cores. */
    public static int getCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The first CPU's highest frequency in kHz, 0 when unknown. */
    public static long getCpuFreq() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Same as {@link #getCpuFreq()}. */
    public static long getFreq() {
        return getCpuFreq();
    }

    /** The device's total memory in bytes, 0 when unknown. */
    public static long getMemory(Context context) {
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }

    /** Whether the system shows an on-screen navigation bar. */
    public static boolean hasNavigationBar() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }
}
