package app.base.beam;

/**
 * Marks a host of beam reports.
 */
public interface ReportCallback {
}
