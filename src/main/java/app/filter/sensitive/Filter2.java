/*
 * Methodless marker interface implemented by LeetMap and SymbolStripper.
 */
package app.filter.sensitive;

public interface Filter2 {
}
