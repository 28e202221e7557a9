/*
 * Declares no methods; AppState casts the instance it holds to AppSwitches before use.
 */
package app.util;

public interface StatSink {}
