/*
 * Declares an empty callback interface; implementing it requires no methods.
 */
package app.homepage.callback;

public interface HomeDataListener {

}
