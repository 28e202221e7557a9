package app.base.vcall;

/**
 * Marks a listener of video call reports.
 */
public interface VcallReportListener {
}
