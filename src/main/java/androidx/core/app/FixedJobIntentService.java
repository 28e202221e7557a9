package androidx.core.app;

/**
 * A JobIntentService that does not crash when the system throws a SecurityException while
 * handing over the next piece of work (seen when a job's work was already finished); that work
 * is then dropped.
 */
public abstract class FixedJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
