package app.core;

import com.app.BloodEyeApplication;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

/**
 * Collects Fresco's trimmable caches into BloodEyeApplication.memoryTrimmables, which the
 * Application trims when the system reports low memory.
 */
public class AppMemoryTrimmableRegistry implements MemoryTrimmableRegistry {
    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        if (BloodEyeApplication.memoryTrimmables != null) {
            BloodEyeApplication.memoryTrimmables.add(trimmable);
        }
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        if (BloodEyeApplication.memoryTrimmables != null) {
            BloodEyeApplication.memoryTrimmables.remove(trimmable);
        }
    }
}
