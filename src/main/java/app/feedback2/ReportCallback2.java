/*
 * Declares no methods, so implementers take on no obligations.
 */
package app.feedback2;

public interface ReportCallback2 {
}
