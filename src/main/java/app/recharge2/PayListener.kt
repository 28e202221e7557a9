/*
 * A marker interface with no members, used as the payment listener type.
 */
package app.recharge2

interface PayListener
