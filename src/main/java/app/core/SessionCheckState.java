/*
 * Holds the process-wide flag that SessionUtil clears to pause session checks and
 * SessionResumeTask sets again.
 */
package app.core;

public class SessionCheckState {
	public static boolean sessionCheckEnabled = true;
}
