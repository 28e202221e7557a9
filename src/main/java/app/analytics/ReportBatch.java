/*
 * Concrete ReportEvent that adds nothing beyond passing the event name to its base.
 */
package app.analytics;

public class ReportBatch extends ReportEvent {
	public ReportBatch(String eventName) {
		super(eventName);
	}
}
