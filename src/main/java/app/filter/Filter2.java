/*
 * Empty interface with no methods, implemented by DefaultFilter and FilterWrapper.
 */
package app.filter;

public interface Filter2 {
}
