/*
 * Empty class with no fields or methods.
 */
package app.user.profile;

public class EmptyPlaceholder {

}
