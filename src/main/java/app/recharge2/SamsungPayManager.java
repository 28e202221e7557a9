/*
 * Base for a Samsung store pay controller whose concrete class is loaded by name through
 * reflection. create looks up a six-argument constructor, makes it accessible and invokes it.
 */
package app.recharge2;

import android.app.Activity;
import android.os.Handler;

import java.lang.reflect.Constructor;

public abstract class SamsungPayManager
        extends BasePayController {

    protected SamsungPayManager() {
        // Passes fixed values to BasePayController; the loaded implementation supplies its own
        // through its constructor.
        super(0, null, null, false);
    }

    static public SamsungPayManager create(int source, Activity context, Handler handler, PayReporter controller, boolean keepFragmentView, boolean finishOnError) {
        SamsungPayManager ret = null;
        try {
            // Any failure here, such as a missing class, a missing constructor or a constructor
            // that throws, is swallowed, so create returns null.
            Class< ? > type = Class.forName("com.torrovex.money.SamsungPayManagerImpl");
            Constructor ctor = type.getDeclaredConstructor(new Class< ? >[]{
                    int.class, Activity.class, Handler.class, PayReporter.class, boolean.class, boolean.class
            });
            ctor.setAccessible(true);
            ret = (SamsungPayManager) ctor.newInstance(source, context, handler, controller, keepFragmentView, finishOnError);
        } catch (Exception e) {
        }
        return ret;
    }
}
