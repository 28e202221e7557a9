/*
 * Concrete ReportEvent that only passes the event name to the base constructor.
 */
package app.analytics;

public class KewlReport extends ReportEvent {
	public KewlReport(String eventName) {
		super(eventName);
	}
}
