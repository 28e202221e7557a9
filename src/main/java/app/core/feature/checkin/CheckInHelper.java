package app.core.feature.checkin;

/**
 * Check-in helper the daily check-in dialog keeps a reference to. The dialog calls none of its
 * members, so it holds none.
 */
public class CheckInHelper {
}
