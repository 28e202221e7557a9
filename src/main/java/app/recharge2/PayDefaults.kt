/*
 * A PayListener with no members, passed to the reflective PayManager constructor.
 */
package app.recharge2

class PayDefaults : PayListener {
}
