/*
 * Empty abstract base type that FcmReportManager extends.
 */
package push.core;

public abstract class PushReporter {
}
