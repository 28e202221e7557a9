/*
 * Declares an empty public class with no fields or methods.
 */
package app.feed;

public class PlaceholderHolder { }
