package app.core.report;

/**
 * A video call report handed to the chat overlay (ChatFraSdk.onVcallReport); the overlay reads
 * nothing from it yet.
 */
public class VcallReportInfo {
}
