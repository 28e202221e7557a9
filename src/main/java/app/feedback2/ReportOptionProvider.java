package app.feedback2;

/**
 * Has no methods; ReportItemRepository implements it and builds the report options.
 */
public interface ReportOptionProvider {
}
