package app.perf;

import com.app.live.utils.CommonsSDK;

/**
 * What the device can afford: on a low-memory device the room's animations use fewer effects.
 */
public class DevicePerformance {
    private static final DevicePerformance INSTANCE = new DevicePerformance();

    public static DevicePerformance getInstance() {
        return INSTANCE;
    }

    public boolean shouldReduceEffects() {
        return CommonsSDK.isLowMemory();
    }
}
