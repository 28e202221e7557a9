/*
 * Checks type ids against the shared TypeIdRegistry set. Each construction clears that set and
 * refills it with 1 through 9. isAllowed returns false for every id while CommonsSDK's type filter
 * is off; otherwise it tests membership, so id 4 passes and id 10 fails.
 */
package app.filter;

import com.app.live.utils.CommonsSDK;

public class DefaultFilter implements Filter2 {

    public DefaultFilter() {
        TypeIdRegistry.allowedIds.clear();
        TypeIdRegistry.allowedIds.add(1);
        TypeIdRegistry.allowedIds.add(2);
        TypeIdRegistry.allowedIds.add(3);
        TypeIdRegistry.allowedIds.add(4);
        TypeIdRegistry.allowedIds.add(5);
        TypeIdRegistry.allowedIds.add(6);
        TypeIdRegistry.allowedIds.add(7);
        TypeIdRegistry.allowedIds.add(8);
        TypeIdRegistry.allowedIds.add(9);
    }

    public boolean isAllowed(int typeId) {
        if (CommonsSDK.isTypeFilterEnabled()) {
            return TypeIdRegistry.allowedIds.contains(typeId);
        }
        return false;
    }
}
