// Stand-in for the Sobot customer-service SDK: com.sobot.chat.api.ZhiChiApiImpl.
package com.sobot.chat.api;

import android.content.Context;

/**
 * The SDK's API client, reached by the app only for its context and its log tag.
 */
public class ZhiChiApiImpl {

    private final Context context;

    public ZhiChiApiImpl(Context context) {
        this.context = context;
    }

    /** The context the client was made with. */
    public static Context a(ZhiChiApiImpl api) {
        return api.context;
    }

    /** The tag put before the client's log lines. */
    public static String a() {
        return "ZhiChiApiImpl ";
    }
}
