/*
 * Declares no methods, so any class can implement it without added code.
 */
package app.recharge.model;

public interface RechargeListener {
}
