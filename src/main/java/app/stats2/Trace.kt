/*
 * Marker interface with no members, implemented by UrlTrace.
 */
package app.stats2

interface Trace
