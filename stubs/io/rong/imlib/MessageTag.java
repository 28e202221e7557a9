// Stand-in for the IM client SDK (io.rong.*), which no registry serves. Own code, written from the
// app's callers.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a message content type on the wire (value) and says how a message of it is kept (flag,
 * a combination of the bits below). Read at run time by RongIMClient.registerMessageType and by
 * the app's type registry.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Stored in the conversation. */
    int ISPERSISTED = 1;
    /** Stored and counted as unread. The app writes ISCOUNTED | ISPERSISTED as 3. */
    int ISCOUNTED = 2;
    /** A passing state notice, neither stored nor counted. */
    int STATUS = 16;

    String value();

    int flag();
}
