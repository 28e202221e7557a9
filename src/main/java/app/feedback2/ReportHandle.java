/*
 * Empty interface; ReportItemRepository casts the ReportHandle it receives to ReportPresenter.
 */
package app.feedback2;

public interface ReportHandle {
}
