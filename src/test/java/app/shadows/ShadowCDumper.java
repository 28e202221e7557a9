package app.shadows;

import com.app.cdumper.CDumper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native crash dumper on the host JVM: its library cannot load there, so installing and
 * removing the dumper succeed without a native signal handler (Java crashes still go through the
 * app's own handler).
 */
@Implements(CDumper.class)
public class ShadowCDumper {

    @Implementation
    protected static int install(String logPath, String writePath) {
        return 0;
    }

    @Implementation
    protected static int uninstall() {
        return 0;
    }
}
