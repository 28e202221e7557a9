/*
 * Contract for an object that records one trace event via trace().
 */
package app.analytics2

interface HuaweiTracer {
    fun trace()
}
