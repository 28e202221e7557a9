/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package app.recharge2;

public interface BillingEventListener {
}
